/*
 * An item that holds a GOTDrinkVessel and, when used on the UP face of a block, places that
 * vessel's block one position off the clicked one. The block state comes from
 * GOTDrinkItem.placedBlockFor and takes its FACING from the player when there is one. The vessel
 * is then passed to the new PlacedDrinkVesselBlockEntity and one item is used up.
 */
package got;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public class GOTVesselItem extends Item
{
	/**
	 * Set once at construction; it decides whether placement happens, which block is placed and
	 * what the block entity receives.
	 */
	private final GOTDrinkVessel vessel;

	public GOTVesselItem(GOTDrinkVessel vessel, Properties properties)
	{
		super(properties);
		this.vessel = vessel;
	}

	public GOTDrinkVessel vessel()
	{
		return this.vessel;
	}

	@Override
	public InteractionResult m_6225_(UseOnContext context)
	{
		// Any other face, or a vessel that is not placeable, returns PASS so other use handling
		// can run.
		if (this.vessel.isPlaceable() && context.m_43719_() == Direction.UP)
		{
			Level level = context.m_43725_();
			BlockPos placePos = context.m_8083_().m_7494_();
			if (!level.m_8055_(placePos).m_247087_())
			{
				return InteractionResult.FAIL;
			}
			BlockState state = GOTDrinkItem.placedBlockFor(this.vessel).m_49966_();
			// This block is labeled so that when f_46443_ is set, the code leaves before changing
			// the level and still reaches the shared return below.
			State: {
				Player player = context.m_43723_();
				if (player != null)
				{
					// FACING takes the player's direction passed through m_122424_; with a null
					// player, the default state's facing is kept.
					state = state.m_61124_(PlacedDrinkVesselBlock.FACING, player.m_6350_().m_122424_());
				}
				if (!state.m_60710_(level, placePos))
				{
					return InteractionResult.FAIL;
				}
				if (level.f_46443_)
				{
					break State;
				}
				level.m_7731_(placePos, state, 3);
				if (level.m_7702_(placePos) instanceof PlacedDrinkVesselBlockEntity placed)
				{
					placed.setEmptyVessel(this.vessel);
				}
				ItemStack stack = context.m_43722_();
				// A null player also uses up the item; only a player whose f_35937_ ability flag
				// is set keeps the stack as it is.
				if (player == null || !player.m_150110_().f_35937_)
				{
					stack.m_41774_(1);
				}
			}
			return InteractionResult.m_19078_(level.f_46443_);
		}
		return InteractionResult.PASS;
	}

	@Override
	public void initializeClient(Consumer<IClientItemExtensions> consumer)
	{
		consumer.accept(GOTVesselItemClientExtensions.INSTANCE);
	}
}
