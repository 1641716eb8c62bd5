/*
 * Listens for living-death events to adjust the killing player's alignments, and formats
 * alignments for display.
 */
package got.faction;

import got.npc.GOTFactionNpc;

import java.util.Locale;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "got")
public final class GOTFactionService {
    private GOTFactionService() {
    }

    public static String formatAlignment(float alignment) {
        // Always signed with one decimal: 12.34 becomes +12.3.
        return String.format(Locale.ROOT, "%+.1f", alignment);
    }

    /** Killing a faction NPC costs its alignment bonus with its faction and earns it with that faction's enemies. */
    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        // Only kills whose source entity is a server player count.
        if (event.getEntity() instanceof GOTFactionNpc npc && event.getSource().m_7639_() instanceof ServerPlayer player) {
            GOTFaction faction = npc.getFaction();
            GOTFactionPlayerData data = GOTFactionPlayerData.get(player);
            if (faction != GOTFaction.UNALIGNED) {
                data.addAlignment(faction, -npc.getAlignmentBonus());
            }
            // Killing a WILDLING NPC with bonus 5 costs 5 with WILDLING and gives 5 each to
            // NIGHT_WATCH, NORTH and WHITE_WALKER. An UNALIGNED victim costs nothing but still
            // raises WHITE_WALKER, since that faction is at war with all others.
            for (GOTFaction other : GOTFaction.playableFactions()) {
                if (other.isEnemy(faction)) {
                    data.addAlignment(other, npc.getAlignmentBonus());
                }
            }
        }
    }
}
