// Stand-in for Minecraft 1.20.1's CrossbowItem: drawn for 25 ticks it loads an arrow from the inventory (creative
// players need none); used when loaded it shoots the arrow that ammunition makes.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.level.Level;

public class CrossbowItem extends Item {
    public CrossbowItem(Item.Properties properties) {
        super(properties);
    }

    /**
     * Charged means a ChargedProjectile tag is present; Minecraft keeps a Charged flag and a
     * ChargedProjectiles list.
     */
    public static boolean m_40932_(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128441_("ChargedProjectile");
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (m_40932_(stack)) {
            ItemStack ammo = ItemStack.m_41712_(stack.m_41783_().m_128469_("ChargedProjectile"));
            stack.m_41783_().m_128473_("ChargedProjectile");
            if (!level.f_46443_ && ammo.m_41720_() instanceof ArrowItem arrowItem) {
                AbstractArrow arrow = arrowItem.m_6394_(level, ammo, player);
                arrow.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, 3.15F, 1.0F);
                level.m_7967_(arrow);
                stack.m_41622_(1, player, p -> p.m_21190_(hand));
            }
            return InteractionResultHolder.m_19096_(stack);
        }
        if (player.m_150110_().f_35937_ || ammo(player) != null) {
            player.m_6672_(hand);
            return InteractionResultHolder.m_19096_(stack);
        }
        return InteractionResultHolder.m_19100_(stack);
    }

    /**
     * Scans slots in index order, while Minecraft checks the hands first.
     */
    private static ItemStack ammo(Player player) {
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            if (player.m_150109_().m_8020_(i).m_41720_() instanceof ArrowItem) {
                return player.m_150109_().m_8020_(i);
            }
        }
        return null;
    }

    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        if (m_8105_(stack) - timeLeft < 25 || m_40932_(stack) || !(entity instanceof Player player)) {
            return;
        }
        ItemStack ammo = ammo(player);
        // A creative player with no arrows loads nothing, unlike Minecraft, which loads a plain
        // arrow for them.
        if (ammo == null) {
            return;
        }
        stack.m_41784_().m_128365_("ChargedProjectile", ammo.m_255036_(1).m_41739_(new CompoundTag()));
        if (!player.m_150110_().f_35937_) {
            ammo.m_41774_(1);
        }
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return 28;
    }
}
