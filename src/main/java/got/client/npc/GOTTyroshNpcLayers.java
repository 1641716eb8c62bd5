/*
 * Holds the four model layer locations for Tyrosh NPCs. All share the resource location
 * "got:tyrosh_npc" and differ only by part name.
 */
package got.client.npc;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.resources.ResourceLocation;

public final class GOTTyroshNpcLayers {
   public static final ModelLayerLocation BASE = layer("tyrosh_npc", "base");
   public static final ModelLayerLocation OUTFIT = layer("tyrosh_npc", "outfit");
   public static final ModelLayerLocation ARMOR_INNER = layer("tyrosh_npc", "armor_inner");
   public static final ModelLayerLocation ARMOR_OUTER = layer("tyrosh_npc", "armor_outer");

   /**
    * Private so the class serves only as a holder of constants.
    */
   private GOTTyroshNpcLayers() {
   }

   private static ModelLayerLocation layer(String path, String part) {
      return new ModelLayerLocation(new ResourceLocation("got", path), part);
   }
}
