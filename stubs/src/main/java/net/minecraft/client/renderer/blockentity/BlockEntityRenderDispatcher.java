// Stand-in for Minecraft 1.20.1's BlockEntityRenderDispatcher: hands a block entity to its registered renderer.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class BlockEntityRenderDispatcher {
    @SuppressWarnings("unchecked")
    public <E extends BlockEntity> boolean m_112272_(E blockEntity, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        BlockEntityRenderer<E> renderer = BlockEntityRenderers.get((BlockEntityType<E>) blockEntity.m_58903_());
        if (renderer == null) {
            return false;
        }
        // Minecraft wraps a renderer's exception in a crash report, while here it propagates
        // unchanged.
        renderer.m_6922_(blockEntity, 0.0F, pose, buffers, light, overlay);
        return true;
    }
}
