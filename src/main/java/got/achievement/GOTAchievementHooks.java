/*
 * Grants an achievement once per player: award reads the persistent got_achievements tag and
 * returns if the key is already set. Otherwise it sets the key, writes the tag back and messages
 * the player, using the key lowercased in the translation key.
 */
package got.achievement;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public final class GOTAchievementHooks {
    private GOTAchievementHooks() {
    }

    public static void award(ServerPlayer player, String key) {
        CompoundTag achievements = player.getPersistentData().m_128469_("got_achievements");
        if (achievements.m_128471_(key)) {
            return;
        }
        achievements.m_128379_(key, true);
        player.getPersistentData().m_128365_("got_achievements", achievements);
        player.m_213846_(Component.m_237110_("got.achievement.unlocked", Component.m_237115_("got.achievement." + key.toLowerCase())));
    }
}
