/*
 * Holds all conquest state as keyed maps in one world-saved store. get loads the store or creates
 * it, then seeds the canonical Pacts and their records on every load. Mutators look up a record,
 * creating it when missing, change it in place and then mark the store dirty. Read accessors hand
 * out live records and collections, so changes made through them are saved only once something
 * else marks the store. Saving writes each map as a list of tags, and load rebuilds the maps from
 * those lists.
 */
package got.conquest;

import got.common.world.map.GOTWaypoint;
import got.conquest.diplomacy.GOTDiplomaticRelationState;
import got.conquest.diplomacy.GOTDiplomaticStatus;
import got.conquest.economy.GOTCanonicalEconomySeeds;
import got.conquest.economy.GOTCanonicalWorkforceSeeds;
import got.conquest.economy.GOTDebtState;
import got.conquest.economy.GOTPactStockpileState;
import got.conquest.economy.GOTPactTreasuryState;
import got.conquest.economy.GOTPactWorkforceState;
import got.conquest.military.GOTBattleState;
import got.conquest.military.GOTCanonicalMilitarySeeds;
import got.conquest.military.GOTPactArmyState;
import got.conquest.military.GOTPactMilitaryState;
import got.conquest.pact.GOTCanonicalPactDefinition;
import got.conquest.pact.GOTCanonicalPactState;
import got.conquest.pact.GOTCanonicalPacts;
import got.conquest.war.GOTWarState;

import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * The conquest store, saved with the world: waypoint control, canonical Pacts, diplomacy, wars, battles,
 * military and armies, treasuries, debts, stockpiles and workforces. State objects are changed in place
 * and every change marks the store dirty.
 */
public final class GOTConquestSavedData extends SavedData {
	/**
	 * The name the store is kept under in the overworld's data storage.
	 */
	private static final String NAME = "got_conquest";

	/**
	 * Pre-filled by the constructor with an entry for every waypoint, so lookups by a non-null
	 * waypoint never miss.
	 */
	private final EnumMap<GOTWaypoint, GOTWaypointConquestState> waypoints = new EnumMap<>(GOTWaypoint.class);
	/**
	 * Insertion-ordered maps keep the save order stable and decide which entry a first-match scan
	 * finds.
	 */
	private final Map<UUID, GOTCanonicalPactState> canonicalPacts = new LinkedHashMap<>();
	/**
	 * Keyed by the string from GOTDiplomaticRelationState.key, which load must reproduce through
	 * state.key().
	 */
	private final Map<String, GOTDiplomaticRelationState> relations = new LinkedHashMap<>();
	private final Map<UUID, GOTWarState> wars = new LinkedHashMap<>();
	private final Map<UUID, GOTBattleState> battles = new LinkedHashMap<>();
	private final Map<UUID, GOTPactMilitaryState> military = new LinkedHashMap<>();
	private final Map<UUID, GOTPactArmyState> armies = new LinkedHashMap<>();
	private final Map<UUID, GOTPactTreasuryState> treasuries = new LinkedHashMap<>();
	private final Map<UUID, GOTDebtState> debts = new LinkedHashMap<>();
	private final Map<UUID, GOTPactStockpileState> stockpiles = new LinkedHashMap<>();
	private final Map<UUID, GOTPactWorkforceState> workforces = new LinkedHashMap<>();

	/**
	 * Every waypoint gets a fresh state; load then overwrites only those it finds in the tag.
	 */
	public GOTConquestSavedData() {
		for (GOTWaypoint waypoint : GOTWaypoint.values()) waypoints.put(waypoint, new GOTWaypointConquestState(waypoint));
	}

