/*
 * Drives the hiring of Westerlands NPCs through the same steps a player takes: spawning one with
 * the spawner item, right-clicking it, and pressing buttons on whichever screen is then open. Each
 * test builds on a fresh GOTTestWorld and its player, Alice. hired() chains pledge, levyman and
 * the Hire button into a paid hire at the price of 20 silver coins. Results are read back through
 * GOTHiredData, GOTHiredCommandState, the NPC's navigation and target, the open screen and the
 * chat messages. A screen must be open before press can find its button, and pledge must run
 * before the hire is attempted.
 */
package got;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import got.client.gui.hiring.GOTGuiHire;
import got.client.gui.hiring.GOTGuiHiredInventory;
import got.client.gui.hiring.GOTGuiHiredWarrior;
import got.faction.GOTFaction;
import got.faction.GOTFactionPlayerData;
import got.menu.hiring.GOTContainerHiredWarriorInventory;
import got.mount.GOTMountEntity;
import got.npc.GOTWesterlandsNpcEntity;
import got.npc.GOTWesterlandsNpcSpawnerItem;
import got.npc.WesterlandsNpcRole;
import got.npc.hiring.GOTHiredData;
import got.npc.hiring.GOTHiredOrder;
import got.npc.hiring.command.GOTHiredCommandState;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.core.BlockPos;
import net.minecraft.server.Main;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

class GOTHiringTest {
    /**
     * JUnit makes a new test instance for each test method by default, so every test starts from
     * its own world and player.
     */
    private final GOTTestWorld world = new GOTTestWorld();
    private final ServerPlayer alice = world.player;

    /** Alice spawns a Westerlands levyman with the spawner item next to her, as a player does. */
    private GOTWesterlandsNpcEntity levyman() {
        alice.m_6021_(0.5, 64, 0.5);
        world.hold(GOTItems.WESTERLANDS_NPC_SPAWNER.get(), 1);
        // The spawner stack is put in the main hand only for the use on the block at (2, 63, 0).
        alice.m_21008_(InteractionHand.MAIN_HAND, GOTWesterlandsNpcSpawnerItem.createStack(WesterlandsNpcRole.WESTERLANDS_LEVYMAN));
        world.use(new BlockPos(2, 63, 0));
        // The hand is emptied afterwards so later right-clicks on the NPC are not made while
        // holding the spawner.
        alice.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        // reduce keeps the last Westerlands NPC the stream yields, and tests that spawn a foe and
        // a prey rely on that being the newly spawned one; with none present, orElseThrow fails
        // the test.
        return alice.m_284548_().getAllEntities().stream().filter(GOTWesterlandsNpcEntity.class::isInstance)
                .map(GOTWesterlandsNpcEntity.class::cast).reduce((a, b) -> b).orElseThrow();
    }

    private void pledge(float alignment, int coins) {
        GOTFactionPlayerData.get(alice).addAlignment(GOTFaction.WESTERLANDS, alignment);
        // The coin stack replaces whatever is in inventory slot 9 instead of adding to it, while
        // the alignment adds to the running total: pledge(10, 20) then pledge(100, 0) leaves 110
        // alignment and an empty slot 9.
        alice.m_150109_().f_35974_.set(9, new ItemStack(GOTItems.SILVER_COIN.get(), coins));
    }

    private void press(String label) {
        // Buttons are matched on their label text, which here is the raw key with any arguments in
        // parentheses, as in patrolAdd(0). m_5691_ is called directly, so the button fires even
        // when its f_93623_ flag is false. If no button on the open screen has the label, an
        // AssertionError naming it is thrown.
        Minecraft.m_91087_().f_91080_.f_169369_.stream().filter(w -> w instanceof Button b && b.m_6035_().getString().equals(label))
                .map(Button.class::cast).findFirst().orElseThrow(() -> new AssertionError("no button " + label)).m_5691_();
    }

    private String lastMessage() {
        // Takes the newest entry; with no messages the index is -1 and get throws.
        return alice.receivedMessages.get(alice.receivedMessages.size() - 1).getString();
    }

