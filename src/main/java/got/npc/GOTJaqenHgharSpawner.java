/*
 * At the end of each server tick, this may spawn one Jaqen H'ghar near a random eligible player.
 * It does so only while none is alive in any level, and only once a shared countdown runs out.
 * Eligible players are in PLANETOS at quest stage 0 and have not completed the quest. trySpawn
 * samples up to 32 random surface spots around the player and announces the arrival to that player
 * on success.
 */
package got.npc;

import got.GOTEntities;
import got.quest.GOTJaqenQuestSequence;
import got.world.GOTDimensions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "got", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class GOTJaqenHgharSpawner {
    /**
     * The countdown is in ticks at 20 per second, so 2400 ticks is two minutes. It is static, so
     * it is shared by the whole server.
     */
    private static int cooldown = 20 * 60 * 2;

    private GOTJaqenHgharSpawner() {}

    @SubscribeEvent
    public static void serverTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        MinecraftServer server = event.getServer();
        // While any Jaqen lives, the countdown is frozen, so the two-minute wait starts only after
        // he is gone.
        if (hasActiveJaqen(server)) return;
        if (--cooldown > 0) return;
        // The countdown resets before trying, so a round that finds no eligible player or no valid
        // spot still waits a full two minutes.
        cooldown = 20 * 60 * 2;
        List<ServerPlayer> players = new ArrayList<>(server.m_6846_().m_11314_());
        Collections.shuffle(players);
        for (ServerPlayer player : players) {
            if (player.m_9236_().m_46472_() != GOTDimensions.PLANETOS || GOTJaqenQuestSequence.stage(player) != 0 || GOTJaqenQuestSequence.completed(player)) continue;
            if (trySpawn(player)) return;
        }
    }

    private static boolean hasActiveJaqen(MinecraftServer server) {
        for (ServerLevel level : server.m_129785_()) {
            for (Entity entity : level.m_8583_()) {
                if (entity instanceof GOTJaqenHgharEntity jaqen && jaqen.m_6084_()) return true;
            }
        }
        return false;
    }

    private static boolean trySpawn(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        for (int attempt = 0; attempt < 32; attempt++) {
            float angle = level.f_46441_.m_188501_() * (float) Math.PI * 2.0F;
            // The radius is 4 to 16 blocks inclusive. For example, angle 0 and radius 10 give x =
            // floor(playerX + 10) and z = floor(playerZ).
            int radius = Mth.m_216271_(level.f_46441_, 4, 16);
            int x = Mth.m_14107_(player.m_20185_() + Mth.m_14089_(angle) * radius);
            int z = Mth.m_14107_(player.m_20189_() + Mth.m_14031_(angle) * radius);
            int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            if (y <= 62) continue;
            BlockPos pos = new BlockPos(x, y, z);
            // The spot needs a block underneath that passes the state check, and empty collision
            // shapes at both the spawn block and the block above it.
            if (!level.m_8055_(pos.m_7495_()).m_60838_(level, pos.m_7495_())
                    || !level.m_8055_(pos).m_60812_(level, pos).m_83281_()
                    || !level.m_8055_(pos.m_7494_()).m_60812_(level, pos.m_7494_()).m_83281_()) {
                continue;
            }
            GOTJaqenHgharEntity jaqen = GOTEntities.JAQEN_HGHAR.get().m_20615_(level);
            // A null from the entity type ends the search for this player, and the tick loop moves
            // on to the next player.
            if (jaqen == null) return false;
            jaqen.m_7678_(x + 0.5D, y, z + 0.5D, level.f_46441_.m_188501_() * 360.0F, 0.0F);
            jaqen.m_6518_(level, level.m_6436_(pos), MobSpawnType.EVENT, null, null);
            if (!level.m_45786_(jaqen)) continue;
            level.m_7967_(jaqen);
            jaqen.announceArrival(player);
            return true;
        }
        return false;
    }
}