	public static GOTConquestSavedData get(MinecraftServer server) {
		// Game time of the overworld, used as the creation and seeding time for anything seeding
		// adds.
		long now = server.m_129783_().m_46467_();
		// The first function builds the store from a saved tag, the second builds an empty one.
		// Both seed, so canonical records are topped up after every load, not only on creation.
		return server.m_129783_().m_8895_().m_164861_(tag -> {
			GOTConquestSavedData data = load(tag);
			data.seedCanonical(now);
			return data;
		}, () -> {
			GOTConquestSavedData data = new GOTConquestSavedData();
			data.seedCanonical(now);
			return data;
		}, NAME);
	}

	/** The canonical Pacts, their treasuries, workforces, forces and relations; each seed runs once per version. */
	private void seedCanonical(long now) {
		List<GOTCanonicalPactDefinition> definitions = GOTCanonicalPacts.definitions();
		for (GOTCanonicalPactDefinition definition : definitions) {
			UUID id = definition.id();
			// putIfAbsent keeps a saved Pact state; the definition's name only applies when the
			// Pact is first added.
			canonicalPacts.putIfAbsent(id, new GOTCanonicalPactState(id, definition.name(), true));
			GOTCanonicalEconomySeeds.byPactId(id).ifPresent(seed ->
					treasuries.computeIfAbsent(id, k -> new GOTPactTreasuryState(id, seed.startingTreasury())));
			GOTCanonicalWorkforceSeeds.byPactId(id).ifPresent(seed ->
					workforce(id, now).seedPools(seed.pools(), GOTCanonicalWorkforceSeeds.DEFINITION_VERSION, now));
			GOTCanonicalMilitarySeeds.PactSeed forces = GOTCanonicalMilitarySeeds.forPact(id);
			if (forces != null) {
				// Creates the military record when missing, then seeds forces and places them at
				// muster sites, each with its own version number.
				GOTPactMilitaryState state = military(id, now);
				state.seedCanonicalForces(forces.units(), GOTCanonicalMilitarySeeds.DEFINITION_VERSION, now);
				state.localizeCanonicalAvailable(GOTCanonicalMilitarySeeds.musterSites(forces),
						GOTCanonicalMilitarySeeds.LOCALIZATION_VERSION, now);
			}
		}
		for (int i = 0; i < definitions.size(); i++) {
			// Covers each unordered pair once: 4 definitions give 6 relations, and diplomacy only
			// creates the ones not yet stored.
			for (int j = i + 1; j < definitions.size(); j++) diplomacy(definitions.get(i).id(), definitions.get(j).id());
		}
		// Marked dirty unconditionally, so each load is followed by a save.
		m_77762_();
	}

	// Waypoints

	public GOTWaypointConquestState state(GOTWaypoint waypoint) {
		// Returns the live state; changing it directly skips the timestamp and dirty mark that the
		// setters below apply.
		return waypoints.get(waypoint);
	}

	public Collection<GOTWaypointConquestState> allWaypoints() {
		return waypoints.values();
	}

	public void setClaimingPact(GOTWaypoint waypoint, UUID pactId, long now) {
		waypointChanged(waypoint, now).setClaimingPact(pactId);
	}

	public void setConquestScore(GOTWaypoint waypoint, UUID pactId, int score, long now) {
		waypointChanged(waypoint, now).setConquestScore(pactId, score);
	}

	public void clearConquestScore(GOTWaypoint waypoint, UUID pactId, long now) {
		waypointChanged(waypoint, now).clearConquestScore(pactId);
	}

	public void setControlState(GOTWaypoint waypoint, GOTConquestControlState controlState, long now) {
		waypointChanged(waypoint, now).setControlState(controlState);
	}

	public void setControllingPact(GOTWaypoint waypoint, UUID pactId, long now) {
		waypointChanged(waypoint, now).setControllingPact(pactId);
	}

	/**
	 * Stamps the update time and marks dirty before the caller's change runs. The change happens
	 * in the same call, so it is still saved.
	 */
	private GOTWaypointConquestState waypointChanged(GOTWaypoint waypoint, long now) {
		GOTWaypointConquestState state = waypoints.get(waypoint);
		state.lastUpdatedGameTime = now;
		m_77762_();
		return state;
	}

