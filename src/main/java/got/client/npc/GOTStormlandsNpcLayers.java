/*
 * Model layer ids for the Stormlands NPC: base, outfit, inner armor and outer armor. Each is built
 * from namespace got and path stormlands_npc, with the layer name as its second part.
 */
package got.client.npc;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.resources.ResourceLocation;

public final class GOTStormlandsNpcLayers {

    public static final ModelLayerLocation BASE = layer("stormlands_npc", "base");
    public static final ModelLayerLocation OUTFIT = layer("stormlands_npc", "outfit");
    public static final ModelLayerLocation ARMOR_INNER = layer("stormlands_npc", "armor_inner");
    public static final ModelLayerLocation ARMOR_OUTER = layer("stormlands_npc", "armor_outer");

    private GOTStormlandsNpcLayers() {
    }

    private static ModelLayerLocation layer(String path, String name) {
        return new ModelLayerLocation(new ResourceLocation("got", path), name);
    }
}
