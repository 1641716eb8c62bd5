package got;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import got.common.world.map.GOTWaypoint;
import got.conquest.GOTConquestSavedData;
import got.conquest.diplomacy.GOTDiplomaticRelationState;
import got.conquest.military.GOTBattleEntityData;
import got.conquest.military.GOTBattleState;
import got.conquest.pact.GOTCanonicalPacts;
import got.conquest.war.GOTWarGoal;
import got.conquest.war.GOTWarService;
import got.npc.GOTNorthNpcEntity;
import got.npc.NorthNpcRole;
import got.npc.hiring.GOTHiredData;
import got.npc.hiring.GOTHiringCatalog;
import got.pact.GOTPactService;
import java.util.List;
import java.util.UUID;
import java.util.stream.StreamSupport;
import net.minecraft.network.chat.Component;
import net.minecraft.server.Main;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

/** The Pact's military from the console: training, routes, troop movements, armies, battles and the conquest AI. */
class GOTMilitaryTest {
    private static final UUID NORTH = GOTCanonicalPacts.deterministicId(GOTCanonicalPacts.NORTH_AND_TRIDENT);
    private static final UUID IRON_ISLANDS = GOTCanonicalPacts.deterministicId(GOTCanonicalPacts.IRON_ISLANDS);
    private final GOTTestWorld world = new GOTTestWorld();

    /** Runs a line as Alice and returns what she was told. */
    private String say(String command) {
        int before = world.player.receivedMessages.size();
        Main.runLine(world.server, "Alice: " + command);
        return String.join("\n", world.player.receivedMessages.subList(before, world.player.receivedMessages.size())
            .stream().map(Component::getString).toList());
    }

    private UUID pactId() {
        return GOTPactService.forPlayer(world.server, world.player.m_20148_()).orElseThrow().id();
    }

    /** Alice founds a Pact, hires northern levymen (three make a full cadre) and pays coins and goods into the Pact. */
    private void foundPactWithCadre(int hired) {
        say("/pact create Wolves");
        for (int i = 0; i < hired; i++) {
            GOTNorthNpcEntity npc = GOTEntities.NORTH_NPC.get().m_20615_(world.player.m_9236_());
            npc.m_7678_(2, world.player.m_20186_(), 2, 0, 0);
            npc.prepareForSpawn(NorthNpcRole.NORTH_LEVYMAN, false, false, npc.m_20183_(), 8, "");
            GOTHiredData.hire(npc, world.player.m_20148_(), GOTHiringCatalog.forRole("north_levyman").orElseThrow());
            world.player.m_9236_().m_7967_(npc);
        }
        world.player.m_150109_().m_36054_(new ItemStack(GOTItems.GOLD_COIN.get(), 64));
        for (Item item : new Item[] {Items.f_42405_, Items.f_42579_, Items.f_42413_, Items.f_41837_, Items.f_41834_}) {
            world.player.m_150109_().m_36054_(new ItemStack(item, 64));
        }
        say("/pact treasury deposit all");
        say("/pact stockpile deposit all");
    }

    /** Four levymen trained in a day by two cadres, waiting at THE_TWINS, the site nearest Alice. */
    private void trainFour() {
        foundPactWithCadre(6);
        say("/pact military train north_levyman 4");
        world.tick(24000);
    }

    private String armyId(int index) {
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
        assertTrue(say("/pact treasury").contains("balance=6380"));
        assertTrue(say("/pact stockpile").contains("ORE=56 | COAL=60 | WOOD=56 | GRAIN=48 | LIVESTOCK=60"));
        world.tick(24000);
        assertTrue(say("/pact military queue").contains("North Levyman 2/4"));
        assertTrue(say("/pact military locations").contains("North Levyman x2 (stationed=0, waiting=2)"));
        UUID order = GOTConquestSavedData.get(world.server).military(pactId()).orElseThrow().trainingOrders().get(0).id();
        assertEquals("Training order cancelled.", say("/pact military cancel " + order));
        assertTrue(say("/pact military queue").contains("orders=0"));
        assertTrue(say("/pact treasury").contains("balance=6380"), "the reserved bill is not refunded");
    }

