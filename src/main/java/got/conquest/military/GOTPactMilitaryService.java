/*
 * Manages each Pact's military: it enrolls hired warrior NPCs into Pact rosters, queues and
 * cancels training orders, dispatches troops between waypoints, and advances training and movement
 * when the processing methods run. All persistent state lives in GOTConquestSavedData, keyed by
 * Pact id. This class checks permissions and input, resolves troop templates, reserves resources
 * and then calls the saved-data mutators. Enrollment lets the saved data record and unlock
 * training knowledge for a template key, and queued training requires that knowledge.
 * processTraining turns paid orders into recruits per complete cadre of three. Callers get
 * outcomes as result records holding a success flag and message.
 */
package got.conquest.military;

import got.GOTMod;
import got.common.world.map.GOTWaypoint;
import got.conquest.GOTConquestSavedData;
import got.conquest.economy.GOTPactEconomyService;
import got.conquest.economy.GOTPactStockpileService;
import got.conquest.economy.GOTResourceFamily;
import got.conquest.pact.GOTCanonicalPactState;
import got.conquest.pact.GOTCanonicalPacts;
import got.npc.GOTFactionNpc;
import got.npc.hiring.GOTHireDefinition;
import got.npc.hiring.GOTHiredData;
import got.npc.hiring.GOTHiredTask;
import got.npc.hiring.GOTHiringRuleService;
import got.pact.GOTPact;
import got.pact.GOTPactSavedData;
import got.pact.GOTPactService;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/**
 * Only static members; the private constructor below keeps it from being instantiated.
 */
public final class GOTPactMilitaryService {

	/**
	 * Upper bound on a Pact's personnel. At queue time it also counts queued training personnel;
	 * processTraining checks it again before every single recruit.
	 */
	public static final int ARMY_CAP = 125_000;
	/**
	 * Seven days of 24000 ticks. One processTraining pass advances a site by at most this much, so
	 * a long backlog is worked off over several passes.
	 */
	private static final long MAX_TRAINING_ELAPSED_PER_PROCESS = 168000L;
	/**
	 * How many completed training orders are kept when a Pact's history is pruned.
	 */
	private static final int COMPLETED_ORDER_HISTORY = 12;
	/**
	 * How many finished movement orders are kept when a Pact's movement history is pruned.
	 */
	private static final int COMPLETED_MOVEMENT_HISTORY = 16;

	private GOTPactMilitaryService() {
	}

	public static Optional<GOTPactMilitaryState> military(MinecraftServer server, UUID pactId) {
		return GOTConquestSavedData.get(server).military(pactId);
	}

	/**
	 * Passes the current game time to the two-argument saved-data lookup, which every method here
	 * that writes state uses.
	 */
	public static GOTPactMilitaryState militaryOrCreate(MinecraftServer server, UUID pactId) {
		return GOTConquestSavedData.get(server).military(pactId, server.m_129783_().m_46467_());
	}

	/**
	 * Only active combatants hired with the WARRIOR task qualify. newlyUnlocked is true only when
	 * this enrollment flips the template's knowledge from locked to unlocked. The last result
	 * field is the Pact's hired count for that template key.
	 */
	public static EnrollmentResult enrollHiredSoldier(ServerPlayer owner, Entity entity, GOTHireDefinition definition) {
		if (owner == null || entity == null || definition == null) {
			return EnrollmentResult.fail("Missing soldier, owner, or hire definition.");
		}
		if (definition.task() != GOTHiredTask.WARRIOR || !(entity instanceof GOTFactionNpc fighter) || !fighter.isActiveCombatant()) {
			return EnrollmentResult.fail("This hired NPC is not a military combatant.");
		}
		// Prefers the definition resolved from the entity itself and falls back to the caller's
		// definition when none is found.
		GOTHireDefinition templateDefinition = GOTHiringRuleService.definitionFor(entity, false);
		if (templateDefinition == null) templateDefinition = definition;
		GOTMilitaryUnitTemplate template = GOTMilitaryUnitTemplate.fromHiredEntity(entity, templateDefinition);
		if (template == null) return EnrollmentResult.fail("Could not resolve this troop template.");
		// The template is stored on the entity before the Pact check, so a soldier hired without a
		// Pact still carries its template for later reconciliation.
		GOTMilitaryEntityData.setTemplate(entity, template);

		Optional<GOTPact> pact = GOTPactService.forPlayer(owner.f_8924_, owner.m_20148_());
		if (pact.isEmpty()) return EnrollmentResult.fail("Soldier hired personally; join a Pact to contribute a training cadre.");
		long now = owner.f_8924_.m_129783_().m_46467_();
		GOTConquestSavedData data = GOTConquestSavedData.get(owner.f_8924_);
		GOTPactMilitaryState state = data.military(pact.get().id(), now);
		// Snapshot taken before enrolling, so the transition to unlocked can be detected
		// afterwards.
		boolean wasUnlocked = state.knowledge(template.key()).map(GOTPactMilitaryState.TrainingKnowledge::unlocked).orElse(false);
		data.enrollHiredSoldier(pact.get().id(), new GOTPactMilitaryState.HiredSoldier(
			entity.m_20148_(), owner.m_20148_(), template, now
		), now);
		// Re-reads the state after enrolling; orElseThrow relies on enrollment having recorded
		// knowledge for this key.
		GOTPactMilitaryState.TrainingKnowledge knowledge = data.military(pact.get().id(), now).knowledge(template.key()).orElseThrow();
		return EnrollmentResult.ok(pact.get().id(), template, knowledge.unlocked(), !wasUnlocked && knowledge.unlocked(),
			data.military(pact.get().id(), now).hiredCount(template.key()));
	}

