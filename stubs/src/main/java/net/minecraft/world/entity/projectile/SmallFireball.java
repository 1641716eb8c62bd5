// Stand-in for Minecraft 1.20.1's SmallFireball: sets what it hits on fire and hurts it.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;

public class SmallFireball extends AbstractHurtingProjectile {
    private static final EntityType<SmallFireball> TYPE = new EntityType<>("small_fireball", 0.3125F, 0.3125F);

    public SmallFireball(Level level, LivingEntity shooter, double dx, double dy, double dz) {
        super(TYPE, shooter, dx, dy, dz, level);
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        if (!result.m_82443_().m_5825_()) {
            result.m_82443_().m_20254_(5);
            result.m_82443_().m_6469_(new DamageSource("fireball", m_19749_()), 5.0F);
        }
        m_146870_();
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        // Lights no fire, unlike Minecraft, which places fire beside the block hit when mob
        // griefing allows.
        m_146870_();
    }
}
