/*
 * Registers the mod's general items through one deferred register in the got item namespace:
 * materials and gems, drinks, poison, NPC spawners, pouches, coins, banners, drinking vessels,
 * wildlife drops, and squadron, command horn and branding iron items. Field initialisers and the
 * static block run in textual order, so ITEMS must come first and VESSELS must be declared before
 * the block that fills it. Each supplier builds its item only when Forge fires the item registry
 * event on the bus passed to register(modBus), which has to be called during mod setup. material()
 * covers the many items that are a bare Item with default properties.
 */
package got;

import got.npc.GOTArrynNpcSpawnerItem;
import got.npc.GOTBraavosNpcSpawnerItem;
import got.npc.GOTCrownlandsNpcSpawnerItem;
import got.npc.GOTDorneNpcSpawnerItem;
import got.npc.GOTGhiscarNpcSpawnerItem;
import got.npc.GOTIbbenNpcSpawnerItem;
import got.npc.GOTIronbornNpcSpawnerItem;
import got.npc.GOTJogosNhaiNpcSpawnerItem;
import got.npc.GOTLhazarNpcSpawnerItem;
import got.npc.GOTLysNpcSpawnerItem;
import got.npc.GOTNightWatchNpcSpawnerItem;
import got.npc.GOTNorvosNpcSpawnerItem;
import got.npc.GOTPentosNpcSpawnerItem;
import got.npc.GOTQarthNpcSpawnerItem;
import got.npc.GOTQohorNpcSpawnerItem;
import got.npc.GOTReachNpcSpawnerItem;
import got.npc.GOTRiverlandsNpcSpawnerItem;
import got.npc.GOTSothoryosNpcSpawnerItem;
import got.npc.GOTVolantisNpcSpawnerItem;
import got.npc.GOTWesterlandsNpcSpawnerItem;
import got.npc.GOTWhiteWalkerNpcSpawnerItem;
import got.npc.GOTWildlingNpcSpawnerItem;
import got.npc.GOTYiTiNpcSpawnerItem;
import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Shares the got namespace with GOTEquipment's register, so no name here may repeat one used
 * there.
 */
