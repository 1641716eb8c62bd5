/*
 * Runs an anvil-style menu tied to a block position, with input, material and result slots
 * followed by the player's 27 main and 9 hotbar slots. Any change to the internal container
 * recomputes the result, and a flag stops the result write from recursing. createResult records
 * materialCost, which the result slot subtracts from the material when the output is taken, before
 * clearing the input.
 */
package got;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Anvil menu: recolours an item's name with a gem, or repairs it with its repair material.
 */
public final class GOTSmithingMenu extends AbstractContainerMenu {
    private final BlockPos pos;
    private final SimpleContainer container;
    /**
     * Material to consume on take, set by the most recent recompute; zero when there is no result.
     */
    private int materialCost;
    /**
     * Guards the result write and stays true once the menu closes, so later container changes
     * compute nothing.
     */
    private boolean updating;

    public GOTSmithingMenu(int id, Inventory inv, FriendlyByteBuf buf) {
        this(id, inv, buf.m_130135_());
    }

    public GOTSmithingMenu(int id, Inventory inv, BlockPos pos) {
        super(GOTMenus.SMITHING.get(), id);
        this.pos = pos;
        this.container = new SimpleContainer(3) {
            @Override
            public void m_6596_() {
                super.m_6596_();
                GOTSmithingMenu.this.m_6199_(this);
            }
        };

        // Menu slots 0–2 are the container, 3–29 are main inventory slots 9–35, and 30–38 are
        // hotbar slots 0–8. Quick move relies on these ranges.
        m_38897_(new Slot(container, 0, 27, 47));
        m_38897_(new Slot(container, 1, 76, 47));
        m_38897_(new Result(container, 2, 134, 47));

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                m_38897_(new Slot(inv, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            m_38897_(new Slot(inv, col, 8 + col * 18, 142));
        }
    }

    @Override
    public void m_6199_(Container changed) {
        // Writing slot 2 marks the container changed, which calls back here; the flag cuts off
        // that nested call.
        if (updating) {
            return;
        }
        updating = true;
        try {
            container.m_6836_(2, createResult());
        } finally {
            updating = false;
        }
        m_38946_();
    }

    private ItemStack createResult() {
        materialCost = 0;
        ItemStack input = container.m_8020_(0);
        ItemStack material = container.m_8020_(1);
        if (input.m_41619_()) {
            return ItemStack.f_41583_;
        }
        // A name-colour gem wins over repair. The copy keeps all its damage, gets its current name
        // restyled, and costs one gem.
        ChatFormatting color = GOTAnvilNameColors.colorFor(material);
        if (color != null) {
            ItemStack result = input.m_41777_();
            result.m_41714_(Component.m_237113_(input.m_41786_().getString()).m_130940_(color));
            materialCost = 1;
            return result;
        }
        if (input.m_41773_() > 0 && isRepairMaterial(input, material)) {
            ItemStack result = input.m_41777_();
            // Each material item restores a quarter of max damage, capped by the damage left. With
            // max 100, damage 60 and 5 items, the steps are 25, 25, then 10, so used ends at 3.
            int repair = Math.min(result.m_41773_(), result.m_41776_() / 4);
            int used = 0;
            while (repair > 0 && used < material.m_41613_()) {
                result.m_41721_(result.m_41773_() - repair);
                repair = Math.min(result.m_41773_(), result.m_41776_() / 4);
                used++;
            }
            // No step ran because a quarter of max damage rounds to zero, which happens when max
            // damage is under 4.
            if (used == 0) {
                return ItemStack.f_41583_;
            }
            materialCost = used;
            return result;
        }
        return ItemStack.f_41583_;
    }

    private static boolean isRepairMaterial(ItemStack input, ItemStack material) {
        return !input.m_41619_() && !material.m_41619_() && input.m_41763_()
                && input.m_41720_().m_6832_(input, material);
    }

    private boolean isMaterial(ItemStack stack) {
        // Quick move uses this to route gems and repair items to the material slot; the repair
        // test checks the current input.
        return GOTAnvilNameColors.isNameColorGem(stack) || isRepairMaterial(container.m_8020_(0), stack);
    }

    @Override
    public boolean m_6875_(Player player) {
        // Compares squared distance to the block centre, so 64 means within 8 blocks.
        return player.m_20275_(pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D) <= 64.0D;
    }

    @Override
    public ItemStack m_7648_(Player p, int index) {
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_()) {
            return ItemStack.f_41583_;
        }
        ItemStack stack = slot.m_7993_();
        ItemStack copy = stack.m_41777_();

        // Output goes into the player inventory, filling from the hotbar end first.
        if (index == 2) {
            if (!m_38903_(stack, 3, 39, true)) {
                return ItemStack.f_41583_;
            }
            slot.m_40234_(stack, copy);
        } else if (index < 2) {
            if (!m_38903_(stack, 3, 39, false)) {
                return ItemStack.f_41583_;
            }
        } else if (isMaterial(stack)) {
            if (!m_38903_(stack, 1, 2, false)) {
                return ItemStack.f_41583_;
            }
        } else if (!f_38839_.get(0).m_6657_()) {
            if (!m_38903_(stack, 0, 1, false)) {
                return ItemStack.f_41583_;
            }
        } else {
            if (index < 30) {
                if (!m_38903_(stack, 30, 39, false)) {
                    return ItemStack.f_41583_;
                }
            } else if (!m_38903_(stack, 3, 30, false)) {
                return ItemStack.f_41583_;
            }
        }
        if (stack.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }
        // Nothing moved, and returning empty ends the caller's quick-move loop.
        if (stack.m_41613_() == copy.m_41613_()) {
            return ItemStack.f_41583_;
        }
        // For the result slot, this consumes the material and clears the input.
        slot.m_142406_(p, stack);
        return copy;
    }

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        // The result is cleared before the remaining slots are returned to the player, so the
        // unpaid output is not handed back with them.
        updating = true;
        container.m_6836_(2, ItemStack.f_41583_);
        m_150411_(player, container);
    }

    private final class Result extends Slot {
        Result(Container container, int index, int x, int y) {
            super(container, index, x, y);
        }

        @Override
        public boolean m_5857_(ItemStack stack) {
            return false;
        }

        @Override
        public void m_142406_(Player player, ItemStack stack) {
            super.m_142406_(player, stack);
            SimpleContainer inputs = GOTSmithingMenu.this.container;
            // For example, a cost of 3 with 5 repair items in the slot leaves 2.
            int cost = materialCost;
            ItemStack material = inputs.m_8020_(1);
            material.m_41774_(cost);
            inputs.m_6836_(1, material.m_41619_() ? ItemStack.f_41583_ : material);
            inputs.m_6836_(0, ItemStack.f_41583_);
            // Recomputing from the now-empty input clears the result slot.
            inputs.m_6596_();
        }
    }
}
