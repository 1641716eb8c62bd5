package got.npc;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.MerchantOffers;

public final class GOTSummerIslesNpcLoadouts {
    private GOTSummerIslesNpcLoadouts() {
    }

    public static void configure(GOTSummerIslesNpcEntity npc) {
        SummerIslesNpcRole role = npc.getRole();
        npc.clearLoadout();
        ItemStack melee = GOTNpcGear.melee(role.id(), role.activeCombatant());
        npc.setWeapons(melee, role.activeCombatant() ? melee : ItemStack.f_41583_);
        npc.setRangedWeapon(GOTNpcGear.ranged(role.id(), role.combat().name()));
        npc.updateHeldItem();
    }

    public static MerchantOffers createOffers(SummerIslesNpcRole role) {
        return GOTNpcGear.offers(role.id());
    }
}
