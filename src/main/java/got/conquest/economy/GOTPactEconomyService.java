/*
 * Moves coins between a player's main inventory and their Pact's treasury, and reads or spends
 * treasury balances held in the conquest saved data. Coins are priced through COIN_VALUES by item
 * registry id, and any other item is worth 0. Both deposit paths check Pact membership and carried
 * value first, then remove coins and finish through credit, which adds the amount to the treasury
 * at the current game time and reports the new balance.
 */
package got.conquest.economy;

import got.conquest.GOTConquestSavedData;
import got.pact.GOTPact;
import got.pact.GOTPactService;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/** Pact treasuries, counted in coin value: a copper coin is 1, a silver 10 and a gold 100, as the coin exchange rates them. */
public final class GOTPactEconomyService {
	private static final Map<ResourceLocation, Long> COIN_VALUES = Map.of(
			new ResourceLocation("got", "copper_coin"), 1L,
			new ResourceLocation("got", "silver_coin"), 10L,
			new ResourceLocation("got", "gold_coin"), 100L);

	private GOTPactEconomyService() {}

	/**
	 * On failure, transferred and treasuryBalance are both 0 and error holds the message; on
	 * success, error is empty.
	 */
	public record TransactionResult(boolean success, String error, long transferred, long treasuryBalance) {
		static TransactionResult fail(String error) { return new TransactionResult(false, error, 0L, 0L); }
	}

	public static Optional<GOTPactTreasuryState> treasury(MinecraftServer server, UUID pactId) {
		return GOTConquestSavedData.get(server).treasury(pactId);
	}

	public static long balance(MinecraftServer server, UUID pactId) {
		// A Pact with no treasury reads as 0 rather than failing.
		return treasury(server, pactId).map(GOTPactTreasuryState::balance).orElse(0L);
	}

	public static boolean spend(MinecraftServer server, UUID pactId, long amount) {
		// A zero amount passes this check and is handed on; only negative amounts are refused
		// here.
		if (server == null || pactId == null || amount < 0L) return false;
		return GOTConquestSavedData.get(server).spendTreasury(pactId, amount, server.m_129783_().m_46467_());
	}

	/** Pays exactly the amount, biggest coins first. */
	public static TransactionResult deposit(ServerPlayer player, int amount) {
		if (amount <= 0) return TransactionResult.fail("Deposit amount must be positive.");
		Optional<GOTPact> pact = GOTPactService.forPlayer(player.f_8924_, player.m_20148_());
		if (pact.isEmpty()) return TransactionResult.fail("You are not in a Pact.");
		long carried = carriedValue(player);
		if (carried < amount) return TransactionResult.fail("You only carry " + carried + " coin value.");
		long[] take = new long[player.m_150109_().f_35974_.size()];
		long left = amount;
		// Greedy pass over gold, then silver, then copper, where each matching slot gives at most
		// what still fits. For 235 with 3 gold, 2 silver and 50 copper, it takes 2 gold (35 left),
		// then 2 silver (15 left), then 15 copper.
		for (long value : new long[] {100L, 10L, 1L}) {
			for (int i = 0; i < take.length && left >= value; i++) {
				ItemStack stack = player.m_150109_().f_35974_.get(i);
				if (coinValue(stack) != value) continue;
				take[i] = Math.min(stack.m_41613_(), left / value);
				left -= take[i] * value;
			}
		}
		// No coins have been removed yet, so a failed exact match leaves the inventory as it was;
		// paying 20 while carrying only one gold coin fails here.
		if (left > 0L) return TransactionResult.fail("You cannot pay exactly " + amount + " with the coins you carry.");
		for (int i = 0; i < take.length; i++) player.m_150109_().f_35974_.get(i).m_41774_((int) take[i]);
		return credit(player, pact.get(), amount);
	}

	public static TransactionResult depositAll(ServerPlayer player) {
		Optional<GOTPact> pact = GOTPactService.forPlayer(player.f_8924_, player.m_20148_());
		if (pact.isEmpty()) return TransactionResult.fail("You are not in a Pact.");
		long carried = carriedValue(player);
		if (carried <= 0L) return TransactionResult.fail("You are not carrying any coins.");
		for (ItemStack stack : player.m_150109_().f_35974_) {
			// Only coin stacks are emptied, and the credited amount is the value counted before
			// they were emptied.
			if (coinValue(stack) > 0L) stack.m_41764_(0);
		}
		return credit(player, pact.get(), carried);
	}

	private static TransactionResult credit(ServerPlayer player, GOTPact pact, long amount) {
		// The returned balance is read after the treasury deposit, so it already includes this
		// amount.
		player.m_150109_().m_6596_();
		GOTConquestSavedData.get(player.f_8924_).depositTreasury(pact.id(), amount, player.f_8924_.m_129783_().m_46467_());
		return new TransactionResult(true, "", amount, balance(player.f_8924_, pact.id()));
	}

	private static long carriedValue(ServerPlayer player) {
		long total = 0L;
		for (ItemStack stack : player.m_150109_().f_35974_) total += coinValue(stack) * stack.m_41613_();
		return total;
	}

	private static long coinValue(ItemStack stack) {
		return stack.m_41619_() ? 0L : COIN_VALUES.getOrDefault(ForgeRegistries.ITEMS.getKey(stack.m_41720_()), 0L);
	}
}
