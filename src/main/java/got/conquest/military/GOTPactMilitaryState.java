/*
 * Keeps one pact's military bookkeeping and saves it to and restores it from NBT tags. That state
 * covers hired soldiers, per-template training knowledge, troop pools (pact-wide available troops,
 * waiting and stationed troops per site, troops held by captor pacts), movement orders, training
 * orders and per-template, per-site training clocks. Counts are never stored below one: additions
 * saturate at Integer.MAX_VALUE, and removals drop entries that reach zero. Troops enter through
 * seeding or addAvailable, move to sites through localizeCanonicalAvailable or addStationed, and
 * leave a site through removeMovable. beginMovement only records the route, so pools shrink only
 * through the remove methods; arriveMovement later adds the marching troops to the destination's
 * garrison. Hiring changes a template's cadre count, which can unlock its knowledge, and queue
 * refuses templates whose knowledge is still locked; most mutators also stamp lastUpdatedGameTime
 * through touch.
 */
package got.conquest.military;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

/**
 * Accessors hand out unmodifiable views or copied lists, but the TrainingOrder and MovementOrder
 * objects inside those lists are the live instances, so their own mutators change this state
 * directly.
 */
public final class GOTPactMilitaryState {
   private final UUID pactId;
   /**
    * Keyed by entity id, so enrolling the same entity again replaces its record instead of adding
    * a second one; insertion order is the order save writes them.
    */
   private final LinkedHashMap<UUID, GOTPactMilitaryState.HiredSoldier> hiredSoldiers = new LinkedHashMap<>();
   /**
    * Keyed by template key; entries are created on first hire, by seeding or by load, and are not
    * removed by any method here.
    */
   private final LinkedHashMap<String, GOTPactMilitaryState.TrainingKnowledge> trainingKnowledge = new LinkedHashMap<>();
   /**
    * Pact-wide counts that are not tied to a site; removeAvailable deletes a key once its count
    * reaches zero.
    */
   private final LinkedHashMap<String, Integer> availableTroops = new LinkedHashMap<>();
   /**
    * Maps site to template key to count; removeFromPool deletes zero counts and then empty site
    * maps.
    */
   private final LinkedHashMap<String, LinkedHashMap<String, Integer>> waitingReinforcements = new LinkedHashMap<>();
   private final LinkedHashMap<String, LinkedHashMap<String, Integer>> stationedTroops = new LinkedHashMap<>();
   /**
    * Maps the captor pact's id to template key to count; a captor entry is only kept when at least
    * one valid count was added.
    */
   private final LinkedHashMap<UUID, LinkedHashMap<String, Integer>> capturedTroops = new LinkedHashMap<>();
   /**
    * Holds both marching and arrived orders until pruneCompletedMovements removes arrived ones.
    */
   private final ArrayList<GOTPactMilitaryState.MovementOrder> movementOrders = new ArrayList<>();
   private final ArrayList<GOTPactMilitaryState.TrainingOrder> trainingOrders = new ArrayList<>();
   /**
    * Maps template key to site to the game time training started there; queue and
    * setTrainingSiteClock write entries, cancel removes one once no active order for that pair
    * remains, and load refills missing ones.
    */
   private final LinkedHashMap<String, LinkedHashMap<String, Long>> trainingSiteClocks = new LinkedHashMap<>();
   /**
    * Counts troops added through addAvailable and addWaitingReinforcement and saturates at
    * Long.MAX_VALUE; seeded troops do not add to it.
    */
   private long totalTrained;
   /**
    * The highest definition version seedCanonicalForces has applied; zero on a fresh state, so the
    * first seed of version 1 or higher runs.
    */
   private int canonicalSeedVersion;
   private int canonicalLocalizationVersion;
   private long lastTrainingGameTime;
   private long lastUpdatedGameTime;

   /**
    * A null pact id is rejected; both timestamps start at the given time, with negative times
    * clamped, so gameTime -5 stores 0.
    */
   public GOTPactMilitaryState(UUID pactId, long gameTime) {
      if (pactId == null) {
         throw new IllegalArgumentException("Pact id cannot be null");
      } else {
         this.pactId = pactId;
         this.lastTrainingGameTime = Math.max(0L, gameTime);
         this.lastUpdatedGameTime = Math.max(0L, gameTime);
      }
   }

   public UUID pactId() {
      return this.pactId;
   }

   /**
    * A live read-only view: it reflects later enrolments and removals.
    */
   public Collection<GOTPactMilitaryState.HiredSoldier> hiredSoldiers() {
      return Collections.unmodifiableCollection(this.hiredSoldiers.values());
   }

   public Collection<GOTPactMilitaryState.TrainingKnowledge> trainingKnowledge() {
      return Collections.unmodifiableCollection(this.trainingKnowledge.values());
   }

   public Map<String, Integer> availableTroops() {
      return Collections.unmodifiableMap(this.availableTroops);
   }

   /**
    * A snapshot of the list; adding or removing orders afterwards does not change it, but the
    * orders themselves are shared.
    */
   public List<GOTPactMilitaryState.TrainingOrder> trainingOrders() {
      return List.copyOf(this.trainingOrders);
   }

   /**
    * Returns the stored start time for the pair, or the fallback when the pair has none or either
    * key is null or blank; the fallback is clamped, so -3 becomes 0.
    */
   public long trainingSiteClock(String templateKey, String site, long fallback) {
      if (templateKey != null && !templateKey.isBlank() && site != null && !site.isBlank()) {
         return Math.max(0L, this.trainingSiteClocks.getOrDefault(templateKey, new LinkedHashMap<>()).getOrDefault(site, Math.max(0L, fallback)));
      } else {
         return Math.max(0L, fallback);
      }
   }

   public long totalTrained() {
      return this.totalTrained;
   }

   public int canonicalSeedVersion() {
      return this.canonicalSeedVersion;
   }

   public int canonicalLocalizationVersion() {
      return this.canonicalLocalizationVersion;
   }

   /**
    * Only the outer map is copied: each inner map is a read-only view of the live site map, so its
    * counts follow later changes.
    */
   public Map<String, Map<String, Integer>> waitingReinforcements() {
      LinkedHashMap<String, Map<String, Integer>> copy = new LinkedHashMap<>();
      this.waitingReinforcements.forEach((site, troops) -> copy.put(site, Collections.unmodifiableMap(troops)));
      return Collections.unmodifiableMap(copy);
   }

   /**
    * Built the same way as waitingReinforcements: a fresh outer map over live read-only inner
    * maps.
    */
   public Map<String, Map<String, Integer>> stationedTroops() {
      LinkedHashMap<String, Map<String, Integer>> copy = new LinkedHashMap<>();
      this.stationedTroops.forEach((site, troops) -> copy.put(site, Collections.unmodifiableMap(troops)));
      return Collections.unmodifiableMap(copy);
   }

   /**
    * The outer map is a copy keyed by captor pact id, and each inner map is a live read-only view.
    */
   public Map<UUID, Map<String, Integer>> capturedTroops() {
      LinkedHashMap<UUID, Map<String, Integer>> copy = new LinkedHashMap<>();
      this.capturedTroops.forEach((captor, troops) -> copy.put(captor, Collections.unmodifiableMap(troops)));
      return Collections.unmodifiableMap(copy);
   }

   public List<GOTPactMilitaryState.MovementOrder> movementOrders() {
      return List.copyOf(this.movementOrders);
   }

   public long lastTrainingGameTime() {
      return this.lastTrainingGameTime;
   }

   public long lastUpdatedGameTime() {
      return this.lastUpdatedGameTime;
   }

   public int hiredSoldierCount() {
      return this.hiredSoldiers.size();
   }

   /**
    * The plain sum of every available count.
    */
   public int availableTroopCount() {
      return this.availableTroops.values().stream().mapToInt(Integer::intValue).sum();
   }

   public int waitingReinforcementCount() {
      return this.waitingReinforcements.values().stream().flatMap(m -> m.values().stream()).mapToInt(Integer::intValue).sum();
   }

   public int stationedTroopCount() {
      return this.stationedTroops.values().stream().flatMap(m -> m.values().stream()).mapToInt(Integer::intValue).sum();
   }

