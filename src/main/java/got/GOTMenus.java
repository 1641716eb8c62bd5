/*
 * Declares the mod's menu types in a deferred register under the "got" namespace. Each type is
 * built through IForgeMenuType.create, whose factory receives a window id, the player inventory
 * and the extra-data buffer sent when the screen opens. Nothing exists until register attaches the
 * deferred register to the mod event bus; the RegistryObject fields resolve only after that.
 */
package got;

import got.menu.hiring.GOTContainerHiredFarmerInventory;
import got.menu.hiring.GOTContainerHiredWarriorInventory;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class GOTMenus {
    private static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(ForgeRegistries.MENU_TYPES, "got");

    public static final RegistryObject<MenuType<AlloyForgeMenu>> ALLOY_FORGE = MENUS.register("alloy_forge", () -> IForgeMenuType.create(AlloyForgeMenu::new));
    public static final RegistryObject<MenuType<FermentationBarrelMenu>> FERMENTATION_BARREL = MENUS.register("fermentation_barrel", () -> IForgeMenuType.create(FermentationBarrelMenu::new));
    public static final RegistryObject<MenuType<MillstoneMenu>> MILLSTONE = MENUS.register("millstone", () -> IForgeMenuType.create(MillstoneMenu::new));
    public static final RegistryObject<MenuType<GOTContainerHiredWarriorInventory>> HIRED_WARRIOR_INVENTORY = MENUS.register("hired_warrior_inventory", () -> IForgeMenuType.create(GOTContainerHiredWarriorInventory::new));
    public static final RegistryObject<MenuType<GOTContainerHiredFarmerInventory>> HIRED_FARMER_INVENTORY = MENUS.register("hired_farmer_inventory", () -> IForgeMenuType.create(GOTContainerHiredFarmerInventory::new));
    /**
     * The smithing factory reads a block position from that buffer, so whoever opens this menu
     * must write the position into it.
     */
    public static final RegistryObject<MenuType<GOTSmithingMenu>> SMITHING = MENUS.register("smithing", () -> IForgeMenuType.create(GOTSmithingMenu::new));

    /**
     * The pouch item opens this menu and writes the hand it was used with into the buffer.
     */
    public static final RegistryObject<MenuType<GOTPouchMenu>> POUCH = MENUS.register("pouch", () -> IForgeMenuType.create(GOTPouchMenu::new));
    public static final RegistryObject<MenuType<GOTCoinExchangeMenu>> COIN_EXCHANGE = MENUS.register("coin_exchange", () -> IForgeMenuType.create(GOTCoinExchangeMenu::new));

    private GOTMenus() {
    }

    /**
     * Must run during mod construction, before the registry events fire; GOTMod calls it there.
     */
    public static void register(IEventBus modBus) {
        MENUS.register(modBus);
    }
}
