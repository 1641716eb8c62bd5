/*
 * Tracks one war between two distinct pacts: the attacker and defender, the war goal and an
 * optional target waypoint, a score built from battles, territory and the conquest objective,
 * casualty and win tallies, a pending white-peace offer, and the final outcome. The score is kept
 * from the attacker's side, and scoreFor flips its sign for the defender. recordBattle,
 * recordTerritoryShift, setObjectiveHeldByAttacker, offerWhitePeace and finish act only while the
 * status is ACTIVE. finish moves the status to ENDED, so later calls to any of these return
 * without change. save and load turn the whole state into a compound tag and back, clamping
 * numbers as they are read.
 */
package got.conquest.war;

import java.util.Locale;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;

/**
 * The three identity fields are final. Every other field changes only through the record methods,
 * offerWhitePeace, clearPeaceOffer, finish or load.
 */
public final class GOTWarState {
   private final UUID id;
   private final UUID attackerPactId;
   private final UUID defenderPactId;
   /**
    * Never null once the public constructor or load has run, because both fall back to
    * OPEN_CONFLICT.
    */
   private GOTWarGoal goal;
   /**
    * Stored trimmed and upper-cased, or null when no usable name was given.
    */
   private String targetWaypoint;
   private long reparationsDemand;
   private long reparationsPaid;
   /**
    * Kept within -100..100. Positive values favour the attacker and negative values the defender,
    * which is how every score component is read.
    */
   private int battleScore;
   private int territoryScore;
   /** +35 when the attacker holds the conquest objective, otherwise 0. */
   private int objectiveScore;
   private long attackerCasualties;
   private long defenderCasualties;
   private int attackerBattleWins;
   private int defenderBattleWins;
   /**
    * This and the other two game-time fields are floored at zero wherever they are assigned.
    */
   private long startedGameTime;
   private long endedGameTime;
   private long lastUpdatedGameTime;
   private Status status = Status.ACTIVE;
   private Outcome outcome = Outcome.NONE;
   /**
    * Null means no offer is pending. When set, it is always one of the two pacts, because
    * offerWhitePeace checks involves first.
    */
   private UUID peaceOfferFrom;
   private long peaceOfferGameTime;
   private UUID winnerPactId;
   private String termsSummary = "";

   public GOTWarState(UUID id, UUID attackerPactId, UUID defenderPactId, GOTWarGoal goal, String targetWaypoint, long reparationsDemand, long gameTime) {
      // A pact cannot be at war with itself, so equal attacker and defender ids are rejected along
      // with null ids.
      if (id == null || attackerPactId == null || defenderPactId == null || attackerPactId.equals(defenderPactId)) {
         throw new IllegalArgumentException("Invalid war identity");
      }
      this.id = id;
      this.attackerPactId = attackerPactId;
      this.defenderPactId = defenderPactId;
      this.goal = goal == null ? GOTWarGoal.OPEN_CONFLICT : goal;
      this.targetWaypoint = normalize(targetWaypoint);
      this.reparationsDemand = Math.max(0L, reparationsDemand);
      this.startedGameTime = Math.max(0L, gameTime);
      this.lastUpdatedGameTime = Math.max(0L, gameTime);
   }

   /**
    * Used only by load. It does no validation and leaves the other fields at their defaults until
    * load assigns them.
    */
   private GOTWarState(UUID id, UUID attackerPactId, UUID defenderPactId) {
      this.id = id;
      this.attackerPactId = attackerPactId;
      this.defenderPactId = defenderPactId;
   }

   public UUID id() {
      return this.id;
   }

   public UUID attackerPactId() {
      return this.attackerPactId;
   }

   public UUID defenderPactId() {
      return this.defenderPactId;
   }

   public GOTWarGoal goal() {
      return this.goal;
   }

   public Optional<String> targetWaypoint() {
      // Empty when no waypoint was stored. The blank filter also covers a value assigned without
      // going through normalize.
      return Optional.ofNullable(this.targetWaypoint).filter(value -> !value.isBlank());
   }

   public long reparationsDemand() {
      return this.reparationsDemand;
   }

   public long reparationsPaid() {
      return this.reparationsPaid;
   }

   public int battleScore() {
      return this.battleScore;
   }

   public int territoryScore() {
      return this.territoryScore;
   }

   public int objectiveScore() {
      return this.objectiveScore;
   }