	/**
	 * Brings the saved rosters in line with one soldier entity. If the owner has no Pact, the
	 * soldier is removed everywhere. If it is already listed under the owner's Pact with the same
	 * owner and template key, nothing changes. Otherwise it is removed from every roster and
	 * enrolled again under the owner's current Pact.
	 */
	public static void reconcileLoadedSoldier(MinecraftServer server, Entity entity) {
		if (server == null || entity == null) return;
		if (!GOTHiredData.isHired(entity) || GOTHiredData.task(entity) != GOTHiredTask.WARRIOR) return;
		if (!(entity instanceof GOTFactionNpc fighter) || !fighter.isActiveCombatant()) return;
		UUID ownerId = GOTHiredData.owner(entity);
		if (ownerId == null) return;
		Optional<GOTPact> pact = GOTPactService.forPlayer(server, ownerId);
		if (pact.isEmpty()) {
			removeHiredSoldier(server, entity.m_20148_());
			return;
		}
		// Reuses the template stored on the entity and only derives and stores a new one when it
		// is missing.
		GOTMilitaryUnitTemplate resolvedTemplate = GOTMilitaryEntityData.template(entity);
		if (resolvedTemplate == null) {
			GOTHireDefinition definition = GOTHiringRuleService.definitionFor(entity);
			if (definition == null) return;
			resolvedTemplate = GOTMilitaryUnitTemplate.fromHiredEntity(entity, definition);
			if (resolvedTemplate == null) return;
			GOTMilitaryEntityData.setTemplate(entity, resolvedTemplate);
		}
		GOTMilitaryUnitTemplate template = resolvedTemplate;
		long now = server.m_129783_().m_46467_();
		GOTConquestSavedData data = GOTConquestSavedData.get(server);
		GOTPactMilitaryState target = data.military(pact.get().id(), now);
		boolean alreadyCorrect = target.hiredSoldiers().stream().anyMatch(soldier ->
			soldier.entityId().equals(entity.m_20148_())
				&& soldier.ownerId().equals(ownerId)
				&& soldier.template().key().equals(template.key()));
		if (alreadyCorrect) return;
		// Removing first keeps one entity from being listed in two Pacts, or twice in one, after
		// its owner or template changes.
		data.removeHiredSoldierEverywhere(entity.m_20148_(), now);
		data.enrollHiredSoldier(pact.get().id(), new GOTPactMilitaryState.HiredSoldier(entity.m_20148_(), ownerId, template, now), now);
	}

	/**
	 * True only when at least one roster entry across all Pacts was removed.
	 */
	public static boolean removeHiredSoldier(MinecraftServer server, UUID entityId) {
		if (server == null || entityId == null) return false;
		return GOTConquestSavedData.get(server).removeHiredSoldierEverywhere(entityId, server.m_129783_().m_46467_()) > 0;
	}

	/**
	 * Limited to the given Pact's roster; returns the count that the saved data reports as
	 * removed.
	 */
	public static int releaseHiredForOwner(MinecraftServer server, UUID pactId, UUID ownerId) {
		if (server == null || pactId == null || ownerId == null) return 0;
		return GOTConquestSavedData.get(server).removeHiredSoldiersOwnedBy(pactId, ownerId, server.m_129783_().m_46467_());
	}

	/**
	 * Uses the waypoint nearest to the actor as the training site.
	 */
	public static QueueResult queueTraining(ServerPlayer actor, String rawRole, int quantity) {
		if (actor == null || quantity <= 0) return QueueResult.fail("Training quantity must be positive.");
		Optional<GOTPact> pact = GOTPactService.forPlayer(actor.f_8924_, actor.m_20148_());
		if (pact.isEmpty()) return QueueResult.fail("You are not in a Pact.");
		if (!pact.get().canManage(actor.m_20148_())) return QueueResult.fail("Only the Pact owner/admins may issue training orders.");
		return queueTrainingForPact(actor.f_8924_, pact.get().id(), rawRole, quantity, nearestTrainingSite(actor), false);
	}

