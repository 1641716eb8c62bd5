/*
 * Directional trap block that shoots at a living entity in front of it, either when right-clicked
 * or on a neighbour update while level.m_276867_(pos) holds. A shot deals the configured damage
 * plus a status effect. fire sets TRIGGERED and schedules a block tick 30 ticks later, and that
 * tick clears it again, so the trap fires at most once per window. Both triggers act only when
 * f_46443_ is false.
 */
package got;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;

public class GOTSarbacaneTrapBlock extends Block {
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;
    public static final BooleanProperty TRIGGERED = BlockStateProperties.f_61360_;
    /**
     * Damage dealt per shot, fixed for each block instance when it is constructed.
     */
    private final float damage;

    public GOTSarbacaneTrapBlock(float damage, BlockBehaviour.Properties properties) {
        super(properties);
        this.damage = damage;
        // The default state faces north and is not triggered.
        m_49959_(this.f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH).m_61124_(TRIGGERED, false));
    }

    public BlockState m_5573_(BlockPlaceContext context) {
        // Placement sets only FACING, taken from the context's direction; TRIGGERED keeps its
        // default of false.
        return m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
    }

    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (!level.f_46443_) {
            this.fire(level, pos, state);
        }
        // Reports success on both sides so the click is consumed, but only the non-client side
        // actually fires.
        return InteractionResult.m_19078_(level.f_46443_);
    }

    public void m_6861_(BlockState state, Level level, BlockPos pos, Block sourceBlock, BlockPos fromPos, boolean isMoving) {
        // Runs on every neighbour update while the check passes; updates that arrive during the
        // 30-tick window are stopped by the TRIGGERED guard in fire.
        if (!level.f_46443_ && level.m_276867_(pos)) {
            this.fire(level, pos, state);
        }
    }

    // Hits the first living entity in a 7-block line in front of the trap, then stays triggered for 30 ticks.
    private void fire(Level level, BlockPos pos, BlockState state) {
        Direction facing;
        // When already triggered there is no damage, no state change and no new scheduled tick, so
        // the reset time is not pushed back.
        if (state.m_61143_(TRIGGERED)) {
            return;
        }
        // The box starts at the neighbouring block in the facing direction, is stretched along
        // that direction, then grown by 0.25 on every side, so entities standing slightly off the
        // line are still caught.
        AABB range = new AABB(pos.m_121945_(facing = state.m_61143_(FACING))).m_82363_((double)((float)facing.m_122429_() * 7.0f), 0.0, (double)((float)facing.m_122431_() * 7.0f)).m_82400_(0.25);
        // Only the first entity in the returned list is hit, since the break ends the loop. An
        // empty list skips straight to the trigger step.
        for (LivingEntity entity : level.m_45976_(LivingEntity.class, range)) {
            entity.m_6469_(level.m_269111_().m_269425_(), this.damage);
            // Adds the effect for 80 ticks at amplifier 0, on top of the damage.
            entity.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 80, 0));
            break;
        }
        // Flag 3 notifies neighbours and clients. The trap becomes triggered even when nothing was
        // hit.
        level.m_7731_(pos, state.m_61124_(TRIGGERED, true), 3);
        // This scheduled tick is what clears TRIGGERED later.
        level.m_186460_(pos, this, 30);
        level.m_5594_(null, pos, SoundEvents.f_11687_, SoundSource.BLOCKS, 0.8f, 1.2f);
    }

    /**
     * Scheduled tick handler that sets TRIGGERED back to false, re-arming the trap.
     */
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (state.m_61143_(TRIGGERED)) {
            level.m_7731_(pos, state.m_61124_(TRIGGERED, false), 3);
        }
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Both properties must be registered here before the constructor and placement can set
        // them.
        builder.m_61104_(new Property[]{FACING, TRIGGERED});
    }
}
