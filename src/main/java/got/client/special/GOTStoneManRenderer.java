/*
 * Renders stone men with a shared special humanoid model and a shadow radius of 0.5. Each entity's
 * texture is chosen from its UUID hash.
 */
package got.client.special;

import got.special.GOTStoneManEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public final class GOTStoneManRenderer extends MobRenderer<GOTStoneManEntity, GOTSpecialHumanoidModel<GOTStoneManEntity>> {
	public GOTStoneManRenderer(EntityRendererProvider.Context context) {
		super(context, new GOTSpecialHumanoidModel<>(context.m_174023_(GOTSpecialHumanoidLayers.STONE_MAN)), 0.5F);
	}

	@Override
	public ResourceLocation m_5478_(GOTStoneManEntity entity) {
		// floorMod keeps the result in 0..7 even for negative hashes; it uses the low three bits,
		// while sex below uses bit 3, so the two choices are independent. Example: hash 13 (binary
		// 1101) gives variant 5 and bit 3 = 1, so the path is
		// textures/entity/essos/stone/female/5.png. The same UUID always yields the same texture.
		int variant = Math.floorMod(entity.m_20148_().hashCode(), 8);
		String sex = ((entity.m_20148_().hashCode() >>> 3) & 1) == 0 ? "male" : "female";
		return new ResourceLocation("got", "textures/entity/essos/stone/" + sex + "/" + variant + ".png");
	}
}