	// Canonical Pacts

	public Optional<GOTCanonicalPactState> canonicalPact(UUID pactId) {
		// A null id yields empty rather than a map lookup.
		return Optional.ofNullable(pactId == null ? null : canonicalPacts.get(pactId));
	}

	public Collection<GOTCanonicalPactState> allCanonicalPacts() {
		return canonicalPacts.values();
	}

	// Diplomacy

	public Optional<GOTDiplomaticRelationState> diplomaticRelation(UUID first, UUID second) {
		if (first == null || second == null) return Optional.empty();
		return Optional.ofNullable(relations.get(GOTDiplomaticRelationState.key(first, second)));
	}

	public GOTDiplomaticRelationState diplomacy(UUID first, UUID second) {
		// Marks dirty only when a new relation is created, so finding an existing one changes
		// nothing.
		return relations.computeIfAbsent(GOTDiplomaticRelationState.key(first, second), k -> {
			m_77762_();
			return new GOTDiplomaticRelationState(first, second);
		});
	}

	public Collection<GOTDiplomaticRelationState> allDiplomaticRelations() {
		return relations.values();
	}

	public void setDiplomaticStatus(UUID first, UUID second, GOTDiplomaticStatus status, long now) {
		// Creates the relation when missing, so setting a status on an unknown pair records it.
		diplomacy(first, second).setStatus(status);
		m_77762_();
	}

	public void setDiplomaticOpinion(UUID from, UUID to, int value, long now) {
		// from is passed both to pick the pair and to pick the side whose opinion changes; trust
		// and fear below follow the same rule.
		diplomacy(from, to).setOpinion(from, value);
		m_77762_();
	}

	public void setDiplomaticTrust(UUID from, UUID to, int value, long now) {
		diplomacy(from, to).setTrust(from, value);
		m_77762_();
	}

	public void setDiplomaticFear(UUID from, UUID to, int value, long now) {
		diplomacy(from, to).setFear(from, value);
		m_77762_();
	}

	public void setTruceUntil(UUID first, UUID second, long untilGameTime, long now) {
		diplomacy(first, second).setTruceUntilGameTime(untilGameTime);
		m_77762_();
	}

	public void setTradeOfferFrom(UUID first, UUID second, UUID from, long now) {
		diplomacy(first, second).setTradeOfferFrom(from);
		m_77762_();
	}

	public void setNonAggressionOfferFrom(UUID first, UUID second, UUID from, long now) {
		diplomacy(first, second).setNonAggressionOfferFrom(from);
		m_77762_();
	}

	public void setAllianceOfferFrom(UUID first, UUID second, UUID from, long now) {
		diplomacy(first, second).setAllianceOfferFrom(from);
		m_77762_();
	}

	public void setTradeAgreement(UUID first, UUID second, boolean value, long now) {
		diplomacy(first, second).setTradeAgreement(value);
		m_77762_();
	}

	public void setNonAggressionPact(UUID first, UUID second, boolean value, long now) {
		diplomacy(first, second).setNonAggressionPact(value);
		m_77762_();
	}

	// Wars

	public Collection<GOTWarState> allWars() {
		return wars.values();
	}

	public Optional<GOTWarState> war(UUID warId) {
		return Optional.ofNullable(wars.get(warId));
	}

	public Optional<GOTWarState> activeWarBetween(UUID first, UUID second) {
		// Linear scan in insertion order: returns the earliest added war that is active and
		// involves both pacts. A pact paired with itself never matches.
		return wars.values().stream()
				.filter(w -> w.active() && w.involves(first) && w.involves(second) && !first.equals(second))
				.findFirst();
	}

	public void addWar(GOTWarState war) {
		// A war with an existing id replaces the stored one.
		wars.put(war.id(), war);
		m_77762_();
	}

	public void warChanged(UUID warId) {
		// Wars are changed in place by callers; this call is what gets those changes saved.
		m_77762_();
	}

	// Battles

