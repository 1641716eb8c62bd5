// Stand-in for Minecraft 1.20.1's RenderType: a named kind of drawing with its texture.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

/**
 * Minecraft caches these render types, so the same texture gives the same instance, but each call
 * here builds a new one compared by identity.
 */
public class RenderType {
    private final String name;
    private final ResourceLocation texture;

    private RenderType(String name, ResourceLocation texture) {
        this.name = name;
        this.texture = texture;
    }

    public static RenderType m_110458_(ResourceLocation texture) {
        return new RenderType("entity_cutout_no_cull", texture);
    }

    public static RenderType m_110446_(ResourceLocation texture) {
        return new RenderType("entity_solid", texture);
    }

    public static RenderType m_110473_(ResourceLocation texture) {
        return new RenderType("entity_translucent", texture);
    }

    public static RenderType m_110504_() {
        return new RenderType("lines", null);
    }

    public ResourceLocation texture() {
        return texture;
    }

    @Override
    public String toString() {
        return name + "[" + texture + "]";
    }
}
