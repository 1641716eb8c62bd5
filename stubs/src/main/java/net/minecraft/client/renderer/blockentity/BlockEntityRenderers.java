// Stand-in for Minecraft 1.20.1's BlockEntityRenderers: the registered providers, and the renderers built from them when
// the client loads its resources.
package net.minecraft.client.renderer.blockentity;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class BlockEntityRenderers {
    private static final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> PROVIDERS = new HashMap<>();
    private static final Map<BlockEntityType<?>, BlockEntityRenderer<?>> RENDERERS = new HashMap<>();

    private BlockEntityRenderers() {
    }

    public static <T extends BlockEntity> void m_173590_(BlockEntityType<? extends T> type, BlockEntityRendererProvider<T> provider) {
        PROVIDERS.put(type, provider);
    }

    public static void createAll(BlockEntityRendererProvider.Context context) {
        // Minecraft returns a fresh map and rewraps a failing provider as IllegalStateException,
        // while this stub fills its static map and lets failures through.
        PROVIDERS.forEach((type, provider) -> RENDERERS.put(type, provider.m_173570_(context)));
    }

    @SuppressWarnings("unchecked")
    public static <T extends BlockEntity> BlockEntityRenderer<T> get(BlockEntityType<T> type) {
        return (BlockEntityRenderer<T>) RENDERERS.get(type);
    }
}