	/**
	 * The site name is checked later against the known waypoints in queueTrainingForPact.
	 */
	public static QueueResult queueTrainingAtSite(ServerPlayer actor, String rawRole, int quantity, String rawSite) {
		if (actor == null || quantity <= 0) return QueueResult.fail("Training quantity must be positive.");
		Optional<GOTPact> pact = GOTPactService.forPlayer(actor.f_8924_, actor.m_20148_());
		if (pact.isEmpty()) return QueueResult.fail("You are not in a Pact.");
		if (!pact.get().canManage(actor.m_20148_())) return QueueResult.fail("Only the Pact owner/admins may issue training orders.");
		return queueTrainingForPact(actor.f_8924_, pact.get().id(), rawRole, quantity, rawSite, false);
	}

	/**
	 * Has no player permission check. Instead, the Pact must be in the canonical registry and its
	 * saved canonical state must be active.
	 */
	public static QueueResult queueCanonicalTraining(MinecraftServer server, UUID pactId, String rawRole, int quantity, String rawSite) {
		if (server == null || pactId == null || quantity <= 0) return QueueResult.fail("Training quantity must be positive.");
		if (GOTCanonicalPacts.byId(pactId).isEmpty()) return QueueResult.fail("That Pact is not canonical.");
		Optional<GOTCanonicalPactState> canonical = GOTConquestSavedData.get(server).canonicalPact(pactId);
		if (canonical.isEmpty() || !canonical.get().active()) {
			return QueueResult.fail("That Canonical Pact is inactive.");
		}
		return queueTrainingForPact(server, pactId, rawRole, quantity, rawSite, true);
	}

	/**
	 * Checks run in this order: unlocked knowledge, trainable template, known site, personnel cap,
	 * then resource reservation. Every earlier check returns before any resources are consumed.
	 * The order is queued only after reservation succeeds.
	 */
	private static QueueResult queueTrainingForPact(MinecraftServer server, UUID pactId, String rawRole, int quantity,
		String rawSite, boolean canonical) {
		if (server == null || pactId == null || quantity <= 0) return QueueResult.fail("Training quantity must be positive.");
		GOTPactMilitaryState state = militaryOrCreate(server, pactId);
		TemplateResolution resolution = resolveKnowledge(state, rawRole, true);
		if (!resolution.success()) return QueueResult.fail(resolution.error());
		GOTMilitaryUnitTemplate template = resolution.knowledge().template();
		if (!template.trainable()) {
			return QueueResult.fail(template.displayName() + " cannot be reproduced through ordinary training.");
		}
		GOTWaypoint siteWaypoint = rawSite == null ? null : GOTWaypoint.waypointForName(rawSite);
		if (siteWaypoint == null) return QueueResult.fail("Unknown training waypoint: " + rawSite);
		// Summed as long so the int totals cannot overflow. Example: 124,990 personnel plus 5
		// queued gives 124,995; a request for 10 reaches 125,005 and is refused with room 5.
		long committed = (long) GOTPactArmyService.totalPersonnel(server, pactId) + state.queuedTrainingPersonnel();
		if (committed >= ARMY_CAP || committed + quantity > ARMY_CAP) {
			long room = Math.max(0L, ARMY_CAP - committed);
			return QueueResult.fail("Training order exceeds the 125,000 personnel cap. Remaining uncommitted capacity=" + room + ".");
		}
		String reservationError = reserveTrainingResources(server, pactId, template, quantity);
		if (reservationError != null) return QueueResult.fail(reservationError);
		long now = server.m_129783_().m_46467_();
		GOTPactMilitaryState.TrainingOrder order =
			GOTConquestSavedData.get(server).queueMilitaryTraining(pactId, template.key(), quantity, siteWaypoint.name(), now);
		// The reported cadre is the site-specific count, already rounded down to complete groups
		// of three.
		int cadre = effectiveTrainerCount(state, template, siteWaypoint.name());
		// Canonical Pacts always report at least one full cadre.
		if (canonical) cadre = Math.max(cadre, 3);
		return QueueResult.ok(order, template, cadre);
	}

