/*
 * Model layer ids for the Mossovy NPC: base plus inner and outer armor, with no outfit. All use
 * namespace got and path mossovy_npc.
 */
package got.client.npc;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.resources.ResourceLocation;

public final class GOTMossovyNpcLayers {

    public static final ModelLayerLocation BASE = layer("mossovy_npc", "base");
    public static final ModelLayerLocation ARMOR_INNER = layer("mossovy_npc", "armor_inner");
    public static final ModelLayerLocation ARMOR_OUTER = layer("mossovy_npc", "armor_outer");

    private GOTMossovyNpcLayers() {
    }

    private static ModelLayerLocation layer(String path, String name) {
        return new ModelLayerLocation(new ResourceLocation("got", path), name);
    }
}
