/*
 * Holds the one layer location, namespace got, path scorpion, layer main, that the renderer passes
 * when building its model.
 */
package got.client.wildlife;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.resources.ResourceLocation;

public final class GOTScorpionLayers {

    public static final ModelLayerLocation SCORPION = new ModelLayerLocation(new ResourceLocation("got", "scorpion"), "main");

    private GOTScorpionLayers() {
    }
}
