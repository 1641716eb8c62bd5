/*
 * Menu joining a hired farmer's inventory to the player's inventory. The buffer constructor reads
 * the NPC's entity id and resolves it in the player's level. Menu indices run 0 for the work slot,
 * 1 to 17 for storage, 18 to 44 for the main inventory and 45 to 53 for the hotbar, and the
 * shift-click logic depends on that order.
 */
package got.menu.hiring;

import got.GOTMenus;
import got.npc.hiring.GOTHiredData;
import got.npc.hiring.inventory.GOTHiredInventory;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/** A hired farmer's inventory: slot 0 its work item, 1-17 storage, then the player's inventory. */
public final class GOTContainerHiredFarmerInventory extends AbstractContainerMenu {
	private final Entity npc;
	private final GOTHiredInventory hired;

	public GOTContainerHiredFarmerInventory(int id, Inventory playerInv, FriendlyByteBuf buffer) {
		this(id, playerInv, playerInv.f_35978_.m_9236_().m_6815_(buffer.m_130242_()));
	}

	public GOTContainerHiredFarmerInventory(int id, Inventory playerInv, Entity npc) {
		super(GOTMenus.HIRED_FARMER_INVENTORY.get(), id);
		// An id that resolves to no entity ends here, so a missing farmer fails at once instead of
		// building an empty menu.
		if (npc == null) {
			throw new IllegalArgumentException("Missing hired farmer entity");
		}
		this.npc = npc;
		hired = new GOTHiredInventory(npc, 18);
		m_38897_(new GOTSlotHiredReplaceItem(npc, hired, 0, 26, 36, GOTHiredSlotRules::isFarmerWorkItem));
		for (int slot = 1; slot < hired.m_6643_(); slot++) {
			// Storage fills rows of six starting at (62, 18): slot 7 sits at (62, 36) and slot 17
			// at (134, 54).
			m_38897_(new Slot(hired, slot, 62 + (slot - 1) % 6 * 18, 18 + (slot - 1) / 6 * 18));
		}
		for (int row = 0; row < 3; row++) {
			for (int col = 0; col < 9; col++) {
				m_38897_(new Slot(playerInv, col + row * 9 + 9, 8 + col * 18, 108 + row * 18));
			}
		}
		for (int col = 0; col < 9; col++) {
			m_38897_(new Slot(playerInv, col, 8 + col * 18, 166));
		}
	}

	@Override
	public boolean m_6875_(Player player) {
		// The menu closes when the farmer dies, when the player is no longer its owner, or when
		// the hired inventory refuses the player.
		return npc.m_6084_() && GOTHiredData.isOwner(npc, player.m_20148_()) && hired.m_6542_(player);
	}

	@Override
	public ItemStack m_7648_(Player player, int index) {
		Slot slot = f_38839_.get(index);
		if (!slot.m_6657_()) {
			return ItemStack.f_41583_;
		}
		ItemStack stack = slot.m_7993_();
		ItemStack copy = stack.m_41777_();
		int hiredSlots = hired.m_6643_();
		// Items from the farmer go to the player slots, filled from the end; items from the player
		// try the work slot before storage.
		boolean moved = index < hiredSlots ? m_38903_(stack, hiredSlots, f_38839_.size(), true)
				: m_38903_(stack, 0, 1, false) || m_38903_(stack, 1, hiredSlots, false);
		if (!moved) {
			return ItemStack.f_41583_;
		}
		if (stack.m_41619_()) {
			slot.m_5852_(ItemStack.f_41583_);
		} else {
			slot.m_6654_();
		}
		return copy;
	}
}
