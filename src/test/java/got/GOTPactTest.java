/*
 * Exercises Pacts and the systems built on them (membership, protection toggles, treasury,
 * stockpile, daily workers, conquest, wars, debts, treaties and saving) by issuing chat commands
 * and service calls in a `GOTTestWorld`. Alice is the world's own player and Bob logs in as a
 * second one. `run` sends a command as a player and returns only the last reply to that command.
 * `atWarWithTheNorth` builds the common setup: it gives Alice a Pact, places a Command Table above
 * her and declares a conquest war on the canonical North Pact for THE_DREADFORT.
 */
package got;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import got.common.world.map.GOTWaypoint;
import got.conquest.GOTConquestControlState;
import got.conquest.GOTConquestSavedData;
import got.conquest.diplomacy.GOTDiplomacyControlService;
import got.conquest.diplomacy.GOTDiplomacyControlService.Treaty;
import got.conquest.diplomacy.GOTDiplomacyService;
import got.conquest.diplomacy.GOTDiplomaticRelationState;
import got.conquest.diplomacy.GOTDiplomaticStatus;
import got.conquest.diplomacy.GOTWarControlService;
import got.conquest.economy.GOTDebtService;
import got.conquest.economy.GOTDebtState;
import got.conquest.economy.GOTPactEconomyService;
import got.conquest.economy.GOTPactStockpileService;
import got.conquest.pact.GOTCanonicalPacts;
import got.conquest.war.GOTWarGoal;
import got.conquest.war.GOTWarService;
import got.npc.GOTNorthNpcEntity;
import got.npc.hiring.GOTHiredData;
import got.npc.hiring.GOTHiringCatalog;
import got.pact.GOTPactSavedData;
import got.pact.GOTPactService;
import java.util.Map;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Main;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import org.junit.jupiter.api.Test;

class GOTPactTest {
    /**
     * Canonical Pacts get ids from `deterministicId`, so tests can read the stockpile, wars and
     * waypoints of these Pacts without creating them first.
     */
    private static final UUID NORTH = GOTCanonicalPacts.deterministicId(GOTCanonicalPacts.NORTH_AND_TRIDENT);
    private static final UUID THRONE = GOTCanonicalPacts.deterministicId(GOTCanonicalPacts.IRON_THRONE);
    /**
     * Key under which `GOTPactStockpileService.count` reports wheat.
     */
    private static final ResourceLocation WHEAT = new ResourceLocation("minecraft", "wheat");

    /**
     * JUnit makes a new test instance for each test method, so every test starts with a fresh
     * world, a fresh Alice and a freshly logged-in Bob.
     */
    private final GOTTestWorld world = new GOTTestWorld();
    private final ServerPlayer alice = world.player;
    private final ServerPlayer bob = world.server.login("Bob");

    /**
     * Clearing first means the returned text belongs to this command alone; the empty string
     * stands for no reply. The "name: " prefix makes `Main.runLine` run the line as that player;
     * without it the console runs it, as the structure tests show.
     */
    private String run(ServerPlayer player, String command) {
        player.receivedMessages.clear();
        Main.runLine(world.server, player.m_7755_().getString() + ": " + command);
        return player.receivedMessages.isEmpty() ? "" : player.receivedMessages.get(player.receivedMessages.size() - 1).getString();
    }

    /**
     * Throws when the player has no Pact, so call it only after a create or accept.
     */
    private UUID pact(ServerPlayer player) {
        return GOTPactService.forPlayer(world.server, player.m_20148_()).orElseThrow().id();
    }

    private void give(ServerPlayer player, ItemLike item, int count) {
        player.m_150109_().m_36054_(new ItemStack(item, count));
    }

    /**
     * Current world time, passed as the creation time of debts and armies.
     */
    private long now() {
        return world.server.m_129783_().m_46467_();
    }

