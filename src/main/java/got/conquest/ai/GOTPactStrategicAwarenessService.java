/*
 * Gathers one pact's territory, frontier threats, claims, garrisons, armies, economy, debts, wars
 * and diplomatic relations into a single StrategicAwareness record built from saved conquest data
 * and several services. assess resolves the pact, loads its military and army state (or an empty
 * default), and derives the hostile pacts from active wars and AT_WAR relations. It then builds
 * per-waypoint territory intel, whose frontier results feed the territory summary, the frontier
 * list and the enemy proximity figures. assessAll repeats this for every pact and sorts the
 * results. Counts go through saturating helpers, and every list handed out is frozen with
 * List.copyOf.
 */
package got.conquest.ai;

import got.common.world.map.GOTWaypoint;
import got.conquest.GOTConquestControlState;
import got.conquest.GOTConquestSavedData;
import got.conquest.GOTWaypointConquestState;
import got.conquest.diplomacy.GOTDiplomaticRelationState;
import got.conquest.diplomacy.GOTDiplomaticStatus;
import got.conquest.diplomacy.GOTWarControlService;
import got.conquest.economy.GOTDebtService;
import got.conquest.economy.GOTDebtState;
import got.conquest.economy.GOTPactEconomyService;
import got.conquest.economy.GOTPactStockpileService;
import got.conquest.economy.GOTResourceFamily;
import got.conquest.military.GOTBattleService;
import got.conquest.military.GOTBattleState;
import got.conquest.military.GOTMilitaryRouteService;
import got.conquest.military.GOTPactArmyState;
import got.conquest.military.GOTPactMilitaryState;
import got.conquest.war.GOTWarService;
import got.conquest.war.GOTWarState;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

/** Builds a strategic awareness snapshot for one pact. */
public final class GOTPactStrategicAwarenessService {

	/**
	 * Not instantiable; all access is through the static methods.
	 */
	private GOTPactStrategicAwarenessService() {
	}

