/*
 * Model layer ids for the five vessel shapes, each under "got" with layer name main. Each must be
 * registered with a matching layer definition before models are baked.
 */
package got;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.resources.ResourceLocation;

public final class LegacyVesselLayers {
    public static final ModelLayerLocation MUG = new ModelLayerLocation(new ResourceLocation("got", "mug"), "main");

    public static final ModelLayerLocation GOBLET = new ModelLayerLocation(new ResourceLocation("got", "goblet"), "main");

    public static final ModelLayerLocation ALE_HORN = new ModelLayerLocation(new ResourceLocation("got", "ale_horn"), "main");

    public static final ModelLayerLocation WINE_GLASS = new ModelLayerLocation(new ResourceLocation("got", "wine_glass"), "main");

    public static final ModelLayerLocation SKULL_CUP = new ModelLayerLocation(new ResourceLocation("got", "skull_cup"), "main");

    private LegacyVesselLayers() {
    }
}
