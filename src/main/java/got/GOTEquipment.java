/*
 * Declares the mod's weapons, armour, ammunition and keepsake items as deferred registrations in
 * the got item namespace. Each public field holds a RegistryObject whose supplier builds its item
 * only when Forge fires the item registry event on the bus given to register(modBus). Static
 * initialisers run top to bottom, so EQUIPMENT has to be created before any field or
 * legendarySword call uses it. Calling register first loads the class, which queues every entry,
 * and then hands the queue to the bus. That call has to happen before the registry event, or get()
 * on these fields has nothing to return.
 */
package got;

import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Names here share the got namespace with GOTItems, so each must differ from every name registered
 * there.
 */
public final class GOTEquipment {
    /**
     * Private, so entries can be added only from this class, and it must stay the first static
     * field because every initialiser below calls it.
     */
    private static final DeferredRegister<Item> EQUIPMENT = DeferredRegister.create(ForgeRegistries.ITEMS, "got");

    /**
     * A plain Item with default properties, so it has no behaviour beyond what Item gives.
     */
    public static final RegistryObject<Item> TERMITE = EQUIPMENT.register("termite", () -> new Item(new Item.Properties()));
    /**
     * The iron-tier dagger; PETYR_BAELISH_DAGGER below builds the same class on the diamond tier.
     */
    public static final RegistryObject<Item> LEGACY_DAGGER = EQUIPMENT.register("legacy_dagger", () -> new GOTLegacyDaggerItem(Tiers.IRON, new Item.Properties()));
    public static final RegistryObject<Item> POISONED_DAGGER = EQUIPMENT.register("poisoned_dagger", () -> new GOTPoisonedDaggerItem(Tiers.IRON, new Item.Properties()));
    public static final RegistryObject<Item> LEGACY_PIKE = EQUIPMENT.register("legacy_pike", () -> new GOTLegacyPikeItem(Tiers.IRON, new Item.Properties()));

