/*
 * AI goal that, while the NPC has no live target, scans a box sized by its range attribute for
 * hostile entities and keeps the nearest one for m_8056_ to set as the target. isEnemy decides
 * which entities are hostile.
 */
package got.faction;

import got.npc.GOTFactionNpc;

import java.util.Comparator;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;

/** Targets the nearest NPC of an enemy faction, or a player whose alignment with the NPC's faction is negative. */
public class GOTFactionTargetGoal extends Goal {
    private final PathfinderMob mob;
    private LivingEntity target;

    public GOTFactionTargetGoal(PathfinderMob mob) {
        this.mob = mob;
    }

    @Override
    public boolean m_8036_() {
        if (!(mob instanceof GOTFactionNpc npc) || mob.m_5448_() != null && mob.m_5448_().m_6084_()) {
            return false;
        }
        GOTFaction faction = npc.getFaction();
        double range = mob.m_21133_(Attributes.f_22277_);
        // The box is the NPC's bounds grown by the range on every side, and the nearest entity is
        // chosen by squared distance.
        target = mob.m_9236_().m_6443_(LivingEntity.class, mob.m_20191_().m_82400_(range),
                e -> e != mob && e.m_6084_() && isEnemy(faction, e))
            .stream().min(Comparator.comparingDouble(mob::m_20280_)).orElse(null);
        return target != null;
    }

    @Override
    public void m_8056_() {
        mob.m_6710_(target);
    }

    static boolean isEnemy(GOTFaction faction, LivingEntity entity) {
        if (entity instanceof GOTFactionNpc other) {
            return faction.isEnemy(other.getFaction());
        }
        // A player counts only when their alignment with the NPC's faction is strictly below 0 and
        // m_7500_ is false. The lookup creates an alignment entry for a player who had none.
        return entity instanceof ServerPlayer player && !player.m_7500_()
            && GOTFactionPlayerData.get(player).alignment(faction) < 0.0F;
    }
}
