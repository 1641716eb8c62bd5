// Stand-in for Minecraft 1.20.1's ParticleTypes: the particles the mod spawns; the stand-in shows none.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final SimpleParticleType f_123744_ = new SimpleParticleType();
    public static final SimpleParticleType f_123762_ = new SimpleParticleType();
    public static final SimpleParticleType f_123748_ = new SimpleParticleType();

    private ParticleTypes() {
    }
}
