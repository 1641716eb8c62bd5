/*
 * Item filters for the equipment slots of hired NPCs, one for weapons and one for armor of a given
 * body slot.
 */
package got.menu.hiring;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TridentItem;

public final class GOTHiredSlotRules {
	private GOTHiredSlotRules() {
	}

	/**
	 * An empty stack passes, so clearing a slot is never blocked; any other item must be a sword,
	 * axe, bow, crossbow or trident.
	 */
	public static boolean isWeapon(ItemStack stack) {
		if (stack.m_41619_()) {
			return true;
		} else {
			return stack.m_41720_() instanceof SwordItem || stack.m_41720_() instanceof AxeItem || stack.m_41720_() instanceof BowItem || stack.m_41720_() instanceof CrossbowItem || stack.m_41720_() instanceof TridentItem;
		}
	}

	public static boolean isArmor(ItemStack stack, EquipmentSlot slot) {
		if (stack.m_41619_()) {
			return true;
		} else {
			// Armor passes only when its own equipment slot equals the requested one, so a helmet
			// fails the CHEST check.
			if (stack.m_41720_() instanceof ArmorItem armor) {
				return armor.m_40402_() == slot;
			} else {
				return false;
			}
		}
	}

	public static boolean isFarmerWorkItem(ItemStack stack) {
		if (stack.m_41619_()) {
			return true;
		} else {
			return true;
		}
	}
}
