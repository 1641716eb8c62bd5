/*
 * Holds the model layer location that the giant's renderer and layer registration share.
 */
package got.client.special;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.resources.ResourceLocation;

public final class GOTGiantLayers {
	public static final ModelLayerLocation GIANT = new ModelLayerLocation(new ResourceLocation("got", "giant"),
			"main");
}
