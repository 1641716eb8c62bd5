/*
 * Turns a number of workers of one profession in one region, working for a number of periods, into
 * item amounts. produce multiplies workers by periods and scales that by a per-profession yield.
 * It then hands the total to split, which divides it among the region's weighted item list using
 * integer rounding. Region tables are chosen after normalizeRegion, and any unlisted region gets a
 * default list. All arithmetic saturates at Long.MAX_VALUE rather than overflowing.
 */
package got.conquest.economy;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public final class GOTWorkerProductionProfiles {
    private GOTWorkerProductionProfiles() {
    }

    public static Map<ResourceLocation, Long> produce(GOTWorkerProfession profession, String region, int workers, long periods) {
        // A null profession, or non-positive workers or periods, produces nothing.
        if (profession == null || workers <= 0 || periods <= 0L) {
            return Map.of();
        }
        // This is the worker-period count; for example, 3 workers over 2 periods gives 6.
        long workerPeriods = GOTWorkerProductionProfiles.saturatedMultiply(workers, periods);
        String normalized = GOTPactWorkforceState.normalizeRegion(region);
        LinkedHashMap<ResourceLocation, Long> output = new LinkedHashMap<ResourceLocation, Long>();
        // Yields per worker-period are: farmers 4 grain, lumberjacks 5 wood, miners 3 ore plus 2
        // coal, livestock workers 4 livestock items. For example, 6 farmer worker-periods in north
        // give 24 units, split into 13 wheat, 8 potato and 3 carrot.
        switch (profession) {
            case FARMER: {
                GOTWorkerProductionProfiles.split(output, GOTWorkerProductionProfiles.saturatedMultiply(workerPeriods, 4L), GOTWorkerProductionProfiles.grain(normalized));
                break;
            }
            case LUMBERJACK: {
                GOTWorkerProductionProfiles.split(output, GOTWorkerProductionProfiles.saturatedMultiply(workerPeriods, 5L), GOTWorkerProductionProfiles.wood(normalized));
                break;
            }
            case MINER: {
                GOTWorkerProductionProfiles.split(output, GOTWorkerProductionProfiles.saturatedMultiply(workerPeriods, 3L), GOTWorkerProductionProfiles.ore(normalized));
                // Coal is a separate single-item split, so its whole share goes to minecraft:coal.
                GOTWorkerProductionProfiles.split(output, GOTWorkerProductionProfiles.saturatedMultiply(workerPeriods, 2L), List.of(GOTWorkerProductionProfiles.weight("minecraft:coal", 100)));
                break;
            }
            case LIVESTOCK: {
                GOTWorkerProductionProfiles.split(output, GOTWorkerProductionProfiles.saturatedMultiply(workerPeriods, 4L), GOTWorkerProductionProfiles.livestock(normalized));
            }
        }
        // The result is unmodifiable, and Map.copyOf does not promise any iteration order.
        return Map.copyOf(output);
    }

    private static List<WeightedItem> grain(String region) {
        // The region is already normalized, so only lower-case names match. In every table here
        // the weights total 100, though split divides by the actual sum, so that total is not
        // required.
        return switch (region) {
            case "north" -> List.of(GOTWorkerProductionProfiles.weight("minecraft:wheat", 50), GOTWorkerProductionProfiles.weight("minecraft:potato", 35), GOTWorkerProductionProfiles.weight("minecraft:carrot", 15));
            case "riverlands" -> List.of(GOTWorkerProductionProfiles.weight("minecraft:wheat", 55), GOTWorkerProductionProfiles.weight("minecraft:potato", 20), GOTWorkerProductionProfiles.weight("minecraft:carrot", 20), GOTWorkerProductionProfiles.weight("minecraft:beetroot", 5));
            case "reach" -> List.of(GOTWorkerProductionProfiles.weight("minecraft:wheat", 45), GOTWorkerProductionProfiles.weight("minecraft:potato", 15), GOTWorkerProductionProfiles.weight("minecraft:carrot", 15), GOTWorkerProductionProfiles.weight("minecraft:beetroot", 10), GOTWorkerProductionProfiles.weight("got:grape_red", 8), GOTWorkerProductionProfiles.weight("got:grape_white", 7));
            case "westerlands", "crownlands" -> List.of(GOTWorkerProductionProfiles.weight("minecraft:wheat", 55), GOTWorkerProductionProfiles.weight("minecraft:potato", 25), GOTWorkerProductionProfiles.weight("minecraft:carrot", 20));
            case "dragonstone" -> List.of(GOTWorkerProductionProfiles.weight("minecraft:wheat", 50), GOTWorkerProductionProfiles.weight("minecraft:potato", 35), GOTWorkerProductionProfiles.weight("minecraft:beetroot", 15));
            case "ironborn" -> List.of(GOTWorkerProductionProfiles.weight("minecraft:potato", 60), GOTWorkerProductionProfiles.weight("minecraft:wheat", 40));
            default -> List.of(GOTWorkerProductionProfiles.weight("minecraft:wheat", 50), GOTWorkerProductionProfiles.weight("minecraft:potato", 30), GOTWorkerProductionProfiles.weight("minecraft:carrot", 20));
        };
    }

    private static List<WeightedItem> wood(String region) {
        // Unlisted regions, including "generic", fall to an all-oak default.
        return switch (region) {
            case "north" -> List.of(GOTWorkerProductionProfiles.weight("minecraft:spruce_log", 80), GOTWorkerProductionProfiles.weight("minecraft:oak_log", 20));
            case "riverlands" -> List.of(GOTWorkerProductionProfiles.weight("minecraft:oak_log", 60), GOTWorkerProductionProfiles.weight("minecraft:birch_log", 30), GOTWorkerProductionProfiles.weight("minecraft:spruce_log", 10));
            case "reach" -> List.of(GOTWorkerProductionProfiles.weight("minecraft:oak_log", 60), GOTWorkerProductionProfiles.weight("minecraft:birch_log", 30), GOTWorkerProductionProfiles.weight("minecraft:dark_oak_log", 10));
            case "westerlands" -> List.of(GOTWorkerProductionProfiles.weight("minecraft:oak_log", 50), GOTWorkerProductionProfiles.weight("minecraft:dark_oak_log", 30), GOTWorkerProductionProfiles.weight("minecraft:birch_log", 20));
            case "crownlands" -> List.of(GOTWorkerProductionProfiles.weight("minecraft:oak_log", 70), GOTWorkerProductionProfiles.weight("minecraft:birch_log", 20), GOTWorkerProductionProfiles.weight("minecraft:dark_oak_log", 10));
            case "dragonstone" -> List.of(GOTWorkerProductionProfiles.weight("minecraft:oak_log", 60), GOTWorkerProductionProfiles.weight("minecraft:dark_oak_log", 40));
            case "ironborn" -> List.of(GOTWorkerProductionProfiles.weight("minecraft:oak_log", 60), GOTWorkerProductionProfiles.weight("minecraft:spruce_log", 40));
            default -> List.of(GOTWorkerProductionProfiles.weight("minecraft:oak_log", 100));
        };
    }

    private static List<WeightedItem> ore(String region) {
        // The ore table has no ironborn case, so that region gets the default iron and copper mix.
        return switch (region) {
            case "westerlands" -> List.of(GOTWorkerProductionProfiles.weight("minecraft:iron_ore", 65), GOTWorkerProductionProfiles.weight("minecraft:gold_ore", 20), GOTWorkerProductionProfiles.weight("got:silver_ore", 15));
            case "north" -> List.of(GOTWorkerProductionProfiles.weight("minecraft:iron_ore", 80), GOTWorkerProductionProfiles.weight("minecraft:copper_ore", 10), GOTWorkerProductionProfiles.weight("got:silver_ore", 10));
            case "reach" -> List.of(GOTWorkerProductionProfiles.weight("minecraft:iron_ore", 75), GOTWorkerProductionProfiles.weight("minecraft:copper_ore", 15), GOTWorkerProductionProfiles.weight("minecraft:gold_ore", 10));
            case "crownlands" -> List.of(GOTWorkerProductionProfiles.weight("minecraft:iron_ore", 80), GOTWorkerProductionProfiles.weight("minecraft:copper_ore", 20));
            case "dragonstone" -> List.of(GOTWorkerProductionProfiles.weight("minecraft:iron_ore", 70), GOTWorkerProductionProfiles.weight("minecraft:copper_ore", 30));
            default -> List.of(GOTWorkerProductionProfiles.weight("minecraft:iron_ore", 80), GOTWorkerProductionProfiles.weight("minecraft:copper_ore", 20));
        };
    }

    private static List<WeightedItem> livestock(String region) {
        return switch (region) {
            case "north" -> List.of(GOTWorkerProductionProfiles.weight("minecraft:mutton", 30), GOTWorkerProductionProfiles.weight("minecraft:beef", 20), GOTWorkerProductionProfiles.weight("minecraft:leather", 20), GOTWorkerProductionProfiles.weight("minecraft:white_wool", 20), GOTWorkerProductionProfiles.weight("minecraft:chicken", 10));
            case "riverlands" -> List.of(GOTWorkerProductionProfiles.weight("minecraft:beef", 25), GOTWorkerProductionProfiles.weight("minecraft:porkchop", 20), GOTWorkerProductionProfiles.weight("minecraft:mutton", 15), GOTWorkerProductionProfiles.weight("minecraft:chicken", 10), GOTWorkerProductionProfiles.weight("minecraft:leather", 15), GOTWorkerProductionProfiles.weight("minecraft:white_wool", 10), GOTWorkerProductionProfiles.weight("minecraft:feather", 5));
            case "reach" -> List.of(GOTWorkerProductionProfiles.weight("minecraft:beef", 20), GOTWorkerProductionProfiles.weight("minecraft:porkchop", 20), GOTWorkerProductionProfiles.weight("minecraft:mutton", 15), GOTWorkerProductionProfiles.weight("minecraft:chicken", 15), GOTWorkerProductionProfiles.weight("minecraft:leather", 10), GOTWorkerProductionProfiles.weight("minecraft:white_wool", 10), GOTWorkerProductionProfiles.weight("minecraft:feather", 5), GOTWorkerProductionProfiles.weight("minecraft:egg", 5));
            case "westerlands", "crownlands" -> List.of(GOTWorkerProductionProfiles.weight("minecraft:beef", 25), GOTWorkerProductionProfiles.weight("minecraft:porkchop", 20), GOTWorkerProductionProfiles.weight("minecraft:chicken", 15), GOTWorkerProductionProfiles.weight("minecraft:leather", 20), GOTWorkerProductionProfiles.weight("minecraft:white_wool", 10), GOTWorkerProductionProfiles.weight("minecraft:feather", 10));
            case "dragonstone" -> List.of(GOTWorkerProductionProfiles.weight("minecraft:mutton", 30), GOTWorkerProductionProfiles.weight("minecraft:chicken", 20), GOTWorkerProductionProfiles.weight("minecraft:leather", 20), GOTWorkerProductionProfiles.weight("minecraft:white_wool", 20), GOTWorkerProductionProfiles.weight("minecraft:egg", 10));
            default -> List.of(GOTWorkerProductionProfiles.weight("minecraft:beef", 25), GOTWorkerProductionProfiles.weight("minecraft:porkchop", 20), GOTWorkerProductionProfiles.weight("minecraft:mutton", 15), GOTWorkerProductionProfiles.weight("minecraft:chicken", 10), GOTWorkerProductionProfiles.weight("minecraft:leather", 15), GOTWorkerProductionProfiles.weight("minecraft:white_wool", 10), GOTWorkerProductionProfiles.weight("minecraft:feather", 5));
        };
    }

    /**
     * Divides total among the items in proportion to their weights and merges the amounts into
     * output, adding to any amount already stored for an item.
     */
    private static void split(Map<ResourceLocation, Long> output, long total, List<WeightedItem> weights) {
        if (total <= 0L || weights.isEmpty()) {
            return;
        }
        // A list whose weights sum to zero produces nothing.
        int totalWeight = weights.stream().mapToInt(WeightedItem::weight).sum();
        if (totalWeight <= 0) {
            return;
        }
        long assigned = 0L;
        ArrayList<Long> amounts = new ArrayList<Long>(weights.size());
        for (WeightedItem item : weights) {
            // Each share is rounded down. When total times the weight would overflow a long, the
            // share is taken as Long.MAX_VALUE divided by the weight sum instead.
            long amount = total > Long.MAX_VALUE / (long)item.weight() ? Long.MAX_VALUE / (long)totalWeight : total * (long)item.weight() / (long)totalWeight;
            amounts.add(amount);
            assigned = GOTWorkerProductionProfiles.saturatedAdd(assigned, amount);
        }
        // Hand out the rounding leftover one unit at a time, round-robin across the items.
        long remainder = Math.max(0L, total - assigned);
        // Each share loses less than one unit to rounding, so each item gains at most one here.
        // With 24 units over weights 50/35/15, the shares 12+8+3 leave 1, which goes to the first
        // item.
        int index = 0;
        while (remainder > 0L && !weights.isEmpty()) {
            int slot = index % weights.size();
            amounts.set(slot, GOTWorkerProductionProfiles.saturatedAdd(amounts.get(slot), 1L));
            --remainder;
            ++index;
        }
        for (int i = 0; i < weights.size(); ++i) {
            long amount = amounts.get(i);
            // Zero amounts are not written, so items that round to nothing stay out of the map.
            if (amount <= 0L) continue;
            output.merge(weights.get(i).itemId(), amount, GOTWorkerProductionProfiles::saturatedAdd);
        }
    }

    private static WeightedItem weight(String id, int weight) {
        // Ids are lower-cased before parsing. A null parse result is treated as an invalid id and
        // raises an exception out of produce.
        ResourceLocation item = ResourceLocation.m_135820_(id.toLowerCase(Locale.ROOT));
        if (item == null) {
            throw new IllegalArgumentException("Invalid worker production item id " + id);
        }
        // Negative weights are clamped to zero.
        return new WeightedItem(item, Math.max(0, weight));
    }

    /**
     * Non-positive operands give zero, and products past Long.MAX_VALUE are capped there.
     */
    private static long saturatedMultiply(long left, long right) {
        if (left <= 0L || right <= 0L) {
            return 0L;
        }
        if (left > Long.MAX_VALUE / right) {
            return Long.MAX_VALUE;
        }
        return left * right;
    }

    /**
     * A non-positive addend is ignored beyond clamping left at zero; sums past Long.MAX_VALUE cap
     * there.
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

    private record WeightedItem(ResourceLocation itemId, int weight) {
    }
}