   /**
    * Sums as long and clamps into the int range, so several captors each holding near
    * Integer.MAX_VALUE report Integer.MAX_VALUE.
    */
   public int capturedTroopCount() {
      long total = this.capturedTroops.values().stream()
         .flatMap(
            m -> m.values()
               .stream()
         )
         .mapToLong(Integer::longValue)
         .sum();
      return total > 2147483647L ? Integer.MAX_VALUE : (int)Math.max(0L, total);
   }

   /**
    * A null or unknown captor gives 0; otherwise the sum for that captor, clamped the same way as
    * the overall count.
    */
   public int capturedTroopCount(UUID captorPactId) {
      if (captorPactId == null) {
         return 0;
      } else {
         long total = this.capturedTroops
            .getOrDefault(captorPactId, new LinkedHashMap<>())
            .values()
            .stream()
            .mapToLong(Integer::longValue)
            .sum();
         return total > 2147483647L ? Integer.MAX_VALUE : (int)Math.max(0L, total);
      }
   }

   /**
    * Orders whose waypoint index reached the destination are excluded whether or not they were
    * delivered.
    */
   public int inTransitCount() {
      return this.movementOrders.stream().filter(order -> !order.arrived()).mapToInt(GOTPactMilitaryState.MovementOrder::totalTroops).sum();
   }

   /**
    * Captured troops and queued training personnel are not part of this total; the five parts are
    * added as long and capped at Integer.MAX_VALUE. seedCanonicalForces compares this value with
    * the legacy strength.
    */
   public int totalPersonnelCount() {
      long total = (long)this.hiredSoldierCount()
         + (long)this.availableTroopCount()
         + (long)this.waitingReinforcementCount()
         + (long)this.stationedTroopCount()
         + (long)this.inTransitCount();
      return total > 2147483647L ? Integer.MAX_VALUE : (int)total;
   }

   public int activeTrainingOrders() {
      // Counts orders whose completed count is below their quantity.
      return (int)this.trainingOrders.stream().filter(order -> !order.complete()).count();
   }

   /**
    * Adds what is still left on each incomplete order; an order of 5 with 2 done contributes 3.
    */
   public int queuedTrainingPersonnel() {
      long total = 0L;

      for (GOTPactMilitaryState.TrainingOrder order : this.trainingOrders) {
         if (!order.complete()) {
            total += Math.max(0, order.remaining());
         }
      }

      return total > 2147483647L ? Integer.MAX_VALUE : (int)total;
   }

   /**
    * Hired and available counts are pact-wide and always included, while waiting and stationed
    * counts are added only for a non-blank site; with 2 hired, 3 available, 1 waiting and 4
    * stationed the result is 10.
    */
   public int trainingPersonnelAt(String site, String templateKey) {
      long total = (long)this.hiredCount(templateKey) + (long)this.availableCount(templateKey);
      if (site != null && !site.isBlank()) {
         total += this.waitingCount(site, templateKey);
         total += this.stationedCount(site, templateKey);
      }

      return total > 2147483647L ? Integer.MAX_VALUE : (int)total;
   }

   /**
    * Counts soldiers whose template key equals the given key exactly.
    */
   public int hiredCount(String templateKey) {
      int count = 0;

      for (GOTPactMilitaryState.HiredSoldier soldier : this.hiredSoldiers.values()) {
         if (soldier.template().key().equals(templateKey)) {
            count++;
         }
      }

      return count;
   }

   /**
    * Counts soldiers whose owner equals the given id.
    */
   public int hiredCountForOwner(UUID ownerId) {
      int count = 0;

      for (GOTPactMilitaryState.HiredSoldier soldier : this.hiredSoldiers.values()) {
         if (soldier.ownerId().equals(ownerId)) {
            count++;
         }
      }

      return count;
   }

   /**
    * Missing keys count as zero.
    */
   public int availableCount(String templateKey) {
      return Math.max(0, this.availableTroops.getOrDefault(templateKey, 0));
   }

   public Optional<GOTPactMilitaryState.TrainingKnowledge> knowledge(String templateKey) {
      return Optional.ofNullable(this.trainingKnowledge.get(templateKey));
   }

   /**
    * Matches the role id ignoring case and returns a result only when exactly one template has
    * that role, so an ambiguous role gives an empty result just like an unknown one.
    */
   public Optional<GOTPactMilitaryState.TrainingKnowledge> knowledgeByRole(String roleId) {
      if (roleId == null) {
         return Optional.empty();
      } else {
         List<GOTPactMilitaryState.TrainingKnowledge> matches = this.trainingKnowledge
            .values()
            .stream()
            .filter(k -> k.template().roleId().equalsIgnoreCase(roleId))
            .toList();
         return matches.size() == 1 ? Optional.of(matches.get(0)) : Optional.empty();
      }
   }

   /**
    * Enrols or replaces a soldier by entity id, creates knowledge the first time its template is
    * seen, and re-observes that template's cadre, which can unlock training. Returns false only
    * when an equal record was already stored, though the cadre is re-observed and the state
    * touched either way.
    */
   public boolean enrollHired(GOTPactMilitaryState.HiredSoldier soldier, long gameTime) {
      if (soldier == null) {
         return false;
      } else {
         GOTPactMilitaryState.HiredSoldier previous = this.hiredSoldiers.put(soldier.entityId(), soldier);
         GOTPactMilitaryState.TrainingKnowledge knowledge = this.trainingKnowledge
            .computeIfAbsent(soldier.template().key(), key -> new GOTPactMilitaryState.TrainingKnowledge(soldier.template()));
         // Counted after the put, so the new soldier is included and a replaced record for the
         // same entity is not counted twice.
         int current = this.hiredCount(soldier.template().key());
         knowledge.observeCadre(current, gameTime);
         this.touch(gameTime);
         return previous == null || !previous.equals(soldier);
      }
   }

   /**
    * Re-observes the cadre with the reduced count; peakCadre only rises and observeCadre never
    * clears the unlock flag, so losing soldiers does not lock training again.
    */
   public boolean removeHired(UUID entityId, long gameTime) {
      GOTPactMilitaryState.HiredSoldier removed = this.hiredSoldiers.remove(entityId);
      if (removed == null) {
         return false;
      } else {
         GOTPactMilitaryState.TrainingKnowledge knowledge = this.trainingKnowledge.get(removed.template().key());
         if (knowledge != null) {
            knowledge.observeCadre(this.hiredCount(removed.template().key()), gameTime);
         }

         this.touch(gameTime);
         return true;
      }
   }

   /**
    * Returns how many soldiers were removed; a null owner removes nothing.
    */
   public int removeHiredOwnedBy(UUID ownerId, long gameTime) {
      if (ownerId == null) {
         return 0;
      } else {
         // The ids are collected into a list first so removeHired can change the map without doing
         // so while its values are being streamed.
         List<UUID> ids = this.hiredSoldiers
            .values()
            .stream()
            .filter(s -> s.ownerId().equals(ownerId))
            .map(GOTPactMilitaryState.HiredSoldier::entityId)
            .toList();

         for (UUID id : ids) {
            this.removeHired(id, gameTime);
         }

         return ids.size();
      }
   }

   /**
    * Throws IllegalStateException when the template has no knowledge or the knowledge is locked. A
    * null or blank site becomes field_camp, and the quantity is raised to at least 1.
    */
   public GOTPactMilitaryState.TrainingOrder queue(String templateKey, int quantity, String site, long gameTime) {
      GOTPactMilitaryState.TrainingKnowledge knowledge = this.trainingKnowledge.get(templateKey);
      if (knowledge != null && knowledge.unlocked()) {
         String normalizedSite = site != null && !site.isBlank() ? site : "field_camp";
         // Checked before the new order is added; afterwards the new order would itself count as
         // running and the clock would never be set.
         boolean alreadyRunning = this.trainingOrders
            .stream()
            .anyMatch(existing -> !existing.complete() && existing.templateKey().equals(templateKey) && existing.site().equals(normalizedSite));
         // The first active order for a template at a site starts that site's training clock
         if (!alreadyRunning) {
            this.setTrainingSiteClock(templateKey, normalizedSite, gameTime);
         }

         // The order starts with no progress, no work, no block reason and its resources flag
         // already set, stamped with the current time.
         GOTPactMilitaryState.TrainingOrder order = new GOTPactMilitaryState.TrainingOrder(
            UUID.randomUUID(),
            templateKey,
            Math.max(1, quantity),
            0,
            normalizedSite,
            0L,
            Math.max(0L, gameTime),
            "",
            Math.max(0L, gameTime),
            true
         );
         this.trainingOrders.add(order);
         this.touch(gameTime);
         return order;
      } else {
         throw new IllegalStateException("Training knowledge is not unlocked");
      }
   }