	public Collection<GOTBattleState> allBattles() {
		return battles.values();
	}

	public Optional<GOTBattleState> battle(UUID battleId) {
		return Optional.ofNullable(battles.get(battleId));
	}

	public void addBattle(GOTBattleState battle) {
		battles.put(battle.id(), battle);
		m_77762_();
	}

	public void battleChanged(UUID battleId) {
		m_77762_();
	}

	// Military

	public Optional<GOTPactMilitaryState> military(UUID pactId) {
		return Optional.ofNullable(military.get(pactId));
	}

	/**
	 * Unlike the Optional overload, this one creates and stores an empty record for an unknown
	 * Pact.
	 */
	public GOTPactMilitaryState military(UUID pactId, long now) {
		return military.computeIfAbsent(pactId, id -> {
			m_77762_();
			return new GOTPactMilitaryState(id, now);
		});
	}

	public Collection<GOTPactMilitaryState> allMilitaryStates() {
		return military.values();
	}

	/**
	 * Creates the record when missing and marks dirty whatever the change returns. A cancel or
	 * advance for an unknown Pact therefore leaves an empty record behind.
	 */
	private <T> T changedMilitary(UUID pactId, long now, Function<GOTPactMilitaryState, T> change) {
		T result = change.apply(military(pactId, now));
		m_77762_();
		return result;
	}

	public void enrollHiredSoldier(UUID pactId, GOTPactMilitaryState.HiredSoldier soldier, long now) {
		changedMilitary(pactId, now, s -> s.enrollHired(soldier, now));
	}

	public int removeHiredSoldierEverywhere(UUID entityId, long now) {
		int removed = 0;
		// Counts the Pact records that held the entity; the result exceeds 1 only if several did.
		for (GOTPactMilitaryState state : military.values()) if (state.removeHired(entityId, now)) removed++;
		if (removed > 0) m_77762_();
		return removed;
	}

	public int removeHiredSoldiersOwnedBy(UUID pactId, UUID ownerId, long now) {
		GOTPactMilitaryState state = military.get(pactId);
		// Looks up without creating, so an unknown Pact returns 0 and adds nothing.
		if (state == null) return 0;
		int removed = state.removeHiredOwnedBy(ownerId, now);
		if (removed > 0) m_77762_();
		return removed;
	}

	public GOTPactMilitaryState.TrainingOrder queueMilitaryTraining(UUID pactId, String templateKey, int quantity, String site, long now) {
		return changedMilitary(pactId, now, s -> s.queue(templateKey, quantity, site, now));
	}

	public boolean cancelMilitaryTraining(UUID pactId, UUID orderId, long now) {
		return changedMilitary(pactId, now, s -> s.cancel(orderId, now));
	}

	/** Takes the troops off the origin and starts them on the route; null when they are no longer there. */
	public GOTPactMilitaryState.MovementOrder beginMilitaryMovement(UUID pactId, String origin, List<String> route,
			List<Long> legTicks, Map<String, Integer> composition, long now) {
		// Movement starts only if the troops were removed from the origin. On failure it returns
		// null, but the store is still marked dirty.
		return changedMilitary(pactId, now, s -> s.removeMovable(origin, composition, now)
				? s.beginMovement(route, legTicks, composition, now) : null);
	}

	public boolean advanceMilitaryMovement(UUID pactId, UUID orderId, long scheduledArrival, long now) {
		// An unknown order id counts as not advanced.
		return changedMilitary(pactId, now, s -> s.movement(orderId).map(o -> o.advanceOne(scheduledArrival)).orElse(false));
	}

	public boolean deliverMilitaryMovement(UUID pactId, UUID orderId, long now) {
		return changedMilitary(pactId, now, s -> s.movement(orderId).map(o -> {
			// Arrival is applied first, then the order's delivered flag is reported.
			s.arriveMovement(o, now);
			return o.delivered();
		}).orElse(false));
	}

