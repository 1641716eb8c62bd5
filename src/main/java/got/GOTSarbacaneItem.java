/*
 * Blowgun item that is held like a bow and, on release, fires a dart entity whose speed grows with
 * how long it was held. Use starts only if the player's ability flag f_35937_ is set or findAmmo
 * finds a dart or poisoned dart in the inventory. On release it checks again, takes one dart from
 * the first matching slot and costs the item one durability. Only on the server side does it then
 * spawn the dart, play a sound and award an achievement, and the dart is poisoned only if the
 * spent ammo was.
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
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

public final class GOTSarbacaneItem extends Item {

    public GOTSarbacaneItem(Item.Properties properties) {
        super(properties.m_41487_(1).m_41503_(250));
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.BOW;
    }

    @Override
    public int m_8105_(ItemStack stack) {
        // The release handler subtracts the time left from this value to get the number of ticks
        // the item was held.
        return 72000;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // With neither the ability flag nor any dart, use fails and no draw starts.
        if (player.m_150110_().f_35937_ || findAmmo(player) >= 0) {
            player.m_6672_(hand);
            return InteractionResultHolder.m_19096_(stack);
        }
        return InteractionResultHolder.m_19100_(stack);
    }

    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        if (!(entity instanceof Player)) {
            return;
        }
        Player player = (Player) entity;
        int charge = m_8105_(stack) - timeLeft;
        // Five held ticks count as a full draw. A release after 3 ticks gives 3 / 5 = 0.6, which
        // is below 0.65, so it fires nothing and costs nothing.
        float charge1 = charge / 5.0f;
        if (charge1 < 0.65f) {
            return;
        }
        // Eases the draw and caps it at 1. For example, 4 ticks gives 0.8 * 2.8 / 3 ≈ 0.747, 5
        // ticks gives 1 * 3 / 3 = 1, and longer holds stay at 1.
        charge1 = Math.min(1.0f, charge1 * (charge1 + 2.0f) / 3.0f);
        int ammoSlot = findAmmo(player);
        boolean poisoned = false;
        // Ammo is searched again at release, since the inventory may differ from when the draw
        // began. With no dart and no ability flag, the shot is dropped.
        if (ammoSlot < 0 && !player.m_150110_().f_35937_) {
            return;
        }
        if (ammoSlot >= 0) {
            ItemStack ammoStack = player.m_150109_().m_8020_(ammoSlot);
            // Poison depends on the first dart slot found, so a plain dart in an earlier slot wins
            // over later poisoned ones.
            poisoned = ammoStack.m_150930_(GOTEquipment.DART_POISONED.get());
            if (!player.m_150110_().f_35937_) {
                ammoStack.m_41774_(1);
                // An emptied stack is swapped for the empty-stack constant in its slot.
                if (ammoStack.m_41619_()) {
                    player.m_150109_().m_6836_(ammoSlot, ItemStack.f_41583_);
                }
            }
        }
        // One durability is spent per shot, including shots by players with the ability flag.
        stack.m_41622_(1, player, x -> x.m_21190_(player.m_7655_()));
        if (!level.f_46443_) {
            GOTDartEntity dart = new GOTDartEntity(level, player, poisoned);
            // Launch speed is twice the eased charge: 2.0 at full draw and about 1.49 at 4 ticks,
            // with inaccuracy 1.0.
            dart.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0f, charge1 * 2.0f, 1.0f);
            level.m_7967_(dart);
            // Pitch rises with charge, from about 1.37 at 4 ticks to 1.5 at full draw.
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11687_, SoundSource.PLAYERS, 1.0f, 1.0f + charge1 * 0.5f);
            GOTAchievementHooks.award((ServerPlayer) player, "USE_SARBACANE");
        }
    }

    /**
     * Returns the index of the first inventory slot holding a plain or poisoned dart, scanning
     * from slot 0, or -1 if there is none; both use and release rely on it.
     */
    private static int findAmmo(Player player) {
        for (int i = 0; i < player.m_150109_().m_6643_(); ++i) {
            ItemStack itemstack = player.m_150109_().m_8020_(i);
            if (itemstack.m_150930_(GOTEquipment.DART.get()) || itemstack.m_150930_(GOTEquipment.DART_POISONED.get())) {
                return i;
            }
        }
        return -1;
    }
}
