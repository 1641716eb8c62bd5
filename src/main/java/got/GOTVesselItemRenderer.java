/*
 * Draws vessel items by reusing one block entity that sits in no level. Before each draw it is
 * reset to the stack's vessel with no drink, then handed to the block-entity dispatcher.
 */
package got;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/** Draws a vessel item as its placed vessel, through the placed vessel's block-entity renderer. */
public class GOTVesselItemRenderer extends BlockEntityWithoutLevelRenderer {
    private final BlockEntityRenderDispatcher dispatcher;
    /**
     * Created on first draw, after blocks are registered, and shared by every vessel stack.
     */
    private PlacedDrinkVesselBlockEntity shown;

    public GOTVesselItemRenderer(BlockEntityRenderDispatcher dispatcher, EntityModelSet models) {
        super(dispatcher, models);
        this.dispatcher = dispatcher;
    }

    @Override
    public void m_108829_(ItemStack stack, ItemDisplayContext context, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        if (!(stack.m_41720_() instanceof GOTVesselItem item)) {
            return;
        }
        if (shown == null) {
            shown = new PlacedDrinkVesselBlockEntity(new BlockPos(0, 0, 0), GOTBlocks.PLACED_DRINK_VESSEL.get().m_49966_());
        }
        // This also clears any drink, so items always show empty. Marking the entity changed has
        // no level to act on here.
        shown.setEmptyVessel(item.vessel());
        dispatcher.m_112272_(shown, pose, buffers, light, overlay);
    }
}
