/*
 * Lets a Dothraki NPC now and then start a skirmish with the nearest eligible Dothraki from
 * another khalasar within 16 blocks horizontally and 8 vertically. The boolean check rolls a
 * random chance and stores the chosen opponent in a field. The start method then reads that field
 * and marks both entities at once, so it relies on the check having run first.
 */
package got.npc;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;

import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.AABB;

final class GOTDothrakiSkirmishGoal extends Goal {

	private final GOTDothrakiNpcEntity mob;

	private GOTDothrakiNpcEntity opponent;

	GOTDothrakiSkirmishGoal(GOTDothrakiNpcEntity entity) {

		mob = entity;
		this.m_7021_(EnumSet.of(Goal.Flag.TARGET));
	}

	public boolean m_8036_() {
		if (!mob.canDothrakiSkirmish() || mob.isDothrakiSkirmishing()) {
			return false;
		}
		int chance = 20000;
		AABB area = mob.m_20191_().m_82377_(16.0, 8.0, 16.0);
		List<GOTDothrakiNpcEntity> nearbySkirmishes = mob.m_9236_().m_6443_(GOTDothrakiNpcEntity.class, area, other -> other != mob && other.isDothrakiSkirmishing());
		// Each skirmish already going on nearby makes a new one more likely, down to a floor of 1 in 40
		for (int i = 0; i < nearbySkirmishes.size(); ++i) {
			// Starting from 20000, one nearby skirmish gives 2000, two give 200, and three or more
			// give 40, because 20 is raised to the floor.
			chance = Math.max(40, chance / 10);
		}
		if (mob.m_217043_().m_188503_(chance) != 0) {
			return false;
		}
		// Of the valid candidates, the one ranked lowest by mob::m_20280_ is kept; with no
		// candidates opponent becomes null and the check fails.
		opponent = mob.m_9236_().m_6443_(GOTDothrakiNpcEntity.class, area, this::validOpponent).stream().min(Comparator.comparingDouble(mob::m_20280_)).orElse(null);
		return opponent != null;
	}

	/**
	 * Rejects the mob itself, entities that cannot skirmish or already are, members of the mob's
	 * own khalasar, and entities for which m_20159_ is true.
	 */
	private boolean validOpponent(GOTDothrakiNpcEntity other) {
		if (other == mob || !other.canDothrakiSkirmish() || other.isDothrakiSkirmishing()) {
			return false;
		}
		if (mob.sameKhalasar(other)) {
			return false;
		}
		return !other.m_20159_();
	}

	public void m_8056_() {
		if (opponent == null) {
			return;
		}
		// Both sides are marked, so this goal's skirmishing checks then reject each of them, both
		// as a starter and as an opponent.
		mob.beginDothrakiSkirmish(opponent);
		opponent.beginDothrakiSkirmish(mob);
	}
}