	/**
	 * Returns empty when server or pactId is null, or when GOTWarControlService cannot resolve the
	 * pact; otherwise it returns one complete snapshot.
	 */
	public static Optional<StrategicAwareness> assess(MinecraftServer server,
			UUID pactId) {
		if (server == null || pactId == null) {
			return Optional.empty();
		}
		GOTWarControlService.PactRef self = GOTWarControlService.pact(
				server, pactId).orElse(null);
		if (self == null) {
			return Optional.empty();
		}
		long now = server.m_129783_().m_46467_();
		GOTConquestSavedData data = GOTConquestSavedData.get(server);
		// A pact with no stored military or army state gets a fresh empty one stamped with now, so
		// every later count can be read without null checks.
		GOTPactMilitaryState military = data.military(pactId)
				.orElseGet(() -> new GOTPactMilitaryState(pactId, now));
		GOTPactArmyState armies = data.armies(pactId)
				.orElseGet(() -> new GOTPactArmyState(pactId, now));
		// Only wars that involve this pact are kept; the same list drives both the hostile set and
		// the WarIntel entries.
		List<GOTWarState> activeWars = GOTWarService.activeWars(server)
				.stream().filter(war -> war.involves(pactId)).toList();
		Set<UUID> hostilePacts = hostilePacts(data, activeWars, pactId);
		// Indexes every pact's army state by pact id so that frontier and enemy intel can look up
		// hostile armies directly; if two states share an id, the later one wins.
		Map<UUID, GOTPactArmyState> armyStates = new LinkedHashMap<>();
		for (GOTPactArmyState state : data.allArmyStates()) {
			armyStates.put(state.pactId(), state);
		}
		List<TerritoryIntel> territories = territoryIntel(server, data,
				military, armies, pactId, hostilePacts, armyStates);
		// Keeps border waypoints plus any interior waypoint at THREATENED or above; this relies on
		// the declaration order of ThreatLevel. For example, an interior waypoint with an enemy
		// army stepping toward it is listed here even though it is not a border.
		List<FrontierIntel> frontiers = territories.stream()
				.map(TerritoryIntel::frontierIntel)
				.filter(frontier -> frontier.border()
						|| frontier.threatLevel().ordinal() >= ThreatLevel.THREATENED.ordinal())
				.toList();
		int controlled = territories.size();
		int anchors = (int) territories.stream().filter(TerritoryIntel::anchor)
				.count();
		int strategicValue = territories.stream()
				.mapToInt(TerritoryIntel::strategicValue).sum();
		int borderCount = (int) territories.stream()
				.filter(TerritoryIntel::border).count();
		// Counts every controlled waypoint, border or interior, at THREATENED or UNDER_ATTACK, so
		// underAttack below is always a subset of this number.
		int threatened = (int) territories.stream()
				.map(TerritoryIntel::frontierIntel)
				.filter(frontier -> frontier.threatLevel()
						.ordinal() >= ThreatLevel.THREATENED.ordinal())
				.count();
		int underAttack = (int) territories.stream()
				.map(TerritoryIntel::frontierIntel)
				.filter(frontier -> frontier
						.threatLevel() == ThreatLevel.UNDER_ATTACK)
				.count();
		// A claim is counted whenever this pact is the claimant, whoever currently controls the
		// waypoint.
		int claims = (int) data.allWaypoints().stream()
				.filter(waypointState -> waypointState.claimingPact()
						.filter(pactId::equals).isPresent())
				.count();
		TerritorySummary territorySummary = new TerritorySummary(controlled,
				anchors, strategicValue, borderCount, threatened, underAttack,
				claims);

		// deployedStrength includes temporary garrison armies; movingArmies excludes them and
		// garrisonArmies counts only them.
		int deployedStrength = armies.armies().stream()
				.mapToInt(GOTPactArmyState.Army::totalTroops).sum();
		int movingArmies = (int) armies.armies().stream()
				.filter(a -> !a.temporaryGarrison() && a.moving()).count();
		int garrisonArmies = (int) armies.armies().stream()
				.filter(GOTPactArmyState.Army::temporaryGarrison).count();
		int totalPersonnel = addInt(military.totalPersonnelCount(),
				armies.totalTroops());
		// The cap is fixed at 125000, and remainingCap subtracts personnel plus queued trainees,
		// floored at zero. Example: 100000 personnel and 5000 queued give 20000 remaining, while
		// 100000 and 30000 give 0.
		MilitarySummary militarySummary = new MilitarySummary(totalPersonnel,
				military.availableTroopCount(), military.stationedTroopCount(),
				military.waitingReinforcementCount(), military.inTransitCount(),
				deployedStrength, armies.armyCount(), movingArmies,
				garrisonArmies, military.activeTrainingOrders(),
				military.queuedTrainingPersonnel(),
				125000,
				Math.max(0,
						125000 - Math
								.min(125000,
										addInt(totalPersonnel,
												military.queuedTrainingPersonnel()))));

		// One entry per resource family, in enum order; Map.copyOf freezes it when the summary is
		// built.
		EnumMap<GOTResourceFamily, Long> resources = new EnumMap<>(
				GOTResourceFamily.class);
		for (GOTResourceFamily family : GOTResourceFamily.values()) {
			resources.put(family,
					GOTPactStockpileService.familyTotal(server, pactId, family));
		}
		List<GOTDebtState> owed = GOTDebtService.activeDebtsOwedBy(server,
				pactId);
		List<GOTDebtState> receivable = GOTDebtService
				.activeDebtsOwedTo(server, pactId);
		// saturatedAdd skips non-positive principals and caps at Long.MAX_VALUE, so a huge or
		// negative debt cannot wrap the total.
		long owedTotal = owed.stream()
				.mapToLong(GOTDebtState::remainingPrincipal).reduce(0L,
						GOTPactStrategicAwarenessService::saturatedAdd);
		long receivableTotal = receivable.stream()
				.mapToLong(GOTDebtState::remainingPrincipal).reduce(0L,
						GOTPactStrategicAwarenessService::saturatedAdd);
		// defaultedOwed is the defaulted part of owedTotal, summed the same way.
		long defaultedOwed = owed.stream().filter(GOTDebtState::defaulted)
				.mapToLong(GOTDebtState::remainingPrincipal).reduce(0L,
						GOTPactStrategicAwarenessService::saturatedAdd);
		EconomySummary economySummary = new EconomySummary(
				GOTPactEconomyService.balance(server, pactId),
				Map.copyOf(resources), owedTotal, receivableTotal,
				owed.size(), receivable.size(), defaultedOwed,
				GOTDebtService.combinedGarnishmentPercent(server, pactId));

		// own=true exposes destination and composition; enemy armies built later hide both.
		List<ArmyIntel> ownArmies = armies.armies().stream()
				.map(army -> armyIntel(server, army, true)).toList();
		List<WarIntel> warIntel = activeWars.stream()
				.map(war -> warIntel(server, war, pactId)).toList();
		List<RelationshipIntel> relationships = relationshipIntel(server,
				data, pactId);
		// Takes the territory list so it can tell which waypoints are owned or adjacent to owned
		// ones.
		List<EnemyIntel> enemies = enemyIntel(server, pactId, hostilePacts,
				armyStates, territories);
		List<ClaimIntel> claimIntel = claimIntel(server, data, pactId);
		List<GarrisonIntel> garrisonIntel = garrisonIntel(military, armies);
		List<DebtIntel> debtIntel = debtIntel(server, pactId, owed, receivable);

		return Optional.of(new StrategicAwareness(pactId, self.name(),
				self.canonical(), now, territorySummary, economySummary,
				militarySummary, List.copyOf(territories),
				List.copyOf(frontiers), List.copyOf(claimIntel),
				List.copyOf(garrisonIntel), List.copyOf(ownArmies),
				List.copyOf(enemies), List.copyOf(warIntel),
				List.copyOf(relationships), List.copyOf(debtIntel)));
	}

