// Stand-in for Minecraft 1.20.1's EntityRenderers: the registered providers, and the renderers built from them when the
// client loads its resources, with the player renderers of the two skin models.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public final class EntityRenderers {
    private static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new HashMap<>();
    private static final Map<EntityType<?>, EntityRenderer<?>> RENDERERS = new HashMap<>();
    private static final Map<String, PlayerRenderer> PLAYER_RENDERERS = new HashMap<>();

    private EntityRenderers() {
    }

    public static <T extends Entity> void m_174036_(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
        PROVIDERS.put(type, provider);
    }

    public static void createAll(EntityRendererProvider.Context context) {
        PROVIDERS.forEach((type, provider) -> RENDERERS.put(type, provider.m_174009_(context)));
        PLAYER_RENDERERS.put("default", new PlayerRenderer(context, false));
        PLAYER_RENDERERS.put("slim", new PlayerRenderer(context, true));
    }

    /** The player renderer for a skin model, "default" or "slim". */
    public static PlayerRenderer player(String skin) {
        return PLAYER_RENDERERS.get(skin);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Entity> EntityRenderer<T> get(EntityType<T> type) {
        return (EntityRenderer<T>) RENDERERS.get(type);
    }
}
