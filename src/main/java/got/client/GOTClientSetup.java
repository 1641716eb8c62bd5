package got.client;

import got.AlloyForgeScreen;
import got.FermentationBarrelScreen;
import got.GOTBannerLayers;
import got.GOTBlockEntities;
import got.GOTEntities;
import got.GOTFactionShieldItemRenderer;
import got.GOTMenus;
import got.GOTSmithingScreen;
import got.GOTStandingBannerRenderer;
import got.GOTWallBannerRenderer;
import got.GOTWeaponRackRenderer;
import got.LegacyVesselLayers;
import got.LegacyVesselModel;
import got.MillstoneScreen;
import got.PlacedDrinkVesselRenderer;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.entity.ArrowRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.projectile.AbstractArrow;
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
            MenuScreens.m_96206_(GOTMenus.HIRED_WARRIOR_INVENTORY.get(), got.client.gui.hiring.GOTGuiHiredInventory::new);
            MenuScreens.m_96206_(GOTMenus.HIRED_FARMER_INVENTORY.get(), got.client.gui.hiring.GOTGuiHiredInventory::new);
        });
    }

    @SubscribeEvent
    public static void registerLayers(EntityRenderersEvent.RegisterLayerDefinitions event) {
        event.registerLayerDefinition(LegacyVesselLayers.MUG, LegacyVesselModel::mugLayer);
        event.registerLayerDefinition(LegacyVesselLayers.GOBLET, LegacyVesselModel::gobletLayer);
        event.registerLayerDefinition(LegacyVesselLayers.ALE_HORN, LegacyVesselModel::hornLayer);
        event.registerLayerDefinition(LegacyVesselLayers.WINE_GLASS, LegacyVesselModel::wineGlassLayer);
        event.registerLayerDefinition(LegacyVesselLayers.SKULL_CUP, LegacyVesselModel::skullCupLayer);
        event.registerLayerDefinition(GOTBannerLayers.STANDING, GOTBannerLayers::standing);
        event.registerLayerDefinition(GOTBannerLayers.WALL, GOTBannerLayers::wall);
        event.registerLayerDefinition(GOTFactionShieldItemRenderer.LAYER, GOTFactionShieldItemRenderer::layer);
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerBlockEntityRenderer(GOTBlockEntities.WEAPON_RACK.get(), GOTWeaponRackRenderer::new);
        event.registerBlockEntityRenderer(GOTBlockEntities.PLACED_DRINK_VESSEL.get(), PlacedDrinkVesselRenderer::new);
        event.registerEntityRenderer(GOTEntities.STANDING_BANNER.get(), GOTStandingBannerRenderer::new);
        event.registerEntityRenderer(GOTEntities.WALL_BANNER.get(), GOTWallBannerRenderer::new);
        event.registerEntityRenderer(GOTEntities.FIRE_POT_PROJECTILE.get(), ThrownItemRenderer::new);
        event.registerEntityRenderer(GOTEntities.PEBBLE_PROJECTILE.get(), ThrownItemRenderer::new);
        event.registerEntityRenderer(GOTEntities.SPEAR_PROJECTILE.get(), ThrownItemRenderer::new);
        event.registerEntityRenderer(GOTEntities.DART.get(), arrow("dart"));
        event.registerEntityRenderer(GOTEntities.LEGACY_ARROW.get(), arrow("legacy_arrow"));
    }

    private static <T extends AbstractArrow> EntityRendererProvider<T> arrow(String name) {
        ResourceLocation texture = new ResourceLocation("got", "textures/entity/" + name + ".png");
        return context -> new ArrowRenderer<T>(context) {
            @Override
            public ResourceLocation m_5478_(T entity) {
                return texture;
            }
        };
    }
}