	/**
	 * Pacts that assess cannot resolve are dropped. Results are sorted by name case-insensitively,
	 * with ties broken by the UUID string so the order is deterministic.
	 */
	public static List<StrategicAwareness> assessAll(MinecraftServer server) {
		if (server == null) {
			return List.of();
		}
		return GOTWarControlService.pacts(server).stream()
				.map(ref -> assess(server, ref.id()).orElse(null))
				.filter(Objects::nonNull)
				.sorted(Comparator
						.comparing(StrategicAwareness::pactName,
								String.CASE_INSENSITIVE_ORDER)
						.thenComparing(a -> a.pactId().toString()))
				.toList();
	}

	/**
	 * Unions war opponents with every AT_WAR relation partner; the set collapses duplicates and
	 * skips a null opponent. Set.copyOf does not keep insertion order, so callers that need an
	 * order sort afterwards.
	 */
	private static Set<UUID> hostilePacts(GOTConquestSavedData data,
			List<GOTWarState> activeWars, UUID pactId) {
		LinkedHashSet<UUID> hostile = new LinkedHashSet<>();
		for (GOTWarState war : activeWars) {
			UUID opponent = war.opponent(pactId);
			if (opponent != null) {
				hostile.add(opponent);
			}
		}
		for (GOTDiplomaticRelationState relation : data
				.allDiplomaticRelations()) {
			if (relation.contains(pactId)
					&& relation.status() == GOTDiplomaticStatus.AT_WAR) {
				hostile.add(relation.other(pactId));
			}
		}
		return Set.copyOf(hostile);
	}

	/**
	 * Covers only waypoints this pact controls, one TerritoryIntel each, sorted by strategic value
	 * descending and then by waypoint key.
	 */
	private static List<TerritoryIntel> territoryIntel(
			MinecraftServer server, GOTConquestSavedData data,
			GOTPactMilitaryState military, GOTPactArmyState ownArmies,
			UUID pactId, Set<UUID> hostilePacts,
			Map<UUID, GOTPactArmyState> armyStates) {
		List<TerritoryIntel> out = new ArrayList<>();
		for (GOTWaypointConquestState state : data.allWaypoints()) {
			if (state.controllingPact().filter(pactId::equals).isEmpty()) {
				continue;
			}
			GOTWaypoint waypoint = state.waypoint();
			List<GOTWaypoint> neighbours = GOTMilitaryRouteService
					.neighbours(waypoint);
			// A waypoint is a border if any neighbour is held by someone else or is uncontrolled;
			// a waypoint with no neighbours is never a border, because anyMatch on an empty stream
			// is false.
			boolean border = neighbours.stream()
					.anyMatch(neighbour -> !controlledBy(data, neighbour,
							pactId));
			FrontierIntel frontierIntel = frontierIntel(server, data, military,
					ownArmies, pactId,
					hostilePacts, armyStates, state, neighbours, border);
			out.add(new TerritoryIntel(waypoint.name(),
					waypoint.getDisplayName().getString(), state
							.strategicValue(),
					state.anchor(), state.controlState(), border,
					localGarrisonStrength(military, ownArmies,
							waypoint.name()),
					localRegularArmyStrength(ownArmies, waypoint.name()),
					frontierIntel));
		}
		// reversed() applies only to the value comparator, so keys still tie-break in ascending
		// order.
		out.sort(Comparator
				.comparingInt(TerritoryIntel::strategicValue).reversed()
				.thenComparing(TerritoryIntel::waypointKey));
		return List.copyOf(out);
	}

