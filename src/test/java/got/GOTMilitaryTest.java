/*
 * Drives a test server through Alice's chat commands and checks what the Pact military reports
 * back, with a few direct service calls for war, battles and the canonical Pacts' own behaviour.
 * Most tests start from foundPactWithCadre or trainFour, which found a Pact, hire levymen, fill
 * the treasury and stockpile and, for trainFour, let a day of ticks train four troops. Each
 * command goes through say, which returns only the messages produced by that one line, so
 * assertions never see earlier output. Army ids are read back from GOTConquestSavedData by
 * position, so the tests rely on that list's order.
 */
package got;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import got.common.world.map.GOTWaypoint;
import got.conquest.GOTConquestSavedData;
import got.conquest.diplomacy.GOTDiplomaticRelationState;
import got.conquest.military.GOTBattleEntityData;
import got.conquest.military.GOTBattleService;
import got.conquest.military.GOTBattleState;
import got.conquest.military.GOTPactArmyService;
import got.conquest.military.GOTPactArmyState;
import got.conquest.military.GOTPactMilitaryState;
import got.conquest.pact.GOTCanonicalPacts;
import got.conquest.war.GOTWarGoal;
import got.conquest.war.GOTWarService;
import got.npc.GOTNorthNpcEntity;
import got.npc.NorthNpcRole;
import got.npc.hiring.GOTHiredData;
import got.npc.hiring.GOTHiringCatalog;
import got.pact.GOTPactService;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.StreamSupport;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.server.Main;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

/** The Pact's military from the console: training, routes, troop movements, armies, battles and the conquest AI. */
class GOTMilitaryTest {
    /**
     * Ids of two canonical Pacts, used as war targets, defenders and AI actors in the tests that
     * call services directly.
     */
    private static final UUID NORTH = GOTCanonicalPacts.deterministicId(GOTCanonicalPacts.NORTH_AND_TRIDENT);
    private static final UUID IRON_ISLANDS = GOTCanonicalPacts.deterministicId(GOTCanonicalPacts.IRON_ISLANDS);
    /**
     * JUnit builds a new test instance for each test method by default, so every test gets a fresh
     * world with no Pact, army or battle carried over.
     */
    private final GOTTestWorld world = new GOTTestWorld();

    /** Runs a line as Alice and returns what she was told. */
    private String say(String command) {
        // The count taken before the command marks where its replies begin; the slice from there
        // to the end is joined with newlines so multi-line replies can be matched with contains.
        int before = world.player.receivedMessages.size();
        Main.runLine(world.server, "Alice: " + command);
        return String.join("\n", world.player.receivedMessages.subList(before, world.player.receivedMessages.size())
            .stream().map(Component::getString).toList());
    }

    private UUID pactId() {
        // Throws if Alice belongs to no Pact, so call it only after /pact create.
        return GOTPactService.forPlayer(world.server, world.player.m_20148_()).orElseThrow().id();
    }

