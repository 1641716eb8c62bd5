/*
 * Holds one hire entry's raw fields and derives from them the hiring requirement and a price list
 * with a single currency entry.
 */
package got.npc.hiring;

import java.util.List;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

/** One hireable unit: the roles it covers, its task, requirement and price. */
public record GOTHireDefinition(ResourceLocation id, Set<String> roles, GOTHiredTask task, float alignment, boolean mounted,
        int initialCost, String factionId, String unitType, String requirement, String currency, String displayName) {
    public static final ResourceLocation DEFAULT_CURRENCY = new ResourceLocation("got", "silver_coin");

    /**
     * A null or blank requirement falls back on alignment, so 5.0 gives ALIGNMENT and 0.0 gives
     * NONE. Otherwise " alignment " is trimmed and upper-cased to ALIGNMENT, and valueOf throws
     * IllegalArgumentException for a name that matches no constant.
     */
    public GOTHiringRequirement hiringRequirement() {
        if (requirement == null || requirement.isBlank()) {
            return alignment > 0.0F ? GOTHiringRequirement.ALIGNMENT : GOTHiringRequirement.NONE;
        }
        return GOTHiringRequirement.valueOf(requirement.trim().toUpperCase(java.util.Locale.ROOT));
    }

    /**
     * A null or blank currency uses DEFAULT_CURRENCY; any other string is parsed as a
     * ResourceLocation and paired with initialCost in an immutable one-element list.
     */
    public List<GOTHiringCurrency> cost() {
        ResourceLocation item = currency == null || currency.isBlank() ? DEFAULT_CURRENCY : new ResourceLocation(currency);
        return List.of(new GOTHiringCurrency(item, initialCost));
    }
}