   public int warScore() {
      // Each component is already clamped, but their sum can still exceed the range. For example,
      // battle 80 + territory 40 + objective 35 = 155, which is reported as 100.
      return clampScore(this.battleScore + this.territoryScore + this.objectiveScore);
   }

   public long attackerCasualties() {
      return this.attackerCasualties;
   }

   public long defenderCasualties() {
      return this.defenderCasualties;
   }

   public int attackerBattleWins() {
      return this.attackerBattleWins;
   }

   public int defenderBattleWins() {
      return this.defenderBattleWins;
   }

   public long startedGameTime() {
      return this.startedGameTime;
   }

   public long endedGameTime() {
      return this.endedGameTime;
   }

   public long lastUpdatedGameTime() {
      return this.lastUpdatedGameTime;
   }

   public Status status() {
      return this.status;
   }

   public Outcome outcome() {
      return this.outcome;
   }

   public boolean active() {
      return this.status == Status.ACTIVE;
   }

   public Optional<UUID> peaceOfferFrom() {
      return Optional.ofNullable(this.peaceOfferFrom);
   }

   public long peaceOfferGameTime() {
      return this.peaceOfferGameTime;
   }

   public Optional<UUID> winnerPactId() {
      return Optional.ofNullable(this.winnerPactId);
   }

   public String termsSummary() {
      return this.termsSummary;
   }

   /**
    * Returns false for null, so callers need not check for it first.
    */
   public boolean involves(UUID pactId) {
      return pactId != null && (this.attackerPactId.equals(pactId) || this.defenderPactId.equals(pactId));
   }

   /**
    * Returns null for a pact that is neither side, including null.
    */
   public UUID opponent(UUID pactId) {
      if (this.attackerPactId.equals(pactId)) {
         return this.defenderPactId;
      }
      if (this.defenderPactId.equals(pactId)) {
         return this.attackerPactId;
      }
      return null;
   }

   /**
    * With a warScore of 30, the attacker gets 30, the defender gets -30, and any other pact gets
    * 0.
    */
   public int scoreFor(UUID pactId) {
      if (this.attackerPactId.equals(pactId)) {
         return this.warScore();
      }
      if (this.defenderPactId.equals(pactId)) {
         return -this.warScore();
      }
      return 0;
   }

   public void recordBattle(UUID winnerPactId, int attackerStartingTroops, int defenderStartingTroops, int attackerCasualties, int defenderCasualties, long gameTime) {
      if (!this.active() || winnerPactId == null) {
         return;
      }
      // Casualties are added before the winner is checked. A winner id that belongs to neither
      // side therefore still counts losses but changes no score or win count.
      this.attackerCasualties = addSaturated(this.attackerCasualties, Math.max(0, attackerCasualties));
      this.defenderCasualties = addSaturated(this.defenderCasualties, Math.max(0, defenderCasualties));
      boolean attackerWon = this.attackerPactId.equals(winnerPactId);
      boolean defenderWon = this.defenderPactId.equals(winnerPactId);
      if (!attackerWon && !defenderWon) {
         return;
      }

      // Impact grows with the losing side's size (or net casualties) relative to the whole engagement, kept within 5..25.
      int engagementSize = Math.max(1, Math.max(0, attackerStartingTroops) + Math.max(0, defenderStartingTroops));
      int losingSideSize = attackerWon ? Math.max(0, defenderStartingTroops) : Math.max(0, attackerStartingTroops);
      int winnerLoss = attackerWon ? Math.max(0, attackerCasualties) : Math.max(0, defenderCasualties);
      int loserLoss = attackerWon ? Math.max(0, defenderCasualties) : Math.max(0, attackerCasualties);
      int netCasualties = Math.max(0, loserLoss - winnerLoss);
      // For example, with 30 attacking and 20 defending troops, an attacker win with casualties 5
      // and 15 gives size 50, losing side 20 and net 10. The result is 5 + round(20 * 20 / 50) =
      // 13.
      int magnitude = 5 + (int) Math.round(20.0D * Math.max(losingSideSize, netCasualties) / engagementSize);
      // The losing side can never exceed the engagement size, but net casualties can, which pushes
      // the raw value past 25. An empty engagement is floored at 1 so the division never fails.
      magnitude = Math.max(5, Math.min(25, magnitude));

      if (attackerWon) {
         this.attackerBattleWins++;
         this.battleScore = clampComponent(this.battleScore + magnitude);
      } else {
         this.defenderBattleWins++;
         this.battleScore = clampComponent(this.battleScore - magnitude);
      }
      // A battle withdraws any pending peace offer, so an offer only stands while the score is
      // unchanged.
      this.clearPeaceOffer();
      this.touch(gameTime);
   }

