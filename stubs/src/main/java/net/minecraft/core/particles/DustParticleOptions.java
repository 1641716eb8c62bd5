// Stand-in for Minecraft 1.20.1's DustParticleOptions: a coloured dust particle.
package net.minecraft.core.particles;

import org.joml.Vector3f;

public class DustParticleOptions implements ParticleOptions {
    /**
     * Colour and scale are dropped here; Minecraft keeps both for the particle.
     */
    public DustParticleOptions(Vector3f color, float scale) {
    }
}