	/**
	 * Known troop types can be moved even when not unlocked for training, so knowledge is resolved
	 * without requireUnlocked. The movable count at the origin is checked here and again when the
	 * saved data commits the order.
	 */
	public static DispatchResult dispatch(ServerPlayer actor, String rawOrigin, String rawDestination, String rawRole, int quantity) {
		if (actor == null || quantity <= 0) return DispatchResult.fail("Troop quantity must be positive.");
		Optional<GOTPact> pact = GOTPactService.forPlayer(actor.f_8924_, actor.m_20148_());
		if (pact.isEmpty()) return DispatchResult.fail("You are not in a Pact.");
		if (!pact.get().canManage(actor.m_20148_())) return DispatchResult.fail("Only the Pact owner/admins may order troop movement.");
		GOTWaypoint origin = GOTWaypoint.waypointForName(rawOrigin);
		GOTWaypoint destination = GOTWaypoint.waypointForName(rawDestination);
		if (origin == null) return DispatchResult.fail("Unknown origin waypoint: " + rawOrigin);
		if (destination == null) return DispatchResult.fail("Unknown destination waypoint: " + rawDestination);
		// GOTWaypoint is an enum (route waypoints are mapped through Enum::name), so identity
		// comparison detects the same waypoint.
		if (origin == destination) return DispatchResult.fail("Troops are already at that waypoint.");
		GOTPactMilitaryState state = militaryOrCreate(actor.f_8924_, pact.get().id());
		TemplateResolution resolution = resolveKnowledge(state, rawRole, false);
		if (!resolution.success()) return DispatchResult.fail(resolution.error());
		GOTMilitaryUnitTemplate template = resolution.knowledge().template();
		int available = state.movableCount(origin.name(), template.key());
		if (available < quantity) {
			return DispatchResult.fail(origin.name() + " only has " + available + " movable " + template.displayName() + ".");
		}
		GOTMilitaryRouteService.Route route = GOTMilitaryRouteService.findRoute(origin, destination);
		if (!route.success()) return DispatchResult.fail(route.error());
		// A dispatch always moves a single template, so the composition holds one entry.
		LinkedHashMap<String, Integer> composition = new LinkedHashMap<>();
		composition.put(template.key(), quantity);
		long now = actor.f_8924_.m_129783_().m_46467_();
		GOTPactMilitaryState.MovementOrder order = GOTConquestSavedData.get(actor.f_8924_).beginMilitaryMovement(
			pact.get().id(),
			origin.name(),
			route.waypoints().stream().map(Enum::name).toList(),
			route.legTicks(),
			composition,
			now
		);
		// A null order means the saved data rejected the commit even though the earlier count
		// check passed.
		if (order == null) return DispatchResult.fail("Troop availability changed before the movement order could be committed.");
		return DispatchResult.ok(order, route, template);
	}

	/**
	 * Iterates over a copy of the states so saved-data calls made during the loop act outside the
	 * collection being walked. Arrived orders only need delivery. Other orders are advanced leg by
	 * leg while their next leg time has passed.
	 */
	public static MovementSummary processMovements(MinecraftServer server) {
		if (server == null) return new MovementSummary(0, 0, 0);
		long now = server.m_129783_().m_46467_();
		GOTConquestSavedData data = GOTConquestSavedData.get(server);
		int ordersProcessed = 0;
		int legsCompleted = 0;
		int arrivals = 0;
		for (GOTPactMilitaryState state : new ArrayList<>(data.allMilitaryStates())) {
			for (GOTPactMilitaryState.MovementOrder order : state.movementOrders()) {
				// An arrival is counted here only when delivery succeeds; an order that is already
				// delivered is skipped.
				if (order.arrived()) {
					if (!order.delivered() && data.deliverMilitaryMovement(state.pactId(), order.id(), now)) {
						arrivals += 1;
					}
					continue;
				}
				ordersProcessed += 1;
				// Catches up several overdue legs in one pass, handing each leg the time it was
				// due as well as now.
				while (!order.arrived() && now >= order.legArrivalGameTime()) {
					long scheduledArrival = order.legArrivalGameTime();
					// A route of N waypoints has N-1 legs. For A,B,C (size 3) at index 1, 1+1 >= 2
					// marks the final leg. This is computed before advancing, and order.arrived()
					// is also checked afterwards.
					boolean wasFinalLeg = order.currentWaypointIndex() + 1 >= order.route().size() - 1;
					// Stops when the saved data refuses, since the leg arrival time would not
					// change and the loop would not end.
					if (!data.advanceMilitaryMovement(state.pactId(), order.id(), scheduledArrival, now)) break;
					legsCompleted += 1;
					if (wasFinalLeg || order.arrived()) {
						arrivals += 1;
						break;
					}
				}
			}
			// Pruning runs for every state on every pass, whether or not it had movements.
			data.pruneMilitaryMovementHistory(state.pactId(), COMPLETED_MOVEMENT_HISTORY, now);
		}
		return new MovementSummary(ordersProcessed, legsCompleted, arrivals);
	}