    /** Alice right-clicks the levyman and presses Hire on the screen that opens. */
    private GOTWesterlandsNpcEntity hired() {
        // 20 silver coins match the price exactly: playerHiresAnNpcForItsPrice starts with 25 and
        // is left with 5.
        pledge(100, 20);
        GOTWesterlandsNpcEntity npc = levyman();
        alice.m_36157_(npc, InteractionHand.MAIN_HAND);
        press("got.gui.hire.button");
        return npc;
    }

    @Test
    void playerHiresAnNpcForItsPrice() {
        // With 25 coins and a price of 20, slot 9 must end holding 25 - 20 = 5.
        pledge(100, 25);
        GOTWesterlandsNpcEntity npc = levyman();
        alice.m_36157_(npc, InteractionHand.MAIN_HAND);
        assertInstanceOf(GOTGuiHire.class, Minecraft.m_91087_().f_91080_);
        press("got.gui.hire.button");
        assertTrue(GOTHiredData.isOwner(npc, alice.m_20148_()));
        assertEquals(5, alice.m_150109_().f_35974_.get(9).m_41613_());
        assertTrue(lastMessage().startsWith("got.hiring.hired"));
        // A second right-click on the now-owned NPC opens the hired-warrior screen, not the hire
        // screen.
        alice.m_36157_(npc, InteractionHand.MAIN_HAND);
        assertInstanceOf(GOTGuiHiredWarrior.class, Minecraft.m_91087_().f_91080_);
    }

    @Test
    void sneakClickOnAHireableNpcTriesAPickpocketAndNeverOpensTheHireScreen() {
        pledge(100, 20);
        GOTWesterlandsNpcEntity npc = levyman();
        // The screen is cleared first so the assertNull below proves the sneaking click opened
        // nothing, rather than seeing a screen left over from the spawn.
        Minecraft.m_91087_().m_91152_(null);
        alice.m_20260_(true);
        alice.m_36157_(npc, InteractionHand.MAIN_HAND);
        assertTrue(lastMessage().startsWith("got.crime.pickpocket"));
        assertNull(Minecraft.m_91087_().f_91080_);
        // With the sneak flag off again, the same NPC still opens the hire screen after the
        // pickpocket attempt.
        alice.m_20260_(false);
        alice.m_36157_(npc, InteractionHand.MAIN_HAND);
        assertInstanceOf(GOTGuiHire.class, Minecraft.m_91087_().f_91080_);
    }

    @Test
    void hiredUnitFollowsHoldsItsGroundAndHelpsItsOwner() {
        GOTWesterlandsNpcEntity npc = hired();
        alice.m_6021_(10.5, 64, 0.5);
        world.tick(10);
        // While following, the unit's navigation target is Alice's own block position.
        assertEquals(alice.m_20183_(), npc.m_21573_().m_26567_());
        // One tick after Alice moves 50 blocks further, the unit must already be within the 4.0
        // bound of her, so a long gap is not closed by walking.
        alice.m_6021_(60.5, 64, 0.5);
        world.tick(1);
        assertTrue(npc.m_20280_(alice) < 4.0);

        alice.m_36157_(npc, InteractionHand.MAIN_HAND);
        press("got.gui.hired.order.hold");
        // The guard point is the unit's block position at the moment HOLD is pressed. After the
        // unit is moved 20 blocks off, its navigation must lead back to that point.
        BlockPos guard = npc.m_20183_();
        assertEquals(GOTHiredOrder.HOLD, GOTHiredData.order(npc));
        npc.m_6021_(guard.m_123341_() + 20.5, 64, 0.5);
        world.tick(10);
        assertEquals(guard, npc.m_21573_().m_26567_());

        GOTWesterlandsNpcEntity foe = levyman();
        foe.m_7327_(alice);
        // After the foe acts on Alice through m_7327_, one tick must make it the unit's target.
        world.tick(1);
        assertEquals(foe, npc.m_5448_());
        GOTWesterlandsNpcEntity prey = levyman();
        // The foe is removed before Alice acts on the prey, so the unit's next target can only
        // come from what its owner did through m_5706_.
        foe.m_146870_();
        alice.m_5706_(prey);
        world.tick(1);
        assertEquals(prey, npc.m_5448_());
    }

