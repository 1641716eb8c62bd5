/*
 * Saves and loads a hired unit's item list under a single key of the entity's persistent data,
 * using the vanilla ContainerHelper item encoding.
 */
package got.npc.hiring.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

/** A hired unit's inventory items, kept in the entity's persistent data. */
public final class GOTHiredInventoryData {
	private static final String ROOT = "GOTHiredInventory";

	private GOTHiredInventoryData() {
	}

	/**
	 * The caller sets the list size and every slot starts empty before the saved items are read
	 * in, so slots the saved data lacks stay empty.
	 */
	public static NonNullList<ItemStack> loadItems(Entity entity, int size) {
		NonNullList<ItemStack> items = NonNullList.m_122780_(size, ItemStack.f_41583_);
		ContainerHelper.m_18980_(entity.getPersistentData().m_128469_(ROOT), items);
		return items;
	}

	public static void saveItems(Entity entity, NonNullList<ItemStack> items) {
		// Writes a fresh tag on each call and replaces whatever was stored under the key.
		entity.getPersistentData().m_128365_(ROOT, ContainerHelper.m_18973_(new CompoundTag(), items));
	}
}