    @Test
    void troopsAreSentAlongTheRoute() {
        trainFour();
        String route = say("/pact military route THE_TWINS RIVERRUN");
        assertTrue(route.contains("Route THE_TWINS -> RIVERRUN") && route.contains("[LAND] THE_TWINS -> RIVERRUN : 19m 24s"));
        assertTrue(say("/pact military send THE_TWINS RIVERRUN north_levyman 1").contains("Dispatched 1 North Levyman from THE_TWINS to RIVERRUN"));
        assertTrue(say("/pact military movements").contains("THE_TWINS -> RIVERRUN | troops=1 | legs=0/1"));
        world.tick(24000);
        String locations = say("/pact military locations");
        assertTrue(locations.contains("stationed=1 waiting=3 inTransit=0") && locations.contains("RIVERRUN total=1"), locations);
    }

    @Test
    void armyCommandsChangeTheArmy() {
        trainFour();
        assertTrue(say("/pact military army muster THE_TWINS north_levyman 2").contains("strength=2"));
        String first = armyId(0);
        assertTrue(say("/pact military army reinforce " + first + " north_levyman 1").contains("strength=3"));
        assertTrue(say("/pact military army split " + first + " north_levyman 1").contains("strength=1"));
        assertTrue(say("/pact military armies").contains("[Armies] count=2 troops=3"));
        assertTrue(say("/pact military army merge " + first + " " + armyId(1)).contains("strength=3"));
        assertTrue(say("/pact military armies").contains("[Armies] count=1 troops=3"));
        assertTrue(say("/pact military army disband " + first).contains("Disbanded"));
        assertTrue(say("/pact military locations").contains("North Levyman x4"));
        say("/pact military army muster THE_TWINS north_levyman 4");
        assertTrue(say("/pact military army move " + armyId(0) + " RIVERRUN").contains("Ordered"));
        assertTrue(say("/pact military armies").contains("MOVING THE_TWINS -> RIVERRUN"));
    }

    @Test
    void armyAtEnemyWaypointFightsTheGarrison() {
        trainFour();
        GOTWarService.declare(world.server, pactId(), NORTH, GOTWarGoal.HUMILIATION, null, 0);
        say("/pact military army muster THE_TWINS north_levyman 4");
        say("/pact military army move " + armyId(0) + " RIVERRUN");
        world.player.m_6021_(GOTWaypoint.RIVERRUN.getCoordX(), world.player.m_20186_(), GOTWaypoint.RIVERRUN.getCoordZ());
        GOTConquestSavedData data = GOTConquestSavedData.get(world.server);
        for (int i = 0; i < 600 && data.allBattles().isEmpty(); i++) {
            world.tick(50);
        }
        GOTBattleState battle = data.allBattles().iterator().next();
        assertEquals(GOTWaypoint.RIVERRUN.name(), battle.waypoint());
        assertEquals(NORTH, battle.defenderPactId());
        world.tick(100);
        assertTrue(StreamSupport.stream(world.server.m_129783_().m_8583_().spliterator(), false)
            .anyMatch(entity -> GOTBattleEntityData.marker(entity) != null), "the live battle spawned its troops");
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
        world.tick(2400);
        GOTConquestSavedData data = GOTConquestSavedData.get(world.server);
        UUID renly = GOTCanonicalPacts.deterministicId(GOTCanonicalPacts.RENLY_TYRELL);
        assertTrue(data.diplomaticRelation(NORTH, renly).map(GOTDiplomaticRelationState::nonAggressionPact).orElse(false));
        GOTWarService.declare(world.server, IRON_ISLANDS, NORTH, GOTWarGoal.HUMILIATION, null, 0);
        world.tick(1200);
        List<String> northArmies = data.armies(NORTH).orElseThrow().armies().stream().map(army -> army.name()).toList();
        assertTrue(northArmies.stream().anyMatch(name -> name.startsWith("Defensive Relief Force") || name.startsWith("Campaign Host")
            || name.startsWith("Strategic Reserve")), northArmies.toString());
        assertTrue(data.armies(IRON_ISLANDS).orElseThrow().armies().stream().anyMatch(army -> army.name().startsWith("Campaign Host")));
    }
}
