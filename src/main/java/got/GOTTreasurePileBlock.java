/*
 * Forms a pile block of 1 to 8 layers, each 2 pixels tall. Using the pile's own item on it grows
 * the pile: the replaceability check accepts the item, and the placement state adds one layer to
 * the existing block. The outline shape follows the layer count, collision sits one layer lower,
 * and breaking drops one item per layer.
 */
package got;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class GOTTreasurePileBlock extends Block {
	public static final IntegerProperty LAYERS = IntegerProperty.m_61631_("layers", 1, 8);
	/**
	 * The index is layers minus 1, and the height is 2 × layers pixels, so 8 layers fill the whole
	 * block.
	 */
	private static final VoxelShape[] SHAPES = {
			m_49796_(0.0D, 0.0D, 0.0D, 16.0D, 2.0D, 16.0D),
			m_49796_(0.0D, 0.0D, 0.0D, 16.0D, 4.0D, 16.0D),
			m_49796_(0.0D, 0.0D, 0.0D, 16.0D, 6.0D, 16.0D),
			m_49796_(0.0D, 0.0D, 0.0D, 16.0D, 8.0D, 16.0D),
			m_49796_(0.0D, 0.0D, 0.0D, 16.0D, 10.0D, 16.0D),
			m_49796_(0.0D, 0.0D, 0.0D, 16.0D, 12.0D, 16.0D),
			m_49796_(0.0D, 0.0D, 0.0D, 16.0D, 14.0D, 16.0D),
			m_49796_(0.0D, 0.0D, 0.0D, 16.0D, 16.0D, 16.0D)
	};

	public GOTTreasurePileBlock(BlockBehaviour.Properties properties) {
		super(properties);
		this.m_49959_(this.f_49792_.m_61090_().m_61124_(LAYERS, 1));
	}

	public boolean m_6864_(BlockState state, BlockPlaceContext context) {
		// The pile can be replaced only by its own item and only while it has fewer than 8 layers,
		// subject to a further placement-context check; any other item does not replace it.
		return context.m_43722_().m_150930_(this.m_5456_()) && state.m_61143_(LAYERS) < 8 && (!context.m_7078_() || context.m_7058_());
	}

	public BlockState m_5573_(BlockPlaceContext context) {
		BlockState current = context.m_43725_().m_8055_(context.m_8083_());
		// On an existing pile this adds one layer, clamped to 8, for example 3 → 4. Otherwise a
		// new single-layer pile is placed.
		return current.m_60713_(this) ? current.m_61124_(LAYERS, Mth.m_14045_(current.m_61143_(LAYERS) + 1, 1, 8)) : this.m_49966_();
	}

	public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		// The outline matches the visible height, for example 1 layer → index 0 → 2 pixels.
		return SHAPES[state.m_61143_(LAYERS) - 1];
	}

	public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		// Collision is one layer lower than the outline, for example 4 layers → index 2 → 6
		// pixels. One and two layers both clamp to index 0, 2 pixels.
		return SHAPES[Math.max(0, state.m_61143_(LAYERS) - 2)];
	}

	public List<ItemStack> m_49635_(BlockState state, LootParams.Builder builder) {
		// Drops one item per layer regardless of the loot parameters, for example 5 layers drop 5
		// items.
		return List.of(new ItemStack(this.m_5456_(), state.m_61143_(LAYERS)));
	}

	protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
		builder.m_61104_(LAYERS);
	}
}
