package got;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Tiers;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class GOTEquipment {
    private static final DeferredRegister<Item> EQUIPMENT = DeferredRegister.create(ForgeRegistries.ITEMS, "got");

    public static final RegistryObject<Item> TERMITE = EQUIPMENT.register("termite", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> LEGACY_DAGGER = EQUIPMENT.register("legacy_dagger", () -> new GOTLegacyDaggerItem(Tiers.IRON, new Item.Properties()));
    public static final RegistryObject<Item> POISONED_DAGGER = EQUIPMENT.register("poisoned_dagger", () -> new GOTPoisonedDaggerItem(Tiers.IRON, new Item.Properties()));
    public static final RegistryObject<Item> LEGACY_PIKE = EQUIPMENT.register("legacy_pike", () -> new GOTLegacyPikeItem(Tiers.IRON, new Item.Properties()));

    public static final RegistryObject<Item> FIRE_POT = EQUIPMENT.register("fire_pot", () -> new GOTFirePotItem(new Item.Properties()));
    public static final RegistryObject<Item> IRON_SPEAR = EQUIPMENT.register("iron_spear", () -> new GOTLegacySpearItem(Tiers.IRON, new Item.Properties()));
    public static final RegistryObject<Item> SLING = EQUIPMENT.register("sling", () -> new GOTSlingItem(new Item.Properties()));
    public static final RegistryObject<Item> SARBACANE = EQUIPMENT.register("sarbacane", () -> new GOTSarbacaneItem(new Item.Properties()));
    public static final RegistryObject<Item> DART = EQUIPMENT.register("dart", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> DART_POISONED = EQUIPMENT.register("dart_poisoned", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> LEGACY_CROSSBOW = EQUIPMENT.register("legacy_crossbow", () -> new GOTLegacyCrossbowItem(new Item.Properties().m_41503_(326)));
    public static final RegistryObject<Item> POISONED_ARROW = EQUIPMENT.register("poisoned_arrow", () -> new GOTLegacyArrowItem(GOTLegacyArrowEntity.Kind.POISONED, new Item.Properties()));
    public static final RegistryObject<Item> FIRE_ARROW = EQUIPMENT.register("fire_arrow", () -> new GOTLegacyArrowItem(GOTLegacyArrowEntity.Kind.FIRE, new Item.Properties()));
    public static final RegistryObject<Item> FACTION_SHIELD = EQUIPMENT.register("faction_shield", () -> new GOTFactionShieldItem(new Item.Properties()));

    private GOTEquipment() {
    }

    public static void register(IEventBus modBus) {
        EQUIPMENT.register(modBus);
    }
}
