/*
 * Wraps a container slot for a hired NPC's gear. The predicate given at construction decides which
 * stacks it admits. After the base class's change handling runs, a living entity is passed to
 * GOTHiredEquipmentSync, so the unit's equipment follows what the slot holds.
 */
package got.menu.hiring;

import got.npc.hiring.inventory.GOTHiredEquipmentSync;

import java.util.function.Predicate;

import net.minecraft.world.Container;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/** A hired unit's equipment slot: takes one item that fits, and puts a change on the unit at once. */
public final class GOTSlotHiredReplaceItem extends Slot {
	private final Entity npc;
	private final Predicate<ItemStack> accepts;

	public GOTSlotHiredReplaceItem(Entity npc, Container container, int slot, int x, int y, Predicate<ItemStack> accepts) {
		super(container, slot, x, y);
		this.npc = npc;
		this.accepts = accepts;
	}

	@Override
	public boolean m_5857_(ItemStack stack) {
		return accepts.test(stack);
	}

	@Override
	public int m_6641_() {
		return 1;
	}

	@Override
	public void m_6654_() {
		super.m_6654_();
		// The sync runs only when the entity is a LivingEntity and its level's f_46443_ flag is
		// false. Any other entity, or a true flag, leaves the change in the container alone.
		if (npc instanceof LivingEntity living && !npc.m_9236_().f_46443_) {
			GOTHiredEquipmentSync.sync(living);
		}
	}
}
