/*
 * Holds the one model layer location for the wraith humanoid model used by the wraith renderer.
 */
package got.client.special;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.resources.ResourceLocation;

public final class GOTWraithLayers {
	public static final ModelLayerLocation HUMANOID = new ModelLayerLocation(new ResourceLocation("got", "wraith_humanoid"),
			"main");
}
