// Stand-in for Minecraft 1.20.1's LargeFireball: hurts what it hits and explodes with its power.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

public class LargeFireball extends AbstractHurtingProjectile {
    private static final EntityType<LargeFireball> TYPE = new EntityType<>("fireball", 1.0F, 1.0F);
    private final int power;

    public LargeFireball(Level level, LivingEntity shooter, double dx, double dy, double dz, int power) {
        super(TYPE, shooter, dx, dy, dz, level);
        this.power = power;
    }

    @Override
    protected void m_6532_(HitResult result) {
        if (result instanceof EntityHitResult entityHit) {
            entityHit.m_82443_().m_6469_(new DamageSource("fireball", m_19749_()), 6.0F);
        }
        // Fire is always set in this stub; Minecraft lights fires only when mob griefing is
        // allowed.
        m_9236_().m_255391_(this, m_20185_(), m_20186_(), m_20189_(), power, true, Level.ExplosionInteraction.MOB);
        m_146870_();
    }
}
