/*
 * Model layer ids for the Dragonstone NPC: base, outfit, inner armor and outer armor. Each is
 * built from namespace got and path dragonstone_npc, with the layer name as its second part.
 */
package got.client.npc;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.resources.ResourceLocation;

public final class GOTDragonstoneNpcLayers {

    public static final ModelLayerLocation BASE = layer("dragonstone_npc", "base");
    public static final ModelLayerLocation OUTFIT = layer("dragonstone_npc", "outfit");
    public static final ModelLayerLocation ARMOR_INNER = layer("dragonstone_npc", "armor_inner");
    public static final ModelLayerLocation ARMOR_OUTER = layer("dragonstone_npc", "armor_outer");

    private GOTDragonstoneNpcLayers() {
    }

    private static ModelLayerLocation layer(String path, String name) {
        return new ModelLayerLocation(new ResourceLocation("got", path), name);
    }
}
