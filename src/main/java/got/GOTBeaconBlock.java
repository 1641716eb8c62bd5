/*
 * Implements a block with a LIT flag that players toggle by hand: certain fire items light it and
 * certain water items put it out. State changes, sounds and item use happen only on the server.
 * The shape is 13 units high, no block model is drawn, and each placed block carries a
 * GOTLegacyDecorBlockEntity.
 */
package got;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.TorchBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class GOTBeaconBlock extends Block implements EntityBlock {
	public static final BooleanProperty LIT = BlockStateProperties.f_61443_;
	private static final VoxelShape SHAPE = m_49796_(0.0D, 0.0D, 0.0D, 16.0D, 13.0D, 16.0D);

	public GOTBeaconBlock(Properties properties) {
		super(properties);
		// Every beacon starts unlit.
		m_49959_(m_49966_().m_61124_(LIT, false));
	}

	@Override
	public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
		ItemStack stack = player.m_21120_(hand);
		// Two specific items light it, as does any block item that places a TorchBlock; torches
		// are never used up below.
		boolean doIgnition = stack.m_150930_(Items.f_42409_) || stack.m_150930_(Items.f_42613_) || stack.m_41720_() instanceof BlockItem blockItem && blockItem.m_40614_() instanceof TorchBlock;
		if (!state.m_61143_(LIT) && doIgnition) {
			// The client changes nothing but still gets a success result, so the hand swings
			// without a second state change.
			if (!level.f_46443_) {
				// Flag 3 notifies neighbours and sends the change to clients.
				level.m_7731_(pos, state.m_61124_(LIT, true), 3);
				level.m_5594_(null, pos, SoundEvents.f_11942_, SoundSource.BLOCKS, 1.0F, 1.0F);
				// Creative players keep their item intact.
				if (!player.m_150110_().f_35937_) {
					if (stack.m_150930_(Items.f_42409_)) {
						// The first igniter loses one durability point, and the callback plays the
						// break effect for this hand if it breaks.
						stack.m_41622_(1, player, entity -> entity.m_21190_(hand));
					} else if (stack.m_150930_(Items.f_42613_)) {
						stack.m_41774_(1);
					}
				}
			}
			return InteractionResult.m_19078_(level.f_46443_);
		}
		// Either one item or a potion stack holding one specific potion puts it out, and nothing
		// is consumed.
		boolean doExtinguish = stack.m_150930_(Items.f_42447_) || stack.m_150930_(Items.f_42589_) && PotionUtils.m_43579_(stack) == Potions.f_43599_;
		if (state.m_61143_(LIT) && doExtinguish) {
			if (!level.f_46443_) {
				level.m_7731_(pos, state.m_61124_(LIT, false), 3);
				level.m_5594_(null, pos, SoundEvents.f_11937_, SoundSource.BLOCKS, 1.0F, 1.0F);
			}
			return InteractionResult.m_19078_(level.f_46443_);
		}
		// Reached when neither case fits, for example an igniter on an already lit beacon.
		return InteractionResult.PASS;
	}

	@Override
	public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		return SHAPE;
	}

	@Override
	@Nullable
	public BlockEntity m_142194_(BlockPos pos, BlockState state) {
		return new GOTLegacyDecorBlockEntity(pos, state);
	}

	@Override
	public RenderShape m_7514_(BlockState state) {
		return RenderShape.INVISIBLE;
	}

	@Override
	protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
		builder.m_61104_(LIT);
	}
}
