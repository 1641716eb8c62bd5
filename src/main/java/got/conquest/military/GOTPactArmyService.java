/*
 * Manages a pact's field armies: mustering them from stationed troops that can move, reinforcing,
 * splitting, merging, disbanding, and moving them between waypoints. Player entry points first
 * build a Context that checks pact membership and manage rights and loads the pact's military and
 * army state. They then reject temporary garrisons, engaged armies and moving armies before
 * changing the shared GOTConquestSavedData. Troop transfers check first and then commit: counts
 * are read from the military state, removeMilitaryMovable does the real removal and can still
 * refuse, and if army creation then throws the troops are handed back as stationed. Planned routes
 * are validated hop by hop, stored on the army, and advanced one leg at a time by processMovements
 * on each heartbeat.
 */
package got.conquest.military;

import got.common.world.map.GOTWaypoint;
import got.conquest.GOTConquestControlState;
import got.conquest.GOTConquestSavedData;
import got.conquest.GOTWaypointConquestState;
import got.conquest.diplomacy.GOTDiplomaticStatus;
import got.conquest.war.GOTWarService;
import got.pact.GOTPact;
import got.pact.GOTPactSavedData;
import got.pact.GOTPactService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Stateless service: every method is static and works on the saved data looked up from the server
 * passed in, so nothing is cached between calls.
 */
public final class GOTPactArmyService {
	private GOTPactArmyService() {}

	public static GOTPactArmyState armiesOrCreate(MinecraftServer server, UUID pactId) {
		// Reads the pact's army state from saved data, passing the same clock value that the other
		// methods here use as their "now".
		return GOTConquestSavedData.get(server).armies(pactId, server.m_129783_().m_46467_());
	}

