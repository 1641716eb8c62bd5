/*
 * Keeps one Spawner entry per people's NPC spawner item and, on the mod event bus, adds a stack
 * for every role of each people to the spawn eggs creative tab. Each entry holds the registry
 * object, a supplier that maps that people's role constants through its createStack, and its tint
 * function. The stacks are built anew each time the supplier is called, when the tab contents are
 * built, not when ALL is created. tint is carried in each entry but never called in this file.
 */
package got.npc;

import got.GOTItems;

import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.function.ToIntBiFunction;
import java.util.stream.Stream;

import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

/** The NPC spawner items: a stack per role of each goes into the spawn eggs tab, and each one's tint is its item colour on the client. */
@Mod.EventBusSubscriber(modid = "got", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class GOTNpcSpawners {
    /**
     * item is the registered spawner item; stacks gives a new stream with one stack per role on
     * each get; tint maps a stack and an Integer to an int colour.
     */
    public record Spawner(RegistryObject<Item> item, Supplier<Stream<ItemStack>> stacks, ToIntBiFunction<ItemStack, Integer> tint) {
    }

    /**
     * List order is the order in which spawners reach the tab, and within each entry roles follow
     * their enum declaration order. List.of makes the list immutable and refuses null entries.
     */
    public static final List<Spawner> ALL = List.of(
            spawner(GOTItems.ARRYN_NPC_SPAWNER, ArrynNpcRole.values(), GOTArrynNpcSpawnerItem::createStack, GOTArrynNpcSpawnerItem::tint),
            spawner(GOTItems.BRAAVOS_NPC_SPAWNER, BraavosNpcRole.values(), GOTBraavosNpcSpawnerItem::createStack, GOTBraavosNpcSpawnerItem::tint),
            spawner(GOTItems.CROWNLANDS_NPC_SPAWNER, CrownlandsNpcRole.values(), GOTCrownlandsNpcSpawnerItem::createStack, GOTCrownlandsNpcSpawnerItem::tint),
            spawner(GOTItems.DORNE_NPC_SPAWNER, DorneNpcRole.values(), GOTDorneNpcSpawnerItem::createStack, GOTDorneNpcSpawnerItem::tint),
            spawner(GOTItems.GHISCAR_NPC_SPAWNER, GhiscarNpcRole.values(), GOTGhiscarNpcSpawnerItem::createStack, GOTGhiscarNpcSpawnerItem::tint),
            spawner(GOTItems.IBBEN_NPC_SPAWNER, IbbenNpcRole.values(), GOTIbbenNpcSpawnerItem::createStack, GOTIbbenNpcSpawnerItem::tint),
            spawner(GOTItems.IRONBORN_NPC_SPAWNER, IronbornNpcRole.values(), GOTIronbornNpcSpawnerItem::createStack, GOTIronbornNpcSpawnerItem::tint),
            spawner(GOTItems.JOGOS_NHAI_NPC_SPAWNER, JogosNhaiNpcRole.values(), GOTJogosNhaiNpcSpawnerItem::createStack, GOTJogosNhaiNpcSpawnerItem::tint),
            spawner(GOTItems.LHAZAR_NPC_SPAWNER, LhazarNpcRole.values(), GOTLhazarNpcSpawnerItem::createStack, GOTLhazarNpcSpawnerItem::tint),
            spawner(GOTItems.LYS_NPC_SPAWNER, LysNpcRole.values(), GOTLysNpcSpawnerItem::createStack, GOTLysNpcSpawnerItem::tint),
            spawner(GOTItems.NIGHT_WATCH_NPC_SPAWNER, NightWatchNpcRole.values(), GOTNightWatchNpcSpawnerItem::createStack, GOTNightWatchNpcSpawnerItem::tint),
            spawner(GOTItems.NORVOS_NPC_SPAWNER, NorvosNpcRole.values(), GOTNorvosNpcSpawnerItem::createStack, GOTNorvosNpcSpawnerItem::tint),
            spawner(GOTItems.PENTOS_NPC_SPAWNER, PentosNpcRole.values(), GOTPentosNpcSpawnerItem::createStack, GOTPentosNpcSpawnerItem::tint),
            spawner(GOTItems.QARTH_NPC_SPAWNER, QarthNpcRole.values(), GOTQarthNpcSpawnerItem::createStack, GOTQarthNpcSpawnerItem::tint),
            spawner(GOTItems.QOHOR_NPC_SPAWNER, QohorNpcRole.values(), GOTQohorNpcSpawnerItem::createStack, GOTQohorNpcSpawnerItem::tint),
            spawner(GOTItems.REACH_NPC_SPAWNER, ReachNpcRole.values(), GOTReachNpcSpawnerItem::createStack, GOTReachNpcSpawnerItem::tint),
            spawner(GOTItems.RIVERLANDS_NPC_SPAWNER, RiverlandsNpcRole.values(), GOTRiverlandsNpcSpawnerItem::createStack, GOTRiverlandsNpcSpawnerItem::tint),
            spawner(GOTItems.SOTHORYOS_NPC_SPAWNER, SothoryosNpcRole.values(), GOTSothoryosNpcSpawnerItem::createStack, GOTSothoryosNpcSpawnerItem::tint),
            spawner(GOTItems.VOLANTIS_NPC_SPAWNER, VolantisNpcRole.values(), GOTVolantisNpcSpawnerItem::createStack, GOTVolantisNpcSpawnerItem::tint),
            spawner(GOTItems.WESTERLANDS_NPC_SPAWNER, WesterlandsNpcRole.values(), GOTWesterlandsNpcSpawnerItem::createStack, GOTWesterlandsNpcSpawnerItem::tint),
            spawner(GOTItems.WHITE_WALKER_NPC_SPAWNER, WhiteWalkerNpcRole.values(), GOTWhiteWalkerNpcSpawnerItem::createStack, GOTWhiteWalkerNpcSpawnerItem::tint),
            spawner(GOTItems.WILDLING_NPC_SPAWNER, WildlingNpcRole.values(), GOTWildlingNpcSpawnerItem::createStack, GOTWildlingNpcSpawnerItem::tint),
            spawner(GOTItems.YI_TI_NPC_SPAWNER, YiTiNpcRole.values(), GOTYiTiNpcSpawnerItem::createStack, GOTYiTiNpcSpawnerItem::tint));

    private GOTNpcSpawners() {
    }

    /**
     * Generic over the role type so each enum's values() array is paired with its own createStack.
     * The lambda keeps the array and streams it again on every call, so the supplier can be used
     * more than once, which one stored Stream could not.
     */
    private static <R> Spawner spawner(RegistryObject<Item> item, R[] roles, Function<R, ItemStack> create, ToIntBiFunction<ItemStack, Integer> tint) {
        return new Spawner(item, () -> Arrays.stream(roles).map(create), tint);
    }

    @SubscribeEvent
    public static void addToTabs(BuildCreativeModeTabContentsEvent event) {
        // This handler runs for each creative tab as it is built, and the key check limits the
        // spawners to one tab.
        if (event.getTabKey() == CreativeModeTabs.f_256731_) {
            // Calling get here builds every role's stack again each time that tab's contents are
            // built.
            ALL.forEach(spawner -> spawner.stacks().get().forEach(event::m_246342_));
        }
    }
}
