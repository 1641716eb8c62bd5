package got;

import java.util.function.Supplier;

import got.construction.ConnectedPillarBlock;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class GOTBlocks {
    private static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "got");

    public static final RegistryObject<AlloyForgeBlock> ALLOY_FORGE = register("alloy_forge", () -> new AlloyForgeBlock(props()));
    public static final RegistryObject<FermentationBarrelBlock> FERMENTATION_BARREL = register("fermentation_barrel", () -> new FermentationBarrelBlock(props()));
    public static final RegistryObject<MillstoneBlock> MILLSTONE = register("millstone", () -> new MillstoneBlock(props()));
    public static final RegistryObject<GOTUnsmelteryBlock> UNSMELTERY = register("unsmeltery", () -> new GOTUnsmelteryBlock(props()));
    public static final RegistryObject<GOTWeaponRackBlock> WEAPON_RACK = register("weapon_rack", () -> new GOTWeaponRackBlock(props()));
    public static final RegistryObject<PlacedDrinkVesselBlock> PLACED_DRINK_VESSEL = register("placed_drink_vessel", () -> new PlacedDrinkVesselBlock(props()));
    public static final RegistryObject<GOTConnectedGateBlock> CONNECTED_GATE = register("connected_gate",
        () -> new GOTConnectedGateBlock(props(), () -> SoundEvents.f_11861_, () -> SoundEvents.f_11860_));
    public static final RegistryObject<ConnectedPillarBlock> CONNECTED_PILLAR = register("connected_pillar", () -> new ConnectedPillarBlock(props()));
    public static final RegistryObject<UtilityFacingBlock> UTILITY_FACING = register("utility_facing", () -> new UtilityFacingBlock(props()));
    public static final RegistryObject<GOTDoubleTorchBlock> DOUBLE_TORCH = register("double_torch", () -> new GOTDoubleTorchBlock(props().m_60910_()));
    public static final RegistryObject<GOTRugBlock> RUG = register("rug", () -> new GOTRugBlock(props()));
    public static final RegistryObject<GOTTreasurePileBlock> TREASURE_PILE = register("treasure_pile", () -> new GOTTreasurePileBlock(props()));
    public static final RegistryObject<GOTStalactiteBlock> STALACTITE = register("stalactite", () -> new GOTStalactiteBlock(props()));
    public static final RegistryObject<GOTHangingFruitBlock> HANGING_FRUIT = register("hanging_fruit", () -> new GOTHangingFruitBlock(props().m_60910_()));
    public static final RegistryObject<GOTBerryBushBlock> BERRY_BUSH = register("berry_bush", () -> new GOTBerryBushBlock(props().m_60910_(), GOTItems.BERRY));
    public static final RegistryObject<GOTTermiteMoundBlock> TERMITE_MOUND = register("termite_mound", () -> new GOTTermiteMoundBlock(false, props()));
    public static final RegistryObject<GOTTermiteMoundBlock> INFESTED_TERMITE_MOUND = register("infested_termite_mound", () -> new GOTTermiteMoundBlock(true, props()));
    public static final RegistryObject<GOTWasteBlock> WASTE = register("waste", () -> new GOTWasteBlock(props().m_60910_()));

    private GOTBlocks() {
    }

    static BlockBehaviour.Properties props() {
        return BlockBehaviour.Properties.m_284310_().m_60913_(1.5F, 6.0F);
    }

    private static <T extends Block> RegistryObject<T> register(String name, Supplier<T> block) {
        RegistryObject<T> entry = BLOCKS.register(name, block);
        GOTItems.ITEMS.register(name, () -> new BlockItem(entry.get(), new Item.Properties()));
        return entry;
    }

    public static void register(IEventBus modBus) {
        BLOCKS.register(modBus);
    }
}
