/*
 * Runs each tick for a hired mob on the server and does nothing for units with no owner in
 * GOTHiredData. When the online owner is alive and in the same level, the owner's last attack
 * target is copied onto the unit. If that target is missing, the mob that last hurt the owner is
 * used instead, but only if the unit has no live target. While the unit has a live target the
 * method returns early and leaves combat to other logic. Otherwise FOLLOW walks toward the owner,
 * HOLD returns the unit to its guard point, and other orders do nothing here.
 */
package got.npc.hiring;

import got.mount.GOTMountEntity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

public final class GOTHiredAi {
    private GOTHiredAi() {
    }

    public static void tick(PathfinderMob unit) {
        if (!(unit.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        UUID ownerId = GOTHiredData.owner(unit);
        if (ownerId == null) {
            return;
        }
        ServerPlayer owner = level.m_7654_().m_6846_().m_11259_(ownerId);
        if (owner != null && owner.m_6084_() && owner.m_9236_() == level) {
            LivingEntity ownerTarget = owner.m_21214_();
            if (ownerTarget == null || !ownerTarget.m_6084_()) {
                ownerTarget = owner.m_21188_();
            }
            // Checking that the target is not the unit keeps a unit that hurt its owner from
            // targeting itself.
            if (ownerTarget != null && ownerTarget.m_6084_() && ownerTarget != unit
                    && (unit.m_5448_() == null || !unit.m_5448_().m_6084_())) {
                unit.m_6710_(ownerTarget);
            }
        }
        if (unit.m_5448_() != null && unit.m_5448_().m_6084_()) {
            return;
        }

        switch (GOTHiredData.order(unit)) {
            case FOLLOW -> {
                if (owner != null && owner.m_6084_() && owner.m_9236_() == level) {
                    follow(unit, owner);
                } else {
                    // If the owner is offline, dead or in another level, a following unit just
                    // stops.
                    unit.m_21573_().m_26573_();
                }
            }
            case HOLD -> hold(unit);
            default -> {
            }
        }
    }

    private static void follow(PathfinderMob unit, ServerPlayer owner) {
        // Ridden units are left alone here because GOTHiredMountController steers the mount.
        if (unit.m_20202_() instanceof GOTMountEntity) {
            return;
        }
        double distance = unit.m_20280_(owner);
        // Distances are squared: 1024 is 32 blocks, 36 is 6 blocks and 9 is 3 blocks. Between 3
        // and 6 blocks the current path is kept, and a new path is asked for only every 10 ticks.
        if (distance > 1024.0 && GOTHiredData.teleportAutomatically(unit)) {
            GOTHiredMountController.teleportUnit(unit, owner.m_20185_(), owner.m_20186_(), owner.m_20189_());
            return;
        }
        if (distance > 36.0 && unit.f_19797_ % 10 == 0) {
            unit.m_21573_().m_5624_(owner, 1.25);
        } else if (distance < 9.0) {
            unit.m_21573_().m_26573_();
        }
    }

    private static void hold(PathfinderMob unit) {
        if (unit.m_20202_() instanceof GOTMountEntity) {
            return;
        }
        BlockPos guard = GOTHiredData.guardPoint(unit);
        int range = GOTHiredData.guardRange(unit);
        // The range is squared to match the squared block distance, so a range of 8 gives a limit
        // of 64.
        double max = (double) range * range;
        if (unit.m_20183_().m_123331_(guard) > max && unit.f_19797_ % 10 == 0) {
            unit.m_21573_().m_26519_(guard.m_123341_() + 0.5, guard.m_123342_(), guard.m_123343_() + 0.5, 1.1);
        }
    }
}
