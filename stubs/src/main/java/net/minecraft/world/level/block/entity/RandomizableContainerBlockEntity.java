// Stand-in for Minecraft 1.20.1's RandomizableContainerBlockEntity: a container block entity that may hold a loot table.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public abstract class RandomizableContainerBlockEntity extends BlockEntity implements Container, MenuProvider {
    protected ResourceLocation f_59605_;
    protected long f_59606_;

    protected RandomizableContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    protected abstract NonNullList<ItemStack> m_7086_();

    protected abstract void m_6520_(NonNullList<ItemStack> items);

    protected abstract Component m_6820_();

    protected abstract AbstractContainerMenu m_6555_(int id, Inventory inventory);

    protected boolean m_59631_(CompoundTag tag) {
        if (tag.m_128441_("LootTable")) {
            f_59605_ = new ResourceLocation(tag.m_128461_("LootTable"));
            f_59606_ = tag.m_128454_("LootTableSeed");
            return true;
        }
        return false;
    }

    protected boolean m_59634_(CompoundTag tag) {
        if (f_59605_ == null) {
            return false;
        }
        tag.m_128359_("LootTable", f_59605_.toString());
        tag.m_128356_("LootTableSeed", f_59606_);
        return true;
    }

    @Override
    public Component m_5446_() {
        return m_6820_();
    }

    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) {
        // This stub always builds the menu; Minecraft first checks canOpen (lock, spectator) and
        // returns null when that fails.
        return m_6555_(id, inventory);
    }

    @Override
    public boolean m_7983_() {
        // Nothing here unpacks the loot table first, while Minecraft does so here and before
        // getItem, removeItem and setItem.
        return m_7086_().stream().allMatch(ItemStack::m_41619_);
    }

    @Override
    public ItemStack m_8020_(int index) {
        return m_7086_().get(index);
    }

    @Override
    public ItemStack m_7407_(int index, int count) {
        ItemStack removed = ContainerHelper.m_18969_(m_7086_(), index, count);
        if (!removed.m_41619_()) {
            m_6596_();
        }
        return removed;
    }

    @Override
    public ItemStack m_8016_(int index) {
        return ContainerHelper.m_18966_(m_7086_(), index);
    }

    @Override
    public void m_6836_(int index, ItemStack stack) {
        m_7086_().set(index, stack);
        m_6596_();
    }

    @Override
    public void m_6211_() {
        m_7086_().clear();
    }
}
