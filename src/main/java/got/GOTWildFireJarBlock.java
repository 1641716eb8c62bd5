/*
 * A jar block that is primed by either igniting item in hand or by a redstone signal, either when
 * it is placed or when a neighbour changes. Priming sets LIT and schedules a block tick 50 ticks
 * later. That tick, or a hit from another blast, calls explode. explode removes the jar, makes a
 * fire-starting explosion, then tries to place wild fire on the jar's spot and its four horizontal
 * neighbours. LIT keeps the tick from being scheduled twice.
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
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

/** 野火罐：用打火石或火焰彈點燃，延遲後爆炸並散佈野火。 */
@SuppressWarnings("deprecation")
public class GOTWildFireJarBlock extends Block {
    public static final BooleanProperty LIT = BlockStateProperties.f_61443_;

    public GOTWildFireJarBlock(BlockBehaviour.Properties p) {
        super(p);
        m_49959_(this.f_49792_.m_61090_().m_61124_(LIT, false));
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                 InteractionHand hand, BlockHitResult hit) {
        ItemStack held = player.m_21120_(hand);

        if (held.m_150930_(Items.f_42409_) || held.m_150930_(Items.f_42613_)) {
            // 打火石起燒；火焰彈也起燒。
            if (!level.f_46443_) {
                prime(level, pos, state);
                // Creative players keep the item; others pay for it below.
                if (!player.m_150110_().f_35937_) {
                    if (held.m_150930_(Items.f_42409_)) {
                        // The flint item loses one durability, and the lambda runs if that breaks
                        // it; the fire charge is used up instead.
                        held.m_41622_(1, player, p -> p.m_21190_(hand));
                    } else {
                        held.m_41774_(1);
                    }
                }
            }
            // Success from the client flag, so both sides treat the click as handled.
            return InteractionResult.m_19078_(level.f_46443_);
        }
        return InteractionResult.PASS;
    }

    /** 放置時若已有紅石訊號就點燃。 */
    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean moved) {
        // The old-state check stops this from running when only LIT changes, because prime
        // replaces the state in place at the same position.
        if (!oldState.m_60713_(state.m_60734_()) && level.m_276867_(pos)) {
            prime(level, pos, state);
        }
    }

    /** 鄰居更新時，若有紅石訊號且未被點燃就點燃。 */
    @Override
    public void m_6861_(BlockState state, Level level, BlockPos pos, Block block, BlockPos fromPos, boolean moved) {
        // LIT is tested here as well as in prime, so a powered neighbour update after priming does
        // nothing.
        if (level.m_276867_(pos) && !state.m_61143_(LIT)) {
            prime(level, pos, state);
        }
    }

    /** 開始「點燃」狀態，50 tick 後爆炸。 */
    private void prime(Level level, BlockPos pos, BlockState state) {
        // Only an unlit jar is primed, so repeated triggers cannot schedule more ticks or replay
        // the sound.
        if (!state.m_61143_(LIT)) {
            // Flag 3 updates neighbours and sends the new state to clients.
            level.m_7731_(pos, state.m_61124_(LIT, true), 3);
            level.m_186460_(pos, this, 50); // ~2.5 秒後觸發
            // A null player means the sound is played for everyone nearby.
            level.m_5594_(null, pos, SoundEvents.f_12512_, SoundSource.BLOCKS, 1.0f, 1.0f);
        }
    }

    /** 到時爆炸並擺設野火。 */
    @Override
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource r) {
        explode(level, pos);
    }

    /** 被其他爆炸命中時也解除方塊並擺火。 */
    @Override
    public void m_7592_(Level level, BlockPos pos, Explosion e) {
        if (!level.f_46443_) {
            explode(level, pos);
        }
    }

    public void explode(Level level, BlockPos pos) {
        // The jar goes first so the blast does not find it still in place; the fire is placed
        // after the blast so the blast does not destroy it.
        level.m_7471_(pos, false);
        // Strength 3.5 centred on the block, with the fire flag on and block interaction.
        level.m_255391_(null, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, 3.5f, true, Level.ExplosionInteraction.BLOCK);

        // Only the jar's own spot and its four horizontal neighbours are tried; above and below
        // are not.
        for (BlockPos bp : new BlockPos[] { pos, pos.m_122012_(), pos.m_122019_(), pos.m_122029_(), pos.m_122024_() }) {
            BlockState bs = level.m_8055_(bp);
            BlockState wf = GOTDecorativeFunctionalBlocks.WILD_FIRE.get().m_49966_();
            // A spot gets fire only if its current block can be replaced and the wild fire's own
            // support check passes there.
            if (bs.m_247087_() && wf.m_60710_(level, bp)) {
                level.m_7731_(bp, wf, 3);
            }
        }

    }

    /**
     * Registering LIT here is what lets the constructor and prime set it.
     */
    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> b) { b.m_61104_(LIT); }
}