   /**
    * Only an incomplete order can be cancelled, so a finished or unknown id returns false and
    * leaves the state untouched.
    */
   public boolean cancel(UUID orderId, long gameTime) {
      GOTPactMilitaryState.TrainingOrder target = this.trainingOrders
         .stream()
         .filter(order -> order.id().equals(orderId) && !order.complete())
         .findFirst()
         .orElse(null);
      boolean removed = target != null && this.trainingOrders.remove(target);
      if (removed) {
         // Another active order for the same template and site keeps sharing the clock, so the
         // clock goes only when none is left.
         boolean stillRunning = this.trainingOrders
            .stream()
            .anyMatch(order -> !order.complete() && order.templateKey().equals(target.templateKey()) && order.site().equals(target.site()));
         if (!stillRunning) {
            this.removeTrainingSiteClock(target.templateKey(), target.site());
         }

         this.touch(gameTime);
      }

      return removed;
   }

   /**
    * Searches every order, finished ones included.
    */
   public Optional<GOTPactMilitaryState.TrainingOrder> order(UUID orderId) {
      return this.trainingOrders.stream().filter(order -> order.id().equals(orderId)).findFirst();
   }

   /**
    * Non-positive amounts are ignored without a touch; the count saturates, and totalTrained grows
    * by the same amount.
    */
   public void addAvailable(String templateKey, int amount, long gameTime) {
      if (amount > 0) {
         int current = this.availableCount(templateKey);
         long next = (long)current + amount;
         this.availableTroops.put(templateKey, next > 2147483647L ? Integer.MAX_VALUE : (int)next);
         this.totalTrained = saturatedAdd(this.totalTrained, amount);
         this.touch(gameTime);
      }
   }

   /**
    * A null or blank site falls back to field_camp, while a null or blank template, or a
    * non-positive amount, does nothing; like addAvailable it also adds to totalTrained.
    */
   public void addWaitingReinforcement(String site, String templateKey, int amount, long gameTime) {
      if (amount > 0 && templateKey != null && !templateKey.isBlank()) {
         String key = site != null && !site.isBlank() ? site : "field_camp";
         LinkedHashMap<String, Integer> atSite = this.waitingReinforcements.computeIfAbsent(key, ignored -> new LinkedHashMap<>());
         int current = Math.max(0, atSite.getOrDefault(templateKey, 0));
         long next = (long)current + amount;
         atSite.put(templateKey, next > 2147483647L ? Integer.MAX_VALUE : (int)next);
         this.totalTrained = saturatedAdd(this.totalTrained, amount);
         this.touch(gameTime);
      }
   }

   /**
    * Null site or template gives 0; a blank site is looked up as any other key and normally finds
    * nothing.
    */
   public int stationedCount(String site, String templateKey) {
      return site != null && templateKey != null ? Math.max(0, this.stationedTroops.getOrDefault(site, new LinkedHashMap<>()).getOrDefault(templateKey, 0)) : 0;
   }

   public int waitingCount(String site, String templateKey) {
      return site != null && templateKey != null ? Math.max(0, this.waitingReinforcements.getOrDefault(site, new LinkedHashMap<>()).getOrDefault(templateKey, 0)) : 0;
   }

   /**
    * What removeMovable may take from a site for one template: waiting plus stationed, summed as
    * long and capped.
    */
   public int movableCount(String site, String templateKey) {
      long total = (long)this.stationedCount(site, templateKey) + (long)this.waitingCount(site, templateKey);
      return total > 2147483647L ? Integer.MAX_VALUE : (int)total;
   }

   /**
    * Merges waiting counts first and then stationed counts, so key order follows the waiting pool.
    * With waiting A=2 and stationed A=3, B=1 the result is A=5, B=1; a null or blank site gives an
    * empty map.
    */
   public Map<String, Integer> movableComposition(String site) {
      if (site != null && !site.isBlank()) {
         LinkedHashMap<String, Integer> out = new LinkedHashMap<>();
         Map<String, Integer> waiting = this.waitingReinforcements.getOrDefault(site, new LinkedHashMap<>());
         Map<String, Integer> stationed = this.stationedTroops.getOrDefault(site, new LinkedHashMap<>());

         for (Map.Entry<String, Integer> entry : waiting.entrySet()) {
            if (entry.getValue() != null && entry.getValue() > 0) {
               out.merge(entry.getKey(), entry.getValue(), GOTPactMilitaryState::saturatedIntAdd);
            }
         }

         for (Map.Entry<String, Integer> entry : stationed.entrySet()) {
            if (entry.getValue() != null && entry.getValue() > 0) {
               out.merge(entry.getKey(), entry.getValue(), GOTPactMilitaryState::saturatedIntAdd);
            }
         }

         return Collections.unmodifiableMap(out);
      } else {
         return Map.of();
      }
   }

   /**
    * Entries with a null or blank key or a non-positive count are skipped. The state is touched
    * even when nothing valid was added.
    */
   public void addCaptured(UUID captorPactId, Map<String, Integer> composition, long gameTime) {
      if (captorPactId != null && composition != null && !composition.isEmpty()) {
         LinkedHashMap<String, Integer> held = this.capturedTroops.computeIfAbsent(captorPactId, ignored -> new LinkedHashMap<>());

         for (Map.Entry<String, Integer> entry : composition.entrySet()) {
            if (entry.getKey() != null && !entry.getKey().isBlank() && entry.getValue() != null && entry.getValue() > 0) {
               long next = (long)Math.max(0, held.getOrDefault(entry.getKey(), 0)) + entry.getValue();
               held.put(entry.getKey(), next > 2147483647L ? Integer.MAX_VALUE : (int)next);
            }
         }

         // computeIfAbsent may have just created an empty map for a new captor; removing it keeps
         // captors without troops out of the state and out of save.
         if (held.isEmpty()) {
            this.capturedTroops.remove(captorPactId);
         }

         this.touch(gameTime);
      }
   }

   /**
    * Ignores non-positive amounts and null or blank keys; the new count saturates at
    * Integer.MAX_VALUE.
    */
   public void addStationed(String site, String templateKey, int amount, long gameTime) {
      if (amount > 0 && site != null && !site.isBlank() && templateKey != null && !templateKey.isBlank()) {
         LinkedHashMap<String, Integer> atSite = this.stationedTroops.computeIfAbsent(site, ignored -> new LinkedHashMap<>());
         long next = (long)Math.max(0, atSite.getOrDefault(templateKey, 0)) + amount;
         atSite.put(templateKey, next > 2147483647L ? Integer.MAX_VALUE : (int)next);
         this.touch(gameTime);
      }
   }

   /**
    * All or nothing for one template: a shortfall or missing site returns false without change,
    * and a non-positive amount succeeds without change. With 3 present, removing 3 deletes the
    * template key, and a site left with no keys is deleted too.
    */
   private boolean removeFromPool(LinkedHashMap<String, LinkedHashMap<String, Integer>> pool, String site, String templateKey, int amount) {
      if (amount <= 0) {
         return true;
      } else {
         LinkedHashMap<String, Integer> atSite = pool.get(site);
         if (atSite == null) {
            return false;
         } else {
            int current = Math.max(0, atSite.getOrDefault(templateKey, 0));
            if (current < amount) {
               return false;
            } else {
               int next = current - amount;
               if (next == 0) {
                  atSite.remove(templateKey);
               } else {
                  atSite.put(templateKey, next);
               }

               if (atSite.isEmpty()) {
                  pool.remove(site);
               }

               return true;
            }
         }
      }
   }

