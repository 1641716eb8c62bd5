/*
 * Renders any mob with a plain humanoid model baked from the wraith layer. The texture and shadow
 * size are supplied by whoever constructs the renderer.
 */
package got.client.special;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Mob;

public final class GOTWraithRenderer<T extends Mob> extends HumanoidMobRenderer<T, HumanoidModel<T>> {
	private final ResourceLocation texture;

	public GOTWraithRenderer(EntityRendererProvider.Context context, String textureName, float shadow) {
		super(context, new HumanoidModel<>(context.m_174023_(GOTWraithLayers.HUMANOID)), shadow);
		// Built once here from the caller's path inside the "got" namespace; every entity drawn by
		// this renderer gets this same texture.
		texture = new ResourceLocation("got", textureName);
	}

	@Override
	public ResourceLocation m_5478_(T entity) {
		return texture;
	}
}