    @Test
    void membershipFlow() {
        // Each successful membership change answers with the same "Pact updated." reply.
        assertEquals("Pact updated.", run(alice, "/pact create Wolves"));
        run(alice, "/pact invite Bob");
        // Nothing earlier in this test sent Bob a message, so the invite must be the first one he
        // received.
        assertTrue(bob.receivedMessages.get(0).getString().contains("invited you to join the Pact Wolves"));
        assertEquals("Pact updated.", run(bob, "/pact accept"));
        assertEquals("Pact updated.", run(alice, "/pact admin Bob true"));
        // These toggles and the rename come after Bob was made admin. The info line below shows
        // all three settings as false and the new name.
        run(bob, "/pact pvp");
        run(bob, "/pact hiredff");
        run(bob, "/pact showmap");
        run(bob, "/pact rename Direwolves");
        assertEquals("Direwolves | 2 members | Treasury: 0 | Soldiers: 0 | PvP protection: false | Hired FF protection: false | Map: false",
                run(alice, "/pact info"));
        run(alice, "/pact sharemap true");
        assertTrue(run(alice, "/pact info").endsWith("Map: true"));
        alice.receivedMessages.clear();
        // Pact chat reaches the other member under the current Pact name, so the rename has
        // already taken effect.
        run(bob, "/p For the North");
        assertEquals("[Direwolves] Bob: For the North", alice.receivedMessages.get(0).getString());
        // The owner has to hand ownership to Bob before leaving, and only then may Bob, now owner,
        // disband.
        assertEquals("Pact updated.", run(alice, "/pact transfer Bob"));
        assertEquals("Pact updated.", run(alice, "/pact leave"));
        assertEquals("Pact updated.", run(bob, "/pact disband"));
        assertEquals("You are not in a Pact.", run(bob, "/pact info"));
    }

    @Test
    void pactProtectsItsMembersAndHiredUnitsWhileItsTogglesAreOn() {
        run(alice, "/pact create Wolves");
        run(alice, "/pact invite Bob");
        run(bob, "/pact accept");
        // The NPC is hired to Alice before it is added to the level, so it belongs to her Pact
        // when Bob hits it.
        GOTNorthNpcEntity npc = GOTEntities.NORTH_NPC.get().m_20615_(alice.m_9236_());
        GOTHiredData.hire(npc, alice.m_20148_(), GOTHiringCatalog.forRole("north_levyman").orElseThrow());
        alice.m_9236_().m_7967_(npc);
        // With both protections at their defaults, neither Alice nor her hired NPC loses any
        // health.
        bob.m_5706_(alice);
        bob.m_5706_(npc);
        assertEquals(20.0F, alice.m_21223_());
        assertEquals(npc.m_21233_(), npc.m_21223_());
        // Alice switches both protections off. After that, each of Bob's hits costs one point:
        // Alice goes from 20 to 19 and the NPC to its maximum minus 1.
        run(alice, "/pact pvp");
        run(alice, "/pact hiredff");
        bob.m_5706_(alice);
        bob.m_5706_(npc);
        assertEquals(19.0F, alice.m_21223_());
        assertEquals(npc.m_21233_() - 1, npc.m_21223_());
    }

    @Test
    void treasuryTakesCoins() {
        run(alice, "/pact create Lannisters");
        // The three kinds of coin are worth 135 in total: 112 is deposited first, and "deposit
        // all" then takes the remaining 23.
        give(alice, GOTItems.GOLD_COIN.get(), 1);
        give(alice, GOTItems.SILVER_COIN.get(), 3);
        give(alice, GOTItems.COPPER_COIN.get(), 5);
        assertEquals("Deposited 112 coin value into your Pact treasury. New balance: 112.", run(alice, "/pact treasury deposit 112"));
        assertEquals("Deposited all 23 coin value into your Pact treasury. New balance: 135.", run(alice, "/pact treasury deposit all"));
        assertEquals("[Pact Treasury] Lannisters balance=135 playerDeposits=135 spent=0", run(alice, "/pact treasury"));
        // With no coins left, a further "deposit all" is refused instead of depositing zero.
        assertEquals("You are not carrying any coins.", run(alice, "/pact treasury deposit all"));
    }