   /**
    * Checks every entry before changing anything, so a composition that fails on any template
    * leaves all pools as they were. An entry of zero also fails the whole request, as do a null or
    * blank site and an empty composition.
    */
   public boolean removeMovable(String site, Map<String, Integer> composition, long gameTime) {
      if (site != null && !site.isBlank() && composition != null && !composition.isEmpty()) {
         for (Map.Entry<String, Integer> entry : composition.entrySet()) {
            int amount = Math.max(0, entry.getValue());
            if (amount > 0 && this.movableCount(site, entry.getKey()) >= amount) {
               continue;
            }

            return false;
         }

         // Waiting reinforcements are drawn first, the rest comes from the stationed garrison
         for (Map.Entry<String, Integer> entry : composition.entrySet()) {
            int remaining = Math.max(0, entry.getValue());
            int waiting = Math.min(remaining, this.waitingCount(site, entry.getKey()));
            if (waiting > 0) {
               // The result is not checked because the first pass already proved the combined
               // count covers the request.
               this.removeFromPool(this.waitingReinforcements, site, entry.getKey(), waiting);
               remaining -= waiting;
            }

            if (remaining > 0) {
               this.removeFromPool(this.stationedTroops, site, entry.getKey(), remaining);
            }
         }

         this.touch(gameTime);
         return true;
      } else {
         return false;
      }
   }

   /**
    * The route needs at least two waypoints and exactly one leg duration per consecutive pair, or
    * IllegalArgumentException is thrown. Non-positive counts are dropped and an empty result also
    * throws. No pool is reduced here.
    */
   public GOTPactMilitaryState.MovementOrder beginMovement(List<String> route, List<Long> legTicks, Map<String, Integer> composition, long gameTime) {
      if (route != null && route.size() >= 2 && legTicks != null && legTicks.size() == route.size() - 1) {
         LinkedHashMap<String, Integer> clean = new LinkedHashMap<>();

         for (Map.Entry<String, Integer> entry : composition.entrySet()) {
            if (entry.getValue() != null && entry.getValue() > 0) {
               clean.put(entry.getKey(), entry.getValue());
            }
         }

         if (clean.isEmpty()) {
            throw new IllegalArgumentException("Movement composition cannot be empty");
         } else {
            // Each leg lasts at least one tick. At time 100 with legs 20, 0 and 30, the first
            // arrival is 120 and the planned arrival is 100 + 20 + 1 + 30 = 151.
            long firstArrival = saturatedAdd(Math.max(0L, gameTime), Math.max(1L, legTicks.get(0)));
            long planned = Math.max(0L, gameTime);

            for (Long leg : legTicks) {
               planned = saturatedAdd(planned, Math.max(1L, leg));
            }

            // Starts at waypoint 0 with the first leg running; -1 marks that the order has not
            // arrived yet, and it is not delivered.
            GOTPactMilitaryState.MovementOrder order = new GOTPactMilitaryState.MovementOrder(
               UUID.randomUUID(),
               List.copyOf(route),
               List.copyOf(legTicks),
               clean,
               0,
               Math.max(0L, gameTime),
               firstArrival,
               Math.max(0L, gameTime),
               planned,
               -1L,
               false
            );
            this.movementOrders.add(order);
            this.touch(gameTime);
            return order;
         }
      } else {
         throw new IllegalArgumentException("Invalid military route");
      }
   }

   /**
    * Finds an order by id, whether it is still marching or has arrived.
    */
   public Optional<GOTPactMilitaryState.MovementOrder> movement(UUID id) {
      return this.movementOrders.stream().filter(order -> order.id().equals(id)).findFirst();
   }

   /**
    * Does nothing until the order has reached its last waypoint, and does nothing once delivered.
    * Otherwise it adds each troop count to the destination's garrison and marks the order
    * delivered, so a second call cannot add the troops twice.
    */
   public void arriveMovement(GOTPactMilitaryState.MovementOrder order, long gameTime) {
      if (order != null && order.arrived() && !order.delivered()) {
         for (Map.Entry<String, Integer> entry : order.composition().entrySet()) {
            this.addStationed(order.destination(), entry.getKey(), entry.getValue(), gameTime);
         }

         order.markDelivered();
         this.touch(gameTime);
      }
   }

   /**
    * Arrived orders are sorted newest first by arrival time and only the first keepMostRecent are
    * kept; orders still marching are never removed.
    */
   public void pruneCompletedMovements(int keepMostRecent, long gameTime) {
      List<GOTPactMilitaryState.MovementOrder> completed = this.movementOrders
         .stream()
         .filter(GOTPactMilitaryState.MovementOrder::arrived)
         .sorted(Comparator.comparingLong(GOTPactMilitaryState.MovementOrder::arrivedGameTime).reversed())
         .toList();
      if (completed.size() <= keepMostRecent) {
         return;
      }

      for (int i = keepMostRecent; i < completed.size(); i++) {
         this.movementOrders.remove(completed.get(i));
      }

      this.touch(gameTime);
   }

   /**
    * Runs once per definition version: each available entry whose template maps to a non-blank
    * site moves into that site's garrison, and unmapped entries stay available. The loop walks a
    * copy because it removes entries from the map it reads.
    */
   public void localizeCanonicalAvailable(Map<String, String> templateSites, int definitionVersion, long gameTime) {
      if (this.canonicalLocalizationVersion >= definitionVersion) {
         return;
      }

      for (Map.Entry<String, Integer> entry : new ArrayList<>(this.availableTroops.entrySet())) {
         String site = templateSites.get(entry.getKey());
         if (site != null && !site.isBlank() && entry.getValue() > 0) {
            this.addStationed(site, entry.getKey(), entry.getValue(), gameTime);
            this.availableTroops.remove(entry.getKey());
         }
      }

      // The version and update time are recorded even when no entry moved.
      this.canonicalLocalizationVersion = Math.max(this.canonicalLocalizationVersion, definitionVersion);
      this.touch(gameTime);
   }

   /**
    * Applies the canonical seed only when definitionVersion is newer than the stored version. Past
    * that guard the previous version is always lower, so every seeded template gets fresh
    * knowledge that forceUnlock then unlocks, and any earlier peak cadre is discarded.
    */
   public void seedCanonicalForces(List<GOTCanonicalMilitarySeeds.UnitSeed> units, int definitionVersion, long gameTime) {
      if (this.canonicalSeedVersion >= definitionVersion) {
         return;
      }

      int previousVersion = this.canonicalSeedVersion;
      // An untouched version 1 seed is replaced wholesale; otherwise only the difference to the old seed is added
      boolean pristineLegacyV1 = previousVersion == 1
         && definitionVersion >= 2
         && this.hiredSoldiers.isEmpty()
         && this.trainingOrders.isEmpty()
         && this.movementOrders.isEmpty()
         && this.totalPersonnelCount() == GOTCanonicalMilitarySeeds.legacyV1Strength(this.pactId);
      // Only the three troop pools are cleared; captured troops, knowledge and totalTrained are
      // kept.
      if (pristineLegacyV1) {
         this.availableTroops.clear();
         this.waitingReinforcements.clear();
         this.stationedTroops.clear();
      }

      for (GOTCanonicalMilitarySeeds.UnitSeed unit : units) {
         GOTMilitaryUnitTemplate template = unit.template();
         GOTPactMilitaryState.TrainingKnowledge knowledge = this.trainingKnowledge.get(template.key());
         if (knowledge == null || previousVersion < definitionVersion) {
            knowledge = new GOTPactMilitaryState.TrainingKnowledge(template);
            this.trainingKnowledge.put(template.key(), knowledge);
         }

         knowledge.forceUnlock(gameTime);
         int add = Math.max(0, unit.count());
         // When a changed version 1 state is upgraded, only the excess over the old seed is added:
         // a unit of 12 where version 1 gave 8 adds 4, and an old count of 15 adds nothing.
         // Upgrades from any other version add the full count.
         if (previousVersion == 1 && definitionVersion >= 2 && !pristineLegacyV1) {
            add = Math.max(0, unit.count() - GOTCanonicalMilitarySeeds.legacyV1Count(this.pactId, template.key()));
         }

         if (add <= 0) {
            continue;
         }

         // Seeded troops go to the available pool and, unlike addAvailable, do not raise
         // totalTrained.
         int current = this.availableCount(template.key());
         long next = (long)current + add;
         this.availableTroops.put(template.key(), next > 2147483647L ? Integer.MAX_VALUE : (int)next);
      }

      this.canonicalSeedVersion = Math.max(this.canonicalSeedVersion, definitionVersion);
      this.touch(gameTime);
   }

   /**
    * Fails without change when fewer are available than asked; a non-positive amount succeeds
    * without change.
    */
   public boolean removeAvailable(String templateKey, int amount, long gameTime) {
      if (amount <= 0) {
         return true;
      } else {
         int current = this.availableCount(templateKey);
         if (current < amount) {
            return false;
         } else {
            int next = current - amount;
            if (next == 0) {
               this.availableTroops.remove(templateKey);
            } else {
               this.availableTroops.put(templateKey, next);
            }

            this.touch(gameTime);
            return true;
         }
      }
   }

