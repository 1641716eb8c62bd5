/*
 * Static helpers that equip an Ironborn NPC from its role. configure clears the old loadout, takes
 * melee and ranged weapons from GOTNpcGear, puts a full set of armour on EURON_GREYJOY only, and
 * calls updateHeldItem last. createOffers and stack forward to GOTNpcGear.
 */
package got.npc;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.MerchantOffers;

public final class GOTIronbornNpcLoadouts {
    private GOTIronbornNpcLoadouts() {
    }

    public static void configure(GOTIronbornNpcEntity npc) {
        IronbornNpcRole role = npc.getRole();
        npc.clearLoadout();
        ItemStack melee = GOTNpcGear.melee(role.id(), role.activeCombatant());
        // Active fighters pass the melee stack twice. PASSIVE roles pass ItemStack.f_41583_ as the
        // second argument instead.
        npc.setWeapons(melee, role.activeCombatant() ? melee : ItemStack.f_41583_);
        npc.setRangedWeapon(GOTNpcGear.ranged(role.id(), role.combat().name()));
        if (role == IronbornNpcRole.EURON_GREYJOY) {
            npc.m_8061_(EquipmentSlot.HEAD, stack("got:valyrian_chainmail_helmet"));
            npc.m_8061_(EquipmentSlot.CHEST, stack("got:valyrian_chainmail_chestplate"));
            npc.m_8061_(EquipmentSlot.LEGS, stack("got:valyrian_chainmail_leggings"));
            npc.m_8061_(EquipmentSlot.FEET, stack("got:valyrian_chainmail_boots"));
        }
        npc.updateHeldItem();
    }

    public static MerchantOffers createOffers(IronbornNpcRole role) {
        return GOTNpcGear.offers(role.id());
    }

    /**
     * Always builds a single item: the count 1 is fixed here.
     */
    public static ItemStack stack(String itemId) {
        return GOTNpcGear.stack(itemId, 1);
    }
}
