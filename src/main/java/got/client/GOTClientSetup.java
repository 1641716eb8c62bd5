/*
 * Registers the mod's client-side pieces on the mod event bus as Forge fires each registration
 * event. These are the alignment key binding, tint handlers for NPC spawner items, screens for the
 * mod's menus, model layer definitions, a cape layer on every player renderer, and renderers for
 * block entities and entities. The ambient renderers are handed the same GOTAmbientLayers
 * locations that registerLayers registers, so those two lists must stay in step. The nested Keys
 * class listens on the game bus instead and polls ALIGNMENT_KEY, the same static mapping
 * registered here, on each client tick.
 */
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
import got.client.ambient.GOTAmbientLayers;
import got.client.ambient.GOTAmbientModel;
import got.client.ambient.GOTAmbientRenderer;
import got.client.cape.GOTCapeLayer;
import got.client.gui.GOTGuiAlignment;
import got.client.mount.GOTZebraLayers;
import got.client.mount.GOTZebraModel;
import got.client.npc.GOTArrynNpcLayers;
import got.client.npc.GOTArrynNpcModel;
import got.client.npc.GOTArrynNpcRenderer;
import got.client.npc.GOTBlizzardRenderer;
import got.client.npc.GOTBraavosNpcLayers;
import got.client.npc.GOTBraavosNpcModel;
import got.client.npc.GOTDorneNpcLayers;
import got.client.npc.GOTDorneNpcModel;
import got.client.npc.GOTDorneNpcRenderer;
import got.client.npc.GOTDragonstoneNpcLayers;
import got.client.npc.GOTDragonstoneNpcModel;
import got.client.npc.GOTDragonstoneNpcRenderer;
import got.client.npc.GOTJaqenHgharRenderer;
import got.client.npc.GOTMossovyNpcLayers;
import got.client.npc.GOTMossovyNpcModel;
import got.client.npc.GOTMossovyNpcRenderer;
import got.client.npc.GOTNorvosNpcLayers;
import got.client.npc.GOTNorvosNpcModel;
import got.client.npc.GOTQarthNpcLayers;
import got.client.npc.GOTQarthNpcModel;
import got.client.npc.GOTReachNpcLayers;
import got.client.npc.GOTReachNpcModel;
import got.client.npc.GOTReachNpcRenderer;
import got.client.npc.GOTRiverlandsNpcLayers;
import got.client.npc.GOTRiverlandsNpcModel;
import got.client.npc.GOTRiverlandsNpcRenderer;
import got.client.npc.GOTStormlandsNpcLayers;
import got.client.npc.GOTStormlandsNpcModel;
import got.client.npc.GOTStormlandsNpcRenderer;
import got.client.npc.GOTSummerIslesNpcRenderer;
import got.client.npc.GOTTyroshNpcLayers;
import got.client.npc.GOTTyroshNpcModel;
import got.client.special.GOTMarshWraithBallRenderer;
import got.client.special.GOTSpecialHumanoidLayers;
import got.client.special.GOTSpecialHumanoidModel;
import got.client.special.GOTStoneManRenderer;
import got.client.special.GOTWraithLayers;
import got.client.special.GOTWraithRenderer;
import got.client.wildlife.GOTScorpionLayers;
import got.client.wildlife.GOTScorpionModel;
import got.client.wildlife.GOTScorpionRenderer;
import got.npc.GOTNpcSpawners;
import got.wildlife.GOTButterflyEntity;
import got.wildlife.GOTScorpionEntity;
import java.util.Locale;
import java.util.function.Function;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.entity.ArrowRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "got", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class GOTClientSetup {
    /** Opens the alignment screen (L). */
    public static final KeyMapping ALIGNMENT_KEY = new KeyMapping("key.got.alignment", 76, "key.categories.got");

    private GOTClientSetup() {
    }

    /**
     * Without this registration the binding never shows in the controls list and never reports a
     * press to Keys.clientTick.
     */
    @SubscribeEvent
    public static void registerKeys(RegisterKeyMappingsEvent event) {
        event.register(ALIGNMENT_KEY);
    }

    @SubscribeEvent
    public static void registerItemColors(RegisterColorHandlersEvent.Item event) {
        // Each spawner in GOTNpcSpawners.ALL contributes its own tint function, adapted by method
        // reference to the colour handler and bound to the item its supplier resolves. The
        // suppliers are resolved here, so the items must already be registered when this event
        // fires; an empty ALL registers nothing.
        GOTNpcSpawners.ALL.forEach(spawner -> event.register(spawner.tint()::applyAsInt, spawner.item().get()));
    }

    /** Reads the mod's keys on the client tick. */
    @Mod.EventBusSubscriber(modid = "got", value = Dist.CLIENT)
    public static final class Keys {
        private Keys() {
        }

        @SubscribeEvent
        public static void clientTick(TickEvent.ClientTickEvent event) {
            // Only the END phase is handled, so this runs once per tick. The loop repeats for as
            // long as the key check keeps returning true, opening a new GOTGuiAlignment each time.
            while (event.phase == TickEvent.Phase.END && ALIGNMENT_KEY.m_90859_()) {
                Minecraft.m_91087_().m_91152_(new GOTGuiAlignment());
            }
        }
    }

    @SubscribeEvent
    public static void clientSetup(FMLClientSetupEvent event) {
        // FMLClientSetupEvent handlers may run in parallel with other mods, so the MenuScreens
        // bindings are queued onto the main thread with enqueueWork rather than done directly.
        event.enqueueWork(() -> {
            // Each menu type, read from its registry object, is paired with the screen constructor
            // the client uses when that menu is opened.
            MenuScreens.m_96206_(GOTMenus.ALLOY_FORGE.get(), AlloyForgeScreen::new);
            MenuScreens.m_96206_(GOTMenus.FERMENTATION_BARREL.get(), FermentationBarrelScreen::new);
            MenuScreens.m_96206_(GOTMenus.MILLSTONE.get(), MillstoneScreen::new);
            MenuScreens.m_96206_(GOTMenus.SMITHING.get(), GOTSmithingScreen::new);
            MenuScreens.m_96206_(GOTMenus.POUCH.get(), GOTPouchScreen::new);
            MenuScreens.m_96206_(GOTMenus.COIN_EXCHANGE.get(), GOTCoinExchangeScreen::new);
            // Warrior and farmer menus share one generic screen class, whose constructor reference
            // is inferred separately for each menu type, so both get the same 176 by 190 layout.
            MenuScreens.m_96206_(GOTMenus.HIRED_WARRIOR_INVENTORY.get(), got.client.gui.hiring.GOTGuiHiredInventory::new);
            MenuScreens.m_96206_(GOTMenus.HIRED_FARMER_INVENTORY.get(), got.client.gui.hiring.GOTGuiHiredInventory::new);
        });
    }

    /**
     * Each call pairs a layer location with a supplier of its LayerDefinition; the suppliers are
     * only invoked later, when the game builds its models, so no geometry is created in this
     * method.
     */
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
        // Factions with a legendary outfit pass an outfit location and so get four layers each:
        // body, outfit, inner armour and outer armour.
        npcLayers(event, GOTArrynNpcLayers.BASE, GOTArrynNpcLayers.OUTFIT, GOTArrynNpcLayers.ARMOR_INNER, GOTArrynNpcLayers.ARMOR_OUTER, GOTArrynNpcModel::bodyLayer, GOTArrynNpcModel::armorLayer);
        npcLayers(event, GOTDorneNpcLayers.BASE, GOTDorneNpcLayers.OUTFIT, GOTDorneNpcLayers.ARMOR_INNER, GOTDorneNpcLayers.ARMOR_OUTER, GOTDorneNpcModel::bodyLayer, GOTDorneNpcModel::armorLayer);
        npcLayers(event, GOTDragonstoneNpcLayers.BASE, GOTDragonstoneNpcLayers.OUTFIT, GOTDragonstoneNpcLayers.ARMOR_INNER, GOTDragonstoneNpcLayers.ARMOR_OUTER, GOTDragonstoneNpcModel::bodyLayer, GOTDragonstoneNpcModel::armorLayer);
        npcLayers(event, GOTReachNpcLayers.BASE, GOTReachNpcLayers.OUTFIT, GOTReachNpcLayers.ARMOR_INNER, GOTReachNpcLayers.ARMOR_OUTER, GOTReachNpcModel::bodyLayer, GOTReachNpcModel::armorLayer);
        npcLayers(event, GOTRiverlandsNpcLayers.BASE, GOTRiverlandsNpcLayers.OUTFIT, GOTRiverlandsNpcLayers.ARMOR_INNER, GOTRiverlandsNpcLayers.ARMOR_OUTER, GOTRiverlandsNpcModel::bodyLayer, GOTRiverlandsNpcModel::armorLayer);
        npcLayers(event, GOTStormlandsNpcLayers.BASE, GOTStormlandsNpcLayers.OUTFIT, GOTStormlandsNpcLayers.ARMOR_INNER, GOTStormlandsNpcLayers.ARMOR_OUTER, GOTStormlandsNpcModel::bodyLayer, GOTStormlandsNpcModel::armorLayer);
        npcLayers(event, GOTQarthNpcLayers.BASE, GOTQarthNpcLayers.OUTFIT, GOTQarthNpcLayers.ARMOR_INNER, GOTQarthNpcLayers.ARMOR_OUTER, GOTQarthNpcModel::bodyLayer, GOTQarthNpcModel::armorLayer);
        npcLayers(event, GOTTyroshNpcLayers.BASE, GOTTyroshNpcLayers.OUTFIT, GOTTyroshNpcLayers.ARMOR_INNER, GOTTyroshNpcLayers.ARMOR_OUTER, GOTTyroshNpcModel::bodyLayer, GOTTyroshNpcModel::armorLayer);
        // Mossovy, Braavos and Norvos pass null for the outfit, so npcLayers registers only their
        // body and two armour layers.
        npcLayers(event, GOTMossovyNpcLayers.BASE, null, GOTMossovyNpcLayers.ARMOR_INNER, GOTMossovyNpcLayers.ARMOR_OUTER, GOTMossovyNpcModel::bodyLayer, GOTMossovyNpcModel::armorLayer);
        npcLayers(event, GOTBraavosNpcLayers.BASE, null, GOTBraavosNpcLayers.ARMOR_INNER, GOTBraavosNpcLayers.ARMOR_OUTER, GOTBraavosNpcModel::bodyLayer, GOTBraavosNpcModel::armorLayer);
        npcLayers(event, GOTNorvosNpcLayers.BASE, null, GOTNorvosNpcLayers.ARMOR_INNER, GOTNorvosNpcLayers.ARMOR_OUTER, GOTNorvosNpcModel::bodyLayer, GOTNorvosNpcModel::armorLayer);
        // These ambient locations are the ones registerRenderers passes to GOTAmbientRenderer,
        // with BIRD serving seagulls, so any location used there needs its entry here.
        event.registerLayerDefinition(GOTAmbientLayers.BIRD, GOTAmbientModel::bird);
        event.registerLayerDefinition(GOTAmbientLayers.BUTTERFLY, GOTAmbientModel::butterfly);
        event.registerLayerDefinition(GOTAmbientLayers.FLAMINGO, GOTAmbientModel::flamingo);
        event.registerLayerDefinition(GOTAmbientLayers.SWAN, GOTAmbientModel::swan);
        event.registerLayerDefinition(GOTAmbientLayers.MIDGES, GOTAmbientModel::midges);
        event.registerLayerDefinition(GOTScorpionLayers.SCORPION, GOTScorpionModel::layer);
        event.registerLayerDefinition(GOTZebraLayers.BASE, GOTZebraModel::layer);
        // The wraith humanoid layer is built inline from HumanoidModel's mesh with the no-growth
        // CubeDeformation and 0.0F, on a 64 by 64 texture.
        event.registerLayerDefinition(GOTWraithLayers.HUMANOID, () -> LayerDefinition.m_171565_(HumanoidModel.m_170681_(CubeDeformation.f_171458_, 0.0F), 64, 64));
        // Stone man and werewolf are two locations bound to the same factory, so they get
        // identical geometry under separate keys.
        event.registerLayerDefinition(GOTSpecialHumanoidLayers.STONE_MAN, GOTSpecialHumanoidModel::layer);
        event.registerLayerDefinition(GOTSpecialHumanoidLayers.WEREWOLF, GOTSpecialHumanoidModel::layer);
    }

    /** An NPC model's layers: the body, the legendary outfit drawn just over it, and the inner and outer armour. */
    private static void npcLayers(EntityRenderersEvent.RegisterLayerDefinitions event, ModelLayerLocation base, ModelLayerLocation outfit,
            ModelLayerLocation armorInner, ModelLayerLocation armorOuter, Function<Float, LayerDefinition> body, Function<Float, LayerDefinition> armor) {
        // One body factory gives both the base (0.0F) and the outfit (0.25F); only the float
        // passed differs, and that difference is what places the outfit just over the body.
        event.registerLayerDefinition(base, () -> body.apply(0.0F));
        // A null outfit skips the outfit layer entirely; base and both armour layers are
        // registered in every case.
        if (outfit != null) {
            event.registerLayerDefinition(outfit, () -> body.apply(0.25F));
        }
        // The armour factory gets 0.5F for inner and 1.0F for outer, both above the outfit's
        // 0.25F, so the values grow in the order body, outfit, inner, outer.
        event.registerLayerDefinition(armorInner, () -> armor.apply(0.5F));
        event.registerLayerDefinition(armorOuter, () -> armor.apply(1.0F));
    }

    @SubscribeEvent
    public static void addLayers(EntityRenderersEvent.AddLayers event) {
        // Runs over every player model name the event lists. A name with no PlayerRenderer is
        // skipped, and each renderer found gets its own GOTCapeLayer built around it.
        for (String skin : event.getSkins()) {
            PlayerRenderer renderer = event.getSkin(skin);
            if (renderer != null) {
                renderer.m_115326_(new GOTCapeLayer(renderer));
            }
        }
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Weapon racks and placed drink vessels are block entities, so they go through the block
        // entity registration rather than the entity one.
        event.registerBlockEntityRenderer(GOTBlockEntities.WEAPON_RACK.get(), GOTWeaponRackRenderer::new);
        event.registerBlockEntityRenderer(GOTBlockEntities.PLACED_DRINK_VESSEL.get(), PlacedDrinkVesselRenderer::new);
        event.registerEntityRenderer(GOTEntities.STANDING_BANNER.get(), GOTStandingBannerRenderer::new);
        event.registerEntityRenderer(GOTEntities.WALL_BANNER.get(), GOTWallBannerRenderer::new);
        // The fire pot, pebble and spear projectiles have no custom renderer and are drawn as
        // thrown items.
        event.registerEntityRenderer(GOTEntities.FIRE_POT_PROJECTILE.get(), ThrownItemRenderer::new);
        event.registerEntityRenderer(GOTEntities.PEBBLE_PROJECTILE.get(), ThrownItemRenderer::new);
        event.registerEntityRenderer(GOTEntities.SPEAR_PROJECTILE.get(), ThrownItemRenderer::new);
        // Darts and legacy arrows use the arrow helper below, each with its own fixed texture.
        event.registerEntityRenderer(GOTEntities.DART.get(), arrow("dart"));
        event.registerEntityRenderer(GOTEntities.LEGACY_ARROW.get(), arrow("legacy_arrow"));
        event.registerEntityRenderer(GOTEntities.ARRYN_NPC.get(), GOTArrynNpcRenderer::new);
        event.registerEntityRenderer(GOTEntities.DORNE_NPC.get(), GOTDorneNpcRenderer::new);
        event.registerEntityRenderer(GOTEntities.DRAGONSTONE_NPC.get(), GOTDragonstoneNpcRenderer::new);
        event.registerEntityRenderer(GOTEntities.REACH_NPC.get(), GOTReachNpcRenderer::new);
        event.registerEntityRenderer(GOTEntities.RIVERLANDS_NPC.get(), GOTRiverlandsNpcRenderer::new);
        event.registerEntityRenderer(GOTEntities.STORMLANDS_NPC.get(), GOTStormlandsNpcRenderer::new);
        event.registerEntityRenderer(GOTEntities.MOSSOVY_NPC.get(), GOTMossovyNpcRenderer::new);
        event.registerEntityRenderer(GOTEntities.SUMMER_ISLES_NPC.get(), GOTSummerIslesNpcRenderer::new);
        event.registerEntityRenderer(GOTEntities.JAQEN_HGHAR.get(), GOTJaqenHgharRenderer::new);
        event.registerEntityRenderer(GOTEntities.BLIZZARD.get(), GOTBlizzardRenderer::new);
        event.registerEntityRenderer(GOTEntities.STONE_MAN.get(), GOTStoneManRenderer::new);
        event.registerEntityRenderer(GOTEntities.MARSH_WRAITH_BALL.get(), GOTMarshWraithBallRenderer::new);
        // Both wraiths share GOTWraithRenderer and differ only in the texture path they pass.
        event.registerEntityRenderer(GOTEntities.BARROW_WRAITH.get(), context -> new GOTWraithRenderer<>(context, "textures/entity/westeros/wraith/barrow_wraith.png", 0.5F));
        event.registerEntityRenderer(GOTEntities.MARSH_WRAITH.get(), context -> new GOTWraithRenderer<>(context, "textures/entity/essos/mossovy/wraith/marshwraith.png", 0.5F));
        // One texture function serves all three scorpion types. It lowercases the species enum
        // name with Locale.ROOT, so a species named RED maps to
        // textures/entity/animal/scorpion/red.png, computed from whichever entity it is given.
        Function<GOTScorpionEntity, String> scorpion = s -> "textures/entity/animal/scorpion/" + s.species().name().toLowerCase(Locale.ROOT) + ".png";
        // The explicit GOTScorpionEntity type argument fixes the renderer's entity type so the one
        // shared function fits each of the three registrations.
        event.<GOTScorpionEntity>registerEntityRenderer(GOTEntities.DESERT_SCORPION.get(), context -> new GOTScorpionRenderer<>(context, 0.8F, 1.0F, scorpion));
        event.<GOTScorpionEntity>registerEntityRenderer(GOTEntities.JUNGLE_SCORPION.get(), context -> new GOTScorpionRenderer<>(context, 0.8F, 1.0F, scorpion));
        event.<GOTScorpionEntity>registerEntityRenderer(GOTEntities.RED_SCORPION.get(), context -> new GOTScorpionRenderer<>(context, 0.8F, 1.0F, scorpion));
        // The butterfly texture joins the lowercased type name and the skin value: a type named
        // JUNGLE with skin 2 gives textures/entity/animal/butterfly/jungle_2.png.
        event.registerEntityRenderer(GOTEntities.BUTTERFLY.get(), context -> new GOTAmbientRenderer<GOTButterflyEntity>(context, GOTAmbientLayers.BUTTERFLY, GOTAmbientModel.Kind.BUTTERFLY, 0.2F,
            b -> "textures/entity/animal/butterfly/" + b.getButterflyType().name().toLowerCase(Locale.ROOT) + "_" + b.getSkin() + ".png"));
        // Midges, swans and seagulls ignore the entity in their texture function and always get
        // one fixed file; seagulls reuse the BIRD layer and model kind.
        event.registerEntityRenderer(GOTEntities.MIDGES.get(), context -> new GOTAmbientRenderer<>(context, GOTAmbientLayers.MIDGES, GOTAmbientModel.Kind.MIDGES, 0.0F, m -> "textures/entity/animal/midges.png"));
        event.registerEntityRenderer(GOTEntities.SWAN.get(), context -> new GOTAmbientRenderer<>(context, GOTAmbientLayers.SWAN, GOTAmbientModel.Kind.SWAN, 0.4F, m -> "textures/entity/animal/swan.png"));
        event.registerEntityRenderer(GOTEntities.SEAGULL.get(), context -> new GOTAmbientRenderer<>(context, GOTAmbientLayers.BIRD, GOTAmbientModel.Kind.BIRD, 0.3F, m -> "textures/entity/animal/bird/seagull.png"));
    }

    /**
     * Builds a provider whose renderers all return one texture: arrow("dart") yields
     * got:textures/entity/dart.png for every dart. The anonymous ArrowRenderer subclass exists
     * only to supply that texture, since the base class leaves the texture lookup to subclasses.
     */
    private static <T extends AbstractArrow> EntityRendererProvider<T> arrow(String name) {
        // Built once outside the lambda, so every renderer this provider creates shares the same
        // ResourceLocation.
        ResourceLocation texture = new ResourceLocation("got", "textures/entity/" + name + ".png");
        return context -> new ArrowRenderer<T>(context) {
            @Override
            public ResourceLocation m_5478_(T entity) {
                return texture;
            }
        };
    }
}
