// Stand-in for Minecraft 1.20.1's AbstractArrow: shot by a shooter, hurts what it hits by its base damage times its speed.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractArrow extends Projectile {
    private double baseDamage = 2.0D;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity shooter, Level level) {
        this(type, level);
        m_6034_(shooter.m_20185_(), shooter.m_20188_() - 0.1, shooter.m_20189_());
        m_5602_(shooter);
    }

    public void m_36781_(double damage) {
        baseDamage = damage;
    }

    @Override
    protected float m_7139_() {
        return 0.05F;
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        Vec3 motion = m_20184_();
        double speed = Math.sqrt(motion.f_82479_ * motion.f_82479_ + motion.f_82480_ * motion.f_82480_ + motion.f_82481_ * motion.f_82481_);
        if (result.m_82443_().m_6469_(new DamageSource("arrow", m_19749_()), (float) Math.ceil(speed * baseDamage))
            && result.m_82443_() instanceof LivingEntity living) {
            m_7761_(living);
        }
        // Removed after any entity hit, unlike the game, where an arrow whose damage is refused
        // bounces off.
        m_146870_();
    }

    protected abstract ItemStack m_7941_();

    protected void m_7761_(LivingEntity living) {
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        // Only stops here; the game's arrow also sticks in the block.
        m_20256_(Vec3.f_82478_);
    }
}