    /** Alice founds a Pact, hires northern levymen (three make a full cadre) and pays coins and goods into the Pact. */
    private void foundPactWithCadre(int hired) {
        say("/pact create Wolves");
        for (int i = 0; i < hired; i++) {
            GOTNorthNpcEntity npc = GOTEntities.NORTH_NPC.get().m_20615_(world.player.m_9236_());
            npc.m_7678_(2, world.player.m_20186_(), 2, 0, 0);
            npc.prepareForSpawn(NorthNpcRole.NORTH_LEVYMAN, false, false, npc.m_20183_(), 8, "");
            // Hiring through the north_levyman catalog entry is what the roster counts as personal
            // veterans and trainers, and what unlocks Pact training of that type.
            GOTHiredData.hire(npc, world.player.m_20148_(), GOTHiringCatalog.forRole("north_levyman").orElseThrow());
            world.player.m_9236_().m_7967_(npc);
        }
        // The 64 coins read back as a treasury balance of 6400, the figure
        // trainingNeedsTheWholeBill expects to stay untouched.
        world.player.m_150109_().m_36054_(new ItemStack(GOTItems.GOLD_COIN.get(), 64));
        // 64 of each of five items; 64 is the "have" in the shortage reply when a bill is too
        // large.
        for (String item : new String[] {"wheat", "beef", "coal", "oak_log", "iron_ore"}) {
            world.player.m_150109_().m_36054_(new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(item)), 64));
        }
        say("/pact treasury deposit all");
        say("/pact stockpile deposit all");
    }

    /** Four levymen trained in a day by two cadres, waiting at THE_TWINS, the site nearest Alice. */
    private void trainFour() {
        // Six hires give two cadres; with one cadre only 2 of 4 are done after a day, so two are
        // needed to finish all four in the 24000 ticks below.
        foundPactWithCadre(6);
        say("/pact military train north_levyman 4");
        world.tick(24000);
    }

    private String armyId(int index) {
        // Callers pass 0 for the first muster and 1 for the army created by a split or a second
        // muster.
        return GOTConquestSavedData.get(world.server).armies(pactId()).orElseThrow().armies().stream().toList().get(index).id().toString();
    }

    @Test
    void militaryViewsReportThePact() {
        foundPactWithCadre(3);
        assertTrue(say("/pact military").contains("[Pact Military] Wolves | personnel=3/125000 | personally hired=3"));
        assertTrue(say("/pact military roster").contains("North Levyman x3 [personal veterans/trainers]"));
        assertTrue(say("/pact military cadres").contains("North Levyman (north_levyman) | UNLOCKED | active trainers=3"));
        assertTrue(say("/pact military queue").contains("[Training Queue] orders=0"));
        assertTrue(say("/pact military locations").contains("[Troop Locations] stationed=0 waiting=0 inTransit=0"));
        assertTrue(say("/pact military movements").contains("[Troop Movements] active=0"));
        assertTrue(say("/pact military armies").contains("[Armies] count=0 troops=0"));
    }

    @Test
    void trainingIsPaidAndCompletesOverTicks() {
        foundPactWithCadre(3);
        assertTrue(say("/pact military train north_levyman 4").contains("Queued 4 North Levyman at THE_TWINS"));
        // The bill for four is 6400 - 6380 = 20 coins, so 5 per levyman.
        assertTrue(say("/pact treasury").contains("balance=6380"));
        // From 64 of each: ORE and WOOD lose 8 (2 per troop), GRAIN 16 (4), COAL and LIVESTOCK 4
        // (1).
        assertTrue(say("/pact stockpile").contains("ORE=56 | COAL=60 | WOOD=56 | GRAIN=48 | LIVESTOCK=60"));
        world.tick(24000);
        // One cadre finishes two in a day, so half the order is done and those two already wait at
        // the site.
        assertTrue(say("/pact military queue").contains("North Levyman 2/4"));
        assertTrue(say("/pact military locations").contains("North Levyman x2 (stationed=0, waiting=2)"));
        UUID order = GOTConquestSavedData.get(world.server).military(pactId()).orElseThrow().trainingOrders().get(0).id();
        // Cancelling drops the order but keeps both the finished troops and the paid bill, so the
        // balance stays 6380.
        assertEquals("Training order cancelled.", say("/pact military cancel " + order));
        assertTrue(say("/pact military queue").contains("orders=0"));
        assertTrue(say("/pact treasury").contains("balance=6380"), "the reserved bill is not refunded");
    }

    @Test
    void troopsAreSentAlongTheRoute() {
        trainFour();
        String route = say("/pact military route THE_TWINS RIVERRUN");
        // 19m 24s is 1164 seconds, 23280 ticks at 20 ticks per second, so the single 24000-tick
        // step below covers the trip.
        assertTrue(route.contains("Route THE_TWINS -> RIVERRUN") && route.contains("[LAND] THE_TWINS -> RIVERRUN : 19m 24s"));
        assertTrue(say("/pact military send THE_TWINS RIVERRUN north_levyman 1").contains("Dispatched 1 North Levyman from THE_TWINS to RIVERRUN"));
        assertTrue(say("/pact military movements").contains("THE_TWINS -> RIVERRUN | troops=1 | legs=0/1"));
        world.tick(24000);
        String locations = say("/pact military locations");
        // One troop is now stationed at RIVERRUN and the other three still wait at THE_TWINS.
        assertTrue(locations.contains("stationed=1 waiting=3 inTransit=0") && locations.contains("RIVERRUN total=1"), locations);
    }

    @Test
    void armyCommandsChangeTheArmy() {
        trainFour();
        // Strength traces 2 after the muster and 3 after the reinforce; the split reply then shows
        // 1 while the two armies still hold 3 in total.
        assertTrue(say("/pact military army muster THE_TWINS north_levyman 2").contains("strength=2"));
        String first = armyId(0);
        assertTrue(say("/pact military army reinforce " + first + " north_levyman 1").contains("strength=3"));
        assertTrue(say("/pact military army split " + first + " north_levyman 1").contains("strength=1"));
        assertTrue(say("/pact military armies").contains("[Armies] count=2 troops=3"));
        assertTrue(say("/pact military army merge " + first + " " + armyId(1)).contains("strength=3"));
        assertTrue(say("/pact military armies").contains("[Armies] count=1 troops=3"));
        // Disbanding returns the army's troops to the site, so the locations list all four levymen
        // again.
        assertTrue(say("/pact military army disband " + first).contains("Disbanded"));
        assertTrue(say("/pact military locations").contains("North Levyman x4"));
        say("/pact military army muster THE_TWINS north_levyman 4");
        assertTrue(say("/pact military army move " + armyId(0) + " RIVERRUN").contains("Ordered"));
        assertTrue(say("/pact military armies").contains("MOVING THE_TWINS -> RIVERRUN"));
    }

    @Test
    void armyAtEnemyWaypointFightsTheGarrison() {
        trainFour();
        // The war makes NORTH-held RIVERRUN an enemy waypoint, so the arriving army fights its
        // garrison.
        GOTWarService.declare(world.server, pactId(), NORTH, GOTWarGoal.HUMILIATION, null, 0);
        say("/pact military army muster THE_TWINS north_levyman 4");
        say("/pact military army move " + armyId(0) + " RIVERRUN");
        // RIVERRUN's X and Z go to m_6021_ before waiting; the entity checks below expect the
        // battle there to have spawned troops and banner bearers.
        world.player.m_6021_(GOTWaypoint.RIVERRUN.getCoordX(), world.player.m_20186_(), GOTWaypoint.RIVERRUN.getCoordZ());
        GOTConquestSavedData data = GOTConquestSavedData.get(world.server);
        // Waits in 50-tick steps, at most 600 of them (30000 ticks), stopping as soon as any
        // battle exists; if none starts, next() below throws and the test fails.
        for (int i = 0; i < 600 && data.allBattles().isEmpty(); i++) {
            world.tick(50);
        }
        GOTBattleState battle = data.allBattles().iterator().next();
        assertEquals(GOTWaypoint.RIVERRUN.name(), battle.waypoint());
        assertEquals(NORTH, battle.defenderPactId());
        // Twenty more ticks let the battle spawn its entities before they are collected.
        world.tick(20);
        List<Entity> marked = StreamSupport.stream(world.server.m_129783_().m_8583_().spliterator(), false)
            .filter(entity -> GOTBattleEntityData.marker(entity) != null).toList();
        assertTrue(marked.stream().anyMatch(entity -> GOTBattleEntityData.marker(entity).kind() == GOTBattleEntityData.Kind.TROOP
            && entity instanceof GOTNorthNpcEntity), "the live battle spawned its troops");
        assertTrue(marked.stream().anyMatch(entity -> GOTBattleEntityData.marker(entity).kind() == GOTBattleEntityData.Kind.BANNER
            && entity.m_7770_() != null && entity.m_7770_().getString().endsWith(" Banner Bearer")), "a named banner bearer stands for each side");
        // After m_6021_ gets 0 and 0, the battle runs to its end in 100-tick steps, at most 20000
        // ticks.
        world.player.m_6021_(0, world.player.m_20186_(), 0);
        for (int i = 0; i < 200 && battle.active(); i++) {
            world.tick(100);
        }
        assertFalse(battle.active());
        assertEquals(GOTBattleState.Status.DEFENDER_VICTORY, battle.status());
        assertTrue(data.state(GOTWaypoint.RIVERRUN).controllingPact().filter(NORTH::equals).isPresent(), "no capture after a defeat");
    }

    @Test
    void canonicalPactsActOnTheirOwn() {
        // Two minutes of ticks with no player action are enough for the canonical Pacts' AI to
        // agree a non-aggression pact between NORTH and RENLY_TYRELL.
        world.tick(2400);
        GOTConquestSavedData data = GOTConquestSavedData.get(world.server);
        UUID renly = GOTCanonicalPacts.deterministicId(GOTCanonicalPacts.RENLY_TYRELL);
        assertTrue(data.diplomaticRelation(NORTH, renly).map(GOTDiplomaticRelationState::nonAggressionPact).orElse(false), "political");
        // Once Iron Islands is at war with NORTH, both a relief army and a campaign army must
        // appear, recognised here only by name prefix.
        GOTWarService.declare(world.server, IRON_ISLANDS, NORTH, GOTWarGoal.HUMILIATION, null, 0);
        world.tick(2400);
        List<String> armies = data.allArmyStates().stream().flatMap(state -> state.armies().stream()).map(army -> army.name()).toList();
        assertTrue(armies.stream().anyMatch(name -> name.startsWith("Defensive Relief Force")), "defensive " + armies);
        assertTrue(armies.stream().anyMatch(name -> name.startsWith("Campaign Host")), "offensive " + armies);
    }

    @Test
    void outnumberedCanonicalArmyRetreats() {
        GOTConquestSavedData data = GOTConquestSavedData.get(world.server);
        // The same key string reappears below as the replacement training order's templateKey.
        Map<String, Integer> levy = Map.of("got:ironborn_npc#ironborn_levyman", 300);
        // Must succeed, so PYKE held at least 300 movable levymen before they are stationed at
        // WINTERFELL for the muster.
        assertTrue(data.removeMilitaryMovable(IRON_ISLANDS, "PYKE", levy, 0));
        data.addStationedMilitaryTroops(IRON_ISLANDS, "WINTERFELL", levy, 0);
        GOTPactArmyState.Army raiders = GOTPactArmyService.musterForPact(world.server, IRON_ISLANDS, "WINTERFELL",
            Map.of("got:ironborn_npc#ironborn_levyman", 300), "Raiders").army();
        // Ten times the raiders' 300, at the same site.
        GOTPactArmyState.Army host = GOTPactArmyService.musterForPact(world.server, NORTH, "WINTERFELL",
            Map.of("got:north_npc#north_levyman", 3000), "Host").army();
        GOTBattleState battle = GOTBattleService.forceStart(world.server, raiders.id(), host.id()).battle();
        for (int i = 0; i < 100 && battle.active(); i++) {
            world.tick(100);
        }
        assertEquals(GOTBattleState.Status.ATTACKER_RETREATED, battle.status());
        // Retreating leaves the raiders moving somewhere other than WINTERFELL, with some but not
        // all troops lost.
        assertTrue(raiders.moving() && !raiders.destination().equals("WINTERFELL"));
        assertTrue(raiders.totalTroops() < 300 && raiders.totalTroops() > 0);
        // 2000 of each resource lets the Iron Islands AI afford its replacement order.
        for (String item : new String[] {"wheat", "beef", "coal", "oak_log", "iron_ore"}) {
            data.depositStockpile(IRON_ISLANDS, new ResourceLocation("minecraft", item), 2000, 0);
        }
        world.tick(1200);
        GOTPactMilitaryState.TrainingOrder replacement = data.military(IRON_ISLANDS).orElseThrow().trainingOrders().get(0);
        // The order covers exactly the losses, at PYKE: had 120 survived, it would read x180.
        assertEquals("got:ironborn_npc#ironborn_levyman x" + (300 - raiders.totalTroops()) + " at PYKE",
            replacement.templateKey() + " x" + replacement.quantity() + " at " + replacement.site(), "the recruitment AI replaces the losses");
    }

    @Test
    void trainingRules() {
        say("/pact create Wolves");
        assertEquals("That troop type is not unlocked for Pact training. Hire 3 of the exact type first.", say("/pact military train north_levyman 4"));
        assertEquals("Invalid training order UUID.", say("/pact military cancel someorder"));
        // Bob's list is kept because say only returns Alice's replies; his commands go through
        // Main.runLine directly.
        List<Component> bob = world.server.login("Bob").receivedMessages;
        say("/pact invite Bob");
        Main.runLine(world.server, "Bob: /pact accept");
        Main.runLine(world.server, "Bob: /pact military train north_levyman 4");
        // Bob is a member after accepting, but only the owner or admins may train.
        assertEquals("Only the Pact owner/admins may issue training orders.", bob.get(bob.size() - 1).getString());
    }

    @Test
    void trainingNeedsTheWholeBill() {
        foundPactWithCadre(3);
        String refused = say("/pact military train north_levyman 40");
        // Forty levymen need 80 of a 2-per-troop resource or 160 of a 4-per-troop one against 64
        // held; the regex accepts whichever shortage is reported.
        assertTrue(refused.matches("[A-Z]+_SHORTAGE: need (80|160), have 64"), refused);
        // 6400 is the whole 64-coin deposit, so the refused order took nothing.
        assertTrue(say("/pact treasury").contains("balance=6400"), "a refused order takes nothing");
    }

    @Test
    void routeRules() {
        say("/pact create Wolves");
        assertEquals("Unknown waypoint.", say("/pact military route NOWHERE PYKE"));
        assertEquals("Origin and destination are the same waypoint.", say("/pact military route PYKE PYKE"));
        assertEquals("Troops are already at that waypoint.", say("/pact military send PYKE PYKE north_levyman 1"));
        assertTrue(say("/pact military route PYKE FLINTS_FINGER").contains("[SEA] PYKE -> FLINTS_FINGER : 45m 24s (2x sea time)"));
    }

    @Test
    void armySplitAndMergeLimits() {
        trainFour();
        say("/pact military army muster THE_TWINS north_levyman 2");
        String army = armyId(0);
        // Taking both troops would leave the source army empty.
        assertEquals("Split would exceed that troop count or leave the source Army empty.", say("/pact military army split " + army + " north_levyman 2"));
        assertEquals("Provide two different valid Army UUIDs.", say("/pact military army merge " + army + " " + army));
        // This muster takes the last two waiting troops, leaving THE_TWINS with none.
        say("/pact military army muster THE_TWINS north_levyman 2");
        say("/pact military army move " + armyId(1) + " RIVERRUN");
        assertEquals("Moving Armies cannot merge.", say("/pact military army merge " + army + " " + armyId(1)));
        assertEquals("A moving Army cannot be split.", say("/pact military army split " + armyId(1) + " north_levyman 1"));
        // Every levyman is now in an army, so the reply starts with an available count of 0.
        assertTrue(say("/pact military army reinforce " + army + " north_levyman 1").startsWith("THE_TWINS only has 0"));
    }
}
