/*
 * Defines a gate block whose state holds a facing, an OPEN flag and a POWERED flag. Both the
 * interaction handler and the neighbour-change handler act only when level.f_46443_ is false. Both
 * call setConnectedOpen, which uses collectConnected to flood-fill the matching gates around the
 * origin and writes one OPEN and POWERED pair to all of them. It then plays one sound. Outline,
 * collision and pathfinding answers all depend on OPEN.
 */
package got;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class GOTConnectedGateBlock extends Block
{
    /**
     * All three properties are registered in the state-definition builder at the end of the class,
     * and each is given a default in the constructor.
     */
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;
    public static final BooleanProperty OPEN = BlockStateProperties.f_61446_;
    public static final BooleanProperty POWERED = BlockStateProperties.f_61448_;
    /**
     * Closed outline spanning the full width and height but only 6 to 10 on z, a four-unit slab
     * centred in the block; EAST_WEST is the same slab turned onto x.
     */
    private static final VoxelShape NORTH_SOUTH = m_49796_(0.0D, 0.0D, 6.0D, 16.0D, 16.0D, 10.0D);
    private static final VoxelShape EAST_WEST = m_49796_(6.0D, 0.0D, 0.0D, 10.0D, 16.0D, 16.0D);
    /**
     * The suppliers are only called when a toggle plays its sound, never in the constructor.
     */
    private final Supplier<SoundEvent> openSound;
    private final Supplier<SoundEvent> closeSound;

    public GOTConnectedGateBlock(BlockBehaviour.Properties properties, Supplier<SoundEvent> openSound, Supplier<SoundEvent> closeSound)
    {
        super(properties);
        this.openSound = openSound;
        this.closeSound = closeSound;
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH).m_61124_(OPEN, false).m_61124_(POWERED, false));
    }

    public BlockState m_5573_(BlockPlaceContext context)
    {
        // OPEN copies the signal so a gate placed at a powered spot starts open, and POWERED
        // records it so the neighbour handler reacts only to a later change.
        boolean powered = context.m_43725_().m_276867_(context.m_8083_());
        return this.m_49966_().m_61124_(FACING, context.m_8125_().m_122424_()).m_61124_(OPEN, powered).m_61124_(POWERED, powered);
    }

    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit)
    {
        if (!level.f_46443_)
        {
            // Inverts this block's OPEN but keeps its POWERED for the whole group, e.g. a closed,
            // unpowered gate makes every connected gate open=true, powered=false.
            this.setConnectedOpen(level, pos, !state.m_61143_(OPEN), state.m_61143_(POWERED));
        }

        return InteractionResult.m_19078_(level.f_46443_);
    }

    public void m_6861_(BlockState state, Level level, BlockPos pos, Block neighbor, BlockPos neighborPos, boolean moving)
    {
        if (level.f_46443_)
        {
            return;
        }
        else
        {
            boolean powered = level.m_276867_(pos);

            // Updates that leave the signal unchanged do nothing, and a change forces OPEN to
            // equal the signal, overriding a manual toggle: an opened, unpowered gate that gains
            // power stays open with powered=true and closes when the power is removed.
            if (powered != state.m_61143_(POWERED))
            {
                this.setConnectedOpen(level, pos, powered, powered);
            }

            return;
        }
    }

    private void setConnectedOpen(Level level, BlockPos origin, boolean open, boolean powered)
    {
        // The group is gathered before any write, so it is chosen by the origin's old OPEN value.
        Set<BlockPos> connected = collectConnected(level, origin);

        for (BlockPos pos : connected)
        {
            BlockState state = level.m_8055_(pos);
            // Each block keeps its own FACING; only OPEN and POWERED are overwritten.
            level.m_7731_(pos, state.m_61124_(OPEN, open).m_61124_(POWERED, powered), 10);
        }

        // One sound for the whole group, at the origin; for a random value between 0 and 1 the
        // pitch lies between 0.85 and 1.15.
        level.m_5594_((Player)null, origin, open ? this.openSound.get() : this.closeSound.get(), SoundSource.BLOCKS, 1.0F, 0.85F + level.f_46441_.m_188501_() * 0.3F);
    }

    // Flood-fills gate blocks on the same axis with the same open state, never stepping along the facing axis.
    private static Set<BlockPos> collectConnected(LevelAccessor level, BlockPos origin)
    {
        // The set is both the result and the visited record.
        Set<BlockPos> result = new HashSet<>();
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        BlockState originState = level.m_8055_(origin);
        Direction.Axis axis = originState.m_61143_(FACING).m_122434_();
        boolean expectedOpen = originState.m_61143_(OPEN);
        queue.add(origin.m_7949_());

        // The size cap bounds the search, however large the run of connected gates.
        while (!queue.isEmpty() && result.size() < 4096)
        {
            BlockPos pos = queue.removeFirst();

            // add returning false drops positions queued twice before being visited. A block at
            // distance 16 by m_123333_ is still expanded, so its neighbours join the set but are
            // not expanded further.
            if (result.add(pos) && pos.m_123333_(origin) <= 16)
            {
                for (Direction direction : Direction.values())
                {
                    // Steps along the facing axis are skipped, so a gate facing along Z spreads
                    // only along X and Y and stays in its own plane.
                    if ((axis == Direction.Axis.Z && direction.m_122434_() == Direction.Axis.Z) || (axis == Direction.Axis.X && direction.m_122434_() == Direction.Axis.X))
                    {
                        continue;
                    }

                    BlockPos next = pos.m_121945_(direction);
                    BlockState nextState = level.m_8055_(next);

                    // A neighbour with a different OPEN value from the origin is left out, so a
                    // row of mixed gates splits into separate groups.
                    if (nextState.m_60734_() instanceof GOTConnectedGateBlock && nextState.m_61143_(FACING).m_122434_() == axis && nextState.m_61143_(OPEN) == expectedOpen && !result.contains(next))
                    {
                        queue.addLast(next.m_7949_());
                    }
                }
            }
        }

        return result;
    }

    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context)
    {
        if (state.m_61143_(OPEN))
        {
            // An open gate keeps only the strip from 14 to 16 in height, with the same thickness
            // and orientation as when closed.
            return state.m_61143_(FACING).m_122434_() == Direction.Axis.X ? m_49796_(6.0D, 14.0D, 0.0D, 10.0D, 16.0D, 16.0D) : m_49796_(0.0D, 14.0D, 6.0D, 16.0D, 16.0D, 10.0D);
        }
        else
        {
            return state.m_61143_(FACING).m_122434_() == Direction.Axis.X ? EAST_WEST : NORTH_SOUTH;
        }
    }

    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context)
    {
        // An open gate has no collision at all; a closed one collides with its full outline.
        return state.m_61143_(OPEN) ? Shapes.m_83040_() : this.m_5940_(state, level, pos, context);
    }

    public boolean m_7357_(BlockState state, BlockGetter level, BlockPos pos, PathComputationType type)
    {
        // Returns OPEN whatever the PathComputationType.
        return state.m_61143_(OPEN);
    }

    public BlockState m_6843_(BlockState state, Rotation rotation)
    {
        return state.m_61124_(FACING, rotation.m_55954_(state.m_61143_(FACING)));
    }

    public BlockState m_6943_(BlockState state, Mirror mirror)
    {
        // The mirror is turned into a rotation of the facing by m_54846_ and then handled by the
        // rotation method.
        return this.m_6843_(state, mirror.m_54846_(state.m_61143_(FACING)));
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder)
    {
        builder.m_61104_(new Property[] {FACING, OPEN, POWERED});
    }
}
