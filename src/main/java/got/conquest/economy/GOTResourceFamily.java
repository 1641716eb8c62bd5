/*
 * Groups items into five resource families, each backed by an item tag named
 * got:conquest_resources/<id>. Membership is decided by the tag, and forItem returns the first
 * matching family in declaration order.
 */
package got.conquest.economy;

import java.util.Locale;
import java.util.Optional;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public enum GOTResourceFamily {
    ORE("ore"),
    COAL("coal"),
    WOOD("wood"),
    GRAIN("grain"),
    LIVESTOCK("livestock");

    private final String id;
    private final TagKey<Item> tag;

    GOTResourceFamily(String id) {
        this.id = id;
        this.tag = TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("got", "conquest_resources/" + id));
    }

    public String id() {
        return this.id;
    }

    public TagKey<Item> tag() {
        return this.tag;
    }

    public boolean contains(Item item) {
        // Wraps the item in a fresh stack to test it against the tag; a null item is never a
        // member.
        return item != null && new ItemStack(item).m_204117_(this.tag);
    }

    public static Optional<GOTResourceFamily> forItem(Item item) {
        if (item == null) {
            return Optional.empty();
        }
        for (GOTResourceFamily family : GOTResourceFamily.values()) {
            if (!family.contains(item)) continue;
            return Optional.of(family);
        }
        return Optional.empty();
    }

    public static Optional<GOTResourceFamily> parse(String raw) {
        if (raw == null) {
            return Optional.empty();
        }
        try {
            // Trims and upper-cases the input, so " ore " parses as ORE; unknown names give an
            // empty result.
            return Optional.of(GOTResourceFamily.valueOf(raw.trim().toUpperCase(Locale.ROOT)));
        }
        catch (IllegalArgumentException ignored) {
            return Optional.empty();
        }
    }
}