	/**
	 * The order id must parse as a UUID, and only an active order of the actor's own Pact can be
	 * cancelled.
	 */
	public static ActionResult cancelTraining(ServerPlayer actor, String rawOrderId) {
		Optional<GOTPact> pact = GOTPactService.forPlayer(actor.f_8924_, actor.m_20148_());
		if (pact.isEmpty()) return ActionResult.fail("You are not in a Pact.");
		if (!pact.get().canManage(actor.m_20148_())) {
			return ActionResult.fail("Only the Pact owner/admins may cancel training orders.");
		}
		UUID orderId;
		try {
			orderId = UUID.fromString(rawOrderId);
		} catch (IllegalArgumentException ex) {
			return ActionResult.fail("Invalid training order UUID.");
		}
		boolean removed = GOTConquestSavedData.get(actor.f_8924_)
			.cancelMilitaryTraining(pact.get().id(), orderId, actor.f_8924_.m_129783_().m_46467_());
		return removed ? ActionResult.ok("Training order cancelled.") : ActionResult.fail("No active training order with that UUID.");
	}

	/**
	 * For each Pact and each known template, pays for unpaid orders, groups orders by site, counts
	 * whole days elapsed on each site clock, and lets each day complete recruits up to the site's
	 * capacity. Inactive canonical Pacts have their clock reset to now, so time spent inactive is
	 * never trained later.
	 */
	public static TrainingSummary processTraining(MinecraftServer server) {
		long now = server.m_129783_().m_46467_();
		GOTConquestSavedData data = GOTConquestSavedData.get(server);
		int pactsProcessed = 0;
		int recruitsCompleted = 0;
		int blockedOrders = 0;
		for (GOTPactMilitaryState state : new ArrayList<>(data.allMilitaryStates())) {
			if (GOTCanonicalPacts.byId(state.pactId()).isPresent()) {
				Optional<GOTCanonicalPactState> canonical = data.canonicalPact(state.pactId());
				if (canonical.isEmpty() || !canonical.get().active()) {
					// Inactive canonical Pacts accumulate no training time.
					data.setMilitaryTrainingClock(state.pactId(), now, now);
					continue;
				}
			}
			boolean processedAnySite = false;
			for (GOTPactMilitaryState.TrainingKnowledge knowledge : state.trainingKnowledge()) {
				GOTMilitaryUnitTemplate template = knowledge.template();
				// Sorted by creation time so older orders are paid for and trained first.
				List<GOTPactMilitaryState.TrainingOrder> matching = state.trainingOrders().stream()
					.filter(order -> !order.complete() && order.templateKey().equals(template.key()))
					.sorted(Comparator.comparingLong(GOTPactMilitaryState.TrainingOrder::createdGameTime))
					.toList();
				if (matching.isEmpty()) continue;
				// Reserve Wealth and materials for orders not yet paid for; orders that cannot be paid are blocked.
				for (GOTPactMilitaryState.TrainingOrder order : matching) {
					// Unpaid orders try to pay for their whole remaining quantity in one
					// reservation.
					if (order.resourcesReserved()) continue;
					String error = reserveTrainingResources(server, state.pactId(), template, order.remaining());
					if (error != null) {
						// Stores only the code before the colon, and the loop keeps going, so an
						// order with a smaller remaining quantity may still be paid for.
						data.blockMilitaryTraining(state.pactId(), order.id(), shortageCode(error), now);
						blockedOrders++;
						continue;
					}
					data.markMilitaryTrainingResourcesReserved(state.pactId(), order.id(), now);
				}
				// LinkedHashMap keeps the oldest-first order within each site's list.
				LinkedHashMap<String, List<GOTPactMilitaryState.TrainingOrder>> bySite = new LinkedHashMap<>();
				for (GOTPactMilitaryState.TrainingOrder order : matching) {
					bySite.computeIfAbsent(order.site(), ignored -> new ArrayList<>()).add(order);
				}
				for (Map.Entry<String, List<GOTPactMilitaryState.TrainingOrder>> siteEntry : bySite.entrySet()) {
					String site = siteEntry.getKey();
					// A site with no saved clock starts from its earliest order's creation time,
					// or now if there are none.
					long fallbackClock = siteEntry.getValue().stream()
						.mapToLong(GOTPactMilitaryState.TrainingOrder::createdGameTime).min().orElse(now);
					long clock = state.trainingSiteClock(template.key(), site, fallbackClock);
					// When the saved clock is ahead of now, it is pulled back to now and nothing
					// is trained this pass.
					if (now < clock) {
						data.setMilitaryTrainingSiteClock(state.pactId(), template.key(), site, now, now);
						continue;
					}
					// Example: clock 10,000 and now 60,500 give elapsed 50,500, which is 2 full
					// days. The new clock is 58,000, so the extra 2,500 ticks carry over.
					long elapsed = Math.min(MAX_TRAINING_ELAPSED_PER_PROCESS, now - clock);
					long fullDays = elapsed / 24000L;
					// Less than one day leaves the clock untouched, so time keeps building up
					// until a full day has passed.
					if (fullDays <= 0L) continue;
					processedAnySite = true;
					for (long day = 1L; day <= fullDays; day++) {
						// Days are laid out back to back from the site clock, not from now.
						long dayStart = clock + (day - 1L) * 24000L;
						long dayEnd = dayStart + 24000L;
						// Only reserved orders created by the start of this day take part in it.
						List<GOTPactMilitaryState.TrainingOrder> eligible = siteEntry.getValue().stream()
							.filter(order -> !order.complete() && order.resourcesReserved())
							.filter(order -> order.createdGameTime() <= dayStart)
							.toList();
						if (eligible.isEmpty()) continue;
						// Locked knowledge blocks every eligible order for this day, stamped at
						// the day's end.
						if (!knowledge.unlocked()) {
							for (GOTPactMilitaryState.TrainingOrder order : eligible) {
								data.blockMilitaryTraining(state.pactId(), order.id(), "KNOWLEDGE_LOCKED", dayEnd);
								blockedOrders++;
							}
							continue;
						}
						int trainers = effectiveTrainerCount(state, template, site);
						// trainers is already a multiple of three, so this gives whole cadres.
						// Example: 7 personnel round to 6, giving 2 groups.
						int cadreGroups = trainers / 3;
						if (cadreGroups <= 0) {
							for (GOTPactMilitaryState.TrainingOrder order : eligible) {
								data.blockMilitaryTraining(state.pactId(), order.id(), "NO_FULL_CADRE", dayEnd);
								blockedOrders++;
							}
							continue;
						}
						// Each complete cadre of three trains two recruits per in-game day at this site.
						long capacity = multiplySaturated(cadreGroups, 2L);
						// Capacity is shared oldest-first. An order takes recruits until it
						// completes or the day's capacity runs out; 2 groups give 4 recruits.
						for (GOTPactMilitaryState.TrainingOrder order : eligible) {
							while (capacity > 0L && !order.complete()) {
								// The cap is checked before each recruit rather than once per day,
								// and hitting it ends the day for this site.
								if (GOTPactArmyService.totalPersonnel(server, state.pactId()) >= ARMY_CAP) {
									data.blockMilitaryTraining(state.pactId(), order.id(), "ARMY_CAP", dayEnd);
									blockedOrders++;
									capacity = 0L;
									break;
								}
								// Completes one recruit, stamped at the end of the simulated day.
								data.completeMilitaryRecruit(state.pactId(), order.id(), template.key(), 0L, dayEnd);
								recruitsCompleted++;
								capacity--;
							}
							if (capacity <= 0L) break;
						}
					}
					// Advances only by whole processed days, so a partial day or elapsed time
					// beyond the per-pass cap is kept for later.
					long newClock = clock + fullDays * 24000L;
					data.setMilitaryTrainingSiteClock(state.pactId(), template.key(), site, newClock, now);
				}
			}
			// The Pact-level clock and history pruning change only when some site processed at
			// least one full day.
			if (processedAnySite) {
				pactsProcessed += 1;
				data.setMilitaryTrainingClock(state.pactId(), now, now);
				data.pruneMilitaryTrainingHistory(state.pactId(), COMPLETED_ORDER_HISTORY, now);
			}
		}
		return new TrainingSummary(pactsProcessed, recruitsCompleted, blockedOrders);
	}