	public void pruneMilitaryMovementHistory(UUID pactId, int keep, long now) {
		// Returns null only because the helper needs a function result.
		changedMilitary(pactId, now, s -> { s.pruneCompletedMovements(keep, now); return null; });
	}

	public void setMilitaryTrainingClock(UUID pactId, long clock, long now) {
		changedMilitary(pactId, now, s -> { s.setTrainingClock(clock); return null; });
	}

	public void setMilitaryTrainingSiteClock(UUID pactId, String templateKey, String site, long clock, long now) {
		changedMilitary(pactId, now, s -> { s.setTrainingSiteClock(templateKey, site, clock); return null; });
	}

	public void blockMilitaryTraining(UUID pactId, UUID orderId, String reason, long gameTime) {
		changedMilitary(pactId, gameTime, s -> { s.order(orderId).ifPresent(o -> o.block(reason, gameTime)); return null; });
	}

	public void markMilitaryTrainingResourcesReserved(UUID pactId, UUID orderId, long now) {
		changedMilitary(pactId, now, s -> { s.order(orderId).ifPresent(o -> o.markResourcesReserved(now)); return null; });
	}

	/** One recruit of the order is done and waits at the order's site. */
	public void completeMilitaryRecruit(UUID pactId, UUID orderId, String templateKey, long work, long gameTime) {
		// For an existing order: spends the given work, counts one recruit done, and adds exactly
		// 1 waiting reinforcement of templateKey at the order's site. An unknown order changes
		// nothing, though the store is still marked.
		changedMilitary(pactId, gameTime, s -> {
			s.order(orderId).ifPresent(o -> {
				o.consumeWork(work);
				o.completeOne(gameTime);
				s.addWaitingReinforcement(o.site(), templateKey, 1, gameTime);
			});
			return null;
		});
	}

	public void pruneMilitaryTrainingHistory(UUID pactId, int keep, long now) {
		changedMilitary(pactId, now, s -> { s.pruneCompletedOrders(keep, now); return null; });
	}

	public boolean removeMilitaryMovable(UUID pactId, String site, Map<String, Integer> composition, long now) {
		return changedMilitary(pactId, now, s -> s.removeMovable(site, composition, now));
	}

	public void addStationedMilitaryTroops(UUID pactId, String site, Map<String, Integer> composition, long now) {
		changedMilitary(pactId, now, s -> {
			// Adds each composition entry separately: a map of 3 archers and 2 spearmen makes two
			// stationing calls.
			composition.forEach((key, count) -> s.addStationed(site, key, count, now));
			return null;
		});
	}

	public void addCapturedMilitaryTroops(UUID capturedPactId, UUID captorPactId, Map<String, Integer> prisoners, long now) {
		// The captured Pact's record is the one changed; the captor is only noted in it.
		changedMilitary(capturedPactId, now, s -> { s.addCaptured(captorPactId, prisoners, now); return null; });
	}

	/** Drops the records of player Pacts that no longer exist; canonical Pacts are kept. */
	public int clearMissingPlayerPactMilitary(Predicate<UUID> pactExists) {
		return clearMissing(military, pactExists);
	}

	// Armies

	public Optional<GOTPactArmyState> armies(UUID pactId) {
		return Optional.ofNullable(armies.get(pactId));
	}

	public GOTPactArmyState armies(UUID pactId, long now) {
		return armies.computeIfAbsent(pactId, id -> {
			m_77762_();
			return new GOTPactArmyState(id, now);
		});
	}

	public Collection<GOTPactArmyState> allArmyStates() {
		return armies.values();
	}

	public GOTPactArmyState.Army createArmy(UUID pactId, String name, String waypoint, Map<String, Integer> composition, long now) {
		GOTPactArmyState.Army army = armies(pactId, now).createArmy(name, waypoint, composition, now);
		m_77762_();
		return army;
	}

