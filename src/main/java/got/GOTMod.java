/*
 * Serves as the entry point that the mod loader constructs once. The constructor fetches the mod
 * event bus, attaches each content register to it in turn, then sets up networking and logs a
 * line.
 */
package got;

import got.network.GOTNetwork;
import got.world.GOTDimensions;
import got.world.structure.GOTStructureFeatures;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod("got")
public final class GOTMod {
    public static final Logger LOGGER = LoggerFactory.getLogger(GOTMod.class);

    public GOTMod() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        // All of these run during construction, before the loader fires registry events; a
        // register attached later would miss them.
        GOTBlocks.register(modBus);
        GOTDecorativeFunctionalBlocks.register(modBus);
        GOTItems.register(modBus);
        GOTEquipment.register(modBus);
        GOTEntities.register(modBus);
        GOTBlockEntities.register(modBus);
        GOTMenus.register(modBus);
        GOTRecipes.register(modBus);
        GOTEffects.register(modBus);
        GOTStructureFeatures.register(modBus);
        GOTDimensions.register(modBus);
        GOTNetwork.register();
        LOGGER.info("Game of Thrones mod loaded");
    }
}
