/*
 * Registers the mod's entity types in a Forge deferred register and hands Forge an attribute
 * builder for each living one when it asks for entity attributes. Three helpers feed the fields:
 * entity builds a type from a factory, category and size; mob also records an attribute supplier
 * in ATTRIBUTES; npc fixes the category and size shared by the faction NPCs. The class subscribes
 * to the mod bus, so registerAttributes runs on its own, while register must be called with that
 * bus for the types to exist. No attribute builder is created at class load; each is made only
 * when registerAttributes calls its supplier.
 */
package got;

import got.npc.GOTArrynNpcEntity;
import got.npc.GOTAsshaiNpcEntity;
import got.npc.GOTBlizzardEntity;
import got.npc.GOTBraavosNpcEntity;
import got.npc.GOTCrownlandsNpcEntity;
import got.npc.GOTDorneNpcEntity;
import got.npc.GOTDothrakiNpcEntity;
import got.npc.GOTDragonstoneNpcEntity;
import got.npc.GOTGhiscarNpcEntity;
import got.npc.GOTGoldenCompanyNpcEntity;
import got.npc.GOTIbbenNpcEntity;
import got.npc.GOTIronbornNpcEntity;
import got.npc.GOTJaqenHgharEntity;
import got.npc.GOTJogosNhaiNpcEntity;
import got.npc.GOTLhazarNpcEntity;
import got.npc.GOTLorathNpcEntity;
import got.npc.GOTLysNpcEntity;
import got.npc.GOTMossovyNpcEntity;
import got.npc.GOTMyrNpcEntity;
import got.npc.GOTNightWatchNpcEntity;
import got.npc.GOTNorthNpcEntity;
import got.npc.GOTNorvosNpcEntity;
import got.npc.GOTPentosNpcEntity;
import got.npc.GOTQarthNpcEntity;
import got.npc.GOTQohorNpcEntity;
import got.npc.GOTReachNpcEntity;
import got.npc.GOTRiverlandsNpcEntity;
import got.npc.GOTSothoryosNpcEntity;
import got.npc.GOTStormlandsNpcEntity;
import got.npc.GOTSummerIslesNpcEntity;
import got.npc.GOTThrownAxeEntity;
import got.npc.GOTTyroshNpcEntity;
import got.npc.GOTVolantisNpcEntity;
import got.npc.GOTWesterlandsNpcEntity;
import got.npc.GOTWhiteWalkerNpcEntity;
import got.npc.GOTWildlingNpcEntity;
import got.npc.GOTYiTiNpcEntity;
import got.mount.GOTMountEntity;
import got.mount.GOTZebraEntity;
import got.special.GOTBarrowWraithEntity;
import got.special.GOTGiantEntity;
import got.special.GOTMarshWraithBallEntity;
import got.special.GOTMarshWraithEntity;
import got.special.GOTStoneManEntity;
import got.special.GOTThrownRockEntity;
import got.special.GOTWerewolfEntity;
import got.special.GOTWightGiantEntity;
import got.wildlife.GOTBearEntity;
import got.wildlife.GOTBeaverEntity;
import got.wildlife.GOTBisonEntity;
import got.wildlife.GOTButterflyEntity;
import got.wildlife.GOTLionEntity;
import got.wildlife.GOTLionessEntity;
import got.wildlife.GOTManticoreEntity;
import got.wildlife.GOTMidgesEntity;
import got.wildlife.GOTOryxEntity;
import got.wildlife.GOTRedScorpionEntity;
import got.wildlife.GOTScorpionEntity;
import got.wildlife.GOTSeagullEntity;
import got.wildlife.GOTShadowcatEntity;
import got.wildlife.GOTSwanEntity;
import got.wildlife.GOTWalrusEntity;
import got.wildlife.GOTWhiteOryxEntity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** Entity types. A living entity is added with {@link #mob}, which also registers its attributes. */
@Mod.EventBusSubscriber(modid = "got", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class GOTEntities {
    /**
     * ENTITY_TYPES and ATTRIBUTES come before every field that uses them, because static fields
     * initialize in textual order; with ATTRIBUTES placed below JAQEN_HGHAR, it would still be
     * null when mob tries to put into it.
     */
    private static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "got");
    /**
     * Keyed by the RegistryObject rather than the EntityType, because the type does not exist yet
     * while the fields are being initialized. LinkedHashMap keeps declaration order, so attributes
     * are handed over in the order the fields appear.
     */
    private static final Map<RegistryObject<? extends EntityType<? extends LivingEntity>>, Supplier<AttributeSupplier.Builder>> ATTRIBUTES = new LinkedHashMap<>();

    /**
     * The thrown axe goes through entity, not mob, so it gets no attributes; every projectile and
     * banner below takes the same path.
     */
    public static final RegistryObject<EntityType<GOTThrownAxeEntity>> THROWN_AXE = entity("thrown_axe", GOTThrownAxeEntity::new, MobCategory.MISC, 0.25F, 0.25F);
    /**
     * JAQEN_HGHAR uses mob directly, with the same CREATURE category and 0.6 by 1.8 size that npc
     * would give; BLIZZARD differs from the npc defaults only in being a MONSTER.
     */
    public static final RegistryObject<EntityType<GOTJaqenHgharEntity>> JAQEN_HGHAR = mob("jaqen_hghar", GOTJaqenHgharEntity::new, MobCategory.CREATURE, 0.6F, 1.8F, GOTJaqenHgharEntity::createAttributes);
    public static final RegistryObject<EntityType<GOTBlizzardEntity>> BLIZZARD = mob("blizzard", GOTBlizzardEntity::new, MobCategory.MONSTER, 0.6F, 1.8F, GOTBlizzardEntity::createAttributes);
    /**
     * Every entry from here through YI_TI_NPC goes through npc, so each is a CREATURE of width 0.6
     * and height 1.8; changing those values in npc changes all of them at once.
     */
    public static final RegistryObject<EntityType<GOTArrynNpcEntity>> ARRYN_NPC = npc("arryn_npc", GOTArrynNpcEntity::new, GOTArrynNpcEntity::createAttributes);
    public static final RegistryObject<EntityType<GOTAsshaiNpcEntity>> ASSHAI_NPC = npc("asshai_npc", GOTAsshaiNpcEntity::new, GOTAsshaiNpcEntity::createAttributes);
    public static final RegistryObject<EntityType<GOTBraavosNpcEntity>> BRAAVOS_NPC = npc("braavos_npc", GOTBraavosNpcEntity::new, GOTBraavosNpcEntity::createAttributes);
    public static final RegistryObject<EntityType<GOTCrownlandsNpcEntity>> CROWNLANDS_NPC = npc("crownlands_npc", GOTCrownlandsNpcEntity::new, GOTCrownlandsNpcEntity::createAttributes);
    public static final RegistryObject<EntityType<GOTDorneNpcEntity>> DORNE_NPC = npc("dorne_npc", GOTDorneNpcEntity::new, GOTDorneNpcEntity::createAttributes);
    public static final RegistryObject<EntityType<GOTDothrakiNpcEntity>> DOTHRAKI_NPC = npc("dothraki_npc", GOTDothrakiNpcEntity::new, GOTDothrakiNpcEntity::createAttributes);
    public static final RegistryObject<EntityType<GOTDragonstoneNpcEntity>> DRAGONSTONE_NPC = npc("dragonstone_npc", GOTDragonstoneNpcEntity::new, GOTDragonstoneNpcEntity::createAttributes);
    public static final RegistryObject<EntityType<GOTGhiscarNpcEntity>> GHISCAR_NPC = npc("ghiscar_npc", GOTGhiscarNpcEntity::new, GOTGhiscarNpcEntity::createAttributes);
    public static final RegistryObject<EntityType<GOTGoldenCompanyNpcEntity>> GOLDEN_COMPANY_NPC = npc("golden_company_npc", GOTGoldenCompanyNpcEntity::new, GOTGoldenCompanyNpcEntity::createAttributes);
    public static final RegistryObject<EntityType<GOTIbbenNpcEntity>> IBBEN_NPC = npc("ibben_npc", GOTIbbenNpcEntity::new, GOTIbbenNpcEntity::createAttributes);
    public static final RegistryObject<EntityType<GOTIronbornNpcEntity>> IRONBORN_NPC = npc("ironborn_npc", GOTIronbornNpcEntity::new, GOTIronbornNpcEntity::createAttributes);
    public static final RegistryObject<EntityType<GOTJogosNhaiNpcEntity>> JOGOS_NHAI_NPC = npc("jogos_nhai_npc", GOTJogosNhaiNpcEntity::new, GOTJogosNhaiNpcEntity::createAttributes);
    public static final RegistryObject<EntityType<GOTLhazarNpcEntity>> LHAZAR_NPC = npc("lhazar_npc", GOTLhazarNpcEntity::new, GOTLhazarNpcEntity::createAttributes);
    public static final RegistryObject<EntityType<GOTLorathNpcEntity>> LORATH_NPC = npc("lorath_npc", GOTLorathNpcEntity::new, GOTLorathNpcEntity::createAttributes);
    public static final RegistryObject<EntityType<GOTLysNpcEntity>> LYS_NPC = npc("lys_npc", GOTLysNpcEntity::new, GOTLysNpcEntity::createAttributes);
    public static final RegistryObject<EntityType<GOTMossovyNpcEntity>> MOSSOVY_NPC = npc("mossovy_npc", GOTMossovyNpcEntity::new, GOTMossovyNpcEntity::createAttributes);
    public static final RegistryObject<EntityType<GOTMyrNpcEntity>> MYR_NPC = npc("myr_npc", GOTMyrNpcEntity::new, GOTMyrNpcEntity::createAttributes);
    public static final RegistryObject<EntityType<GOTNightWatchNpcEntity>> NIGHT_WATCH_NPC = npc("night_watch_npc", GOTNightWatchNpcEntity::new, GOTNightWatchNpcEntity::createAttributes);
    public static final RegistryObject<EntityType<GOTNorthNpcEntity>> NORTH_NPC = npc("north_npc", GOTNorthNpcEntity::new, GOTNorthNpcEntity::createAttributes);
    public static final RegistryObject<EntityType<GOTNorvosNpcEntity>> NORVOS_NPC = npc("norvos_npc", GOTNorvosNpcEntity::new, GOTNorvosNpcEntity::createAttributes);
    public static final RegistryObject<EntityType<GOTPentosNpcEntity>> PENTOS_NPC = npc("pentos_npc", GOTPentosNpcEntity::new, GOTPentosNpcEntity::createAttributes);
    public static final RegistryObject<EntityType<GOTQarthNpcEntity>> QARTH_NPC = npc("qarth_npc", GOTQarthNpcEntity::new, GOTQarthNpcEntity::createAttributes);
    public static final RegistryObject<EntityType<GOTQohorNpcEntity>> QOHOR_NPC = npc("qohor_npc", GOTQohorNpcEntity::new, GOTQohorNpcEntity::createAttributes);
    public static final RegistryObject<EntityType<GOTReachNpcEntity>> REACH_NPC = npc("reach_npc", GOTReachNpcEntity::new, GOTReachNpcEntity::createAttributes);
    public static final RegistryObject<EntityType<GOTRiverlandsNpcEntity>> RIVERLANDS_NPC = npc("riverlands_npc", GOTRiverlandsNpcEntity::new, GOTRiverlandsNpcEntity::createAttributes);
    public static final RegistryObject<EntityType<GOTSothoryosNpcEntity>> SOTHORYOS_NPC = npc("sothoryos_npc", GOTSothoryosNpcEntity::new, GOTSothoryosNpcEntity::createAttributes);
    public static final RegistryObject<EntityType<GOTStormlandsNpcEntity>> STORMLANDS_NPC = npc("stormlands_npc", GOTStormlandsNpcEntity::new, GOTStormlandsNpcEntity::createAttributes);
    public static final RegistryObject<EntityType<GOTSummerIslesNpcEntity>> SUMMER_ISLES_NPC = npc("summer_isles_npc", GOTSummerIslesNpcEntity::new, GOTSummerIslesNpcEntity::createAttributes);
    public static final RegistryObject<EntityType<GOTTyroshNpcEntity>> TYROSH_NPC = npc("tyrosh_npc", GOTTyroshNpcEntity::new, GOTTyroshNpcEntity::createAttributes);
    public static final RegistryObject<EntityType<GOTVolantisNpcEntity>> VOLANTIS_NPC = npc("volantis_npc", GOTVolantisNpcEntity::new, GOTVolantisNpcEntity::createAttributes);
    public static final RegistryObject<EntityType<GOTWesterlandsNpcEntity>> WESTERLANDS_NPC = npc("westerlands_npc", GOTWesterlandsNpcEntity::new, GOTWesterlandsNpcEntity::createAttributes);
    public static final RegistryObject<EntityType<GOTWhiteWalkerNpcEntity>> WHITE_WALKER_NPC = npc("white_walker_npc", GOTWhiteWalkerNpcEntity::new, GOTWhiteWalkerNpcEntity::createAttributes);
    public static final RegistryObject<EntityType<GOTWildlingNpcEntity>> WILDLING_NPC = npc("wildling_npc", GOTWildlingNpcEntity::new, GOTWildlingNpcEntity::createAttributes);
    public static final RegistryObject<EntityType<GOTYiTiNpcEntity>> YI_TI_NPC = npc("yi_ti_npc", GOTYiTiNpcEntity::new, GOTYiTiNpcEntity::createAttributes);
    /**
     * The fire pot and pebble share the thrown axe's 0.25 by 0.25 box, while the spear, dart and
     * legacy arrow use 0.5 by 0.5.
     */
    public static final RegistryObject<EntityType<GOTFirePotEntity>> FIRE_POT_PROJECTILE = entity("fire_pot_projectile", GOTFirePotEntity::new, MobCategory.MISC, 0.25F, 0.25F);
    public static final RegistryObject<EntityType<GOTPebbleEntity>> PEBBLE_PROJECTILE = entity("pebble_projectile", GOTPebbleEntity::new, MobCategory.MISC, 0.25F, 0.25F);
    public static final RegistryObject<EntityType<GOTLegacySpearEntity>> SPEAR_PROJECTILE = entity("spear_projectile", GOTLegacySpearEntity::new, MobCategory.MISC, 0.5F, 0.5F);
    public static final RegistryObject<EntityType<GOTDartEntity>> DART = entity("dart", GOTDartEntity::new, MobCategory.MISC, 0.5F, 0.5F);
    public static final RegistryObject<EntityType<GOTLegacyArrowEntity>> LEGACY_ARROW = entity("legacy_arrow", GOTLegacyArrowEntity::new, MobCategory.MISC, 0.5F, 0.5F);
    /**
     * Horse and zebra share one size and category but keep separate types and attribute suppliers,
     * so either can change without affecting the other.
     */
    public static final RegistryObject<EntityType<GOTMountEntity>> GOT_HORSE = mob("horse", GOTMountEntity::new, MobCategory.CREATURE, 1.3964844F, 1.6F, GOTMountEntity::createAttributes);
    public static final RegistryObject<EntityType<GOTZebraEntity>> ZEBRA = mob("zebra", GOTZebraEntity::new, MobCategory.CREATURE, 1.3964844F, 1.6F, GOTZebraEntity::createAttributes);
    /**
     * Banners are tall, 2.5 high on a 0.5 base, yet take no attributes because they are registered
     * with entity.
     */
    public static final RegistryObject<EntityType<GOTStandingBannerEntity>> STANDING_BANNER = entity("standing_banner", GOTStandingBannerEntity::new, MobCategory.MISC, 0.5F, 2.5F);
    public static final RegistryObject<EntityType<GOTWallBannerEntity>> WALL_BANNER = entity("wall_banner", GOTWallBannerEntity::new, MobCategory.MISC, 0.5F, 2.5F);

    // Special mobs and their missiles.
    public static final RegistryObject<EntityType<GOTThrownRockEntity>> THROWN_ROCK = entity("thrown_rock", GOTThrownRockEntity::new, MobCategory.MISC, 0.5F, 0.5F);
    /**
     * The marsh wraith ball, like the thrown rock, is a missile with no attributes; the wraiths,
     * giants and the rest below are monsters with builders of their own.
     */
    public static final RegistryObject<EntityType<GOTMarshWraithBallEntity>> MARSH_WRAITH_BALL = entity("marsh_wraith_ball", GOTMarshWraithBallEntity::new, MobCategory.MISC, 0.5F, 0.5F);
    public static final RegistryObject<EntityType<GOTBarrowWraithEntity>> BARROW_WRAITH = mob("barrow_wraith", GOTBarrowWraithEntity::new, MobCategory.MONSTER, 0.6F, 1.95F, GOTBarrowWraithEntity::createAttributes);
    /**
     * The attribute suppliers need not be named createAttributes. giantAttributes,
     * createWightAttributes and the others only have to fit Supplier<AttributeSupplier.Builder>,
     * since mob stores the method reference without calling it.
     */
    public static final RegistryObject<EntityType<GOTGiantEntity>> GIANT = mob("giant", GOTGiantEntity::new, MobCategory.MONSTER, 1.5F, 4.0F, GOTGiantEntity::giantAttributes);
    /**
     * The giant and the wight giant share the 1.5 by 4.0 box, the tallest of any type in this
     * class.
     */
    public static final RegistryObject<EntityType<GOTWightGiantEntity>> WIGHT_GIANT = mob("wight_giant", GOTWightGiantEntity::new, MobCategory.MONSTER, 1.5F, 4.0F, GOTWightGiantEntity::createWightAttributes);
    public static final RegistryObject<EntityType<GOTMarshWraithEntity>> MARSH_WRAITH = mob("marsh_wraith", GOTMarshWraithEntity::new, MobCategory.MONSTER, 0.6F, 1.95F, GOTMarshWraithEntity::createAttributes);
    public static final RegistryObject<EntityType<GOTStoneManEntity>> STONE_MAN = mob("stone_man", GOTStoneManEntity::new, MobCategory.MONSTER, 0.6F, 1.95F, GOTStoneManEntity::createAttributes);
    public static final RegistryObject<EntityType<GOTWerewolfEntity>> WEREWOLF = mob("werewolf", GOTWerewolfEntity::new, MobCategory.MONSTER, 0.8F, 2.2F, GOTWerewolfEntity::createAttributes);

    // Wildlife.
    public static final RegistryObject<EntityType<GOTBearEntity>> BEAR = mob("bear", GOTBearEntity::new, MobCategory.CREATURE, 1.4F, 1.4F, GOTBearEntity::createAttributes);
    /**
     * Bison, seagull, butterfly and midges pass inherited static methods (m_28307_, m_29438_,
     * m_27455_) as their suppliers, and these are stored and called the same way as the others.
     */
    public static final RegistryObject<EntityType<GOTBisonEntity>> BISON = mob("bison", GOTBisonEntity::new, MobCategory.CREATURE, 1.5F, 1.7F, GOTBisonEntity::m_28307_);
    public static final RegistryObject<EntityType<GOTBeaverEntity>> BEAVER = mob("beaver", GOTBeaverEntity::new, MobCategory.CREATURE, 0.7F, 0.6F, GOTBeaverEntity::createAttributes);
    public static final RegistryObject<EntityType<GOTOryxEntity>> ORYX = mob("oryx", GOTOryxEntity::new, MobCategory.CREATURE, 0.9F, 1.4F, GOTOryxEntity::createAttributes);
    public static final RegistryObject<EntityType<GOTWhiteOryxEntity>> WHITE_ORYX = mob("white_oryx", GOTWhiteOryxEntity::new, MobCategory.CREATURE, 0.9F, 1.4F, GOTWhiteOryxEntity::createWhiteAttributes);
    public static final RegistryObject<EntityType<GOTShadowcatEntity>> SHADOWCAT = mob("shadowcat", GOTShadowcatEntity::new, MobCategory.CREATURE, 1.0F, 1.0F, GOTShadowcatEntity::createAttributes);
    public static final RegistryObject<EntityType<GOTWalrusEntity>> WALRUS = mob("walrus", GOTWalrusEntity::new, MobCategory.CREATURE, 1.5F, 1.0F, GOTWalrusEntity::createAttributes);
    public static final RegistryObject<EntityType<GOTLionEntity>> LION = mob("lion", GOTLionEntity::new, MobCategory.CREATURE, 1.2F, 1.2F, GOTLionEntity::createAttributes);
    public static final RegistryObject<EntityType<GOTLionessEntity>> LIONESS = mob("lioness", GOTLionessEntity::new, MobCategory.CREATURE, 1.2F, 1.2F, GOTLionessEntity::createAttributes);
    public static final RegistryObject<EntityType<GOTManticoreEntity>> MANTICORE = mob("manticore", GOTManticoreEntity::new, MobCategory.MONSTER, 1.0F, 0.6F, GOTManticoreEntity::createAttributes);
    /**
     * Desert and jungle scorpions share GOTScorpionEntity and its attributes; a lambda passes the
     * Species to the constructor, so only the registry name and that argument separate the two
     * types.
     */
    public static final RegistryObject<EntityType<GOTScorpionEntity>> DESERT_SCORPION = mob("desert_scorpion", (type, level) -> new GOTScorpionEntity(type, level, GOTScorpionEntity.Species.DESERT), MobCategory.MONSTER, 1.2F, 0.7F, GOTScorpionEntity::createAttributes);
    public static final RegistryObject<EntityType<GOTScorpionEntity>> JUNGLE_SCORPION = mob("jungle_scorpion", (type, level) -> new GOTScorpionEntity(type, level, GOTScorpionEntity.Species.JUNGLE), MobCategory.MONSTER, 1.2F, 0.7F, GOTScorpionEntity::createAttributes);
    /**
     * The red scorpion has its own subclass and uses createRedAttributes, unlike the two species
     * above.
     */
    public static final RegistryObject<EntityType<GOTRedScorpionEntity>> RED_SCORPION = mob("red_scorpion", GOTRedScorpionEntity::new, MobCategory.MONSTER, 1.2F, 0.7F, GOTRedScorpionEntity::createRedAttributes);
    public static final RegistryObject<EntityType<GOTSwanEntity>> SWAN = mob("swan", GOTSwanEntity::new, MobCategory.CREATURE, 0.6F, 0.9F, GOTSwanEntity::createAttributes);
    public static final RegistryObject<EntityType<GOTSeagullEntity>> SEAGULL = mob("seagull", GOTSeagullEntity::new, MobCategory.CREATURE, 0.5F, 0.9F, GOTSeagullEntity::m_29438_);
    /**
     * Butterfly and midges are the only AMBIENT types; every other living entry here is CREATURE
     * or MONSTER.
     */
    public static final RegistryObject<EntityType<GOTButterflyEntity>> BUTTERFLY = mob("butterfly", GOTButterflyEntity::new, MobCategory.AMBIENT, 0.5F, 0.5F, GOTButterflyEntity::m_29438_);
    public static final RegistryObject<EntityType<GOTMidgesEntity>> MIDGES = mob("midges", GOTMidgesEntity::new, MobCategory.AMBIENT, 0.5F, 0.5F, GOTMidgesEntity::m_27455_);

    private GOTEntities() {
    }

    private static <T extends Entity> RegistryObject<EntityType<T>> entity(String name, EntityType.EntityFactory<T> factory, MobCategory category, float width, float height) {
        // The string passed to the last builder call is "got:" + name, so "bear" gives "got:bear",
        // the same id the register uses; the builder itself runs only when the register fires.
        return ENTITY_TYPES.register(name, () -> EntityType.Builder.m_20704_(factory, category).m_20699_(width, height).m_20712_("got:" + name));
    }

    private static <T extends LivingEntity> RegistryObject<EntityType<T>> mob(String name, EntityType.EntityFactory<T> factory, MobCategory category, float width, float height, Supplier<AttributeSupplier.Builder> attributes) {
        // The attributes are tied to the RegistryObject returned by entity, so registerAttributes
        // can resolve the real type later with get().
        RegistryObject<EntityType<T>> type = entity(name, factory, category, width, height);
        ATTRIBUTES.put(type, attributes);
        return type;
    }

    private static <T extends LivingEntity> RegistryObject<EntityType<T>> npc(String name, EntityType.EntityFactory<T> factory, Supplier<AttributeSupplier.Builder> attributes) {
        // Fixes CREATURE and 0.6 by 1.8 for every faction NPC; only the name, factory and
        // attribute supplier vary.
        return mob(name, factory, MobCategory.CREATURE, 0.6F, 1.8F, attributes);
    }

    public static void register(IEventBus modBus) {
        // Must be called with the mod event bus; without it no type is registered, and the
        // RegistryObject keys in ATTRIBUTES have nothing to resolve to.
        ENTITY_TYPES.register(modBus);
    }

    @SubscribeEvent
    public static void registerAttributes(EntityAttributeCreationEvent event) {
        // Forge fires this event after entity types are registered, so type.get() resolves here.
        // Each supplier is called for the first time at this point, and its builder goes through
        // m_22265_ before being put into the event, in the order of ATTRIBUTES.
        ATTRIBUTES.forEach((type, attributes) -> event.put(type.get(), attributes.get().m_22265_()));
    }
}
