/*
 * A full-cube block with a horizontal facing that, when placed, turns its front toward the player
 * placing it.
 */
package got;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class UtilityFacingBlock extends HorizontalDirectionalBlock {
   /**
    * Block.box takes pixel units, so 0 to 16 covers the whole block.
    */
   private static final VoxelShape SHAPE = m_49796_(0.0D, 0.0D, 0.0D, 16.0D, 16.0D, 16.0D);

   public UtilityFacingBlock(BlockBehaviour.Properties properties) {
      super(properties);
      // North is only the default; placement sets the real facing.
      this.m_49959_(this.f_49792_.m_61090_().m_61124_(f_54117_, Direction.NORTH));
   }

   public BlockState m_5573_(BlockPlaceContext context) {
      // Reverses the placer's horizontal looking direction, so a player looking north places a
      // block facing south, toward them.
      return this.m_49966_().m_61124_(f_54117_, context.m_8125_().m_122424_());
   }

   protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
      builder.m_61104_(new Property[]{f_54117_});
   }

   /**
    * The same full cube for every facing, so rotation needs no per-direction shapes.
    */
   public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
      return SHAPE;
   }
}