	/**
	 * Counts hired and available personnel of the template across the whole Pact, not per site. An
	 * unlocked canonical template gets at least three, and the result is rounded down to complete
	 * cadres.
	 */
	public static int effectiveTrainerCount(GOTPactMilitaryState state, GOTMilitaryUnitTemplate template) {
		if (state == null || template == null) return 0;
		int trainers = state.hiredCount(template.key()) + state.availableCount(template.key());
		if (GOTCanonicalPacts.byId(state.pactId()).isPresent()
			&& state.knowledge(template.key()).map(GOTPactMilitaryState.TrainingKnowledge::unlocked).orElse(false)) {
			// Canonical reserve cadre
			trainers = Math.max(trainers, 3);
		}
		return completeCadresOnly(trainers);
	}

	/**
	 * Counts the template's training personnel at the given site, rounded down to complete cadres of three.
	 */
	public static int effectiveTrainerCount(GOTPactMilitaryState state, GOTMilitaryUnitTemplate template, String site) {
		if (state == null || template == null) return 0;
		// Counts only personnel at the given site.
		int trainers = state.trainingPersonnelAt(site, template.key());
		if (GOTCanonicalPacts.byId(state.pactId()).isPresent()
			&& state.knowledge(template.key()).map(GOTPactMilitaryState.TrainingKnowledge::unlocked).orElse(false)) {
			// An unlocked canonical type always has a reserve cadre at every site.
			trainers = Math.max(trainers, 3);
		}
		return completeCadresOnly(trainers);
	}

