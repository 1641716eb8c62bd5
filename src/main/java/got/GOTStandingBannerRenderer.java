/*
 * Draws a standing banner entity and, when a client option flag is on, the outline of its claim
 * area. The renderer saves the pose, raises it 1.5 blocks and flips the X and Y axes. It turns the
 * pose to face the banner's yaw, draws the stand frame with a shared texture and the cloth with
 * the banner type's texture, then restores the pose. If the flag is set and the claim is active,
 * it draws a line box around the claim bounds, and then the base renderer runs.
 */
package got;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.AABB;

public final class GOTStandingBannerRenderer extends EntityRenderer<GOTStandingBannerEntity> {
	private static final ResourceLocation STAND = new ResourceLocation("got", "textures/entity/banner/stand.png");
	private final GOTStandingBannerModel model;

	public GOTStandingBannerRenderer(EntityRendererProvider.Context context) {
		super(context);
		this.model = new GOTStandingBannerModel(context.m_174023_(GOTBannerLayers.STANDING));
		// The shadow radius is set to zero, so no ground shadow is cast under the banner.
		this.f_114477_ = 0.0F;
	}

	public void m_7392_(GOTStandingBannerEntity banner, float bodyYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int light) {
		poseStack.m_85836_();
		// Raising by 1.5 and mirroring X and Y lets a model built with Y pointing down draw
		// upright at the entity's position; the yaw rotation comes after, so it turns the
		// already-flipped model.
		poseStack.m_85837_(0.0D, 1.5D, 0.0D);
		poseStack.m_85841_(-1.0F, -1.0F, 1.0F);
		poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F - bodyYaw));
		this.model.renderWorldFrame(poseStack, buffer.m_6299_(RenderType.m_110458_(STAND)), light, OverlayTexture.f_118083_);
		this.model.renderCloth(poseStack, buffer.m_6299_(RenderType.m_110458_(banner.getBannerType().texture())), light, OverlayTexture.f_118083_);
		poseStack.m_85849_();

		if (Minecraft.m_91087_().f_91066_.f_92063_ && banner.isClaimActive()) {
			// The claim bounds are in world coordinates, but the pose stack is already at the
			// entity's position, so the entity position is subtracted. For example, bounds
			// starting at x=100 with the banner at x=96 start at 4.
			AABB bounds = banner.getClaimBounds().m_82386_(-banner.m_20185_(), -banner.m_20186_(), -banner.m_20189_());
			// The four colour values draw the box in opaque green.
			LevelRenderer.m_109646_(poseStack, buffer.m_6299_(RenderType.m_110504_()), bounds, 0.0F, 1.0F, 0.0F, 1.0F);
		}

		// The base renderer runs after the pose has been restored, so its extra drawing uses the
		// entity's own untransformed pose.
		super.m_7392_(banner, bodyYaw, partialTick, poseStack, buffer, light);
	}

	public ResourceLocation m_5478_(GOTStandingBannerEntity banner) {
		return STAND;
	}
}
