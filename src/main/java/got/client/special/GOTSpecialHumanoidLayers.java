/*
 * Collects the model layer locations for the stone man and werewolf humanoid models; the private
 * constructor blocks instances.
 */
package got.client.special;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.resources.ResourceLocation;

public final class GOTSpecialHumanoidLayers {
	public static final ModelLayerLocation STONE_MAN = new ModelLayerLocation(new ResourceLocation("got", "stone_man"),
			"main");
	public static final ModelLayerLocation WEREWOLF = new ModelLayerLocation(new ResourceLocation("got", "werewolf"),
			"main");

	private GOTSpecialHumanoidLayers() {
	}
}
