/*
 * Moves approved Conquest resources between players, pact stockpiles held in GOTConquestSavedData,
 * and other pacts. The player-facing methods deposit, depositAll and withdraw look up the player's
 * pact through GOTPactService and check the item against GOTResourceFamily. They then change the
 * inventory and the saved stockpile together, reporting through result records that carry an error
 * message instead of throwing. The server-facing methods take a pact id directly and return a
 * boolean or a result. entries builds a sorted, read-only view of a stockpile limited to approved
 * items, and familyTotal and consumeFamily work from that view.
 */
package got.conquest.economy;

import got.conquest.GOTConquestSavedData;
import got.pact.GOTPact;
import got.pact.GOTPactService;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public final class GOTPactStockpileService {
    private GOTPactStockpileService() {
    }

    /**
     * Empty when the saved data has no stockpile for the pact.
     */
    public static Optional<GOTPactStockpileState> stockpile(MinecraftServer server, UUID pactId) {
        return GOTConquestSavedData.get(server).stockpile(pactId);
    }

    /**
     * A pact without a stockpile counts as 0.
     */
    public static long count(MinecraftServer server, UUID pactId, ResourceLocation itemId) {
        return stockpile(server, pactId).map(state -> state.count(itemId)).orElse(0L);
    }

    /**
     * Checks run in this order: amount, pact, registry, family, then inventory count. Items are
     * removed and the stockpile credited only after all of them pass. The returned balance is read
     * back after the deposit, so it includes units already stored.
     */
    public static MaterialResult deposit(ServerPlayer player, ResourceLocation itemId, int amount) {
        if (amount <= 0) return MaterialResult.fail("Deposit amount must be positive.");
        Optional<GOTPact> pact = GOTPactService.forPlayer(player.f_8924_, player.m_20148_());
        if (pact.isEmpty()) return MaterialResult.fail("You are not in a Pact.");
        Item item = ForgeRegistries.ITEMS.getValue(itemId);
        if (item == null) return MaterialResult.fail("Unknown item: " + itemId);
        Optional<GOTResourceFamily> family = GOTResourceFamily.forItem(item);
        if (family.isEmpty()) return MaterialResult.fail(itemId + " is not an approved Conquest resource.");
        int available = inventoryCount(player, item);
        if (available < amount) return MaterialResult.fail("You only have " + available + " of " + itemId + ".");
        // No check sits between removal and credit, because inventoryCount has just confirmed that
        // enough units are present.
        removeFromInventory(player, item, amount);
        long now = player.f_8924_.m_129783_().m_46467_();
        GOTConquestSavedData data = GOTConquestSavedData.get(player.f_8924_);
        data.depositStockpile(pact.get().id(), itemId, amount, now);
        return MaterialResult.ok(itemId, family.get(), amount, data.stockpile(pact.get().id()).orElseThrow().count(itemId));
    }

    /**
     * First gathers every non-empty stack of an approved item that has a registry key, one entry
     * per stack. Two stacks of the same item therefore become two entries. Each entry is
     * deposited, then a second pass empties the matching slots.
     */
    public static BulkResult depositAll(ServerPlayer player) {
        Optional<GOTPact> pact = GOTPactService.forPlayer(player.f_8924_, player.m_20148_());
        if (pact.isEmpty()) return BulkResult.fail("You are not in a Pact.");
        List<DepositEntry> entries = new java.util.ArrayList<>();
        for (int i = 0; i < player.m_150109_().f_35974_.size(); ++i) {
            ItemStack stack = player.m_150109_().f_35974_.get(i);
            if (stack.m_41619_()) continue;
            Optional<GOTResourceFamily> family = GOTResourceFamily.forItem(stack.m_41720_());
            ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
            if (family.isPresent() && id != null) entries.add(new DepositEntry(id, family.get(), stack.m_41613_()));
        }
        if (entries.isEmpty()) return BulkResult.fail("You are not carrying any approved Conquest resources.");
        long now = player.f_8924_.m_129783_().m_46467_();
        GOTConquestSavedData data = GOTConquestSavedData.get(player.f_8924_);
        long total = 0L;
        for (DepositEntry entry : entries) {
            data.depositStockpile(pact.get().id(), entry.itemId(), entry.amount(), now);
            // Two stacks of one item holding 64 and 20 give a total of 84 and stackEntries of 2.
            total += entry.amount();
        }
        for (int i = 0; i < player.m_150109_().f_35974_.size(); ++i) {
            ItemStack stack = player.m_150109_().f_35974_.get(i);
            // Slots are reset to ItemStack.f_41583_, the same value removeFromInventory writes
            // into a slot it has emptied.
            if (!stack.m_41619_() && GOTResourceFamily.forItem(stack.m_41720_()).isPresent()) player.m_150109_().f_35974_.set(i, ItemStack.f_41583_);
        }
        player.m_150109_().m_6596_();
        return BulkResult.ok(total, entries.size());
    }

    /**
     * Only members passing isAdmin may withdraw. The balance is read first to give a precise
     * error. withdrawStockpile can still return false, and items are given only after it succeeds.
     */
    public static MaterialResult withdraw(ServerPlayer player, ResourceLocation itemId, int amount) {
        if (amount <= 0) return MaterialResult.fail("Withdrawal amount must be positive.");
        Optional<GOTPact> pact = GOTPactService.forPlayer(player.f_8924_, player.m_20148_());
        if (pact.isEmpty()) return MaterialResult.fail("You are not in a Pact.");
        if (!pact.get().isAdmin(player.m_20148_())) return MaterialResult.fail("Only the Pact owner/admins may withdraw strategic resources.");
        Item item = ForgeRegistries.ITEMS.getValue(itemId);
        if (item == null) return MaterialResult.fail("Unknown item: " + itemId);
        Optional<GOTResourceFamily> family = GOTResourceFamily.forItem(item);
        if (family.isEmpty()) return MaterialResult.fail(itemId + " is not an approved Conquest resource.");
        GOTConquestSavedData data = GOTConquestSavedData.get(player.f_8924_);
        long current = data.stockpile(pact.get().id()).map(state -> state.count(itemId)).orElse(0L);
        if (current < amount) return MaterialResult.fail("Your Pact only has " + current + " of " + itemId + ".");
        long now = player.f_8924_.m_129783_().m_46467_();
        if (!data.withdrawStockpile(pact.get().id(), itemId, amount, now)) return MaterialResult.fail("Stockpile changed before withdrawal completed.");
        giveItems(player, item, amount);
        // The reported balance comes from the earlier read, current minus amount, not from a fresh
        // read.
        return MaterialResult.ok(itemId, family.get(), amount, current - amount);
    }

    /**
     * Credits a pact with no inventory change. Returns false for a null id, a non-positive amount,
     * or an item that is not an approved resource.
     */
    public static boolean produce(MinecraftServer server, UUID pactId, ResourceLocation itemId, long amount) {
        if (pactId == null || itemId == null || amount <= 0L) return false;
        Item item = ForgeRegistries.ITEMS.getValue(itemId);
        if (item == null || GOTResourceFamily.forItem(item).isEmpty()) return false;
        GOTConquestSavedData.get(server).produceStockpile(pactId, itemId, amount, server.m_129783_().m_46467_());
        return true;
    }

    public static boolean consume(MinecraftServer server, UUID pactId, ResourceLocation itemId, long amount) {
        // A non-positive amount returns true even with null ids, since nothing needs consuming:
        // consume(server, null, id, 0) is true while consume(server, null, id, 5) is false.
        if (pactId == null || itemId == null || amount <= 0L) return amount <= 0L;
        Item item = ForgeRegistries.ITEMS.getValue(itemId);
        if (item == null || GOTResourceFamily.forItem(item).isEmpty()) return false;
        return GOTConquestSavedData.get(server).consumeStockpile(pactId, itemId, amount, server.m_129783_().m_46467_());
    }

    /**
     * Draws from the family's items in order of the item id string, taking as much as possible
     * from each before moving on. Needing 10 from holdings a:4 and b:9 takes 4 from a and 6 from
     * b. The total is checked first, so a shortfall returns false before anything is consumed.
     */
    public static boolean consumeFamily(MinecraftServer server, UUID pactId, GOTResourceFamily family, long amount) {
        if (server == null || pactId == null || family == null || amount <= 0L) return amount <= 0L;
        List<StockpileEntry> matching = entries(server, pactId).stream()
                .filter(entry -> entry.family() == family)
                .sorted(Comparator.comparing(entry -> entry.itemId().toString()))
                .toList();
        long total = 0L;
        for (StockpileEntry entry : matching) total = saturatedAdd(total, entry.amount());
        if (total < amount) return false;
        GOTConquestSavedData data = GOTConquestSavedData.get(server);
        long now = server.m_129783_().m_46467_();
        long remaining = amount;
        for (StockpileEntry entry : matching) {
            if (remaining <= 0L) break;
            long take = Math.min(remaining, entry.amount());
            if (take <= 0L) continue;
            if (!data.consumeStockpile(pactId, entry.itemId(), take, now)) return false;
            remaining -= take;
        }
        return remaining == 0L;
    }

    /**
     * Checks every family total before consuming any, so a request that one family cannot meet
     * leaves the stockpile unchanged. Null or negative values count as 0 and are skipped. A null
     * or empty map succeeds, while a null server or pact fails.
     */
    public static boolean consumeFamilies(MinecraftServer server, UUID pactId, Map<GOTResourceFamily, Long> requirements) {
        if (server == null || pactId == null) return false;
        if (requirements == null || requirements.isEmpty()) return true;
        for (Map.Entry<GOTResourceFamily, Long> requirement : requirements.entrySet()) {
            long amount = Math.max(0L, requirement.getValue() == null ? 0L : requirement.getValue());
            if (amount > 0L && familyTotal(server, pactId, requirement.getKey()) < amount) return false;
        }
        for (Map.Entry<GOTResourceFamily, Long> requirement : requirements.entrySet()) {
            long amount = Math.max(0L, requirement.getValue() == null ? 0L : requirement.getValue());
            if (amount > 0L && !consumeFamily(server, pactId, requirement.getKey(), amount)) return false;
        }
        return true;
    }

    /**
     * Rejects same-pact transfers and items that are not approved before calling
     * transferStockpile, and reports any false from that call as the source lacking enough. On
     * success both balances are read back from the saved data.
     */
    public static MaterialTransferResult transfer(MinecraftServer server, UUID fromPact, UUID toPact, ResourceLocation itemId, long amount) {
        if (fromPact == null || toPact == null || fromPact.equals(toPact)) {
            return MaterialTransferResult.fail("Transfer requires two different Pacts.");
        }
        if (itemId == null || amount <= 0L) return MaterialTransferResult.fail("Transfer amount must be positive.");
        Item item = ForgeRegistries.ITEMS.getValue(itemId);
        if (item == null || GOTResourceFamily.forItem(item).isEmpty()) {
            return MaterialTransferResult.fail("Item is not an approved Conquest resource.");
        }
        GOTConquestSavedData data = GOTConquestSavedData.get(server);
        long now = server.m_129783_().m_46467_();
        if (!data.transferStockpile(fromPact, toPact, itemId, amount, now)) {
            return MaterialTransferResult.fail("Source Pact does not possess enough of that item.");
        }
        return MaterialTransferResult.ok(itemId, amount, data.stockpile(fromPact).orElseThrow().count(itemId), data.stockpile(toPact).orElseThrow().count(itemId));
    }

    /**
     * Items whose registry entry has no GOTResourceFamily are left out. Sorting is by family
     * ordinal, then by item id string. List.copyOf makes the returned list unmodifiable.
     */
    public static List<StockpileEntry> entries(MinecraftServer server, UUID pactId) {
        GOTPactStockpileState state = GOTConquestSavedData.get(server).stockpile(pactId).orElse(null);
        if (state == null) return List.of();
        List<StockpileEntry> result = new java.util.ArrayList<>();
        for (Map.Entry<ResourceLocation, Long> entry : state.items().entrySet()) {
            Item item = ForgeRegistries.ITEMS.getValue(entry.getKey());
            Optional<GOTResourceFamily> family = GOTResourceFamily.forItem(item);
            if (family.isPresent()) result.add(new StockpileEntry(entry.getKey(), family.get(), entry.getValue()));
        }
        result.sort(Comparator.comparing((StockpileEntry e) -> e.family().ordinal()).thenComparing(e -> e.itemId().toString()));
        return List.copyOf(result);
    }

    /**
     * Sums with saturatedAdd, so a very large stockpile caps at Long.MAX_VALUE instead of turning
     * negative.
     */
    public static long familyTotal(MinecraftServer server, UUID pactId, GOTResourceFamily family) {
        long total = 0L;
        for (StockpileEntry entry : entries(server, pactId)) if (entry.family() == family) total = saturatedAdd(total, entry.amount());
        return total;
    }

    /**
     * Counts only matching non-empty stacks in f_35974_; deposit compares this int sum with the
     * requested amount.
     */
    private static int inventoryCount(ServerPlayer player, Item item) {
        int total = 0;
        for (ItemStack stack : player.m_150109_().f_35974_) if (!stack.m_41619_() && stack.m_150930_(item)) total += stack.m_41613_();
        return total;
    }

    /**
     * Takes from slots in index order until the amount is met. With slots of 10 and 64 and a
     * request of 30, the first slot is emptied and the second is left at 44. Emptied slots are
     * replaced with ItemStack.f_41583_.
     */
    private static void removeFromInventory(ServerPlayer player, Item item, int amount) {
        int remaining = amount;
        for (int i = 0; i < player.m_150109_().f_35974_.size() && remaining > 0; ++i) {
            ItemStack stack = player.m_150109_().f_35974_.get(i);
            if (stack.m_41619_() || !stack.m_150930_(item)) continue;
            int take = Math.min(remaining, stack.m_41613_());
            stack.m_41774_(take);
            remaining -= take;
            if (stack.m_41619_()) player.m_150109_().f_35974_.set(i, ItemStack.f_41583_);
        }
        player.m_150109_().m_6596_();
    }

    private static void giveItems(ServerPlayer player, Item item, int amount) {
        // Splits the amount into stacks no larger than item.m_41459_(), and never smaller than 1,
        // so 150 with a limit of 64 yields stacks of 64, 64 and 22.
        int max = Math.max(1, item.m_41459_());
        int remaining = amount;
        while (remaining > 0) {
            int count = Math.min(max, remaining);
            ItemStack stack = new ItemStack(item, count);
            // A stack for which m_36054_ returns false is passed to m_36176_, and remaining still
            // falls by its count.
            if (!player.m_150109_().m_36054_(stack)) player.m_36176_(stack, false);
            remaining -= count;
        }
        player.m_150109_().m_6596_();
    }

    /**
     * Same clamping as addSaturated in GOTDebtState: a non-positive right returns left, and any
     * sum past Long.MAX_VALUE becomes Long.MAX_VALUE.
     */
    private static long saturatedAdd(long left, long right) {
        if (right <= 0L) return left;
        return Long.MAX_VALUE - left < right ? Long.MAX_VALUE : left + right;
    }

    /**
     * One per inventory stack found by depositAll, holding that stack's count.
     */
    private record DepositEntry(ResourceLocation itemId, GOTResourceFamily family, int amount) {
    }

    public record StockpileEntry(ResourceLocation itemId, GOTResourceFamily family, long amount) {
    }

    /**
     * fail leaves every field but error null or zero, while ok sets error to an empty string.
     */
    public record MaterialResult(boolean success, String error, ResourceLocation itemId, GOTResourceFamily family, long amount, long newItemBalance) {
        public static MaterialResult ok(ResourceLocation itemId, GOTResourceFamily family, long amount, long balance) { return new MaterialResult(true, "", itemId, family, amount, balance); }
        public static MaterialResult fail(String error) { return new MaterialResult(false, error, null, null, 0L, 0L); }
    }

    /**
     * stackEntries counts deposited stacks, not distinct items.
     */
    public record BulkResult(boolean success, String error, long totalUnits, int stackEntries) {
        public static BulkResult ok(long units, int entries) { return new BulkResult(true, "", units, entries); }
        public static BulkResult fail(String error) { return new BulkResult(false, error, 0L, 0); }
    }

    /**
     * sourceRemaining and targetBalance are the two pacts' counts of itemId after the transfer.
     */
    public record MaterialTransferResult(boolean success, String error, ResourceLocation itemId, long amount, long sourceRemaining, long targetBalance) {
        public static MaterialTransferResult ok(ResourceLocation id, long amount, long source, long target) { return new MaterialTransferResult(true, "", id, amount, source, target); }
        public static MaterialTransferResult fail(String error) { return new MaterialTransferResult(false, error, null, 0L, 0L, 0L); }
    }
}
