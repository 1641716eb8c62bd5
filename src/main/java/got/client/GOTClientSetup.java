package got.client;

import got.AlloyForgeScreen;
import got.FermentationBarrelScreen;
import got.GOTBlockEntities;
import got.GOTMenus;
import got.GOTSmithingScreen;
import got.GOTWeaponRackRenderer;
import got.LegacyVesselLayers;
import got.LegacyVesselModel;
import got.MillstoneScreen;
import got.PlacedDrinkVesselRenderer;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "got", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class GOTClientSetup {
    private GOTClientSetup() {
    }

    @SubscribeEvent
    public static void clientSetup(FMLClientSetupEvent event) {
        event.enqueueWork(() -> {
            MenuScreens.m_96206_(GOTMenus.ALLOY_FORGE.get(), AlloyForgeScreen::new);
            MenuScreens.m_96206_(GOTMenus.FERMENTATION_BARREL.get(), FermentationBarrelScreen::new);
            MenuScreens.m_96206_(GOTMenus.MILLSTONE.get(), MillstoneScreen::new);
            MenuScreens.m_96206_(GOTMenus.SMITHING.get(), GOTSmithingScreen::new);
            MenuScreens.m_96206_(GOTMenus.POUCH.get(), GOTPouchScreen::new);
            MenuScreens.m_96206_(GOTMenus.COIN_EXCHANGE.get(), GOTCoinExchangeScreen::new);
        });
    }

    @SubscribeEvent
    public static void registerLayers(EntityRenderersEvent.RegisterLayerDefinitions event) {
        event.registerLayerDefinition(LegacyVesselLayers.MUG, LegacyVesselModel::mugLayer);
        event.registerLayerDefinition(LegacyVesselLayers.GOBLET, LegacyVesselModel::gobletLayer);
        event.registerLayerDefinition(LegacyVesselLayers.ALE_HORN, LegacyVesselModel::hornLayer);
        event.registerLayerDefinition(LegacyVesselLayers.WINE_GLASS, LegacyVesselModel::wineGlassLayer);
        event.registerLayerDefinition(LegacyVesselLayers.SKULL_CUP, LegacyVesselModel::skullCupLayer);
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerBlockEntityRenderer(GOTBlockEntities.WEAPON_RACK.get(), GOTWeaponRackRenderer::new);
        event.registerBlockEntityRenderer(GOTBlockEntities.PLACED_DRINK_VESSEL.get(), PlacedDrinkVesselRenderer::new);
    }
}