public final class GOTItems {
    /**
     * Package-private rather than private, so other classes in got can add entries to it; any such
     * entries have to be queued before the registry event fires.
     */
    static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "got");

    /**
     * These materials and gems are bare Items made by material(), so they differ only in registry
     * name.
     */
    public static final RegistryObject<Item> VALYRIAN_STEEL_INGOT = material("valyrian_steel_ingot");
    public static final RegistryObject<Item> ALLOY_STEEL_INGOT = material("alloy_steel_ingot");
    public static final RegistryObject<Item> BRONZE_INGOT = material("bronze_ingot");
    public static final RegistryObject<Item> SILVER_INGOT = material("silver_ingot");
    public static final RegistryObject<Item> TIN_INGOT = material("tin_ingot");
    public static final RegistryObject<Item> GRAPE_RED = material("grape_red");
    public static final RegistryObject<Item> GRAPE_WHITE = material("grape_white");
    public static final RegistryObject<Item> OBSIDIAN_SHARD = material("obsidian_shard");

    public static final RegistryObject<Item> AMBER = material("amber");
    public static final RegistryObject<Item> AMETHYST = material("amethyst");
    /**
     * got:diamond and got:emerald live in the got namespace, so they are items separate from the
     * vanilla minecraft:diamond and minecraft:emerald.
     */
    public static final RegistryObject<Item> DIAMOND = material("diamond");
    public static final RegistryObject<Item> EMERALD = material("emerald");
    public static final RegistryObject<Item> OPAL = material("opal");
    public static final RegistryObject<Item> RUBY = material("ruby");
    public static final RegistryObject<Item> SAPPHIRE = material("sapphire");
    public static final RegistryObject<Item> TOPAZ = material("topaz");

    public static final RegistryObject<Item> BERRY = material("berry");

    /**
     * The poison bottle and BANNER both pass m_41487_(16) to their properties, unlike the drinks
     * below, which pass 1.
     */
    public static final RegistryObject<Item> POISON_BOTTLE = ITEMS.register("poison_bottle", () -> new GOTPoisonBottleItem(new Item.Properties().m_41487_(16)));

    /**
     * All three drinks share GOTDrinkItem and identical properties, so which drink a stack holds
     * comes only from the registered item.
     */
    public static final RegistryObject<Item> ALE = ITEMS.register("ale", () -> new GOTDrinkItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> CIDER = ITEMS.register("cider", () -> new GOTDrinkItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> MEAD = ITEMS.register("mead", () -> new GOTDrinkItem(new Item.Properties().m_41487_(1)));

    // NPC spawners: used on a block, each spawns its NPC with the role stored in the item.
    public static final RegistryObject<Item> ARRYN_NPC_SPAWNER = ITEMS.register("arryn_npc_spawner", () -> new GOTArrynNpcSpawnerItem(new Item.Properties()));
    /**
     * Each spawner has its own class in got.npc rather than one shared class with a parameter.
     */
    public static final RegistryObject<Item> BRAAVOS_NPC_SPAWNER = ITEMS.register("braavos_npc_spawner", () -> new GOTBraavosNpcSpawnerItem(new Item.Properties()));
    public static final RegistryObject<Item> CROWNLANDS_NPC_SPAWNER = ITEMS.register("crownlands_npc_spawner", () -> new GOTCrownlandsNpcSpawnerItem(new Item.Properties()));
    public static final RegistryObject<Item> DORNE_NPC_SPAWNER = ITEMS.register("dorne_npc_spawner", () -> new GOTDorneNpcSpawnerItem(new Item.Properties()));
    public static final RegistryObject<Item> GHISCAR_NPC_SPAWNER = ITEMS.register("ghiscar_npc_spawner", () -> new GOTGhiscarNpcSpawnerItem(new Item.Properties()));
    public static final RegistryObject<Item> IBBEN_NPC_SPAWNER = ITEMS.register("ibben_npc_spawner", () -> new GOTIbbenNpcSpawnerItem(new Item.Properties()));
    public static final RegistryObject<Item> IRONBORN_NPC_SPAWNER = ITEMS.register("ironborn_npc_spawner", () -> new GOTIronbornNpcSpawnerItem(new Item.Properties()));
    public static final RegistryObject<Item> JOGOS_NHAI_NPC_SPAWNER = ITEMS.register("jogos_nhai_npc_spawner", () -> new GOTJogosNhaiNpcSpawnerItem(new Item.Properties()));
    public static final RegistryObject<Item> LHAZAR_NPC_SPAWNER = ITEMS.register("lhazar_npc_spawner", () -> new GOTLhazarNpcSpawnerItem(new Item.Properties()));
    public static final RegistryObject<Item> LYS_NPC_SPAWNER = ITEMS.register("lys_npc_spawner", () -> new GOTLysNpcSpawnerItem(new Item.Properties()));
    public static final RegistryObject<Item> NIGHT_WATCH_NPC_SPAWNER = ITEMS.register("night_watch_npc_spawner", () -> new GOTNightWatchNpcSpawnerItem(new Item.Properties()));
    public static final RegistryObject<Item> NORVOS_NPC_SPAWNER = ITEMS.register("norvos_npc_spawner", () -> new GOTNorvosNpcSpawnerItem(new Item.Properties()));
    public static final RegistryObject<Item> PENTOS_NPC_SPAWNER = ITEMS.register("pentos_npc_spawner", () -> new GOTPentosNpcSpawnerItem(new Item.Properties()));
    public static final RegistryObject<Item> QARTH_NPC_SPAWNER = ITEMS.register("qarth_npc_spawner", () -> new GOTQarthNpcSpawnerItem(new Item.Properties()));
    public static final RegistryObject<Item> QOHOR_NPC_SPAWNER = ITEMS.register("qohor_npc_spawner", () -> new GOTQohorNpcSpawnerItem(new Item.Properties()));
    public static final RegistryObject<Item> REACH_NPC_SPAWNER = ITEMS.register("reach_npc_spawner", () -> new GOTReachNpcSpawnerItem(new Item.Properties()));
    public static final RegistryObject<Item> RIVERLANDS_NPC_SPAWNER = ITEMS.register("riverlands_npc_spawner", () -> new GOTRiverlandsNpcSpawnerItem(new Item.Properties()));
    public static final RegistryObject<Item> SOTHORYOS_NPC_SPAWNER = ITEMS.register("sothoryos_npc_spawner", () -> new GOTSothoryosNpcSpawnerItem(new Item.Properties()));
    public static final RegistryObject<Item> VOLANTIS_NPC_SPAWNER = ITEMS.register("volantis_npc_spawner", () -> new GOTVolantisNpcSpawnerItem(new Item.Properties()));
    public static final RegistryObject<Item> WESTERLANDS_NPC_SPAWNER = ITEMS.register("westerlands_npc_spawner", () -> new GOTWesterlandsNpcSpawnerItem(new Item.Properties()));
    public static final RegistryObject<Item> WHITE_WALKER_NPC_SPAWNER = ITEMS.register("white_walker_npc_spawner", () -> new GOTWhiteWalkerNpcSpawnerItem(new Item.Properties()));
    public static final RegistryObject<Item> WILDLING_NPC_SPAWNER = ITEMS.register("wildling_npc_spawner", () -> new GOTWildlingNpcSpawnerItem(new Item.Properties()));
    public static final RegistryObject<Item> YI_TI_NPC_SPAWNER = ITEMS.register("yi_ti_npc_spawner", () -> new GOTYiTiNpcSpawnerItem(new Item.Properties()));
    /**
     * The trophy is a bare Item with default properties.
     */
    public static final RegistryObject<Item> BOUNTY_TROPHY = ITEMS.register("bounty_trophy", () -> new Item(new Item.Properties()));

    public static final RegistryObject<Item> PEBBLE = material("pebble");
    /**
     * The seed item is given the name berry_bush as a plain string; nothing here checks that a
     * block by that name exists.
     */
    public static final RegistryObject<Item> SEED = ITEMS.register("seed", () -> new GOTSeedItem("berry_bush", new Item.Properties()));

    /**
     * The three pouches share GOTPouchItem and differ only by the integer passed in, 9, 18 or 27,
     * rising in steps of 9.
     */
    public static final RegistryObject<Item> POUCH_SMALL = ITEMS.register("pouch_small", () -> new GOTPouchItem(9, new Item.Properties()));
    public static final RegistryObject<Item> POUCH_MEDIUM = ITEMS.register("pouch_medium", () -> new GOTPouchItem(18, new Item.Properties()));
    public static final RegistryObject<Item> POUCH_LARGE = ITEMS.register("pouch_large", () -> new GOTPouchItem(27, new Item.Properties()));

    /**
     * The three coins share GOTCoinItem with default properties and differ only by registry name.
     */
    public static final RegistryObject<Item> COPPER_COIN = ITEMS.register("copper_coin", () -> new GOTCoinItem(new Item.Properties()));
    public static final RegistryObject<Item> SILVER_COIN = ITEMS.register("silver_coin", () -> new GOTCoinItem(new Item.Properties()));
    public static final RegistryObject<Item> GOLD_COIN = ITEMS.register("gold_coin", () -> new GOTCoinItem(new Item.Properties()));

    public static final RegistryObject<Item> BANNER = ITEMS.register("banner", () -> new GOTBannerItem(new Item.Properties().m_41487_(16)));

    /** The empty vessel item of each vessel kind, named after it (got:mug, got:wine_glass, ...). */
    public static final Map<GOTDrinkVessel, RegistryObject<Item>> VESSELS = new EnumMap<>(GOTDrinkVessel.class);

    static {
        for (GOTDrinkVessel vessel : GOTDrinkVessel.values()) {
            // The loop variable is effectively final, so each supplier captures its own constant;
            // adding a constant to the enum adds both an item and a map entry without touching
            // this code.
            VESSELS.put(vessel, ITEMS.register(vessel.name().toLowerCase(Locale.ROOT), () -> new GOTVesselItem(vessel, new Item.Properties())));
        }
    }
    public static final RegistryObject<Item> SQUADRON_ITEM = ITEMS.register("squadron_item", () -> new GOTSquadronItem(new Item.Properties()));
    /**
     * Referenced by its full name, so got.npc.hiring.command needs no import.
     */
    public static final RegistryObject<Item> COMMAND_HORN = ITEMS.register("command_horn", () -> new got.npc.hiring.command.GOTCommandHornItem(new Item.Properties()));
    public static final RegistryObject<Item> BRANDING_IRON = ITEMS.register("branding_iron", () -> new GOTBrandingIronItem(new Item.Properties()));

    // What wildlife drops.
    public static final RegistryObject<Item> FUR = material("fur");
    /**
     * Wildlife drops, the raw and cooked meats included, are all bare material() items, so nothing
     * in this class gives the cooked ones food properties.
     */
    public static final RegistryObject<Item> HORN = material("horn");
    public static final RegistryObject<Item> BEAVER_TAIL = material("beaver_tail");
    public static final RegistryObject<Item> BEAVER_RAW = material("beaver_raw");
    public static final RegistryObject<Item> BEAVER_COOKED = material("beaver_cooked");
    public static final RegistryObject<Item> DEER_RAW = material("deer_raw");
    public static final RegistryObject<Item> DEER_COOKED = material("deer_cooked");
    public static final RegistryObject<Item> LION_RAW = material("lion_raw");
    public static final RegistryObject<Item> LION_COOKED = material("lion_cooked");
    public static final RegistryObject<Item> WALRUS_LARD_RAW = material("walrus_lard_raw");
    public static final RegistryObject<Item> WALRUS_LARD_COOKED = material("walrus_lard_cooked");

    /**
     * Not instantiable; the class only holds static fields.
     */
    private GOTItems() {
    }

    /**
     * Queues a bare Item with default properties under the given name and returns its handle; the
     * supplier makes a new Item each time it runs, and Forge runs it at registration.
     */
    private static RegistryObject<Item> material(String name) {
        return ITEMS.register(name, () -> new Item(new Item.Properties()));
    }

    /**
     * Must be given the mod event bus, where Forge fires registry events; the call also loads this
     * class if nothing has yet, which queues every entry above before the register is attached.
     */
    public static void register(IEventBus modBus) {
        ITEMS.register(modBus);
    }
}
