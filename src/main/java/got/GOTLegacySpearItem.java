/*
 * A throwable spear item: holding use draws it like a bow, and releasing spawns a
 * GOTLegacySpearEntity carrying a one-item copy of the stack. m_7203_ starts the hold, m_8105_
 * sets a 72000-tick ceiling, and m_5551_ turns the ticks actually held into a power value that
 * drives damage, launch speed and sound pitch.
 */
package got;

import got.achievement.GOTAchievementHooks;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

public final class GOTLegacySpearItem extends SwordItem {
    /**
     * Kept so the release can compute thrown damage from the tier's m_6631_ value.
     */
    private final Tier tier;

    public GOTLegacySpearItem(Tier tier, Item.Properties props) {
        super(tier, 2, -2.8F, props);
        this.tier = tier;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.BOW;
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return 72000;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(player.m_21120_(hand));
    }

    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity user, int timeLeft) {
        if (!(user instanceof Player player)) {
            return;
        }
        // The remaining time counts down from 72000, so releasing at 71980 gives 20 ticks and a
        // raw power of 1.0; under 2 ticks gives under 0.1 and nothing is thrown.
        int charge = this.m_8105_(stack) - timeLeft;
        float power = (float) charge / 20.0f;
        if (power < 0.1f) {
            return;
        }
        // Same easing curve as a bow draw
        power = Math.min(1.0f, (power * power + power * 2.0f) / 3.0f);
        if (!level.f_46443_) {
            ItemStack thrown = stack.m_41777_();
            thrown.m_41764_(1);
            // Example: a tier value of 2 gives 5 × 0.7 × 1.0 = 3.5 at full draw, and never less
            // than 5 × 0.7 × 0.75 = 2.625 for a short draw.
            float legacyWeaponDamage = tier.m_6631_() + 3.0f;
            float damage = legacyWeaponDamage * 0.7f * Math.max(0.75f, power);
            GOTLegacySpearEntity spear = new GOTLegacySpearEntity(level, player, thrown, damage);
            spear.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0f, power * 2.0f, 1.0f);
            level.m_7967_(spear);
            level.m_5594_(null, player.m_20183_(),
                    SoundEvents.f_11687_, SoundSource.PLAYERS, 1.0f, 0.75f + power * 0.35f);
            if (player instanceof ServerPlayer sp) {
                GOTAchievementHooks.award(sp, "USE_SPEAR");
            }
        }
        // This sits outside the server branch, so both sides shrink the stack alike; the f_35937_
        // ability flag skips it.
        if (!player.m_150110_().f_35937_) {
            stack.m_41774_(1);
        }
    }
}
