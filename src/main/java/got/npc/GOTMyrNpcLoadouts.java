/*
 * Equips a Myr NPC from its role through the shared GOTNpcGear lookups, and gives a role its trade
 * offers by id. configure clears the old loadout first, sets both weapon slots and the ranged
 * weapon, and refreshes the held item last.
 */
package got.npc;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.MerchantOffers;

public final class GOTMyrNpcLoadouts {
    private GOTMyrNpcLoadouts() {
    }

    public static void configure(GOTMyrNpcEntity npc) {
        MyrNpcRole role = npc.getRole();
        npc.clearLoadout();
        ItemStack melee = GOTNpcGear.melee(role.id(), role.activeCombatant());
        // The second slot repeats the melee weapon only for active combatants; other roles get an
        // empty stack there.
        npc.setWeapons(melee, role.activeCombatant() ? melee : ItemStack.f_41583_);
        npc.setRangedWeapon(GOTNpcGear.ranged(role.id(), role.combat().name()));
        npc.updateHeldItem();
    }

    public static MerchantOffers createOffers(MyrNpcRole role) {
        return GOTNpcGear.offers(role.id());
    }
}
