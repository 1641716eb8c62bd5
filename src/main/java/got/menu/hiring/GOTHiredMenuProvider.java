/*
 * Opens the inventory screen of a hired NPC, titled with the NPC's display name followed by
 * "Inventory".
 */
package got.menu.hiring;

import got.npc.hiring.GOTHiredData;
import got.npc.hiring.GOTHiredTask;

import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public final class GOTHiredMenuProvider implements MenuProvider {
	private final Entity npc;

	public GOTHiredMenuProvider(Entity npc) {
		this.npc = npc;
	}

	public Component m_5446_() {
		Component npcName = npc.m_5446_();
		return Component.m_237113_(npcName.getString() + " Inventory");
	}

	/**
	 * Builds no menu for anyone but the owner; a farmer gets the farmer layout, and every other
	 * task gets the warrior layout.
	 */
	public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) {
		if (!GOTHiredData.isOwner(npc, player.m_20148_())) {
			return null;
		} else {
			return GOTHiredData.task(npc) == GOTHiredTask.FARMER ? new GOTContainerHiredFarmerInventory(id, inventory, npc) : new GOTContainerHiredWarriorInventory(id, inventory, npc);
		}
	}
}
