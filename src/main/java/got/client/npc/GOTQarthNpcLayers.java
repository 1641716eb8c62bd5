/*
 * Holds the four model layer locations for Qarth NPCs: base, outfit, inner armor and outer armor.
 * All of them share namespace got and path qarth_npc and differ only by layer name. The private
 * constructor keeps the class from being instantiated.
 */
package got.client.npc;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.resources.ResourceLocation;

public final class GOTQarthNpcLayers {

    public static final ModelLayerLocation BASE = layer("qarth_npc", "base");
    public static final ModelLayerLocation OUTFIT = layer("qarth_npc", "outfit");
    public static final ModelLayerLocation ARMOR_INNER = layer("qarth_npc", "armor_inner");
    public static final ModelLayerLocation ARMOR_OUTER = layer("qarth_npc", "armor_outer");

    private GOTQarthNpcLayers() {
    }

    private static ModelLayerLocation layer(String path, String name) {
        return new ModelLayerLocation(new ResourceLocation("got", path), name);
    }
}
