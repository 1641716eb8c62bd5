/*
 * Draws a banner item as a standing banner of its type: the frame with the shared stand texture,
 * then the cloth with the texture of the faction read from the stack.
 */
package got;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/** Draws a banner item as a standing banner of its type. */
public class GOTBannerItemRenderer extends BlockEntityWithoutLevelRenderer {
    private static final ResourceLocation STAND = new ResourceLocation("got", "textures/entity/banner/stand.png");
    private final GOTStandingBannerModel model;

    public GOTBannerItemRenderer(BlockEntityRenderDispatcher dispatcher, EntityModelSet models) {
        super(dispatcher, models);
        this.model = new GOTStandingBannerModel(models.m_171103_(GOTBannerLayers.STANDING));
    }

    @Override
    public void m_108829_(ItemStack stack, ItemDisplayContext context, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        pose.m_85836_();
        // Moves to the item's centre, then halves the model and flips its y and z axes (the 0.5,
        // −0.5, −0.5 scale) before drawing.
        pose.m_85837_(0.5D, 0.5D, 0.5D);
        pose.m_85841_(0.5F, -0.5F, -0.5F);
        model.renderWorldFrame(pose, buffers.m_6299_(RenderType.m_110458_(STAND)), light, overlay);
        model.renderCloth(pose, buffers.m_6299_(RenderType.m_110458_(GOTBannerItem.getBannerType(stack).texture())), light, overlay);
        // Pops the pose pushed above so the caller's transform is left unchanged.
        pose.m_85849_();
    }
}