	/**
	 * Classifies one controlled waypoint's danger. It lists its neighbours, sums hostile
	 * non-garrison troops in three distance bands, checks for an active battle here, and picks a
	 * ThreatLevel from these results.
	 */
	private static FrontierIntel frontierIntel(MinecraftServer server,
			GOTConquestSavedData data, GOTPactMilitaryState military,
			GOTPactArmyState ownArmies, UUID pactId, Set<UUID> hostilePacts,
			Map<UUID, GOTPactArmyState> armyStates,
			GOTWaypointConquestState state, List<GOTWaypoint> neighbours,
			boolean border) {
		String waypoint = state.waypointKey();
		LinkedHashSet<String> foreignNeighbours = new LinkedHashSet<>();
		LinkedHashSet<UUID> hostileAdjacentPacts = new LinkedHashSet<>();
		ArrayList<NeighbourIntel> neighbourIntel = new ArrayList<>();
		for (GOTWaypoint neighbour : neighbours) {
			GOTWaypointConquestState neighbourState = data.state(neighbour);
			UUID controller = neighbourState.controllingPact().orElse(null);
			boolean hostile = controller != null && hostilePacts.contains(controller);
			// pactId.equals(null) is false, so uncontrolled neighbours count as foreign too.
			if (!pactId.equals(controller)) {
				foreignNeighbours.add(neighbour.name());
			}
			if (hostile) {
				hostileAdjacentPacts.add(controller);
			}
			// An uncontrolled neighbour gets an empty name; a controller the service cannot
			// resolve is shown by its UUID string.
			String controllerName = controller == null ? ""
					: GOTWarControlService.pact(server, controller)
							.map(GOTWarControlService.PactRef::name)
							.orElse(controller.toString());
			neighbourIntel.add(new NeighbourIntel(neighbour.name(),
					neighbour.getDisplayName().getString(), controller,
					controllerName,
					neighbourState.controlState(), neighbourState.strategicValue(),
					neighbourState.anchor(), hostile,
					GOTMilitaryRouteService.legMode(state.waypoint(), neighbour).name(),
					GOTMilitaryRouteService.legTravelTicks(state.waypoint(), neighbour)));
		}
		int enemyAt = 0;
		int enemyAdjacent = 0;
		int enemyApproaching = 0;
		for (UUID hostile : hostilePacts) {
			GOTPactArmyState enemyState = armyStates.get(hostile);
			if (enemyState == null) {
				continue;
			}
			// The checks run in order, so each army lands in at most one band: stationary here,
			// stationary on a neighbour, or moving with its next step here or onto a neighbour. A
			// moving army whose next step is elsewhere is ignored. Example: a stationary 300-troop
			// enemy army on a neighbour adds 300 to enemyAdjacent.
			for (GOTPactArmyState.Army army : enemyState.armies()) {
				if (army.temporaryGarrison()) {
					continue;
				}
				if (!army.moving() && waypoint.equals(army.currentWaypoint())) {
					enemyAt = addInt(enemyAt, army.totalTroops());
				} else if (!army.moving()
						&& neighbours.stream().anyMatch(
								n -> n.name().equals(army.currentWaypoint()))) {
					enemyAdjacent = addInt(enemyAdjacent, army.totalTroops());
				} else if (army.moving() && (waypoint.equals(army.nextWaypoint())
						|| neighbours.stream().anyMatch(
								n -> n.name().equals(army.nextWaypoint())))) {
					enemyApproaching = addInt(enemyApproaching, army.totalTroops());
				}
			}
		}
		// Only active battles at this waypoint in which this pact is attacker or defender count.
		boolean activeBattle = GOTBattleService.battles(server).stream()
				.filter(GOTBattleState::active)
				.anyMatch(battle -> waypoint.equals(battle.waypoint())
						&& (battle.pactId(GOTBattleState.Side.ATTACKER)
								.equals(pactId)
						|| battle.pactId(GOTBattleState.Side.DEFENDER)
								.equals(pactId)));
		// A battle gives UNDER_ATTACK. Otherwise any enemy troops in a band, or any hostile-held
		// neighbour, gives THREATENED. If neither applies, the waypoint is FRONTIER when it is a
		// border and INTERIOR otherwise. Example: a border waypoint next to a hostile-held one
		// with no armies nearby is THREATENED.
		ThreatLevel threat = activeBattle ? ThreatLevel.UNDER_ATTACK
				: enemyAt <= 0 && enemyAdjacent <= 0
						&& enemyApproaching <= 0
						&& hostileAdjacentPacts.isEmpty()
								? (border ? ThreatLevel.FRONTIER
										: ThreatLevel.INTERIOR)
								: ThreatLevel.THREATENED;
		return new FrontierIntel(waypoint, border, state.strategicValue(),
				state.anchor(), localGarrisonStrength(military, ownArmies, waypoint),
				localRegularArmyStrength(ownArmies, waypoint),
				enemyAt, enemyAdjacent, enemyApproaching,
				List.copyOf(foreignNeighbours), List.copyOf(hostileAdjacentPacts),
				List.copyOf(neighbourIntel), threat);
	}

