/*
 * Opens a pouch item as a menu: one slot per unit of the pouch's capacity, above the 27
 * main-inventory slots and the 9 hotbar slots. The contents are loaded from the held pouch stack
 * into a container. Each pouch slot writes the whole container back into that stack whenever it
 * changes. The pouch stack itself can't be placed into its own slots or taken from the player's
 * slots while the menu is open. Shift-moves send pouch items to the player's slots and player
 * items into the pouch.
 */
package got;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/** The open pouch: its rows of slots over the player's inventory; every change is saved back into the pouch. */
public final class GOTPouchMenu extends AbstractContainerMenu {
    /**
     * Kept by reference; the slot checks compare against this exact stack object, not an equal
     * copy.
     */
    private final ItemStack pouch;
    private final SimpleContainer contents;
    private final int rows;

    public GOTPouchMenu(int id, Inventory inv, FriendlyByteBuf buf) {
        // Reads the hand from the buffer that opened the menu, then builds the same menu as the
        // server side.
        this(id, inv, buf.m_130066_(InteractionHand.class));
    }

    public GOTPouchMenu(int id, Inventory inv, InteractionHand hand) {
        super(GOTMenus.POUCH.get(), id);
        this.pouch = inv.f_35978_.m_21120_(hand);
        // Stacks whose item is not a pouch fall back to 9 slots.
        int capacity = pouch.m_41720_() instanceof GOTPouchItem item ? item.capacity() : 9;
        this.contents = GOTPouchItem.load(pouch, capacity);
        // Integer division: 27 gives 3 rows, but a capacity of 12 gives 1 row while the loop below
        // still lays out 12 slots over two rows.
        this.rows = capacity / 9;
        for (int i = 0; i < capacity; i++) {
            // Nine slots per row, 18 pixels apart; slot 10 sits at x 26, y 36.
            m_38897_(new Slot(contents, i, 8 + i % 9 * 18, 18 + i / 9 * 18) {
                @Override
                public boolean m_5857_(ItemStack stack) {
                    return stack != pouch && super.m_5857_(stack);
                }

                @Override
                public void m_6654_() {
                    super.m_6654_();
                    // Runs after each slot change, so the pouch stack always holds the latest
                    // contents without a separate save on close.
                    GOTPouchItem.save(pouch, contents);
                }
            });
        }
        // Puts the player inventory below the pouch rows; with 3 rows it starts at y 86, and the
        // hotbar sits 58 pixels lower at 144.
        int y = 32 + rows * 18;
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 9; c++) {
                // Index c + r * 9 + 9 covers inventory indices 9 to 35; the hotbar loop below adds
                // 0 to 8.
                m_38897_(playerSlot(inv, c + r * 9 + 9, 8 + c * 18, y + r * 18));
            }
        }
        for (int c = 0; c < 9; c++) {
            m_38897_(playerSlot(inv, c, 8 + c * 18, y + 58));
        }
    }

    public int rows() {
        return rows;
    }

    private Slot playerSlot(Inventory inv, int index, int x, int y) {
        return new Slot(inv, index, x, y) {
            @Override
            public boolean m_8010_(Player player) {
                // Refuses when this slot holds the open pouch, so the stack the menu writes into
                // stays where it is.
                return m_7993_() != pouch && super.m_8010_(player);
            }
        };
    }

    @Override
    public boolean m_6875_(Player player) {
        // The menu stays usable only while the pouch stack is not empty.
        return !pouch.m_41619_();
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_()) {
            return ItemStack.f_41583_;
        }
        ItemStack stack = slot.m_7993_();
        ItemStack copy = stack.m_41777_();
        int size = contents.m_6643_();
        // Slot list order is pouch slots first, then player slots. A pouch slot (index below size)
        // moves into [size, end) with the flag true; a player slot moves into [0, size). With
        // capacity 9 there are 45 slots, so index 3 targets 9 to 44. A failed move returns an
        // empty stack and leaves the slot as it was.
        if (index < size ? !m_38903_(stack, size, f_38839_.size(), true) : !m_38903_(stack, 0, size, false)) {
            return ItemStack.f_41583_;
        }
        // Whatever is left after the move is put back, or the slot is emptied when everything
        // moved.
        slot.m_5852_(stack.m_41619_() ? ItemStack.f_41583_ : stack);
        return copy;
    }
}
