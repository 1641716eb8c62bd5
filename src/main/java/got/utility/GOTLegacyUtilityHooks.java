/*
 * Two static helpers take a player and a living target and do nothing, or return false, when
 * either is null; one gives the player a bounty trophy stack, the other decides whether a
 * pickpocket attempt is allowed.
 */
package got.utility;

import got.GOTItems;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public final class GOTLegacyUtilityHooks {
	private GOTLegacyUtilityHooks() {
	}

	public static void awardBountyTrophy(final ServerPlayer player, final LivingEntity target) {
		if (player == null || target == null) {
			return;
		}
		final ItemStack trophy = new ItemStack((ItemLike) GOTItems.BOUNTY_TROPHY.get());
		// If m_36054_ on the player's m_150109_ returns false for the trophy, the same stack goes
		// to m_36176_ instead.
		if (!player.m_150109_().m_36054_(trophy)) {
			player.m_36176_(trophy, false);
		}
	}

	public static boolean canPickpocket(final ServerPlayer player, final LivingEntity target) {
		return player != null && target != null && target.m_6084_() && player.m_20280_(target) <= 9.0 && !target.m_7307_(player);
	}
}
