/*
 * Model layer ids for the Norvos NPC: base plus inner and outer armor, with no outfit layer. All
 * use namespace got and path norvos_npc.
 */
package got.client.npc;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.resources.ResourceLocation;

public final class GOTNorvosNpcLayers {

    public static final ModelLayerLocation BASE = layer("norvos_npc", "base");
    public static final ModelLayerLocation ARMOR_INNER = layer("norvos_npc", "armor_inner");
    public static final ModelLayerLocation ARMOR_OUTER = layer("norvos_npc", "armor_outer");

    private GOTNorvosNpcLayers() {
    }

    private static ModelLayerLocation layer(String path, String name) {
        return new ModelLayerLocation(new ResourceLocation("got", path), name);
    }
}
