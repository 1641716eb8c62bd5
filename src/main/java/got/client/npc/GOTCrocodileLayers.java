/*
 * Holds the model layer location "got:crocodile" with layer "main"; the private constructor
 * prevents instances.
 */
package got.client.npc;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.resources.ResourceLocation;

public final class GOTCrocodileLayers {
    public static final ModelLayerLocation BASE = new ModelLayerLocation(new ResourceLocation("got",
            "crocodile"), "main");

    private GOTCrocodileLayers() {
    }
}