	/**
	 * False for uncontrolled waypoints as well as for ones held by another pact.
	 */
	private static boolean controlledBy(GOTConquestSavedData data,
			GOTWaypoint waypoint, UUID pactId) {
		return data.state(waypoint).controllingPact().filter(pactId::equals).isPresent();
	}

	/**
	 * Sums stationed troops, waiting reinforcements and temporary garrison armies whose home is
	 * this waypoint. Garrisons are matched by their home, not by their current location, and
	 * missing map entries count as zero.
	 */
	private static int localGarrisonStrength(GOTPactMilitaryState military,
			GOTPactArmyState armies, String waypoint) {
		int stationed = military.stationedTroops()
				.getOrDefault(waypoint, Map.of()).values().stream()
				.mapToInt(Integer::intValue).sum();
		int waiting = military.waitingReinforcements()
				.getOrDefault(waypoint, Map.of()).values().stream()
				.mapToInt(Integer::intValue).sum();
		int temporary = armies.armies().stream()
				.filter(GOTPactArmyState.Army::temporaryGarrison)
				.filter(army -> waypoint
						.equals(army.garrisonHomeWaypoint()))
				.mapToInt(GOTPactArmyState.Army::totalTroops).sum();
		return addInt(addInt(stationed, waiting), temporary);
	}

	/**
	 * Only non-garrison armies that are standing still at this waypoint count; moving armies
	 * passing through are excluded.
	 */
	private static int localRegularArmyStrength(
			GOTPactArmyState armies, String waypoint) {
		return armies.armies().stream()
				.filter(army -> !army.temporaryGarrison() && !army.moving())
				.filter(army -> waypoint.equals(army.currentWaypoint()))
				.mapToInt(GOTPactArmyState.Army::totalTroops).sum();
	}

	/**
	 * With own=false the destination becomes an empty string and the composition an empty map, so
	 * enemy entries reveal only position, next step, strength and engagement.
	 */
	private static ArmyIntel armyIntel(MinecraftServer server,
			GOTPactArmyState.Army army, boolean own) {
		return new ArmyIntel(army.id(), army.name(), army.currentWaypoint(),
				army.totalTroops(), army.moving(), army.nextWaypoint(),
				own ? army.destination() : "", army.temporaryGarrison(),
				GOTBattleService.isArmyEngaged(server, army.id()),
				own ? Map.copyOf(army.composition()) : Map.of());
	}

	private static List<EnemyIntel> enemyIntel(MinecraftServer server,
			UUID pactId, Set<UUID> hostilePacts,
			Map<UUID, GOTPactArmyState> armyStates, List<TerritoryIntel> territories) {
		// Holds every owned waypoint key plus every foreign neighbour key, which marks the zone
		// used to measure enemy proximity.
		Set<String> frontierAndOwned = new LinkedHashSet<>();
		for (TerritoryIntel territory : territories) {
			frontierAndOwned.add(territory.waypointKey());
			frontierAndOwned.addAll(territory.frontierIntel().foreignNeighbours());
		}
		List<EnemyIntel> out = new ArrayList<>();
		for (UUID hostile : hostilePacts) {
			// An unresolved hostile pact still gets an entry, named by its UUID string and marked
			// non-canonical.
			GOTWarControlService.PactRef ref = GOTWarControlService
					.pact(server, hostile)
					.orElse(new GOTWarControlService.PactRef(hostile,
							hostile.toString(), false));
			GOTPactArmyState state = armyStates.get(hostile);
			List<ArmyIntel> armies = state == null ? List.of()
					: state.armies().stream()
							.filter(army -> !army.temporaryGarrison())
							.map(army -> armyIntel(server, army, false))
							.toList();
			int deployed = armies.stream().mapToInt(ArmyIntel::strength).sum();
			// An army counts as near if either its current or its next waypoint is in the zone.
			// Example: an army of 200 at a distant waypoint whose next step is an owned neighbour
			// adds 200.
			int nearFrontier = armies.stream().filter(a -> frontierAndOwned
					.contains(a.currentWaypoint())
					|| frontierAndOwned.contains(a.nextWaypoint()))
					.mapToInt(ArmyIntel::strength).sum();
			out.add(new EnemyIntel(hostile, ref.name(), deployed,
					nearFrontier, armies.size(), armies));
		}
		// The closest threats come first: highest near-frontier strength, then pact name
		// case-insensitively.
		out.sort(Comparator.comparingInt(EnemyIntel::nearFrontierStrength).reversed()
				.thenComparing(EnemyIntel::pactName,
						String.CASE_INSENSITIVE_ORDER));
		return List.copyOf(out);
	}

