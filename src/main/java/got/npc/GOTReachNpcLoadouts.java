/*
 * Equips a Reach NPC from its role through the shared GOTNpcGear lookups, gives a role its trade
 * offers by id, and exposes single-item stacks. configure clears the old loadout first, sets both
 * weapon slots and the ranged weapon, and refreshes the held item last.
 */
package got.npc;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.MerchantOffers;

public final class GOTReachNpcLoadouts {
    private GOTReachNpcLoadouts() {
    }

    public static void configure(GOTReachNpcEntity npc) {
        ReachNpcRole role = npc.getRole();
        npc.clearLoadout();
        ItemStack melee = GOTNpcGear.melee(role.id(), role.activeCombatant());
        // Only active combatants get the melee weapon in the second slot too; others get an empty
        // stack.
        npc.setWeapons(melee, role.activeCombatant() ? melee : ItemStack.f_41583_);
        npc.setRangedWeapon(GOTNpcGear.ranged(role.id(), role.combat().name()));
        npc.updateHeldItem();
    }

    public static MerchantOffers createOffers(ReachNpcRole role) {
        return GOTNpcGear.offers(role.id());
    }

    /**
     * Returns one of the item, or the empty stack when the id is unregistered.
     */
    public static ItemStack stack(String itemId) {
        return GOTNpcGear.stack(itemId, 1);
    }
}
