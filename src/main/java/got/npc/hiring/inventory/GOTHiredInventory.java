/*
 * Exposes an entity's stored item list as a Container. The list is loaded once in the constructor
 * through GOTHiredInventoryData, and each mutating method writes the whole list back through
 * m_6596_, which saves it to the entity. Reads use the in-memory list, so changes to the entity's
 * stored data made elsewhere after construction are not seen.
 */
package got.npc.hiring.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class GOTHiredInventory implements Container {
	private final Entity entity;
	private final NonNullList<ItemStack> items;

	public GOTHiredInventory(Entity entity, int size) {
		this.entity = entity;
		this.items = GOTHiredInventoryData.loadItems(entity, size);
	}

	@Override
	public int m_6643_() {
		return items.size();
	}

	@Override
	public boolean m_7983_() {
		for (var stack : items) {
			if (!stack.m_41619_()) {
				return false;
			}
		}
		return true;
	}

	@Override
	public ItemStack m_8020_(int slot) {
		return items.get(slot);
	}

	@Override
	public ItemStack m_7407_(int slot, int amount) {
		var out = ContainerHelper.m_18969_(items, slot, amount);
		if (!out.m_41619_()) {
			m_6596_();
		}
		return out;
	}

	@Override
	public ItemStack m_8016_(int slot) {
		var out = ContainerHelper.m_18966_(items, slot);
		if (!out.m_41619_()) {
			m_6596_();
		}
		return out;
	}

	@Override
	public void m_6836_(int slot, ItemStack stack) {
		items.set(slot, stack);
		// The stack is placed in the list before its count is capped, so the slot ends up holding
		// the capped stack.
		if (stack.m_41613_() > m_6893_()) {
			stack.m_41764_(m_6893_());
		}
		m_6596_();
	}

	@Override
	public void m_6596_() {
		GOTHiredInventoryData.saveItems(entity, items);
	}

	@Override
	public boolean m_6542_(Player player) {
		return entity.m_6084_() && player.m_20280_(entity) <= 64.0;
	}

	@Override
	public void m_6211_() {
		// Clears first and then saves, so the emptied list is what gets stored.
		items.clear();
		m_6596_();
	}
}
