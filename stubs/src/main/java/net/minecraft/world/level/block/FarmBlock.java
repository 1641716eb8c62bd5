// Stand-in for Minecraft 1.20.1's FarmBlock.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class FarmBlock extends Block {
    public FarmBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
