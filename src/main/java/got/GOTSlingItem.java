/*
 * Sling item that throws a pebble entity at once on use, with no draw phase. A player is armed if
 * the ability flag is set or the inventory contains a pebble; unarmed use fails. On the server
 * side it takes one pebble, costs the sling one durability, launches the pebble and plays a sound.
 */
package got;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public final class GOTSlingItem extends Item {

    public GOTSlingItem(Item.Properties properties) {
        super(properties.m_41487_(1).m_41503_(250));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        boolean armed = player.m_150110_().f_35937_
                || player.m_150109_().m_36063_(new ItemStack((ItemLike)GOTItems.PEBBLE.get()));
        if (!armed) {
            return InteractionResultHolder.m_19100_(stack);
        }
        if (!level.f_46443_) {
            if (!player.m_150110_().f_35937_) {
                GOTSlingItem.consume(player, GOTItems.PEBBLE.get());
            }
            // Durability is spent even for players with the ability flag.
            stack.m_41622_(1, player, x -> x.m_21190_(hand));
            GOTPebbleEntity pebble = new GOTPebbleEntity(level, player);
            // Fixed speed of 1.7 and inaccuracy of 1.0, since there is no charge to scale by.
            pebble.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0f, 1.7f, 1.0f);
            level.m_7967_(pebble);
            // Pitch varies randomly from 0.9 to 1.1.
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11687_, SoundSource.PLAYERS, 0.5f, 0.9f + player.m_217043_().m_188501_() * 0.2f);
        }
        // Sided success: the client gets the same result without spawning anything.
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    /**
     * Removes one item from the first slot matching item, scanning from slot 0, and does nothing
     * if no slot matches.
     */
    private static void consume(Player player, Item item) {
        for (int i = 0; i < player.m_150109_().m_6643_(); ++i) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (!stack.m_150930_(item)) continue;
            stack.m_41774_(1);
            return;
        }
    }
}
