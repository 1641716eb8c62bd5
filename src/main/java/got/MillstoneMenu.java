/*
 * Builds the millstone screen's slot layout and syncs its progress values. On the server it wraps
 * the real MillstoneBlockEntity and its data. On the client it is built from a buffer holding the
 * block position and uses that position's block entity, or a blank two-slot container. Slot
 * indices are 0 for input, 1 for result, 2 to 28 for the main inventory, and 29 to 37 for the
 * hotbar, and the shift-click routing depends on these ranges. Taking from the result slot on the
 * server awards an achievement.
 */
package got;

import got.achievement.GOTAchievementHooks;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Container cho GUI cua sau ca quay.
 */
public final class MillstoneMenu extends AbstractContainerMenu {
    private final Container container;
    private final ContainerData data;

    public MillstoneMenu(int id, Inventory inv, FriendlyByteBuf buf) {
        // The client starts with empty data slots; the values tracked in the main constructor fill
        // them from the server.
        this(id, inv, get(inv, buf), new SimpleContainerData(2));
    }

    private static Container get(Inventory inv, FriendlyByteBuf buf) {
        BlockEntity be = inv.f_35978_.m_9236_().m_7702_(buf.m_130135_());
        // If the block entity at the sent position is missing or is another type, a blank two-slot
        // container keeps the slot layout valid.
        return be instanceof MillstoneBlockEntity m ? m : new SimpleContainer(2);
    }

    public MillstoneMenu(int id, Inventory inv, Container menuContainer, ContainerData containerData) {
        super(GOTMenus.MILLSTONE.get(), id);
        this.container = menuContainer;
        this.data = containerData;
        m_38869_(menuContainer, 2);
        m_38886_(containerData, 2);
        // The container is told when the player opens the menu here, and again in the close
        // handler below.
        menuContainer.m_5856_(inv.f_35978_);

        m_38897_(new Slot(menuContainer, 0, 52, 35) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return GOTMachineRecipes.canMill(stack);
            }
        });
        m_38897_(new Result(inv.f_35978_, menuContainer, 1, 112, 35));

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Main-inventory slots start at inventory index 9; for example, row 1, column 2 is
                // index 20, drawn at x 44, y 102.
                m_38897_(new Slot(inv, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            m_38897_(new Slot(inv, col, 8 + col * 18, 142));
        }
        m_38884_(containerData);
    }

    public int progressPixels() {
        int total = data.m_6413_(1);
        // Progress is scaled to a 24-pixel bar, so 100 of 200 gives 12; a total of zero or below
        // gives 0 instead of dividing.
        return total <= 0 ? 0 : data.m_6413_(0) * 24 / total;
    }

    @Override
    public boolean m_6875_(Player player) {
        return container.m_6542_(player);
    }

    @Override
    public ItemStack m_7648_(Player p, int index) {
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_()) {
            return ItemStack.f_41583_;
        }
        ItemStack stack = slot.m_7993_();
        ItemStack copy = stack.m_41777_();

        if (index == 1) {
            // Results are moved into the player slots 2 to 37, filling from the end first, and the
            // quick-craft hook then sees how much was moved.
            if (!m_38903_(stack, 2, 38, true)) {
                return ItemStack.f_41583_;
            }
            slot.m_40234_(stack, copy);
        } else if (index == 0) {
            if (!m_38903_(stack, 2, 38, false)) {
                return ItemStack.f_41583_;
            }
        } else if (GOTMachineRecipes.canMill(stack)) {
            // Any millable item from the player inventory goes only into the input slot.
            if (!m_38903_(stack, 0, 1, false)) {
                return ItemStack.f_41583_;
            }
        } else {
            // Other items move between main inventory and hotbar: index 2 to 28 go to 29 to 37,
            // and hotbar slots go to 2 to 28.
            if (index < 29) {
                if (!m_38903_(stack, 29, 38, false)) {
                    return ItemStack.f_41583_;
                }
            } else if (!m_38903_(stack, 2, 29, false)) {
                return ItemStack.f_41583_;
            }
        }
        if (stack.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }
        // An unchanged count means nothing moved, and returning empty stops the shift-click from
        // repeating.
        if (stack.m_41613_() == copy.m_41613_()) {
            return ItemStack.f_41583_;
        }
        slot.m_142406_(p, stack);
        return copy;
    }

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        container.m_5785_(player);
    }

    private static final class Result extends Slot {
        Result(Player player, Container container, int index, int x, int y) {
            super(container, index, x, y);
        }

        @Override
        public boolean m_5857_(ItemStack stack) {
            // The result slot rejects every manual placement, so it can only be filled by milling.
            return false;
        }

        @Override
        public void m_142406_(Player player, ItemStack stack) {
            super.m_142406_(player, stack);
            // The achievement is granted only for server players, each time output is taken from
            // this slot.
            if (player instanceof ServerPlayer sp) {
                GOTAchievementHooks.award(sp, "USE_MILLSTONE");
            }
        }
    }
}
