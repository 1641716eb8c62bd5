/*
 * Stores a GOTCommandHornMode name in the horn's stack tag and acts on it when the horn is used.
 * With no mode stored, or while the player sneaks, the client opens the mode screen and the server
 * does nothing. Otherwise the server hands the mode to GOTHiredCommandState.apply and sends the
 * owner a message with the number of units it reached. mode() reads the stored name back as an
 * enum or null, and setMode writes it.
 */
package got.npc.hiring.command;

import got.client.gui.hiring.GOTCommandHornClient;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

/** Blown, it gives its mode to every hired unit of its owner in range; sneaking (or with no mode yet) it opens the mode screen. */
public final class GOTCommandHornItem extends Item {
    /**
     * Tag key for the mode's enum name; mode() and setMode() must use the same key.
     */
    private static final String MODE = "HornMode";

    public GOTCommandHornItem(Properties properties) {
        super(properties.m_41487_(1));
    }

    @Nullable
    public static GOTCommandHornMode mode(ItemStack stack) {
        // A stack with no tag gives the empty string, so it falls through to null below just as a
        // tag without the key does.
        String mode = stack.m_41783_() == null ? "" : stack.m_41783_().m_128461_(MODE);
        // Only an empty name maps to null; any other text that is not a constant's name makes
        // valueOf throw IllegalArgumentException.
        return mode.isEmpty() ? null : GOTCommandHornMode.valueOf(mode);
    }

    public static void setMode(ItemStack stack, GOTCommandHornMode mode) {
        // Stores name(), the exact form that valueOf in mode() parses back.
        stack.m_41784_().m_128359_(MODE, mode.name());
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        GOTCommandHornMode mode = mode(stack);
        // No mode yet, or sneaking, takes the screen branch; a set mode while not sneaking blows
        // the horn.
        if (mode == null || player.m_6144_()) {
            // The screen opens only on the client copy of the level, so the server does nothing in
            // this branch.
            if (level.f_46443_) {
                // DistExecutor keeps the client-only screen class from loading on a dedicated
                // server, and the nested lambda delays touching it until the client side runs it.
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> GOTCommandHornClient.open(hand));
            }
        } else if (!level.f_46443_ && player instanceof ServerPlayer owner) {
            // Number of owned units in range that took the mode; it becomes the translation
            // argument below.
            int units = GOTHiredCommandState.apply(owner, mode);
            // The key comes from the lower-cased mode name, e.g. SUMMON gives
            // got.commandHorn.summon; Locale.ROOT keeps that result the same under every system
            // locale.
            owner.m_213846_(Component.m_237110_("got.commandHorn." + mode.name().toLowerCase(java.util.Locale.ROOT), units));
        }
        // Both branches return the same stack; the second argument is the level's side flag, so
        // the result differs between client and server.
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }
}