   /**
    * Overwrites any clock already stored for the pair; null or blank keys are ignored.
    */
   public void setTrainingSiteClock(String templateKey, String site, long gameTime) {
      if (templateKey != null && !templateKey.isBlank() && site != null && !site.isBlank()) {
         this.trainingSiteClocks.computeIfAbsent(templateKey, ignored -> new LinkedHashMap<>()).put(site, Math.max(0L, gameTime));
         this.touch(gameTime);
      }
   }

   /**
    * Does not touch the state; cancel, its only caller here, touches afterwards.
    */
   private void removeTrainingSiteClock(String templateKey, String site) {
      LinkedHashMap<String, Long> sites = this.trainingSiteClocks.get(templateKey);
      if (sites == null) {
         return;
      }

      sites.remove(site);
      if (sites.isEmpty()) {
         this.trainingSiteClocks.remove(templateKey);
      }
   }

   /**
    * Sets the pact-wide training time that load uses when it fills in missing site clocks.
    */
   public void setTrainingClock(long gameTime) {
      this.lastTrainingGameTime = Math.max(0L, gameTime);
      this.touch(gameTime);
   }

   /**
    * TrainingOrder's own mutators do not touch this state, so this records the update time for
    * changes made through them.
    */
   public void trainingChanged(long gameTime) {
      this.touch(gameTime);
   }

   /**
    * Finished orders are sorted by their last progress time, newest first, and only keepMostRecent
    * are kept; site clocks are left as they are.
    */
   public void pruneCompletedOrders(int keepMostRecent, long gameTime) {
      List<GOTPactMilitaryState.TrainingOrder> completed = this.trainingOrders
         .stream()
         .filter(GOTPactMilitaryState.TrainingOrder::complete)
         .sorted(Comparator.comparingLong(GOTPactMilitaryState.TrainingOrder::lastProgressGameTime).reversed())
         .toList();
      if (completed.size() <= keepMostRecent) {
         return;
      }

      for (int i = keepMostRecent; i < completed.size(); i++) {
         this.trainingOrders.remove(completed.get(i));
      }

      this.touch(gameTime);
   }

   /**
    * Stores the given time rather than the later of old and new, so an earlier time moves the
    * stamp back.
    */
   private void touch(long gameTime) {
      this.lastUpdatedGameTime = Math.max(0L, gameTime);
   }

   /**
    * Writes scalar fields and then one list per collection; counts of zero or less are skipped,
    * and site clocks are written with negative values clamped.
    */
   public CompoundTag save() {
      CompoundTag tag = new CompoundTag();
      tag.m_128362_("Pact", this.pactId);
      tag.m_128356_("TotalTrained", this.totalTrained);
      tag.m_128405_("CanonicalSeedVersion", this.canonicalSeedVersion);
      tag.m_128405_("CanonicalLocalizationVersion", this.canonicalLocalizationVersion);
      tag.m_128356_("LastTrainingGameTime", this.lastTrainingGameTime);
      tag.m_128356_("LastUpdatedGameTime", this.lastUpdatedGameTime);
      ListTag hired = new ListTag();

      for (GOTPactMilitaryState.HiredSoldier soldier : this.hiredSoldiers.values()) {
         hired.add(soldier.save());
      }

      tag.m_128365_("HiredSoldiers", hired);
      ListTag knowledge = new ListTag();

      for (GOTPactMilitaryState.TrainingKnowledge entry : this.trainingKnowledge.values()) {
         knowledge.add(entry.save());
      }

      tag.m_128365_("TrainingKnowledge", knowledge);
      ListTag available = new ListTag();

      for (Map.Entry<String, Integer> e : this.availableTroops.entrySet()) {
         if (!(e.getValue() <= 0)) {
            CompoundTag value = new CompoundTag();
            value.m_128359_("Template", e.getKey());
            value.m_128405_("Count", e.getValue());
            available.add(value);
         }
      }

      tag.m_128365_("AvailableTroops", available);
      ListTag waiting = new ListTag();

      for (Map.Entry<String, LinkedHashMap<String, Integer>> siteEntry : this.waitingReinforcements.entrySet()) {
         for (Map.Entry<String, Integer> e : siteEntry.getValue().entrySet()) {
            if (!(e.getValue() <= 0)) {
               CompoundTag value = new CompoundTag();
               value.m_128359_("Site", siteEntry.getKey());
               value.m_128359_("Template", e.getKey());
               value.m_128405_("Count", e.getValue());
               waiting.add(value);
            }
         }
      }

      tag.m_128365_("WaitingReinforcements", waiting);
      ListTag stationed = new ListTag();

      for (Map.Entry<String, LinkedHashMap<String, Integer>> siteEntry : this.stationedTroops.entrySet()) {
         for (Map.Entry<String, Integer> e : siteEntry.getValue().entrySet()) {
            if (!(e.getValue() <= 0)) {
               CompoundTag value = new CompoundTag();
               value.m_128359_("Site", siteEntry.getKey());
               value.m_128359_("Template", e.getKey());
               value.m_128405_("Count", e.getValue());
               stationed.add(value);
            }
         }
      }

      tag.m_128365_("StationedTroops", stationed);
      ListTag captured = new ListTag();

      for (Map.Entry<UUID, LinkedHashMap<String, Integer>> captorEntry : this.capturedTroops.entrySet()) {
         for (Map.Entry<String, Integer> e : captorEntry.getValue().entrySet()) {
            if (!(e.getValue() <= 0)) {
               CompoundTag value = new CompoundTag();
               value.m_128362_("CaptorPact", captorEntry.getKey());
               value.m_128359_("Template", e.getKey());
               value.m_128405_("Count", e.getValue());
               captured.add(value);
            }
         }
      }

      tag.m_128365_("CapturedTroops", captured);
      ListTag movements = new ListTag();

      for (GOTPactMilitaryState.MovementOrder order : this.movementOrders) {
         movements.add(order.save());
      }

      tag.m_128365_("MovementOrders", movements);
      ListTag clocks = new ListTag();

      for (Map.Entry<String, LinkedHashMap<String, Long>> templateEntry : this.trainingSiteClocks.entrySet()) {
         for (Map.Entry<String, Long> siteEntry : templateEntry.getValue().entrySet()) {
            CompoundTag value = new CompoundTag();
            value.m_128359_("Template", templateEntry.getKey());
            value.m_128359_("Site", siteEntry.getKey());
            value.m_128356_("Clock", Math.max(0L, siteEntry.getValue()));
            clocks.add(value);
         }
      }

      tag.m_128365_("TrainingSiteClocks", clocks);
      ListTag orders = new ListTag();

      for (GOTPactMilitaryState.TrainingOrder order : this.trainingOrders) {
         orders.add(order.save());
      }

      tag.m_128365_("TrainingOrders", orders);
      return tag;
   }

