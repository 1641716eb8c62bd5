/*
 * A two-block floor rug that behaves like a bed: placement puts the FOOT at the clicked spot and
 * the HEAD one block further in the player's facing direction, and each half turns to air when its
 * partner is gone. It is a thin one-pixel slab whose block model is not drawn, and it carries a
 * GOTLegacyDecorBlockEntity. FACING and PART make up the state, and rotation and mirroring only
 * turn FACING.
 */
package got;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class GOTRugBlock
extends Block
implements EntityBlock {
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;
    public static final EnumProperty<BedPart> PART = BlockStateProperties.f_61391_;
    /**
     * Full width, 1/16 of a block high.
     */
    private static final VoxelShape SHAPE = GOTRugBlock.m_49796_(0.0, 0.0, 0.0, 16.0, 1.0, 16.0);

    public GOTRugBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH).m_61124_(PART, BedPart.FOOT));
    }

    @Nullable
    public BlockState m_5573_(BlockPlaceContext context) {
        Direction facing = context.m_8125_();
        BlockPos head = context.m_8083_().m_121945_(facing);
        // Returning null cancels placement when the head cell is not replaceable or lies outside
        // the world border.
        return context.m_43725_().m_8055_(head).m_60629_(context) && context.m_43725_().m_6857_().m_61937_(head) ? this.m_49966_().m_61124_(FACING, facing).m_61124_(PART, BedPart.FOOT) : null;
    }

    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.m_6402_(level, pos, state, placer, stack);
        // Only the server writes the head, with the same FACING and PART set to HEAD.
        if (!level.f_46443_) {
            level.m_7731_(pos.m_121945_(state.m_61143_(FACING)), state.m_61124_(PART, BedPart.HEAD), 3);
        }
    }

    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighbor, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // The head lies in the facing direction of the foot; removing one half removes the other
        Direction counterpart = state.m_61143_(PART) == BedPart.FOOT ? state.m_61143_(FACING) : state.m_61143_(FACING).m_122424_();
        if (direction == counterpart) {
            // The partner counts only if it is this block with the opposite part; anything else,
            // such as air after a break, turns this half to air too.
            return neighbor.m_60713_(this) && neighbor.m_61143_(PART) != state.m_61143_(PART) ? state : Blocks.f_50016_.m_49966_();
        }
        return super.m_7417_(state, direction, neighbor, level, pos, neighborPos);
    }

    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
        // When m_7500_ holds for the player and the head is broken, the foot is cleared here with
        // flags 35 instead of through its own neighbour update.
        if (!level.f_46443_ && player.m_7500_() && state.m_61143_(PART) == BedPart.HEAD) {
            BlockPos foot = pos.m_121945_(state.m_61143_(FACING).m_122424_());
            if (level.m_8055_(foot).m_60713_(this)) {
                level.m_7731_(foot, Blocks.f_50016_.m_49966_(), 35);
            }
        }
        super.m_5707_(level, pos, state, player);
    }

    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Nullable
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new GOTLegacyDecorBlockEntity(pos, state);
    }

    public RenderShape m_7514_(BlockState state) {
        return RenderShape.INVISIBLE;
    }

    public BlockState m_6843_(BlockState state, Rotation rotation) {
        return state.m_61124_(FACING, rotation.m_55954_(state.m_61143_(FACING)));
    }

    public BlockState m_6943_(BlockState state, Mirror mirror) {
        // The mirror is turned into a rotation of FACING, so mirrored rugs reuse the rotate logic.
        return this.m_6843_(state, mirror.m_54846_(state.m_61143_(FACING)));
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Both properties must be registered here for the defaults set in the constructor to be
        // valid.
        builder.m_61104_((Property<?>[])new Property[]{FACING, PART});
    }
}
