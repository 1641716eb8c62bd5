/*
 * Holds model layer locations for the rhino, camel and boar models, each under the "got" namespace
 * with the layer name "main". Saddles and the camel carpet get their own locations apart from the
 * body models, so each can be registered and looked up as its own layer.
 */
package got.client.mount;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.resources.ResourceLocation;

public final class GOTMountModelLayers {
    public static final ModelLayerLocation RHINO = new ModelLayerLocation(new ResourceLocation("got", "rhino"), "main");

    public static final ModelLayerLocation CAMEL = new ModelLayerLocation(new ResourceLocation("got", "camel"), "main");

    public static final ModelLayerLocation RHINO_SADDLE = new ModelLayerLocation(new ResourceLocation("got", "rhino_saddle"), "main");

    public static final ModelLayerLocation CAMEL_SADDLE = new ModelLayerLocation(new ResourceLocation("got", "camel_saddle"), "main");

    public static final ModelLayerLocation CAMEL_CARPET = new ModelLayerLocation(new ResourceLocation("got", "camel_carpet"), "main");

    public static final ModelLayerLocation BOAR_SADDLE = new ModelLayerLocation(new ResourceLocation("got", "boar_saddle"), "main");

    public static final ModelLayerLocation BOAR = new ModelLayerLocation(new ResourceLocation("got", "boar"), "main");

    /**
     * The private constructor keeps this constant holder from being instantiated.
     */
    private GOTMountModelLayers() {
    }
}