	public boolean removeArmy(UUID pactId, UUID armyId, long now) {
		GOTPactArmyState state = armies.get(pactId);
		// An unknown Pact returns false without creating an army record.
		boolean removed = state != null && state.removeArmy(armyId, now);
		if (removed) m_77762_();
		return removed;
	}

	public void armyChanged(UUID pactId, long now) {
		// Creates the army record when missing before stamping it.
		armies(pactId, now).changed(now);
		m_77762_();
	}

	public int clearMissingPlayerPactArmies(Predicate<UUID> pactExists) {
		return clearMissing(armies, pactExists);
	}

	// Treasuries and debts

	public Optional<GOTPactTreasuryState> treasury(UUID pactId) {
		return Optional.ofNullable(treasuries.get(pactId));
	}

	private GOTPactTreasuryState treasuryOrCreate(UUID pactId) {
		// New treasuries start at 0 and do not mark dirty on their own; every caller marks after
		// using it.
		return treasuries.computeIfAbsent(pactId, id -> new GOTPactTreasuryState(id, 0L));
	}

	public Collection<GOTPactTreasuryState> allTreasuries() {
		return treasuries.values();
	}

	public void treasuryChanged(UUID pactId) {
		m_77762_();
	}

	public void depositTreasury(UUID pactId, long amount, long now) {
		treasuryOrCreate(pactId).depositFromPlayer(amount);
		m_77762_();
	}

	public boolean spendTreasury(UUID pactId, long amount, long now) {
		GOTPactTreasuryState treasury = treasuries.get(pactId);
		// Without a treasury only an amount of 0 counts as spent, and that also marks the store
		// dirty.
		boolean spent = treasury != null ? treasury.spend(amount) : amount == 0L;
		if (spent) m_77762_();
		return spent;
	}

	/** Pays as much of the amount as the payer holds; returns what moved. */
	public long transferTreasuryUpTo(UUID from, UUID to, long amount, long now) {
		GOTPactTreasuryState payer = treasuries.get(from);
		// Moves nothing when there is no payer treasury, no recipient, or the payer pays itself.
		if (payer == null || to == null || from.equals(to)) return 0L;
		// The amount moved is whatever take returns. The recipient gets exactly that, and its
		// treasury is created only when something moved.
		long moved = payer.take(amount);
		if (moved > 0L) {
			treasuryOrCreate(to).receive(moved);
			m_77762_();
		}
		return moved;
	}

	public long transferDebtPaymentUpTo(UUID debtor, UUID creditor, long amount, long gameTime) {
		return transferTreasuryUpTo(debtor, creditor, amount, gameTime);
	}

	public long drainTreasuryForWar(UUID debtor, long gameTime) {
		GOTPactTreasuryState treasury = treasuries.get(debtor);
		if (treasury == null) return 0L;
		// Marked before taking, so an empty treasury still marks the store.
		m_77762_();
		// Takes the whole current balance and returns it to the caller, who decides where it goes.
		return treasury.take(treasury.balance());
	}

	public void receiveTreasuryWarSpoils(UUID creditor, long amount, long gameTime) {
		treasuryOrCreate(creditor).receive(amount);
		m_77762_();
	}

	public Collection<GOTDebtState> allDebts() {
		return debts.values();
	}

	/** The debtor gets a treasury, so that the daily debt service settles it. */
	public void addDebt(GOTDebtState debt) {
		debts.put(debt.id(), debt);
		// Creates the debtor's treasury at 0 if it has none; an existing balance is untouched.
		treasuryOrCreate(debt.debtorPactId());
		m_77762_();
	}

	public void debtChanged(UUID debtId) {
		m_77762_();
	}

	// Stockpiles

	public Optional<GOTPactStockpileState> stockpile(UUID pactId) {
		return Optional.ofNullable(stockpiles.get(pactId));
	}

	private GOTPactStockpileState stockpileOrCreate(UUID pactId, long now) {
		// Marks dirty before the lookup. Every stockpile call, including a failed withdraw, marks
		// the store and creates a record for an unknown Pact.
		m_77762_();
		return stockpiles.computeIfAbsent(pactId, id -> new GOTPactStockpileState(id, now));
	}

