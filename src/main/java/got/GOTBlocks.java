/*
 * Registers the mod's blocks in a Forge deferred register and pairs each one with a BlockItem of
 * the same name, so every entry becomes both a placeable block and an inventory item. Every field
 * goes through the private register helper, which hands the block supplier to BLOCKS and an item
 * supplier to GOTItems.ITEMS. log and leaves wrap that helper to stamp out the per-wood pairs.
 * Each block starts from props(), which GOTDecorativeFunctionalBlocks also reuses. Nothing is
 * built at class load; the suppliers run when the bus fires registration, which needs
 * register(modBus) to have been called.
 */
package got;

import java.util.function.Supplier;

import got.construction.ConnectedPillarBlock;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class GOTBlocks {
    /**
     * Declared ahead of every field that calls register, because static fields initialize in
     * textual order; placed below them, BLOCKS would still be null on the first register call and
     * class initialization would fail with a NullPointerException.
     */
    private static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "got");

    public static final RegistryObject<AlloyForgeBlock> ALLOY_FORGE = register("alloy_forge", () -> new AlloyForgeBlock(props()));
    public static final RegistryObject<FermentationBarrelBlock> FERMENTATION_BARREL = register("fermentation_barrel", () -> new FermentationBarrelBlock(props()));
    public static final RegistryObject<MillstoneBlock> MILLSTONE = register("millstone", () -> new MillstoneBlock(props()));
    public static final RegistryObject<GOTUnsmelteryBlock> UNSMELTERY = register("unsmeltery", () -> new GOTUnsmelteryBlock(props()));
    public static final RegistryObject<GOTWeaponRackBlock> WEAPON_RACK = register("weapon_rack", () -> new GOTWeaponRackBlock(props()));
    public static final RegistryObject<PlacedDrinkVesselBlock> PLACED_DRINK_VESSEL = register("placed_drink_vessel", () -> new PlacedDrinkVesselBlock(props()));
    /**
     * The gate receives its two sounds as suppliers, so the SoundEvents fields are read only when
     * the gate calls those suppliers.
     */
    public static final RegistryObject<GOTConnectedGateBlock> CONNECTED_GATE = register("connected_gate",
        () -> new GOTConnectedGateBlock(props(), () -> SoundEvents.f_11861_, () -> SoundEvents.f_11860_));
    public static final RegistryObject<ConnectedPillarBlock> CONNECTED_PILLAR = register("connected_pillar", () -> new ConnectedPillarBlock(props()));
    public static final RegistryObject<UtilityFacingBlock> UTILITY_FACING = register("utility_facing", () -> new UtilityFacingBlock(props()));
    /**
     * The double torch, hanging fruit, berry bush and waste add m_60910_ to the shared properties;
     * the other single blocks in this list take props() unchanged.
     */
    public static final RegistryObject<GOTDoubleTorchBlock> DOUBLE_TORCH = register("double_torch", () -> new GOTDoubleTorchBlock(props().m_60910_()));
    public static final RegistryObject<GOTRugBlock> RUG = register("rug", () -> new GOTRugBlock(props()));
    public static final RegistryObject<GOTTreasurePileBlock> TREASURE_PILE = register("treasure_pile", () -> new GOTTreasurePileBlock(props()));
    public static final RegistryObject<GOTStalactiteBlock> STALACTITE = register("stalactite", () -> new GOTStalactiteBlock(props()));
    public static final RegistryObject<GOTHangingFruitBlock> HANGING_FRUIT = register("hanging_fruit", () -> new GOTHangingFruitBlock(props().m_60910_()));
    public static final RegistryObject<GOTBerryBushBlock> BERRY_BUSH = register("berry_bush", () -> new GOTBerryBushBlock(props().m_60910_(), GOTItems.BERRY));
    /**
     * The termite mound and its infested variant are the same class, told apart only by the
     * boolean, and each still gets its own registry name and BlockItem.
     */
    public static final RegistryObject<GOTTermiteMoundBlock> TERMITE_MOUND = register("termite_mound", () -> new GOTTermiteMoundBlock(false, props()));
    public static final RegistryObject<GOTTermiteMoundBlock> INFESTED_TERMITE_MOUND = register("infested_termite_mound", () -> new GOTTermiteMoundBlock(true, props()));
    public static final RegistryObject<GOTWasteBlock> WASTE = register("waste", () -> new GOTWasteBlock(props().m_60910_()));
    /**
     * SILVER_ORE is a plain Block with no subclass, so all of its behaviour comes from props().
     */
    public static final RegistryObject<Block> SILVER_ORE = register("silver_ore", () -> new Block(props()));
    public static final RegistryObject<Block> COMMAND_TABLE = register("command_table", () -> new GOTCommandTableBlock(props()));
    /**
     * Each line from here to the end of the list declares two fields for one wood: log("catalpa")
     * registers "catalpa_log" and leaves("catalpa") registers "catalpa_leaves", each with its own
     * BlockItem, so every line adds four registry entries.
     */
    public static final RegistryObject<Block> CATALPA_LOG = log("catalpa"), CATALPA_LEAVES = leaves("catalpa");
    public static final RegistryObject<Block> IBBINIA_LOG = log("ibbinia"), IBBINIA_LEAVES = leaves("ibbinia");
    public static final RegistryObject<Block> ULTHOS_LOG = log("ulthos"), ULTHOS_LEAVES = leaves("ulthos");
    public static final RegistryObject<Block> ULTHOS_RED_LOG = log("ulthos_red"), ULTHOS_RED_LEAVES = leaves("ulthos_red");
    public static final RegistryObject<Block> ARAMANT_LOG = log("aramant"), ARAMANT_LEAVES = leaves("aramant");
    public static final RegistryObject<Block> BANANA_LOG = log("banana"), BANANA_LEAVES = leaves("banana");
    public static final RegistryObject<Block> BEECH_LOG = log("beech"), BEECH_LEAVES = leaves("beech");
    public static final RegistryObject<Block> HOLLY_LOG = log("holly"), HOLLY_LEAVES = leaves("holly");
    public static final RegistryObject<Block> DATE_PALM_LOG = log("date_palm"), DATE_PALM_LEAVES = leaves("date_palm");
    public static final RegistryObject<Block> LARCH_LOG = log("larch"), LARCH_LEAVES = leaves("larch");
    public static final RegistryObject<Block> MANGROVE_LOG = log("mangrove"), MANGROVE_LEAVES = leaves("mangrove");
    public static final RegistryObject<Block> MAPLE_LOG = log("maple"), MAPLE_LEAVES = leaves("maple");
    public static final RegistryObject<Block> BAOBAB_LOG = log("baobab"), BAOBAB_LEAVES = leaves("baobab");
    public static final RegistryObject<Block> CEDAR_LOG = log("cedar"), CEDAR_LEAVES = leaves("cedar");
    public static final RegistryObject<Block> CHESTNUT_LOG = log("chestnut"), CHESTNUT_LEAVES = leaves("chestnut");
    public static final RegistryObject<Block> FIR_LOG = log("fir"), FIR_LEAVES = leaves("fir");
    public static final RegistryObject<Block> LEMON_LOG = log("lemon"), LEMON_LEAVES = leaves("lemon");
    public static final RegistryObject<Block> LIME_LOG = log("lime"), LIME_LEAVES = leaves("lime");
    public static final RegistryObject<Block> ORANGE_LOG = log("orange"), ORANGE_LEAVES = leaves("orange");
    public static final RegistryObject<Block> PINE_LOG = log("pine"), PINE_LEAVES = leaves("pine");
    public static final RegistryObject<Block> CYPRESS_LOG = log("cypress"), CYPRESS_LEAVES = leaves("cypress");
    public static final RegistryObject<Block> MAHOGANY_LOG = log("mahogany"), MAHOGANY_LEAVES = leaves("mahogany");
    public static final RegistryObject<Block> OLIVE_LOG = log("olive"), OLIVE_LEAVES = leaves("olive");
    public static final RegistryObject<Block> WILLOW_LOG = log("willow"), WILLOW_LEAVES = leaves("willow");
    public static final RegistryObject<Block> ALMOND_LOG = log("almond"), ALMOND_LEAVES = leaves("almond");
    public static final RegistryObject<Block> ASPEN_LOG = log("aspen"), ASPEN_LEAVES = leaves("aspen");
    public static final RegistryObject<Block> FOTINIA_LOG = log("fotinia"), FOTINIA_LEAVES = leaves("fotinia");
    public static final RegistryObject<Block> GREEN_OAK_LOG = log("green_oak"), GREEN_OAK_LEAVES = leaves("green_oak");
    public static final RegistryObject<Block> PALM_LOG = log("palm"), PALM_LEAVES = leaves("palm");
    public static final RegistryObject<Block> PLUM_LOG = log("plum"), PLUM_LEAVES = leaves("plum");
    public static final RegistryObject<Block> POMEGRANATE_LOG = log("pomegranate"), POMEGRANATE_LEAVES = leaves("pomegranate");
    public static final RegistryObject<Block> REDWOOD_LOG = log("redwood"), REDWOOD_LEAVES = leaves("redwood");
    public static final RegistryObject<Block> DRAGON_LOG = log("dragon"), DRAGON_LEAVES = leaves("dragon");
    public static final RegistryObject<Block> KANUKA_LOG = log("kanuka"), KANUKA_LEAVES = leaves("kanuka");
    /**
     * These register as "got:oak_log" and "got:oak_leaves", so they sit beside, not in place of,
     * same-named blocks from another namespace.
     */
    public static final RegistryObject<Block> OAK_LOG = log("oak"), OAK_LEAVES = leaves("oak");
    public static final RegistryObject<Block> WEIRWOOD_LOG = log("weirwood"), WEIRWOOD_LEAVES = leaves("weirwood");

    private GOTBlocks() {
    }

    /**
     * Package-private so GOTDecorativeFunctionalBlocks can build on it. Each call starts again
     * from the static m_284310_ factory instead of sharing one stored instance, so a chained call
     * made for one block does not carry over to the next.
     */
    static BlockBehaviour.Properties props() {
        return BlockBehaviour.Properties.m_284310_().m_60913_(1.5F, 6.0F);
    }

    private static RegistryObject<Block> log(String wood) {
        // Logs and leaves call m_60913_ a second time with their own pair, 2.0/2.0 here and
        // 0.2/0.2 for leaves, after the 1.5/6.0 pair that props() already set.
        return register(wood + "_log", () -> new Block(props().m_60913_(2.0F, 2.0F)));
    }

    private static RegistryObject<Block> leaves(String wood) {
        return register(wood + "_leaves", () -> new LeavesBlock(props().m_60913_(0.2F, 0.2F)));
    }

    /**
     * The item supplier calls entry.get() only when item registration runs, by which time the
     * block exists; calling get() here directly would fail because the block registry has not
     * fired yet. The block and its item share one name, so a name used twice clashes in both
     * registries.
     */
    private static <T extends Block> RegistryObject<T> register(String name, Supplier<T> block) {
        RegistryObject<T> entry = BLOCKS.register(name, block);
        GOTItems.ITEMS.register(name, () -> new BlockItem(entry.get(), new Item.Properties()));
        return entry;
    }

    /**
     * Attaches only the block register; the BlockItems queued in GOTItems.ITEMS appear only once
     * that register is also attached to the bus.
     */
    public static void register(IEventBus modBus) {
        BLOCKS.register(modBus);
    }
}
