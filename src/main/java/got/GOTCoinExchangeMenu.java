/*
 * Runs a one-slot coin exchange in which the slot accepts only items listed in COINS, and two menu
 * buttons swap coins between adjacent ranks at RATE to one. The rank helper maps a stack to its
 * index in COINS, and both the slot filter and the button checks use that index. exchange then
 * shrinks the slot stack and places the result. The player's inventory is laid out below the coin
 * slot, and shift-clicks move stacks between the two.
 */
package got;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * One coin slot over the player's inventory. Button 0 breaks one coin down into {@link #RATE} coins of the kind below;
 * button 1 consolidates {@link #RATE} coins into one of the kind above. What no longer fits the slot goes to the player.
 */
public final class GOTCoinExchangeMenu extends AbstractContainerMenu {
    /** The coins from the lowest to the highest. */
    public static final List<Supplier<Item>> COINS = List.of(GOTItems.COPPER_COIN, GOTItems.SILVER_COIN, GOTItems.GOLD_COIN);
    public static final int RATE = 10;

    private final SimpleContainer coins = new SimpleContainer(1);
    private final Inventory inventory;

    public GOTCoinExchangeMenu(int id, Inventory inv, FriendlyByteBuf buf) {
        this(id, inv);
    }

    public GOTCoinExchangeMenu(int id, Inventory inv) {
        super(GOTMenus.COIN_EXCHANGE.get(), id);
        this.inventory = inv;
        m_38897_(new Slot(coins, 0, 80, 42) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return rank(stack) >= 0;
            }
        });
        // Inventory indices c + r * 9 + 9 give the three main rows, 9 to 35; for example, row 1
        // column 2 is index 20, drawn at x 44, y 124. The hotbar loop that follows uses indices 0
        // to 8 at y 164.
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 9; c++) {
                m_38897_(new Slot(inv, c + r * 9 + 9, 8 + c * 18, 106 + r * 18));
            }
        }
        for (int c = 0; c < 9; c++) {
            m_38897_(new Slot(inv, c, 8 + c * 18, 164));
        }
    }

    private static int rank(ItemStack stack) {
        for (int i = 0; i < COINS.size(); i++) {
            // An empty stack returns -1 even if its item would match, so an empty slot allows
            // neither button.
            if (!stack.m_41619_() && stack.m_150930_(COINS.get(i).get())) {
                return i;
            }
        }
        return -1;
    }

    public boolean canBreakDown() {
        return rank(coins.m_8020_(0)) > 0;
    }

    public boolean canConsolidate() {
        ItemStack stack = coins.m_8020_(0);
        int rank = rank(stack);
        return rank >= 0 && rank < COINS.size() - 1 && stack.m_41613_() >= RATE;
    }

    @Override
    public boolean m_6366_(Player player, int id) {
        ItemStack stack = coins.m_8020_(0);
        int rank = rank(stack);
        // With 3 gold, button 0 leaves 2 gold in the slot and sends 10 silver to the inventory;
        // with exactly 1 gold the slot empties and the 10 silver take its place. Copper has rank
        // 0, so it cannot be broken down.
        if (id == 0 && canBreakDown()) {
            exchange(stack, 1, new ItemStack(COINS.get(rank - 1).get(), RATE));
        } else if (id == 1 && canConsolidate()) {
            // Consolidating 23 silver leaves 13 in the slot and sends one gold to the inventory;
            // gold is the top rank, so canConsolidate never allows it.
            exchange(stack, RATE, new ItemStack(COINS.get(rank + 1).get()));
        } else {
            return false;
        }
        return true;
    }

    private void exchange(ItemStack stack, int used, ItemStack result) {
        stack.m_41774_(used);
        if (stack.m_41619_()) {
            coins.m_6836_(0, result);
        } else {
            inventory.m_150079_(result);
        }
    }

    @Override
    public boolean m_6875_(Player player) {
        return true;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_()) {
            return ItemStack.f_41583_;
        }
        ItemStack stack = slot.m_7993_();
        ItemStack copy = stack.m_41777_();
        // Slot 0 moves into the inventory slots, index 1 to the end, and any inventory slot moves
        // only into slot 0; if nothing moves, the empty stack returned ends the shift-click.
        if (index == 0 ? !m_38903_(stack, 1, f_38839_.size(), true) : !m_38903_(stack, 0, 1, false)) {
            return ItemStack.f_41583_;
        }
        slot.m_5852_(stack.m_41619_() ? ItemStack.f_41583_ : stack);
        return copy;
    }

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        m_150411_(player, coins);
    }
}