	private static WarIntel warIntel(MinecraftServer server,
			GOTWarState war, UUID pactId) {
		UUID opponent = war.opponent(pactId);
		GOTWarControlService.PactRef ref = GOTWarControlService
				.pact(server, opponent)
				.orElse(new GOTWarControlService.PactRef(opponent,
						String.valueOf(opponent), false));
		// Any pact that is not the recorded attacker is treated as the defender, and the casualty
		// fields are swapped to match. Example: as defender, ownCasualties reads
		// defenderCasualties.
		boolean attacker = pactId.equals(war.attackerPactId());
		long ownCasualties = attacker ? war.attackerCasualties()
				: war.defenderCasualties();
		long enemyCasualties = attacker ? war.defenderCasualties()
				: war.attackerCasualties();
		return new WarIntel(war.id(), opponent, ref.name(), attacker,
				war.goal().name(), war.targetWaypoint().orElse(""),
				war.scoreFor(pactId), ownCasualties, enemyCasualties,
				war.startedGameTime(), war.peaceOfferFrom().orElse(null));
	}

	/**
	 * Lists waypoints claimed by this pact along with their current controller and this pact's
	 * conquest score there, sorted by strategic value descending and then by key.
	 */
	private static List<ClaimIntel> claimIntel(MinecraftServer server,
			GOTConquestSavedData data, UUID pactId) {
		List<ClaimIntel> out = new ArrayList<>();
		for (GOTWaypointConquestState state : data.allWaypoints()) {
			if (state.claimingPact().filter(pactId::equals).isEmpty()) {
				continue;
			}
			UUID controller = state.controllingPact().orElse(null);
			String controllerName = controller == null ? ""
					: GOTWarControlService.pact(server, controller)
							.map(GOTWarControlService.PactRef::name)
							.orElse(controller.toString());
			out.add(new ClaimIntel(state.waypointKey(),
					state.waypoint().getDisplayName().getString(),
					state.strategicValue(), state.anchor(),
					state.controlState(), controller, controllerName,
					state.conquestScore(pactId)));
		}
		out.sort(Comparator
				.comparingInt(ClaimIntel::strategicValue).reversed()
				.thenComparing(ClaimIntel::waypointKey));
		return List.copyOf(out);
	}

	/**
	 * Sites are the union of stationed keys, reinforcement keys and temporary garrison homes; a
	 * site whose total sums to zero is left out.
	 */
	private static List<GarrisonIntel> garrisonIntel(
			GOTPactMilitaryState military, GOTPactArmyState armies) {
		LinkedHashSet<String> sites = new LinkedHashSet<>();
		sites.addAll(military.stationedTroops().keySet());
		sites.addAll(military.waitingReinforcements().keySet());
		armies.armies().stream().filter(GOTPactArmyState.Army::temporaryGarrison)
				.map(GOTPactArmyState.Army::garrisonHomeWaypoint).forEach(sites::add);
		List<GarrisonIntel> out = new ArrayList<>();
		for (String site : sites) {
			int stationed = military.stationedTroops().getOrDefault(site, Map.of())
					.values().stream().mapToInt(Integer::intValue).sum();
			int waiting = military.waitingReinforcements().getOrDefault(site, Map.of())
					.values().stream().mapToInt(Integer::intValue).sum();
			int battle = armies.armies().stream()
					.filter(GOTPactArmyState.Army::temporaryGarrison)
					.filter(army -> site.equals(army.garrisonHomeWaypoint()))
					.mapToInt(GOTPactArmyState.Army::totalTroops).sum();
			// total matches what localGarrisonStrength computes for the same site, using the same
			// saturating sum.
			int total = addInt(addInt(stationed, waiting), battle);
			if (total > 0) {
				out.add(new GarrisonIntel(site, stationed, waiting, battle, total));
			}
		}
		out.sort(Comparator.comparingInt(GarrisonIntel::total).reversed()
				.thenComparing(GarrisonIntel::waypointKey));
		return List.copyOf(out);
	}