	/**
	 * Rounds down to a multiple of three: 8 gives 6, and 2 gives 0. A negative count gives 0,
	 * since -4/3 is -1 and max clamps it.
	 */
	private static int completeCadresOnly(int personnel) {
		final int cadre = 3;
		return Math.max(0, personnel / cadre) * cadre;
	}

	/**
	 * Returns null on success, or a message of the form "CODE: detail" that shortageCode can
	 * shorten. Wealth and every material family are checked before anything is taken. Materials
	 * are then consumed before Wealth is spent.
	 */
	private static String reserveTrainingResources(MinecraftServer server, UUID pactId,
		GOTMilitaryUnitTemplate template, int quantity) {
		GOTMilitaryTrainingProfile profile = GOTMilitaryTrainingProfile.forTemplate(template);
		long wealth = profile.wealthCost(quantity);
		if (GOTPactEconomyService.balance(server, pactId) < wealth) {
			return "TREASURY_SHORTAGE: need " + wealth + " Wealth";
		}
		Map<GOTResourceFamily, Long> costs = profile.familyCost(quantity);
		for (Map.Entry<GOTResourceFamily, Long> entry : costs.entrySet()) {
			long have = GOTPactStockpileService.familyTotal(server, pactId, entry.getKey());
			if (have < entry.getValue()) {
				return entry.getKey().name() + "_SHORTAGE: need " + entry.getValue() + ", have " + have;
			}
		}
		if (!GOTPactStockpileService.consumeFamilies(server, pactId, costs)) {
			return "STOCKPILE_CHANGED: military materials changed before reservation completed";
		}
		if (!GOTPactEconomyService.spend(server, pactId, wealth)) {
			// The materials are already consumed at this point; the order is refused anyway.
			GOTMod.LOGGER.error("Military training materials were reserved but treasury spend changed for Pact {} template {}",
				pactId, template.key());
			return "TREASURY_CHANGED: Wealth changed before reservation completed";
		}
		return null;
	}

	/**
	 * "TREASURY_SHORTAGE: need 50 Wealth" becomes "TREASURY_SHORTAGE". A message with no colon, or
	 * a colon at index 0, is returned whole.
	 */
	private static String shortageCode(String error) {
		if (error == null || error.isBlank()) return "RESOURCE_SHORTAGE";
		int split = error.indexOf(':');
		return split > 0 ? error.substring(0, split) : error;
	}

	/**
	 * The predicate is true for Pacts that still exist in the Pact saved data; the saved data
	 * decides what to clear and what count to return.
	 */
	public static int cleanupMissingPlayerPacts(MinecraftServer server) {
		GOTPactSavedData pacts = GOTPactSavedData.get(server);
		return GOTConquestSavedData.get(server).clearMissingPlayerPactMilitary(pactId -> pacts.pact(pactId).isPresent());
	}

	/**
	 * Different templates can share a roleId, so role ids are de-duplicated and then sorted
	 * alphabetically.
	 */
	public static List<String> unlockedRoleIds(MinecraftServer server, UUID pactId) {
		GOTPactMilitaryState state = militaryOrCreate(server, pactId);
		return state.trainingKnowledge().stream()
			.filter(GOTPactMilitaryState.TrainingKnowledge::unlocked)
			.map(k -> k.template().roleId()).distinct().sorted().toList();
	}

	/**
	 * Matches the full template key or the roleId, ignoring case and surrounding spaces. More than
	 * one match means the name is ambiguous, for example two templates sharing a roleId.
	 */
	public static TemplateResolution resolveKnowledge(GOTPactMilitaryState state, String raw, boolean requireUnlocked) {
		if (state == null || raw == null || raw.isBlank()) return TemplateResolution.fail("Missing troop type.");
		String query = raw.trim();
		List<GOTPactMilitaryState.TrainingKnowledge> matches = state.trainingKnowledge().stream()
			.filter(k -> k.template().key().equalsIgnoreCase(query) || k.template().roleId().equalsIgnoreCase(query))
			.filter(k -> !requireUnlocked || k.unlocked())
			.toList();
		if (matches.isEmpty()) {
			return TemplateResolution.fail(requireUnlocked
				? "That troop type is not unlocked for Pact training. Hire 3 of the exact type first."
				: "Unknown troop type in this Pact military roster.");
		}
		if (matches.size() > 1) return TemplateResolution.fail("That role name is ambiguous; use the full template key.");
		return TemplateResolution.ok(matches.get(0));
	}

