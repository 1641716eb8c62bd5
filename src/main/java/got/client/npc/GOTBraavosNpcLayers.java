/*
 * Model layer ids for the Braavos NPC: base plus inner and outer armor, with no outfit layer. All
 * use namespace got and path braavos_npc.
 */
package got.client.npc;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.resources.ResourceLocation;

public final class GOTBraavosNpcLayers {

    public static final ModelLayerLocation BASE = layer("braavos_npc", "base");
    public static final ModelLayerLocation ARMOR_INNER = layer("braavos_npc", "armor_inner");
    public static final ModelLayerLocation ARMOR_OUTER = layer("braavos_npc", "armor_outer");

    private GOTBraavosNpcLayers() {
    }

    private static ModelLayerLocation layer(String path, String name) {
        return new ModelLayerLocation(new ResourceLocation("got", path), name);
    }
}
