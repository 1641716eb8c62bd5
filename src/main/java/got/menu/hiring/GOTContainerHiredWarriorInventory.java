/*
 * Builds the menu for a hired warrior: five filtered equipment slots, a storage grid, then the
 * player's inventory and hotbar, all backed by one hired inventory on the NPC. Shift-click routing
 * relies on this order, with the NPC's slots at indices 0 up to its inventory size and the
 * player's slots after them.
 */
package got.menu.hiring;

import got.GOTMenus;
import got.npc.hiring.GOTHiredData;
import got.npc.hiring.inventory.GOTHiredInventory;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public final class GOTContainerHiredWarriorInventory extends AbstractContainerMenu {
	private final Entity npc;
	private final GOTHiredInventory hired;

	/**
	 * Client path: the buffer carries an entity id that is looked up in the player's level, and an
	 * unknown id yields null, which the other constructor rejects.
	 */
	public GOTContainerHiredWarriorInventory(int id, Inventory playerInv, FriendlyByteBuf buffer) {
		this(id, playerInv,
				playerInv.f_35978_.m_9236_().m_6815_(buffer.m_130242_()));
	}

	public GOTContainerHiredWarriorInventory(int id, Inventory playerInv, Entity npc) {
		super((MenuType) GOTMenus.HIRED_WARRIOR_INVENTORY.get(), id);
		if (npc == null) {
			throw new IllegalArgumentException("Missing hired warrior entity");
		} else {
			this.npc = npc;
			hired = new GOTHiredInventory(npc, 18);
			m_38897_(new GOTSlotHiredReplaceItem(npc, hired, 0, 26, 26, GOTHiredSlotRules::isWeapon));
			m_38897_(new GOTSlotHiredReplaceItem(npc, hired, 1, 62, 18, (stack) -> GOTHiredSlotRules.isArmor(stack, EquipmentSlot.HEAD)));
			m_38897_(new GOTSlotHiredReplaceItem(npc, hired, 2, 62, 36, (stack) -> GOTHiredSlotRules.isArmor(stack, EquipmentSlot.CHEST)));
			m_38897_(new GOTSlotHiredReplaceItem(npc, hired, 3, 62, 54, (stack) -> GOTHiredSlotRules.isArmor(stack, EquipmentSlot.LEGS)));
			m_38897_(new GOTSlotHiredReplaceItem(npc, hired, 4, 62, 72, (stack) -> GOTHiredSlotRules.isArmor(stack, EquipmentSlot.FEET)));
			int slot = 5;

			int row;
			for (row = 0; row < 2; ++row) {
				// Two rows of up to six fill storage slots 5 to 16, stopping early if the
				// inventory is smaller.
				for (int col = 0; col < 6 && slot < hired.m_6643_(); ++col) {
					m_38897_(new Slot(hired, slot++, 98 + col * 18, 18 + row * 18));
				}
			}

			// Any storage slots beyond the first two rows
			while (slot < hired.m_6643_()) {
				// Leftover slots continue in rows of six below the grid; with size 18, slot 17
				// gets offset 0 and lands at x 98, y 54.
				int offset = slot - 17;
				m_38897_(new Slot(hired, slot, 98 + offset % 6 * 18, 54 + offset / 6 * 18));
				++slot;
			}

			addPlayerInventory(playerInv, 8, 108);
		}
	}

	private void addPlayerInventory(Inventory inv, int left, int top) {
		int row;
		int col;
		// Main inventory indices 9 to 35 fill three rows of nine, and the hotbar, indices 0 to 8,
		// sits 58 pixels lower.
		for (row = 0; row < 3; ++row) {
			for (col = 0; col < 9; ++col) {
				m_38897_(new Slot(inv, col + row * 9 + 9, left + col * 18, top + row * 18));
			}
		}

		for (row = 0; row < 9; ++row) {
			m_38897_(new Slot(inv, row, left + row * 18, top + 58));
		}
	}

	/**
	 * The menu stays open only while the NPC is alive, the player still owns it and the hired
	 * inventory accepts the player.
	 */
	public boolean m_6875_(Player player) {
		return npc.m_6084_() && GOTHiredData.isOwner(npc, player.m_20148_()) && hired.m_6542_(player);
	}

	public ItemStack m_7648_(Player player, int index) {
		ItemStack empty = ItemStack.f_41583_;
		Slot slot = f_38839_.get(index);
		if (!slot.m_6657_()) {
			return empty;
		} else {
			ItemStack stack = slot.m_7993_();
			ItemStack copy = stack.m_41777_();
			int hiredSlots = hired.m_6643_();
			// Items leaving the NPC go to the player's slots, tried from the last index backward,
			// so the hotbar comes first.
			if (index < hiredSlots) {
				if (!m_38903_(stack, hiredSlots, f_38839_.size(), true)) {
					return ItemStack.f_41583_;
				}
			} else {
				// Player items try the weapon slot, then the matching armor slot, then storage
				// from slot 5; if none of these takes the item, nothing moves.
				boolean moved = false;
				if (GOTHiredSlotRules.isWeapon(stack)) {
					moved = m_38903_(stack, 0, 1, false);
				}

				if (!moved) {
					EquipmentSlot[] armor = new EquipmentSlot[] { EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET };

					for (int i = 0; i < armor.length && !moved; ++i) {
						if (GOTHiredSlotRules.isArmor(stack, armor[i])) {
							moved = m_38903_(stack, 1 + i, 2 + i, false);
						}
					}
				}

				if (!moved) {
					moved = m_38903_(stack, 5, hiredSlots, false);
				}

				if (!moved) {
					return ItemStack.f_41583_;
				}
			}

			// A fully moved stack clears the source slot, a partial move only marks it changed,
			// and the copy taken before the move is returned.
			if (stack.m_41619_()) {
				slot.m_5852_(ItemStack.f_41583_);
			} else {
				slot.m_6654_();
			}

			return copy;
		}
	}
}