	/**
	 * An owed debt names the creditor and a receivable names the debtor, so otherPactId always
	 * points at the counterparty.
	 */
	private static List<DebtIntel> debtIntel(MinecraftServer server, UUID pactId,
			List<GOTDebtState> owed, List<GOTDebtState> receivable) {
		List<DebtIntel> out = new ArrayList<>();
		for (GOTDebtState debt : owed) {
			UUID other = debt.creditorPactId();
			String name = GOTWarControlService.pact(server, other)
					.map(GOTWarControlService.PactRef::name).orElse(other.toString());
			out.add(new DebtIntel(debt.id(), other, name, DebtDirection.OWED,
					debt.remainingPrincipal(), debt.defaulted(),
					debt.missedPaymentDays(), debt.sourceWarId().orElse(null)));
		}
		for (GOTDebtState debt : receivable) {
			UUID other = debt.debtorPactId();
			String name = GOTWarControlService.pact(server, other)
					.map(GOTWarControlService.PactRef::name).orElse(other.toString());
			out.add(new DebtIntel(debt.id(), other, name, DebtDirection.RECEIVABLE,
					debt.remainingPrincipal(), debt.defaulted(),
					debt.missedPaymentDays(), debt.sourceWarId().orElse(null)));
		}
		// OWED entries sort before RECEIVABLE through an explicit 0/1 key rather than enum order,
		// then by remaining principal descending within each group.
		out.sort(Comparator
				.comparingInt((DebtIntel debt) -> debt.direction() == DebtDirection.OWED
						? 0 : 1)
				.thenComparing(Comparator
						.comparingLong(DebtIntel::remainingPrincipal).reversed()));
		return List.copyOf(out);
	}

	/**
	 * Includes every relation that involves this pact, not only wars. Opinion, trust, fear and
	 * communication are read from this pact toward the other one.
	 */
	private static List<RelationshipIntel> relationshipIntel(
			MinecraftServer server, GOTConquestSavedData data, UUID pactId) {
		List<RelationshipIntel> out = new ArrayList<>();
		for (GOTDiplomaticRelationState relation : data
				.allDiplomaticRelations()) {
			if (!relation.contains(pactId)) {
				continue;
			}
			UUID other = relation.other(pactId);
			GOTWarControlService.PactRef ref = GOTWarControlService
					.pact(server, other)
					.orElse(new GOTWarControlService.PactRef(other,
							other.toString(), false));
			out.add(new RelationshipIntel(other, ref.name(),
					relation.status(), relation.opinion(pactId, other),
					relation.trust(pactId, other), relation.fear(pactId, other),
					relation.communication(pactId, other).name(),
					relation.tradeAgreement(), relation.nonAggressionPact(),
					relation.truceUntilGameTime()));
		}
		out.sort(Comparator.comparing(RelationshipIntel::pactName,
				String.CASE_INSENSITIVE_ORDER));
		return List.copyOf(out);
	}

