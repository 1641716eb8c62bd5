package got.npc;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.MerchantOffers;

public final class GOTGoldenCompanyNpcLoadouts {
    private GOTGoldenCompanyNpcLoadouts() {
    }

    public static void configure(GOTGoldenCompanyNpcEntity npc) {
        GoldenCompanyNpcRole role = npc.getRole();
        npc.clearLoadout();
        ItemStack melee = GOTNpcGear.melee(role.id(), role.activeCombatant());
        npc.setWeapons(melee, role.activeCombatant() ? melee : ItemStack.f_41583_);
        npc.setRangedWeapon(GOTNpcGear.ranged(role.id(), role.combat().name()));
        npc.updateHeldItem();
    }

    public static MerchantOffers createOffers(GoldenCompanyNpcRole role) {
        return GOTNpcGear.offers(role.id());
    }
}
