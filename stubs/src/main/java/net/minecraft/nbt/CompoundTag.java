// Stand-in for Minecraft 1.20.1's CompoundTag: named values; a getter of the wrong type answers the default, as Minecraft's does.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    @Override
    public byte m_7060_() {
        return 10;
    }

    @Override
    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        values.forEach((k, v) -> copy.values.put(k, v instanceof Tag t ? t.m_6426_() : v));
        return copy;
    }

    public Set<String> m_128431_() {
        return values.keySet();
    }

    public boolean m_128441_(String key) {
        return values.containsKey(key);
    }

    public void m_128473_(String key) {
        values.remove(key);
    }

    public Tag m_128365_(String key, Tag value) {
        values.put(key, value);
        // Returns the tag just stored; Minecraft's returns the one it replaced, or null.
        return value;
    }

    public void m_128405_(String key, int value) {
        values.put(key, value);
    }

    public void m_128356_(String key, long value) {
        values.put(key, value);
    }

    public void m_128350_(String key, float value) {
        values.put(key, value);
    }

    public void m_128347_(String key, double value) {
        values.put(key, value);
    }

    public void m_128359_(String key, String value) {
        values.put(key, value);
    }

    public void m_128379_(String key, boolean value) {
        values.put(key, value);
    }

    public void m_128362_(String key, UUID value) {
        values.put(key, value);
    }

    void put(String key, Object value) {
        values.put(key, value);
    }

    private <T> T get(String key, Class<T> type, T fallback) {
        Object value = values.get(key);
        return type.isInstance(value) ? type.cast(value) : fallback;
    }

    public int m_128451_(String key) {
        // Only a stored int is returned; Minecraft converts any number tag, so a byte or long
        // gives 0 here but its value there.
        return get(key, Integer.class, 0);
    }

    public long m_128454_(String key) {
        return get(key, Long.class, 0L);
    }

    public float m_128457_(String key) {
        return get(key, Float.class, 0.0F);
    }

    public double m_128459_(String key) {
        return get(key, Double.class, 0.0D);
    }

    public String m_128461_(String key) {
        return get(key, String.class, "");
    }

    public boolean m_128471_(String key) {
        // Only a stored Boolean counts; Minecraft keeps booleans as bytes, so a byte loaded from a
        // file reads false here.
        return get(key, Boolean.class, false);
    }

    public boolean m_128403_(String key) {
        return values.get(key) instanceof UUID;
    }

    public UUID m_128342_(String key) {
        return get(key, UUID.class, null);
    }

    public short m_128448_(String key) {
        return get(key, Short.class, (short) 0);
    }

    public byte[] m_128463_(String key) {
        return get(key, byte[].class, new byte[0]);
    }

    public CompoundTag m_128469_(String key) {
        return get(key, CompoundTag.class, new CompoundTag());
    }

    public ListTag m_128437_(String key, int type) {
        ListTag list = get(key, ListTag.class, null);
        return list != null && (list.isEmpty() || list.elementType() == type) ? list : new ListTag();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag other && values.equals(other.values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
