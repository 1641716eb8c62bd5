/*
 * A thrown fire pot projectile whose item is GOTEquipment.FIRE_POT and whose m_7139_ value is
 * 0.04. When m_6532_ receives a hit, the server side damages every LivingEntity in the pot's box
 * grown by 3 and gives each one it damages a burn count. It calls explode on a GOTWildFireJarBlock
 * struck directly, then calls m_146870_. Both sides then emit 16 particles.
 */
package got;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

public final class GOTFirePotEntity extends ThrowableItemProjectile {
    public GOTFirePotEntity(EntityType<? extends GOTFirePotEntity> type, Level level) {
        super(type, level);
    }

    public GOTFirePotEntity(Level level, LivingEntity owner) {
        super(GOTEntities.FIRE_POT_PROJECTILE.get(), owner, level);
    }

    @Override
    protected Item m_7881_() {
        return GOTEquipment.FIRE_POT.get();
    }

    @Override
    protected float m_7139_() {
        return 0.04F;
    }

    @Override
    protected void m_6532_(HitResult hit) {
        super.m_6532_(hit);

        // Damage, burning and the jar check run only where f_46443_ is false; the particle loop
        // below runs on both sides.
        if (!m_9236_().f_46443_) {
            Entity direct = hit.m_6662_() == HitResult.Type.ENTITY ? ((EntityHitResult) hit).m_82443_() : null;

            double r = 3.0;
            for (LivingEntity target : m_9236_().m_45976_(LivingEntity.class, m_20191_().m_82400_(r))) {
                // The entity in the hit result takes 3.0 and every other one in range takes 1.0.
                float damage = target == direct ? 3.0F : 1.0F;
                // Burning follows only when m_6469_ returns true for the source built from this
                // pot and m_19749_.
                if (target.m_6469_(m_269291_().m_269390_(this, m_19749_()), damage)) {
                    // The base count is 2 plus a random term; the direct target adds a second roll
                    // of the same form, so its fixed part is 4 rather than 2.
                    int burn = 2 + f_19796_.m_188503_(3);
                    if (target == direct) {
                        burn += 2 + f_19796_.m_188503_(3);
                    }
                    target.m_20254_(burn);
                }
            }

            // A wildfire jar hit directly by the pot explodes
            if (hit.m_6662_() == HitResult.Type.BLOCK) {
                BlockPos pos = ((BlockHitResult) hit).m_82425_();
                if (m_9236_().m_8055_(pos).m_60734_() instanceof GOTWildFireJarBlock jar) {
                    jar.explode(m_9236_(), pos);
                }
            }

            m_146870_();
        }

        // Each particle is randomly one of two types, with upward speed 0.2 plus a random term
        // times 0.1 and sideways speeds of (random minus 0.5) times 0.2.
        for (int i = 0; i < 16; i++) {
            m_9236_().m_7106_(
                f_19796_.m_188499_() ? ParticleTypes.f_123744_ : ParticleTypes.f_123762_,
                m_20185_(),
                m_20186_(),
                m_20189_(),
                (f_19796_.m_188500_() - 0.5) * 0.2,
                0.2 + f_19796_.m_188500_() * 0.1,
                (f_19796_.m_188500_() - 0.5) * 0.2
            );
        }
    }
}
