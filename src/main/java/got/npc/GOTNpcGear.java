/*
 * Role ids, as plain strings, drive every lookup here. stack turns a registry id into an item
 * stack, and melee, ranged and the trade offers all build their items through it, so an
 * unregistered id shows up as an empty stack rather than as some other item. offers builds a fresh
 * MerchantOffers on each call, so callers may change the list they get.
 */
package got.npc;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraftforge.registries.ForgeRegistries;

/** What the NPC loadouts share: items by id, the weapons of each kind of fighter, and the traders' goods. */
final class GOTNpcGear {
    /**
     * Roles with a fixed named melee weapon; a role listed here gets it whatever its combatant
     * flag. Map.ofEntries rejects duplicate keys when the class loads, so each role id may appear
     * only once.
     */
    private static final Map<String, String> SIGNATURE_WEAPONS = Map.ofEntries(
        Map.entry("lyn_corbray", "got:lady_forlorn"), Map.entry("harrold_hardyng", "got:honor"),
        Map.entry("yohn_royce", "got:lamentation"), Map.entry("sandor_clegane", "got:sandor_clegane_sword"),
        Map.entry("petyr_baelish", "got:petyr_baelish_dagger"), Map.entry("gerold_dayne", "got:darkstar"),
        Map.entry("beric_dayne", "got:dawn"), Map.entry("oberyn_martell", "got:sunspear"),
        Map.entry("ardrian_celtigar", "got:ardrian_celtigar_axe"), Map.entry("stannis_baratheon", "got:lightbringer"),
        Map.entry("monford_velaryon", "got:cutwave"), Map.entry("dunstan_drumm", "got:red_rain"),
        Map.entry("harras_harlaw", "got:nightfall"), Map.entry("tywin_lannister", "got:widow_wail"),
        Map.entry("quenten_banefort", "got:bane"), Map.entry("wyman_manderly", "got:fin"),
        Map.entry("arya_stark", "got:needle"), Map.entry("jeor_mormont", "got:longclaw"),
        Map.entry("benjen_stark", "got:valyrian_sword"), Map.entry("selwyn_tarth", "got:just_maid"),
        Map.entry("moribald_chester", "got:pruner"), Map.entry("leyton_hightower", "got:vigilance"),
        Map.entry("randyll_tarly", "got:heartsbane"), Map.entry("quenn_roxton", "got:orphan_maker"),
        Map.entry("tytos_blackwood", "got:reminder"), Map.entry("jason_mallister", "got:tidewings"),
        Map.entry("jonos_bracken", "got:indomitable"), Map.entry("salladhor_saan", "got:truth"),
        Map.entry("night_king", "got:night_king_sword"));

    private GOTNpcGear() {
    }

    static ItemStack stack(String itemId, int count) {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(itemId));
        // A null lookup and the Items.f_41852_ result both become ItemStack.f_41583_, so callers
        // get that one empty stack for any unregistered id.
        return item == null || item == Items.f_41852_ ? ItemStack.f_41583_ : new ItemStack(item, count);
    }

    /** The weapon a role fights with up close: its legendary weapon, a pike for fighters, a dagger for the rest. */
    static ItemStack melee(String roleId, boolean activeCombatant) {
        String weapon = SIGNATURE_WEAPONS.get(roleId);
        // Example: lyn_corbray gives one got:lady_forlorn; an unlisted combatant gets
        // got:legacy_pike and an unlisted non-combatant got:legacy_dagger.
        return stack(weapon != null ? weapon : activeCombatant ? "got:legacy_pike" : "got:legacy_dagger", 1);
    }

    /** The weapon a role shoots or throws with, by its kind of combat. */
    static ItemStack ranged(String roleId, String combat) {
        // Checked before the combat switch, so this role gets the crossbow whatever its combat
        // kind.
        if (roleId.equals("joffrey_baratheon")) {
            return stack("got:joffrey_baratheon_crossbow", 1);
        }
        // combat arrives as an enum constant's name, so the cases must match those names exactly;
        // ARCHER and HYBRID share one item, and any other kind, MELEE or PASSIVE for instance,
        // gets an empty stack.
        return switch (combat) {
            case "ARCHER", "HYBRID" -> new ItemStack(Items.f_42411_);
            case "AXE_THROWER" -> stack("got:iron_throwing_axe", 1);
            default -> ItemStack.f_41583_;
        };
    }

    /** The goods of the trader roles, paid in gold ingots; other roles have none. */
    static MerchantOffers offers(String roleId) {
        MerchantOffers offers = new MerchantOffers();
        switch (roleId) {
            case "petyr_baelish" -> {
                offers.add(offer(10, "got:petyr_baelish_dagger", 1));
                offers.add(offer(4, "got:petyr_baelish_brooch", 1));
            }
            case "gendry_baratheon" -> {
                offers.add(offer(2, "got:legacy_dagger", 1));
                offers.add(offer(3, "got:legacy_pike", 1));
            }
            // Example: salladhor_saan sells 8 salmon for 1 gold ingot.
            case "salladhor_saan" -> offers.add(offer(1, "minecraft:salmon", 8));
            // Roles without goods get the empty list, never null.
            default -> {
            }
        }
        return offers;
    }

    private static MerchantOffer offer(int gold, String itemId, int count) {
        // Each offer costs the given count of gold ingots and allows 12 uses, gives 5 experience
        // and has a 0.05 price multiplier; an unregistered item id leaves the result as the empty
        // stack.
        return new MerchantOffer(new ItemStack(Items.f_42417_, gold), stack(itemId, count), 12, 5, 0.05F);
    }
}
