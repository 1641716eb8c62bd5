/*
 * A thrown pebble projectile that, on the server, deals 3 damage to any entity it strikes and then
 * removes itself, awarding the thrower an achievement when the blow kills a wide or tall living
 * target.
 */
package got;

import got.achievement.GOTAchievementHooks;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

public final class GOTPebbleEntity extends ThrowableItemProjectile {
    public GOTPebbleEntity(EntityType<? extends GOTPebbleEntity> type, Level level) {
        super(type, level);
    }

    /**
     * Used for throws by a living entity, which becomes the owner credited for the damage and the
     * achievement.
     */
    public GOTPebbleEntity(Level level, LivingEntity owner) {
        super(GOTEntities.PEBBLE_PROJECTILE.get(), owner, level);
    }

    @Override
    protected Item m_7881_() {
        return GOTItems.PEBBLE.get();
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        super.m_5790_(result);
        if (!this.m_9236_().f_46443_) {
            // The damage source names the pebble and its owner; hit is false when the target takes
            // no damage, which also blocks the award.
            boolean hit = result.m_82443_().m_6469_(this.m_269291_().m_269390_(this, this.m_19749_()), 3.0f);
            // Killing a large mob with a thrown pebble grants an achievement
            if (hit && result.m_82443_() instanceof LivingEntity living && !living.m_6084_()
                    && this.m_19749_() instanceof ServerPlayer player
                    && (living.m_20205_() >= 1.4f || living.m_20206_() >= 2.4f)) {
                GOTAchievementHooks.award(player, "KILL_LARGE_MOB_WITH_SLINGSHOT");
            }
            this.m_146870_();
        }
    }
}