	public void depositStockpile(UUID pactId, ResourceLocation itemId, long amount, long now) {
		stockpileOrCreate(pactId, now).deposit(itemId, amount, now);
	}

	public boolean withdrawStockpile(UUID pactId, ResourceLocation itemId, long amount, long now) {
		return stockpileOrCreate(pactId, now).withdraw(itemId, amount, now);
	}

	public void produceStockpile(UUID pactId, ResourceLocation itemId, long amount, long now) {
		stockpileOrCreate(pactId, now).produce(itemId, amount, now);
	}

	public boolean consumeStockpile(UUID pactId, ResourceLocation itemId, long amount, long now) {
		return stockpileOrCreate(pactId, now).consume(itemId, amount, now);
	}

	public boolean transferStockpile(UUID from, UUID to, ResourceLocation itemId, long amount, long now) {
		// The receiver is credited only after the sender's transfer succeeded; a failed send
		// returns false.
		if (!stockpileOrCreate(from, now).sendTransfer(itemId, amount, now)) return false;
		stockpileOrCreate(to, now).receiveTransfer(itemId, amount, now);
		return true;
	}

	// Workforces

	public Optional<GOTPactWorkforceState> workforce(UUID pactId) {
		return Optional.ofNullable(workforces.get(pactId));
	}

	public GOTPactWorkforceState workforce(UUID pactId, long now) {
		// Creates an empty workforce record for an unknown Pact; seeding relies on this to have a
		// record to fill.
		return workforces.computeIfAbsent(pactId, id -> {
			m_77762_();
			return new GOTPactWorkforceState(id, now);
		});
	}

	public Collection<GOTPactWorkforceState> allWorkforces() {
		return workforces.values();
	}

	public void enrollHiredWorker(UUID pactId, GOTPactWorkforceState.HiredWorker worker, long now) {
		workforce(pactId, now).enroll(worker, now);
		m_77762_();
	}

	public int removeHiredWorkerEverywhere(UUID workerId, long now) {
		int removed = 0;
		for (GOTPactWorkforceState state : workforces.values()) if (state.removeHiredWorker(workerId, now)) removed++;
		if (removed > 0) m_77762_();
		return removed;
	}

	public int removeHiredWorkersOwnedBy(UUID pactId, UUID ownerId, long now) {
		GOTPactWorkforceState state = workforces.get(pactId);
		// Looks up without creating; an unknown Pact removes nothing.
		int removed = state == null ? 0 : state.removeHiredWorkersOwnedBy(ownerId, now);
		if (removed > 0) m_77762_();
		return removed;
	}

	public void setWorkforceProductionClock(UUID pactId, long clock, long now) {
		// Creates the workforce record when missing before setting its clock.
		workforce(pactId, now).setProductionClock(clock);
		m_77762_();
	}

	public void recordWorkforceProduction(UUID pactId, long periods, long newClock, long now) {
		workforce(pactId, now).recordProduction(periods, newClock, now);
		m_77762_();
	}

	public int clearMissingPlayerPactWorkforces(Predicate<UUID> pactExists) {
		return clearMissing(workforces, pactExists);
	}

	/**
	 * Keeps every canonical id, even when pactExists rejects it; only non-canonical ids the
	 * predicate rejects are dropped. The count removed is returned, and the store is marked only
	 * when it is above 0.
	 */
	private int clearMissing(Map<UUID, ?> records, Predicate<UUID> pactExists) {
		int before = records.size();
		records.keySet().removeIf(id -> GOTCanonicalPacts.byId(id).isEmpty() && !pactExists.test(id));
		int removed = before - records.size();
		if (removed > 0) m_77762_();
		return removed;
	}

	// Saving