   public void recordTerritoryShift(int attackerRelativePoints, long gameTime) {
      // A zero shift is a full no-op. It neither clears a peace offer nor touches the update time.
      if (!this.active() || attackerRelativePoints == 0) {
         return;
      }
      this.territoryScore = clampComponent(this.territoryScore + attackerRelativePoints);
      this.clearPeaceOffer();
      this.touch(gameTime);
   }

   public void setObjectiveHeldByAttacker(boolean held, long gameTime) {
      // Only CONQUEST wars use the objective. For any other goal, objectiveScore stays at whatever
      // the constructor or load left.
      if (!this.active() || this.goal != GOTWarGoal.CONQUEST) {
         return;
      }
      int next = held ? 35 : 0;
      // Repeating the current value does nothing, so a polling caller does not keep cancelling
      // peace offers.
      if (this.objectiveScore != next) {
         this.objectiveScore = next;
         this.clearPeaceOffer();
         this.touch(gameTime);
      }
   }

   /**
    * A newer offer from either pact replaces the older one. Offers from outsiders or on ended wars
    * are ignored.
    */
   public void offerWhitePeace(UUID fromPact, long gameTime) {
      if (this.active() && this.involves(fromPact)) {
         this.peaceOfferFrom = fromPact;
         this.peaceOfferGameTime = Math.max(0L, gameTime);
         this.touch(gameTime);
      }
   }

   /**
    * Unlike the other mutators, this runs even after the war has ended.
    */
   public void clearPeaceOffer() {
      this.peaceOfferFrom = null;
      this.peaceOfferGameTime = 0L;
   }

   /**
    * Only the first call takes effect. The winner is stored exactly as given and may be null, and
    * a null outcome becomes NONE.
    */
   public void finish(Outcome outcome, UUID winnerPactId, long reparationsPaid, String termsSummary, long gameTime) {
      if (!this.active()) {
         return;
      }
      this.status = Status.ENDED;
      this.outcome = outcome == null ? Outcome.NONE : outcome;
      this.winnerPactId = winnerPactId;
      this.reparationsPaid = Math.max(0L, reparationsPaid);
      this.termsSummary = termsSummary == null ? "" : termsSummary;
      this.endedGameTime = Math.max(0L, gameTime);
      this.clearPeaceOffer();
      this.touch(gameTime);
   }

   /**
    * Optional values are written only when present, which lets load tell a missing waypoint, offer
    * or winner from an empty one.
    */
   public CompoundTag save() {
      CompoundTag tag = new CompoundTag();
      tag.m_128362_("Id", this.id);
      tag.m_128362_("Attacker", this.attackerPactId);
      tag.m_128362_("Defender", this.defenderPactId);
      tag.m_128359_("Goal", this.goal.name());
      if (this.targetWaypoint != null && !this.targetWaypoint.isBlank()) {
         tag.m_128359_("TargetWaypoint", this.targetWaypoint);
      }
      tag.m_128356_("ReparationsDemand", this.reparationsDemand);
      tag.m_128356_("ReparationsPaid", this.reparationsPaid);
      tag.m_128405_("BattleScore", this.battleScore);
      tag.m_128405_("TerritoryScore", this.territoryScore);
      tag.m_128405_("ObjectiveScore", this.objectiveScore);
      tag.m_128356_("AttackerCasualties", this.attackerCasualties);
      tag.m_128356_("DefenderCasualties", this.defenderCasualties);
      tag.m_128405_("AttackerBattleWins", this.attackerBattleWins);
      tag.m_128405_("DefenderBattleWins", this.defenderBattleWins);
      tag.m_128356_("StartedGameTime", this.startedGameTime);
      tag.m_128356_("EndedGameTime", this.endedGameTime);
      tag.m_128356_("LastUpdatedGameTime", this.lastUpdatedGameTime);
      tag.m_128359_("Status", this.status.name());
      tag.m_128359_("Outcome", this.outcome.name());
      if (this.peaceOfferFrom != null) {
         tag.m_128362_("PeaceOfferFrom", this.peaceOfferFrom);
      }
      tag.m_128356_("PeaceOfferGameTime", this.peaceOfferGameTime);
      if (this.winnerPactId != null) {
         tag.m_128362_("Winner", this.winnerPactId);
      }
      tag.m_128359_("TermsSummary", this.termsSummary);
      return tag;
   }