    @Test
    void mountedUnitRidesItsHorseAlongItsPatrol() {
        GOTWesterlandsNpcEntity npc = hired();
        // The horse is made in Alice's level at the unit's position, and mountNpc must report
        // success before any patrol is set.
        GOTMountEntity horse = GOTEntities.GOT_HORSE.get().m_20615_(alice.m_9236_());
        horse.m_6021_(npc.m_20185_(), npc.m_20186_(), npc.m_20189_());
        alice.m_9236_().m_7967_(horse);
        assertTrue(horse.mountNpc(npc));
        alice.m_36157_(npc, InteractionHand.MAIN_HAND);
        press("got.gui.hired.order.patrol");
        alice.m_6021_(20.5, 64, 0.5);
        // The patrol point comes from Alice's position when patrolAdd is pressed: x = 20.5 floors
        // to BlockPos(20, 64, 0).
        press("got.gui.hired.patrolAdd(0)");
        // Alice moves away again, so the asserted target can only be the stored patrol point and
        // not her position.
        alice.m_6021_(1.5, 64, 0.5);
        world.tick(10);
        // The horse's navigation is the one checked, since the mounted unit moves through its
        // mount.
        assertEquals(new BlockPos(20, 64, 0), horse.m_21573_().m_26567_());
    }

    @Test
    void ownerChangesTheUnitsEquipmentInItsInventory() {
        GOTWesterlandsNpcEntity npc = hired();
        alice.m_36157_(npc, InteractionHand.MAIN_HAND);
        press("got.gui.hired.inventory");
        GOTContainerHiredWarriorInventory menu = assertInstanceOf(GOTContainerHiredWarriorInventory.class, alice.f_36096_);
        assertInstanceOf(GOTGuiHiredInventory.class, Minecraft.m_91087_().f_91080_);
        alice.m_150109_().f_35974_.set(0, new ItemStack(Items.f_42411_));
        // Index 18 + 27 of this menu must address the stack just put in Alice's slot 0: m_7648_ on
        // it has to leave that item in the unit's main hand.
        menu.m_7648_(alice, 18 + 27);
        assertEquals(Items.f_42411_, npc.m_6844_(EquipmentSlot.MAINHAND).m_41720_());
    }

    @Test
    void commandHornHaltsAndSummonsTheUnitsInRange() {
        GOTWesterlandsNpcEntity npc = hired();
        alice.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(GOTItems.COMMAND_HORN.get()));
        // The first use, with no command chosen yet, opens the choice screen, whose buttons are
        // labelled Halt and Summon in plain text.
        world.useItem();
        press("Halt");
        world.useItem();
        // The (1) in the message matches the single hired unit in range.
        assertEquals("got.commandHorn.halt(1)", lastMessage());
        alice.m_6021_(10.5, 64, 0.5);
        world.tick(10);
        assertTrue(GOTHiredCommandState.halted(npc));
        // A halted unit stops following: after Alice moves 10 blocks and ten ticks pass, its
        // navigation has no target.
        assertNull(npc.m_21573_().m_26567_());