    @Test
    void stockpileKeepsResourcesByFamily() {
        run(alice, "/pact create Tyrells");
        // Wheat count: 20 go in with "deposit all", 5 more are added, and 10 are withdrawn,
        // leaving 15 in the stockpile. In the inventory, 6 are added, 5 are deposited and 10 come
        // back, leaving 11.
        give(alice, Items.f_42405_, 20);
        give(alice, Items.f_42413_, 4);
        // "all" moves every strategic resource item, 20 + 4 = 24; the 4 show up under COAL in the
        // summary.
        assertEquals("Deposited 24 strategic resource items into the Pact stockpile.", run(alice, "/pact stockpile deposit all"));
        give(alice, Items.f_42405_, 6);
        run(alice, "/pact stockpile deposit wheat 5");
        run(alice, "/pact stockpile withdraw wheat 10");
        assertEquals(15L, GOTPactStockpileService.count(world.server, pact(alice), WHEAT));
        assertEquals(11, alice.m_150109_().f_35974_.stream().filter(s -> s.m_41720_() == Items.f_42405_).mapToInt(ItemStack::m_41613_).sum());
        assertEquals("[Pact Stockpile] Tyrells | ORE=0 | COAL=4 | WOOD=0 | GRAIN=15 | LIVESTOCK=0", run(alice, "/pact stockpile"));
        // Lists the items that make up the grain family, and that list includes minecraft:wheat.
        run(alice, "/pact stockpile family grain");
        assertTrue(alice.receivedMessages.toString().contains("minecraft:wheat"), alice.receivedMessages.toString());
        give(alice, GOTItems.GRAPE_RED.get(), 2);
        // A namespaced mod item id is quoted in the command. It is stored under its own
        // `ResourceLocation`.
        run(alice, "/pact stockpile deposit \"got:grape_red\" 2");
        assertEquals(2L, GOTPactStockpileService.count(world.server, pact(alice), new ResourceLocation("got", "grape_red")));
    }

    @Test
    void workersProduceEveryDay() {
        run(alice, "/pact create Starks");
        assertTrue(run(alice, "/pact workers").startsWith("[Pact Workforce] Starks total=0"));
        // 24,000 ticks is one in-game day, which triggers one round of worker production for the
        // canonical North Pact.
        world.tick(24_000);
        assertTrue(GOTPactStockpileService.count(world.server, NORTH, WHEAT) > 0);
        // Spruce logs must equal exactly 120 (30 * 5 * 80 / 100); the other two resources are only
        // checked to be positive.
        assertEquals(30L * 5 * 80 / 100, GOTPactStockpileService.count(world.server, NORTH, new ResourceLocation("minecraft", "spruce_log")));
        assertTrue(GOTPactStockpileService.count(world.server, NORTH, new ResourceLocation("got", "silver_ore")) > 0);
    }

    @Test
    void anArmyCapturesAnEnemyWaypointOverTime() {
        UUID wolves = atWarWithTheNorth();
        GOTConquestSavedData data = GOTConquestSavedData.get(world.server);
        // An army of 100 soldiers is sent to THE_DREADFORT, which the North holds when the war
        // starts.
        data.createArmy(wolves, "Host", "THE_DREADFORT", Map.of("got:north_npc#north_soldier", 100), now());
        // After 1,000 ticks the army has only stripped the North's hold, so the waypoint is
        // neutral.
        world.tick(20 * 50);
        assertEquals(GOTConquestControlState.NEUTRAL, data.state(GOTWaypoint.THE_DREADFORT).controlState());
        // After another 1,020 ticks (2,020 in all) the waypoint is held by the Wolves, and the
        // capture has earned them 45 war score.
        world.tick(20 * 51);
        assertEquals(wolves, data.state(GOTWaypoint.THE_DREADFORT).controllingPact().orElseThrow());
        UUID war = GOTWarService.activeWarBetween(world.server, wolves, NORTH).orElseThrow().id();
        assertEquals(45, GOTWarService.war(world.server, war).orElseThrow().scoreFor(wolves));
        // When the North surrenders, the conquest objective goes to the Wolves and the waypoint
        // becomes fully CONTROLLED.
        assertEquals("Surrender accepted. Conquest objective transferred: THE_DREADFORT.", GOTWarService.surrender(world.server, war, NORTH).message());
        assertEquals(GOTConquestControlState.CONTROLLED, data.state(GOTWaypoint.THE_DREADFORT).controlState());
    }

