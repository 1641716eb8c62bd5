/*
 * An AI goal that keeps a Dothraki NPC near its khalasar leader. It starts only while the NPC has
 * no target and is not skirmishing. While running, it either adopts the leader's target or moves
 * and looks toward the leader.
 */
package got.npc;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;

final class GOTDothrakiKhalasarGoal extends Goal {
    private final GOTDothrakiNpcEntity mob;
    private GOTDothrakiNpcEntity leader;

    GOTDothrakiKhalasarGoal(GOTDothrakiNpcEntity mob) {
        this.mob = mob;
        m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        // The goal starts when the squared distance is above 49 but keeps running until it drops
        // to 16 or less. This gap stops the goal from flickering on and off near a single
        // threshold.
        if (mob.getKhalasarLeaderUuid() == null || mob.m_5448_() != null || mob.isDothrakiSkirmishing()) {
            return false;
        }
        leader = mob.getKhalasarLeader();
        return leader != null && leader.m_6084_() && mob.m_20280_(leader) > 49.0D;
    }

    @Override
    public boolean m_8045_() {
        return leader != null && leader.m_6084_() && mob.m_5448_() == null && mob.m_20280_(leader) > 16.0D;
    }

    @Override
    public void m_8037_() {
        if (leader == null) {
            return;
        }
        LivingEntity leaderTarget = leader.m_5448_();
        // Only active combatants take on the leader's target. Setting a target also ends the goal,
        // because the continue check requires no target.
        if (leaderTarget != null && leaderTarget.m_6084_() && mob.getRole().activeCombatant()) {
            mob.m_6710_(leaderTarget);
            return;
        }
        // A mounted NPC skips pathfinding but still turns to look at the leader.
        if (!mob.m_20159_()) {
            mob.m_21573_().m_5624_(leader, 1.15D);
        }
        mob.m_21563_().m_24960_(leader, 20.0F, 20.0F);
    }

    @Override
    public void m_8041_() {
        if (!mob.m_20159_()) {
            mob.m_21573_().m_26573_();
        }
        leader = null;
    }
}