   /**
    * Rebuilds a state in a set order: hired soldiers, then knowledge, then pools, movements,
    * training orders and finally site clocks. A null tag, or one that fails the Pact key check,
    * yields null.
    */
   @Nullable
   public static GOTPactMilitaryState load(CompoundTag tag) {
      if (tag != null && tag.m_128403_("Pact")) {
         // The constructor also sets lastUpdatedGameTime from the training time; the saved update
         // time replaces it a few steps later.
         GOTPactMilitaryState state = new GOTPactMilitaryState(tag.m_128342_("Pact"), tag.m_128454_("LastTrainingGameTime"));
         state.totalTrained = Math.max(0L, tag.m_128454_("TotalTrained"));
         state.canonicalSeedVersion = Math.max(0, tag.m_128451_("CanonicalSeedVersion"));
         state.canonicalLocalizationVersion = Math.max(0, tag.m_128451_("CanonicalLocalizationVersion"));
         state.lastUpdatedGameTime = Math.max(0L, tag.m_128454_("LastUpdatedGameTime"));
         ListTag hired = tag.m_128437_("HiredSoldiers", 10);

         for (int i = 0; i < hired.size(); i++) {
            GOTPactMilitaryState.HiredSoldier soldier = GOTPactMilitaryState.HiredSoldier.load(hired.m_128728_(i));
            if (soldier != null) {
               state.hiredSoldiers.put(soldier.entityId(), soldier);
            }
         }

         ListTag knowledge = tag.m_128437_("TrainingKnowledge", 10);

         for (int i = 0; i < knowledge.size(); i++) {
            GOTPactMilitaryState.TrainingKnowledge entry = GOTPactMilitaryState.TrainingKnowledge.load(knowledge.m_128728_(i));
            if (entry != null) {
               state.trainingKnowledge.put(entry.template().key(), entry);
            }
         }

         // A hired soldier whose template has no saved knowledge gets a fresh entry, so every
         // hired template has knowledge.
         for (GOTPactMilitaryState.HiredSoldier soldier : state.hiredSoldiers.values()) {
            state.trainingKnowledge.computeIfAbsent(soldier.template().key(), key -> new GOTPactMilitaryState.TrainingKnowledge(soldier.template()));
         }

         // Re-observing every cadre at the saved update time can unlock templates whose
         // requirement is now met and resets each lastChangedGameTime to that time.
         for (GOTPactMilitaryState.TrainingKnowledge entry : state.trainingKnowledge.values()) {
            entry.observeCadre(state.hiredCount(entry.template().key()), state.lastUpdatedGameTime);
         }

         ListTag available = tag.m_128437_("AvailableTroops", 10);

         for (int i = 0; i < available.size(); i++) {
            CompoundTag value = available.m_128728_(i);
            String key = value.m_128461_("Template");
            int count = Math.max(0, value.m_128451_("Count"));
            if (!key.isBlank() && count > 0) {
               state.availableTroops.put(key, count);
            }
         }

         ListTag waiting = tag.m_128437_("WaitingReinforcements", 10);

         for (int i = 0; i < waiting.size(); i++) {
            CompoundTag value = waiting.m_128728_(i);
            String site = value.m_128461_("Site");
            String key = value.m_128461_("Template");
            int count = Math.max(0, value.m_128451_("Count"));
            if (!site.isBlank() && !key.isBlank() && count > 0) {
               state.waitingReinforcements.computeIfAbsent(site, ignored -> new LinkedHashMap<>()).put(key, count);
            }
         }

         ListTag stationed = tag.m_128437_("StationedTroops", 10);

         for (int i = 0; i < stationed.size(); i++) {
            CompoundTag value = stationed.m_128728_(i);
            String site = value.m_128461_("Site");
            String key = value.m_128461_("Template");
            int count = Math.max(0, value.m_128451_("Count"));
            if (!site.isBlank() && !key.isBlank() && count > 0) {
               state.stationedTroops.computeIfAbsent(site, ignored -> new LinkedHashMap<>()).put(key, count);
            }
         }

         ListTag captured = tag.m_128437_("CapturedTroops", 10);

         for (int i = 0; i < captured.size(); i++) {
            CompoundTag value = captured.m_128728_(i);
            if (value.m_128403_("CaptorPact")) {
               UUID captor = value.m_128342_("CaptorPact");
               String key = value.m_128461_("Template");
               int count = Math.max(0, value.m_128451_("Count"));
               if (!key.isBlank() && count > 0) {
                  state.capturedTroops.computeIfAbsent(captor, ignored -> new LinkedHashMap<>()).put(key, count);
               }
            }
         }

         ListTag movements = tag.m_128437_("MovementOrders", 10);

         for (int i = 0; i < movements.size(); i++) {
            GOTPactMilitaryState.MovementOrder order = GOTPactMilitaryState.MovementOrder.load(movements.m_128728_(i));
            if (order != null) {
               state.movementOrders.add(order);
            }
         }

         ListTag orders = tag.m_128437_("TrainingOrders", 10);

         for (int i = 0; i < orders.size(); i++) {
            GOTPactMilitaryState.TrainingOrder order = GOTPactMilitaryState.TrainingOrder.load(orders.m_128728_(i));
            // Orders are loaded after knowledge so those whose template has no knowledge can be
            // dropped.
            if (order != null && state.trainingKnowledge.containsKey(order.templateKey())) {
               state.trainingOrders.add(order);
            }
         }

         ListTag clocks = tag.m_128437_("TrainingSiteClocks", 10);

         for (int i = 0; i < clocks.size(); i++) {
            CompoundTag value = clocks.m_128728_(i);
            String template = value.m_128461_("Template");
            String site = value.m_128461_("Site");
            long clock = Math.max(0L, value.m_128454_("Clock"));
            if (!template.isBlank() && !site.isBlank()) {
               state.trainingSiteClocks.computeIfAbsent(template, ignored -> new LinkedHashMap<>()).put(site, clock);
            }
         }

         // Active orders without a saved site clock get one from their creation or the last training time
         for (GOTPactMilitaryState.TrainingOrder order : state.trainingOrders) {
            if (order.complete()) {
               continue;
            }

            LinkedHashMap<String, Long> sites = state.trainingSiteClocks.computeIfAbsent(order.templateKey(), ignored -> new LinkedHashMap<>());
            sites.putIfAbsent(order.site(), Math.max(order.createdGameTime(), state.lastTrainingGameTime));
         }

         return state;
      } else {
         return null;
      }
   }

   /**
    * Rejects a null entity, owner or template and clamps a negative enrolment time to 0. Record
    * equality compares all four components, which enrollHired uses to detect an unchanged
    * re-enrolment.
    */
   public record HiredSoldier(UUID entityId, UUID ownerId, GOTMilitaryUnitTemplate template, long enrolledGameTime) {
      public HiredSoldier {
         if (entityId != null && ownerId != null && template != null) {
            enrolledGameTime = Math.max(0L, enrolledGameTime);
         } else {
            throw new IllegalArgumentException("Invalid hired soldier");
         }
      }

      /**
       * Stores the ids, the template's own tag and the enrolment time.
       */
      CompoundTag save() {
         CompoundTag tag = new CompoundTag();
         tag.m_128362_("Entity", this.entityId);
         tag.m_128362_("Owner", this.ownerId);
         tag.m_128365_("Template", this.template.save());
         tag.m_128356_("Enrolled", this.enrolledGameTime);
         return tag;
      }

      @Nullable
      static GOTPactMilitaryState.HiredSoldier load(CompoundTag tag) {
         if (tag != null && tag.m_128403_("Entity") && tag.m_128403_("Owner")) {
            GOTMilitaryUnitTemplate template = GOTMilitaryUnitTemplate.load(tag.m_128469_("Template"));
            return template == null
               ? null
               : new GOTPactMilitaryState.HiredSoldier(tag.m_128342_("Entity"), tag.m_128342_("Owner"), template, tag.m_128454_("Enrolled"));
         } else {
            return null;
         }
      }
   }

   /**
    * Tracks whether one template can be trained and the largest hired cadre seen for it. No method
    * here sets unlocked back to false.
    */
   public static final class TrainingKnowledge {
      private final GOTMilitaryUnitTemplate template;
      private boolean unlocked;
      private int peakCadre;
      /**
       * -1 means no unlock time has been recorded.
       */
      private long unlockedGameTime = -1L;
      private long lastChangedGameTime;

      TrainingKnowledge(GOTMilitaryUnitTemplate template) {
         this.template = template;
      }

      public GOTMilitaryUnitTemplate template() {
         return this.template;
      }

      public boolean unlocked() {
         return this.unlocked;
      }

      public int peakCadre() {
         return this.peakCadre;
      }

      public long unlockedGameTime() {
         return this.unlockedGameTime;
      }

      public long lastChangedGameTime() {
         return this.lastChangedGameTime;
      }

      /**
       * Only trainable templates unlock, and an existing unlock time is kept. The change time is
       * stamped even for templates that are not trainable.
       */
      void forceUnlock(long gameTime) {
         if (this.template.trainable()) {
            this.unlocked = true;
            if (this.unlockedGameTime < 0L) {
               this.unlockedGameTime = Math.max(0L, gameTime);
            }
         }

         this.lastChangedGameTime = Math.max(0L, gameTime);
      }

      /**
       * Unlocks when the current count, not the peak, reaches the template's requirement; with a
       * requirement of 3, counts of 1, 2 and then 3 unlock on the third call. The peak cadre never
       * decreases.
       */
      void observeCadre(int current, long gameTime) {
         this.peakCadre = Math.max(this.peakCadre, Math.max(0, current));
         if (!this.unlocked && this.template.trainable() && current >= this.template.unlockRequirement()) {
            this.unlocked = true;
            this.unlockedGameTime = Math.max(0L, gameTime);
         }

         this.lastChangedGameTime = Math.max(0L, gameTime);
      }

