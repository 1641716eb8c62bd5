/*
 * Declares the mod's block entity types in a Forge deferred register under the "got" namespace.
 * Each type is built from a constructor reference and the block or blocks it may sit in. The block
 * lookups run inside suppliers, so they happen during registration rather than when this class
 * loads. register must be handed the mod event bus, or none of these types is ever created.
 */
package got;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class GOTBlockEntities {
    private static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "got");

    public static final RegistryObject<BlockEntityType<AlloyForgeBlockEntity>> ALLOY_FORGE = BLOCK_ENTITIES.register("alloy_forge",
        () -> BlockEntityType.Builder.m_155273_(AlloyForgeBlockEntity::new, GOTBlocks.ALLOY_FORGE.get()).m_58966_(null));
    public static final RegistryObject<BlockEntityType<FermentationBarrelBlockEntity>> FERMENTATION_BARREL = BLOCK_ENTITIES.register("fermentation_barrel",
        () -> BlockEntityType.Builder.m_155273_(FermentationBarrelBlockEntity::new, GOTBlocks.FERMENTATION_BARREL.get()).m_58966_(null));
    public static final RegistryObject<BlockEntityType<MillstoneBlockEntity>> MILLSTONE = BLOCK_ENTITIES.register("millstone",
        () -> BlockEntityType.Builder.m_155273_(MillstoneBlockEntity::new, GOTBlocks.MILLSTONE.get()).m_58966_(null));
    public static final RegistryObject<BlockEntityType<GOTWeaponRackBlockEntity>> WEAPON_RACK = BLOCK_ENTITIES.register("weapon_rack",
        () -> BlockEntityType.Builder.m_155273_(GOTWeaponRackBlockEntity::new, GOTBlocks.WEAPON_RACK.get()).m_58966_(null));
    public static final RegistryObject<BlockEntityType<PlacedDrinkVesselBlockEntity>> PLACED_DRINK_VESSEL = BLOCK_ENTITIES.register("placed_drink_vessel",
        () -> BlockEntityType.Builder.m_155273_(PlacedDrinkVesselBlockEntity::new, GOTBlocks.PLACED_DRINK_VESSEL.get()).m_58966_(null));
    public static final RegistryObject<BlockEntityType<GOTLegacyDecorBlockEntity>> LEGACY_DECOR = BLOCK_ENTITIES.register("legacy_decor",
        () -> BlockEntityType.Builder.m_155273_(GOTLegacyDecorBlockEntity::new, GOTDecorativeFunctionalBlocks.BEACON.get(), GOTBlocks.RUG.get(), GOTBlocks.UNSMELTERY.get()).m_58966_(null));
    public static final RegistryObject<BlockEntityType<GOTStorageBlockEntity>> STORAGE = BLOCK_ENTITIES.register("storage",
        () -> BlockEntityType.Builder.m_155273_(GOTStorageBlockEntity::new).m_58966_(null));

    private GOTBlockEntities() {
    }

    /**
     * Call once with the mod event bus; the RegistryObject fields above resolve only after the bus
     * has fired block entity registration.
     */
    public static void register(IEventBus modBus) {
        BLOCK_ENTITIES.register(modBus);
    }
}
