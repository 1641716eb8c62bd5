/*
 * Drives client screens, and the packets behind them, against a GOTTestWorld in which Alice is the
 * player. Helpers type into the first edit box, press visible buttons by their label text, render
 * the open screen to collect every drawn string, and click the alignment key mapping. Each test
 * acts through these helpers and then checks server state, Alice's last message or the rendered
 * text. The command-table tests share commandPact for setup, and the last two tests encode and
 * decode packets through roundTrip. JUnit builds a new instance for each test, so each test starts
 * with its own world and player.
 */
package got;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import got.client.gui.GOTGuiAlignment;
import got.client.gui.GOTGuiCommandTable;
import got.client.gui.GOTGuiMap;
import got.conquest.GOTConquestSavedData;
import got.conquest.military.GOTPactMilitaryService;
import got.faction.GOTFaction;
import got.faction.GOTFactionPlayerData;
import got.lore.GOTLoreDiscoveryService;
import got.network.C2SCommandTableArmyActionPacket;
import got.network.C2SCommandTableTrainingActionPacket;
import got.network.C2SCommandTableWarActionPacket;
import got.network.GOTNetwork;
import got.network.S2CCommandTableBattleDataPacket;
import got.npc.GOTJaqenHgharEntity;
import got.npc.GOTNorthNpcEntity;
import got.npc.NorthNpcRole;
import got.npc.hiring.GOTHiredData;
import got.npc.hiring.GOTHiringCatalog;
import got.pact.GOTPactService;
import got.quest.GOTJaqenQuestSequence;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Main;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class GOTNetworkTest {
    private final GOTTestWorld world = new GOTTestWorld();
    private final ServerPlayer alice = world.player;
    /**
     * Tests read the open screen from client.f_91080_, as the instanceof checks below show.
     */
    private final Minecraft client = Minecraft.m_91087_();

    private void type(String text) {
        // Only the first EditBox among the open screen's widgets receives the text, and
        // orElseThrow fails the test when the screen has no text field.
        client.f_91080_.f_169369_.stream().filter(EditBox.class::isInstance).map(EditBox.class::cast).findFirst().orElseThrow().m_94144_(text);
    }

    private void press(String label) {
        // A button qualifies only if its f_93624_ flag is set and its message string equals the
        // label exactly; the first match is activated, and when there is none the test fails with
        // "no button" plus the label.
        client.f_91080_.f_169369_.stream().filter(w -> w instanceof Button b && b.f_93624_ && b.m_6035_().getString().equals(label))
                .map(Button.class::cast).findFirst().orElseThrow(() -> new AssertionError("no button " + label)).m_5691_();
    }

    /** Alice presses the alignment key, which the client reads on the next tick. */
    private void pressAlignmentKey() {
        // orElseThrow fails if no mapping carries the name key.got.alignment.
        Arrays.stream(client.f_91066_.f_92059_).filter(k -> k.m_90860_().equals("key.got.alignment")).findFirst().orElseThrow().click();
        world.tick(1);
    }

    private List<String> screen() {
        // A fresh GuiGraphics records the strings the screen draws, so tests can search the
        // returned list with contains.
        GuiGraphics graphics = new GuiGraphics();
        client.f_91080_.m_88315_(graphics, 0, 0, 0);
        return graphics.strings;
    }

    /** Alice founds a pact with three hired levymen (which unlocks training), coins and resources, next to a command table. */
    private BlockPos commandPact() {
        Main.runLine(world.server, "Alice: /pact create Wolves");
        for (int i = 0; i < 3; i++) {
            // The three levymen are created in Alice's level and hired before being added, so they
            // already belong to her when they enter the world.
            GOTNorthNpcEntity npc = GOTEntities.NORTH_NPC.get().m_20615_(alice.m_9236_());
            npc.prepareForSpawn(NorthNpcRole.NORTH_LEVYMAN, false, false, alice.m_20183_(), 8, "");
            // Hiring ties each NPC to Alice's UUID and to the north_levyman catalog entry;
            // orElseThrow stops setup if the catalog has no such entry.
            GOTHiredData.hire(npc, alice.m_20148_(), GOTHiringCatalog.forRole("north_levyman").orElseThrow());
            alice.m_9236_().m_7967_(npc);
        }
        // These 64 gold coins later show as 6400 Wealth, which makes one coin worth 100, as the
        // refresh test confirms when a 65th coin brings the total to 6500.
        alice.m_150109_().m_36054_(new ItemStack(GOTItems.GOLD_COIN.get(), 64));
        Main.runLine(world.server, "Alice: /pact treasury deposit all");
        // The pact id is read after /pact create has run, because the stockpile is keyed by that
        // id.
        UUID pact = GOTPactService.forPlayer(world.server, alice.m_20148_()).orElseThrow().id();
        for (String item : new String[]{"oak_log", "iron_ore", "wheat", "coal", "beef"}) {
            // Each of the five vanilla items is stocked at 500 units in the pact's stockpile, with
            // 0 passed as the final argument.
            GOTConquestSavedData.get(world.server).depositStockpile(pact, new ResourceLocation("minecraft", item), 500, 0);
        }
        // The table sits at an offset of (2, 0, 0) from Alice's position, close enough for orders
        // to pass the nearby-table check; the distance test moves her 40 blocks along x to fail
        // it.
        BlockPos table = alice.m_20183_().m_7918_(2, 0, 0);
        alice.m_9236_().m_46597_(table, GOTBlocks.COMMAND_TABLE.get().m_49966_());
        return table;
    }

    private String lastMessage() {
        // Throws if Alice has not received any message yet.
        return alice.receivedMessages.get(alice.receivedMessages.size() - 1).getString();
    }

    @Test
    void alignmentScreenShowsTheAlignmentsTheServerSends() {
        GOTFactionPlayerData.get(alice).addAlignment(GOTFaction.WESTERLANDS, 42);
        GOTFactionPlayerData.get(alice).addAlignment(GOTFaction.NORTH, -7);
        pressAlignmentKey();
        GuiGraphics graphics = new GuiGraphics();
        client.f_91080_.m_88315_(graphics, 0, 0, 0);
        // Index 0 of the drawn strings is skipped: entry 1 is the first faction's name and entry 2
        // its alignment, shown with a sign and one decimal, so 42 reads as +42.0.
        assertEquals(GOTFaction.WESTERLANDS.displayName().getString(), graphics.strings.get(1));
        assertEquals("+42.0", graphics.strings.get(2));
        // Calling m_6050_ with a delta of -1 once per faction moves the list to its end however
        // many factions exist; North's -7.0 is then the fourth string from the end.
        for (int i = 0; i < GOTFaction.values().length; i++) {
            client.f_91080_.m_6050_(0, 0, -1);
        }
        graphics = new GuiGraphics();
        client.f_91080_.m_88315_(graphics, 0, 0, 0);
        assertEquals("-7.0", graphics.strings.get(graphics.strings.size() - 4));
    }

    @Test
    void alignmentScreenMovesJaqensQuestOn() {
        GOTJaqenHgharEntity jaqen = GOTEntities.JAQEN_HGHAR.get().m_20615_(alice.m_284548_());
        alice.m_284548_().m_7967_(jaqen);
        // Interacting with Jaqen puts his quest at stage 1, and opening the alignment screen by
        // key finishes it, the same step the VIEW_ALIGNMENT action triggers in GOTNpcTest.
        alice.m_36157_(jaqen, InteractionHand.MAIN_HAND);
        assertEquals(1, GOTJaqenQuestSequence.stage(alice));
        pressAlignmentKey();
        assertInstanceOf(GOTGuiAlignment.class, client.f_91080_);
        assertTrue(GOTJaqenQuestSequence.completed(alice));
    }

    @Test
    void createWaypointScreenKeepsAWaypointWhereThePlayerStands() {
        // The waypoint stores whole-block coordinates, rounding down: X 120.5 becomes 120, and Z
        // -40.5 becomes -41 rather than -40.
        alice.m_6021_(120.5, 70, -40.5);
        client.m_91152_(GOTGuiMap.strategic(null));
        // The same create button is pressed twice: once before a name is typed and once after, at
        // which point the waypoint is saved.
        press("got.fastTravel.custom.create");
        // The spaces around the typed name are trimmed before it is saved, as the stored name
        // shows.
        type("  Oldtown Gate ");
        press("got.fastTravel.custom.create");
        CompoundTag waypoint = alice.getPersistentData().m_128437_("GOTCustomWaypoints", 10).m_128728_(0);
        assertEquals("Oldtown Gate", waypoint.m_128461_("Name"));
        assertEquals(120, waypoint.m_128451_("X"));
        assertEquals(-41, waypoint.m_128451_("Z"));
        // Messages read as the translation key followed by its arguments in parentheses.
        assertEquals("got.fastTravel.custom.created(Oldtown Gate)", lastMessage());
        // The map screen stays open after a waypoint is saved.
        assertTrue(client.f_91080_ instanceof GOTGuiMap);
    }

    @Test
    void loreFoundAndWaypointsKeptOutlastLoggingOut() {
        GOTLoreDiscoveryService.discover(alice, "the_wall");
        client.m_91152_(GOTGuiMap.strategic(null));
        press("got.fastTravel.custom.create");
        type("Oldtown Gate");
        press("got.fastTravel.custom.create");
        // Logging out and back in produces a new ServerPlayer; a false from discover means the
        // lore was already known, and the waypoint list is still present in persistent data.
        world.server.logout(alice);
        ServerPlayer back = world.server.login("Alice");
        assertFalse(GOTLoreDiscoveryService.discover(back, "the_wall"));
        assertEquals("Oldtown Gate", back.getPersistentData().m_128437_("GOTCustomWaypoints", 10).m_128728_(0).m_128461_("Name"));
    }

    @Test
    void brandingIronTakesTheNameTypedOnItsScreen() {
        world.hold(GOTItems.BRANDING_IRON.get(), 1);
        // Using the iron opens a screen with a text field; gui.done confirms it, and the held
        // stack takes the translated name with the typed text as its argument.
        world.useItem();
        type("Stark");
        press("gui.done");
        assertEquals("item.got.branding_iron.named(Stark)", alice.m_21205_().m_41786_().getString());
    }

    @Test
    void commandTableShowsThePactAndCarriesOutItsTrainingOrders() {
        world.use(commandPact());
        assertTrue(client.f_91080_ instanceof GOTGuiCommandTable);
        assertTrue(screen().contains("Your Pact: Wolves"));
        press("Training");
        // Each quantity button must exist and be visible, or press fails; after all six are
        // pressed, the queued order still reports 1 North Levyman at THE_TWINS.
        for (String qty : new String[]{"25", "50", "100", "250", "500", "1000"}) {
            press("Qty: " + qty);
        }
        press("Queue Training");
        assertEquals("[Conquest] Queued 1 North Levyman at THE_TWINS.", lastMessage());
        assertTrue(screen().contains("ACTIVE TRAINING ORDERS (1)"));
        // Cancelling the only order brings the count shown after the next render back to 0.
        press("Cancel Order");
        assertTrue(screen().contains("ACTIVE TRAINING ORDERS (0)"));
    }

    @Test
    void commandTableRaisesAnArmyTradesAndDeclaresWar() {
        world.use(commandPact());
        UUID pact = GOTPactService.forPlayer(world.server, alice.m_20148_()).orElseThrow().id();
        // The 40 levymen are stationed directly through the military service rather than trained;
        // the unit key joins the entity id and the role with a '#'.
        GOTPactMilitaryService.militaryOrCreate(world.server, pact).addStationed("THE_TWINS", "got:north_npc#north_levyman", 40, 0);
        // Refresh is pressed after the server-side change so that the Armies tab shows the new
        // garrison before it is drafted.
        press("Refresh");
        press("Armies");
        press("Add to Draft");
        press("Raise Army");
        assertTrue(lastMessage().startsWith("[Conquest] Mustered "));
        assertTrue(screen().contains("40 x North Levyman"));
        press("Plan Route");
        press("Add Leg");
        press("Issue Route");
        assertTrue(client.f_91080_ instanceof GOTGuiCommandTable);
        // The route is refused at BARROWTON, and the command table stays open after the refusal.
        assertEquals("[Conquest] Route cannot cross neutral sovereign territory at BARROWTON.", lastMessage());
        press("Diplomacy");
        press("Offer Trade");
        // Offering a trade is accepted by the pact shown, and the Diplomacy view then lists the
        // agreement.
        assertEquals("[Conquest] Renly and Tyrell accepted Wolves's Trade Agreement offer.", lastMessage());
        assertTrue(screen().contains("Trade Agreement: YES"));
        press("Wars");
        press("Declare War");
        assertEquals("[Conquest] Wolves has declared war on Renly and Tyrell for Conquest of BITTERBRIDGE.", lastMessage());
        assertTrue(screen().contains("ACTIVE WARS (1)"));
    }

    @Test
    void openCommandTableRefreshesItselfEveryFortyTicks() {
        world.use(commandPact());
        press("Training");
        // The 65th coin brings the treasury from 6400 to 6500 Wealth, but the open screen still
        // shows 6400 until 40 ticks pass, so it updates on its own timer rather than on each
        // deposit.
        alice.m_150109_().m_36054_(new ItemStack(GOTItems.GOLD_COIN.get(), 1));
        Main.runLine(world.server, "Alice: /pact treasury deposit all");
        assertTrue(screen().contains("Treasury: 6400 Wealth"));
        world.tick(40);
        assertTrue(screen().contains("Treasury: 6500 Wealth"));
    }

    @Test
    void commandTableOrdersNeedATableNearby() {
        BlockPos table = commandPact();
        world.use(table);
        // Alice is moved 40 blocks along x from the table while the screen stays open, so the
        // buttons can still be pressed but the server's distance check refuses both orders.
        alice.m_6021_(table.m_123341_() + 40, table.m_123342_(), table.m_123343_());
        press("Training");
        press("Queue Training");
        assertEquals("[Conquest] Training orders require a Pact owner/admin at a nearby Command Table.", lastMessage());
        press("Wars");
        press("Declare War");
        // The war declaration is refused with some [Conquest] message, and no war is added.
        assertTrue(lastMessage().startsWith("[Conquest] "));
        assertTrue(screen().contains("ACTIVE WARS (0)"));
    }

    @Test
    void playerWithoutAPactSeesAnEmptyTable() {
        BlockPos table = alice.m_20183_().m_7918_(2, 0, 0);
        alice.m_9236_().m_46597_(table, GOTBlocks.COMMAND_TABLE.get().m_49966_());
        world.use(table);
        // Without /pact create, the table still opens; fromServer with false builds the data the
        // server would send and reports that the viewer has no pact.
        S2CCommandTableBattleDataPacket shown = S2CCommandTableBattleDataPacket.fromServer(alice, false);
        assertTrue(client.f_91080_ instanceof GOTGuiCommandTable);
        assertEquals(false, shown.viewerHasPact());
    }

    private static <T> T roundTrip(T packet, BiConsumer<T, FriendlyByteBuf> encode, Function<FriendlyByteBuf, T> decode) {
        // The packet is encoded into a fresh buffer and decoded back; reading one more boolean
        // must then throw, which shows that decode consumed every byte encode wrote.
        FriendlyByteBuf buf = new FriendlyByteBuf();
        encode.accept(packet, buf);
        T decoded = decode.apply(buf);
        assertThrows(IndexOutOfBoundsException.class, buf::readBoolean);
        return decoded;
    }

    @Test
    void battleDataReadsBackAsWritten() {
        world.use(commandPact());
        UUID pact = GOTPactService.forPlayer(world.server, alice.m_20148_()).orElseThrow().id();
        GOTPactMilitaryService.militaryOrCreate(world.server, pact).addStationed("THE_TWINS", "got:north_npc#north_levyman", 40, 0);
        press("Refresh");
        press("Armies");
        press("Add to Draft");
        press("Raise Army");
        press("Wars");
        press("Declare War");
        S2CCommandTableBattleDataPacket sent = S2CCommandTableBattleDataPacket.fromServer(alice, true);
        S2CCommandTableBattleDataPacket read = roundTrip(sent, S2CCommandTableBattleDataPacket::encode, S2CCommandTableBattleDataPacket::decode);
        // All fourteen components are compared pairwise through two lists, so a mismatch fails
        // with both full lists shown side by side.
        assertEquals(List.of(sent.openScreen(), sent.viewerHasPact(), sent.viewerCanManage(), sent.viewerPactId(), sent.viewerPactName(),
                sent.relations(), sent.wars(), sent.battles(), sent.armies(), sent.stationed(), sent.trainingTemplates(), sent.trainingSites(),
                sent.trainingOrders(), sent.trainingEconomy()), List.of(read.openScreen(), read.viewerHasPact(), read.viewerCanManage(),
                read.viewerPactId(), read.viewerPactName(), read.relations(), read.wars(), read.battles(), read.armies(), read.stationed(),
                read.trainingTemplates(), read.trainingSites(), read.trainingOrders(), read.trainingEconomy()));
        // One army and one war make sure the round trip carries filled collections, not only empty
        // ones.
        assertEquals(1, read.armies().size());
        assertEquals(1, read.wars().size());
    }

    @Test
    void actionPacketsReadBackAsWritten() {
        // The route is 65 copies of WINTERFELL, so a long list of repeated entries must come back
        // in full and equal.
        List<String> route = new ArrayList<>(Collections.nCopies(65, "WINTERFELL"));
        C2SCommandTableArmyActionPacket army = C2SCommandTableArmyActionPacket.route(UUID.randomUUID(), route);
        assertEquals(army, roundTrip(army, C2SCommandTableArmyActionPacket::encode, C2SCommandTableArmyActionPacket::decode));
        C2SCommandTableArmyActionPacket muster = C2SCommandTableArmyActionPacket.muster("THE_TWINS", "Host", Map.of("a", 3, "b", 4));
        assertEquals(muster, roundTrip(muster, C2SCommandTableArmyActionPacket::encode, C2SCommandTableArmyActionPacket::decode));
        C2SCommandTableTrainingActionPacket cancel = C2SCommandTableTrainingActionPacket.cancel(UUID.randomUUID());
        assertEquals(cancel, roundTrip(cancel, C2SCommandTableTrainingActionPacket::encode, C2SCommandTableTrainingActionPacket::decode));
        C2SCommandTableWarActionPacket war = C2SCommandTableWarActionPacket.declare(UUID.randomUUID(), got.conquest.war.GOTWarGoal.REPARATIONS, "", 4096L);
        // The war packet, which carries an empty string and 4096L, is checked only for consuming
        // its whole buffer and is not compared for equality.
        roundTrip(war, C2SCommandTableWarActionPacket::encode, C2SCommandTableWarActionPacket::decode);
    }
}
