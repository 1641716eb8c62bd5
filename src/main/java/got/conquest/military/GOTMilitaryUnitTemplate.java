/*
 * Captures a hired warrior as a reusable unit template that can be stored and restored.
 * fromHiredEntity filters out non-warriors and inactive or unresolved NPCs, and promotes mounted
 * ordinary soldiers to a faction knight role. It takes training coin and grain costs from the
 * matching GOTMilitaryTrainingProfile. save writes each component under its own tag name. load
 * reads them back, fills gaps from the role id, and recomputes training costs and work instead of
 * using the stored values. normalize keeps faction and role ids trimmed and lower-case, so keys
 * built on either path match.
 */
package got.conquest.military;

import got.npc.GOTFactionNpc;
import got.npc.hiring.GOTHireDefinition;
import got.npc.hiring.GOTHiredTask;
import got.npc.hiring.GOTHiringRoleResolver;

import java.util.Locale;
import java.util.Objects;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.registries.ForgeRegistries;

/** Strategic unit recipe captured from a hired warrior entity. */
public record GOTMilitaryUnitTemplate(String key, ResourceLocation entityTypeId, String factionId,
                                      String roleId, String spawnRoleId, String displayName,
                                      ResourceLocation hireDefinitionId, int baseHireCost,
                                      int unlockRequirement, int trainingCoinCost,
                                      int trainingGrainCost, long trainingWorkPerUnit,
                                      boolean trainable) {
	public static final int DEFAULT_UNLOCK_REQUIREMENT = 3;
	public static final long GAME_TICKS_PER_DAY = 24_000L;

	/**
	 * Reference components must be non-null. Hire and training costs are clamped to at least 0,
	 * and the unlock requirement and work per unit to at least 1.
	 */
	public GOTMilitaryUnitTemplate {
		Objects.requireNonNull(key);
		Objects.requireNonNull(entityTypeId);
		Objects.requireNonNull(factionId);
		Objects.requireNonNull(roleId);
		Objects.requireNonNull(spawnRoleId);
		Objects.requireNonNull(displayName);
		Objects.requireNonNull(hireDefinitionId);
		baseHireCost = Math.max(0, baseHireCost);
		unlockRequirement = Math.max(1, unlockRequirement);
		trainingCoinCost = Math.max(0, trainingCoinCost);
		trainingGrainCost = Math.max(0, trainingGrainCost);
		trainingWorkPerUnit = Math.max(1L, trainingWorkPerUnit);
	}

	@Nullable
	public static GOTMilitaryUnitTemplate fromHiredEntity(Entity entity, GOTHireDefinition definition) {
		// Returns null for anything other than a WARRIOR-task hire of an active GOTFactionNpc with
		// a registered entity type and a non-blank role.
		if (entity == null || definition == null || definition.task() != GOTHiredTask.WARRIOR) return null;
		if (!(entity instanceof GOTFactionNpc npc) || !npc.isActiveCombatant()) return null;
		ResourceLocation entityType = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
		String roleId = GOTHiringRoleResolver.roleId(entity);
		if (entityType == null || roleId == null || roleId.isBlank()) return null;
		String factionId = normalize(npc.getFactionId(), "unknown");
		String spawnRoleId = normalize(roleId, "unknown");
		// Example: faction 'stark', mounted, spawn role 'stark_soldier' gives role 'stark_knight'
		// and display 'Stark Knight'. forRole then picks CAVALRY_KNIGHT, so the coin cost is 30
		// and the grain cost 8.
		boolean mountedKnight = definition.mounted() && ordinaryKnightRole(spawnRoleId);
		String strategicRoleId = mountedKnight ? factionId + "_knight" : spawnRoleId;
		String display = mountedKnight
				? humanize(factionId) + " Knight"
				: GOTHiringRoleResolver.roleDisplayName(entity);
		// Falls back to the humanized strategic role when the resolver gives no name.
		if (display == null || display.isBlank()) display = humanize(strategicRoleId);
		int base = Math.max(1, definition.initialCost());
		GOTMilitaryTrainingProfile profile = GOTMilitaryTrainingProfile.forRole(strategicRoleId, definition.id());
		// Legendary entities, and roles containing giant, wight, white_walker, night_king or
		// stone_man, are still captured but marked untrainable.
		boolean trainable = !GOTHiringRoleResolver.isLegendary(entity) && ordinaryTrainableRole(roleId);
		int unlock = DEFAULT_UNLOCK_REQUIREMENT;
		// The key uses the strategic role, so a promoted knight keys as its entity type plus
		// '#<faction>_knight', not its spawn role.
		return new GOTMilitaryUnitTemplate(key(entityType, strategicRoleId), entityType, factionId,
				strategicRoleId, spawnRoleId, display, definition.id(), base, unlock,
				profile.wealth(), profile.grain(), GOTMilitaryTrainingProfile.TRAINING_WORK_PER_UNIT, trainable);
	}

	public int trainingDaysAtBaselineCadre() {
		return 1;
	}

	/**
	 * Training costs and work are written too, but load recomputes them from the role.
	 */
	public CompoundTag save() {
		CompoundTag tag = new CompoundTag();
		tag.m_128359_("Key", key);
		tag.m_128359_("EntityType", entityTypeId.toString());
		tag.m_128359_("Faction", factionId);
		tag.m_128359_("Role", roleId);
		tag.m_128359_("SpawnRole", spawnRoleId);
		tag.m_128359_("Display", displayName);
		tag.m_128359_("HireDefinition", hireDefinitionId.toString());
		tag.m_128405_("BaseHireCost", baseHireCost);
		tag.m_128405_("UnlockRequirement", unlockRequirement);
		tag.m_128405_("TrainingCoinCost", trainingCoinCost);
		tag.m_128405_("TrainingGrainCost", trainingGrainCost);
		tag.m_128356_("TrainingWorkPerUnit", trainingWorkPerUnit);
		tag.m_128379_("Trainable", trainable);
		return tag;
	}

	@Nullable
	public static GOTMilitaryUnitTemplate load(CompoundTag tag) {
		if (tag == null) return null;
		ResourceLocation entityType = ResourceLocation.m_135820_(tag.m_128461_("EntityType"));
		ResourceLocation hireDefinition = ResourceLocation.m_135820_(tag.m_128461_("HireDefinition"));
		String role = tag.m_128461_("Role");
		// A tag without SpawnRole reuses Role.
		String spawnRole = tag.m_128441_("SpawnRole") ? tag.m_128461_("SpawnRole") : role;
		String faction = tag.m_128461_("Faction");
		// A tag lacking any of these values is rejected with null rather than yielding a partial
		// template.
		if (entityType == null || hireDefinition == null || role.isBlank() || spawnRole.isBlank() || faction.isBlank()) return null;
		int unlock = Math.max(1, tag.m_128451_("UnlockRequirement"));
		long work = GOTMilitaryTrainingProfile.TRAINING_WORK_PER_UNIT;
		String key = tag.m_128461_("Key");
		// Rebuilds the key the same way fromHiredEntity does, from entity type and stored role.
		if (key.isBlank()) key = key(entityType, role);
		// Without a stored display name, derive a readable one from the role id.
		String display = tag.m_128461_("Display");
		if (display.isBlank()) display = humanize(role);
		// Coin and grain costs come from the role's current profile and work from the fixed
		// constant, so changes to profile rows apply to templates already saved.
		GOTMilitaryTrainingProfile profile = GOTMilitaryTrainingProfile.forRole(role, hireDefinition);
		return new GOTMilitaryUnitTemplate(key, entityType, normalize(faction, "unknown"),
				normalize(role, "unknown"), normalize(spawnRole, "unknown"), display,
				hireDefinition, Math.max(0, tag.m_128451_("BaseHireCost")), unlock,
				profile.wealth(), profile.grain(), work, tag.m_128471_("Trainable"));
	}

	private static boolean ordinaryKnightRole(String roleId) {
		String role = normalize(roleId, "");
		// Only ordinary soldier roles qualify for knight promotion.
		return role.endsWith("_soldier") || role.contains("man_at_arms");
	}

	private static boolean ordinaryTrainableRole(String roleId) {
		String role = normalize(roleId, "");
		if (role.isBlank()) return false;
		return !(role.contains("giant") || role.contains("wight") || role.contains("white_walker")
				|| role.contains("night_king") || role.contains("stone_man"));
	}

	/**
	 * Produces the entity type id, '#', then the normalized role, with a null or blank role
	 * becoming 'unknown'.
	 */
	public static String key(ResourceLocation entityTypeId, String roleId) {
		return entityTypeId + "#" + normalize(roleId, "unknown");
	}

	private static String humanize(String value) {
		// Splits on underscores and capitalises each piece, skipping empty pieces from doubled
		// underscores. 'stark_knight' becomes 'Stark Knight', and a null or blank value becomes
		// 'Soldier'.
		String[] bits = normalize(value, "soldier").split("_");
		StringBuilder out = new StringBuilder();
		for (String bit : bits) {
			if (bit.isBlank()) continue;
			if (out.length() > 0) out.append(' ');
			out.append(Character.toUpperCase(bit.charAt(0)));
			if (bit.length() > 1) out.append(bit.substring(1));
		}
		return out.toString();
	}

	/**
	 * Locale.ROOT keeps lower-casing independent of the system locale. Null or blank input returns
	 * the fallback.
	 */
	private static String normalize(String value, String fallback) {
		if (value == null) return fallback;
		String normalized = value.trim().toLowerCase(Locale.ROOT);
		return normalized.isBlank() ? fallback : normalized;
	}
}
