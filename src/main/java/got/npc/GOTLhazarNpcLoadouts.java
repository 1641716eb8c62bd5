/*
 * Equips a Lhazar NPC from its role through the shared GOTNpcGear lookups, and gives a role its
 * trade offers by id. configure clears the old loadout first, sets both weapon slots and the
 * ranged weapon, and refreshes the held item last.
 */
package got.npc;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.MerchantOffers;

public final class GOTLhazarNpcLoadouts {
    private GOTLhazarNpcLoadouts() {
    }

    public static void configure(GOTLhazarNpcEntity npc) {
        LhazarNpcRole role = npc.getRole();
        npc.clearLoadout();
        ItemStack melee = GOTNpcGear.melee(role.id(), role.activeCombatant());
        // Only active combatants carry the melee weapon in the second slot as well; every other
        // role gets an empty stack there.
        npc.setWeapons(melee, role.activeCombatant() ? melee : ItemStack.f_41583_);
        npc.setRangedWeapon(GOTNpcGear.ranged(role.id(), role.combat().name()));
        npc.updateHeldItem();
    }

    public static MerchantOffers createOffers(LhazarNpcRole role) {
        return GOTNpcGear.offers(role.id());
    }
}
