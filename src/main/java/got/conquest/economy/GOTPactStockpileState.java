/*
 * Keeps one pact's item stockpile as a map from item id to unit count, along with lifetime totals
 * for each way units enter or leave and the game time of the last change. Deposits, production and
 * incoming transfers go through add. Withdrawals, consumption and outgoing transfers go through
 * remove, which refuses to take more than is held. Each successful change then raises its own
 * lifetime total and sets the timestamp. Every addition saturates at Long.MAX_VALUE instead of
 * wrapping, and save and load turn the state into a tag and back.
 */
package got.conquest.economy;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;

public final class GOTPactStockpileState {
    private final UUID pactId;
    /**
     * Insertion-ordered, so saved item lists keep the order in which items first appeared. An item
     * whose count reaches zero is removed rather than kept at zero, so every stored count is
     * positive.
     */
    private final LinkedHashMap<ResourceLocation, Long> items = new LinkedHashMap<>();
    private long totalPlayerDeposited;
    private long totalPlayerWithdrawn;
    private long totalProduced;
    private long totalConsumed;
    private long totalTransferredIn;
    private long totalTransferredOut;
    /**
     * Clamped to zero or above on every write, including at construction and load.
     */
    private long lastUpdatedGameTime;

    public GOTPactStockpileState(UUID pactId, long gameTime) {
        if (pactId == null) {
            throw new IllegalArgumentException("Pact id cannot be null");
        }
        this.pactId = pactId;
        this.lastUpdatedGameTime = Math.max(0L, gameTime);
    }

    public UUID pactId() {
        return pactId;
    }

    public Map<ResourceLocation, Long> items() {
        return Collections.unmodifiableMap(items);
    }

    /**
     * Missing ids read as 0; the clamp only matters for a negative value, which add, remove and
     * load never store.
     */
    public long count(ResourceLocation itemId) {
        return Math.max(0L, items.getOrDefault(itemId, 0L));
    }

    public long totalPlayerDeposited() {
        return totalPlayerDeposited;
    }

    public long totalPlayerWithdrawn() {
        return totalPlayerWithdrawn;
    }

    public long totalProduced() {
        return totalProduced;
    }

    public long totalConsumed() {
        return totalConsumed;
    }

    public long totalTransferredIn() {
        return totalTransferredIn;
    }

    public long totalTransferredOut() {
        return totalTransferredOut;
    }

    public long lastUpdatedGameTime() {
        return lastUpdatedGameTime;
    }

    /**
     * Saturating sum, so several near-maximum entries report Long.MAX_VALUE rather than a wrapped
     * negative total.
     */
    public long totalUnits() {
        long total = 0L;
        for (long amount : items.values()) {
            total = saturatedAdd(total, amount);
        }
        return total;
    }

    /**
     * A null id or a non-positive amount is ignored entirely, so the totals and timestamp only
     * move on a real change.
     */
    public void deposit(ResourceLocation itemId, long amount, long gameTime) {
        if (itemId == null || amount <= 0L) {
            return;
        }
        add(itemId, amount);
        totalPlayerDeposited = saturatedAdd(totalPlayerDeposited, amount);
        touch(gameTime);
    }

    /**
     * A null id or non-positive amount counts as a successful no-op that leaves totals and
     * timestamp untouched; false means too few units were held and nothing changed. consume and
     * sendTransfer follow the same contract.
     */
    public boolean withdraw(ResourceLocation itemId, long amount, long gameTime) {
        if (itemId == null || amount <= 0L) {
            return true;
        }
        if (!remove(itemId, amount)) {
            return false;
        }
        totalPlayerWithdrawn = saturatedAdd(totalPlayerWithdrawn, amount);
        touch(gameTime);
        return true;
    }

    public void produce(ResourceLocation itemId, long amount, long gameTime) {
        if (itemId == null || amount <= 0L) {
            return;
        }
        add(itemId, amount);
        totalProduced = saturatedAdd(totalProduced, amount);
        touch(gameTime);
    }

    public boolean consume(ResourceLocation itemId, long amount, long gameTime) {
        if (itemId == null || amount <= 0L) {
            return true;
        }
        if (!remove(itemId, amount)) {
            return false;
        }
        totalConsumed = saturatedAdd(totalConsumed, amount);
        touch(gameTime);
        return true;
    }

    public void receiveTransfer(ResourceLocation itemId, long amount, long gameTime) {
        if (itemId == null || amount <= 0L) {
            return;
        }
        add(itemId, amount);
        totalTransferredIn = saturatedAdd(totalTransferredIn, amount);
        touch(gameTime);
    }

