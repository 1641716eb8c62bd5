/*
 * Makes a drink item that is either drunk over a use animation or placed as a vessel block, with
 * its vessel kind and poison flag carried in the stack tag. Drinking goes through m_5922_, which
 * calls applyDrink on the server and hands back the empty vessel from getVessel. Placing goes
 * through m_6225_, which copies one drink and the vessel kind into a PlacedDrinkVesselBlockEntity.
 * Both paths read the vessel through getVessel, so a stack without a tag behaves as a MUG.
 */
package got;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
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
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.Block;

/**
 * A drink served in a vessel. The vessel and whether the drink is poisoned are
 * kept in the stack's tag.
 */
public class GOTDrinkItem extends Item {
    private static final String TAG_POISONED = "Poisoned";
    private static final String TAG_VESSEL = "Vessel";

    public GOTDrinkItem(Item.Properties properties) {
        super(properties);
    }

    public static boolean isPoisoned(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128471_(TAG_POISONED);
    }

    public static void setPoisoned(ItemStack stack, boolean poisoned) {
        stack.m_41784_().m_128379_(TAG_POISONED, poisoned);
    }

    public static GOTDrinkVessel getVessel(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag != null) {
            String name = tag.m_128461_(TAG_VESSEL);
            // The stored name is matched against each constant's name(), so a tag whose name
            // matches no constant falls through to MUG rather than failing.
            for (GOTDrinkVessel vessel : GOTDrinkVessel.values()) {
                if (vessel.name().equals(name)) {
                    return vessel;
                }
            }
        }
        return GOTDrinkVessel.MUG;
    }

    public static void setVessel(ItemStack stack, GOTDrinkVessel vessel) {
        stack.m_41784_().m_128359_(TAG_VESSEL, vessel.name());
    }

    /** The block a vessel of this kind is placed as; the kind itself lives in the block entity. */
    public static Block placedBlockFor(GOTDrinkVessel vessel) {
        return GOTBlocks.PLACED_DRINK_VESSEL.get();
    }

    /** Gives the drink's effects to the player and returns the emptied vessel. */
    public ItemStack applyDrink(Player player, ItemStack stack) {
        // Every drink adds DRUNKENNESS with duration 1200 and amplifier 0; a poisoned drink also
        // adds a second effect with duration 100.
        player.m_7292_(new MobEffectInstance(GOTEffects.DRUNKENNESS.get(), 1200, 0));
        if (isPoisoned(stack)) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 100, 0));
        }
        return getVessel(stack).emptyStack();
    }

    /** Places the drink, in its vessel, on the top face clicked. */
    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        GOTDrinkVessel vessel = getVessel(context.m_43722_());
        // Drinking horns are not placeable, and only a click on the top face of a block can place
        // a drink; in either case PASS lets the normal use path run instead.
        if (!vessel.isPlaceable() || context.m_43719_() != Direction.UP) {
            return InteractionResult.PASS;
        }
        Level level = context.m_43725_();
        BlockPos placePos = context.m_8083_().m_7494_();
        BlockState state = placedBlockFor(vessel).m_49966_();
        if (context.m_43723_() != null) {
            state = state.m_61124_(PlacedDrinkVesselBlock.FACING, context.m_43723_().m_6350_().m_122424_());
        }
        // Both checks run on client and server before anything changes, so a failed placement
        // leaves the world and the stack untouched.
        if (!level.m_8055_(placePos).m_247087_() || !state.m_60710_(level, placePos)) {
            return InteractionResult.FAIL;
        }
        if (!level.f_46443_) {
            level.m_7731_(placePos, state, 3);
            // The block entity is filled only if placePos now holds a
            // PlacedDrinkVesselBlockEntity. The drink copied into it is a single item, so a stack
            // of 5 places one and keeps 4.
            if (level.m_7702_(placePos) instanceof PlacedDrinkVesselBlockEntity placed) {
                placed.setEmptyVessel(vessel);
                placed.setDrink(context.m_43722_().m_255036_(1));
            }
            // With no player, as in automated use, the drink is always used up; a player with the
            // f_35937_ ability set keeps it.
            if (context.m_43723_() == null || !context.m_43723_().m_150110_().f_35937_) {
                context.m_43722_().m_41774_(1);
            }
        }
        return InteractionResult.m_19078_(level.f_46443_);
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
        return ItemUtils.m_150959_(level, player, hand);
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        if (!(entity instanceof Player player)) {
            return stack;
        }
        // The client only builds the empty vessel for its own copy of the stack; the effects come
        // from applyDrink on the server alone.
        ItemStack empty = level.f_46443_ ? getVessel(stack).emptyStack() : applyDrink(player, stack);
        if (!player.m_150110_().f_35937_) {
            stack.m_41774_(1);
            // When the last drink is used, the empty vessel is returned to replace the held stack.
            // Otherwise, with 3 drinks, 2 stay in hand and the vessel goes to the inventory or, if
            // m_36054_ reports false, is dropped.
            if (stack.m_41619_()) {
                return empty;
            }
            if (!empty.m_41619_() && !player.m_150109_().m_36054_(empty)) {
                player.m_36176_(empty, false);
            }
        }
        return stack;
    }
}