	@Override
	public CompoundTag m_7176_(CompoundTag tag) {
		// Waypoints are saved by their own states; every other map goes through the list helper in
		// insertion order.
		ListTag waypointList = new ListTag();
		waypoints.values().forEach(s -> waypointList.add(s.save()));
		tag.m_128365_("Waypoints", waypointList);
		tag.m_128365_("CanonicalPacts", list(canonicalPacts.values(), GOTCanonicalPactState::save));
		tag.m_128365_("Relations", list(relations.values(), GOTDiplomaticRelationState::save));
		tag.m_128365_("Wars", list(wars.values(), GOTWarState::save));
		tag.m_128365_("Battles", list(battles.values(), GOTBattleState::save));
		tag.m_128365_("Military", list(military.values(), GOTPactMilitaryState::save));
		tag.m_128365_("Armies", list(armies.values(), GOTPactArmyState::save));
		tag.m_128365_("Treasuries", list(treasuries.values(), GOTPactTreasuryState::save));
		tag.m_128365_("Debts", list(debts.values(), GOTDebtState::save));
		tag.m_128365_("Stockpiles", list(stockpiles.values(), GOTPactStockpileState::save));
		tag.m_128365_("Workforces", list(workforces.values(), GOTPactWorkforceState::save));
		return tag;
	}

	public static GOTConquestSavedData load(CompoundTag tag) {
		GOTConquestSavedData data = new GOTConquestSavedData();
		// Saved waypoints are matched by name; names that no longer resolve to a waypoint are
		// skipped.
		for (CompoundTag entry : entries(tag, "Waypoints")) {
			GOTWaypoint waypoint = GOTWaypoint.waypointForName(entry.m_128461_("Waypoint"));
			if (waypoint != null) data.waypoints.get(waypoint).load(entry);
		}
		for (CompoundTag entry : entries(tag, "CanonicalPacts")) {
			GOTCanonicalPactState state = GOTCanonicalPactState.load(entry);
			data.canonicalPacts.put(state.id(), state);
		}
		for (CompoundTag entry : entries(tag, "Relations")) {
			GOTDiplomaticRelationState state = GOTDiplomaticRelationState.load(entry);
			// Keyed by the loaded state's own key, which must equal the key that diplomacy and
			// diplomaticRelation build from the two ids.
			data.relations.put(state.key(), state);
		}
		// Entries sharing an id overwrite earlier ones, so the last one in the list wins.
		entries(tag, "Wars").stream().map(GOTWarState::load).forEach(s -> data.wars.put(s.id(), s));
		entries(tag, "Battles").stream().map(GOTBattleState::load).forEach(s -> data.battles.put(s.id(), s));
		entries(tag, "Military").stream().map(GOTPactMilitaryState::load).forEach(s -> data.military.put(s.pactId(), s));
		entries(tag, "Armies").stream().map(GOTPactArmyState::load).forEach(s -> data.armies.put(s.pactId(), s));
		entries(tag, "Treasuries").stream().map(GOTPactTreasuryState::load).forEach(s -> data.treasuries.put(s.pactId(), s));
		entries(tag, "Debts").stream().map(GOTDebtState::load).forEach(s -> data.debts.put(s.id(), s));
		entries(tag, "Stockpiles").stream().map(GOTPactStockpileState::load).forEach(s -> data.stockpiles.put(s.pactId(), s));
		entries(tag, "Workforces").stream().map(GOTPactWorkforceState::load).forEach(s -> data.workforces.put(s.pactId(), s));
		return data;
	}

	private static <T> ListTag list(Collection<T> values, Function<T, CompoundTag> save) {
		ListTag list = new ListTag();
		values.forEach(v -> list.add(save.apply(v)));
		return list;
	}

	private static List<CompoundTag> entries(CompoundTag tag, String key) {
		// 10 is the NBT compound tag type; each element is read as a compound in list order.
		ListTag list = tag.m_128437_(key, 10);
		return java.util.stream.IntStream.range(0, list.size()).mapToObj(list::m_128728_).toList();
	}
}