        // A use while the sneak flag is set reopens the choice screen, so Summon can replace Halt.
        alice.m_20260_(true);
        world.useItem();
        alice.m_20260_(false);
        press("Summon");
        // Summon from 40 blocks away clears the halt and brings the unit within 1.0 of Alice on
        // that same use, with no ticks in between.
        alice.m_6021_(40.5, 64, 0.5);
        world.useItem();
        assertFalse(GOTHiredCommandState.halted(npc));
        assertTrue(npc.m_20280_(alice) < 1.0);
    }

    @Test
    void squadronItemGroupsUnitsShowsThemAndOrdersThem() {
        GOTWesterlandsNpcEntity npc = hired();
        alice.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(GOTItems.SQUADRON_ITEM.get()));
        // Right-clicking the unit with the squadron item in hand puts it in the group, and the
        // plain use afterwards opens the squadron screen.
        alice.m_36157_(npc, InteractionHand.MAIN_HAND);
        world.useItem();
        // The test GuiGraphics records drawn text in its strings list, so rendering the screen
        // once shows whether the unit's name is listed.
        GuiGraphics graphics = new GuiGraphics();
        Minecraft.m_91087_().f_91080_.m_88315_(graphics, 0, 0, 0);
        assertTrue(graphics.strings.contains(npc.m_5446_().getString()));
        press("got.gui.hired.order.hold");
        assertEquals(GOTHiredOrder.HOLD, GOTHiredData.order(npc));
    }

    @Test
    void hiredSoldierServesItsOwnersPactUntilDismissed() {
        // Main.runLine takes the speaker's name before the colon and the command after it.
        Main.runLine(world.server, "Alice: /pact create Westermen");
        GOTWesterlandsNpcEntity npc = hired();
        Main.runLine(world.server, "Alice: /pact military roster");
        // receivedMessages keeps every message, so the roster line is searched anywhere in the
        // list rather than taken as the last message.
        assertTrue(alice.receivedMessages.stream().anyMatch(m -> m.getString().equals("[Personally hired soldiers] total=1")));
        alice.m_36157_(npc, InteractionHand.MAIN_HAND);
        press("got.gui.hired.dismiss");
        assertFalse(GOTHiredData.isHired(npc));
        Main.runLine(world.server, "Alice: /pact military roster");
        // The total=1 line from the first roster is still in the list, so only a new total=0 line
        // can satisfy this check.
        assertTrue(alice.receivedMessages.stream().anyMatch(m -> m.getString().equals("[Personally hired soldiers] total=0")));
    }

    @Test
    void hiringNeedsTheAlignmentAndTheCoins() {
        pledge(10, 20);
        GOTWesterlandsNpcEntity npc = levyman();
        alice.m_36157_(npc, InteractionHand.MAIN_HAND);
        // The button is fetched here because press does not return it; with only 10 alignment its
        // f_93623_ flag must be false.
        Button hire = (Button) Minecraft.m_91087_().f_91080_.f_169369_.stream()
                .filter(w -> w instanceof Button b && b.m_6035_().getString().equals("got.gui.hire.button")).findFirst().orElseThrow();
        assertFalse(((AbstractWidget) hire).f_93623_);
        // press fires the inactive button anyway, so the hire must also be refused on the server
        // side, with the requirement message.
        press("got.gui.hire.button");
        assertTrue(lastMessage().startsWith("got.hiring.requirement"));

        // Alignment rises to 110, and slot 9 is overwritten with an empty stack that the next line
        // replaces with 19 gold coins.
        pledge(100, 0);
        alice.m_150109_().f_35974_.set(9, new ItemStack(GOTItems.GOLD_COIN.get(), 19));
        alice.m_150109_().f_35974_.set(10, new ItemStack(GOTItems.SILVER_COIN.get(), 19));
        alice.m_36157_(npc, InteractionHand.MAIN_HAND);
        press("got.gui.hire.button");
        // 19 gold plus 19 silver is refused with the 20-coin cost message, so the gold coins in
        // slot 9 do not count toward the price here.
        assertEquals("got.hiring.cost(20)", lastMessage());
        assertFalse(GOTHiredData.isHired(npc));

        // With f_35937_ set on m_150110_, the hire goes through and slot 10 keeps all 19 silver,
        // so no payment is taken.
        alice.m_150110_().f_35937_ = true;
        alice.m_36157_(npc, InteractionHand.MAIN_HAND);
        press("got.gui.hire.button");
        assertTrue(GOTHiredData.isOwner(npc, alice.m_20148_()));
        assertEquals(19, alice.m_150109_().f_35974_.get(10).m_41613_());
    }

    @Test
    void onlyTheOwnerGivesOrdersAndTheGuardRangeStaysInBounds() {
        GOTWesterlandsNpcEntity npc = hired();
        alice.m_36157_(npc, InteractionHand.MAIN_HAND);
        // 70 presses go past the maximum; the range must stop exactly at MAX_GUARD_RANGE instead
        // of growing further or wrapping.
        for (int i = 0; i < 70; i++) {
            press("+");
        }
        assertEquals(GOTHiredData.MAX_GUARD_RANGE, GOTHiredData.guardRange(npc));

        ServerPlayer bob = world.server.login("Bob");
        bob.m_6021_(1.5, 64, 0.5);
        // The screen field is cleared directly so the assertNull below shows that Bob's click
        // opened nothing.
        Minecraft.m_91087_().f_91080_ = null;
        // Bob is not the owner, so his right-click must return PASS.
        assertEquals(net.minecraft.world.InteractionResult.PASS, bob.m_36157_(npc, InteractionHand.MAIN_HAND));
        assertNull(Minecraft.m_91087_().f_91080_);
    }
}
