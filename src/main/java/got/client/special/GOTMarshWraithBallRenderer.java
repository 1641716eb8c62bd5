/*
 * Draws the marsh wraith ball as a single camera-facing textured square instead of a model. The
 * render call turns the pose to the camera's orientation and flips it half a turn about Y. It then
 * shrinks the pose and emits four corners through the vertex helper, pushing and popping the pose
 * so that none of these transforms leak to later renderers.
 */
package got.client.special;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import got.special.GOTMarshWraithBallEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;

public final class GOTMarshWraithBallRenderer extends EntityRenderer<GOTMarshWraithBallEntity> {
	private static final ResourceLocation TEX = new ResourceLocation("got",
			"textures/entity/essos/mossovy/wraith/marshwraith_ball.png");

	public GOTMarshWraithBallRenderer(EntityRendererProvider.Context context) {
		super(context);
	}

	@Override
	public void m_7392_(GOTMarshWraithBallEntity entity, float entityYaw, float partialTick, PoseStack pose,
			MultiBufferSource source, int packedLight) {
		pose.m_85836_();
		// Copies the camera rotation so the square always faces the viewer, whatever direction the
		// ball travels.
		pose.m_252781_(this.f_114476_.m_253208_());
		pose.m_252781_(com.mojang.math.Axis.f_252436_.m_252977_(180.0F));
		float scale = 0.75F;
		pose.m_85841_(scale, scale, scale);
		Matrix4f matrix = pose.m_85850_().m_252922_();
		// Each corner maps (x, y) in −0.5..0.5 to (u, v) in 0..1, with v flipped so the bottom
		// edge (y −0.5) samples the texture's bottom row (v 1).
		VertexConsumer buffer = source.m_6299_(RenderType.m_110458_(TEX));
		vertex(buffer, matrix, -0.5F, -0.5F, 0.0F, 1.0F);
		vertex(buffer, matrix, 0.5F, -0.5F, 1.0F, 1.0F);
		vertex(buffer, matrix, 0.5F, 0.5F, 1.0F, 0.0F);
		vertex(buffer, matrix, -0.5F, 0.5F, 0.0F, 0.0F);
		pose.m_85849_();
	}

	private static void vertex(VertexConsumer buffer, Matrix4f matrix, float x, float y, float u, float v) {
		// Every corner gets white tint at alpha 220 and a fixed light value instead of the
		// caller's packedLight, so the ball looks the same regardless of surrounding light.
		buffer.m_252986_(matrix, x, y, 0.0F).m_6122_(255, 255, 255, 220).m_7421_(u, v)
				.m_86008_(OverlayTexture.f_118083_).m_85969_(15728880).m_5601_(0.0F, 1.0F, 0.0F).m_5752_();
	}

	@Override
	public ResourceLocation m_5478_(GOTMarshWraithBallEntity entity) {
		return TEX;
	}
}
