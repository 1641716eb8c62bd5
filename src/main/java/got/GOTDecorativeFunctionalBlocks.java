/*
 * Registers a second group of blocks into the same "got" block registry as GOTBlocks, reusing its
 * props(). A local copy of the register helper pairs most of these blocks with a BlockItem. Names
 * here must not repeat any in GOTBlocks, since both registers feed one registry under one
 * namespace.
 */
package got;

import java.util.function.Supplier;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class GOTDecorativeFunctionalBlocks {
    private static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "got");

    public static final RegistryObject<Block> FUSE = register("fuse", () -> new Block(GOTBlocks.props().m_60910_()));
    /**
     * WILD_FIRE goes straight to BLOCKS and skips the helper, so it is the only block here without
     * a BlockItem.
     */
    public static final RegistryObject<Block> WILD_FIRE = BLOCKS.register("wild_fire", () -> new GOTWildFireBlock(GOTBlocks.props().m_60910_()));
    public static final RegistryObject<GOTWildFireJarBlock> WILD_FIRE_JAR = register("wild_fire_jar", () -> new GOTWildFireJarBlock(GOTBlocks.props()));
    public static final RegistryObject<GOTBombBlock> BOMB = register("bomb", () -> new GOTBombBlock(4.0F, false, GOTBlocks.props()));
    public static final RegistryObject<GOTBeaconBlock> BEACON = register("beacon", () -> new GOTBeaconBlock(GOTBlocks.props()));
    public static final RegistryObject<GOTSarbacaneTrapBlock> SARBACANE_TRAP = register("sarbacane_trap", () -> new GOTSarbacaneTrapBlock(4.0F, GOTBlocks.props()));

    private GOTDecorativeFunctionalBlocks() {
    }

    private static <T extends Block> RegistryObject<T> register(String name, Supplier<T> block) {
        RegistryObject<T> entry = BLOCKS.register(name, block);
        GOTItems.ITEMS.register(name, () -> new BlockItem(entry.get(), new Item.Properties()));
        return entry;
    }

    /**
     * Attaches only this block register; the items queued in GOTItems.ITEMS depend on that
     * register being attached as well.
     */
    public static void register(IEventBus modBus) {
        BLOCKS.register(modBus);
    }
}
