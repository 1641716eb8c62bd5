/*
 * Models a bush that ripens through ages 0 to 3 on random ticks. When ripe, a click drops one or
 * two of the given berry item and sets it back to age 1.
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
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.registries.RegistryObject;

@SuppressWarnings("deprecation")
public class GOTBerryBushBlock extends BushBlock {
	/**
	 * Age 3 is ripe; new bushes start at 0.
	 */
	public static final IntegerProperty AGE = IntegerProperty.m_61631_("age", 0, 3);
	/**
	 * Resolved through get() only at harvest time.
	 */
	private final RegistryObject<Item> berry;

	public GOTBerryBushBlock(BlockBehaviour.Properties properties, RegistryObject<Item> berry) {
		super(properties);
		this.berry = berry;
		m_49959_(m_49966_().m_61124_(AGE, 0));
	}

	@Override
	protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
		builder.m_61104_(AGE);
	}

	@Override
	public boolean m_6724_(BlockState state) {
		// Ripe bushes stop receiving random ticks.
		return state.m_61143_(AGE) < 3;
	}

	@Override
	public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
		int age = state.m_61143_(AGE);
		// Grows one stage only when the light at the block above is at least 9 and a 1-in-5 roll
		// hits; for example, a bush at age 1 needs two such ticks to ripen again.
		if (age < 3 && level.m_45524_(pos.m_7494_(), 0) >= 9 && random.m_188503_(5) == 0) {
			// Flag 2 sends the change to clients without a neighbour update.
			level.m_7731_(pos, state.m_61124_(AGE, age + 1), 2);
		}
	}

	@Override
	public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
		int age = state.m_61143_(AGE);
		if (age == 3) {
			// The bounded roll gives 0 or 1, so the harvest is 1 or 2 berries.
			int harvest = 1 + level.f_46441_.m_188503_(2);
			m_49840_(level, pos, new ItemStack(berry.get(), harvest));
			// Pitch varies randomly from 0.8 to 1.2.
			level.m_5594_(null, pos, SoundEvents.f_12457_, SoundSource.BLOCKS, 1.0F, 0.8F + level.f_46441_.m_188501_() * 0.4F);
			// Resetting to 1 rather than 0 leaves two stages to regrow.
			level.m_7731_(pos, state.m_61124_(AGE, 1), 2);
			return InteractionResult.m_19078_(level.f_46443_);
		}
		return InteractionResult.PASS;
	}
}
