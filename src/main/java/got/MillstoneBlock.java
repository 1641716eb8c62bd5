/*
 * Defines the millstone block, whose state holds a facing direction and a POWERED flag, while the
 * attached MillstoneBlockEntity holds the items and does the milling. POWERED is set from the
 * level's signal check at placement and rechecked on each neighbour update, and the block entity's
 * serverTick reads it to decide whether to run. On the server, using the block opens the block
 * entity's menu, replacing it with another block drops the stored items, and an output level is
 * derived from the block entity. A ticker is returned only when the level's side flag is false, so
 * milling runs on the server alone.
 */
package got;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

/**
 * Block sau ca quay: chay khi block nhan tin hieu redstone.
 */
public final class MillstoneBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;
    public static final BooleanProperty POWERED = BlockStateProperties.f_61448_;

    public MillstoneBlock(BlockBehaviour.Properties props) {
        super(props);
        // The default is north-facing and unpowered; placement below replaces both values from the
        // context.
        m_49959_(
                f_49792_.m_61090_()
                        .m_61124_(FACING, Direction.NORTH)
                        .m_61124_(POWERED, false));
    }

    // ------------------------------------------------------------
    // Dat len
    // ------------------------------------------------------------

    @Override
    public BlockState m_5573_(BlockPlaceContext ctx) {
        // Facing comes from the placement context's direction, and POWERED is sampled right away,
        // so a block set down where the signal check already passes starts powered without waiting
        // for a neighbour update.
        return m_49966_()
                .m_61124_(FACING, ctx.m_8125_().m_122424_())
                .m_61124_(POWERED, ctx.m_43725_().m_276867_(ctx.m_8083_()));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Both properties must be registered here, or setting them on a state, as the constructor
        // and placement do, fails.
        builder.m_61104_(FACING, POWERED);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public void m_6861_(BlockState state, Level level, BlockPos pos, Block block, BlockPos from, boolean moving) {
        // The side flag is false only where the ticker is created, so the powered state is decided
        // on the server alone.
        if (!level.f_46443_) {
            boolean powered = level.m_276867_(pos);
            // The state is written only when the flag really differs, so repeated neighbour
            // updates with an unchanged signal cause no state writes.
            if (powered != state.m_61143_(POWERED)) {
                level.m_7731_(pos, state.m_61124_(POWERED, powered), 3);
            }
        }
        super.m_6861_(state, level, pos, block, from, moving);
    }

    // ------------------------------------------------------------
    // GUI
    // ------------------------------------------------------------

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos,
                                     Player player, InteractionHand hand, BlockHitResult hit) {
        // The position is sent along with the screen request so MillstoneMenu's buffer constructor
        // can look up the same block entity on the other side.
        if (!level.f_46443_ && player instanceof ServerPlayer sp) {
            BlockEntity be = level.m_7702_(pos);
            if (be instanceof MenuProvider provider) {
                NetworkHooks.openScreen(sp, provider, pos);
            }
        }
        // The result depends on the side flag, so each side reports its own outcome of the same
        // click.
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState next, boolean moving) {
        // This runs only when the block type itself changes, so toggling POWERED or turning
        // FACING, which keep the same block, does not spill the inventory.
        if (!state.m_60713_(next.m_60734_())) {
            BlockEntity be = level.m_7702_(pos);
            if (be instanceof MillstoneBlockEntity mill) {
                Containers.m_19002_(level, pos, mill);
            }
            level.m_46717_(pos, this);
        }
        // The parent call comes last because the block entity is still read above to drop its
        // items and notify the level.
        super.m_6810_(state, level, pos, next, moving);
    }

    @Override
    public boolean m_7278_(BlockState state) {
        return true;
    }

    @Override
    public int m_6782_(BlockState state, Level level, BlockPos pos) {
        // The level is computed from the block entity's container contents; the answer is only
        // meaningful because the method above reports that this block has such an output.
        return AbstractContainerMenu.m_38918_(level.m_7702_(pos));
    }

    // ------------------------------------------------------------
    // Block entity
    // ------------------------------------------------------------

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new MillstoneBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(
            Level level, BlockState state, BlockEntityType<T> type) {
        // Off the client, the ticker is only made when the requested type matches the registered
        // millstone type, and it forwards every tick to serverTick.
        return level.f_46443_ ? null
                : m_152132_(type, GOTBlockEntities.MILLSTONE.get(),
                (lvl, pos, st, be) -> MillstoneBlockEntity.serverTick(lvl, pos, st, be));
    }
}