      CompoundTag save() {
         CompoundTag tag = new CompoundTag();
         tag.m_128365_("Template", this.template.save());
         tag.m_128379_("Unlocked", this.unlocked);
         tag.m_128405_("PeakCadre", this.peakCadre);
         tag.m_128356_("UnlockedGameTime", this.unlockedGameTime);
         tag.m_128356_("LastChangedGameTime", this.lastChangedGameTime);
         return tag;
      }

      /**
       * A saved unlock flag is cleared when the template is no longer trainable; the unlock time
       * is read as stored, so -1 survives a round trip.
       */
      @Nullable
      static GOTPactMilitaryState.TrainingKnowledge load(CompoundTag tag) {
         GOTMilitaryUnitTemplate template = GOTMilitaryUnitTemplate.load(tag.m_128469_("Template"));
         if (template == null) {
            return null;
         } else {
            GOTPactMilitaryState.TrainingKnowledge knowledge = new GOTPactMilitaryState.TrainingKnowledge(template);
            knowledge.unlocked = tag.m_128471_("Unlocked") && template.trainable();
            knowledge.peakCadre = Math.max(0, tag.m_128451_("PeakCadre"));
            knowledge.unlockedGameTime = tag.m_128454_("UnlockedGameTime");
            knowledge.lastChangedGameTime = Math.max(0L, tag.m_128454_("LastChangedGameTime"));
            return knowledge;
         }
      }
   }

   /**
    * Route waypoints are site names, and legTicks[i] is the duration from route[i] to route[i +
    * 1]. currentWaypointIndex is the last waypoint reached, and the order has arrived once that
    * index is the final waypoint.
    */
   public static final class MovementOrder {
      private final UUID id;
      private final List<String> route;
      private final List<Long> legTicks;
      private final LinkedHashMap<String, Integer> composition;
      private int currentWaypointIndex;
      private long legStartedGameTime;
      private long legArrivalGameTime;
      private final long createdGameTime;
      private final long plannedArrivalGameTime;
      /**
       * Stays -1 from beginMovement until advanceOne reaches the final waypoint; loaded orders
       * keep the saved value.
       */
      private long arrivedGameTime;
      private boolean delivered;

      MovementOrder(
         UUID id,
         List<String> route,
         List<Long> legTicks,
         Map<String, Integer> composition,
         int currentWaypointIndex,
         long legStartedGameTime,
         long legArrivalGameTime,
         long createdGameTime,
         long plannedArrivalGameTime,
         long arrivedGameTime,
         boolean delivered
      ) {
         // Invalid shape throws; lists are copied and invalid composition entries dropped. The
         // index is clamped into the route, so 7 on a 3-waypoint route becomes 2 and the order
         // counts as arrived; the planned arrival is never earlier than creation.
         if (id != null && route != null && route.size() >= 2 && legTicks != null && legTicks.size() == route.size() - 1) {
            this.id = id;
            this.route = List.copyOf(route);
            this.legTicks = List.copyOf(legTicks);
            this.composition = new LinkedHashMap<>();
            if (composition != null) {
               composition.forEach((key, count) -> {
                  if (key != null && !key.isBlank() && count != null && count > 0) {
                     this.composition.put(key, count);
                  }
               });
            }

            this.currentWaypointIndex = Math.max(0, Math.min(route.size() - 1, currentWaypointIndex));
            this.legStartedGameTime = Math.max(0L, legStartedGameTime);
            this.legArrivalGameTime = Math.max(0L, legArrivalGameTime);
            this.createdGameTime = Math.max(0L, createdGameTime);
            this.plannedArrivalGameTime = Math.max(this.createdGameTime, plannedArrivalGameTime);
            this.arrivedGameTime = arrivedGameTime;
            this.delivered = delivered;
         } else {
            throw new IllegalArgumentException("Invalid movement order");
         }
      }

      public UUID id() {
         return this.id;
      }

      public List<String> route() {
         return this.route;
      }

      public List<Long> legTicks() {
         return this.legTicks;
      }

      public Map<String, Integer> composition() {
         return Collections.unmodifiableMap(this.composition);
      }

      public int currentWaypointIndex() {
         return this.currentWaypointIndex;
      }

      public String origin() {
         return this.route.get(0);
      }

      public String destination() {
         return this.route.get(this.route.size() - 1);
      }

      /**
       * The waypoint most recently reached, which is the origin before the first advance.
       */
      public String currentWaypoint() {
         return this.route.get(this.currentWaypointIndex);
      }

      /**
       * Once arrived there is no further leg, so the destination is returned instead of an index
       * past the route.
       */
      public String nextWaypoint() {
         return this.arrived() ? this.destination() : this.route.get(this.currentWaypointIndex + 1);
      }

      public long legStartedGameTime() {
         return this.legStartedGameTime;
      }

      public long legArrivalGameTime() {
         return this.legArrivalGameTime;
      }

      public long createdGameTime() {
         return this.createdGameTime;
      }

      public long plannedArrivalGameTime() {
         return this.plannedArrivalGameTime;
      }

      public long arrivedGameTime() {
         return this.arrivedGameTime;
      }

      public boolean arrived() {
         return this.currentWaypointIndex >= this.route.size() - 1;
      }

      public boolean delivered() {
         return this.delivered;
      }

      void markDelivered() {
         this.delivered = true;
      }

      /**
       * Sums the stored counts, each of which is above zero.
       */
      public int totalTroops() {
         return this.composition.values().stream().mapToInt(Integer::intValue).sum();
      }

      public int completedLegs() {
         return this.currentWaypointIndex;
      }

      public int totalLegs() {
         return this.route.size() - 1;
      }

      /**
       * Steps to the next waypoint, given the time it was reached, and returns whether that
       * waypoint was the last. On route A, B, C with legs 20 and 30, advanceOne(120) moves to B
       * and schedules arrival at 150, then advanceOne(150) arrives at C. Arriving does not deliver
       * troops; arriveMovement does that.
       */
      public boolean advanceOne(long scheduledArrivalGameTime) {
         if (this.arrived()) {
            return true;
         }

         this.currentWaypointIndex++;
         long arrival = Math.max(0L, scheduledArrivalGameTime);
         if (this.arrived()) {
            this.legStartedGameTime = arrival;
            this.legArrivalGameTime = arrival;
            this.arrivedGameTime = arrival;
            return true;
         }

         this.legStartedGameTime = arrival;
         // The index now names the leg that starts at this waypoint; its duration is raised to at
         // least one tick.
         long nextDuration = Math.max(1L, this.legTicks.get(this.currentWaypointIndex));
         this.legArrivalGameTime = GOTPactMilitaryState.saturatedAdd(arrival, nextDuration);
         return false;
      }

      /**
       * Writes the route and legs as lists of small tags, then the composition and every timing
       * and progress field.
       */
      CompoundTag save() {
         CompoundTag tag = new CompoundTag();
         tag.m_128362_("Id", this.id);
         ListTag routeTag = new ListTag();

         for (String site : this.route) {
            CompoundTag node = new CompoundTag();
            node.m_128359_("Waypoint", site);
            routeTag.add(node);
         }

         tag.m_128365_("Route", routeTag);
         ListTag legTag = new ListTag();

         for (Long ticks : this.legTicks) {
            CompoundTag leg = new CompoundTag();
            leg.m_128356_("Ticks", ticks);
            legTag.add(leg);
         }

         tag.m_128365_("LegTicks", legTag);
         ListTag troops = new ListTag();

         for (Map.Entry<String, Integer> entry : this.composition.entrySet()) {
            CompoundTag troop = new CompoundTag();
            troop.m_128359_("Template", entry.getKey());
            troop.m_128405_("Count", entry.getValue());
            troops.add(troop);
         }

         tag.m_128365_("Composition", troops);
         tag.m_128405_("CurrentWaypointIndex", this.currentWaypointIndex);
         tag.m_128356_("LegStartedGameTime", this.legStartedGameTime);
         tag.m_128356_("LegArrivalGameTime", this.legArrivalGameTime);
         tag.m_128356_("CreatedGameTime", this.createdGameTime);
         tag.m_128356_("PlannedArrivalGameTime", this.plannedArrivalGameTime);
         tag.m_128356_("ArrivedGameTime", this.arrivedGameTime);
         tag.m_128379_("Delivered", this.delivered);
         return tag;
      }