    @Test
    void warEndsWithItsTermsAndATruce() {
        UUID wolves = atWarWithTheNorth();
        assertTrue(GOTDiplomacyService.areAtWar(world.server, wolves, NORTH));
        UUID war = GOTWarService.activeWarBetween(world.server, wolves, NORTH).orElseThrow().id();
        // Enforcing demands needs 100 war score, and a freshly declared war has less.
        assertEquals("You need 100 War Score to force a political surrender.", GOTWarService.enforceDemands(world.server, war, wolves).message());
        // Alice's Pact started the war, so her surrender counts as a defensive victory for the
        // North. Relations then return to PEACE.
        assertEquals("Surrender accepted. Defensive victory; the aggressor's war goal failed.", GOTWarControlService.surrender(alice, war).message());
        assertEquals(GOTDiplomaticStatus.PEACE, GOTConquestSavedData.get(world.server).diplomaticRelation(wolves, NORTH).orElseThrow().status());
        // The truce that follows the surrender blocks a new declaration against the same Pact.
        assertTrue(GOTWarControlService.declareWar(alice, NORTH).message().startsWith("A truce is still active"));
    }

    @Test
    void debtIsPaidFromDailyIncomeOrDefaults() {
        run(alice, "/pact create Freys");
        UUID freys = pact(alice);
        // The Freys owe the Iron Throne 500 and have coins in their treasury to pay from. The
        // Boltons owe the Freys 1,000, and nothing was deposited in the Bolton treasury.
        GOTDebtState debt = GOTDebtService.createDebt(world.server, freys, THRONE, 500L, null, now());
        give(alice, GOTItems.GOLD_COIN.get(), 2);
        run(alice, "/pact treasury deposit all");
        run(bob, "/pact create Boltons");
        GOTDebtState unpaid = GOTDebtService.createDebt(world.server, pact(bob), freys, 1_000L, null, now());
        // Just over one day: the Freys' principal drops from 500 to 480, their balance ends at
        // 180, and the Boltons' debt defaults.
        world.tick(24_400);
        assertEquals(480L, debt.remainingPrincipal());
        assertEquals(180L, GOTPactEconomyService.balance(world.server, freys));
        assertFalse(debt.defaulted());
        assertTrue(unpaid.defaulted());
        // With the Command Table above Alice and the Boltons in default, her Treasury War
        // declaration against them succeeds.
        world.player.m_9236_().m_46597_(alice.m_20183_().m_7494_(), GOTBlocks.COMMAND_TABLE.get().m_49966_());
        assertTrue(GOTWarControlService.declareWar(alice, pact(bob), GOTWarGoal.TREASURY_WAR, null, 0L).success());
    }

    @Test
    void onlyTheRightMembersMayChangeAPact() {
        // With no Pact and no invite, both commands are refused with their own messages.
        assertEquals("You are not in a Pact.", run(bob, "/pact leave"));
        assertEquals("You have no pending Pact invite.", run(bob, "/pact accept"));
        run(alice, "/pact create Wolves");
        // Name clashes ignore case, and the names of canonical Pacts such as The Iron Throne are
        // taken as well.
        assertEquals("A Pact named wolves already exists.", run(bob, "/pact create wolves"));
        assertEquals("A Pact named The Iron Throne already exists.", run(bob, "/pact create The Iron Throne"));
        run(alice, "/pact invite Bob");
        // Declining an invite removes it, so a later accept finds nothing.
        run(bob, "/pact decline");
        assertEquals("You have no pending Pact invite.", run(bob, "/pact accept"));
        run(alice, "/pact invite Bob");
        // Waiting `INVITE_TICKS` lets the invite expire.
        world.tick((int) GOTPactService.INVITE_TICKS);
        assertEquals("You have no pending Pact invite.", run(bob, "/pact accept"));
        run(alice, "/pact invite Bob");
        run(bob, "/pact accept");
        // An ordinary member may not kick, disband or withdraw resources. The owner may not leave
        // while owning the Pact.
        assertEquals("Only the Pact owner/admins may do that.", run(bob, "/pact kick Alice"));
        assertEquals("Only the Pact owner may disband the Pact.", run(bob, "/pact disband"));
        assertEquals("The owner must transfer ownership or disband the Pact.", run(alice, "/pact leave"));
        assertEquals("Only the Pact owner/admins may withdraw strategic resources.", run(bob, "/pact stockpile withdraw wheat 1"));
        assertEquals("Pact updated.", run(alice, "/pact kick Bob"));
        assertEquals("You are not in a Pact.", run(bob, "/pact info"));
    }

