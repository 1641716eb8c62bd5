/*
 * Drops 2 to 5 termite items, on top of the normal block drops, when a player breaks the infested
 * variant of this block.
 */
package got;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class GOTTermiteMoundBlock extends Block {
	private final boolean infested;

	public GOTTermiteMoundBlock(boolean infested, BlockBehaviour.Properties properties) {
		super(properties);
		this.infested = infested;
	}

	public void m_6240_(Level level, Player player, BlockPos pos, BlockState state, @Nullable BlockEntity blockEntity, ItemStack tool) {
		super.m_6240_(level, player, pos, state, blockEntity, tool);
		// This runs only on the server so the drop happens once. The random call gives 0 to 3, so
		// the count runs from 2 to 5.
		if (!level.f_46443_ && this.infested) {
			m_49840_(level, pos, new ItemStack(GOTEquipment.TERMITE.get(), 2 + level.f_46441_.m_188503_(4)));
		}
	}
}
