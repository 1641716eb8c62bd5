/*
 * Picks one of ten fixed per-recruit cost rows from a unit's role id and hire definition, then
 * scales that row by a troop count. forRole matches keywords in a set priority order and profile
 * maps the chosen class to its numbers. familyCost and wealthCost then multiply each amount by the
 * count, capping at Long.MAX_VALUE.
 */
package got.conquest.military;

import got.conquest.economy.GOTResourceFamily;

import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/** Per-unit training cost archetype selected from a unit's role id. */
public record GOTMilitaryTrainingProfile(GOTMilitaryTrainingProfile.TroopClass troopClass, int wealth, int grain,
                                         int livestock, int ore, int coal, int wood) {
	public static final int CADRE_SIZE = 3;
	public static final int RECRUITS_PER_CADRE_PER_DAY = 2;
	/**
	 * 6 × 6,000 = 36,000 work per trained unit.
	 */
	public static final long TRAINING_WORK_PER_UNIT = 6L * 6_000L;

	/**
	 * A null class falls back to WARRIOR and negative amounts clamp to 0, so no cost is ever
	 * negative.
	 */
	public GOTMilitaryTrainingProfile {
		troopClass = troopClass == null ? TroopClass.WARRIOR : troopClass;
		wealth = Math.max(0, wealth);
		grain = Math.max(0, grain);
		livestock = Math.max(0, livestock);
		ore = Math.max(0, ore);
		coal = Math.max(0, coal);
		wood = Math.max(0, wood);
	}

	public static GOTMilitaryTrainingProfile forTemplate(GOTMilitaryUnitTemplate template) {
		if (template == null) return profile(TroopClass.WARRIOR);
		return forRole(template.roleId(), template.hireDefinitionId());
	}

	public static GOTMilitaryTrainingProfile forRole(String rawRole, ResourceLocation hireDefinitionId) {
		// Trimming and lower-casing make matching case-insensitive, and a null role falls through
		// every check to WARRIOR.
		String role = rawRole == null ? "" : rawRole.trim().toLowerCase(Locale.ROOT);
		boolean mountedHire = hireDefinitionId != null && hireDefinitionId.m_135815_().toLowerCase(Locale.ROOT).startsWith("mounted_");
		// The first matching check wins. A knight role beats everything, so 'stark_knight' is
		// CAVALRY_KNIGHT. An unmounted 'levyman_crossbow' is LEVY_RANGED rather than CROSSBOWMAN.
		// 'guard_archer' is PROFESSIONAL_RANGED before the plain ARCHER rule. A crossbow role
		// outranks the spearman and soldier keywords.
		if (role.endsWith("_knight") || role.equals("knight")) return profile(TroopClass.CAVALRY_KNIGHT);
		if (mountedHire && (role.contains("archer") || role.contains("crossbow"))) return profile(TroopClass.MOUNTED_RANGED);
		if (role.contains("levyman") && (role.contains("archer") || role.contains("crossbow"))) return profile(TroopClass.LEVY_RANGED);
		if (role.contains("levyman")) return profile(TroopClass.LEVYMAN);
		if (role.contains("crossbow")) return profile(TroopClass.CROSSBOWMAN);
		if (role.contains("spearman") || role.contains("pikeman") || role.endsWith("_pike")) return profile(TroopClass.SPEARMAN);
		if ((role.contains("soldier") || role.contains("guard") || role.contains("man_at_arms")) && role.contains("archer")) {
			return profile(TroopClass.PROFESSIONAL_RANGED);
		}
		if (role.contains("archer")) return profile(TroopClass.ARCHER);
		if (role.contains("soldier") || role.contains("guard") || role.contains("man_at_arms")) return profile(TroopClass.MAN_AT_ARMS);
		return profile(TroopClass.WARRIOR);
	}

	private static GOTMilitaryTrainingProfile profile(TroopClass type) {
		// The switch expression covers every TroopClass with no default, so a new class will not
		// compile until it has a row here. Columns are wealth, grain, livestock, ore, coal, wood.
		return switch (type) {
			case LEVYMAN -> new GOTMilitaryTrainingProfile(type, 5, 4, 1, 2, 1, 2);
			case LEVY_RANGED -> new GOTMilitaryTrainingProfile(type, 7, 4, 1, 1, 1, 5);
			case ARCHER -> new GOTMilitaryTrainingProfile(type, 10, 5, 1, 2, 1, 6);
			case SPEARMAN -> new GOTMilitaryTrainingProfile(type, 12, 6, 2, 8, 5, 5);
			case CROSSBOWMAN -> new GOTMilitaryTrainingProfile(type, 17, 6, 2, 9, 5, 8);
			case MAN_AT_ARMS -> new GOTMilitaryTrainingProfile(type, 15, 6, 2, 16, 9, 2);
			case PROFESSIONAL_RANGED -> new GOTMilitaryTrainingProfile(type, 15, 6, 2, 7, 4, 6);
			case WARRIOR -> new GOTMilitaryTrainingProfile(type, 10, 5, 1, 6, 3, 3);
			case MOUNTED_RANGED -> new GOTMilitaryTrainingProfile(type, 22, 7, 5, 10, 6, 8);
			case CAVALRY_KNIGHT -> new GOTMilitaryTrainingProfile(type, 30, 8, 8, 28, 16, 4);
		};
	}

	/**
	 * Wealth is priced separately by wealthCost. Zero amounts are dropped, so a non-positive
	 * quantity yields an empty map. Example: SPEARMAN × 10 gives Grain 60, Livestock 20, Ore 80,
	 * Coal 50, Wood 50.
	 */
	public Map<GOTResourceFamily, Long> familyCost(long quantity) {
		long count = Math.max(0L, quantity);
		EnumMap<GOTResourceFamily, Long> out = new EnumMap<>(GOTResourceFamily.class);
		put(out, GOTResourceFamily.GRAIN, multiply(grain, count));
		put(out, GOTResourceFamily.LIVESTOCK, multiply(livestock, count));
		put(out, GOTResourceFamily.ORE, multiply(ore, count));
		put(out, GOTResourceFamily.COAL, multiply(coal, count));
		put(out, GOTResourceFamily.WOOD, multiply(wood, count));
		return Map.copyOf(out);
	}

	/**
	 * Negative quantities count as 0, so the result is never negative.
	 */
	public long wealthCost(long quantity) { return multiply(wealth, Math.max(0L, quantity)); }

	public String perUnitSummary() {
		return wealth + " Wealth, " + grain + " Grain, " + livestock + " Livestock, " + ore + " Ore, " + coal + " Coal, " + wood + " Wood";
	}

	private static void put(EnumMap<GOTResourceFamily, Long> out, GOTResourceFamily family, long amount) {
		if (amount > 0L) out.put(family, amount);
	}

	/**
	 * Returns 0 for any non-positive factor and caps at Long.MAX_VALUE instead of overflowing.
	 */
	private static long multiply(long left, long right) {
		if (left <= 0L || right <= 0L) return 0L;
		if (left > Long.MAX_VALUE / right) return Long.MAX_VALUE;
		return left * right;
	}

	public enum TroopClass { LEVYMAN, LEVY_RANGED, ARCHER, SPEARMAN, CROSSBOWMAN, MAN_AT_ARMS, PROFESSIONAL_RANGED, WARRIOR, MOUNTED_RANGED, CAVALRY_KNIGHT }
}
