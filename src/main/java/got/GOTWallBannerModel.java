/*
 * Wraps a model root and keeps its two child parts, looked up by the names "post" and "banner", so
 * a renderer can draw each one with its own vertex consumer, light and overlay.
 */
package got;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;

public final class GOTWallBannerModel
{
	private final ModelPart post;
	private final ModelPart banner;

	public GOTWallBannerModel(ModelPart root)
	{
		this.post = root.m_171324_("post");
		this.banner = root.m_171324_("banner");
	}

	public void renderPost(PoseStack pose, VertexConsumer vertexConsumer, int light, int overlay)
	{
		this.post.m_104301_(pose, vertexConsumer, light, overlay);
	}

	public void renderBanner(PoseStack pose, VertexConsumer vertexConsumer, int light, int overlay)
	{
		this.banner.m_104301_(pose, vertexConsumer, light, overlay);
	}
}
