/*
 * Throws fire pots. On the server side, use creates a GOTFirePotEntity owned by the player, aims
 * it with the player's two rotation values at speed 1.2 with 1.0 inaccuracy, adds it to the level,
 * plays a sound and awards USE_FIRE_POT to server players. The stack loses one pot unless the
 * player's f_35937_ flag is set.
 */
package got;

import got.achievement.GOTAchievementHooks;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class GOTFirePotItem extends Item {
    public GOTFirePotItem(Properties props) {
        // The properties are passed on with m_41487_(4) applied.
        super(props.m_41487_(4));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        if (!level.f_46443_) {
            GOTFirePotEntity pot = new GOTFirePotEntity(level, player);
            pot.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, 1.2F, 1.0F);
            level.m_7967_(pot);
            // The pitch is 0.8 plus a random term scaled by 0.4, so repeated throws sound slightly
            // different.
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11687_, SoundSource.PLAYERS, 0.5F, 0.8F + player.m_217043_().m_188501_() * 0.4F);

            if (player instanceof ServerPlayer sp) {
                GOTAchievementHooks.award(sp, "USE_FIRE_POT");
            }
        }

        // The stack shrinks on both sides, unlike the throw, which happens only on the server.
        if (!player.m_150110_().f_35937_) {
            stack.m_41774_(1);
        }

        // The second argument is f_46443_, so the returned holder differs between client and
        // server.
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }
}
