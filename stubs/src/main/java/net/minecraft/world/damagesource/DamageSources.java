// Stand-in for Minecraft 1.20.1's DamageSources: the kinds of damage the mod deals.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSources {
    public DamageSource m_269425_() {
        return new DamageSource("magic", null);
    }

    public DamageSource m_269571_() {
        return new DamageSource("stalagmite", null);
    }

    public DamageSource m_268989_() {
        return new DamageSource("fall", null);
    }

    public DamageSource m_269093_(Entity source) {
        return new DamageSource("explosion", source);
    }

    /**
     * The projectile argument is ignored; the game keeps it as the direct entity.
     */
    public DamageSource m_269390_(Entity projectile, Entity thrower) {
        return new DamageSource("thrown", thrower);
    }

    public DamageSource m_269299_(Entity projectile, Entity caster) {
        return new DamageSource("indirectMagic", caster);
    }
}
