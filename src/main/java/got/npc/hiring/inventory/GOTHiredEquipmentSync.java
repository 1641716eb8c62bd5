/*
 * Copies the first five stored inventory stacks of a hired NPC whose task is WARRIOR onto its main
 * hand and four armour slots. As a result, the saved inventory decides what the entity wears.
 */
package got.npc.hiring.inventory;

import got.npc.hiring.GOTHiredData;
import got.npc.hiring.GOTHiredTask;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public final class GOTHiredEquipmentSync {
	private GOTHiredEquipmentSync() {
	}

	public static void sync(LivingEntity npc) {
		if (!GOTHiredData.isHired(npc)) {
			return;
		}
		if (GOTHiredData.task(npc) != GOTHiredTask.WARRIOR) {
			return;
		}
		// Loads 18 stored slots. Only indices 0 to 4 are used: 0 for the main hand, then 1 to 4
		// for head down to feet.
		var items = GOTHiredInventoryData.loadItems(npc, 18);
		setIfChanged(npc, EquipmentSlot.MAINHAND, items.get(0));
		setIfChanged(npc, EquipmentSlot.HEAD, items.get(1));
		setIfChanged(npc, EquipmentSlot.CHEST, items.get(2));
		setIfChanged(npc, EquipmentSlot.LEGS, items.get(3));
		setIfChanged(npc, EquipmentSlot.FEET, items.get(4));
	}

	private static void setIfChanged(LivingEntity npc, EquipmentSlot slot, ItemStack desired) {
		var current = npc.m_6844_(slot);
		// Returns early when m_41728_ reports the current and desired stacks as matching, so
		// repeated syncs leave unchanged slots unwritten.
		if (ItemStack.m_41728_(current, desired)) {
			return;
		}
		npc.m_8061_(slot, desired.m_41777_());
	}
}
