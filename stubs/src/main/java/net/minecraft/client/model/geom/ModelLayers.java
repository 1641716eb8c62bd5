// Stand-in for Minecraft 1.20.1's ModelLayers: only the vanilla model layers the got mod draws with.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public final class ModelLayers {
    public static final ModelLayerLocation f_171270_ = new ModelLayerLocation(new ResourceLocation("blaze"), "main");

    private ModelLayers() {
    }
}
