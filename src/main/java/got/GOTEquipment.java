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

    private GOTEquipment() {
    }

    public static void register(IEventBus modBus) {
        EQUIPMENT.register(modBus);
    }
}
