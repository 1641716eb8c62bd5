/*
 * Checks whether a player can pay a hiring price and takes that price from the main inventory.
 * Each currency names an item by registry id and gives an amount. canAfford adds up the matching
 * stacks for each currency. charge calls canAfford first, so nothing is removed unless every entry
 * can be paid. Creative players pass both methods and lose no items.
 */
package got.npc.hiring;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class GOTHiringCostService {
    private GOTHiringCostService() {
    }

    public static boolean canAfford(ServerPlayer player, List<GOTHiringCurrency> cost) {
        if (player.m_150110_().f_35937_) {
            return true;
        }
        for (GOTHiringCurrency currency : cost) {
            // The id is looked up in the item registry, and a stack counts when it holds that
            // item.
            Item item = BuiltInRegistries.f_257033_.m_7745_(currency.itemId());
            int found = 0;
            for (ItemStack stack : player.m_150109_().f_35974_) {
                if (stack.m_150930_(item)) {
                    found += stack.m_41613_();
                }
            }
            if (found < currency.amount()) {
                return false;
            }
        }
        return true;
    }

    public static boolean charge(ServerPlayer player, List<GOTHiringCurrency> cost) {
        if (player.m_150110_().f_35937_) {
            return true;
        }
        if (!canAfford(player, cost)) {
            return false;
        }
        for (GOTHiringCurrency currency : cost) {
            Item item = BuiltInRegistries.f_257033_.m_7745_(currency.itemId());
            int remaining = currency.amount();
            for (ItemStack stack : player.m_150109_().f_35974_) {
                if (remaining <= 0) {
                    break;
                }
                if (!stack.m_150930_(item)) {
                    continue;
                }
                // Stacks are drained in slot order until the amount is met; for a price of 10 with
                // stacks of 6 and 8, it takes 6 and then 4.
                int remove = Math.min(stack.m_41613_(), remaining);
                stack.m_41774_(remove);
                remaining -= remove;
            }
        }
        // The inventory is marked changed once, after all currencies are taken.
        player.m_150109_().m_6596_();
        return true;
    }
}