    /**
     * Debits only this stockpile; nothing here credits another one.
     */
    public boolean sendTransfer(ResourceLocation itemId, long amount, long gameTime) {
        if (itemId == null || amount <= 0L) {
            return true;
        }
        if (!remove(itemId, amount)) {
            return false;
        }
        totalTransferredOut = saturatedAdd(totalTransferredOut, amount);
        touch(gameTime);
        return true;
    }

    private void add(ResourceLocation itemId, long amount) {
        long current = count(itemId);
        items.put(itemId, saturatedAdd(current, amount));
    }

    /**
     * Example: holding 5, removing 5 deletes the entry, removing 3 stores 2, and removing 6
     * returns false with the map untouched.
     */
    private boolean remove(ResourceLocation itemId, long amount) {
        long current = count(itemId);
        if (current < amount) {
            return false;
        }
        long next = current - amount;
        if (next == 0L) {
            items.remove(itemId);
        } else {
            items.put(itemId, next);
        }
        return true;
    }

    /**
     * Overwrites rather than keeping the larger value, so an earlier game time moves the timestamp
     * backwards.
     */
    private void touch(long gameTime) {
        this.lastUpdatedGameTime = Math.max(0L, gameTime);
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128362_("Pact", pactId);
        tag.m_128356_("TotalPlayerDeposited", totalPlayerDeposited);
        tag.m_128356_("TotalPlayerWithdrawn", totalPlayerWithdrawn);
        tag.m_128356_("TotalProduced", totalProduced);
        tag.m_128356_("TotalConsumed", totalConsumed);
        tag.m_128356_("TotalTransferredIn", totalTransferredIn);
        tag.m_128356_("TotalTransferredOut", totalTransferredOut);
        tag.m_128356_("LastUpdatedGameTime", lastUpdatedGameTime);

        // Entries with a count of 0 or less are skipped, matching load, which would drop them
        // anyway.
        ListTag list = new ListTag();
        for (Map.Entry<ResourceLocation, Long> entry : items.entrySet()) {
            if (entry.getValue() <= 0L) {
                continue;
            }
            CompoundTag item = new CompoundTag();
            item.m_128359_("Item", entry.getKey().toString());
            item.m_128356_("Count", entry.getValue());
            list.add(item);
        }
        tag.m_128365_("Items", list);
        return tag;
    }

    public static GOTPactStockpileState load(CompoundTag tag) {
        // Returns null when the tag is null or lacks the Pact key, so callers must handle null.
        if (tag == null || !tag.m_128403_("Pact")) {
            return null;
        }
        GOTPactStockpileState state = new GOTPactStockpileState(tag.m_128342_("Pact"),
            tag.m_128454_("LastUpdatedGameTime"));
        state.totalPlayerDeposited = Math.max(0L, tag.m_128454_("TotalPlayerDeposited"));
        state.totalPlayerWithdrawn = Math.max(0L, tag.m_128454_("TotalPlayerWithdrawn"));
        state.totalProduced = Math.max(0L, tag.m_128454_("TotalProduced"));
        state.totalConsumed = Math.max(0L, tag.m_128454_("TotalConsumed"));
        state.totalTransferredIn = Math.max(0L, tag.m_128454_("TotalTransferredIn"));
        state.totalTransferredOut = Math.max(0L, tag.m_128454_("TotalTransferredOut"));

        ListTag list = tag.m_128437_("Items", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag item = list.m_128728_(i);
            ResourceLocation id = ResourceLocation.m_135820_(item.m_128461_("Item"));
            long count = Math.max(0L, item.m_128454_("Count"));
            // Items whose id does not parse and non-positive counts are skipped. A duplicate id in
            // the list is merged by saturating addition; for example, entries of 4 and 6 become
            // 10.
            if (id != null && count > 0L) {
                state.items.put(id, saturatedAdd(state.items.getOrDefault(id, 0L), count));
            }
        }
        return state;
    }

    /**
     * A non-positive right adds nothing and a negative left is clamped to 0; otherwise the sum is
     * capped. For example, MAX_VALUE-2 plus 5 gives MAX_VALUE. Every caller here passes a
     * non-negative left.
     */
    private static long saturatedAdd(long left, long right) {
        if (right <= 0L) {
            return Math.max(0L, left);
        }
        if (Long.MAX_VALUE - left < right) {
            return Long.MAX_VALUE;
        }
        return left + right;
    }
}
