// Stand-in for Minecraft 1.20.1's CubeListBuilder: the boxes of a model part.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

public class CubeListBuilder {
    final List<float[]> cubes = new ArrayList<>();
    private int u;
    private int v;

    public static CubeListBuilder m_171558_() {
        return new CubeListBuilder();
    }

    public CubeListBuilder m_171514_(int u, int v) {
        this.u = u;
        this.v = v;
        return this;
    }

    public CubeListBuilder m_171481_(float x, float y, float z, float width, float height, float depth) {
        cubes.add(new float[] {x, y, z, width, height, depth, u, v});
        return this;
    }

    public CubeListBuilder m_171488_(float x, float y, float z, float width, float height, float depth, CubeDeformation deformation) {
        float g = deformation.grow();
        return m_171481_(x - g, y - g, z - g, width + 2 * g, height + 2 * g, depth + 2 * g);
    }

    /**
     * Minecraft mirrors the texture of later boxes, but this stub changes nothing.
     */
    public CubeListBuilder m_171480_() {
        return this;
    }
}
