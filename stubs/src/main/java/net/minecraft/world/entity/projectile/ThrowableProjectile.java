// Stand-in for Minecraft 1.20.1's ThrowableProjectile: thrown from its owner's eyes, falling with gravity.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class ThrowableProjectile extends Projectile {
    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
    }

    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, LivingEntity owner, Level level) {
        this(type, level);
        m_6034_(owner.m_20185_(), owner.m_20188_() - 0.1, owner.m_20189_());
        m_5602_(owner);
    }

    @Override
    protected float m_7139_() {
        return 0.03F;
    }
}
