package got.crime;

import got.GOTItems;
import got.faction.GOTFaction;
import got.npc.GOTFactionNpc;
import got.utility.GOTLegacyUtilityHooks;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;

/**
 * Pickpocketing, crimes against factions and the bounties they put on a player's head.
 */
public final class GOTCrimeService {
    private GOTCrimeService() {
    }

    /**
     * A thief in reach of an unallied NPC gets away with a silver coin half of the time;
     * otherwise the NPC catches them, turns on them, and the crime goes on record.
     */
    public static boolean tryPickpocket(ServerPlayer player, Mob mob, GOTFactionNpc npc) {
        if (!GOTLegacyUtilityHooks.canPickpocket(player, mob)) {
            return false;
        }
        if (player.m_217043_().m_188499_()) {
            recordCrime(player, npc);
            mob.m_6710_(player);
            player.m_5661_(Component.m_237110_("got.crime.pickpocket.caught", new Object[] {mob.m_7755_()}), true);
            return false;
        }
        ItemStack loot = new ItemStack(GOTItems.SILVER_COIN.get());
        if (!player.m_150109_().m_36054_(loot)) {
            player.m_36176_(loot, false);
        }
        player.m_5661_(Component.m_237110_("got.crime.pickpocket.success", new Object[] {mob.m_7755_()}), true);
        return true;
    }

    public static void recordNpcKill(ServerPlayer player, LivingEntity victim, GOTFactionNpc npc) {
        recordCrime(player, npc);
    }

    /** Killing a player with a bounty from the faction clears it and gives the hunter a trophy. */
    public static boolean claimBounty(ServerPlayer hunter, ServerPlayer target, GOTFaction faction) {
        GOTCrimeData data = GOTCrimeData.get(hunter.f_8924_);
        int crimes = data.crimes(target.m_20148_(), faction.id());
        if (crimes == 0 || hunter == target) {
            return false;
        }
        data.clear(target.m_20148_(), faction.id());
        GOTLegacyUtilityHooks.awardBountyTrophy(hunter, target);
        hunter.m_5661_(Component.m_237110_("got.crime.bounty_claimed", new Object[] {target.m_7755_(), faction.displayName()}), false);
        return true;
    }

    private static void recordCrime(ServerPlayer player, GOTFactionNpc npc) {
        GOTFaction faction = npc.getFaction();
        GOTCrimeData.get(player.f_8924_).addCrime(player.m_20148_(), faction.id(), player.f_8924_.m_129783_().m_46467_());
        player.m_5661_(Component.m_237110_("got.crime.wanted", new Object[] {faction.displayName()}), true);
    }
}
