// Stand-in for Minecraft 1.20.1's SynchedEntityData: only the members the got mod calls.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> NEXT_IDS = new HashMap<>();
    private final Map<Integer, Object> values = new HashMap<>();

    public static <T> EntityDataAccessor<T> m_135353_(Class<?> owner, EntityDataSerializer<T> serializer) {
        int id = 0;
        for (Class<?> type = owner.getSuperclass(); type != null; type = type.getSuperclass()) {
            if (NEXT_IDS.containsKey(type)) {
                id = NEXT_IDS.get(type);
                break;
            }
        }
        id = Math.max(id, NEXT_IDS.getOrDefault(owner, 0));
        NEXT_IDS.put(owner, id + 1);
        return new EntityDataAccessor<>(id, serializer);
    }

    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        // Defining an id twice overwrites it here; Minecraft throws IllegalArgumentException for a
        // duplicate id.
        values.put(key.id(), value);
    }

    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> key) {
        return (T) values.get(key.id());
    }

    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
        values.put(key.id(), value);
    }
}
