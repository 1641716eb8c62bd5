/*
 * A poison bottle with two uses: pressed against an unpoisoned GOTDrinkItem in the other hand or a
 * filled placed vessel, it marks that drink poisoned; otherwise it is drunk over 32 ticks and
 * applies an effect to the drinker. Both poisoning paths change items only on the server and share
 * consumeBottle, which shrinks the bottle and hands back an empty f_42590_ item; drinking does the
 * same inline in m_5922_.
 */
package got;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public final class GOTPoisonBottleItem extends Item {
    public GOTPoisonBottleItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.DRINK;
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return 32;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // Poisons a drink held in the other hand; otherwise the bottle is drunk
        InteractionHand otherHand = hand == InteractionHand.MAIN_HAND ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
        ItemStack otherStack = player.m_21120_(otherHand);
        // An already poisoned drink falls through to drinking, so a bottle is never spent twice on
        // one drink.
        if (otherStack.m_41720_() instanceof GOTDrinkItem && !GOTDrinkItem.isPoisoned(otherStack)) {
            if (!level.f_46443_) {
                GOTDrinkItem.setPoisoned(otherStack, true);
                GOTPoisonBottleItem.consumeBottle(player, hand, player.m_21120_(hand));
            }
            // Reports success on both sides while only the server changes the items.
            return InteractionResultHolder.m_19092_(player.m_21120_(hand), level.f_46443_);
        }
        // Starts the drinking hold; the effect comes later from m_5922_.
        return ItemUtils.m_150959_(level, player, hand);
    }

    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        if (level.m_7702_(context.m_8083_()) instanceof PlacedDrinkVesselBlockEntity vessel && vessel.isFilled() && !GOTDrinkItem.isPoisoned(vessel.getDrink())) {
            if (!level.f_46443_) {
                // The vessel's drink is copied, marked and stored back through setDrink rather
                // than edited in place.
                ItemStack poisoned = vessel.getDrink().m_41777_();
                GOTDrinkItem.setPoisoned(poisoned, true);
                vessel.setDrink(poisoned);
                Player player = context.m_43723_();
                // A use context may have no player; the vessel is then poisoned but no bottle is
                // spent.
                if (player != null) {
                    GOTPoisonBottleItem.consumeBottle(player, context.m_43724_(), context.m_43722_());
                }
            }
            return InteractionResult.m_19078_(level.f_46443_);
        }
        return InteractionResult.PASS;
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        if (!level.f_46443_) {
            // Effect f_19614_ for 300 ticks (15 seconds) at amplifier 0.
            entity.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 300, 0));
        }
        // Non-players always spend one bottle; players do unless the f_35937_ ability flag is set.
        if (!(entity instanceof Player player) || !player.m_150110_().f_35937_) {
            stack.m_41774_(1);
            ItemStack empty = new ItemStack(Items.f_42590_);
            // For a stack of one, the empty item is returned and takes the bottle's place in hand;
            // otherwise it goes into the inventory or is dropped when that is full.
            if (stack.m_41619_()) {
                return empty;
            }
            if (entity instanceof Player player && !player.m_150109_().m_36054_(empty)) {
                player.m_36176_(empty, false);
            }
        }
        return stack;
    }

    @Override
    public boolean hasCraftingRemainingItem(ItemStack stack) {
        return true;
    }

    @Override
    public ItemStack getCraftingRemainingItem(ItemStack stack) {
        return new ItemStack(Items.f_42590_);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("tooltip.got.bottle_poison").m_130940_(ChatFormatting.DARK_RED));
    }

    /**
     * Unlike m_5922_, this writes the empty item straight into the given hand when the last bottle
     * is used.
     */
    private static void consumeBottle(Player player, InteractionHand hand, ItemStack poison) {
        if (player.m_150110_().f_35937_) {
            return;
        }
        poison.m_41774_(1);
        ItemStack empty = new ItemStack(Items.f_42590_);
        if (poison.m_41619_()) {
            player.m_21008_(hand, empty);
        } else if (!player.m_150109_().m_36054_(empty)) {
            player.m_36176_(empty, false);
        }
    }
}
