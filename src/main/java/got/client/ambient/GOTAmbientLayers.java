/*
 * Holds the model layer keys for the ambient creature models, each built in the got namespace with
 * the layer name main, so renderers and layer definitions can refer to the same key.
 */
package got.client.ambient;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.resources.ResourceLocation;

public final class GOTAmbientLayers {

    public static final ModelLayerLocation BIRD = create("bird_ambient");
    public static final ModelLayerLocation BUTTERFLY = create("butterfly");
    public static final ModelLayerLocation FLAMINGO = create("flamingo");
    public static final ModelLayerLocation SWAN = create("swan");
    public static final ModelLayerLocation MIDGES = create("midges");

    private static ModelLayerLocation create(String path) {
        return new ModelLayerLocation(new ResourceLocation("got", path), "main");
    }
}