    // Legendary NPCs' weapons and keepsakes, and the NPC throwing axe (named by id in got.npc).
    public static final RegistryObject<Item> PETYR_BAELISH_DAGGER = EQUIPMENT.register("petyr_baelish_dagger", () -> new GOTLegacyDaggerItem(Tiers.DIAMOND, new Item.Properties()));
    /**
     * Vanilla AxeItem adds the tier's bonus to the damage argument: iron's 2 plus 5 gives a
     * modifier of 7, shown as 8 with the player's base 1, and -3.0 on the base speed of 4 leaves 1
     * attack per second.
     */
    public static final RegistryObject<Item> IRON_THROWING_AXE = EQUIPMENT.register("iron_throwing_axe", () -> new AxeItem(Tiers.IRON, 5.0F, -3.0F, new Item.Properties()));
    /**
     * Same arithmetic on diamond: 6 plus diamond's bonus of 3 is 9, shown as 10, at the same speed
     * of 1 attack per second.
     */
    public static final RegistryObject<Item> ARDRIAN_CELTIGAR_AXE = EQUIPMENT.register("ardrian_celtigar_axe", () -> new AxeItem(Tiers.DIAMOND, 6.0F, -3.0F, new Item.Properties()));
    /**
     * An unmodified vanilla crossbow; only its registry name sets it apart from the vanilla one.
     */
    public static final RegistryObject<Item> JOFFREY_BARATHEON_CROSSBOW = EQUIPMENT.register("joffrey_baratheon_crossbow", () -> new CrossbowItem(new Item.Properties()));
    /**
     * Every named sword below goes through legendarySword, so they share one tier, damage and
     * speed and differ only in registry name.
     */
    public static final RegistryObject<Item> BANE = legendarySword("bane");
    public static final RegistryObject<Item> CUTWAVE = legendarySword("cutwave");
    public static final RegistryObject<Item> DARKSTAR = legendarySword("darkstar");
    public static final RegistryObject<Item> DAWN = legendarySword("dawn");
    public static final RegistryObject<Item> HEARTSBANE = legendarySword("heartsbane");
    public static final RegistryObject<Item> HONOR = legendarySword("honor");
    public static final RegistryObject<Item> INDOMITABLE = legendarySword("indomitable");
    public static final RegistryObject<Item> JUST_MAID = legendarySword("just_maid");
    public static final RegistryObject<Item> LADY_FORLORN = legendarySword("lady_forlorn");
    public static final RegistryObject<Item> LAMENTATION = legendarySword("lamentation");
    public static final RegistryObject<Item> LIGHTBRINGER = legendarySword("lightbringer");
    public static final RegistryObject<Item> LONGCLAW = legendarySword("longclaw");
    public static final RegistryObject<Item> NEEDLE = legendarySword("needle");
    public static final RegistryObject<Item> NIGHT_KING_SWORD = legendarySword("night_king_sword");
    public static final RegistryObject<Item> NIGHTFALL = legendarySword("nightfall");
    public static final RegistryObject<Item> OATHKEEPER = legendarySword("oathkeeper");
    public static final RegistryObject<Item> ORPHAN_MAKER = legendarySword("orphan_maker");
    public static final RegistryObject<Item> PRUNER = legendarySword("pruner");
    public static final RegistryObject<Item> RED_RAIN = legendarySword("red_rain");
    public static final RegistryObject<Item> REMINDER = legendarySword("reminder");
    public static final RegistryObject<Item> SANDOR_CLEGANE_SWORD = legendarySword("sandor_clegane_sword");
    public static final RegistryObject<Item> SUNSPEAR = legendarySword("sunspear");
    public static final RegistryObject<Item> TIDEWINGS = legendarySword("tidewings");
    public static final RegistryObject<Item> TRUTH = legendarySword("truth");
    public static final RegistryObject<Item> VALYRIAN_SWORD = legendarySword("valyrian_sword");
    public static final RegistryObject<Item> VIGILANCE = legendarySword("vigilance");
    public static final RegistryObject<Item> WIDOW_WAIL = legendarySword("widow_wail");
    public static final RegistryObject<Item> FIN = legendarySword("fin");
    /**
     * This keepsake and the three below are plain Items with no behaviour of their own.
     */
    public static final RegistryObject<Item> BLOOD_OF_TRUE_KINGS = EQUIPMENT.register("blood_of_true_kings", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> PETYR_BAELISH_BROOCH = EQUIPMENT.register("petyr_baelish_brooch", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> TYRION_LANNISTER_BROOCH = EQUIPMENT.register("tyrion_lannister_brooch", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> ICE_SHARD = EQUIPMENT.register("ice_shard", () -> new Item(new Item.Properties()));
    /**
     * Each armour piece looks the material up by the same key inside its own supplier, so the
     * lookup runs at registration time, not when this class loads; the four pieces differ only in
     * ArmorItem.Type.
     */
    public static final RegistryObject<Item> VALYRIAN_CHAINMAIL_HELMET = EQUIPMENT.register("valyrian_chainmail_helmet", () -> new ArmorItem(GOTArmorMaterials.of("valyrian_chainmail"), ArmorItem.Type.HELMET, new Item.Properties()));
    public static final RegistryObject<Item> VALYRIAN_CHAINMAIL_CHESTPLATE = EQUIPMENT.register("valyrian_chainmail_chestplate", () -> new ArmorItem(GOTArmorMaterials.of("valyrian_chainmail"), ArmorItem.Type.CHESTPLATE, new Item.Properties()));
    public static final RegistryObject<Item> VALYRIAN_CHAINMAIL_LEGGINGS = EQUIPMENT.register("valyrian_chainmail_leggings", () -> new ArmorItem(GOTArmorMaterials.of("valyrian_chainmail"), ArmorItem.Type.LEGGINGS, new Item.Properties()));
    public static final RegistryObject<Item> VALYRIAN_CHAINMAIL_BOOTS = EQUIPMENT.register("valyrian_chainmail_boots", () -> new ArmorItem(GOTArmorMaterials.of("valyrian_chainmail"), ArmorItem.Type.BOOTS, new Item.Properties()));
    public static final RegistryObject<Item> FIRE_POT = EQUIPMENT.register("fire_pot", () -> new GOTFirePotItem(new Item.Properties()));
    public static final RegistryObject<Item> IRON_SPEAR = EQUIPMENT.register("iron_spear", () -> new GOTLegacySpearItem(Tiers.IRON, new Item.Properties()));
    public static final RegistryObject<Item> SLING = EQUIPMENT.register("sling", () -> new GOTSlingItem(new Item.Properties()));
    public static final RegistryObject<Item> SARBACANE = EQUIPMENT.register("sarbacane", () -> new GOTSarbacaneItem(new Item.Properties()));
    /**
     * Both darts, plain and poisoned, are the same bare Item class with default properties.
     */
    public static final RegistryObject<Item> DART = EQUIPMENT.register("dart", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> DART_POISONED = EQUIPMENT.register("dart_poisoned", () -> new Item(new Item.Properties()));
    /**
     * This item gets m_41503_(326) applied here, whereas FACTION_SHIELD's item applies its own
     * value inside its constructor.
     */
    public static final RegistryObject<Item> LEGACY_CROSSBOW = EQUIPMENT.register("legacy_crossbow", () -> new GOTLegacyCrossbowItem(new Item.Properties().m_41503_(326)));
    /**
     * Both arrow items share one class and are told apart only by the GOTLegacyArrowEntity.Kind
     * passed in.
     */
    public static final RegistryObject<Item> POISONED_ARROW = EQUIPMENT.register("poisoned_arrow", () -> new GOTLegacyArrowItem(GOTLegacyArrowEntity.Kind.POISONED, new Item.Properties()));
    public static final RegistryObject<Item> FIRE_ARROW = EQUIPMENT.register("fire_arrow", () -> new GOTLegacyArrowItem(GOTLegacyArrowEntity.Kind.FIRE, new Item.Properties()));
    public static final RegistryObject<Item> FACTION_SHIELD = EQUIPMENT.register("faction_shield", () -> new GOTFactionShieldItem(new Item.Properties()));
    public static final RegistryObject<Item> IRON_HAMMER = EQUIPMENT.register("iron_hammer", () -> new Item(new Item.Properties()));

    /**
     * Not instantiable; the class serves only as a holder for static fields.
     */
    private GOTEquipment() {
    }

    /**
     * Registers one SwordItem per call under the given name: diamond's bonus of 3 plus 4 is a
     * damage modifier of 7, shown as 8 with the base 1, and -2.4 leaves 1.6 attacks per second,
     * one point more damage than a vanilla diamond sword.
     */
    private static RegistryObject<Item> legendarySword(String name) {
        return EQUIPMENT.register(name, () -> new SwordItem(Tiers.DIAMOND, 4, -2.4F, new Item.Properties()));
    }

    /**
     * Must receive the mod event bus, not the game bus, because Forge fires registry events on the
     * mod bus.
     */
    public static void register(IEventBus modBus) {
        EQUIPMENT.register(modBus);
    }
}