	/**
	 * Picks the waypoint with the smallest squared horizontal distance, which ranks waypoints the
	 * same as true distance. "field_camp" is returned only when no waypoint is ever chosen.
	 */
	public static String nearestTrainingSite(ServerPlayer actor) {
		GOTWaypoint nearest = null;
		double best = Double.MAX_VALUE;
		double x = actor.m_20185_();
		double z = actor.m_20189_();
		for (GOTWaypoint waypoint : GOTWaypoint.values()) {
			double dx = waypoint.getCoordX() - x;
			double dz = waypoint.getCoordZ() - z;
			double dist = dx * dx + dz * dz;
			if (dist < best) {
				best = dist;
				nearest = waypoint;
			}
		}
		return nearest != null ? nearest.name() : "field_camp";
	}

	/**
	 * Zero or negative inputs give 0, and a product past Long.MAX_VALUE saturates there. Example:
	 * 4 groups times 2 gives 8.
	 */
	private static long multiplySaturated(long left, long right) {
		if (left <= 0L || right <= 0L) return 0L;
		if (left > Long.MAX_VALUE / right) return Long.MAX_VALUE;
		return left * right;
	}

	/**
	 * On failure the error is set, the Pact and template are null, and the counts are zero.
	 * currentCadre holds the Pact's hired count for the template.
	 */
	public record EnrollmentResult(boolean success, String error, UUID pactId, GOTMilitaryUnitTemplate template,
		boolean trainingUnlocked, boolean newlyUnlocked, int currentCadre) {

		public static EnrollmentResult ok(UUID pactId, GOTMilitaryUnitTemplate template, boolean unlocked,
			boolean newlyUnlocked, int cadre) {
			return new EnrollmentResult(true, "", pactId, template, unlocked, newlyUnlocked, cadre);
		}

		public static EnrollmentResult fail(String error) {
			return new EnrollmentResult(false, error, null, null, false, false, 0);
		}
	}

	/**
	 * trainers is the complete-cadre count at the order's site, raised to at least three for
	 * canonical orders.
	 */
	public record QueueResult(boolean success, String error, GOTPactMilitaryState.TrainingOrder order,
		GOTMilitaryUnitTemplate template, int trainers) {

		public static QueueResult ok(GOTPactMilitaryState.TrainingOrder order, GOTMilitaryUnitTemplate template, int trainers) {
			return new QueueResult(true, "", order, template, trainers);
		}

		public static QueueResult fail(String error) {
			return new QueueResult(false, error, null, null, 0);
		}
	}

	/**
	 * Carries a message for both success and failure.
	 */
	public record ActionResult(boolean success, String message) {
		public static ActionResult ok(String message) {
			return new ActionResult(true, message);
		}

		public static ActionResult fail(String message) {
			return new ActionResult(false, message);
		}
	}

	/**
	 * knowledge is null whenever success is false.
	 */
	public record TemplateResolution(boolean success, String error, GOTPactMilitaryState.TrainingKnowledge knowledge) {
		public static TemplateResolution ok(GOTPactMilitaryState.TrainingKnowledge knowledge) {
			return new TemplateResolution(true, "", knowledge);
		}

		public static TemplateResolution fail(String error) {
			return new TemplateResolution(false, error, null);
		}
	}

	/**
	 * On failure the order, route and template are all null.
	 */
	public record DispatchResult(boolean success, String error, GOTPactMilitaryState.MovementOrder order,
		GOTMilitaryRouteService.Route route, GOTMilitaryUnitTemplate template) {

		public static DispatchResult ok(GOTPactMilitaryState.MovementOrder order, GOTMilitaryRouteService.Route route,
			GOTMilitaryUnitTemplate template) {
			return new DispatchResult(true, "", order, route, template);
		}

		public static DispatchResult fail(String error) {
			return new DispatchResult(false, error, null, null, null);
		}
	}

	/**
	 * arrivals counts both deliveries of already-arrived orders and final legs completed in this
	 * pass.
	 */
	public record MovementSummary(int ordersProcessed, int legsCompleted, int arrivals) {}

	/**
	 * blockedOrders counts each blocking event, so one order can be counted several times in a
	 * single pass.
	 */
	public record TrainingSummary(int pactsProcessed, int recruitsCompleted, int blockedOrders) {}
}
