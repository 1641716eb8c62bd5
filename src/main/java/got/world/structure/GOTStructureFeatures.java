/*
 * Declares the mod's world-generation features in a Forge deferred register under the got
 * namespace; register must be given the mod event bus during setup, or no entry is created.
 */
package got.world.structure;

import got.world.structure.modular.GOTWaypointSettlementFeature;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class GOTStructureFeatures {
    private static final DeferredRegister<Feature<?>> FEATURES = DeferredRegister.create(ForgeRegistries.FEATURES, "got");

    /**
     * Registered as got:waypoint_settlements; the holder resolves only after Forge's registry
     * event has run.
     */
    public static final RegistryObject<Feature<NoneFeatureConfiguration>> WAYPOINT_SETTLEMENTS =
        FEATURES.register("waypoint_settlements", GOTWaypointSettlementFeature::new);

    private GOTStructureFeatures() {
    }

    public static void register(IEventBus modBus) {
        FEATURES.register(modBus);
    }
}
