/*
 * Cancels attacks between players in the same Pact, and attacks on that Pact's hired units, when
 * the matching Pact flag is on. The attacker and the target are each traced to a player UUID: the
 * entity itself if it is a player, otherwise its hiring owner. The attacker's Pact, found through
 * GOTPactService, then decides.
 */
package got.pact;

import got.npc.hiring.GOTHiredData;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** A Pact's protections: members do not harm each other while PvP protection is on, nor the Pact's hired units while hired friendly-fire protection is on. */
@Mod.EventBusSubscriber(modid = "got", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class GOTPactEvents {
	private GOTPactEvents() {}

	@SubscribeEvent
	public static void onAttack(LivingAttackEvent event) {
		Entity target = event.getEntity();
		Entity attacker = event.getSource().m_7639_();
		// Only server levels are checked; attacks with no causing entity, or by an entity on
		// itself, pass unchanged.
		if (!(target.m_9236_() instanceof ServerLevel level) || attacker == null || attacker == target) return;
		// A non-player attacker counts as its owner, so a hired unit is judged under its owner's
		// Pact.
		UUID by = attacker instanceof Player ? attacker.m_20148_() : GOTHiredData.owner(attacker);
		boolean hired = GOTHiredData.isHired(target);
		// A hired target maps to its owner and a player target to itself; any other target gives
		// null and ends the check.
		UUID hurt = hired ? GOTHiredData.owner(target) : target instanceof Player ? target.m_20148_() : null;
		if (by == null || hurt == null) return;
		// Example: A's hired unit hits B, who is in A's Pact. Then by is A, hurt is B, hired is
		// false and the attacker is no Player, so the attack stands. A player hitting a
		// Pact-mate's hired unit is cancelled while preventHiredFriendlyFire is on.
		GOTPactService.forPlayer(level.m_7654_(), by)
				.filter(pact -> pact.isMember(hurt) && (hired ? pact.preventHiredFriendlyFire() : attacker instanceof Player && pact.preventPvp()))
				.ifPresent(pact -> event.setCanceled(true));
	}
}
