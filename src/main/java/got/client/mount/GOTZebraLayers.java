/*
 * Defines the single model layer location for the zebra model: path "zebra" in the "got"
 * namespace, layer "main".
 */
package got.client.mount;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.resources.ResourceLocation;

public final class GOTZebraLayers {
    public static final ModelLayerLocation BASE = new ModelLayerLocation(new ResourceLocation("got", "zebra"), "main");

    private GOTZebraLayers() {
    }
}
