/*
 * Seed item that plants the crop block named by cropId on the block above farmland. Use succeeds
 * only when the registry holds that block, the clicked block is a FarmBlock and the block above
 * passes m_60795_; otherwise it passes. The crop is placed in its default state, and one seed is
 * spent unless a player with the ability flag used it.
 */
package got;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.FarmBlock;
import net.minecraftforge.registries.ForgeRegistries;

public class GOTSeedItem extends Item {
    private final ResourceLocation cropId;

    public GOTSeedItem(String cropId, Item.Properties properties) {
        super(properties);
        // The id always lives in the got namespace, so the constructor argument is only the path;
        // "x" becomes got:x.
        this.cropId = new ResourceLocation("got", cropId);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        BlockPos farmland = context.m_8083_();
        BlockPos crop = farmland.m_7494_();
        Block seedBlock = ForgeRegistries.BLOCKS.getValue(this.cropId);
        if (seedBlock == null || !(context.m_43725_().m_8055_(farmland).m_60734_() instanceof FarmBlock) || !context.m_43725_().m_8055_(crop).m_60795_()) {
            return InteractionResult.PASS;
        }
        context.m_43725_().m_7731_(crop, seedBlock.m_49966_(), 3);
        // When the context has no player, a seed is still consumed.
        if (context.m_43723_() == null || !context.m_43723_().m_150110_().f_35937_) {
            context.m_43722_().m_41774_(1);
        }
        // Success is reported per side via f_46443_.
        return InteractionResult.m_19078_(context.m_43725_().f_46443_);
    }
}
