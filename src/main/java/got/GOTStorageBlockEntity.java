/*
 * Holds a 27-slot container that can be filled from a loot table and opens as the standard chest
 * menu. Loading rebuilds the slot list and reads the stacks only when the tag carries no loot
 * table reference. Saving writes the stacks only when no loot table is stored, so an unopened loot
 * container stores just its table.
 */
package got;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class GOTStorageBlockEntity extends RandomizableContainerBlockEntity {
	/**
	 * The size here must match the 27 reported as the container size, because the chest menu
	 * indexes slots up to that count.
	 */
	private NonNullList<ItemStack> items = NonNullList.m_122780_(27, ItemStack.f_41583_);

	public GOTStorageBlockEntity(BlockPos pos, BlockState state) {
		super(GOTBlockEntities.STORAGE.get(), pos, state);
	}

	protected Component m_6820_() {
		return Component.m_237115_("container.got.storage");
	}

	protected AbstractContainerMenu m_6555_(int containerId, Inventory playerInventory) {
		return ChestMenu.m_39237_(containerId, playerInventory, this);
	}

	public int m_6643_() {
		return 27;
	}

	protected NonNullList<ItemStack> m_7086_() {
		return this.items;
	}

	protected void m_6520_(NonNullList<ItemStack> items) {
		this.items = items;
	}

	public void m_142466_(CompoundTag tag) {
		super.m_142466_(tag);
		// The list is rebuilt before reading, so slots missing from the tag end up empty instead
		// of keeping stale stacks.
		this.items = NonNullList.m_122780_(this.m_6643_(), ItemStack.f_41583_);
		// When the tag names a loot table, the items stay empty until the table is rolled on
		// opening.
		if (!this.m_59631_(tag)) {
			ContainerHelper.m_18980_(tag, this.items);
		}
	}

	protected void m_183515_(CompoundTag tag) {
		super.m_183515_(tag);
		if (!this.m_59634_(tag)) {
			ContainerHelper.m_18973_(tag, this.items);
		}
	}

	public boolean m_6542_(Player player) {
		// Uses the shared container check, which rejects players who are too far from the block or
		// when the block entity has been removed.
		return Container.m_272074_(this, player);
	}
}
