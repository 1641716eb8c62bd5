/*
 * Implements an explosive block with a fixed blast power and fire flag. It is lit by hand with a
 * fuse or other igniter items, by a redstone signal on placement or neighbour change, or by
 * another explosion. Each path calls prime, which on the server sets LIT, schedules a tick and
 * plays a sound. That tick removes the block and explodes at its centre. Priming an already lit
 * state does nothing.
 */
package got;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

public class GOTBombBlock extends Block {
	public static final BooleanProperty LIT = BlockStateProperties.f_61443_;
	private final float power;
	private final boolean causesFire;

	public GOTBombBlock(float power, boolean causesFire, Properties properties) {
		super(properties);
		this.power = power;
		this.causesFire = causesFire;
		m_49959_(m_49966_().m_61124_(LIT, false));
	}

	@Override
	public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
		ItemStack stack = player.m_21120_(hand);
		// The fuse is matched through the item form of the block registered as FUSE.
		boolean fuse = stack.m_150930_(GOTDecorativeFunctionalBlocks.FUSE.get().m_5456_());
		boolean ignite = fuse || stack.m_150930_(Items.f_42409_) || stack.m_150930_(Items.f_42613_);
		if (ignite && !state.m_61143_(LIT)) {
			if (!level.f_46443_) {
				// 60 ticks is three seconds at the normal 20 ticks per second.
				prime(level, pos, state, 60);
				if (!player.m_150110_().f_35937_) {
					if (stack.m_150930_(Items.f_42409_)) {
						stack.m_41622_(1, player, entity -> entity.m_21190_(hand));
					} else {
						stack.m_41774_(1);
					}
				}
			}
			return InteractionResult.m_19078_(level.f_46443_);
		}
		return InteractionResult.PASS;
	}

	@Override
	public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState prevState, boolean moving) {
		// Primes only when a powered bomb is newly placed; the same-block check skips calls caused
		// by state changes such as prime's own LIT update.
		if (!prevState.m_60713_(state.m_60734_()) && level.m_276867_(pos)) {
			prime(level, pos, state, 60);
		}
	}

	@Override
	public void m_6861_(BlockState state, Level level, BlockPos pos, Block neighbor, BlockPos fromPos, boolean isMoving) {
		// A signal reaching an unlit bomb primes it.
		if (level.m_276867_(pos) && !state.m_61143_(LIT)) {
			prime(level, pos, state, 60);
		}
	}

	private void prime(Level level, BlockPos pos, BlockState state, int ticks) {
		if (!level.f_46443_ && !state.m_61143_(LIT)) {
			level.m_7731_(pos, state.m_61124_(LIT, true), 3);
			level.m_186460_(pos, this, ticks);
			level.m_5594_(null, pos, SoundEvents.f_12512_, SoundSource.BLOCKS, 1.0F, 1.0F);
		}
	}

	@Override
	public void m_7592_(Level level, BlockPos pos, Explosion explosion) {
		if (!level.f_46443_) {
			// If the position no longer holds this block, the default state is primed instead,
			// which writes a lit bomb back there for the scheduled tick to detonate.
			BlockState state = level.m_8055_(pos);
			if (state.m_60713_(this)) {
				// The delay of 5 to 15 ticks staggers bombs set off by a chain reaction.
				prime(level, pos, state, 5 + level.f_46441_.m_188503_(11));
			} else {
				prime(level, pos, m_49966_(), 5 + level.f_46441_.m_188503_(11));
			}
		}
	}

	@Override
	public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
		// Removed first so the blast does not reach the bomb itself and prime it again.
		level.m_7471_(pos, false);
		// The blast is centred in the block and uses TNT interaction rules.
		level.m_255391_(null, pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D, power, causesFire, Level.ExplosionInteraction.TNT);
	}

	@Override
	protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
		builder.m_61104_(LIT);
	}
}
