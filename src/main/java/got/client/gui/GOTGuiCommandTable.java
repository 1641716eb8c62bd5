/*
 * Client screen for a pact's command table: it shows wars, diplomacy, armies, training and battles
 * from one server snapshot and sends the player's commands as packets over GOTNetwork.CHANNEL. The
 * constructor and updateSnapshot copy the snapshot's lists into fields, and updateSnapshot also
 * re-finds the previously selected relation, army, training site, template and order by id before
 * clamping the indexes. Integer selected* fields, moved by the cycle, previous and next handlers,
 * pick the current row on each page, and the current* accessors turn an out-of-range index into
 * null. Action handlers send a packet and at most clear a button's f_93623_ or empty the local
 * draft. On each m_86600_ call, updateButtons rebuilds labels and flags from this state, every
 * 40th call also asks for a new snapshot, and m_88315_ draws the text for the open Page.
 */
package got.client.gui;

import got.conquest.war.GOTWarGoal;
import got.network.C2SCommandTableArmyActionPacket;
import got.network.C2SCommandTableTrainingActionPacket;
import got.network.C2SCommandTableWarActionPacket;
import got.network.C2SCommandTableWarActionPacket.Action;
import got.network.C2SRequestCommandTableBattleDataPacket;
import got.network.GOTNetwork;
import got.network.S2CCommandTableBattleDataPacket;
import got.network.S2CCommandTableBattleDataPacket.ArmyUnitRow;
import got.network.S2CCommandTableBattleDataPacket.ArmyView;
import got.network.S2CCommandTableBattleDataPacket.BattleView;
import got.network.S2CCommandTableBattleDataPacket.RelationView;
import got.network.S2CCommandTableBattleDataPacket.SideView;
import got.network.S2CCommandTableBattleDataPacket.StationedUnitRow;
import got.network.S2CCommandTableBattleDataPacket.StationedView;
import got.network.S2CCommandTableBattleDataPacket.TrainingEconomyView;
import got.network.S2CCommandTableBattleDataPacket.TrainingOrderView;
import got.network.S2CCommandTableBattleDataPacket.TrainingSiteUnitRow;
import got.network.S2CCommandTableBattleDataPacket.TrainingSiteView;
import got.network.S2CCommandTableBattleDataPacket.TrainingTemplateView;
import got.network.S2CCommandTableBattleDataPacket.UnitRow;
import got.network.S2CCommandTableBattleDataPacket.WarView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class GOTGuiCommandTable extends Screen {

   /**
    * selectedGoal indexes this array and cycleGoal wraps over its length, so this order is the
    * order the Goal button steps through. CONQUEST and REPARATIONS get an extra parameter
    * elsewhere, and TREASURY_WAR swaps in its own permission check when the declare button is set
    * up.
    */
   private static final GOTWarGoal[] DECLARATION_GOALS = new GOTWarGoal[]{GOTWarGoal.CONQUEST, GOTWarGoal.REPARATIONS, GOTWarGoal.HUMILIATION, GOTWarGoal.TREASURY_WAR};
   /**
    * Reparation demands the Target button cycles through. selectedReparations starts at 1, so a
    * fresh screen proposes 4096, and primaryAction sends the chosen value as the demand only for
    * the REPARATIONS goal.
    */
   private static final long[] REPARATION_PRESETS = new long[]{1024L, 4096L, 16384L};
   /**
    * Copied from the snapshot. viewerCanManage gates most command buttons on the war, diplomacy,
    * army and training pages, while viewerHasPact chooses the "No Pact" texts.
    */
   private boolean viewerHasPact;
   private boolean viewerCanManage;
   /**
    * Used to tell our side from theirs: which side of a war we are on, and whether a pending offer
    * was sent by us. While it is null, currentWar returns null and incoming() reports false.
    */
   private UUID viewerPactId;
   private String viewerPactName;
   /**
    * Row lists replaced wholesale by applySnapshot; the selected* indexes below point into them by
    * position, not by id.
    */
   private List<RelationView> relations = new ArrayList<>();
   private List<WarView> wars = new ArrayList<>();
   private List<BattleView> battles = new ArrayList<>();
   private List<ArmyView> armies = new ArrayList<>();
   private List<StationedView> stationed = new ArrayList<>();
   private List<TrainingTemplateView> trainingTemplates = new ArrayList<>();
   private List<TrainingSiteView> trainingSites = new ArrayList<>();
   private List<TrainingOrderView> trainingOrders = new ArrayList<>();
   /**
    * Economy figures for the training page's cost and personnel-cap checks; the constructor's
    * applySnapshot call overwrites this value at once.
    */
   private TrainingEconomyView trainingEconomy = new TrainingEconomyView(0L, 0L, 0L, 0L, 0L, 0L, 0, 0, 125000);
   /**
    * Current tab. It picks both the renderer used in m_88315_ and which controls updateButtons
    * turns on.
    */
   private GOTGuiCommandTable.Page page;
   /**
    * Positions into relations, battles, DECLARATION_GOALS, a relation's conquestTargets and
    * REPARATION_PRESETS. After a snapshot they can exceed a shrunk list until updateSnapshot or
    * clampTarget pull them back, so most reads go through the bounds-checked current* accessors or
    * a Math.min.
    */
   private int selectedRelation;
   private int selectedBattle;
   private int selectedGoal;
   private int selectedTarget;
   private int selectedReparations;
   /**
    * selectedStationUnit is not clamped by updateSnapshot; updateArmyButtons and addDraftTroop
    * limit it against the current station's unit count instead.
    */
   private int selectedArmy;
   private int selectedStation;
   private int selectedStationUnit;
   private int selectedArmyUnit;
   /**
    * Index into ARMY_QUANTITIES, starting at 2 (50 troops). The same amount is used both for
    * adding to the draft and for splitting a unit off an army.
    */
   private int armyQuantityIndex;
   private static final int[] ARMY_QUANTITIES = new int[]{1, 10, 50, 100, 250, 500, 1000, 2500};
   private int selectedTrainingSite;
   private int selectedTrainingTemplate;
   private int selectedTrainingOrder;
   /**
    * Index into TRAINING_QUANTITIES, starting at 3 (25 recruits). It sets both the queued order
    * size and the cost and cap previews.
    */
   private int trainingQuantityIndex;
   private static final int[] TRAINING_QUANTITIES = new int[]{1, 5, 10, 25, 50, 100, 250, 500, 1000};
   /**
    * Troops chosen for the next muster or reinforce, keyed by template key, with each count capped
    * at the station's available count. LinkedHashMap keeps insertion order, so renderArmies lists
    * entries in the order they were added. Changing station or army clears it, because its counts
    * belong to one station's units.
    */
   private final LinkedHashMap<String, Integer> armyDraft;
   /**
    * Counts m_86600_ calls between automatic refresh requests.
    */
   private int refreshTicks;
   /**
    * Created in m_7856_ and null until then, which is why updateButtons returns early while
    * previousButton is null.
    */
   private Button previousButton;
   private Button nextButton;
   private Button actionButton;
   private Button secondaryButton;
   private Button debtButton;
   private Button goalButton;
   private Button parameterButton;
   private Button warsButton;
   private Button diplomacyButton;
   private Button armiesButton;
   private Button trainingButton;
   private Button battlesButton;
   private Button tradeButton;
   private Button napButton;
   private Button allianceButton;
   private Button declineTradeButton;
   private Button declineNapButton;
   private Button declineAllianceButton;
   private Button stationButton;
   private Button troopButton;
   private Button quantityButton;
   private Button addTroopButton;
   private Button musterButton;
   private Button reinforceArmyButton;
   private Button splitArmyButton;
   private Button mergeArmyButton;
   private Button disbandArmyButton;
   private Button routeArmyButton;
   private Button clearRouteButton;
   private Button clearDraftButton;
   private Button trainingSiteButton;
   private Button trainingTroopButton;
   private Button trainingQuantityButton;
   private Button queueTrainingButton;
   private Button trainingOrderButton;
   private Button cancelTrainingButton;
   /**
    * Its text, possibly empty, is sent as the army name for muster and split requests.
    */
   private EditBox armyNameBox;


   /**
    * Defaults select the WARS page, the 4096 reparation preset, a quantity of 50 for army actions
    * and 25 for training. The first snapshot is then loaded without touching any buttons, since
    * m_7856_ has not built them yet.
    */
   public GOTGuiCommandTable(S2CCommandTableBattleDataPacket snapshot) {
      super(Component.m_237113_("Command Table"));
      this.page = GOTGuiCommandTable.Page.WARS;
      this.selectedReparations = 1;
      this.armyQuantityIndex = 2;
      this.trainingQuantityIndex = 3;
      this.armyDraft = new LinkedHashMap<>();
      this.applySnapshot(snapshot);
   }

   /**
    * Replaces the data with a newer snapshot while keeping the user's place. The ids of the
    * current relation, army, training site, template and order are read before applySnapshot swaps
    * the lists, because afterwards the indexes point into the new lists. Each id is searched for
    * in the new list. If it is found, its new index is taken; otherwise the old index stays and is
    * clamped. Example: relation X is selected at index 2 of three, and X is at 0 in the new list,
    * so selectedRelation becomes 0. Had X vanished from a two-item list, 2 would clamp to 1.
    */
   public void updateSnapshot(S2CCommandTableBattleDataPacket snapshot) {
      UUID oldTarget = this.currentRelation() == null?null:this.currentRelation().pactId();
      UUID oldArmy = this.currentArmy() == null?null:this.currentArmy().id();
      String oldTrainingSite = this.currentTrainingSite() == null?null:this.currentTrainingSite().waypoint();
      String oldTrainingTemplate = this.currentTrainingTemplate() == null?null:this.currentTrainingTemplate().templateKey();
      UUID oldTrainingOrder = this.currentTrainingOrder() == null?null:this.currentTrainingOrder().id();
      this.applySnapshot(snapshot);
      if(oldTarget != null) {
         for(int i = 0; i < this.relations.size(); ++i) {
            if(this.relations.get(i).pactId().equals(oldTarget)) {
               this.selectedRelation = i;
               break;
            }
         }
      }

      // Clamps to [0, size-1]. The outer Math.max keeps an empty list at 0, which the current*
      // accessors then treat as no selection because 0 is not below a size of 0.
      this.selectedRelation = Math.max(0, Math.min(this.selectedRelation, Math.max(0, this.relations.size() - 1)));
      // Battles have no id lookup, so the battle selection follows position only.
      this.selectedBattle = Math.max(0, Math.min(this.selectedBattle, Math.max(0, this.battles.size() - 1)));
      if(oldArmy != null) {
         for(int i = 0; i < this.armies.size(); ++i) {
            if(this.armies.get(i).id().equals(oldArmy)) {
               this.selectedArmy = i;
               break;
            }
         }
      }

      this.selectedArmy = Math.max(0, Math.min(this.selectedArmy, Math.max(0, this.armies.size() - 1)));
      // Stations are also matched by position only; the unit cursor inside a station is left for
      // updateArmyButtons to clamp.
      this.selectedStation = Math.max(0, Math.min(this.selectedStation, Math.max(0, this.stationed.size() - 1)));
      if(oldTrainingSite != null) {
         for(int i = 0; i < this.trainingSites.size(); ++i) {
            if(this.trainingSites.get(i).waypoint().equals(oldTrainingSite)) {
               this.selectedTrainingSite = i;
               break;
            }
         }
      }

      if(oldTrainingTemplate != null) {
         for(int i = 0; i < this.trainingTemplates.size(); ++i) {
            if(this.trainingTemplates.get(i).templateKey().equals(oldTrainingTemplate)) {
               this.selectedTrainingTemplate = i;
               break;
            }
         }
      }

      if(oldTrainingOrder != null) {
         for(int i = 0; i < this.trainingOrders.size(); ++i) {
            if(this.trainingOrders.get(i).id().equals(oldTrainingOrder)) {
               this.selectedTrainingOrder = i;
               break;
            }
         }
      }

      this.selectedTrainingSite = Math.max(0, Math.min(this.selectedTrainingSite, Math.max(0, this.trainingSites.size() - 1)));
      this.selectedTrainingTemplate = Math.max(0, Math.min(this.selectedTrainingTemplate, Math.max(0, this.trainingTemplates.size() - 1)));
      this.selectedTrainingOrder = Math.max(0, Math.min(this.selectedTrainingOrder, Math.max(0, this.trainingOrders.size() - 1)));
      ArmyView current = this.currentArmy();
      // The army unit cursor is clamped against the units of the army now selected, and reset to 0
      // when there is no army or it has no units.
      this.selectedArmyUnit = current != null && !current.units().isEmpty()?Math.max(0, Math.min(this.selectedArmyUnit, current.units().size() - 1)):0;
      // clampTarget runs after selectedRelation is settled, because the valid target range depends
      // on the selected relation's conquest targets. updateButtons then rebuilds the labels for
      // the new data.
      this.clampTarget();
      this.updateButtons();
   }

   /**
    * Copies each list into a new ArrayList, so the screen holds its own list objects. No selection
    * is touched here, which is why updateSnapshot does its id matching and clamping around this
    * call.
    */
   private void applySnapshot(S2CCommandTableBattleDataPacket snapshot) {
      this.viewerHasPact = snapshot.viewerHasPact();
      this.viewerCanManage = snapshot.viewerCanManage();
      this.viewerPactId = snapshot.viewerPactId();
      this.viewerPactName = snapshot.viewerPactName();
      this.relations = new ArrayList<>(snapshot.relations());
      this.wars = new ArrayList<>(snapshot.wars());
      this.battles = new ArrayList<>(snapshot.battles());
      this.armies = new ArrayList<>(snapshot.armies());
      this.stationed = new ArrayList<>(snapshot.stationed());
      this.trainingTemplates = new ArrayList<>(snapshot.trainingTemplates());
      this.trainingSites = new ArrayList<>(snapshot.trainingSites());
      this.trainingOrders = new ArrayList<>(snapshot.trainingOrders());
      this.trainingEconomy = snapshot.trainingEconomy();
   }

   /**
    * Creates every tab, control and the name box, and registers each through m_142416_. Positions
    * are fixed offsets from half of f_96543_ and from f_96544_. Several controls from different
    * pages share a spot (Goal, Trade, Merge and Training Order sit on the same row near the left
    * edge), so only one page's set should have f_93624_ set at a time, as updateButtons arranges.
    * The method ends with updateButtons so that labels and flags match the loaded snapshot.
    */
   protected void m_7856_() {
      // The tab buttons sit in one row, and each one switches the page and refreshes button state.
      // The Map button instead hands off to GOTGuiMap.strategic and passes this screen in.
      byte tabsY = 28;
      int x = this.f_96543_ / 2 - 222;
      this.warsButton = this.m_142416_(Button.m_253074_(Component.m_237113_("Wars"), (b) -> {
         this.page = GOTGuiCommandTable.Page.WARS;
         this.updateButtons();
      }).m_252987_(x, tabsY, 62, 20).m_253136_());
      this.diplomacyButton = this.m_142416_(Button.m_253074_(Component.m_237113_("Diplomacy"), (b) -> {
         this.page = GOTGuiCommandTable.Page.DIPLOMACY;
         this.updateButtons();
      }).m_252987_(x + 66, tabsY, 76, 20).m_253136_());
      this.armiesButton = this.m_142416_(Button.m_253074_(Component.m_237113_("Armies"), (b) -> {
         this.page = GOTGuiCommandTable.Page.ARMIES;
         this.updateButtons();
      }).m_252987_(x + 146, tabsY, 64, 20).m_253136_());
      this.trainingButton = this.m_142416_(Button.m_253074_(Component.m_237113_("Training"), (b) -> {
         this.page = GOTGuiCommandTable.Page.TRAINING;
         this.updateButtons();
      }).m_252987_(x + 214, tabsY, 70, 20).m_253136_());
      this.battlesButton = this.m_142416_(Button.m_253074_(Component.m_237113_("Battles"), (b) -> {
         this.page = GOTGuiCommandTable.Page.BATTLES;
         this.updateButtons();
      }).m_252987_(x + 288, tabsY, 64, 20).m_253136_());
      this.m_142416_(Button.m_253074_(Component.m_237113_("Map"), (b) -> {
         this.f_96541_.m_91152_(GOTGuiMap.strategic(this));
      }).m_252987_(x + 356, tabsY, 62, 20).m_253136_());
      // The war controls share this row. Forgive Debt sits 24 units higher, at the same x as the
      // Peace button.
      byte optionsY = 52;
      this.goalButton = this.m_142416_(Button.m_253074_(Component.m_237113_("Goal"), (b) -> {
         this.cycleGoal();
      }).m_252987_(this.f_96543_ / 2 - 220, this.f_96544_ - optionsY, 132, 20).m_253136_());
      this.parameterButton = this.m_142416_(Button.m_253074_(Component.m_237113_("Target"), (b) -> {
         this.cycleParameter();
      }).m_252987_(this.f_96543_ / 2 - 82, this.f_96544_ - optionsY, 164, 20).m_253136_());
      this.secondaryButton = this.m_142416_(Button.m_253074_(Component.m_237113_("Peace"), (b) -> {
         this.secondaryAction();
      }).m_252987_(this.f_96543_ / 2 + 88, this.f_96544_ - optionsY, 132, 20).m_253136_());
      this.debtButton = this.m_142416_(Button.m_253074_(Component.m_237113_("Forgive Debt"), (b) -> {
         this.forgiveDebt();
      }).m_252987_(this.f_96543_ / 2 + 88, this.f_96544_ - optionsY - 24, 132, 20).m_253136_());
      this.tradeButton = this.m_142416_(Button.m_253074_(Component.m_237113_("Trade"), (b) -> {
         this.diplomacyAction(Action.TRADE_DIPLOMACY);
      }).m_252987_(this.f_96543_ / 2 - 207, this.f_96544_ - optionsY, 132, 20).m_253136_());
      this.napButton = this.m_142416_(Button.m_253074_(Component.m_237113_("Non-Aggression"), (b) -> {
         this.diplomacyAction(Action.NON_AGGRESSION_DIPLOMACY);
      }).m_252987_(this.f_96543_ / 2 - 66, this.f_96544_ - optionsY, 132, 20).m_253136_());
      this.allianceButton = this.m_142416_(Button.m_253074_(Component.m_237113_("Alliance"), (b) -> {
         this.diplomacyAction(Action.ALLIANCE_DIPLOMACY);
      }).m_252987_(this.f_96543_ / 2 + 75, this.f_96544_ - optionsY, 132, 20).m_253136_());
      this.declineTradeButton = this.m_142416_(Button.m_253074_(Component.m_237113_("Decline Trade"), (b) -> {
         this.diplomacyAction(Action.DECLINE_TRADE);
      }).m_252987_(this.f_96543_ / 2 - 207, this.f_96544_ - optionsY - 24, 132, 20).m_253136_());
      this.declineNapButton = this.m_142416_(Button.m_253074_(Component.m_237113_("Decline NAP"), (b) -> {
         this.diplomacyAction(Action.DECLINE_NON_AGGRESSION);
      }).m_252987_(this.f_96543_ / 2 - 66, this.f_96544_ - optionsY - 24, 132, 20).m_253136_());
      this.declineAllianceButton = this.m_142416_(Button.m_253074_(Component.m_237113_("Decline Alliance"), (b) -> {
         this.diplomacyAction(Action.DECLINE_ALLIANCE);
      }).m_252987_(this.f_96543_ / 2 + 75, this.f_96544_ - optionsY - 24, 132, 20).m_253136_());
      // Army controls fill three rows above the bottom row; the training controls reuse the lower
      // two of those rows at other x offsets.
      this.armyNameBox = new EditBox(this.f_96547_, this.f_96543_ / 2 - 240, this.f_96544_ - 100, 180, 20, Component.m_237113_("Army name"));
      this.armyNameBox.m_94199_(48);
      this.armyNameBox.m_257771_(Component.m_237113_("Army name (optional)"));
      this.m_142416_(this.armyNameBox);
      this.stationButton = this.m_142416_(Button.m_253074_(Component.m_237113_("Muster Site"), (b) -> {
         this.cycleStation();
      }).m_252987_(this.f_96543_ / 2 - 50, this.f_96544_ - 100, 150, 20).m_253136_());
      this.troopButton = this.m_142416_(Button.m_253074_(Component.m_237113_("Troop"), (b) -> {
         this.cycleStationUnit();
      }).m_252987_(this.f_96543_ / 2 + 106, this.f_96544_ - 100, 150, 20).m_253136_());
      this.quantityButton = this.m_142416_(Button.m_253074_(Component.m_237113_("Qty"), (b) -> {
         // Wraps from the last preset back to 1. The index is shared by Add to Draft and Split
         // Unit.
         this.armyQuantityIndex = (this.armyQuantityIndex + 1) % ARMY_QUANTITIES.length;
         this.updateButtons();
      }).m_252987_(this.f_96543_ / 2 - 240, this.f_96544_ - 76, 92, 20).m_253136_());
      this.addTroopButton = this.m_142416_(Button.m_253074_(Component.m_237113_("Add to Draft"), (b) -> {
         this.addDraftTroop();
      }).m_252987_(this.f_96543_ / 2 - 142, this.f_96544_ - 76, 112, 20).m_253136_());
      this.musterButton = this.m_142416_(Button.m_253074_(Component.m_237113_("Raise Army"), (b) -> {
         this.musterArmy();
      }).m_252987_(this.f_96543_ / 2 - 24, this.f_96544_ - 76, 100, 20).m_253136_());
      this.reinforceArmyButton = this.m_142416_(Button.m_253074_(Component.m_237113_("Reinforce"), (b) -> {
         this.reinforceArmy();
      }).m_252987_(this.f_96543_ / 2 + 82, this.f_96544_ - 76, 82, 20).m_253136_());
      this.splitArmyButton = this.m_142416_(Button.m_253074_(Component.m_237113_("Split Unit"), (b) -> {
         this.splitArmy();
      }).m_252987_(this.f_96543_ / 2 + 170, this.f_96544_ - 76, 86, 20).m_253136_());
      this.mergeArmyButton = this.m_142416_(Button.m_253074_(Component.m_237113_("Merge"), (b) -> {
         this.mergeArmy();
      }).m_252987_(this.f_96543_ / 2 - 240, this.f_96544_ - 52, 72, 20).m_253136_());
      this.disbandArmyButton = this.m_142416_(Button.m_253074_(Component.m_237113_("Disband"), (b) -> {
         this.disbandArmy();
      }).m_252987_(this.f_96543_ / 2 - 162, this.f_96544_ - 52, 72, 20).m_253136_());
      this.routeArmyButton = this.m_142416_(Button.m_253074_(Component.m_237113_("Plan Route"), (b) -> {
         this.planArmyRoute();
      }).m_252987_(this.f_96543_ / 2 - 84, this.f_96544_ - 52, 92, 20).m_253136_());
      this.clearRouteButton = this.m_142416_(Button.m_253074_(Component.m_237113_("Clear Route"), (b) -> {
         this.clearArmyRoute();
      }).m_252987_(this.f_96543_ / 2 + 14, this.f_96544_ - 52, 92, 20).m_253136_());
      this.clearDraftButton = this.m_142416_(Button.m_253074_(Component.m_237113_("Clear Draft"), (b) -> {
         // Clearing the draft is local only; no packet is sent.
         this.armyDraft.clear();
         this.updateButtons();
      }).m_252987_(this.f_96543_ / 2 + 112, this.f_96544_ - 52, 92, 20).m_253136_());
      this.trainingSiteButton = this.m_142416_(Button.m_253074_(Component.m_237113_("Training Site"), (b) -> {
         this.cycleTrainingSite();
      }).m_252987_(this.f_96543_ / 2 - 240, this.f_96544_ - 76, 150, 20).m_253136_());
      this.trainingTroopButton = this.m_142416_(Button.m_253074_(Component.m_237113_("Troop"), (b) -> {
         this.cycleTrainingTemplate();
      }).m_252987_(this.f_96543_ / 2 - 84, this.f_96544_ - 76, 180, 20).m_253136_());
      this.trainingQuantityButton = this.m_142416_(Button.m_253074_(Component.m_237113_("Qty"), (b) -> {
         // Wraps from 1000 back to 1.
         this.trainingQuantityIndex = (this.trainingQuantityIndex + 1) % TRAINING_QUANTITIES.length;
         this.updateButtons();
      }).m_252987_(this.f_96543_ / 2 + 102, this.f_96544_ - 76, 90, 20).m_253136_());
      this.queueTrainingButton = this.m_142416_(Button.m_253074_(Component.m_237113_("Queue Training"), (b) -> {
         this.queueTraining();
      }).m_252987_(this.f_96543_ / 2 + 198, this.f_96544_ - 76, 110, 20).m_253136_());
      this.trainingOrderButton = this.m_142416_(Button.m_253074_(Component.m_237113_("Training Order"), (b) -> {
         this.cycleTrainingOrder();
      }).m_252987_(this.f_96543_ / 2 - 240, this.f_96544_ - 52, 220, 20).m_253136_());
      this.cancelTrainingButton = this.m_142416_(Button.m_253074_(Component.m_237113_("Cancel Order"), (b) -> {
         this.cancelTraining();
      }).m_252987_(this.f_96543_ / 2 - 14, this.f_96544_ - 52, 110, 20).m_253136_());
      // This bottom row is shared by all pages. Previous and next walk the page's list, the action
      // button appears only on the war page, Refresh asks for a new snapshot, and Done calls
      // m_7379_.
      int bottom = this.f_96544_ - 28;
      this.previousButton = this.m_142416_(Button.m_253074_(Component.m_237113_("<"), (b) -> {
         this.previous();
      }).m_252987_(this.f_96543_ / 2 - 176, bottom, 28, 20).m_253136_());
      this.nextButton = this.m_142416_(Button.m_253074_(Component.m_237113_(">"), (b) -> {
         this.next();
      }).m_252987_(this.f_96543_ / 2 - 144, bottom, 28, 20).m_253136_());
      this.actionButton = this.m_142416_(Button.m_253074_(Component.m_237113_("Declare War"), (b) -> {
         this.primaryAction();
      }).m_252987_(this.f_96543_ / 2 - 110, bottom, 96, 20).m_253136_());
      this.m_142416_(Button.m_253074_(Component.m_237113_("Refresh"), (b) -> {
         this.requestRefresh();
      }).m_252987_(this.f_96543_ / 2 - 8, bottom, 72, 20).m_253136_());
      this.m_142416_(Button.m_253074_(Component.m_237113_("Done"), (b) -> {
         this.m_7379_();
      }).m_252987_(this.f_96543_ / 2 + 70, bottom, 72, 20).m_253136_());
      this.updateButtons();
   }

   public boolean m_7043_() {
      return false;
   }

   /**
    * Steps back through the current page's list with wraparound: (index - 1 + size) % size keeps
    * the result non-negative, so army 0 of 3 becomes 2. On WARS and DIPLOMACY it moves the
    * relation and resets the conquest target, whose list belongs to that relation. On ARMIES it
    * also moves the muster site to the army's waypoint. On TRAINING it moves the troop template,
    * not the site or the order. A page whose list is empty changes nothing.
    */
   private void previous() {
      if(this.page != GOTGuiCommandTable.Page.WARS && this.page != GOTGuiCommandTable.Page.DIPLOMACY || this.relations.isEmpty()) {
         if(this.page == GOTGuiCommandTable.Page.ARMIES && !this.armies.isEmpty()) {
            this.selectedArmy = (this.selectedArmy - 1 + this.armies.size()) % this.armies.size();
            this.syncStationToArmy();
         } else if(this.page == GOTGuiCommandTable.Page.TRAINING && !this.trainingTemplates.isEmpty()) {
            this.selectedTrainingTemplate = (this.selectedTrainingTemplate - 1 + this.trainingTemplates.size()) % this.trainingTemplates.size();
         } else if(this.page == GOTGuiCommandTable.Page.BATTLES && !this.battles.isEmpty()) {
            this.selectedBattle = (this.selectedBattle - 1 + this.battles.size()) % this.battles.size();
         }
      } else {
         this.selectedRelation = (this.selectedRelation - 1 + this.relations.size()) % this.relations.size();
         this.selectedTarget = 0;
      }

      this.updateButtons();
   }

   /**
    * Mirror of previous going forward; (index + 1) % size wraps the last row back to 0.
    */
   private void next() {
      if(this.page != GOTGuiCommandTable.Page.WARS && this.page != GOTGuiCommandTable.Page.DIPLOMACY || this.relations.isEmpty()) {
         if(this.page == GOTGuiCommandTable.Page.ARMIES && !this.armies.isEmpty()) {
            this.selectedArmy = (this.selectedArmy + 1) % this.armies.size();
            this.syncStationToArmy();
         } else if(this.page == GOTGuiCommandTable.Page.TRAINING && !this.trainingTemplates.isEmpty()) {
            this.selectedTrainingTemplate = (this.selectedTrainingTemplate + 1) % this.trainingTemplates.size();
         } else if(this.page == GOTGuiCommandTable.Page.BATTLES && !this.battles.isEmpty()) {
            this.selectedBattle = (this.selectedBattle + 1) % this.battles.size();
         }
      } else {
         this.selectedRelation = (this.selectedRelation + 1) % this.relations.size();
         this.selectedTarget = 0;
      }

      this.updateButtons();
   }

   /**
    * The conquest target is reset because a goal change starts the parameter over; the reparations
    * preset is kept.
    */
   private void cycleGoal() {
      this.selectedGoal = (this.selectedGoal + 1) % DECLARATION_GOALS.length;
      this.selectedTarget = 0;
      this.updateButtons();
   }

   /**
    * Advances whichever parameter the current goal uses, either the conquest waypoint or the
    * reparations preset. For HUMILIATION and TREASURY_WAR, or for a conquest with no targets, only
    * the button refresh happens. Nothing is done without a selected relation.
    */
   private void cycleParameter() {
      RelationView relation = this.currentRelation();
      if(relation == null) {
         return;
      }

      if(this.goal() == GOTWarGoal.CONQUEST && !relation.conquestTargets().isEmpty()) {
         this.selectedTarget = (this.selectedTarget + 1) % relation.conquestTargets().size();
      } else if(this.goal() == GOTWarGoal.REPARATIONS) {
         this.selectedReparations = (this.selectedReparations + 1) % REPARATION_PRESETS.length;
      }

      this.updateButtons();
   }

   /**
    * Acts only on the WARS page, and only for a viewer who can manage. With no war against the
    * selected pact it declares one; otherwise the same button surrenders. Before declaring, this
    * method checks only canDeclareWar. The goal-specific and conquest-target checks are applied
    * when updateWarButtons sets the button's f_93623_.
    */
   private void primaryAction() {
      if(this.page == GOTGuiCommandTable.Page.WARS && this.viewerCanManage) {
         RelationView relation = this.currentRelation();
         if(relation == null) {
            return;
         }

         WarView war = this.currentWar();
         if(war == null) {
            if(!relation.canDeclareWar()) {
               return;
            }

            // Conquest sends the selected waypoint, clamped in case the list shrank, and every
            // other goal sends an empty target. Example: with targets [a, b] and selectedTarget 5,
            // the index becomes 1, so b is sent.
            String target = this.goal() == GOTWarGoal.CONQUEST && !relation.conquestTargets().isEmpty()?relation.conquestTargets().get(Math.min(this.selectedTarget, relation.conquestTargets().size() - 1)):"";
            // Only REPARATIONS carries a demand. For example, selectedReparations 2 sends 16384,
            // and any other goal sends 0.
            long demand = this.goal() == GOTWarGoal.REPARATIONS?REPARATION_PRESETS[this.selectedReparations]:0L;
            GOTNetwork.CHANNEL.sendToServer(C2SCommandTableWarActionPacket.declare(relation.pactId(), this.goal(), target, demand));
         } else {
            GOTNetwork.CHANNEL.sendToServer(C2SCommandTableWarActionPacket.war(Action.SURRENDER, war.id()));
         }

         // Cleared right after sending. updateButtons runs on each m_86600_ call and recomputes
         // this flag from the data, so the cleared state lasts only until then.
         this.actionButton.f_93623_ = false;
      }

   }

   /**
    * Sends one treaty action against the selected pact, but only from the DIPLOMACY page and only
    * with manage rights. Each button always sends its own fixed action constant, whether its label
    * reads Offer, Accept, Withdraw or End, because configureTreatyButton changes only the text.
    */
   private void diplomacyAction(Action action) {
      RelationView relation = this.currentRelation();
      if(this.page == GOTGuiCommandTable.Page.DIPLOMACY && relation != null && this.viewerCanManage) {
         GOTNetwork.CHANNEL.sendToServer(C2SCommandTableWarActionPacket.diplomacy(action, relation.pactId()));
         // All six treaty buttons are cleared, not only the pressed one, so a second treaty action
         // cannot be pressed before the next updateButtons.
         this.allianceButton.f_93623_ = this.napButton.f_93623_ = this.tradeButton.f_93623_ = false;
         this.declineAllianceButton.f_93623_ = this.declineNapButton.f_93623_ = this.declineTradeButton.f_93623_ = false;
      }
   }

   /**
    * Needs a selected relation that owes us more than zero, plus manage rights. It sends the
    * forgive request with 0L as its amount argument.
    */
   private void forgiveDebt() {
      RelationView relation = this.currentRelation();
      if(relation != null && this.viewerCanManage && relation.targetOwesViewer() > 0L) {
         GOTNetwork.CHANNEL.sendToServer(C2SCommandTableWarActionPacket.forgiveDebt(relation.pactId(), 0L));
         this.debtButton.f_93623_ = false;
      }
   }

   /**
    * Picks the peace action using the same order of checks that updateWarButtons uses for the
    * button label, so label and packet agree. A pending offer from the other side is accepted, and
    * our own pending offer is withdrawn. With no offer, a viewer score of at least 100 enforces
    * demands; otherwise white peace is offered. Example: warScore -120 with us defending gives a
    * viewer score of 120, so ENFORCE_DEMANDS is sent.
    */
   private void secondaryAction() {
      WarView war = this.currentWar();
      if(war != null && this.viewerCanManage && this.viewerPactId != null) {
         Action action;
         if(war.peaceOfferFrom() != null && !war.peaceOfferFrom().equals(this.viewerPactId)) {
            action = Action.ACCEPT_WHITE_PEACE;
         } else if(war.peaceOfferFrom() != null) {
            action = Action.WITHDRAW_WHITE_PEACE;
         } else if(this.viewerScore(war) >= 100) {
            action = Action.ENFORCE_DEMANDS;
         } else {
            action = Action.OFFER_WHITE_PEACE;
         }

         GOTNetwork.CHANNEL.sendToServer(C2SCommandTableWarActionPacket.war(action, war.id()));
         this.secondaryButton.f_93623_ = false;
      }
   }

   /**
    * Changing muster site empties the draft, because the draft counts were capped against the
    * previous site's troop counts. The troop cursor restarts at the new site's first unit.
    */
   private void cycleStation() {
      if(!this.stationed.isEmpty()) {
         this.selectedStation = (this.selectedStation + 1) % this.stationed.size();
         this.selectedStationUnit = 0;
         this.armyDraft.clear();
      }

      this.updateButtons();
   }

   /**
    * The Troop button moves two cursors at once: the station unit used by Add to Draft and the
    * army unit used by Split Unit. Each wraps within its own list, so the two drift apart when the
    * lists differ in length.
    */
   private void cycleStationUnit() {
      StationedView st = this.currentStation();
      if(st != null && !st.units().isEmpty()) {
         this.selectedStationUnit = (this.selectedStationUnit + 1) % st.units().size();
      }

      ArmyView army = this.currentArmy();
      if(army != null && !army.units().isEmpty()) {
         this.selectedArmyUnit = (this.selectedArmyUnit + 1) % army.units().size();
      }

      this.updateButtons();
   }

   /**
    * Adds the selected quantity of the selected station unit to the draft, and never lets the
    * drafted total exceed that unit's count. Example: with count 80 and Qty 50, the first press
    * drafts 50, and the second merges to 100, which is cut back to 80. A unit with count 0 adds
    * nothing. The unit index is clamped in case the station's unit list shrank.
    */
   private void addDraftTroop() {
      StationedView st = this.currentStation();
      if(st != null && !st.units().isEmpty()) {
         StationedUnitRow u = st.units().get(Math.min(this.selectedStationUnit, st.units().size() - 1));
         int qty = Math.min(ARMY_QUANTITIES[this.armyQuantityIndex], u.count());
         if(qty <= 0) {
            return;
         }

         // merge with Integer::sum adds to an existing entry for this template, or creates one if
         // none exists.
         this.armyDraft.merge(u.templateKey(), qty, Integer::sum);
         if(this.armyDraft.get(u.templateKey()) > u.count()) {
            this.armyDraft.put(u.templateKey(), u.count());
         }

         this.updateButtons();
      }
   }

   /**
    * Raises an army at the selected site from the draft. Map.copyOf gives the packet an
    * unmodifiable copy taken before the local draft is cleared. The draft is emptied without
    * waiting for any answer, so a refused muster has to be drafted again.
    */
   private void musterArmy() {
      StationedView st = this.currentStation();
      if(st != null && !this.armyDraft.isEmpty()) {
         GOTNetwork.CHANNEL.sendToServer(C2SCommandTableArmyActionPacket.muster(st.waypoint(), this.armyNameBox.m_94155_(), Map.copyOf(this.armyDraft)));
         this.armyDraft.clear();
      }
   }

   /**
    * Sends the whole draft to the selected army. This method checks only that an army and a draft
    * exist; the idle and same-waypoint requirements are applied by updateArmyButtons to this
    * button.
    */
   private void reinforceArmy() {
      ArmyView a = this.currentArmy();
      if(a != null && !this.armyDraft.isEmpty()) {
         GOTNetwork.CHANNEL.sendToServer(C2SCommandTableArmyActionPacket.reinforce(a.id(), Map.copyOf(this.armyDraft)));
         this.armyDraft.clear();
      }
   }

   /**
    * Splits the chosen quantity of one troop type off the selected army into a new army, named
    * from the name box. The quantity is capped at count - 1 so that at least one of that troop
    * stays behind: count 30 with Qty 50 sends 29, and count 1 sends nothing.
    */
   private void splitArmy() {
      ArmyView a = this.currentArmy();
      if(a != null && !a.units().isEmpty()) {
         ArmyUnitRow u = a.units().get(Math.min(this.selectedArmyUnit, a.units().size() - 1));
         int qty = Math.min(ARMY_QUANTITIES[this.armyQuantityIndex], Math.max(0, u.count() - 1));
         if(qty <= 0) {
            return;
         }

         GOTNetwork.CHANNEL.sendToServer(C2SCommandTableArmyActionPacket.split(a.id(), this.armyNameBox.m_94155_(), Map.of(u.templateKey(), qty)));
      }
   }

   /**
    * Merges the selected army with the first other army, in list order, that is not a temporary
    * garrison, is neither moving nor engaged, and stands at the same waypoint. The filter matches
    * the one updateArmyButtons uses for this button, so the button state and the chosen partner
    * agree.
    */
   private void mergeArmy() {
      ArmyView a = this.currentArmy();
      if(a != null) {
         Iterator<ArmyView> iterator = this.armies.iterator();

         ArmyView other;
         // Skips candidates until one passes every test; running out of armies returns without
         // sending anything.
         do {
            if(!iterator.hasNext()) {
               return;
            }

            other = iterator.next();
         } while(other.id().equals(a.id()) || other.temporaryGarrison() || other.moving() || other.engaged() || !other.currentWaypoint().equals(a.currentWaypoint()));

         GOTNetwork.CHANNEL.sendToServer(C2SCommandTableArmyActionPacket.merge(a.id(), other.id()));
      }
   }

   private void disbandArmy() {
      ArmyView a = this.currentArmy();
      if(a != null) {
         GOTNetwork.CHANNEL.sendToServer(C2SCommandTableArmyActionPacket.disband(a.id()));
      }
   }

   private void clearArmyRoute() {
      ArmyView a = this.currentArmy();
      if(a != null) {
         GOTNetwork.CHANNEL.sendToServer(C2SCommandTableArmyActionPacket.clearRoute(a.id()));
      }
   }

   /**
    * Opens GOTGuiMap.strategicRoute for the selected army with its current waypoint and existing
    * planned route, passing this screen along. f_96541_ is null-checked before use.
    */
   private void planArmyRoute() {
      ArmyView a = this.currentArmy();
      if(a != null && this.f_96541_ != null) {
         this.f_96541_.m_91152_(GOTGuiMap.strategicRoute(this, a.id(), a.currentWaypoint(), a.plannedRoute()));
      }
   }

   /**
    * Runs when the selected army changes. It clears the draft and the split cursor, then points
    * the muster site at the station that shares the army's waypoint, which is the pairing
    * Reinforce requires. If no station is there, the previous site stays selected. With no army,
    * nothing changes.
    */
   private void syncStationToArmy() {
      ArmyView a = this.currentArmy();
      if(a != null) {
         this.armyDraft.clear();
         this.selectedArmyUnit = 0;

         for(int i = 0; i < this.stationed.size(); ++i) {
            if(this.stationed.get(i).waypoint().equals(a.currentWaypoint())) {
               this.selectedStation = i;
               this.selectedStationUnit = 0;
               break;
            }
         }

      }
   }

   /**
    * Wraps through training sites; the template and order selections do not depend on the site.
    */
   private void cycleTrainingSite() {
      if(!this.trainingSites.isEmpty()) {
         this.selectedTrainingSite = (this.selectedTrainingSite + 1) % this.trainingSites.size();
      }

      this.updateButtons();
   }

   private void cycleTrainingTemplate() {
      if(!this.trainingTemplates.isEmpty()) {
         this.selectedTrainingTemplate = (this.selectedTrainingTemplate + 1) % this.trainingTemplates.size();
      }

      this.updateButtons();
   }

   private void cycleTrainingOrder() {
      if(!this.trainingOrders.isEmpty()) {
         this.selectedTrainingOrder = (this.selectedTrainingOrder + 1) % this.trainingOrders.size();
      }

      this.updateButtons();
   }

   /**
    * Queues TRAINING_QUANTITIES[trainingQuantityIndex] recruits of the selected template at the
    * selected site. The lock, cap and cost checks are not repeated here; updateTrainingButtons
    * applies them to the queue button.
    */
   private void queueTraining() {
      TrainingSiteView site = this.currentTrainingSite();
      TrainingTemplateView troop = this.currentTrainingTemplate();
      if(site != null && troop != null && this.viewerCanManage) {
         GOTNetwork.CHANNEL.sendToServer(C2SCommandTableTrainingActionPacket.queue(site.waypoint(), troop.templateKey(), TRAINING_QUANTITIES[this.trainingQuantityIndex]));
         this.queueTrainingButton.f_93623_ = false;
      }
   }

   /**
    * Cancels the selected order by its id. renderTraining tells the player that reserved costs are
    * not refunded.
    */
   private void cancelTraining() {
      TrainingOrderView order = this.currentTrainingOrder();
      if(order != null && this.viewerCanManage) {
         GOTNetwork.CHANNEL.sendToServer(C2SCommandTableTrainingActionPacket.cancel(order.id()));
         this.cancelTrainingButton.f_93623_ = false;
      }
   }

   /**
    * Each call counts refreshTicks; on the 40th call it resets the counter and asks for a new
    * snapshot. updateButtons runs on every call, and this is what recomputes the flags that action
    * handlers cleared temporarily.
    */
   public void m_86600_() {
      if(++this.refreshTicks >= 40) {
         this.refreshTicks = 0;
         this.requestRefresh();
      }

      this.updateButtons();
   }

   /**
    * Sends an empty request. Nothing here waits for the answer; the lists change only when
    * updateSnapshot is called with a new snapshot.
    */
   private void requestRefresh() {
      GOTNetwork.CHANNEL.sendToServer(new C2SRequestCommandTableBattleDataPacket());
   }

   /**
    * Recomputes every control's flags and labels from the page, the permissions and the data. The
    * null check on previousButton covers updateSnapshot calls made before m_7856_ has built the
    * controls. The generic per-page f_93624_ assignments come first, and the page-specific method
    * then overrides some of them, for example by showing decline buttons on DIPLOMACY, so this
    * order must stay. BATTLES has no page-specific step.
    */
   private void updateButtons() {
      if(this.previousButton != null) {
         // A tab's f_93623_ is false only for the tab that is already open.
         this.warsButton.f_93623_ = this.page != GOTGuiCommandTable.Page.WARS;
         this.diplomacyButton.f_93623_ = this.page != GOTGuiCommandTable.Page.DIPLOMACY;
         this.armiesButton.f_93623_ = this.page != GOTGuiCommandTable.Page.ARMIES;
         this.trainingButton.f_93623_ = this.page != GOTGuiCommandTable.Page.TRAINING;
         this.battlesButton.f_93623_ = this.page != GOTGuiCommandTable.Page.BATTLES;
         boolean relationPage = this.page == GOTGuiCommandTable.Page.WARS || this.page == GOTGuiCommandTable.Page.DIPLOMACY;
         // Mirrors what previous and next actually move on each page: relations, armies, training
         // templates, or battles for any other page.
         boolean hasSelection = relationPage?!this.relations.isEmpty():(this.page == GOTGuiCommandTable.Page.ARMIES?!this.armies.isEmpty():(this.page == GOTGuiCommandTable.Page.TRAINING?!this.trainingTemplates.isEmpty():!this.battles.isEmpty()));
         this.previousButton.f_93623_ = hasSelection;
         this.nextButton.f_93623_ = hasSelection;
         boolean warPage = this.page == GOTGuiCommandTable.Page.WARS;
         boolean diplomacyPage = this.page == GOTGuiCommandTable.Page.DIPLOMACY;
         boolean armyPage = this.page == GOTGuiCommandTable.Page.ARMIES;
         boolean trainingPage = this.page == GOTGuiCommandTable.Page.TRAINING;
         this.actionButton.f_93624_ = this.secondaryButton.f_93624_ = this.parameterButton.f_93624_ = this.goalButton.f_93624_ = warPage;
         this.allianceButton.f_93624_ = this.napButton.f_93624_ = this.tradeButton.f_93624_ = diplomacyPage;
         // Decline buttons start hidden; updateDiplomacyButtons shows one only while an incoming
         // offer exists.
         this.declineAllianceButton.f_93624_ = this.declineNapButton.f_93624_ = this.declineTradeButton.f_93624_ = false;
         this.debtButton.f_93624_ = diplomacyPage;
         this.armyNameBox.f_93624_ = this.stationButton.f_93624_ = this.troopButton.f_93624_ = this.quantityButton.f_93624_ = this.addTroopButton.f_93624_ = this.musterButton.f_93624_ = this.reinforceArmyButton.f_93624_ = this.splitArmyButton.f_93624_ = this.mergeArmyButton.f_93624_ = this.disbandArmyButton.f_93624_ = this.routeArmyButton.f_93624_ = this.clearRouteButton.f_93624_ = this.clearDraftButton.f_93624_ = armyPage;
         this.cancelTrainingButton.f_93624_ = this.trainingOrderButton.f_93624_ = this.queueTrainingButton.f_93624_ = this.trainingQuantityButton.f_93624_ = this.trainingTroopButton.f_93624_ = this.trainingSiteButton.f_93624_ = trainingPage;
         if(warPage) {
            this.updateWarButtons();
         } else if(diplomacyPage) {
            this.updateDiplomacyButtons();
         } else if(armyPage) {
            this.updateArmyButtons();
         } else if(trainingPage) {
            this.updateTrainingButtons();
         }

      }
   }

   /**
    * Sets up the war controls in three cases. With no pact or no selected relation, everything is
    * disabled and labelled No Pact or No Target. A viewer without manage rights sees Admin Only.
    * Otherwise, when there is no war, the goal and parameter controls are set up for a
    * declaration; during a war the action becomes Surrender, and the secondary button names the
    * peace step that secondaryAction will send.
    */
   private void updateWarButtons() {
      RelationView relation = this.currentRelation();
      WarView war = this.currentWar();
      this.debtButton.f_93624_ = false;
      if(this.viewerHasPact && relation != null) {
         if(!this.viewerCanManage) {
            this.actionButton.f_93623_ = false;
            this.actionButton.m_93666_(Component.m_237113_("Admin Only"));
            this.goalButton.f_93623_ = this.parameterButton.f_93623_ = this.secondaryButton.f_93623_ = false;
         } else if(war == null) {
            this.goalButton.f_93624_ = true;
            this.goalButton.f_93623_ = true;
            this.goalButton.m_93666_(Component.m_237113_("Goal: " + humanize(this.goal().name())));
            if(this.goal() == GOTWarGoal.CONQUEST) {
               this.parameterButton.f_93624_ = true;
               // For conquest, the parameter is the target waypoint. An empty target list gives a
               // No Enemy Waypoints label and also keeps the declare button off below.
               this.parameterButton.f_93623_ = !relation.conquestTargets().isEmpty();
               this.parameterButton.m_93666_(Component.m_237113_(relation.conquestTargets().isEmpty()?"No Enemy Waypoints":"Target: " + humanize(relation.conquestTargets().get(Math.min(this.selectedTarget, relation.conquestTargets().size() - 1))))) ;
            } else if(this.goal() == GOTWarGoal.REPARATIONS) {
               this.parameterButton.f_93624_ = true;
               this.parameterButton.f_93623_ = true;
               this.parameterButton.m_93666_(Component.m_237113_("Demand: " + REPARATION_PRESETS[this.selectedReparations]));
            } else {
               this.parameterButton.f_93624_ = false;
            }

            this.secondaryButton.f_93624_ = false;
            // TREASURY_WAR uses its own permission and the other goals use canDeclareWar. Conquest
            // also needs at least one target.
            boolean goalAllowed = this.goal() == GOTWarGoal.TREASURY_WAR?relation.canTreasuryWar():relation.canDeclareWar();
            this.actionButton.f_93623_ = goalAllowed && (this.goal() != GOTWarGoal.CONQUEST || !relation.conquestTargets().isEmpty());
            // Label priority: an active truce wins over the missing-default message. Both change
            // only the text, since f_93623_ was already set from goalAllowed above.
            if(relation.truceRemainingTicks() > 0L) {
               this.actionButton.m_93666_(Component.m_237113_("Truce Active"));
            } else if(this.goal() == GOTWarGoal.TREASURY_WAR && !relation.targetDefaultedToViewer()) {
               this.actionButton.m_93666_(Component.m_237113_("No Default"));
            } else {
               this.actionButton.m_93666_(Component.m_237113_("Declare War"));
            }
         } else {
            this.goalButton.f_93624_ = this.parameterButton.f_93624_ = false;
            this.actionButton.f_93623_ = true;
            this.actionButton.m_93666_(Component.m_237113_("Surrender"));
            this.secondaryButton.f_93624_ = true;
            this.secondaryButton.f_93623_ = true;
            // Same checks, in the same order, as secondaryAction, so the label names the action
            // that will actually be sent.
            if(war.peaceOfferFrom() != null && !war.peaceOfferFrom().equals(this.viewerPactId)) {
               this.secondaryButton.m_93666_(Component.m_237113_("Accept White Peace"));
            } else if(war.peaceOfferFrom() != null) {
               this.secondaryButton.m_93666_(Component.m_237113_("Withdraw Peace Offer"));
            } else if(this.viewerScore(war) >= 100) {
               this.secondaryButton.m_93666_(Component.m_237113_("Enforce Demands"));
            } else {
               this.secondaryButton.m_93666_(Component.m_237113_("Offer White Peace"));
            }
         }

      } else {
         this.actionButton.f_93623_ = false;
         this.actionButton.m_93666_(Component.m_237113_(this.viewerHasPact?"No Target":"No Pact"));
         this.goalButton.f_93623_ = this.parameterButton.f_93623_ = this.secondaryButton.f_93623_ = false;
      }
   }

   /**
    * The debt button is shown to anyone viewing a relation that owes us, but it is enabled only
    * for a managing member of a pact, and its label carries the amount. When the viewer cannot
    * act, all three treaty buttons show the same reason, chosen in the order No Pact, then Admin
    * Only, then No Target.
    */
   private void updateDiplomacyButtons() {
      RelationView relation = this.currentRelation();
      boolean valid = this.viewerHasPact && this.viewerCanManage && relation != null;
      this.debtButton.f_93624_ = relation != null && relation.targetOwesViewer() > 0L;
      // valid is false whenever relation is null, so the && stops before relation is dereferenced.
      this.debtButton.f_93623_ = valid && relation.targetOwesViewer() > 0L;
      if(relation != null) {
         this.debtButton.m_93666_(Component.m_237113_("Forgive Debt (" + relation.targetOwesViewer() + ")"));
      }

      if(!valid) {
         this.allianceButton.f_93623_ = this.napButton.f_93623_ = this.tradeButton.f_93623_ = false;
         String text = !this.viewerHasPact?"No Pact":(!this.viewerCanManage?"Admin Only":"No Target");
         this.tradeButton.m_93666_(Component.m_237113_(text));
         this.napButton.m_93666_(Component.m_237113_(text));
         this.allianceButton.m_93666_(Component.m_237113_(text));
      } else {
         // Status strings are compared as plain text. AT_WAR blocks new treaties, and ALLIED
         // counts as an active alliance.
         boolean atWar = "AT_WAR".equals(relation.status());
         this.configureTreatyButton(this.tradeButton, "Trade", relation.tradeAgreement(), relation.tradeOfferFrom(), atWar);
         this.configureTreatyButton(this.napButton, "NAP", relation.nonAggressionPact(), relation.nonAggressionOfferFrom(), atWar);
         this.configureTreatyButton(this.allianceButton, "Alliance", "ALLIED".equals(relation.status()), relation.allianceOfferFrom(), atWar);
         // Each decline button is shown and enabled together, and only while the other pact has an
         // offer of that kind pending.
         this.declineTradeButton.f_93624_ = this.incoming(relation.tradeOfferFrom());
         this.declineTradeButton.f_93623_ = this.declineTradeButton.f_93624_;
         this.declineNapButton.f_93624_ = this.incoming(relation.nonAggressionOfferFrom());
         this.declineNapButton.f_93623_ = this.declineNapButton.f_93624_;
         this.declineAllianceButton.f_93624_ = this.incoming(relation.allianceOfferFrom());
         this.declineAllianceButton.f_93623_ = this.declineAllianceButton.f_93624_;
      }
   }

   /**
    * Sets the army page controls from the selected army and station. idle means an army exists
    * that is not a temporary garrison and is neither moving nor engaged; split, merge, disband and
    * route all need it. Reinforce also needs a non-empty draft and the selected station at the
    * army's waypoint. Clear Route needs only a planned route on an army that is not a garrison.
    */
   private void updateArmyButtons() {
      ArmyView a = this.currentArmy();
      StationedView st = this.currentStation();
      boolean manage = this.viewerHasPact && this.viewerCanManage;
      this.stationButton.f_93623_ = manage && !this.stationed.isEmpty();
      this.stationButton.m_93666_(Component.m_237113_(st == null?"No Muster Site":"Site: " + humanize(st.waypoint()))) ;
      if(st != null && !st.units().isEmpty()) {
         // The troop cursor is clamped here because updateSnapshot does not clamp it, so a shrunk
         // unit list cannot make the next get throw.
         this.selectedStationUnit = Math.min(this.selectedStationUnit, st.units().size() - 1);
         StationedUnitRow u = st.units().get(this.selectedStationUnit);
         this.troopButton.m_93666_(Component.m_237113_(u.name() + " (" + u.count() + ")"));
         this.troopButton.f_93623_ = manage;
      } else {
         this.troopButton.m_93666_(Component.m_237113_("No Troops"));
         this.troopButton.f_93623_ = false;
      }

      this.quantityButton.m_93666_(Component.m_237113_("Qty: " + ARMY_QUANTITIES[this.armyQuantityIndex]));
      this.quantityButton.f_93623_ = manage;
      this.addTroopButton.f_93623_ = manage && st != null && !st.units().isEmpty();
      this.musterButton.f_93623_ = manage && st != null && !this.armyDraft.isEmpty();
      boolean idle = a != null && !a.temporaryGarrison() && !a.moving() && !a.engaged();
      this.reinforceArmyButton.f_93623_ = manage && idle && !this.armyDraft.isEmpty() && st != null && st.waypoint().equals(a.currentWaypoint());
      // idle is false when a is null, so the && short-circuit keeps a.units() from being reached;
      // the same holds for the merge check below.
      this.splitArmyButton.f_93623_ = manage && idle && a.units().stream().anyMatch((u) -> {
         return u.count() > 1;
      });
      this.mergeArmyButton.f_93623_ = manage && idle && this.armies.stream().anyMatch((o) -> {
         return !o.id().equals(a.id()) && !o.temporaryGarrison() && !o.moving() && !o.engaged() && o.currentWaypoint().equals(a.currentWaypoint());
      });
      this.disbandArmyButton.f_93623_ = manage && idle;
      this.routeArmyButton.f_93623_ = manage && idle;
      this.clearRouteButton.f_93623_ = manage && a != null && !a.temporaryGarrison() && !a.plannedRoute().isEmpty();
   }

   /**
    * Enables Queue Training only when the viewer can manage, a site and an unlocked, trainable
    * template are selected, the order fits under the personnel cap, and every stockpile covers the
    * per-recruit cost times the quantity. The cancel button follows manage rights and a selected
    * order. Cycling through orders stays possible for viewers who cannot manage.
    */
   private void updateTrainingButtons() {
      boolean manage = this.viewerHasPact && this.viewerCanManage;
      TrainingSiteView site = this.currentTrainingSite();
      TrainingTemplateView troop = this.currentTrainingTemplate();
      TrainingOrderView order = this.currentTrainingOrder();
      this.trainingSiteButton.f_93623_ = manage && !this.trainingSites.isEmpty();
      this.trainingSiteButton.m_93666_(Component.m_237113_(site == null?"No Training Site":"Site: " + humanize(site.waypoint()) + (site.controlled()?" [Controlled]":"")));
      this.trainingTroopButton.f_93623_ = manage && !this.trainingTemplates.isEmpty();
      this.trainingTroopButton.m_93666_(Component.m_237113_(troop == null?"No Troop":"Troop: " + troop.name()));
      this.trainingQuantityButton.f_93623_ = manage;
      this.trainingQuantityButton.m_93666_(Component.m_237113_("Qty: " + TRAINING_QUANTITIES[this.trainingQuantityIndex]));
      int qty = TRAINING_QUANTITIES[this.trainingQuantityIndex];
      boolean unlocked = troop != null && troop.unlocked() && troop.trainable();
      int trainers = site != null && troop != null?this.trainingTrainers(site, troop.templateKey()):0;
      // Sums in long so that large personnel counts cannot overflow int. Example: with 124000
      // active, 900 queued, Qty 250 and armyCap 125000, the total of 125150 exceeds the cap and
      // queueing is blocked.
      boolean capRoom = (long)this.trainingEconomy.activePersonnel() + (long)this.trainingEconomy.queuedPersonnel() + (long)qty <= (long)this.trainingEconomy.armyCap();
      // Each of the six resources must cover its per-recruit cost times qty, multiplied in long;
      // for example, wealth 20 per recruit at Qty 25 needs 500 in the treasury. renderTraining
      // repeats this check to choose its status message.
      boolean affordable = troop != null && this.trainingEconomy.treasury() >= (long)troop.wealth() * (long)qty && this.trainingEconomy.grain() >= (long)troop.grain() * (long)qty && this.trainingEconomy.livestock() >= (long)troop.livestock() * (long)qty && this.trainingEconomy.ore() >= (long)troop.ore() * (long)qty && this.trainingEconomy.coal() >= (long)troop.coal() * (long)qty && this.trainingEconomy.wood() >= (long)troop.wood() * (long)qty;
      this.queueTrainingButton.f_93623_ = manage && site != null && unlocked && capRoom && affordable;
      this.trainingOrderButton.f_93623_ = !this.trainingOrders.isEmpty();
      this.trainingOrderButton.m_93666_(Component.m_237113_(order == null?"No Active Orders":"Order: " + order.name() + " @ " + humanize(order.site())));
      this.cancelTrainingButton.f_93623_ = manage && order != null;
   }

   /**
    * An active treaty always offers to end it, even during war; otherwise war disables the button.
    * With neither a treaty nor a war, the label is Accept for the other pact's offer, Withdraw for
    * our own, or Offer when nothing is pending. Only the label and f_93623_ change; the action
    * sent is fixed per button.
    */
   private void configureTreatyButton(Button button, String name, boolean activeTreaty, UUID offerFrom, boolean atWar) {
      if(activeTreaty) {
         button.f_93623_ = true;
         button.m_93666_(Component.m_237113_("End " + name));
      } else if(atWar) {
         button.f_93623_ = false;
         button.m_93666_(Component.m_237113_("At War"));
      } else {
         button.f_93623_ = true;
         if(this.incoming(offerFrom)) {
            button.m_93666_(Component.m_237113_("Accept " + name));
         } else if(this.viewerPactId != null && this.viewerPactId.equals(offerFrom)) {
            button.m_93666_(Component.m_237113_("Withdraw " + name));
         } else {
            button.m_93666_(Component.m_237113_("Offer " + name));
         }
      }

   }

   /**
    * True only when an offer exists and came from a pact other than ours. While our id is unknown,
    * no offer counts as incoming.
    */
   private boolean incoming(UUID offerFrom) {
      return offerFrom != null && this.viewerPactId != null && !this.viewerPactId.equals(offerFrom);
   }

   /**
    * Calls m_280273_ first, draws the title text, then the open page's text, and finally calls
    * super.m_88315_. BATTLES is handled by the final else.
    */
   public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
      this.m_280273_(g);
      g.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 10, 16777215);
      if(this.page == GOTGuiCommandTable.Page.WARS) {
         this.renderWars(g);
      } else if(this.page == GOTGuiCommandTable.Page.DIPLOMACY) {
         this.renderDiplomacy(g);
      } else if(this.page == GOTGuiCommandTable.Page.ARMIES) {
         this.renderArmies(g);
      } else if(this.page == GOTGuiCommandTable.Page.TRAINING) {
         this.renderTraining(g);
      } else {
         this.renderBattles(g);
      }

      super.m_88315_(g, mouseX, mouseY, partialTick);
   }

   /**
    * The left column lists wars and then shows details of the war with the selected relation; the
    * right column comes from renderRelationSummary. The list shows between 4 and 7 rows, from
    * (f_96544_ - 58 - 150) / 13 clamped: 300 gives 92 / 13 = 7, and 240 gives 2, which is raised
    * to 4. The details block starts below the rows actually drawn; with 2 wars it starts at 58 +
    * 20 + 26 + 8 = 112.
    */
   private void renderWars(GuiGraphics g) {
      int top = 58;
      int leftX = Math.max(12, this.f_96543_ / 2 - 270);
      int rightX = this.f_96543_ / 2 + 12;
      g.m_280614_(this.f_96547_, Component.m_237113_("ACTIVE WARS (" + this.wars.size() + ")"), leftX, top, 16770977, false);
      int max = Math.max(4, Math.min(7, (this.f_96544_ - top - 150) / 13));
      if(this.wars.isEmpty()) {
         g.m_280614_(this.f_96547_, Component.m_237113_("No Pacts are formally at war."), leftX + 6, top + 16, 11184810, false);
      } else {
         for(int i = 0; i < this.wars.size() && i < max; ++i) {
            WarView w = this.wars.get(i);
            g.m_280614_(this.f_96547_, Component.m_237113_(w.attackerName() + " vs " + w.defenderName() + " [" + signed(w.warScore()) + "]"), leftX + 6, top + 16 + i * 13, 16755370, false);
         }
      }

      WarView war = this.currentWar();
      if(war != null) {
         int y = top + 20 + Math.min(max, this.wars.size()) * 13 + 8;
         g.m_280614_(this.f_96547_, Component.m_237113_("SELECTED WAR"), leftX, y, 16770977, false);
         g.m_280614_(this.f_96547_, Component.m_237113_("Goal: " + warGoalText(war)), leftX + 6, y + 14, 14540253, false);
         // warScore is stored from the attacker's side, as the label says; viewerScore flips it
         // when we are the defender.
         g.m_280614_(this.f_96547_, Component.m_237113_("War Score: " + signed(war.warScore()) + " (Attacker perspective)"), leftX + 6, y + 28, scoreColor(war.warScore()), false);
         g.m_280614_(this.f_96547_, Component.m_237113_("Battle " + signed(war.battleScore()) + " | Territory " + signed(war.territoryScore()) + " | Objective " + signed(war.objectiveScore())), leftX + 6, y + 42, 13421772, false);
         g.m_280614_(this.f_96547_, Component.m_237113_("Casualties: " + war.attackerCasualties() + " / " + war.defenderCasualties()), leftX + 6, y + 56, 16755370, false);
         g.m_280614_(this.f_96547_, Component.m_237113_("Battle wins: " + war.attackerBattleWins() + " / " + war.defenderBattleWins()), leftX + 6, y + 70, 13421772, false);
         g.m_280614_(this.f_96547_, Component.m_237113_("Duration: " + formatTicks(war.elapsedTicks())), leftX + 6, y + 84, 13421772, false);
         if(war.peaceOfferFrom() != null) {
            g.m_280614_(this.f_96547_, Component.m_237113_("White peace offer pending."), leftX + 6, y + 98, 10079487, false);
         }
      }

      this.renderRelationSummary(g, rightX, top);
   }

   /**
    * Shows the full relation with the selected pact. Lines sit at fixed offsets from top, so the
    * three offer lines and the truce and debt lines keep their slots even when earlier ones are
    * absent, leaving gaps instead of shifting up.
    */
   private void renderDiplomacy(GuiGraphics g) {
      int top = 60;
      int x = Math.max(20, this.f_96543_ / 2 - 250);
      g.m_280614_(this.f_96547_, Component.m_237113_("PACT DIPLOMACY"), x, top, 16770977, false);
      if(!this.viewerHasPact) {
         g.m_280614_(this.f_96547_, Component.m_237113_("You are not a member of a Pact."), x + 6, top + 18, 13421772, false);
      } else {
         RelationView r = this.currentRelation();
         g.m_280614_(this.f_96547_, Component.m_237113_("Your Pact: " + this.viewerPactName + "  |  " + (this.viewerCanManage?"Owner/Admin":"View only")), x + 6, top + 18, this.viewerCanManage?10092441:13421772, false);
         if(r == null) {
            g.m_280614_(this.f_96547_, Component.m_237113_("No other Pact is available."), x + 6, top + 36, 13421772, false);
         } else {
            int y = top + 44;
            // The index is shown 1-based: selectedRelation 0 of 3 prints Target 1/3.
            g.m_280614_(this.f_96547_, Component.m_237113_("Target " + (this.selectedRelation + 1) + "/" + this.relations.size() + ": " + r.pactName() + (r.canonical()?" [Canonical]":" [Player Pact]")), x + 6, y, 16777215, false);
            g.m_280614_(this.f_96547_, Component.m_237113_("Formal status: " + humanize(r.status())), x + 6, y + 16, "AT_WAR".equals(r.status())?16751001:("ALLIED".equals(r.status())?10092441:13421772), false);
            g.m_280614_(this.f_96547_, Component.m_237113_("Opinion: us " + r.yourOpinion() + " | them " + r.theirOpinion()), x + 6, y + 32, 13421772, false);
            g.m_280614_(this.f_96547_, Component.m_237113_("Trust: us " + r.yourTrust() + " | them " + r.theirTrust()), x + 6, y + 46, 13421772, false);
            g.m_280614_(this.f_96547_, Component.m_237113_("Fear: us " + r.yourFear() + " | them " + r.theirFear()), x + 6, y + 60, 13421772, false);
            g.m_280614_(this.f_96547_, Component.m_237113_("Communication: us " + humanize(r.yourCommunication()) + " | them " + humanize(r.theirCommunication())), x + 6, y + 74, 13421772, false);
            g.m_280614_(this.f_96547_, Component.m_237113_("Trade Agreement: " + yesNo(r.tradeAgreement())), x + 6, y + 94, r.tradeAgreement()?10092441:13421772, false);
            g.m_280614_(this.f_96547_, Component.m_237113_("Non-Aggression Pact: " + yesNo(r.nonAggressionPact())), x + 6, y + 108, r.nonAggressionPact()?10092441:13421772, false);
            g.m_280614_(this.f_96547_, Component.m_237113_("Alliance: " + yesNo("ALLIED".equals(r.status()))), x + 6, y + 122, "ALLIED".equals(r.status())?10092441:13421772, false);
            int oy = y + 144;
            if(r.tradeOfferFrom() != null) {
               g.m_280614_(this.f_96547_, Component.m_237113_("Trade offer: " + this.offerText(r.tradeOfferFrom())), x + 6, oy, 10079487, false);
            }

            if(r.nonAggressionOfferFrom() != null) {
               g.m_280614_(this.f_96547_, Component.m_237113_("NAP offer: " + this.offerText(r.nonAggressionOfferFrom())), x + 6, oy + 14, 10079487, false);
            }

            if(r.allianceOfferFrom() != null) {
               g.m_280614_(this.f_96547_, Component.m_237113_("Alliance offer: " + this.offerText(r.allianceOfferFrom())), x + 6, oy + 28, 10079487, false);
            }

            int debtY = oy + 50;
            if(r.truceRemainingTicks() > 0L) {
               g.m_280614_(this.f_96547_, Component.m_237113_("Truce remaining: " + formatTicks(r.truceRemainingTicks())), x + 6, debtY, 10079487, false);
            }

            if(r.targetOwesViewer() > 0L) {
               g.m_280614_(this.f_96547_, Component.m_237113_("They owe us: " + r.targetOwesViewer() + (r.targetDefaultedToViewer()?" [DEFAULTED]":"")), x + 6, debtY + 14, r.targetDefaultedToViewer()?16742263:16765567, false);
            }

            if(r.viewerOwesTarget() > 0L) {
               g.m_280614_(this.f_96547_, Component.m_237113_("We owe them: " + r.viewerOwesTarget()), x + 6, debtY + 28, 16765567, false);
            }

         }
      }
   }

   /**
    * A shorter relation view for the right column of the war page. It stops after the authority
    * line when no relation is selected.
    */
   private void renderRelationSummary(GuiGraphics g, int rightX, int top) {
      g.m_280614_(this.f_96547_, Component.m_237113_("STRATEGIC RELATION"), rightX, top, 16770977, false);
      if(!this.viewerHasPact) {
         g.m_280614_(this.f_96547_, Component.m_237113_("You are not a member of a Pact."), rightX + 6, top + 16, 13421772, false);
      } else {
         g.m_280614_(this.f_96547_, Component.m_237113_("Your Pact: " + this.viewerPactName), rightX + 6, top + 16, 16777215, false);
         g.m_280614_(this.f_96547_, Component.m_237113_(this.viewerCanManage?"Authority: Owner/Admin":"Authority: Member (view only)"), rightX + 6, top + 29, this.viewerCanManage?10092441:13421772, false);
         RelationView r = this.currentRelation();
         if(r == null) {
            return;
         }

         int y = top + 50;
         g.m_280614_(this.f_96547_, Component.m_237113_("Target " + (this.selectedRelation + 1) + "/" + this.relations.size() + ": " + r.pactName()), rightX + 6, y, 16777215, false);
         g.m_280614_(this.f_96547_, Component.m_237113_("Status: " + humanize(r.status())), rightX + 6, y + 14, "AT_WAR".equals(r.status())?16751001:13421772, false);
         g.m_280614_(this.f_96547_, Component.m_237113_("Opinion: us " + r.yourOpinion() + " | them " + r.theirOpinion()), rightX + 6, y + 28, 13421772, false);
         g.m_280614_(this.f_96547_, Component.m_237113_("Trust: us " + r.yourTrust() + " | them " + r.theirTrust()), rightX + 6, y + 42, 13421772, false);
         g.m_280614_(this.f_96547_, Component.m_237113_("Trade: " + yesNo(r.tradeAgreement()) + " | NAP: " + yesNo(r.nonAggressionPact())), rightX + 6, y + 56, 13421772, false);
         if(r.truceRemainingTicks() > 0L) {
            g.m_280614_(this.f_96547_, Component.m_237113_("Truce: " + formatTicks(r.truceRemainingTicks())), rightX + 6, y + 70, 10079487, false);
         }

      }
   }

   /**
    * Called only when an offer exists. An offer that is not from our pact id, or any offer while
    * our id is unknown, reads as received.
    */
   private String offerText(UUID from) {
      return this.viewerPactId != null && this.viewerPactId.equals(from)?"sent by us":"received from them";
   }

   /**
    * The left column describes the selected army and up to 7 of its composition rows; the right
    * column shows the muster site and the draft. Each draft entry shows the display name of the
    * matching unit at the current station, and falls back to the raw template key when that
    * station has no such unit.
    */
   private void renderArmies(GuiGraphics g) {
      int x = Math.max(18, this.f_96543_ / 2 - 270);
      int y = 58;
      g.m_280614_(this.f_96547_, Component.m_237113_("PACT ARMIES"), x, y, 16770977, false);
      if(!this.viewerHasPact) {
         g.m_280614_(this.f_96547_, Component.m_237113_("You are not in a Pact."), x + 6, y + 18, 13421772, false);
      } else {
         ArmyView a = this.currentArmy();
         if(a == null) {
            g.m_280614_(this.f_96547_, Component.m_237113_("No field Armies. Use the muster controls below to raise one from stationed troops."), x + 6, y + 18, 13421772, false);
         } else {
            g.m_280614_(this.f_96547_, Component.m_237113_("Army " + (this.selectedArmy + 1) + "/" + this.armies.size() + ": " + a.name()), x + 6, y + 18, 16777215, false);
            g.m_280614_(this.f_96547_, Component.m_237113_("Location: " + humanize(a.currentWaypoint()) + " | Strength: " + a.strength()), x + 6, y + 32, 13421772, false);
            // Engaged takes precedence over moving when both flags are set. The ETA suffix appears
            // only when etaTicks is positive.
            String state = a.engaged()?"ENGAGED":(a.moving()?"MOVING to " + humanize(a.destination()):"IDLE");
            g.m_280614_(this.f_96547_, Component.m_237113_("State: " + state + (a.etaTicks() > 0L?" | ETA " + formatTicks(a.etaTicks()):"")) , x + 6, y + 46, a.engaged()?16751001:(a.moving()?10079487:10092441), false);
            if(!a.plannedRoute().isEmpty()) {
               g.m_280614_(this.f_96547_, Component.m_237113_("Planned route: " + String.join(" -> ", a.plannedRoute().stream().map(GOTGuiCommandTable::humanize).toList())), x + 6, y + 60, 10079487, false);
            }

            g.m_280614_(this.f_96547_, Component.m_237113_("Composition:"), x + 6, y + 78, 16770977, false);
            int ly = y + 92;

            for(int i = 0; i < a.units().size() && i < 7; ++i) {
               ArmyUnitRow u = a.units().get(i);
               g.m_280614_(this.f_96547_, Component.m_237113_(u.count() + " x " + u.name()), x + 14, ly + i * 12, 13421772, false);
            }
         }

         int rx = this.f_96543_ / 2 + 30;
         g.m_280614_(this.f_96547_, Component.m_237113_("MUSTER / REINFORCEMENT DRAFT"), rx, y, 16770977, false);
         StationedView st = this.currentStation();
         g.m_280614_(this.f_96547_, Component.m_237113_(st == null?"No stationed troops available":"Selected site: " + humanize(st.waypoint()) + " (" + st.total() + " movable)"), rx + 6, y + 18, 13421772, false);
         int dy = y + 38;
         if(this.armyDraft.isEmpty()) {
            g.m_280614_(this.f_96547_, Component.m_237113_("Draft is empty. Choose a site/troop/quantity below."), rx + 6, dy, 11184810, false);
         } else {
            for(Map.Entry<String, Integer> e : this.armyDraft.entrySet()) {
               String name = e.getKey();
               if(st != null) {
                  for(StationedUnitRow u : st.units()) {
                     if(u.templateKey().equals(e.getKey())) {
                        name = u.name();
                        break;
                     }
                  }
               }

               g.m_280614_(this.f_96547_, Component.m_237113_(String.valueOf(e.getValue()) + " x " + name), rx + 6, dy, 16777215, false);
               dy += 12;
            }
         }

         // Names the unit that Split Unit would act on, using the same clamped index as splitArmy,
         // one line below the draft list.
         if(a != null && !a.units().isEmpty()) {
            ArmyUnitRow u = a.units().get(Math.min(this.selectedArmyUnit, a.units().size() - 1));
            g.m_280614_(this.f_96547_, Component.m_237113_("Split Unit: " + u.name() + " (cycle Troop to change; quantity below)"), rx + 6, dy + 12, 12303291, false);
         }

      }
   }


   /**
    * The left column shows the economy, then the selected site and template with per-recruit and
    * per-order costs; the right column lists training orders, with the selected one marked by ">
    * ". The throughput shown is trainers / 3 complete cadres times 2 recruits per day, so 7
    * trainers give 2 cadres and 4 recruits per day.
    */
   private void renderTraining(GuiGraphics g) {
      int x = Math.max(18, this.f_96543_ / 2 - 285);
      int y = 58;
      g.m_280614_(this.f_96547_, Component.m_237113_("MILITARY TRAINING"), x, y, 16770977, false);
      if(!this.viewerHasPact) {
         g.m_280614_(this.f_96547_, Component.m_237113_("You are not in a Pact."), x + 6, y + 18, 13421772, false);
      } else {
         g.m_280614_(this.f_96547_, Component.m_237113_("Treasury: " + this.trainingEconomy.treasury() + " Wealth"), x + 6, y + 18, 16777215, false);
         g.m_280614_(this.f_96547_, Component.m_237113_("Stockpile: Grain " + this.trainingEconomy.grain() + " | Livestock " + this.trainingEconomy.livestock() + " | Ore " + this.trainingEconomy.ore()), x + 6, y + 32, 13421772, false);
         g.m_280614_(this.f_96547_, Component.m_237113_("           Coal " + this.trainingEconomy.coal() + " | Wood " + this.trainingEconomy.wood()), x + 6, y + 46, 13421772, false);
         g.m_280614_(this.f_96547_, Component.m_237113_("Personnel: " + this.trainingEconomy.activePersonnel() + " active + " + this.trainingEconomy.queuedPersonnel() + " queued / " + this.trainingEconomy.armyCap()), x + 6, y + 60, 10079487, false);
         TrainingSiteView site = this.currentTrainingSite();
         TrainingTemplateView troop = this.currentTrainingTemplate();
         int ly = y + 82;
         g.m_280614_(this.f_96547_, Component.m_237113_("SELECTED TRAINING LINE"), x, ly, 16770977, false);
         if(site != null && troop != null) {
            int trainers = this.trainingTrainers(site, troop.templateKey());
            int cadres = trainers / 3;
            int perDay = cadres * 2;
            int qty = TRAINING_QUANTITIES[this.trainingQuantityIndex];
            g.m_280614_(this.f_96547_, Component.m_237113_(troop.name() + " [" + humanize(troop.troopClass()) + "]"), x + 6, ly + 16, troop.unlocked()?16777215:16751001, false);
            g.m_280614_(this.f_96547_, Component.m_237113_("Site: " + humanize(site.waypoint()) + (site.controlled()?" [CONTROLLED]":" [FIELD/MILITARY SITE]")), x + 6, ly + 30, site.controlled()?10092441:13421772, false);
            g.m_280614_(this.f_96547_, Component.m_237113_("Trainers: " + trainers + " = " + cadres + " complete cadre(s) = " + perDay + " recruits/day"), x + 6, ly + 44, trainers >= 3?10092441:16751001, false);
            g.m_280614_(this.f_96547_, Component.m_237113_("Per recruit: " + troop.wealth() + " Wealth, " + troop.grain() + " Grain, " + troop.livestock() + " Livestock, " + troop.ore() + " Ore, " + troop.coal() + " Coal, " + troop.wood() + " Wood"), x + 6, ly + 58, 13421772, false);
            // Order totals are multiplied in long, matching the affordability check.
            g.m_280614_(this.f_96547_, Component.m_237113_("Order x" + qty + ": " + (long)troop.wealth() * (long)qty + " W | " + (long)troop.grain() * (long)qty + " G | " + (long)troop.livestock() * (long)qty + " L | " + (long)troop.ore() * (long)qty + " O | " + (long)troop.coal() * (long)qty + " C | " + (long)troop.wood() * (long)qty + " Wood"), x + 6, ly + 72, 16765567, false);
            long committed = (long)this.trainingEconomy.activePersonnel() + (long)this.trainingEconomy.queuedPersonnel() + (long)qty;
            boolean affordable = this.trainingEconomy.treasury() >= (long)troop.wealth() * (long)qty && this.trainingEconomy.grain() >= (long)troop.grain() * (long)qty && this.trainingEconomy.livestock() >= (long)troop.livestock() * (long)qty && this.trainingEconomy.ore() >= (long)troop.ore() * (long)qty && this.trainingEconomy.coal() >= (long)troop.coal() * (long)qty && this.trainingEconomy.wood() >= (long)troop.wood() * (long)qty;
            // Only the first failing condition is reported, in the order locked, over cap,
            // unaffordable, then under-staffed. The under-staffed case only warns, since the queue
            // button does not check trainers.
            if(!troop.unlocked()) {
               g.m_280614_(this.f_96547_, Component.m_237113_("LOCKED: hire a complete exact-type founding cadre first."), x + 6, ly + 88, 16751001, false);
            } else if(committed > (long)this.trainingEconomy.armyCap()) {
               g.m_280614_(this.f_96547_, Component.m_237113_("BLOCKED: this order would exceed the 125,000 personnel cap."), x + 6, ly + 88, 16751001, false);
            } else if(!affordable) {
               g.m_280614_(this.f_96547_, Component.m_237113_("BLOCKED: insufficient Treasury or military-production stockpile."), x + 6, ly + 88, 16751001, false);
            } else if(trainers < 3) {
               g.m_280614_(this.f_96547_, Component.m_237113_("WAITING: you may queue this order, but production needs a complete 3-person cadre."), x + 6, ly + 88, 16765567, false);
            }
         } else {
            g.m_280614_(this.f_96547_, Component.m_237113_("No available training site or known troop template."), x + 6, ly + 16, 11184810, false);
         }

         g.m_280614_(this.f_96547_, Component.m_237113_("Training costs are reserved when queued; cancelling an order does not refund them."), x + 6, ly + 106, 11184810, false);
         int rx = this.f_96543_ / 2 + 25;
         g.m_280614_(this.f_96547_, Component.m_237113_("ACTIVE TRAINING ORDERS (" + this.trainingOrders.size() + ")"), rx, y, 16770977, false);
         if(this.trainingOrders.isEmpty()) {
            g.m_280614_(this.f_96547_, Component.m_237113_("No troops currently in training."), rx + 6, y + 18, 11184810, false);
         } else {
            // Shows between 4 and 10 rows, from (f_96544_ - 58 - 150) / 14 clamped; for example,
            // 330 gives 122 / 14 = 8.
            int max = Math.min(10, Math.max(4, (this.f_96544_ - y - 150) / 14));

            for(int i = 0; i < this.trainingOrders.size() && i < max; ++i) {
               TrainingOrderView o = this.trainingOrders.get(i);
               // An order with a non-blank blockedReason gets a different colour and has its
               // humanized reason appended.
               int color = o.blockedReason().isBlank()?13421772:16751001;
               g.m_280614_(this.f_96547_, Component.m_237113_((i == this.selectedTrainingOrder?"> ":"  ") + o.name() + " @ " + humanize(o.site()) + " " + o.completed() + "/" + o.quantity() + (o.blockedReason().isBlank()?"":" [" + humanize(o.blockedReason()) + "]") ), rx + 6, y + 18 + i * 14, color, false);
            }
         }

      }
   }

   /**
    * Reads battles at selectedBattle without a check of its own. The index is kept in range by
    * updateSnapshot's clamp and by the wrapping in next and previous. The attacker is drawn on the
    * left as Army A and the defender on the right as Army B. cw caps the left column at 260 and
    * keeps it inside half of f_96543_.
    */
   private void renderBattles(GuiGraphics g) {
      if(this.battles.isEmpty()) {
         g.m_280653_(this.f_96547_, Component.m_237113_("No active battles."), this.f_96543_ / 2, this.f_96544_ / 2 - 8, 13421772);
      } else {
         BattleView battle = this.battles.get(this.selectedBattle);
         g.m_280653_(this.f_96547_, Component.m_237113_("Battle " + (this.selectedBattle + 1) + "/" + this.battles.size() + " - " + battle.location()), this.f_96543_ / 2, 56, 16770977);
         // Any mode other than LIVE is shown as simulated.
         String mode = battle.mode().equals("LIVE")?"LIVE - players present; 25-unit waves":"SIMULATED - no players at battlefield";
         g.m_280653_(this.f_96547_, Component.m_237113_(mode + " | Simulation rounds: " + battle.rounds()), this.f_96543_ / 2, 69, battle.mode().equals("LIVE")?10092441:10079487);
         int cw = Math.min(260, this.f_96543_ / 2 - 24);
         this.renderSide(g, battle.attacker(), Math.max(12, this.f_96543_ / 2 - cw - 10), 88, "Army A");
         this.renderSide(g, battle.defender(), this.f_96543_ / 2 + 10, 88, "Army B");
      }
   }

   /**
    * Composition rows fill the space down to 64 short of f_96544_ at 11 per row, with at least one
    * row; for example, f_96544_ 300 with ly 152 gives (300 - 152 - 64) / 11 = 7 rows.
    */
   private void renderSide(GuiGraphics g, SideView s, int x, int y, String label) {
      g.m_280614_(this.f_96547_, Component.m_237113_(label + ": " + s.armyName()), x, y, 16777215, false);
      g.m_280614_(this.f_96547_, Component.m_237113_("Pact: " + s.pactName()), x, y + 12, 14540253, false);
      g.m_280614_(this.f_96547_, Component.m_237113_("Strength: " + s.currentStrength() + " / " + s.startingStrength()), x, y + 24, 16777215, false);
      g.m_280614_(this.f_96547_, Component.m_237113_("Casualties: " + s.casualties()), x, y + 36, 16751001, false);
      g.m_280614_(this.f_96547_, Component.m_237113_("Composition:"), x, y + 52, 16770977, false);
      int ly = y + 64;
      int max = Math.max(1, (this.f_96544_ - ly - 64) / 11);

      for(int i = 0; i < s.units().size() && i < max; ++i) {
         UnitRow row = s.units().get(i);
         g.m_280614_(this.f_96547_, Component.m_237113_(row.count() + " x " + row.name()), x + 6, ly + i * 11, 13421772, false);
      }

   }

   /**
    * Each current* accessor returns null for an index outside its list, including any index on an
    * empty list, so callers test for null rather than checking sizes.
    */
   private TrainingTemplateView currentTrainingTemplate() {
      return this.selectedTrainingTemplate >= 0 && this.selectedTrainingTemplate < this.trainingTemplates.size()?this.trainingTemplates.get(this.selectedTrainingTemplate):null;
   }

   private TrainingSiteView currentTrainingSite() {
      return this.selectedTrainingSite >= 0 && this.selectedTrainingSite < this.trainingSites.size()?this.trainingSites.get(this.selectedTrainingSite):null;
   }

   private TrainingOrderView currentTrainingOrder() {
      return this.selectedTrainingOrder >= 0 && this.selectedTrainingOrder < this.trainingOrders.size()?this.trainingOrders.get(this.selectedTrainingOrder):null;
   }

   /**
    * Returns the trainers count of the first row for that template at the site, or 0 when the site
    * has no such row or either argument is null.
    */
   private int trainingTrainers(TrainingSiteView site, String templateKey) {
      if(site != null && templateKey != null) {
         Iterator<TrainingSiteUnitRow> iterator = site.trainers().iterator();

         while(iterator.hasNext()) {
            TrainingSiteUnitRow row = iterator.next();
            if(row.templateKey().equals(templateKey)) {
               return row.trainers();
            }
         }

         return 0;
      } else {
         return 0;
      }
   }

   private ArmyView currentArmy() {
      return this.selectedArmy >= 0 && this.selectedArmy < this.armies.size()?this.armies.get(this.selectedArmy):null;
   }

   private StationedView currentStation() {
      return this.selectedStation >= 0 && this.selectedStation < this.stationed.size()?this.stationed.get(this.selectedStation):null;
   }

   private RelationView currentRelation() {
      return this.selectedRelation >= 0 && this.selectedRelation < this.relations.size()?this.relations.get(this.selectedRelation):null;
   }

   /**
    * Finds the first war between our pact and the selected pact, with us as either attacker or
    * defender. It returns null when there is no selected relation, our id is unknown, or no such
    * war exists.
    */
   private WarView currentWar() {
      RelationView r = this.currentRelation();
      if(r != null && this.viewerPactId != null) {
         Iterator<WarView> iterator = this.wars.iterator();

         WarView w;
         do {
            if(!iterator.hasNext()) {
               return null;
            }

            w = iterator.next();
         } while((!w.attackerPact().equals(this.viewerPactId) || !w.defenderPact().equals(r.pactId())) && (!w.defenderPact().equals(this.viewerPactId) || !w.attackerPact().equals(r.pactId())));

         return w;
      } else {
         return null;
      }
   }

   /**
    * Turns the attacker-side warScore into our side's score: unchanged if we attack, negated
    * otherwise. Example: warScore 40 with us defending gives -40.
    */
   private int viewerScore(WarView w) {
      return this.viewerPactId != null && this.viewerPactId.equals(w.attackerPact())?w.warScore():-w.warScore();
   }

   /**
    * selectedGoal only changes through cycleGoal's modulo, so this index is always within
    * DECLARATION_GOALS.
    */
   private GOTWarGoal goal() {
      return DECLARATION_GOALS[this.selectedGoal];
   }

   /**
    * Limits the conquest target to the selected relation's target list, or resets it to 0 when
    * there is no relation or no targets.
    */
   private void clampTarget() {
      RelationView r = this.currentRelation();
      if(r != null && !r.conquestTargets().isEmpty()) {
         this.selectedTarget = Math.min(this.selectedTarget, r.conquestTargets().size() - 1);
      } else {
         this.selectedTarget = 0;
      }

   }

   /**
    * Matches the goal string from the snapshot; any value outside the four known names shows as
    * Open Conflict.
    */
   private static String warGoalText(WarView w) {
      String s;
      switch(w.goal()) {
      case "CONQUEST":
         s = "Conquest of " + humanize(w.targetWaypoint());
         break;
      case "REPARATIONS":
         s = "Reparations: " + w.reparationsDemand();
         break;
      case "HUMILIATION":
         s = "Humiliation";
         break;
      case "TREASURY_WAR":
         s = "Treasury War";
         break;
      default:
         s = "Open Conflict";
      }

      return s;
   }

   private static int scoreColor(int s) {
      return s > 0?10092441:(s < 0?16751001:13421772);
   }

   /**
    * Prefixes + only for positive values: 5 gives +5, 0 gives 0, and -3 gives -3.
    */
   private static String signed(int v) {
      return v > 0?"+" + v:Integer.toString(v);
   }

   private static String yesNo(boolean v) {
      return v?"YES":"NO";
   }

   /**
    * Turns underscore-separated keys into title words, so AT_WAR becomes At War. Empty pieces from
    * doubled or leading underscores are skipped, so _north__gate becomes North Gate. Null or blank
    * input gives Unknown.
    */
   private static String humanize(String raw) {
      if(raw != null && !raw.isBlank()) {
         StringBuilder out = new StringBuilder();
         String[] bits = raw.toLowerCase(Locale.ROOT).split("_");
         int count = bits.length;

         for(int index = 0; index < count; ++index) {
            String bit = bits[index];
            if(!bit.isBlank()) {
               if(!out.isEmpty()) {
                  out.append(' ');
               }

               out.append(Character.toUpperCase(bit.charAt(0))).append(bit.substring(1));
            }
         }

         return out.toString();
      } else {
         return "Unknown";
      }
   }

   /**
    * Converts ticks at 20 per second into hours and minutes, or into minutes alone below an hour,
    * with a floor of 1m. Example: 90000 ticks is 4500 s, shown as 1h 15m; 600 ticks is 30 s, shown
    * as 1m. Negative input counts as 0 and also shows 1m.
    */
   private static String formatTicks(long ticks) {
      long sec = Math.max(0L, ticks) / 20L;
      long h = sec / 3600L;
      long m = sec % 3600L / 60L;
      return h > 0L?h + "h " + m + "m":Math.max(1L, m) + "m";
   }

   /**
    * The screen's tabs. BATTLES is also what the final else branches in m_88315_ and in
    * updateButtons' hasSelection fall to.
    */
   private static enum Page {

      WARS, DIPLOMACY, ARMIES, TRAINING, BATTLES;
   }
}
