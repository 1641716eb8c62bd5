/*
 * Defines a small placed drink-vessel block. Its contents live in a PlacedDrinkVesselBlockEntity,
 * and all of its look comes from a block entity renderer, because the block's own model is
 * invisible. Each block instance carries a default vessel and a selection box sized from a pixel
 * width and height, and each new block entity starts with that vessel. The block survives only on
 * a sturdy upward face and turns to air when that support goes. Using it with an empty hand drinks
 * the contents, sneaking picks the vessel back up, and drops follow the same drink-or-empty-vessel
 * rule.
 */
package got;

import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public class PlacedDrinkVesselBlock extends BaseEntityBlock {
   /**
    * Reuses the horizontal facing property, so the renderer can read the rotation straight from
    * the block state.
    */
   public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
   private final GOTDrinkVessel defaultVessel;
   private final VoxelShape shape;

   /**
    * Defaults to a mug with a 3 by 8 pixel footprint; the other constructor turns these numbers
    * into the shape.
    */
   public PlacedDrinkVesselBlock(BlockBehaviour.Properties properties) {
      this(properties, GOTDrinkVessel.MUG, 3.0F, 8.0F);
   }

   public PlacedDrinkVesselBlock(BlockBehaviour.Properties properties, GOTDrinkVessel defaultVessel, float widthPixels, float heightPixels) {
      super(properties);
      this.defaultVessel = defaultVessel;
      // Half-width in block units, scaled by 0.75 like the height. For width 3 and height 8: r =
      // 3/16*0.75 = 0.140625, so the box spans 0.359375 to 0.640625 on x and z and rises to
      // 8/16*0.75 = 0.375.
      double r = widthPixels / 16.0D * 0.75D;
      double min = 0.5D - r;
      double max = 0.5D + r;
      this.shape = Shapes.m_83048_(min, 0.0D, min, max, heightPixels / 16.0D * 0.75D, max);
      // The default state faces north.
      this.m_49959_(this.f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH));
   }

   public GOTDrinkVessel defaultVessel() {
      return this.defaultVessel;
   }

   protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
      builder.m_61104_(new Property[]{FACING});
   }

   /**
    * The block model is not drawn; PlacedDrinkVesselRenderer draws the vessel and the liquid from
    * the block entity.
    */
   public RenderShape m_7514_(BlockState state) {
      return RenderShape.INVISIBLE;
   }

   public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
      return this.shape;
   }

   /**
    * Entities pass through with no collision, while the outline still uses the sized shape above.
    */
   public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
      return Shapes.m_83040_();
   }

   /**
    * Needs the block below to present a sturdy top face.
    */
   public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
      BlockState support = level.m_8055_(pos.m_7495_());
      return support.m_60783_(level, pos.m_7495_(), Direction.UP);
   }

   @Override
   public BlockState m_7417_(BlockState state, Direction dir, BlockState neighbourState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
      // Only an update from below rechecks survival; once the support is lost, the block is
      // replaced with air.
      return dir == Direction.DOWN && !state.m_60710_(level, pos) ? Blocks.f_50016_.m_49966_() : super.m_7417_(state, dir, neighbourState, level, pos, neighborPos);
   }

   public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
      BlockEntity rawBe = level.m_7702_(pos);
      // Without the expected block entity the use passes, so other handling can run.
      if (!(rawBe instanceof PlacedDrinkVesselBlockEntity be)) {
         return InteractionResult.PASS;
      } else {
         ItemStack drink = be.getDrink();
         // The client only reports success; the server changes the inventory and the world.
         if (level.f_46443_) {
            return InteractionResult.SUCCESS;
         } else if (player.m_6144_()) {
            // A filled vessel gives back a copy of the drink stack, an empty one a fresh
            // empty-vessel stack; anything that doesn't fit in the inventory is dropped at the
            // player.
            ItemStack returned = drink.m_41619_() ? be.getVessel().emptyStack() : drink.m_41777_();
            if (!player.m_150109_().m_36054_(returned)) {
               player.m_36176_(returned, false);
            }

            // Removing the block this way does not run its loot, so the player receives only the
            // one stack handed over above.
            level.m_7471_(pos, false);
            return InteractionResult.CONSUME;
         } else if (drink.m_41619_()) {
            return InteractionResult.PASS;
         } else if (!player.m_21120_(hand).m_41619_()) {
            return InteractionResult.PASS;
         } else if (drink.m_41720_() instanceof GOTDrinkItem drinkItem) {
            drinkItem.applyDrink(player, drink);
            be.removeDrink();
            return InteractionResult.CONSUME;
         } else {
            return InteractionResult.PASS;
         }
      }
   }

   public List<ItemStack> m_49635_(BlockState state, LootParams.Builder builder) {
      // The block entity is optional in the loot parameters; without it, the drop falls back to
      // this block's default empty vessel.
      BlockEntity rawBe = builder.m_287159_(LootContextParams.f_81462_);
      if (rawBe instanceof PlacedDrinkVesselBlockEntity be) {
         // Same rule as the sneak pickup: a single stack, either the drink copy or the empty
         // vessel.
         ItemStack drop = be.getDrink().m_41619_() ? be.getVessel().emptyStack() : be.getDrink().m_41777_();
         return Collections.singletonList(drop);
      } else {
         return Collections.singletonList(this.defaultVessel.emptyStack());
      }
   }

   @Nullable
   public BlockEntity m_142194_(BlockPos pos, BlockState state) {
      PlacedDrinkVesselBlockEntity entity = new PlacedDrinkVesselBlockEntity(pos, state);
      // Seeds the vessel type from this block, so a fresh entity matches the block that created
      // it.
      entity.setInitialVessel(this.defaultVessel);
      return entity;
   }
}