    @Test
    void warsNeedACommandTableAndEnoughScore() {
        run(alice, "/pact create Wolves");
        // Without a Command Table above Alice, declaring war is refused.
        assertEquals("Political war actions must be issued from a Command Table.", GOTWarControlService.declareWar(alice, NORTH).message());
        // Alice already has the Wolves, so the helper keeps that Pact and only adds the table and
        // the war.
        UUID wolves = atWarWithTheNorth();
        // A second war between the same pair is refused, whatever the war goal.
        assertEquals("Those Pacts are already in an active war.", GOTWarService.declare(world.server, wolves, NORTH, GOTWarGoal.HUMILIATION, null, 0L).message());
        // Declaring a Treasury War on the Iron Throne must fail.
        assertFalse(GOTWarService.declare(world.server, wolves, THRONE, GOTWarGoal.TREASURY_WAR, null, 0L).success());
    }

    @Test
    void treatiesAreOfferedAndAnswered() {
        run(alice, "/pact create Wolves");
        run(bob, "/pact create Boltons");
        alice.m_9236_().m_46597_(alice.m_20183_().m_7494_(), GOTBlocks.COMMAND_TABLE.get().m_49966_());
        // The same `act` call both offers and accepts: the first call from Alice makes an offer,
        // and the matching call from Bob accepts it.
        assertEquals("Offered Boltons a Non-Aggression Pact.", GOTDiplomacyControlService.act(alice, pact(bob), Treaty.NON_AGGRESSION).message());
        assertEquals("Boltons accepted Wolves's Non-Aggression Pact offer.", GOTDiplomacyControlService.act(bob, pact(alice), Treaty.NON_AGGRESSION).message());
        GOTDiplomacyControlService.act(alice, pact(bob), Treaty.TRADE);
        // Bob declines the trade offer, so the relation below has the non-aggression pact and no
        // trade agreement.
        assertEquals("Declined Wolves's Trade Agreement offer.", GOTDiplomacyControlService.decline(bob, pact(alice), Treaty.TRADE).message());
        GOTDiplomaticRelationState relation = GOTConquestSavedData.get(world.server).diplomaticRelation(pact(alice), pact(bob)).orElseThrow();
        assertTrue(relation.nonAggressionPact());
        assertFalse(relation.tradeAgreement());
    }

    @Test
    void pactsAndConquestAreSavedWithTheWorld() {
        UUID wolves = atWarWithTheNorth();
        // Stopping the server saves its data. The reads afterwards show the Pact name, the war and
        // the North's hold on THE_DREADFORT all survive.
        world.server.stop();
        assertEquals("Wolves", GOTPactSavedData.get(world.server).pact(wolves).orElseThrow().name());
        assertTrue(GOTDiplomacyService.areAtWar(world.server, wolves, NORTH));
        // Declaring a conquest war does not by itself change who holds the target waypoint.
        assertEquals(NORTH, GOTConquestSavedData.get(world.server).state(GOTWaypoint.THE_DREADFORT).controllingPact().orElseThrow());
    }

    /**
     * Returns the Wolves Pact id. A war then exists between the Wolves and the North, with
     * THE_DREADFORT as the conquest target.
     */
    private UUID atWarWithTheNorth() {
        // The Pact is created only when missing, so tests that already made Wolves can call this
        // too.
        if (GOTPactService.forPlayer(world.server, alice.m_20148_()).isEmpty()) {
            run(alice, "/pact create Wolves");
        }
        // The table goes directly above Alice, where the war actions look for it.
        BlockPos table = alice.m_20183_().m_7494_();
        alice.m_9236_().m_46597_(table, GOTBlocks.COMMAND_TABLE.get().m_49966_());
        // If the declaration fails, the assertion shows the service's message.
        GOTWarControlService.Result result = GOTWarControlService.declareWar(alice, NORTH, GOTWarGoal.CONQUEST, "THE_DREADFORT", 0L);
        assertTrue(result.success(), result.message());
        return pact(alice);
    }
}