      @Nullable
      static GOTPactMilitaryState.MovementOrder load(CompoundTag tag) {
         if (tag != null && tag.m_128403_("Id")) {
            ListTag routeTag = tag.m_128437_("Route", 10);
            ArrayList<String> route = new ArrayList<>();

            for (int i = 0; i < routeTag.size(); i++) {
               String node = routeTag.m_128728_(i).m_128461_("Waypoint");
               if (!node.isBlank()) {
                  route.add(node);
               }
            }

            ListTag legTag = tag.m_128437_("LegTicks", 10);
            ArrayList<Long> legs = new ArrayList<>();

            for (int i = 0; i < legTag.size(); i++) {
               legs.add(Math.max(1L, legTag.m_128728_(i).m_128454_("Ticks")));
            }

            if (route.size() >= 2 && legs.size() == route.size() - 1) {
               LinkedHashMap<String, Integer> composition = new LinkedHashMap<>();
               ListTag troops = tag.m_128437_("Composition", 10);

               for (int i = 0; i < troops.size(); i++) {
                  CompoundTag troop = troops.m_128728_(i);
                  String key = troop.m_128461_("Template");
                  int count = Math.max(0, troop.m_128451_("Count"));
                  if (!key.isBlank() && count > 0) {
                     composition.put(key, count);
                  }
               }

               if (composition.isEmpty()) {
                  return null;
               }

               return new GOTPactMilitaryState.MovementOrder(
                  tag.m_128342_("Id"),
                  route,
                  legs,
                  composition,
                  tag.m_128451_("CurrentWaypointIndex"),
                  tag.m_128454_("LegStartedGameTime"),
                  tag.m_128454_("LegArrivalGameTime"),
                  tag.m_128454_("CreatedGameTime"),
                  tag.m_128454_("PlannedArrivalGameTime"),
                  tag.m_128454_("ArrivedGameTime"),
                  tag.m_128471_("Delivered")
               );
            } else {
               return null;
            }
         } else {
            return null;
         }
      }
   }

   /**
    * Trains quantity troops of one template at one site, counting completed units and accumulating
    * training work. blockedReason holds an empty string when no reason is set, and the progress
    * methods clear it.
    */
   public static final class TrainingOrder {
      private final UUID id;
      private final String templateKey;
      private final int quantity;
      private int completed;
      private final String site;
      private long trainingWork;
      private final long createdGameTime;
      private String blockedReason;
      private long lastProgressGameTime;
      private boolean resourcesReserved;

      /**
       * Clamps everything into range: quantity 0 with completed 5 becomes quantity 1 with
       * completed 1, already complete; a null or blank site becomes field_camp.
       */
      TrainingOrder(
         UUID id,
         String templateKey,
         int quantity,
         int completed,
         String site,
         long trainingWork,
         long createdGameTime,
         String blockedReason,
         long lastProgressGameTime,
         boolean resourcesReserved
      ) {
         this.id = id;
         this.templateKey = templateKey;
         this.quantity = Math.max(1, quantity);
         this.completed = Math.max(0, Math.min(this.quantity, completed));
         this.site = site != null && !site.isBlank() ? site : "field_camp";
         this.trainingWork = Math.max(0L, trainingWork);
         this.createdGameTime = Math.max(0L, createdGameTime);
         this.blockedReason = blockedReason == null ? "" : blockedReason;
         this.lastProgressGameTime = Math.max(0L, lastProgressGameTime);
         this.resourcesReserved = resourcesReserved;
      }

      public UUID id() {
         return this.id;
      }

      public String templateKey() {
         return this.templateKey;
      }

      public int quantity() {
         return this.quantity;
      }

      public int completed() {
         return this.completed;
      }

      /**
       * Never negative, because the constructor keeps completed between 0 and quantity and
       * completeOne stops at quantity.
       */
      public int remaining() {
         return this.quantity - this.completed;
      }

      public String site() {
         return this.site;
      }

      public long trainingWork() {
         return this.trainingWork;
      }

      public long createdGameTime() {
         return this.createdGameTime;
      }

      public String blockedReason() {
         return this.blockedReason;
      }

      public long lastProgressGameTime() {
         return this.lastProgressGameTime;
      }

      public boolean resourcesReserved() {
         return this.resourcesReserved;
      }

      public boolean complete() {
         return this.completed >= this.quantity;
      }

      /**
       * Clears any block reason and stamps progress along with the flag.
       */
      public void markResourcesReserved(long gameTime) {
         this.resourcesReserved = true;
         this.blockedReason = "";
         this.lastProgressGameTime = Math.max(0L, gameTime);
      }

      /**
       * A non-positive amount adds no work but still clears the block reason and stamps progress;
       * the sum saturates at Long.MAX_VALUE.
       */
      public void addWork(long amount, long gameTime) {
         if (amount > 0L) {
            this.trainingWork = GOTPactMilitaryState.saturatedAdd(this.trainingWork, amount);
         }

         this.blockedReason = "";
         this.lastProgressGameTime = Math.max(0L, gameTime);
      }

      /**
       * Negative amounts count as 0 and the result floors at 0, so consuming 80 from 50 leaves 0.
       */
      public void consumeWork(long amount) {
         this.trainingWork = Math.max(0L, this.trainingWork - Math.max(0L, amount));
      }

      /**
       * At full quantity the count stays put, but the block reason is still cleared and the time
       * stamped.
       */
      public void completeOne(long gameTime) {
         if (!this.complete()) {
            this.completed++;
         }

         this.blockedReason = "";
         this.lastProgressGameTime = Math.max(0L, gameTime);
      }

      /**
       * A null reason is stored as an empty string.
       */
      public void block(String reason, long gameTime) {
         this.blockedReason = reason == null ? "" : reason;
         this.lastProgressGameTime = Math.max(0L, gameTime);
      }

      /**
       * Writes every field under its own key for load to read back.
       */
      CompoundTag save() {
         CompoundTag tag = new CompoundTag();
         tag.m_128362_("Id", this.id);
         tag.m_128359_("Template", this.templateKey);
         tag.m_128405_("Quantity", this.quantity);
         tag.m_128405_("Completed", this.completed);
         tag.m_128359_("Site", this.site);
         tag.m_128356_("TrainingWork", this.trainingWork);
         tag.m_128356_("CreatedGameTime", this.createdGameTime);
         tag.m_128359_("BlockedReason", this.blockedReason);
         tag.m_128356_("LastProgressGameTime", this.lastProgressGameTime);
         tag.m_128379_("ResourcesReserved", this.resourcesReserved);
         return tag;
      }

      @Nullable
      static GOTPactMilitaryState.TrainingOrder load(CompoundTag tag) {
         return tag != null && tag.m_128403_("Id") && !tag.m_128461_("Template").isBlank()
            ? new GOTPactMilitaryState.TrainingOrder(
               tag.m_128342_("Id"),
               tag.m_128461_("Template"),
               tag.m_128451_("Quantity"),
               tag.m_128451_("Completed"),
               tag.m_128461_("Site"),
               tag.m_128454_("TrainingWork"),
               tag.m_128454_("CreatedGameTime"),
               tag.m_128461_("BlockedReason"),
               tag.m_128454_("LastProgressGameTime"),
               tag.m_128471_("ResourcesReserved")
            )
            : null;
      }
   }

   /**
    * Negative inputs count as 0 and the result caps at Integer.MAX_VALUE, so Integer.MAX_VALUE
    * plus 1 stays Integer.MAX_VALUE; movableComposition uses it as its merge function.
    */
   private static int saturatedIntAdd(int left, int right) {
      long sum = (long)Math.max(0, left) + Math.max(0, right);
      return sum > 2147483647L ? Integer.MAX_VALUE : (int)sum;
   }

   /**
    * A non-positive right side returns left clamped at 0; otherwise the sum caps at
    * Long.MAX_VALUE, so Long.MAX_VALUE - 5 plus 10 gives Long.MAX_VALUE.
    */
   private static long saturatedAdd(long left, long right) {
      if (right <= 0L) {
         return Math.max(0L, left);
      } else {
         return Long.MAX_VALUE - left < right ? Long.MAX_VALUE : left + right;
      }
   }
}
