// Stand-in for Minecraft 1.20.1's EntityRenderers: the registered providers, and the renderers built from them when the
// client loads its resources.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public final class EntityRenderers {
    private static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new HashMap<>();
    private static final Map<EntityType<?>, EntityRenderer<?>> RENDERERS = new HashMap<>();

    private EntityRenderers() {
    }

    public static <T extends Entity> void m_174036_(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
        PROVIDERS.put(type, provider);
    }

    public static void createAll(EntityRendererProvider.Context context) {
        PROVIDERS.forEach((type, provider) -> RENDERERS.put(type, provider.m_174009_(context)));
    }

    @SuppressWarnings("unchecked")
    public static <T extends Entity> EntityRenderer<T> get(EntityType<T> type) {
        return (EntityRenderer<T>) RENDERERS.get(type);
    }
}
