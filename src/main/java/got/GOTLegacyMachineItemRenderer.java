/*
 * Renders the item form of any block that carries a block entity by building, once per block, a
 * block entity at the origin in the block's default state and passing it to the block-entity
 * render dispatcher. The built entities stay cached for the renderer's lifetime and are never
 * placed in a level.
 */
package got;

import java.util.HashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;

/** Draws a machine block's item as the machine's block entity, through its block-entity renderer. */
public class GOTLegacyMachineItemRenderer extends BlockEntityWithoutLevelRenderer {
    private final BlockEntityRenderDispatcher dispatcher;
    /**
     * Filled lazily on first draw. If a block's factory returns null, computeIfAbsent stores no
     * mapping, so that factory runs again on every later draw.
     */
    private final Map<Block, BlockEntity> shown = new HashMap<>();

    public GOTLegacyMachineItemRenderer(BlockEntityRenderDispatcher dispatcher, EntityModelSet models) {
        super(dispatcher, models);
        this.dispatcher = dispatcher;
    }

    @Override
    public void m_108829_(ItemStack stack, ItemDisplayContext context, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        if (stack.m_41720_() instanceof BlockItem item && item.m_40614_() instanceof EntityBlock block) {
            BlockEntity entity = shown.computeIfAbsent(item.m_40614_(), b -> block.m_142194_(new BlockPos(0, 0, 0), b.m_49966_()));
            if (entity != null) {
                dispatcher.m_112272_(entity, pose, buffers, light, overlay);
            }
        }
    }
}