	/**
	 * Negative inputs are treated as zero and the sum is taken in long, then capped. Examples:
	 * Integer.MAX_VALUE + 5 gives Integer.MAX_VALUE, and -3 + 4 gives 4.
	 */
	private static int addInt(int first, int second) {
		long total = (long) Math.max(0, first) + Math.max(0, second);
		return total > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) total;
	}

	/**
	 * A non-positive second value is ignored and first is floored at zero; otherwise the sum is
	 * capped. Example: (Long.MAX_VALUE - 10) + 20 gives Long.MAX_VALUE.
	 */
	private static long saturatedAdd(long first, long second) {
		if (second <= 0L) {
			return Math.max(0L, first);
		}
		return Long.MAX_VALUE - first < second ? Long.MAX_VALUE : first + second;
	}

	/**
	 * The full snapshot returned by assess; observedGameTime is the now value captured at the
	 * start of assess.
	 */
	public record StrategicAwareness(UUID pactId, String pactName,
			boolean canonical, long observedGameTime,
			TerritorySummary territory, EconomySummary economy,
			MilitarySummary military, List<TerritoryIntel> territories,
			List<FrontierIntel> frontiers, List<ClaimIntel> claims,
			List<GarrisonIntel> garrisons, List<ArmyIntel> ownArmies,
			List<EnemyIntel> enemies, List<WarIntel> wars,
			List<RelationshipIntel> relationships,
			List<DebtIntel> debts) {
	}

	/**
	 * threatenedBorders and bordersUnderAttack count interior waypoints as well as border ones.
	 */
	public record TerritorySummary(int controlledWaypoints, int anchorWaypoints,
			int totalStrategicValue, int borderWaypoints,
			int threatenedBorders, int bordersUnderAttack, int activeClaims) {
	}

	public record EconomySummary(long treasury,
			Map<GOTResourceFamily, Long> resources, long debtOwed,
			long debtReceivable, int creditorCount, int debtorCount,
			long defaultedDebtOwed, int garnishmentPercent) {
	}

	/**
	 * totalPersonnel is military personnel plus all army troops; militaryCap is the fixed 125000
	 * and remainingCap is that cap minus personnel and queued trainees.
	 */
	public record MilitarySummary(int totalPersonnel,
			int availableReserve, int stationed, int waitingReinforcements,
			int inTransit, int deployedArmyStrength, int armyCount,
			int movingArmies, int temporaryGarrisons,
			int activeTrainingOrders, int queuedTrainingPersonnel, int militaryCap,
			int remainingCap) {
	}

	/**
	 * garrisonStrength and regularArmyStrength equal the same fields in frontierIntel, since both
	 * are computed from the same inputs.
	 */
	public record TerritoryIntel(String waypointKey,
			String displayName, int strategicValue, boolean anchor,
			GOTConquestControlState controlState, boolean border,
			int garrisonStrength, int regularArmyStrength,
			FrontierIntel frontierIntel) {
	}

	public record FrontierIntel(String waypointKey, boolean border,
			int strategicValue, boolean anchor, int garrisonStrength,
			int regularArmyStrength, int enemyAtWaypointStrength,
			int enemyAdjacentStrength, int enemyApproachingStrength,
			List<String> foreignNeighbours, List<UUID> hostileAdjacentPacts,
			List<NeighbourIntel> neighbours,
			ThreatLevel threatLevel) {
	}

	/**
	 * controllingPactId is null and controllingPactName empty when the neighbour is uncontrolled;
	 * legMode is the enum name from the route service.
	 */
	public record NeighbourIntel(String waypointKey, String displayName,
			UUID controllingPactId, String controllingPactName,
			GOTConquestControlState controlState, int strategicValue,
			boolean anchor, boolean hostile, String legMode,
			long legTravelTicks) {
	}

	/**
	 * Declaration order is significant: the filters in assess compare ordinals against THREATENED.
	 */
	public enum ThreatLevel {
		INTERIOR, FRONTIER, THREATENED, UNDER_ATTACK
	}

	public record ClaimIntel(String waypointKey, String displayName,
			int strategicValue, boolean anchor,
			GOTConquestControlState controlState, UUID controllingPactId,
			String controllingPactName, int conquestScore) {
	}

	/**
	 * battleGarrison sums temporary garrison armies whose home is this waypoint.
	 */
	public record GarrisonIntel(String waypointKey, int stationed,
			int waitingReinforcements, int battleGarrison, int total) {
	}

	/**
	 * For enemy armies, destination is an empty string and composition an empty map.
	 */
	public record ArmyIntel(UUID armyId, String name, String currentWaypoint,
			int strength, boolean moving, String nextWaypoint,
			String destination, boolean temporaryGarrison, boolean engaged,
			Map<String, Integer> composition) {
	}

	public record EnemyIntel(UUID pactId, String pactName,
			int knownDeployedStrength, int nearFrontierStrength,
			int knownArmyCount, List<ArmyIntel> knownArmies) {
	}

	/**
	 * targetWaypoint is empty when the war has none, and peaceOfferFrom is null when no offer is
	 * pending.
	 */
	public record WarIntel(UUID warId, UUID opponentPactId,
			String opponentName, boolean attacker, String goal,
			String targetWaypoint, int warScore, long ownCasualties,
			long enemyCasualties, long startedGameTime, UUID peaceOfferFrom) {
	}

	public enum DebtDirection { OWED, RECEIVABLE }

	/**
	 * sourceWarId is null when the debt did not come from a war.
	 */
	public record DebtIntel(UUID debtId, UUID otherPactId, String otherPactName,
			DebtDirection direction, long remainingPrincipal, boolean defaulted,
			int missedPaymentDays, UUID sourceWarId) {
	}

	public record RelationshipIntel(UUID pactId, String pactName,
			GOTDiplomaticStatus status, int opinion, int trust, int fear,
			String communication, boolean tradeAgreement,
			boolean nonAggressionPact, long truceUntilGameTime) {
	}
}
