// Stand-in for Minecraft 1.20.1's Blocks: the vanilla blocks the got mod and its tests touch.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.ForgeRegistries;

public final class Blocks {
    public static final Block f_50016_ = register("air", new Block(BlockBehaviour.Properties.m_284310_().m_60910_()));
    public static final Block f_50069_ = register("stone", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(1.5F, 6.0F)));
    public static final Block f_50080_ = register("obsidian", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(50.0F, 1200.0F)));
    /**
     * Dirt, grass block, farmland, redstone block, anvil, the logs, the leaves and basalt get
     * explosion resistance 0 in this stub, while Minecraft gives each of them its own strength.
     */
    public static final Block f_50493_ = register("dirt", new Block(BlockBehaviour.Properties.m_284310_()));
    public static final Block f_50440_ = register("grass_block", new Block(BlockBehaviour.Properties.m_284310_()));
    public static final Block f_50093_ = register("farmland", new FarmBlock(BlockBehaviour.Properties.m_284310_()));
    public static final Block f_50330_ = register("redstone_block", new Block(BlockBehaviour.Properties.m_284310_()));
    public static final Block f_50322_ = register("anvil", new AnvilBlock(BlockBehaviour.Properties.m_284310_()));
    /**
     * The logs are plain Blocks here, without the axis property they have as Minecraft's
     * RotatedPillarBlock.
     */
    public static final Block f_50000_ = register("spruce_log", new Block(BlockBehaviour.Properties.m_284310_()));
    public static final Block f_50001_ = register("birch_log", new Block(BlockBehaviour.Properties.m_284310_()));
    public static final Block f_50002_ = register("jungle_log", new Block(BlockBehaviour.Properties.m_284310_()));
    public static final Block f_50003_ = register("acacia_log", new Block(BlockBehaviour.Properties.m_284310_()));
    public static final Block f_50004_ = register("dark_oak_log", new Block(BlockBehaviour.Properties.m_284310_()));
    public static final Block f_50051_ = register("spruce_leaves", new LeavesBlock(BlockBehaviour.Properties.m_284310_()));
    public static final Block f_50052_ = register("birch_leaves", new LeavesBlock(BlockBehaviour.Properties.m_284310_()));
    public static final Block f_50053_ = register("jungle_leaves", new LeavesBlock(BlockBehaviour.Properties.m_284310_()));
    public static final Block f_50054_ = register("acacia_leaves", new LeavesBlock(BlockBehaviour.Properties.m_284310_()));
    public static final Block f_50055_ = register("dark_oak_leaves", new LeavesBlock(BlockBehaviour.Properties.m_284310_()));
    public static final Block f_50137_ = register("basalt", new Block(BlockBehaviour.Properties.m_284310_()));

    private Blocks() {
    }

    private static Block register(String name, Block block) {
        ForgeRegistries.BLOCKS.register(new ResourceLocation(name), block);
        return block;
    }
}