   public static GOTWarState load(CompoundTag tag) {
      // Returns null instead of a partial war when any identity key is missing.
      if (tag == null || !tag.m_128403_("Id") || !tag.m_128403_("Attacker") || !tag.m_128403_("Defender")) {
         return null;
      }
      UUID attacker = tag.m_128342_("Attacker");
      UUID defender = tag.m_128342_("Defender");
      // Applies the same same-pact rule as the public constructor.
      if (attacker.equals(defender)) {
         return null;
      }
      GOTWarState war = new GOTWarState(tag.m_128342_("Id"), attacker, defender);
      // Missing or unrecognised enum names fall back to defaults through enumValue instead of
      // failing the whole load.
      war.goal = enumValue(GOTWarGoal.class, tag.m_128461_("Goal"), GOTWarGoal.OPEN_CONFLICT);
      war.targetWaypoint = normalize(tag.m_128461_("TargetWaypoint"));
      war.reparationsDemand = Math.max(0L, tag.m_128454_("ReparationsDemand"));
      war.reparationsPaid = Math.max(0L, tag.m_128454_("ReparationsPaid"));
      war.battleScore = clampComponent(tag.m_128451_("BattleScore"));
      war.territoryScore = clampComponent(tag.m_128451_("TerritoryScore"));
      // Clamped with the shared component bounds of -100..100, not to the 0 or 35 that
      // setObjectiveHeldByAttacker assigns.
      war.objectiveScore = clampComponent(tag.m_128451_("ObjectiveScore"));
      war.attackerCasualties = Math.max(0L, tag.m_128454_("AttackerCasualties"));
      war.defenderCasualties = Math.max(0L, tag.m_128454_("DefenderCasualties"));
      war.attackerBattleWins = Math.max(0, tag.m_128451_("AttackerBattleWins"));
      war.defenderBattleWins = Math.max(0, tag.m_128451_("DefenderBattleWins"));
      war.startedGameTime = Math.max(0L, tag.m_128454_("StartedGameTime"));
      war.endedGameTime = Math.max(0L, tag.m_128454_("EndedGameTime"));
      war.lastUpdatedGameTime = Math.max(0L, tag.m_128454_("LastUpdatedGameTime"));
      war.status = enumValue(Status.class, tag.m_128461_("Status"), Status.ACTIVE);
      war.outcome = enumValue(Outcome.class, tag.m_128461_("Outcome"), Outcome.NONE);
      if (tag.m_128403_("PeaceOfferFrom")) {
         war.peaceOfferFrom = tag.m_128342_("PeaceOfferFrom");
      }
      war.peaceOfferGameTime = Math.max(0L, tag.m_128454_("PeaceOfferGameTime"));
      if (tag.m_128403_("Winner")) {
         war.winnerPactId = tag.m_128342_("Winner");
      }
      // Read without a null fallback, unlike finish.
      war.termsSummary = tag.m_128461_("TermsSummary");
      return war;
   }

   /**
    * Every recorded change stamps the time. Negative times are stored as 0.
    */
   private void touch(long gameTime) {
      this.lastUpdatedGameTime = Math.max(0L, gameTime);
   }

   private static int clampScore(int value) {
      return Math.max(-100, Math.min(100, value));
   }

   private static int clampComponent(int value) {
      return Math.max(-100, Math.min(100, value));
   }

   private static String normalize(String value) {
      // For example, " north gate " becomes "NORTH GATE", while null, empty or whitespace-only
      // input becomes null.
      return value == null || value.isBlank() ? null : value.trim().toUpperCase(Locale.ROOT);
   }

   private static long addSaturated(long left, long right) {
      // Non-positive additions are ignored. Sums past Long.MAX_VALUE stick at Long.MAX_VALUE
      // instead of wrapping to a negative number.
      if (right <= 0L) {
         return left;
      }
      if (Long.MAX_VALUE - left < right) {
         return Long.MAX_VALUE;
      }
      return left + right;
   }

   private static <E extends Enum<E>> E enumValue(Class<E> type, String raw, E fallback) {
      // Enum.valueOf throws for both an unknown name and a null name, and both cases are caught
      // and return the fallback.
      try {
         return Enum.valueOf(type, raw);
      }
      catch (Exception ignored) {
         return fallback;
      }
   }

   public enum Status {
      ACTIVE,
      ENDED
   }

   public enum Outcome {
      NONE,
      ATTACKER_VICTORY,
      DEFENDER_VICTORY,
      WHITE_PEACE
   }
}