	/**
	 * Counts stationed personnel plus troops in field armies, so troops moved into an army by
	 * muster are still counted for the pact.
	 */
	public static int totalPersonnel(MinecraftServer server, UUID pactId) {
		GOTPactMilitaryState stationed = GOTPactMilitaryService.militaryOrCreate(server, pactId);
		GOTPactArmyState field = armiesOrCreate(server, pactId);
		// Adds in long so two large int counts can't wrap. For example, 2,000,000,000 stationed
		// plus 500,000,000 in the field gives 2,500,000,000, which is then capped to
		// Integer.MAX_VALUE (2,147,483,647).
		long total = (long) stationed.totalPersonnelCount() + field.totalTroops();
		return total > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) total;
	}

	/**
	 * Musters a single-type army from one waypoint's movable troops. rawRole is matched to a
	 * template by resolveTemplate, and the army is created with an empty name.
	 */
	public static ArmyAction muster(ServerPlayer actor, String rawWaypoint, String rawRole, int count) {
		Context ctx = context(actor);
		if (!ctx.success()) return ArmyAction.fail(ctx.error());
		if (count <= 0) return ArmyAction.fail("Troop quantity must be positive.");
		GOTWaypoint waypoint = GOTWaypoint.waypointForName(rawWaypoint);
		if (waypoint == null) return ArmyAction.fail("Unknown waypoint: " + rawWaypoint);
		Template template = resolveTemplate(ctx.military(), rawRole);
		if (!template.success()) return ArmyAction.fail(template.error());
		// This availability check gives a readable failure message; the binding check is
		// removeMilitaryMovable below, which can still refuse if counts changed in between.
		int movable = ctx.military().movableCount(waypoint.name(), template.templateKey());
		if (movable < count) {
			return ArmyAction.fail(waypoint.name() + " only has " + movable + " movable " + template.displayName() + ".");
		}
		LinkedHashMap<String, Integer> composition = new LinkedHashMap<>();
		composition.put(template.templateKey(), count);
		long now = actor.f_8924_.m_129783_().m_46467_();
		GOTConquestSavedData data = GOTConquestSavedData.get(actor.f_8924_);
		// Commits the removal before the army exists, so the same troops can never be both
		// stationed and in an army.
		if (!data.removeMilitaryMovable(ctx.pact().id(), waypoint.name(), composition, now)) {
			return ArmyAction.fail("Troop availability changed before muster could commit.");
		}
		try {
			GOTPactArmyState.Army army = data.createArmy(ctx.pact().id(), "", waypoint.name(), composition, now);
			return ArmyAction.ok(army, "Mustered " + army.name() + " at " + waypoint.name() + ".");
		} catch (RuntimeException ex) {
			data.addStationedMilitaryTroops(ctx.pact().id(), waypoint.name(), composition, now);
			return ArmyAction.fail("Could not create Army: " + ex.getMessage());
		}
	}

	/**
	 * Moves stationed, movable troops of one type into an existing army. The army must be stopped
	 * at a waypoint, because the troops are drawn from that waypoint.
	 */
	public static ArmyAction reinforce(ServerPlayer actor, String rawArmyId, String rawRole, int count) {
		Context ctx = context(actor);
		if (!ctx.success()) return ArmyAction.fail(ctx.error());
		UUID armyId = parseUuid(rawArmyId);
		if (armyId == null) return ArmyAction.fail("Invalid Army UUID.");
		GOTPactArmyState.Army army = ctx.armies().army(armyId).orElse(null);
		if (army == null) return ArmyAction.fail("No Army with that UUID belongs to your Pact.");
		if (army.temporaryGarrison()) return ArmyAction.fail("Temporary waypoint garrisons are controlled by the battle system.");
		if (GOTBattleService.isArmyEngaged(actor.f_8924_, army.id())) return ArmyAction.fail("That Army is engaged in battle.");
		if (army.moving()) return ArmyAction.fail("A moving Army cannot receive reinforcements until it reaches a waypoint.");
		Template template = resolveTemplate(ctx.military(), rawRole);
		if (!template.success()) return ArmyAction.fail(template.error());
		if (count <= 0) return ArmyAction.fail("Troop quantity must be positive.");
		// Availability is checked at the army's current waypoint, so only troops stationed where
		// the army stands can join it.
		int movable = ctx.military().movableCount(army.currentWaypoint(), template.templateKey());
		if (movable < count) {
			return ArmyAction.fail(army.currentWaypoint() + " only has " + movable + " movable " + template.displayName() + ".");
		}
		LinkedHashMap<String, Integer> composition = new LinkedHashMap<>();
		composition.put(template.templateKey(), count);
		long now = actor.f_8924_.m_129783_().m_46467_();
		GOTConquestSavedData data = GOTConquestSavedData.get(actor.f_8924_);
		if (!data.removeMilitaryMovable(ctx.pact().id(), army.currentWaypoint(), composition, now)) {
			return ArmyAction.fail("Troop availability changed before reinforcement could commit.");
		}
		// The army is changed in place, and armyChanged records the pact's army state as updated
		// at the same timestamp.
		army.addTroops(composition, now);
		data.armyChanged(ctx.pact().id(), now);
		return ArmyAction.ok(army, "Reinforced " + army.name() + " with " + count + " " + template.displayName() + ".");
	}

	/**
	 * Detaches count troops of one type into a new army at the same waypoint, named after the
	 * source with " Detachment" appended.
	 */
	public static ArmyAction split(ServerPlayer actor, String rawArmyId, String rawRole, int count) {
		Context ctx = context(actor);
		if (!ctx.success()) return ArmyAction.fail(ctx.error());
		UUID armyId = parseUuid(rawArmyId);
		if (armyId == null) return ArmyAction.fail("Invalid Army UUID.");
		GOTPactArmyState.Army source = ctx.armies().army(armyId).orElse(null);
		if (source == null) return ArmyAction.fail("No Army with that UUID belongs to your Pact.");
		if (source.temporaryGarrison()) return ArmyAction.fail("Temporary waypoint garrisons are controlled by the battle system.");
		if (GOTBattleService.isArmyEngaged(actor.f_8924_, source.id())) return ArmyAction.fail("That Army is engaged in battle.");
		if (source.moving()) return ArmyAction.fail("A moving Army cannot be split.");
		Template template = resolveTemplate(ctx.military(), rawRole);
		if (!template.success()) return ArmyAction.fail(template.error());
		LinkedHashMap<String, Integer> detached = new LinkedHashMap<>();
		detached.put(template.templateKey(), count);
		// canRemove gates the split; its refusal is reported as the split exceeding the source's
		// count of that type or emptying the source.
		if (!source.canRemove(detached)) {
			return ArmyAction.fail("Split would exceed that troop count or leave the source Army empty.");
		}
		long now = actor.f_8924_.m_129783_().m_46467_();
		// Troops leave the source before the child is created from the same map, so the total
		// across both armies stays the same.
		source.removeTroops(detached, now);
		GOTPactArmyState.Army child = GOTConquestSavedData.get(actor.f_8924_).createArmy(
				ctx.pact().id(),
				source.name() + " Detachment",
				source.currentWaypoint(),
				detached,
				now
		);
		GOTConquestSavedData.get(actor.f_8924_).armyChanged(ctx.pact().id(), now);
		return ArmyAction.ok(child, "Split " + count + " " + template.displayName() + " into " + child.name() + ".");
	}

	/**
	 * Folds the source army's whole composition into the target, then deletes the source. Both
	 * must be idle and at the same waypoint.
	 */
	public static ArmyAction merge(ServerPlayer actor, String rawTargetId, String rawSourceId) {
		Context ctx = context(actor);
		if (!ctx.success()) return ArmyAction.fail(ctx.error());
		UUID targetId = parseUuid(rawTargetId);
		UUID sourceId = parseUuid(rawSourceId);
		// Two ids that parse to the same UUID are rejected here, so an army can't be merged into
		// itself and deleted.
		if (targetId == null || sourceId == null || targetId.equals(sourceId)) {
			return ArmyAction.fail("Provide two different valid Army UUIDs.");
		}
		GOTPactArmyState.Army target = ctx.armies().army(targetId).orElse(null);
		GOTPactArmyState.Army source = ctx.armies().army(sourceId).orElse(null);
		if (target == null || source == null) return ArmyAction.fail("Both Armies must belong to your Pact.");
		if (target.temporaryGarrison() || source.temporaryGarrison()) return ArmyAction.fail("Temporary waypoint garrisons cannot be merged manually.");
		if (GOTBattleService.isArmyEngaged(actor.f_8924_, target.id()) || GOTBattleService.isArmyEngaged(actor.f_8924_, source.id())) {
			return ArmyAction.fail("Engaged Armies cannot merge.");
		}
		if (target.moving() || source.moving()) return ArmyAction.fail("Moving Armies cannot merge.");
		if (!target.currentWaypoint().equals(source.currentWaypoint())) {
			return ArmyAction.fail("Armies must be at the same waypoint to merge.");
		}
		long now = actor.f_8924_.m_129783_().m_46467_();
		// Troops are added to the target before the source is removed, so at no step are the
		// source's troops held by neither army.
		target.addTroops(source.composition(), now);
		GOTConquestSavedData data = GOTConquestSavedData.get(actor.f_8924_);
		data.removeArmy(ctx.pact().id(), source.id(), now);
		data.armyChanged(ctx.pact().id(), now);
		return ArmyAction.ok(target, "Merged " + source.name() + " into " + target.name() + ".");
	}

	/**
	 * Turns an idle army back into stationed troops at its current waypoint and deletes it. The
	 * result carries no army because none remains.
	 */
	public static ArmyAction disband(ServerPlayer actor, String rawArmyId) {
		Context ctx = context(actor);
		if (!ctx.success()) return ArmyAction.fail(ctx.error());
		UUID armyId = parseUuid(rawArmyId);
		if (armyId == null) return ArmyAction.fail("Invalid Army UUID.");
		GOTPactArmyState.Army army = ctx.armies().army(armyId).orElse(null);
		if (army == null) return ArmyAction.fail("No Army with that UUID belongs to your Pact.");
		if (army.temporaryGarrison()) return ArmyAction.fail("Temporary waypoint garrisons are controlled by the battle system.");
		if (GOTBattleService.isArmyEngaged(actor.f_8924_, army.id())) return ArmyAction.fail("That Army is engaged in battle.");
		if (army.moving()) return ArmyAction.fail("A moving Army cannot disband until it reaches a waypoint.");
		long now = actor.f_8924_.m_129783_().m_46467_();
		GOTConquestSavedData data = GOTConquestSavedData.get(actor.f_8924_);
		// Stationed troops are restored from the army's composition before removeArmy runs, so the
		// composition is read while the army still exists.
		data.addStationedMilitaryTroops(ctx.pact().id(), army.currentWaypoint(), army.composition(), now);
		data.removeArmy(ctx.pact().id(), army.id(), now);
		return ArmyAction.ok(null, "Disbanded " + army.name() + " back into stationed troops at " + army.currentWaypoint() + ".");
	}

	/**
	 * Player wrapper: checks the Context and UUID, then hands the order to moveForPact with the
	 * actor's pact.
	 */
	public static ArmyAction move(ServerPlayer actor, String rawArmyId, String rawDestination) {
		Context ctx = context(actor);
		if (!ctx.success()) return ArmyAction.fail(ctx.error());
		UUID armyId = parseUuid(rawArmyId);
		if (armyId == null) return ArmyAction.fail("Invalid Army UUID.");
		return moveForPact(actor.f_8924_, ctx.pact().id(), armyId, rawDestination);
	}

	/**
	 * Plans a full route with GOTMilitaryRouteService.findRoute and starts the army on all of its
	 * legs at once. This differs from planned routes, which dispatch one leg at a time.
	 */
	public static ArmyAction moveForPact(MinecraftServer server, UUID pactId, UUID armyId, String rawDestination) {
		if (server == null || pactId == null || armyId == null) return ArmyAction.fail("Missing Pact or Army.");
		GOTPactArmyState armies = armiesOrCreate(server, pactId);
		GOTPactArmyState.Army army = armies.army(armyId).orElse(null);
		if (army == null) return ArmyAction.fail("No Army with that UUID belongs to the Pact.");
		if (army.temporaryGarrison()) return ArmyAction.fail("Temporary waypoint garrisons are controlled by the battle system.");
		if (GOTBattleService.isArmyEngaged(server, army.id())) return ArmyAction.fail("That Army is engaged in battle.");
		if (army.moving()) return ArmyAction.fail("Army is already moving.");
		GOTWaypoint origin = GOTWaypoint.waypointForName(army.currentWaypoint());
		GOTWaypoint destination = GOTWaypoint.waypointForName(rawDestination);
		if (origin == null || destination == null) return ArmyAction.fail("Unknown origin or destination waypoint.");
		// Waypoints compare by identity here; a name that resolves to the army's own waypoint
		// fails instead of producing an empty route.
		if (origin == destination) return ArmyAction.fail("Army is already at that waypoint.");
		GOTMilitaryRouteService.Route route = GOTMilitaryRouteService.findRoute(origin, destination);
		if (!route.success()) return ArmyAction.fail(route.error());
		long now = server.m_129783_().m_46467_();
		// Waypoint enums are stored by name; the route's waypoint list and per-leg tick list are
		// handed to the army together.
		army.beginMovement(route.waypoints().stream().map(Enum::name).toList(), route.legTicks(), now);
		GOTConquestSavedData.get(server).armyChanged(pactId, now);
		return ArmyAction.ok(army, "Ordered " + army.name() + " to " + destination.name() + " across " + route.legs() + " legs (" + route.seaLegs() + " sea).");
	}

	/**
	 * Muster for any caller that already knows the pact id, with no permission check, taking a
	 * mixed composition and an optional name (null becomes empty).
	 */
	public static ArmyAction musterForPact(MinecraftServer server, UUID pactId, String rawWaypoint, Map<String, Integer> composition, String name) {
		if (server == null || pactId == null) return ArmyAction.fail("Missing Pact.");
		GOTWaypoint waypoint = GOTWaypoint.waypointForName(rawWaypoint);
		if (waypoint == null) return ArmyAction.fail("Unknown waypoint: " + rawWaypoint);
		if (composition == null || composition.isEmpty()) return ArmyAction.fail("Army composition is empty.");
		GOTPactMilitaryState military = GOTPactMilitaryService.militaryOrCreate(server, pactId);
		LinkedHashMap<String, Integer> sanitized = new LinkedHashMap<>();
		// Cleans the request and checks stock in one pass: blank or null keys and null, zero or
		// negative counts are dropped. For example, {"archer":5, "":3, "spear":0} becomes
		// {"archer":5}. The first type short at this waypoint fails the whole muster.
		for (Map.Entry<String, Integer> entry : composition.entrySet()) {
			if (entry.getKey() == null || entry.getKey().isBlank()) continue;
			int count = Math.max(0, entry.getValue() == null ? 0 : entry.getValue());
			if (count <= 0) continue;
			if (military.movableCount(waypoint.name(), entry.getKey()) < count) {
				return ArmyAction.fail(waypoint.name() + " no longer has enough " + entry.getKey() + " to muster that force.");
			}
			sanitized.put(entry.getKey(), count);
		}
		// A map holding only dropped entries passes the earlier isEmpty check, so emptiness is
		// checked again after cleaning.
		if (sanitized.isEmpty()) return ArmyAction.fail("Army composition is empty.");
		long now = server.m_129783_().m_46467_();
		GOTConquestSavedData data = GOTConquestSavedData.get(server);
		if (!data.removeMilitaryMovable(pactId, waypoint.name(), sanitized, now)) {
			return ArmyAction.fail("Troop availability changed before muster could commit.");
		}
		try {
			GOTPactArmyState.Army army = data.createArmy(pactId, name == null ? "" : name, waypoint.name(), sanitized, now);
			return ArmyAction.ok(army, "Mustered " + army.name() + " at " + waypoint.name() + ".");
		} catch (RuntimeException ex) {
			data.addStationedMilitaryTroops(pactId, waypoint.name(), sanitized, now);
			return ArmyAction.fail("Could not create Army: " + ex.getMessage());
		}
	}

	/**
	 * Mixed-type reinforcement for a known pact id. It cleans the composition the same way
	 * musterForPact does and draws troops from the army's current waypoint.
	 */
	public static ArmyAction reinforceForPact(MinecraftServer server, UUID pactId, UUID armyId, Map<String, Integer> composition) {
		if (server == null || pactId == null || armyId == null) return ArmyAction.fail("Missing Pact or Army.");
		if (composition == null || composition.isEmpty()) return ArmyAction.fail("Reinforcement composition is empty.");
		GOTPactArmyState armies = armiesOrCreate(server, pactId);
		GOTPactArmyState.Army army = armies.army(armyId).orElse(null);
		if (army == null) return ArmyAction.fail("No Army with that UUID belongs to the Pact.");
		if (army.temporaryGarrison()) return ArmyAction.fail("Temporary waypoint garrisons cannot receive strategic reinforcements.");
		if (GOTBattleService.isArmyEngaged(server, army.id())) return ArmyAction.fail("That Army is engaged in battle.");
		if (army.moving()) return ArmyAction.fail("A moving Army cannot receive reinforcements.");
		GOTPactMilitaryState military = GOTPactMilitaryService.militaryOrCreate(server, pactId);
		LinkedHashMap<String, Integer> clean = new LinkedHashMap<>();
		for (Map.Entry<String, Integer> entry : composition.entrySet()) {
			if (entry.getKey() == null || entry.getKey().isBlank()) continue;
			int count = Math.max(0, entry.getValue() == null ? 0 : entry.getValue());
			if (count <= 0) continue;
			if (military.movableCount(army.currentWaypoint(), entry.getKey()) < count) {
				return ArmyAction.fail(army.currentWaypoint() + " no longer has enough " + entry.getKey() + " to reinforce that Army.");
			}
			clean.put(entry.getKey(), count);
		}
		if (clean.isEmpty()) return ArmyAction.fail("Reinforcement composition is empty.");
		long now = server.m_129783_().m_46467_();
		GOTConquestSavedData data = GOTConquestSavedData.get(server);
		if (!data.removeMilitaryMovable(pactId, army.currentWaypoint(), clean, now)) {
			return ArmyAction.fail("Troop availability changed before reinforcement could commit.");
		}
		army.addTroops(clean, now);
		data.armyChanged(pactId, now);
		// The reported troop count is the sum of the cleaned counts, not of the raw request.
		return ArmyAction.ok(army, "Reinforced " + army.name() + " with " + clean.values().stream().mapToInt(Integer::intValue).sum() + " troops.");
	}

	/**
	 * Demobilizes an idle army for a known pact id. Values are captured first because the army is
	 * removed before the troops are restored.
	 */
	public static ArmyAction disbandForPact(MinecraftServer server, UUID pactId, UUID armyId) {
		if (server == null || pactId == null || armyId == null) return ArmyAction.fail("Missing Pact or Army.");
		GOTPactArmyState armies = armiesOrCreate(server, pactId);
		GOTPactArmyState.Army army = armies.army(armyId).orElse(null);
		if (army == null) return ArmyAction.fail("No Army with that UUID belongs to the Pact.");
		if (army.temporaryGarrison()) return ArmyAction.fail("Temporary waypoint garrisons are controlled by the battle system.");
		if (GOTBattleService.isArmyEngaged(server, army.id())) return ArmyAction.fail("That Army is engaged in battle.");
		if (army.moving()) return ArmyAction.fail("A moving Army cannot demobilize until it reaches a waypoint.");
		long now = server.m_129783_().m_46467_();
		String waypoint = army.currentWaypoint();
		String armyName = army.name();
		// Copies the composition so the stationed troops come from a fixed snapshot, not the
		// removed army's live map.
		Map<String, Integer> troops = Map.copyOf(army.composition());
		GOTConquestSavedData data = GOTConquestSavedData.get(server);
		// The removal result is checked before restoring troops, so an army that was already
		// removed does not hand its troops back a second time.
		if (!data.removeArmy(pactId, army.id(), now)) {
			return ArmyAction.fail("Army disappeared before demobilization completed.");
		}
		data.addStationedMilitaryTroops(pactId, waypoint, troops, now);
		return ArmyAction.ok(null, "Demobilized " + armyName + " at " + waypoint + ".");
	}

	public static ArmyAction musterMixed(ServerPlayer actor, String rawWaypoint, Map<String, Integer> composition, String name) {
		Context ctx = context(actor);
		if (!ctx.success()) return ArmyAction.fail(ctx.error());
		return musterForPact(actor.f_8924_, ctx.pact().id(), rawWaypoint, composition, name);
	}

	public static ArmyAction reinforceMixed(ServerPlayer actor, UUID armyId, Map<String, Integer> composition) {
		Context ctx = context(actor);
		if (!ctx.success()) return ArmyAction.fail(ctx.error());
		return reinforceForPact(actor.f_8924_, ctx.pact().id(), armyId, composition);
	}

	/**
	 * Mixed-type split. The composition is capped at 1,000,000 troops in total, and the child gets
	 * requestedName trimmed, or the source name plus " Detachment" when it is null or blank.
	 */
	public static ArmyAction splitMixed(ServerPlayer actor, UUID armyId, Map<String, Integer> composition, String requestedName) {
		Context ctx = context(actor);
		if (!ctx.success()) return ArmyAction.fail(ctx.error());
		GOTPactArmyState.Army source = ctx.armies().army(armyId).orElse(null);
		if (source == null) return ArmyAction.fail("No Army with that UUID belongs to your Pact.");
		if (source.temporaryGarrison()) return ArmyAction.fail("Temporary waypoint garrisons are controlled by the battle system.");
		if (GOTBattleService.isArmyEngaged(actor.f_8924_, source.id())) return ArmyAction.fail("That Army is engaged in battle.");
		if (source.moving()) return ArmyAction.fail("A moving Army cannot be split.");
		// sanitizeComposition returns an empty map when the total exceeds the cap, so an oversized
		// request fails the same way as an empty one.
		LinkedHashMap<String, Integer> clean = sanitizeComposition(composition, 1_000_000);
		if (clean.isEmpty() || !source.canRemove(clean)) {
			return ArmyAction.fail("Split composition is empty, exceeds the Army, or would leave it empty.");
		}
		long now = actor.f_8924_.m_129783_().m_46467_();
		// Unlike split, the removal result is checked here, so no child army is created if the
		// source could not release the troops.
		if (!source.removeTroops(clean, now)) {
			return ArmyAction.fail("Army composition changed before the split could commit.");
		}
		String childName = requestedName == null || requestedName.isBlank() ? source.name() + " Detachment" : requestedName.trim();
		GOTPactArmyState.Army child = GOTConquestSavedData.get(actor.f_8924_).createArmy(ctx.pact().id(), childName, source.currentWaypoint(), clean, now);
		GOTConquestSavedData.get(actor.f_8924_).armyChanged(ctx.pact().id(), now);
		// The message reports the child's own troop total after creation.
		return ArmyAction.ok(child, "Split " + child.totalTroops() + " troops into " + child.name() + ".");
	}

	/**
	 * Mixed merge: the same checks as merge, and in addition it clears the target's planned route.
	 */
	public static ArmyAction mergeMixed(ServerPlayer actor, UUID targetId, UUID sourceId) {
		Context ctx = context(actor);
		if (!ctx.success()) return ArmyAction.fail(ctx.error());
		if (targetId == null || sourceId == null || targetId.equals(sourceId)) return ArmyAction.fail("Select two different Armies.");
		GOTPactArmyState.Army target = ctx.armies().army(targetId).orElse(null);
		GOTPactArmyState.Army source = ctx.armies().army(sourceId).orElse(null);
		if (target == null || source == null) return ArmyAction.fail("Both Armies must belong to your Pact.");
		if (target.temporaryGarrison() || source.temporaryGarrison()) return ArmyAction.fail("Temporary garrisons cannot be merged manually.");
		if (GOTBattleService.isArmyEngaged(actor.f_8924_, target.id()) || GOTBattleService.isArmyEngaged(actor.f_8924_, source.id())) return ArmyAction.fail("Engaged Armies cannot merge.");
		if (target.moving() || source.moving()) return ArmyAction.fail("Moving Armies cannot merge.");
		if (!target.currentWaypoint().equals(source.currentWaypoint())) return ArmyAction.fail("Armies must occupy the same waypoint to merge.");
		long now = actor.f_8924_.m_129783_().m_46467_();
		target.addTroops(source.composition(), now);
		// Clearing the planned route after a merge means processMovements won't dispatch the
		// combined army along the target's old planned legs.
		target.clearPlannedRoute(now);
		GOTConquestSavedData data = GOTConquestSavedData.get(actor.f_8924_);
		data.removeArmy(ctx.pact().id(), source.id(), now);
		data.armyChanged(ctx.pact().id(), now);
		return ArmyAction.ok(target, "Merged " + source.name() + " into " + target.name() + ".");
	}

	public static ArmyAction disbandMixed(ServerPlayer actor, UUID armyId) {
		Context ctx = context(actor);
		if (!ctx.success()) return ArmyAction.fail(ctx.error());
		return disbandForPact(actor.f_8924_, ctx.pact().id(), armyId);
	}

	/**
	 * Replaces an idle army's planned route and starts its first leg at once. If that first leg
	 * can't start, the route is cleared and the dispatch error is returned, so no route is left
	 * stored that can't be followed.
	 */
	public static ArmyAction setPlannedRoute(ServerPlayer actor, UUID armyId, List<String> rawRoute) {
		Context ctx = context(actor);
		if (!ctx.success()) return ArmyAction.fail(ctx.error());
		GOTPactArmyState.Army army = ctx.armies().army(armyId).orElse(null);
		if (army == null) return ArmyAction.fail("No Army with that UUID belongs to your Pact.");
		if (army.temporaryGarrison()) return ArmyAction.fail("Temporary garrisons cannot receive strategic route orders.");
		if (GOTBattleService.isArmyEngaged(actor.f_8924_, army.id())) return ArmyAction.fail("That Army is engaged in battle.");
		if (army.moving()) return ArmyAction.fail("Wait for the Army to reach its current waypoint before replacing its route.");
		RouteValidation validation = validatePlannedRoute(actor.f_8924_, ctx.pact().id(), army.currentWaypoint(), rawRoute);
		if (!validation.success()) return ArmyAction.fail(validation.error());
		long now = actor.f_8924_.m_129783_().m_46467_();
		// The route must be stored before startNextPlannedLeg, which reads the next waypoint from
		// army.plannedRoute().
		army.setPlannedRoute(validation.futureWaypoints(), now);
		GOTConquestSavedData.get(actor.f_8924_).armyChanged(ctx.pact().id(), now);
		ArmyAction dispatched = startNextPlannedLeg(actor.f_8924_, ctx.pact().id(), army, now);
		if (!dispatched.success()) {
			army.clearPlannedRoute(now);
			GOTConquestSavedData.get(actor.f_8924_).armyChanged(ctx.pact().id(), now);
			return dispatched;
		}
		// The planned leg count equals the number of future waypoints, since each hop goes to a
		// direct neighbour.
		return ArmyAction.ok(army, "Issued route to " + army.plannedDestination() + " (" + validation.futureWaypoints().size() + " planned legs).");
	}

	/**
	 * Clears the remaining planned route. This is allowed while moving; the leg already under way
	 * is not cancelled, and the army stops at its next waypoint.
	 */
	public static ArmyAction clearPlannedRoute(ServerPlayer actor, UUID armyId) {
		Context ctx = context(actor);
		if (!ctx.success()) return ArmyAction.fail(ctx.error());
		GOTPactArmyState.Army army = ctx.armies().army(armyId).orElse(null);
		if (army == null) return ArmyAction.fail("No Army with that UUID belongs to your Pact.");
		if (army.temporaryGarrison()) return ArmyAction.fail("Temporary garrisons have no player route.");
		long now = actor.f_8924_.m_129783_().m_46467_();
		army.clearPlannedRoute(now);
		GOTConquestSavedData.get(actor.f_8924_).armyChanged(ctx.pact().id(), now);
		return ArmyAction.ok(army, army.moving() ? "Cleared the remaining route; the current leg will finish." : "Cleared the planned route.");
	}

	/**
	 * Heartbeat step. Pass one lands every non-garrison, non-engaged moving army whose leg arrival
	 * time has passed. Pass two starts the next planned leg for idle armies that did not land in
	 * pass one. Returns counts for this call only.
	 */
	public static MovementSummary processMovements(MinecraftServer server) {
		if (server == null) return new MovementSummary(0, 0, 0);
		long now = server.m_129783_().m_46467_();
		int moving = 0;
		int legs = 0;
		int arrivals = 0;
		GOTConquestSavedData data = GOTConquestSavedData.get(server);
		Set<UUID> arrivedThisHeartbeat = new HashSet<>();
		// Both loops walk copies of the state and army lists, so they don't iterate the live
		// collections while armies and saved data are updated.
		for (GOTPactArmyState state : new ArrayList<>(data.allArmyStates())) {
			for (GOTPactArmyState.Army army : new ArrayList<>(state.armies())) {
				if (army.temporaryGarrison()) continue;
				if (GOTBattleService.isArmyEngaged(server, army.id())) continue;
				if (!army.moving()) continue;
				moving++;
				// Arrival is due once now reaches the scheduled time; advanceOne is given that
				// scheduled time as well as now, and at most one advance is done per army per
				// heartbeat.
				if (now >= army.legArrivalGameTime()) {
					long scheduled = army.legArrivalGameTime();
					army.advanceOne(scheduled, now);
					army.consumePlannedArrival(now);
					legs++;
					arrivals++;
					// Remembered so pass two skips this army; a leg that just landed gets no
					// follow-up leg in the same heartbeat.
					arrivedThisHeartbeat.add(army.id());
					data.armyChanged(state.pactId(), now);
				}
			}
		}
		// Armies that arrived during this heartbeat wait until the next one before starting their next planned leg.
		for (GOTPactArmyState state : new ArrayList<>(data.allArmyStates())) {
			for (GOTPactArmyState.Army army : new ArrayList<>(state.armies())) {
				if (army.temporaryGarrison() || arrivedThisHeartbeat.contains(army.id()) || army.moving()
						|| !army.hasPlannedRoute() || GOTBattleService.isArmyEngaged(server, army.id())) continue;
				// Any failure, such as a changed diplomacy or an unsecured waypoint, clears the
				// whole remaining route instead of retrying on each heartbeat.
				ArmyAction next = startNextPlannedLeg(server, state.pactId(), army, now);
				if (!next.success()) {
					army.clearPlannedRoute(now);
					data.armyChanged(state.pactId(), now);
				}
			}
		}
		return new MovementSummary(moving, legs, arrivals);
	}

	/**
	 * Turns a raw list of waypoint names into the future hops from the army's current waypoint.
	 * Each hop must be known, not yet visited, a direct neighbour of the previous hop, and
	 * enterable by the pact.
	 */
	private static RouteValidation validatePlannedRoute(MinecraftServer server, UUID pactId, String currentWaypoint, List<String> rawRoute) {
		if (rawRoute == null || rawRoute.isEmpty()) return RouteValidation.fail("Route is empty.");
		// The limit is on raw entries: 65 allows 64 future waypoints when the list starts with the
		// army's current waypoint.
		if (rawRoute.size() > 65) return RouteValidation.fail("A strategic route may contain at most 64 future waypoints.");
		GOTWaypoint current = GOTWaypoint.waypointForName(currentWaypoint);
		if (current == null) return RouteValidation.fail("Army is at an unknown waypoint.");
		ArrayList<String> future = new ArrayList<>();
		Set<String> seen = new HashSet<>();
		// The current waypoint is marked as visited first, so a route that returns to the start
		// fails as a loop.
		seen.add(current.name());
		GOTWaypoint previous = current;
		// A leading entry equal to the current waypoint, ignoring case, is skipped. For example,
		// at A, the route [a, B, C] gives the future [B, C], and [B, A] fails as a loop.
		int startIndex = current.name().equalsIgnoreCase(rawRoute.get(0)) ? 1 : 0;
		for (int i = startIndex; i < rawRoute.size(); i++) {
			GOTWaypoint next = GOTWaypoint.waypointForName(rawRoute.get(i));
			if (next == null) return RouteValidation.fail("Unknown waypoint in route: " + rawRoute.get(i));
			if (!seen.add(next.name())) return RouteValidation.fail("Strategic routes cannot contain loops.");
			if (!GOTMilitaryRouteService.neighbours(previous).contains(next)) {
				return RouteValidation.fail(previous.name() + " is not directly connected to " + next.name() + ".");
			}
			if (!mayEnter(server, pactId, next)) {
				return RouteValidation.fail("Route cannot cross neutral sovereign territory at " + next.name() + ".");
			}
			future.add(next.name());
			previous = next;
		}
		if (future.isEmpty()) return RouteValidation.fail("Route has no destination beyond the Army's current waypoint.");
		// The stored route is an unmodifiable copy, so later edits to the working list cannot
		// change it.
		return RouteValidation.ok(List.copyOf(future));
	}

	/**
	 * Starts a single one-leg movement to the first planned waypoint, checking adjacency, leaving
	 * and entering again because conquest and diplomacy may have changed since the route was set.
	 * Having no route counts as success, so callers do not clear anything.
	 */
	private static ArmyAction startNextPlannedLeg(MinecraftServer server, UUID pactId, GOTPactArmyState.Army army, long now) {
		if (army == null || !army.hasPlannedRoute()) return ArmyAction.ok(army, "No remaining route.");
		if (army.moving()) return ArmyAction.fail("Army is already moving.");
		if (GOTBattleService.isArmyEngaged(server, army.id())) return ArmyAction.fail("Army is engaged in battle.");
		GOTWaypoint from = GOTWaypoint.waypointForName(army.currentWaypoint());
		GOTWaypoint to = GOTWaypoint.waypointForName(army.plannedRoute().get(0));
		if (from == null || to == null || !GOTMilitaryRouteService.neighbours(from).contains(to)) {
			return ArmyAction.fail("The next planned route leg is no longer valid.");
		}
		if (!mayLeave(server, pactId, from)) return ArmyAction.fail("Army cannot leave " + from.name() + " until the waypoint is secured.");
		if (!mayEnter(server, pactId, to)) return ArmyAction.fail("Diplomacy changed; the Army may no longer enter " + to.name() + ".");
		// The leg takes at least one tick, so a zero or negative travel time can't make the
		// arrival due at the moment the leg starts.
		long ticks = Math.max(1L, GOTMilitaryRouteService.legTravelTicks(from, to));
		army.beginMovement(List.of(from.name(), to.name()), List.of(ticks), now);
		GOTConquestSavedData.get(server).armyChanged(pactId, now);
		return ArmyAction.ok(army, "Army advancing to " + to.name() + ".");
	}

	/**
	 * Leaving is blocked only while the pact is still taking an uncontrolled waypoint. If a pact
	 * controls it, leaving is allowed only for that pact or its allies. Otherwise leaving is
	 * refused if this pact claims the waypoint or has a positive conquest score there while it is
	 * NEUTRAL or CONTESTED.
	 */
	private static boolean mayLeave(MinecraftServer server, UUID pactId, GOTWaypoint waypoint) {
		GOTWaypointConquestState state = GOTConquestSavedData.get(server).state(waypoint);
		UUID controller = state.controllingPact().orElse(null);
		if (controller != null) return controller.equals(pactId) || allied(server, pactId, controller);
		boolean ourOccupation = (state.claimingPact().filter(pactId::equals).isPresent()
				|| state.conquestScore(pactId) > 0)
				&& (state.controlState() == GOTConquestControlState.NEUTRAL
				|| state.controlState() == GOTConquestControlState.CONTESTED);
		return !ourOccupation;
	}

	/**
	 * Entry is allowed into uncontrolled waypoints, the pact's own, an ally's, or one held by a
	 * pact it has an active war with. Any other controlled waypoint counts as neutral sovereign
	 * territory and blocks the route.
	 */
	private static boolean mayEnter(MinecraftServer server, UUID pactId, GOTWaypoint waypoint) {
		GOTWaypointConquestState state = GOTConquestSavedData.get(server).state(waypoint);
		UUID controller = state.controllingPact().orElse(null);
		if (controller == null || controller.equals(pactId)) return true;
		if (allied(server, pactId, controller)) return true;
		return GOTWarService.activeWarBetween(server, pactId, controller).isPresent();
	}

	/**
	 * True only when a recorded relation exists and its status is ALLIED; a missing relation
	 * counts as not allied.
	 */
	private static boolean allied(MinecraftServer server, UUID first, UUID second) {
		return GOTConquestSavedData.get(server).diplomaticRelation(first, second)
				.map(relation -> relation.status() == GOTDiplomaticStatus.ALLIED)
				.orElse(false);
	}

	/**
	 * Drops blank or null keys and null or non-positive values. The running total is kept in long,
	 * and the first entry that pushes it past maxTotal discards everything. For example, with a
	 * cap of 1,000,000, entries of 600,000 and 500,000 return an empty map.
	 */
	private static LinkedHashMap<String, Integer> sanitizeComposition(Map<String, Integer> composition, int maxTotal) {
		LinkedHashMap<String, Integer> clean = new LinkedHashMap<>();
		long total = 0;
		if (composition == null) return clean;
		for (Map.Entry<String, Integer> entry : composition.entrySet()) {
			if (entry.getKey() == null || entry.getKey().isBlank()) continue;
			int value = Math.max(0, entry.getValue() == null ? 0 : entry.getValue());
			if (value <= 0) continue;
			total += value;
			if (total > maxTotal) return new LinkedHashMap<>();
			clean.put(entry.getKey(), value);
		}
		return clean;
	}

	/**
	 * On failure, futureWaypoints is an empty list rather than null.
	 */
	private record RouteValidation(boolean success, String error, List<String> futureWaypoints) {
		static RouteValidation ok(List<String> route) { return new RouteValidation(true, "", route); }
		static RouteValidation fail(String error) { return new RouteValidation(false, error, List.of()); }
	}

	/**
	 * Removes the saved armies of pacts that no longer exist in pact saved data, by passing a
	 * predicate that checks whether each pact id still exists; returns whatever count the saved
	 * data reports.
	 */
	public static int cleanupMissingPlayerPacts(MinecraftServer server) {
		GOTPactSavedData pacts = GOTPactSavedData.get(server);
		return GOTConquestSavedData.get(server).clearMissingPlayerPactArmies(id -> pacts.pact(id).isPresent());
	}

	/**
	 * Shared gate for player-issued orders: requires a player in a pact who passes canManage, then
	 * loads the pact's military and army state once for the rest of the action.
	 */
	private static Context context(ServerPlayer actor) {
		if (actor == null) return Context.fail("Missing player.");
		Optional<GOTPact> pact = GOTPactService.forPlayer(actor.f_8924_, actor.m_20148_());
		if (pact.isEmpty()) return Context.fail("You are not in a Pact.");
		if (!pact.get().canManage(actor.m_20148_())) return Context.fail("Only the Pact owner/admins may manage Armies.");
		return Context.ok(pact.get(), GOTPactMilitaryService.militaryOrCreate(actor.f_8924_, pact.get().id()), armiesOrCreate(actor.f_8924_, pact.get().id()));
	}

	/**
	 * Matches the trimmed input, ignoring case, against each known template's role id or key.
	 * Exactly one match is required: if two templates share role id "archer", typing "archer" is
	 * ambiguous and the template key must be used instead.
	 */
	private static Template resolveTemplate(GOTPactMilitaryState state, String rawRole) {
		if (rawRole == null || rawRole.isBlank()) return Template.fail("Troop role is required.");
		String needle = rawRole.trim();
		List<GOTPactMilitaryState.TrainingKnowledge> matches = state.trainingKnowledge().stream()
				.filter(k -> k.template().roleId().equalsIgnoreCase(needle) || k.template().key().equalsIgnoreCase(needle))
				.toList();
		if (matches.size() != 1) return Template.fail(matches.isEmpty() ? "Unknown troop type in this Pact military roster." : "Troop role is ambiguous.");
		GOTMilitaryUnitTemplate t = matches.get(0).template();
		return Template.ok(t.key(), t.displayName());
	}

	/**
	 * Any parse failure, including a null string, maps to null, which callers report as an invalid
	 * id.
	 */
	private static UUID parseUuid(String raw) {
		try {
			return UUID.fromString(raw);
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * Result of every army command. error is empty on success, message is empty on failure, and
	 * army is null on failure and after a disband.
	 */
	public record ArmyAction(boolean success, String error, String message, GOTPactArmyState.Army army) {
		public static ArmyAction ok(GOTPactArmyState.Army a, String m) { return new ArmyAction(true, "", m, a); }
		public static ArmyAction fail(String e) { return new ArmyAction(false, e, "", null); }
	}

	/**
	 * legsCompleted and arrivals are incremented together in processMovements, so they currently
	 * hold the same value.
	 */
	public record MovementSummary(int movingArmies, int legsCompleted, int arrivals) {
	}

	/**
	 * On failure, pact, military and armies are null, so callers must check success before using
	 * them.
	 */
	private record Context(boolean success, String error, GOTPact pact, GOTPactMilitaryState military, GOTPactArmyState armies) {
		static Context ok(GOTPact p, GOTPactMilitaryState m, GOTPactArmyState a) { return new Context(true, "", p, m, a); }
		static Context fail(String e) { return new Context(false, e, null, null, null); }
	}

	/**
	 * On failure, the key and display name are empty strings; callers return before using them.
	 */
	private record Template(boolean success, String error, String templateKey, String displayName) {
		static Template ok(String k, String d) { return new Template(true, "", k, d); }
		static Template fail(String e) { return new Template(false, e, "", ""); }
	}
}
