/*
 * Places the mod's working blocks and drives them the way a player does: opening them with an
 * empty hand, filling slots through the menu or the block entity, and advancing time with
 * world.tick. Results are read from output slots, block state properties such as LIT and POWERED,
 * the held item and chat messages. The tests rely on fixed slot indices. For the alloy forge, the
 * inputs at 0 and 4 feed output 8, with fuel at 12. For the fermentation barrel, slots 0 to 2 and
 * 6 to 8 feed output 9.
 */
package got;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class GOTMachinesTest {
    private final GOTTestWorld world = new GOTTestWorld();
    private final Level level = world.player.m_9236_();

    private AbstractContainerMenu open(BlockPos pos) {
        // The hand is emptied so the use opens the block's menu instead of applying a held item,
        // and the menu is then read from f_36096_.
        world.player.m_21008_(net.minecraft.world.InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        world.use(pos);
        return world.player.f_36096_;
    }

    private boolean received(String text) {
        return world.player.receivedMessages.stream().anyMatch(m -> m.getString().contains(text));
    }

    @Test
    void alloyForgeAlloysOresWithFuelAndAwardsTakingTheAlloy() {
        BlockPos pos = world.place(GOTBlocks.ALLOY_FORGE.get(), new BlockPos(0, 63, 2));
        AlloyForgeMenu menu = assertInstanceOf(AlloyForgeMenu.class, open(pos));
        assertInstanceOf(AlloyForgeScreen.class, Minecraft.m_91087_().f_91080_);
        // Slots 0 and 4 take the two ingredients and slot 12 the fuel; without fuel nothing
        // happens, as machinesLeaveWhatTheyCannotWork shows.
        menu.m_38853_(0).m_5852_(new ItemStack(Items.f_151052_));
        menu.m_38853_(4).m_5852_(new ItemStack(GOTItems.TIN_INGOT.get()));
        menu.m_38853_(12).m_5852_(new ItemStack(Items.f_42413_));
        world.tick(5);
        // Five ticks are enough for LIT to turn on.
        assertTrue(level.m_8055_(pos).m_61143_(AlloyForgeBlock.LIT));
        world.tick(100);
        // The screen's menu is a separate object, so matching all 13 slots by toString, and seeing
        // it lit with progress above 0, shows that the forge state reached that copy.
        AlloyForgeMenu shown = ((AlloyForgeScreen) Minecraft.m_91087_().f_91080_).m_6262_();
        assertTrue(shown != menu && shown.isLit() && shown.progressPixels() > 0);
        for (int i = 0; i < 13; i++) {
            assertEquals(menu.m_38853_(i).m_7993_().toString(), shown.m_38853_(i).m_7993_().toString());
        }
        world.tick(100);
        // After 200 ticks in all, the single ingredient pair has given 2 bronze ingots in slot 8.
        assertEquals(2, menu.m_38853_(8).m_7993_().m_41613_());
        assertTrue(menu.m_38853_(8).m_7993_().m_150930_(GOTItems.BRONZE_INGOT.get()));
        // Taking the alloy out through m_7648_ must award the forge achievement; the ingot may
        // land in slot 0 or anywhere in the main inventory.
        menu.m_7648_(world.player, 8);
        assertTrue(world.player.m_150109_().m_8020_(0).m_150930_(GOTItems.BRONZE_INGOT.get())
            || world.player.m_150109_().f_35974_.stream().anyMatch(s -> s.m_150930_(GOTItems.BRONZE_INGOT.get())));
        assertTrue(received("got.achievement.use_alloy_forge"));
    }

    @Test
    void fermentationBarrelFermentsAndFillsAVessel() {
        BlockPos pos = world.place(GOTBlocks.FERMENTATION_BARREL.get(), new BlockPos(0, 63, 2));
        FermentationBarrelMenu menu = assertInstanceOf(FermentationBarrelMenu.class, open(pos));
        for (int i = 0; i < 3; i++) {
            menu.m_38853_(i).m_5852_(new ItemStack(Items.f_42787_));
            menu.m_38853_(6 + i).m_5852_(new ItemStack(Items.f_42447_));
        }
        FermentationBarrelScreen screen = assertInstanceOf(FermentationBarrelScreen.class, Minecraft.m_91087_().f_91080_);
        // The barrel screen's first button starts fermentation, which sets mode to 1.
        screen.f_169369_.stream().filter(Button.class::isInstance).map(Button.class::cast).findFirst().orElseThrow().m_5691_();
        assertEquals(1, menu.mode());
        // After 12000 ticks, slot 9 holds 16 meads and slot 6 holds Items.f_42446_ in place of
        // what was put there.
        world.tick(12000);
        ItemStack drinks = menu.m_38853_(9).m_7993_();
        assertTrue(drinks.m_150930_(GOTItems.MEAD.get()));
        assertEquals(16, drinks.m_41613_());
        assertTrue(menu.m_38853_(6).m_7993_().m_150930_(Items.f_42446_));

        world.player.m_6915_();
        world.hold(GOTItems.VESSELS.get(GOTDrinkVessel.MUG).get(), 1);
        world.use(pos);
        // drinks is the very stack in slot 9, so filling one mug from the barrel shows up as its
        // count dropping from 16 to 15.
        assertTrue(world.player.m_21205_().m_150930_(GOTItems.MEAD.get()));
        assertEquals(15, drinks.m_41613_());
    }

    @Test
    void machinesLeaveWhatTheyCannotWork() {
        AlloyForgeBlockEntity forge = assertInstanceOf(AlloyForgeBlockEntity.class,
            level.m_7702_(world.place(GOTBlocks.ALLOY_FORGE.get(), new BlockPos(0, 63, 2))));
        // The forge is fed through the block entity; with no fuel in slot 12, 300 ticks produce
        // nothing in slot 8.
        forge.m_6836_(0, new ItemStack(Items.f_151052_));
        forge.m_6836_(4, new ItemStack(GOTItems.TIN_INGOT.get()));
        forge.m_6836_(1, new ItemStack(Items.f_42405_));
        forge.m_6836_(5, new ItemStack(Items.f_42405_));
        world.tick(300);
        assertTrue(forge.m_8020_(8).m_41619_());
        // Once fuel is added, the pair at 0 and 4 gives bronze in slot 8, while the pair at 1 and
        // 5 leaves output 9 empty and slot 1 still at 1.
        forge.m_6836_(12, new ItemStack(Items.f_42413_));
        world.tick(300);
        assertTrue(forge.m_8020_(8).m_150930_(GOTItems.BRONZE_INGOT.get()));
        assertTrue(forge.m_8020_(9).m_41619_());
        assertEquals(1, forge.m_8020_(1).m_41613_());

        FermentationBarrelBlockEntity barrel = assertInstanceOf(FermentationBarrelBlockEntity.class,
            level.m_7702_(world.place(GOTBlocks.FERMENTATION_BARREL.get(), new BlockPos(4, 63, 2))));
        for (int i = 0; i < 3; i++) {
            barrel.m_6836_(i, new ItemStack(Items.f_42405_));
        }
        barrel.m_6836_(6, new ItemStack(Items.f_42447_));
        // With only slot 6 of 6 to 8 filled, the barrel refuses to start.
        assertFalse(barrel.startOrStop());
        barrel.m_6836_(7, new ItemStack(Items.f_42447_));
        barrel.m_6836_(8, new ItemStack(Items.f_42447_));
        barrel.m_6836_(3, new ItemStack(Items.f_42410_));
        // Even with 6 to 8 filled, an item in slot 3 makes startOrStop return false.
        assertFalse(barrel.startOrStop());
        barrel.m_6836_(3, ItemStack.f_41583_);
        // Once slot 3 is cleared, both calls return true, and 12000 ticks later slot 9 is still
        // empty.
        assertTrue(barrel.startOrStop());
        assertTrue(barrel.startOrStop());
        world.tick(12000);
        assertTrue(barrel.m_8020_(9).m_41619_());
    }

    @Test
    void millstoneMillsOnlyWhilePowered() {
        BlockPos pos = world.place(GOTBlocks.MILLSTONE.get(), new BlockPos(0, 63, 2));
        MillstoneMenu menu = assertInstanceOf(MillstoneMenu.class, open(pos));
        menu.m_38853_(0).m_5852_(new ItemStack(Items.f_42594_, 2));
        // Unpowered, a full COOK_TOTAL plus 5 ticks leaves output slot 1 empty.
        world.tick(MillstoneBlockEntity.COOK_TOTAL + 5);
        assertTrue(menu.m_38853_(1).m_7993_().m_41619_());

        // Setting Blocks.f_50330_ at pos.m_122029_() must switch the millstone's POWERED property
        // on.
        level.m_46597_(pos.m_122029_(), Blocks.f_50330_.m_49966_());
        assertTrue(level.m_8055_(pos).m_61143_(MillstoneBlock.POWERED));
        world.tick(MillstoneBlockEntity.COOK_TOTAL + 5);
        // Powered, the same time turns one of the 2 inputs into Items.f_41832_, leaving 1 in slot
        // 0.
        assertTrue(menu.m_38853_(1).m_7993_().m_150930_(Items.f_41832_));
        assertEquals(1, menu.m_38853_(0).m_7993_().m_41613_());
        menu.m_7648_(world.player, 1);
        assertTrue(received("got.achievement.use_millstone"));
    }

    @Test
    void anvilOpensTheSmithingMenuWhichRepairsAndColoursNames() {
        level.m_46597_(new BlockPos(0, 64, 2), Blocks.f_50322_.m_49966_());
        GOTSmithingMenu menu = assertInstanceOf(GOTSmithingMenu.class, open(new BlockPos(0, 64, 2)));
        // The title is read from openedMenuTitle as its key, container.got.smithing.
        assertEquals("container.got.smithing", world.player.openedMenuTitle.getString());

        ItemStack pick = new ItemStack(Items.f_42385_);
        // After m_41721_(200) on the pick and 5 of Items.f_42416_ as the second input, slot 2
        // already shows a result at 0 damage before anything is taken.
        pick.m_41721_(200);
        menu.m_38853_(0).m_5852_(pick);
        menu.m_38853_(1).m_5852_(new ItemStack(Items.f_42416_, 5));
        ItemStack repaired = menu.m_38853_(2).m_7993_();
        assertEquals(0, repaired.m_41773_());

        // Swapping the second input for a ruby gives a result whose name is a MutableComponent
        // coloured RED.
        menu.m_38853_(1).m_5852_(new ItemStack(GOTItems.RUBY.get()));
        MutableComponent name = assertInstanceOf(MutableComponent.class, menu.m_38853_(2).m_7993_().m_41786_());
        assertEquals(ChatFormatting.RED, name.getColor());
        // Taking the result through m_150647_ uses up both inputs.
        menu.m_38853_(2).m_150647_(1, 1, world.player);
        assertTrue(menu.m_38853_(0).m_7993_().m_41619_());
        assertTrue(menu.m_38853_(1).m_7993_().m_41619_());
    }

    @Test
    void unsmelteryReturnsMaterialForWearOrRefusesTheItem() {
        BlockPos pos = world.place(GOTBlocks.UNSMELTERY.get(), new BlockPos(0, 63, 2));
        ItemStack pick = new ItemStack(Items.f_42385_);
        // After m_41721_(125), using the pick on the unsmeltery removes it from the inventory and
        // returns exactly one Items.f_42416_ across all slots.
        pick.m_41721_(125);
        world.player.m_21008_(net.minecraft.world.InteractionHand.MAIN_HAND, pick);
        world.use(pos);
        assertFalse(world.player.m_150109_().f_35974_.stream().anyMatch(s -> s.m_150930_(Items.f_42385_)));
        assertEquals(1, world.player.m_150109_().f_35974_.stream().filter(s -> s.m_150930_(Items.f_42416_)).mapToInt(ItemStack::m_41613_).sum());
        // LIT is on right after the use and off again 41 ticks later.
        assertTrue(level.m_8055_(pos).m_61143_(GOTUnsmelteryBlock.LIT));
        world.tick(41);
        assertFalse(level.m_8055_(pos).m_61143_(GOTUnsmelteryBlock.LIT));

        // An item the unsmeltery will not take is refused with message.got.unsmeltery_invalid and
        // stays in hand at count 1.
        world.hold(Items.f_42405_, 1);
        world.use(pos);
        assertTrue(received("message.got.unsmeltery_invalid"));
        assertEquals(1, world.player.m_21205_().m_41613_());
    }

    @Test
    void weaponRackHoldsOneItemGivesItBackAndDropsItWhenBroken() {
        BlockPos pos = world.place(GOTBlocks.WEAPON_RACK.get(), new BlockPos(0, 63, 2));
        world.hold(Items.f_42385_, 1);
        // Using the rack with the pick in hand stores it and empties the hand.
        world.use(pos);
        GOTWeaponRackBlockEntity rack = assertInstanceOf(GOTWeaponRackBlockEntity.class, level.m_7702_(pos));
        assertTrue(rack.getDisplayedItem().m_150930_(Items.f_42385_));
        assertTrue(world.player.m_21205_().m_41619_());
        // A use with the empty hand gives the pick back.
        world.use(pos);
        assertTrue(world.player.m_21205_().m_150930_(Items.f_42385_));
        assertTrue(rack.getDisplayedItem().m_41619_());

        // The pick is stored again before m_9280_ on the rack's position, after which it must lie
        // as an item within 1 block.
        world.use(pos);
        world.player.f_8941_.m_9280_(pos);
        assertTrue(level.m_45976_(ItemEntity.class, new net.minecraft.world.phys.AABB(pos).m_82400_(1))
            .stream().anyMatch(e -> e.m_32055_().m_150930_(Items.f_42385_)));
    }

    @Test
    void placedDrinkIsDrunkThenPickedUpAsAnEmptyVessel() {
        level.m_46597_(new BlockPos(0, 63, 2), Blocks.f_50069_.m_49966_());
        world.hold(GOTItems.MEAD.get(), 1);
        // Using the mead on top of the stone block places a filled vessel at (0, 64, 2).
        world.use(new BlockPos(0, 63, 2));
        BlockPos pos = new BlockPos(0, 64, 2);
        PlacedDrinkVesselBlockEntity vessel = assertInstanceOf(PlacedDrinkVesselBlockEntity.class, level.m_7702_(pos));
        assertTrue(vessel.isFilled());

        world.hold(GOTItems.POISON_BOTTLE.get(), 1);
        // Using the poison bottle on the placed vessel marks its drink poisoned.
        world.use(pos);
        assertTrue(GOTDrinkItem.isPoisoned(vessel.getDrink()));
        world.player.m_21008_(net.minecraft.world.InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        // An empty-hand use drinks it: Alice gets DRUNKENNESS and the f_19614_ effect, and the
        // vessel is no longer filled.
        world.use(pos);
        assertTrue(world.player.m_21023_(GOTEffects.DRUNKENNESS.get()));
        assertTrue(world.player.m_21023_(net.minecraft.world.effect.MobEffects.f_19614_));
        assertFalse(vessel.isFilled());

        // A use with the sneak flag set removes the block and puts a MUG in the inventory, the
        // vessel the mead was placed in.
        world.player.m_20260_(true);
        world.use(pos);
        assertTrue(level.m_8055_(pos).m_60795_());
        assertTrue(world.player.m_150109_().f_35974_.stream().anyMatch(s -> s.m_150930_(GOTItems.VESSELS.get(GOTDrinkVessel.MUG).get())));
    }
}
