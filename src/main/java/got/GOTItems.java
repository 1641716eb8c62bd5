package got;

import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class GOTItems {
    static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "got");

    public static final RegistryObject<Item> VALYRIAN_STEEL_INGOT = material("valyrian_steel_ingot");
    public static final RegistryObject<Item> ALLOY_STEEL_INGOT = material("alloy_steel_ingot");
    public static final RegistryObject<Item> BRONZE_INGOT = material("bronze_ingot");
    public static final RegistryObject<Item> SILVER_INGOT = material("silver_ingot");
    public static final RegistryObject<Item> TIN_INGOT = material("tin_ingot");
    public static final RegistryObject<Item> OBSIDIAN_SHARD = material("obsidian_shard");

    public static final RegistryObject<Item> AMBER = material("amber");
    public static final RegistryObject<Item> AMETHYST = material("amethyst");
    public static final RegistryObject<Item> DIAMOND = material("diamond");
    public static final RegistryObject<Item> EMERALD = material("emerald");
    public static final RegistryObject<Item> OPAL = material("opal");
    public static final RegistryObject<Item> RUBY = material("ruby");
    public static final RegistryObject<Item> SAPPHIRE = material("sapphire");
    public static final RegistryObject<Item> TOPAZ = material("topaz");

    public static final RegistryObject<Item> BERRY = material("berry");

    public static final RegistryObject<Item> POISON_BOTTLE = ITEMS.register("poison_bottle", () -> new GOTPoisonBottleItem(new Item.Properties().m_41487_(16)));

    public static final RegistryObject<Item> ALE = ITEMS.register("ale", () -> new GOTDrinkItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> CIDER = ITEMS.register("cider", () -> new GOTDrinkItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> MEAD = ITEMS.register("mead", () -> new GOTDrinkItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> PEBBLE = material("pebble");
    public static final RegistryObject<Item> SEED = ITEMS.register("seed", () -> new GOTSeedItem("berry_bush", new Item.Properties()));

    public static final RegistryObject<Item> POUCH_SMALL = ITEMS.register("pouch_small", () -> new GOTPouchItem(9, new Item.Properties()));
    public static final RegistryObject<Item> POUCH_MEDIUM = ITEMS.register("pouch_medium", () -> new GOTPouchItem(18, new Item.Properties()));
    public static final RegistryObject<Item> POUCH_LARGE = ITEMS.register("pouch_large", () -> new GOTPouchItem(27, new Item.Properties()));

    public static final RegistryObject<Item> COPPER_COIN = ITEMS.register("copper_coin", () -> new GOTCoinItem(new Item.Properties()));
    public static final RegistryObject<Item> SILVER_COIN = ITEMS.register("silver_coin", () -> new GOTCoinItem(new Item.Properties()));
    public static final RegistryObject<Item> GOLD_COIN = ITEMS.register("gold_coin", () -> new GOTCoinItem(new Item.Properties()));

    public static final RegistryObject<Item> BANNER = ITEMS.register("banner", () -> new GOTBannerItem(new Item.Properties().m_41487_(16)));

    /** The empty vessel item of each vessel kind, named after it (got:mug, got:wine_glass, ...). */
    public static final Map<GOTDrinkVessel, RegistryObject<Item>> VESSELS = new EnumMap<>(GOTDrinkVessel.class);

    static {
        for (GOTDrinkVessel vessel : GOTDrinkVessel.values()) {
            VESSELS.put(vessel, ITEMS.register(vessel.name().toLowerCase(Locale.ROOT), () -> new GOTVesselItem(vessel, new Item.Properties())));
        }
    }

    private GOTItems() {
    }

    private static RegistryObject<Item> material(String name) {
        return ITEMS.register(name, () -> new Item(new Item.Properties()));
    }

    public static void register(IEventBus modBus) {
        ITEMS.register(modBus);
    }
}
