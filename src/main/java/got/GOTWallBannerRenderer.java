/*
 * Draws a GOTWallBannerEntity as two model parts in one transformed pose: the post with the fixed
 * stand texture and the banner with the texture of the entity's banner type.
 */
package got;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public final class GOTWallBannerRenderer extends EntityRenderer<GOTWallBannerEntity>
{
	private static final ResourceLocation STAND = new ResourceLocation("got", "textures/entity/banner/stand.png");

	private final GOTWallBannerModel model;

	public GOTWallBannerRenderer(EntityRendererProvider.Context context)
	{
		super(context);

		this.model = new GOTWallBannerModel(context.m_174023_(GOTBannerLayers.WALL));
		this.f_114477_ = 0F;
	}

	@Override
	public void m_7392_(GOTWallBannerEntity entity, float yaw, float partialTicks, PoseStack pose, MultiBufferSource buffer, int packedLight)
	{
		// This push is matched by the pop before super is called, so the translate, scale and
		// rotation below do not carry over into what the base renderer draws.
		pose.m_85836_();

		// Lifts the origin 1.5 units before the flip, so the negative scale below turns the model
		// about that raised point.
		pose.m_85837_(0, 1.5D, 0);

		// flip the model upright and face it along the entity's direction
		pose.m_85841_(-1F, -1F, 1F);
		pose.m_252781_(Axis.f_252436_.m_252977_(entity.m_6350_().m_122435_()));

		this.model.renderPost(pose, buffer.m_6299_(RenderType.m_110458_(STAND)), packedLight, OverlayTexture.f_118083_);
		// Each part gets its own consumer from the buffer source because the post and the banner
		// use different textures.
		this.model.renderBanner(pose, buffer.m_6299_(RenderType.m_110458_(entity.getBannerType().texture())), packedLight, OverlayTexture.f_118083_);

		pose.m_85849_();

		super.m_7392_(entity, yaw, partialTicks, pose, buffer, packedLight);
	}

	@Override
	public ResourceLocation m_5478_(GOTWallBannerEntity banner)
	{
		return STAND;
	}
}
