/*
 * Checks the mod's items through the actions that use them: holding and using, drawing and
 * releasing, crafting in a 3x3 grid, placing, and rendering. Each test gets its own GOTTestWorld.
 * useHeld, draw and world.use produce the action, and results are read from health, effects,
 * inventory slots, open menus and screens, nearby entities, or chat messages found by received.
 * Rendering goes through recorder, a MultiBufferSource that only collects the texture of each
 * render type asked for, so a drawing is checked as the ordered list of its textures. The crafting
 * helper fills the grid from slot 0 and looks the recipe up through the server's recipe manager.
 */
package got;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import got.client.GOTCoinExchangeScreen;
import got.client.GOTPouchScreen;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.renderer.MultiBufferSource;
import got.faction.GOTFaction;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.DyeableLeatherItem;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class GOTItemsTest {
    private final GOTTestWorld world = new GOTTestWorld();
    private final Level level = world.player.m_9236_();

    private void useHeld() {
        // Sends the main-hand stack through the player's f_8941_ object, so the item's own use
        // runs with no block targeted.
        world.player.f_8941_.m_6261_(world.player, level, world.player.m_21205_(), InteractionHand.MAIN_HAND);
    }

    private ServerPlayer target(String name, double z) {
        // Each call logs in another player and places it at x 0.5, height 64 and the given z.
        ServerPlayer target = world.server.login(name);
        target.m_6034_(0.5, 64.0, z);
        return target;
    }

    private void give(int slot, ItemLike item, int count) {
        world.player.m_150109_().m_6836_(slot, new ItemStack(item, count));
    }

    private boolean received(String key) {
        return world.player.receivedMessages.stream().anyMatch(m -> m.getString().contains(key));
    }

    /** Draws what the player holds for the given ticks, then lets go. */
    private void draw(int ticks) {
        useHeld();
        world.tick(ticks);
        world.player.m_21253_();
    }

    /** A buffer source that keeps the texture of each kind of drawing asked for. */
    private static MultiBufferSource recorder(List<ResourceLocation> drawn) {
        // Each proxy method whose return type is VertexConsumer hands back the proxy, so chained
        // vertex calls keep going; every other method returns null and stores nothing.
        VertexConsumer sink = (VertexConsumer) Proxy.newProxyInstance(GOTItemsTest.class.getClassLoader(), new Class<?>[] {VertexConsumer.class},
            (proxy, method, args) -> method.getReturnType() == VertexConsumer.class ? proxy : null);
        return type -> {
            // type.texture() can be null, and the banner render test expects such a null entry at
            // the end of its list.
            drawn.add(type.texture());
            return sink;
        };
    }

    private List<ResourceLocation> drawn(ItemStack stack) {
        List<ResourceLocation> drawn = new ArrayList<>();
        // One stack can add several entries, one per render type requested, kept in the order they
        // were asked for.
        Minecraft.m_91087_().m_91291_().m_269128_(stack, ItemDisplayContext.GUI, 0xF000F0, 0, new PoseStack(), recorder(drawn), level, 0);
        return drawn;
    }

    private static ItemStack pouch(ItemLike type, ItemStack... contents) {
        ItemStack pouch = new ItemStack(type);
        // The stack's item must be a GOTPouchItem or the cast fails. Contents fill the first slots
        // in order, and save writes the filled container back onto the stack.
        SimpleContainer stored = GOTPouchItem.load(pouch, ((GOTPouchItem) pouch.m_41720_()).capacity());
        for (int i = 0; i < contents.length; i++) {
            stored.m_6836_(i, contents[i]);
        }
        GOTPouchItem.save(pouch, stored);
        return pouch;
    }

    private Optional<CraftingRecipe> craft(TransientCraftingContainer grid, ItemStack... stacks) {
        // Stacks fill the grid from index 0, so in a 3-wide grid up to three stacks take the top
        // row. The caller must pass the same grid to m_5874_ to assemble the result.
        for (int i = 0; i < stacks.length; i++) {
            grid.m_6836_(i, stacks[i]);
        }
        return world.server.m_129894_().m_44015_(RecipeType.f_44107_, grid, level);
    }

    @Test
    void poisonedDaggerPoisonsWhatItHits() {
        ServerPlayer bob = world.server.login("Bob");
        world.hold(GOTEquipment.POISONED_DAGGER.get(), 1);
        // The dagger is in hand when Bob is struck, so both the health drop below 20 and the
        // f_19614_ effect come from it.
        world.player.m_5706_(bob);
        assertTrue(bob.m_21223_() < 20.0F);
        assertTrue(bob.m_21023_(MobEffects.f_19614_));
    }

    @Test
    void pouchOpensItsMenuWhichKeepsWhatIsPutIn() {
        world.hold(GOTItems.POUCH_MEDIUM.get(), 1);
        useHeld();
        GOTPouchMenu menu = assertInstanceOf(GOTPouchMenu.class, world.player.f_36096_);
        assertInstanceOf(GOTPouchScreen.class, Minecraft.m_91087_().f_91080_);
        // A medium pouch has 2 rows, matching the 18 slots later loaded from a combined medium
        // pouch (2 × 9).
        assertEquals(2, menu.rows());
        // Slot 17 is the last of those 18 pouch slots.
        menu.m_38853_(17).m_5852_(new ItemStack(GOTItems.PEBBLE.get(), 5));
        // Whatever m_7648_ does with index 45, the pouch's first slot must stay empty, as the
        // assertion message states.
        menu.m_7648_(world.player, 45);
        assertTrue(menu.m_38853_(0).m_7993_().m_41619_(), "the pouch is not put into itself");
        // Closing and using the pouch again builds a new menu, so finding 5 pebbles in slot 17
        // shows the contents were stored on the stack.
        world.player.m_6915_();
        useHeld();
        assertEquals(5, world.player.f_36096_.m_38853_(17).m_7993_().m_41613_());
    }

    @Test
    void twoPouchesCombineIntoTheSmallestPouchThatFits() {
        ItemStack red = pouch(GOTItems.POUCH_SMALL.get(), new ItemStack(GOTItems.PEBBLE.get(), 3));
        ((DyeableLeatherItem) red.m_41720_()).m_41115_(red, 0xFF0000);
        TransientCraftingContainer grid = new TransientCraftingContainer(null, 3, 3);
        CraftingRecipe recipe = craft(grid, red, pouch(GOTItems.POUCH_SMALL.get(), new ItemStack(GOTItems.AMBER.get()))).orElseThrow();
        ItemStack out = recipe.m_5874_(grid, null);
        assertSame(GOTItems.POUCH_MEDIUM.get(), out.m_41720_());
        // Contents keep their order: the 3 pebbles of the first pouch land in slot 0 and the amber
        // of the second in slot 1.
        SimpleContainer stored = GOTPouchItem.load(out, 18);
        assertEquals(3, stored.m_8020_(0).m_41613_());
        assertTrue(stored.m_8020_(1).m_150930_(GOTItems.AMBER.get()));
        assertEquals(0xFF0000, ((DyeableLeatherItem) out.m_41720_()).m_41121_(out));
    }

    @Test
    void pouchesCombineOnlyAloneAndWithinTheLargestPouch() {
        TransientCraftingContainer grid = new TransientCraftingContainer(null, 3, 3);
        ItemStack small = new ItemStack(GOTItems.POUCH_SMALL.get());
        // Three small pouches make a large one; the m_41777_ copies give each grid slot its own
        // stack.
        assertSame(GOTItems.POUCH_LARGE.get(), craft(grid, small, small.m_41777_(), small.m_41777_()).orElseThrow().m_5874_(grid, null).m_41720_());
        // Mixing a small pouch with a large one, putting a pebble between two small ones, or
        // crafting a lone small pouch each finds no recipe.
        assertFalse(craft(new TransientCraftingContainer(null, 3, 3), small, new ItemStack(GOTItems.POUCH_LARGE.get())).isPresent());
        assertFalse(craft(new TransientCraftingContainer(null, 3, 3), small, new ItemStack(GOTItems.PEBBLE.get()), small.m_41777_()).isPresent());
        assertFalse(craft(new TransientCraftingContainer(null, 3, 3), small).isPresent());
    }

    @Test
    void coinExchangeBreaksDownAndConsolidatesAsItsButtonsAsk() {
        world.hold(GOTItems.SILVER_COIN.get(), 2);
        useHeld();
        GOTCoinExchangeMenu menu = assertInstanceOf(GOTCoinExchangeMenu.class, world.player.f_36096_);
        GOTCoinExchangeScreen screen = assertInstanceOf(GOTCoinExchangeScreen.class, Minecraft.m_91087_().f_91080_);
        menu.m_7648_(world.player, 28);
        List<Button> buttons = screen.f_169369_.stream().filter(Button.class::isInstance).map(Button.class::cast).toList();
        // The buttons are used in screen order: the first breaks down and the second consolidates.
        // After the first press, menu slot 0 keeps 1 coin and Alice's slot 0 holds 10, so one coin
        // became ten.
        buttons.get(0).m_5691_();
        assertEquals(1, menu.m_38853_(0).m_7993_().m_41613_());
        assertEquals(10, world.player.m_150109_().m_8020_(0).m_41613_());
        // A second break-down press leaves 10 copper in the menu slot, and consolidating those 10
        // gives back 1 silver: 1 silver = 10 copper.
        buttons.get(0).m_5691_();
        assertTrue(menu.m_38853_(0).m_7993_().m_150930_(GOTItems.COPPER_COIN.get()));
        assertEquals(10, menu.m_38853_(0).m_7993_().m_41613_());
        buttons.get(1).m_5691_();
        assertTrue(menu.m_38853_(0).m_7993_().m_150930_(GOTItems.SILVER_COIN.get()));
        assertEquals(1, menu.m_38853_(0).m_7993_().m_41613_());
    }

    @Test
    void coinsExchangeOnlyWithinTheirLadder() {
        world.hold(GOTItems.GOLD_COIN.get(), 20);
        useHeld();
        GOTCoinExchangeMenu menu = (GOTCoinExchangeMenu) world.player.f_36096_;
        // The exchange slot refuses a pebble.
        assertFalse(menu.m_38853_(0).m_5857_(new ItemStack(GOTItems.PEBBLE.get())));
        menu.m_38853_(0).m_5852_(new ItemStack(GOTItems.GOLD_COIN.get(), 20));
        // 20 gold coins offer no consolidation.
        assertFalse(menu.canConsolidate());
        // 9 copper coins can neither be broken down nor reach the 10 needed for one silver, and
        // m_6366_ with button id 1 is refused as well.
        menu.m_38853_(0).m_5852_(new ItemStack(GOTItems.COPPER_COIN.get(), 9));
        assertFalse(menu.canBreakDown());
        assertFalse(menu.canConsolidate());
        assertFalse(menu.m_6366_(world.player, 1));
        // Closing the menu hands the 9 copper coins back into Alice's inventory.
        world.player.m_6915_();
        assertTrue(world.player.m_150109_().f_35974_.stream().anyMatch(s -> s.m_150930_(GOTItems.COPPER_COIN.get()) && s.m_41613_() == 9));
    }

    @Test
    void seedPlantsItsCropOnFarmlandAndNothingElsewhere() {
        BlockPos farmland = new BlockPos(0, 63, 2);
        level.m_46597_(farmland, Blocks.f_50093_.m_49966_());
        world.hold(GOTItems.SEED.get(), 2);
        // Only the use on farmland spends a seed: of the 2 held, 1 is left after the use on stone
        // grows nothing above it.
        world.use(farmland);
        assertSame(GOTBlocks.BERRY_BUSH.get(), level.m_8055_(farmland.m_7494_()).m_60734_());
        BlockPos stone = new BlockPos(3, 63, 2);
        level.m_46597_(stone, Blocks.f_50069_.m_49966_());
        world.use(stone);
        assertTrue(level.m_8055_(stone.m_7494_()).m_60795_());
        assertEquals(1, world.player.m_21205_().m_41613_());
    }

    @Test
    void vesselItemIsPlacedAsItsVesselAndDrawnByItsRenderer() {
        ItemStack goblet = new ItemStack(GOTItems.VESSELS.get(GOTDrinkVessel.SILVER_GOBLET).get());
        // The goblet item is drawn with a single model texture, goblet_silver.
        assertEquals(List.of(new ResourceLocation("got", "textures/model/goblet_silver.png")), drawn(goblet));

        // Placing the item makes a PlacedDrinkVesselBlockEntity that records which vessel it was.
        BlockPos vessel = world.place(goblet.m_41720_(), new BlockPos(0, 63, 2));
        PlacedDrinkVesselBlockEntity placed = assertInstanceOf(PlacedDrinkVesselBlockEntity.class, level.m_7702_(vessel));
        assertEquals(GOTDrinkVessel.SILVER_GOBLET, placed.getVessel());
    }

    @Test
    void firePotBurnsAndHurtsAroundWhereItLands() {
        ServerPlayer bob = target("Bob", 4.5);
        ServerPlayer carol = target("Carol", 4.5);
        // Bob and Carol both start at z 4.5, and Carol is then put at x 2.0; she ends with 2
        // damage against Bob's 4.
        carol.m_6034_(2.0, 64.0, 4.5);
        world.hold(GOTEquipment.FIRE_POT.get(), 2);
        useHeld();
        world.tick(10);
        assertEquals(16.0F, bob.m_21223_()); // 3 from the pot, 1 as its fire starts burning (merge with mobs)
        assertEquals(18.0F, carol.m_21223_());
        assertTrue(bob.m_6060_() && carol.m_6060_());
        // One of the two pots is thrown, so one remains in hand.
        assertEquals(1, world.player.m_21205_().m_41613_());
        assertTrue(received("got.achievement.use_fire_pot"));
    }

    @Test
    void firePotSetsOffAWildfireJarItHits() {
        BlockPos jar = new BlockPos(0, 65, 2);
        // The jar sits at (0, 65, 2); ten ticks after the pot is thrown, its block state must
        // report m_60795_.
        level.m_46597_(jar, GOTDecorativeFunctionalBlocks.WILD_FIRE_JAR.get().m_49966_());
        world.hold(GOTEquipment.FIRE_POT.get(), 1);
        useHeld();
        world.tick(10);
        assertTrue(level.m_8055_(jar).m_60795_());
    }

    @Test
    void slingThrowsAPebbleFromTheInventory() {
        ServerPlayer bob = target("Bob", 4.5);
        world.hold(GOTEquipment.SLING.get(), 1);
        give(1, GOTItems.PEBBLE.get(), 2);
        useHeld();
        world.tick(10);
        // One throw costs Bob 3 health (20 to 17) and takes one of the two pebbles in slot 1, and
        // the sling's m_41773_ value reads 1 afterwards.
        assertEquals(17.0F, bob.m_21223_());
        assertEquals(1, world.player.m_150109_().m_8020_(1).m_41613_());
        assertEquals(1, world.player.m_21205_().m_41773_());
    }

    @Test
    void sarbacaneShootsAPoisonedDart() {
        ServerPlayer bob = target("Bob", 6.5);
        world.hold(GOTEquipment.SARBACANE.get(), 1);
        give(1, GOTEquipment.DART_POISONED.get(), 1);
        // A 10-tick draw, then ten more ticks for the flight to Bob at z 6.5; the single dart in
        // slot 1 is used up.
        draw(10);
        world.tick(10);
        assertTrue(bob.m_21223_() < 20.0F);
        assertTrue(bob.m_21023_(MobEffects.f_19614_));
        assertTrue(world.player.m_150109_().m_8020_(1).m_41619_());
        assertTrue(received("got.achievement.use_sarbacane"));
    }

    @Test
    void spearIsThrownOnReleaseAndDropsWhereItHits() {
        ServerPlayer bob = target("Bob", 6.5);
        world.hold(GOTEquipment.IRON_SPEAR.get(), 1);
        draw(20);
        // The spear leaves the hand as soon as it is released, before any tick.
        assertTrue(world.player.m_21205_().m_41619_());
        world.tick(10);
        // The hit costs 20 - 16.5 = 3.5 health.
        assertEquals(16.5F, bob.m_21223_());
        // The spear lands as an item within 2 blocks of Bob's box.
        assertTrue(level.m_45976_(ItemEntity.class, bob.m_20191_().m_82400_(2.0)).stream().anyMatch(e -> e.m_32055_().m_150930_(GOTEquipment.IRON_SPEAR.get())));
        assertTrue(received("got.achievement.use_spear"));
    }

    @Test
    void legacyCrossbowLoadsAndShootsAFireArrow() {
        ServerPlayer bob = target("Bob", 8.5);
        world.hold(GOTEquipment.LEGACY_CROSSBOW.get(), 1);
        give(1, GOTEquipment.FIRE_ARROW.get(), 1);
        // A 26-tick draw loads the crossbow and already takes the fire arrow from slot 1; the
        // second useHeld fires it.
        draw(26);
        assertTrue(world.player.m_150109_().m_8020_(1).m_41619_());
        useHeld();
        world.tick(10);
        assertTrue(bob.m_21223_() < 20.0F);
        assertTrue(bob.m_6060_());
        assertTrue(received("got.achievement.use_crossbow"));
    }

    @Test
    void rangedWeaponsNeedAmmunitionAndAFullEnoughDraw() {
        world.hold(GOTEquipment.SLING.get(), 1);
        // With no pebbles the sling fires nothing.
        useHeld();
        world.hold(GOTEquipment.SARBACANE.get(), 1);
        give(1, GOTEquipment.DART.get(), 1);
        // A 2-tick draw leaves the dart in slot 1, so too short a draw uses no ammunition.
        draw(2);
        assertEquals(1, world.player.m_150109_().m_8020_(1).m_41613_());
        world.hold(GOTEquipment.LEGACY_CROSSBOW.get(), 1);
        // A 10-tick draw does not load the crossbow (26 did above), so the use that follows fires
        // nothing and no projectile is found within 50 blocks.
        draw(10);
        useHeld();
        world.tick(5);
        assertTrue(level.m_45976_(net.minecraft.world.entity.projectile.Projectile.class, world.player.m_20191_().m_82400_(50.0)).isEmpty());

        // With f_35937_ set, the sling throws a pebble even though Alice has none.
        world.player.m_150110_().f_35937_ = true;
        world.hold(GOTEquipment.SLING.get(), 1);
        useHeld();
        assertEquals(1, level.m_45976_(GOTPebbleEntity.class, world.player.m_20191_().m_82400_(50.0)).size());
    }

    @Test
    void bannerStandsOrHangsAsItsEntityAndADrawnStandingOneShowsItsClaim() {
        // Two banners go in hand: one is placed standing and one hanging, which leaves the hand
        // empty at the end.
        world.player.m_21008_(InteractionHand.MAIN_HAND, GOTBannerItem.of(GOTBannerType.of(GOTFaction.NORTH), 2));
        BlockPos floor = new BlockPos(0, 63, 2);
        level.m_46597_(floor, Blocks.f_50069_.m_49966_());
        world.use(floor);
        // A banner used on the top of the floor block becomes a GOTStandingBannerEntity in the
        // block space above it.
        GOTStandingBannerEntity standing = level.m_45976_(GOTStandingBannerEntity.class, new AABB(floor.m_7494_())).get(0);
        assertSame(GOTBannerType.of(GOTFaction.NORTH), standing.getBannerType());
        assertTrue(standing.isClaimActive());
        // The claim reaches a block 12 away on both x and z but not a block 20 away on x.
        assertTrue(standing.getClaimBounds().m_82381_(new AABB(floor.m_7918_(12, 0, 12))));
        assertFalse(standing.getClaimBounds().m_82381_(new AABB(floor.m_7918_(20, 0, 0))));

        // A hit on the SOUTH face of the floor block hangs the second banner as a wall banner
        // facing SOUTH.
        BlockHitResult side = new BlockHitResult(new Vec3(0.5, 63.5, 3.0), Direction.SOUTH, floor, false);
        world.player.f_8941_.m_7179_(world.player, level, world.player.m_21205_(), InteractionHand.MAIN_HAND, side);
        GOTWallBannerEntity wall = level.m_45976_(GOTWallBannerEntity.class, new AABB(floor.m_122019_())).get(0);
        assertEquals(Direction.SOUTH, wall.m_6350_());
        assertTrue(world.player.m_21205_().m_41619_());

        List<ResourceLocation> drawn = new ArrayList<>();
        // With f_92063_ set, the standing banner draws three times: its stand, the north faction
        // texture, and a last render type whose texture is null.
        Minecraft.m_91087_().f_91066_.f_92063_ = true;
        EntityRenderers.get(GOTEntities.STANDING_BANNER.get()).m_7392_(standing, 0.0F, 0.0F, new PoseStack(), recorder(drawn), 0xF000F0);
        assertEquals(Arrays.asList(new ResourceLocation("got", "textures/entity/banner/stand.png"),
            new ResourceLocation("got", "textures/entity/banner/north.png"), null), drawn);

        // Hitting the standing banner drops it as an item whose protection data names Alice as
        // Owner.
        world.player.m_5706_(standing);
        ItemStack dropped = level.m_45976_(ItemEntity.class, new AABB(floor.m_7494_()).m_82400_(1.0)).get(0).m_32055_();
        assertEquals(world.player.m_20148_(), GOTBannerItem.getProtectionData(dropped).m_128342_("Owner"));
    }

    @Test
    void bannerCopyCopiesAProtectedBannerOntoBlanksAndClearsALoneOne() {
        GOTBannerType north = GOTBannerType.of(GOTFaction.NORTH);
        ItemStack guarded = GOTBannerItem.of(north, 1);
        CompoundTag protection = new CompoundTag();
        protection.m_128362_("Owner", world.player.m_20148_());
        GOTBannerItem.setProtectionData(guarded, protection);
        TransientCraftingContainer grid = new TransientCraftingContainer(null, 3, 3);
        // A protected banner between two blank ones of the same type gives 3 banners, all carrying
        // the same protection tag.
        ItemStack copies = craft(grid, GOTBannerItem.of(north, 1), guarded, GOTBannerItem.of(north, 1)).orElseThrow().m_5874_(grid, null);
        assertEquals(3, copies.m_41613_());
        assertEquals(protection, GOTBannerItem.getProtectionData(copies));
        grid = new TransientCraftingContainer(null, 3, 3);
        // The protected banner alone crafts into one banner with its protection removed.
        ItemStack cleared = craft(grid, guarded).orElseThrow().m_5874_(grid, null);
        assertEquals(1, cleared.m_41613_());
        assertEquals(null, GOTBannerItem.getProtectionData(cleared));

        // No recipe matches a different faction's banner, two protected banners, or two blanks
        // with nothing to copy.
        assertFalse(craft(new TransientCraftingContainer(null, 3, 3), guarded, GOTBannerItem.of(GOTBannerType.of(GOTFaction.REACH), 1)).isPresent());
        assertFalse(craft(new TransientCraftingContainer(null, 3, 3), guarded, guarded.m_41777_()).isPresent());
        assertFalse(craft(new TransientCraftingContainer(null, 3, 3), GOTBannerItem.of(north, 1), GOTBannerItem.of(north, 1)).isPresent());
    }

    @Test
    void bannerAndShieldItemsAreDrawnInTheirFactionsColours() {
        // A banner item draws the stand texture and then its faction's texture, while a shield
        // draws only its faction's texture.
        assertEquals(List.of(new ResourceLocation("got", "textures/entity/banner/stand.png"), new ResourceLocation("got", "textures/entity/banner/reach.png")),
            drawn(GOTBannerItem.of(GOTBannerType.of(GOTFaction.REACH), 1)));
        assertEquals(List.of(new ResourceLocation("got", "textures/entity/shield/north.png")), drawn(GOTFactionShieldItem.of(GOTFaction.NORTH)));
    }
}
