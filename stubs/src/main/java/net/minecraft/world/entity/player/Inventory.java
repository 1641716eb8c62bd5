// Stand-in for Minecraft 1.20.1's Inventory: 36 main slots, 4 armour slots and the offhand.
package net.minecraft.world.entity.player;

import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public final NonNullList<ItemStack> f_35974_ = NonNullList.m_122780_(36, ItemStack.f_41583_);
    public final NonNullList<ItemStack> f_35975_ = NonNullList.m_122780_(4, ItemStack.f_41583_);
    public final NonNullList<ItemStack> f_35976_ = NonNullList.m_122780_(1, ItemStack.f_41583_);
    private final List<NonNullList<ItemStack>> compartments = List.of(f_35974_, f_35975_, f_35976_);
    public int f_35977_;
    public final Player f_35978_;

    public Inventory(Player player) {
        this.f_35978_ = player;
    }

    public net.minecraft.network.chat.Component m_5446_() {
        return net.minecraft.network.chat.Component.m_237115_("container.inventory");
    }

    public ItemStack m_36056_() {
        return f_35974_.get(f_35977_);
    }

    public int m_36062_() {
        for (int i = 0; i < f_35974_.size(); i++) {
            if (f_35974_.get(i).m_41619_()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Tops up matching stacks only in the 36 main slots, in slot order, unlike Minecraft's
     * Inventory, which tries the selected slot and the offhand first.
     */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) {
            return false;
        }
        for (int i = 0; i < f_35974_.size() && !stack.m_41619_(); i++) {
            ItemStack current = f_35974_.get(i);
            if (!current.m_41619_() && ItemStack.m_150942_(current, stack) && current.m_41613_() < current.m_41741_()) {
                int moved = Math.min(stack.m_41613_(), current.m_41741_() - current.m_41613_());
                current.m_41769_(moved);
                stack.m_41774_(moved);
            }
        }
        while (!stack.m_41619_()) {
            int free = m_36062_();
            if (free < 0) {
                return false;
            }
            f_35974_.set(free, stack.m_41620_(Math.min(stack.m_41613_(), stack.m_41741_())));
        }
        return true;
    }

    public boolean m_36063_(ItemStack stack) {
        return compartments.stream().anyMatch(list -> list.stream().anyMatch(s -> !s.m_41619_() && ItemStack.m_150942_(s, stack)));
    }

    public void m_150079_(ItemStack stack) {
        if (!m_36054_(stack) && !stack.m_41619_()) {
            f_35978_.m_36176_(stack, false);
        }
    }

    private NonNullList<ItemStack> compartment(int index) {
        for (NonNullList<ItemStack> list : compartments) {
            if (index < list.size()) {
                return list;
            }
            index -= list.size();
        }
        return null;
    }

    private int offset(int index) {
        for (NonNullList<ItemStack> list : compartments) {
            if (index < list.size()) {
                return index;
            }
            index -= list.size();
        }
        return -1;
    }

    @Override
    public int m_6643_() {
        return 41;
    }

    @Override
    public boolean m_7983_() {
        return compartments.stream().allMatch(list -> list.stream().allMatch(ItemStack::m_41619_));
    }

    @Override
    public ItemStack m_8020_(int index) {
        NonNullList<ItemStack> list = compartment(index);
        return list == null ? ItemStack.f_41583_ : list.get(offset(index));
    }

    @Override
    public ItemStack m_7407_(int index, int count) {
        NonNullList<ItemStack> list = compartment(index);
        return list == null ? ItemStack.f_41583_ : net.minecraft.world.ContainerHelper.m_18969_(list, offset(index), count);
    }

    @Override
    public ItemStack m_8016_(int index) {
        NonNullList<ItemStack> list = compartment(index);
        return list == null ? ItemStack.f_41583_ : list.set(offset(index), ItemStack.f_41583_);
    }

    @Override
    public void m_6836_(int index, ItemStack stack) {
        NonNullList<ItemStack> list = compartment(index);
        if (list != null) {
            list.set(offset(index), stack);
        }
    }

    /**
     * Does nothing in this stub, while Minecraft's Inventory counts each change here.
     */
    @Override
    public void m_6596_() {
    }

    /**
     * Always true in this stub, while Minecraft's Inventory gives false once its player is removed
     * or is more than 8 blocks away.
     */
    @Override
    public boolean m_6542_(Player player) {
        return true;
    }

    @Override
    public void m_6211_() {
        compartments.forEach(List::clear);
    }
}
