/*
 * Steers the mount of a hired rider in place of the rider's own movement. tick returns false when
 * the rider is not hired or has a live target, and true when it has dealt with the mount this
 * tick. On the client it returns true without steering. A halted worker stops the mount. Otherwise
 * FOLLOW, HOLD, PATROL and WANDER use squared-distance thresholds, and they ask for a new path
 * only every 10 ticks. PATROL steps through the points in GOTHiredPatrolData. teleportUnit moves
 * the mount when the rider is on one, or else the rider.
 */
package got.npc.hiring;

import got.mount.GOTMountEntity;
import got.npc.hiring.ai.GOTHiredPatrolData;
import got.npc.hiring.command.GOTHiredCommandState;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;

public final class GOTHiredMountController {
    private GOTHiredMountController() {
    }

    public static boolean tick(GOTMountEntity mount, Mob rider) {
        if (!GOTHiredData.isHired(rider)) {
            return false;
        }
        if (!(rider.m_9236_() instanceof ServerLevel level)) {
            return true;
        }
        if (rider instanceof PathfinderMob worker && GOTHiredCommandState.halted(worker)) {
            mount.m_21573_().m_26573_();
            return true;
        }
        // A live target returns false, so the mount is not steered toward the owner or the patrol
        // during combat.
        if (rider.m_5448_() != null && rider.m_5448_().m_6084_()) {
            return false;
        }

        switch (GOTHiredData.order(rider)) {
            case FOLLOW -> {
                UUID ownerId = GOTHiredData.owner(rider);
                ServerPlayer owner = ownerId == null ? null : level.m_7654_().m_6846_().m_11259_(ownerId);
                if (owner != null && owner.m_6084_() && owner.m_9236_() == level) {
                    // The distance is taken from the mount, since the mount is what moves. As in
                    // GOTHiredAi, 1024 means 32 blocks, 36 means 6 and 9 means 3.
                    double distance = mount.m_20280_(owner);
                    if (distance > 1024.0 && GOTHiredData.teleportAutomatically(rider)) {
                        teleportUnit(rider, owner.m_20185_(), owner.m_20186_(), owner.m_20189_());
                    } else if (distance > 36.0 && mount.f_19797_ % 10 == 0) {
                        mount.m_21573_().m_5624_(owner, 1.25);
                    } else if (distance < 9.0) {
                        mount.m_21573_().m_26573_();
                    }
                } else {
                    mount.m_21573_().m_26573_();
                }
            }
            case HOLD -> moveToArea(mount, GOTHiredData.guardPoint(rider), GOTHiredData.guardRange(rider), 1.1);
            case PATROL -> {
                List<BlockPos> points = GOTHiredPatrolData.points(rider);
                // With no patrol points, the mount stays within radius 4 of the guard point at
                // speed 1.05.
                if (points.isEmpty()) {
                    moveToArea(mount, GOTHiredData.guardPoint(rider), 4, 1.05);
                    break;
                }
                BlockPos point = GOTHiredPatrolData.current(rider);
                // Within 2 blocks of the current point (4 squared), the mount stops and the point
                // advances only when the tick count is a multiple of 20, so it waits up to 20
                // ticks at each point.
                if (mount.m_20183_().m_123331_(point) <= 4.0) {
                    if (mount.f_19797_ % 20 == 0) {
                        GOTHiredPatrolData.advance(rider);
                    }
                    mount.m_21573_().m_26573_();
                } else if (mount.f_19797_ % 10 == 0) {
                    mount.m_21573_().m_26519_(point.m_123341_() + 0.5, point.m_123342_(), point.m_123343_() + 0.5, 1.05);
                }
            }
            case WANDER -> mount.m_21573_().m_26573_();
        }
        return true;
    }

    private static void moveToArea(GOTMountEntity mount, BlockPos center, int radius, double speed) {
        // Outside the radius the mount repaths every 10 ticks, and within 2 blocks of the centre
        // it stops. In between it keeps its path, so with radius 4 it settles somewhere between 2
        // and 4 blocks out.
        if (mount.m_20183_().m_123331_(center) > (double) radius * radius && mount.f_19797_ % 10 == 0) {
            mount.m_21573_().m_26519_(center.m_123341_() + 0.5, center.m_123342_(), center.m_123343_() + 0.5, speed);
        } else if (mount.m_20183_().m_123331_(center) <= 4.0) {
            mount.m_21573_().m_26573_();
        }
    }

    /**
     * Navigation is stopped after the move so an old path does not pull the entity back.
     */
    public static void teleportUnit(Mob rider, double x, double y, double z) {
        if (rider.m_20202_() instanceof GOTMountEntity mount) {
            mount.m_6021_(x, y, z);
            mount.m_21573_().m_26573_();
        } else {
            rider.m_6021_(x, y, z);
            rider.m_21573_().m_26573_();
        }
    }
}
