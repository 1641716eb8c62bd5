package got.quest;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;

/**
 * Jaqen H'ghar's quest sequence, kept in the player's data: stage 0 until Jaqen is spoken to; then one stage for each
 * tutorial action the player does in order, and completed after the last.
 */
public final class GOTJaqenQuestSequence {
    private static final String KEY = "GOTJaqenQuest";

    private GOTJaqenQuestSequence() {
    }

    public static int stage(ServerPlayer player) {
        return data(player).m_128451_("Stage");
    }

    public static boolean completed(ServerPlayer player) {
        return data(player).m_128471_("Completed");
    }

    /** Starts the sequence when the player speaks to Jaqen; false if it has begun already. */
    public static boolean begin(ServerPlayer player) {
        if (stage(player) != 0 || completed(player)) {
            return false;
        }
        data(player).m_128405_("Stage", 1);
        return true;
    }

    /** A tutorial action done by the player (sent by the client) moves the sequence on when it is the one awaited. */
    public static void onAction(ServerPlayer player, Action action) {
        int stage = stage(player);
        if (!completed(player) && stage == action.ordinal() + 1) {
            data(player).m_128405_("Stage", stage + 1);
            if (stage + 1 > Action.values().length) {
                data(player).m_128379_("Completed", true);
            }
        }
    }

    private static CompoundTag data(ServerPlayer player) {
        CompoundTag tag = player.getPersistentData().m_128469_(KEY);
        player.getPersistentData().m_128365_(KEY, tag);
        return tag;
    }

    public enum Action {
        VIEW_ALIGNMENT
    }
}
