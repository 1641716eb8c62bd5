/*
 * Builds the forge's container menu over a 13-slot container and four integer values. Menu slots
 * 0–7 map to container inputs 0–7, 8–11 to output slots that refuse placement, and 12 to the fuel
 * slot. Slots 13–39 then map to the player's main inventory and 40–48 to the hotbar. The buffer
 * constructor resolves the container from a block position, while the other constructor receives
 * it directly, and both build the same slot layout. The four values drive isLit, burnPixels and
 * progressPixels, which the screen reads, and the shift-click routing in m_7648_ depends on the
 * fixed index ranges above.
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
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.common.ForgeHooks;

/** The forge container: two rows of four input slots, four output slots and a
 *  fuel slot, then the player's inventory and hotbar. Shift-click routes fuel
 *  into the fuel slot and other items into the input slots.
 */
public final class AlloyForgeMenu extends AbstractContainerMenu {
    private final Container container;
    private final ContainerData data;

    public AlloyForgeMenu(int id, Inventory inv, FriendlyByteBuf buf) {
        // The data here is a fresh SimpleContainerData(4) whose four values start at zero.
        this(id, inv, AlloyForgeMenu.get(inv, buf), new SimpleContainerData(4));
    }

    private static Container get(Inventory inv, FriendlyByteBuf buf) {
        BlockEntity blockEntity = inv.f_35978_.m_9236_().m_7702_(buf.m_130135_());
        // Falls back to an empty 13-slot SimpleContainer when the position holds no forge, so the
        // constructor still finds every index from 0 to 12.
        return blockEntity instanceof AlloyForgeBlockEntity forge ? forge : new SimpleContainer(13);
    }

    public AlloyForgeMenu(int id, Inventory inv, Container container, ContainerData data) {
        super((MenuType)GOTMenus.ALLOY_FORGE.get(), id);
        this.container = container;
        this.data = data;
        // These sizes, 13 slots and 4 values, must agree with the slot indices and data indices
        // used throughout this class.
        AlloyForgeMenu.m_38869_(container, 13);
        AlloyForgeMenu.m_38886_(data, 4);
        // Paired with the container.m_5785_ call in m_6877_.
        container.m_5856_(inv.f_35978_);
        int slotX = 53;
        int y = 21;
        for (int i = 0; i < 4; ++i) {
            // Input x positions are 53, 71, 89 and 107 (slotX + i * 18), and the two rows sit at y
            // 21 and 39.
            this.m_38897_(new Slot(container, i, slotX + i * 18, y)); // first input row
        }
        for (int i = 0; i < 4; ++i) {
            this.m_38897_(new Slot(container, 4 + i, slotX + i * 18, y + 18)); // second input row
        }
        for (int i = 0; i < 4; ++i) {
            // Outputs reuse the same x positions at y 85 and cover container indices 8–11.
            this.m_38897_((Slot)new Result(inv.f_35978_, container, 8 + i, slotX + i * 18, y + 64));
        }
        this.m_38897_((Slot)new Slot(container, 12, 80, 125){

            public boolean m_5857_(ItemStack stack) {
                // Accepts a stack only if ForgeHooks reports a positive burn time for it, so
                // non-fuel items cannot be placed here.
                return ForgeHooks.getBurnTime(stack, (RecipeType)RecipeType.f_44108_) > 0;
            }
        });
        int startInvY = 151;
        int startHbY = startInvY + 58;
        for (int r = 0; r < 3; ++r) {
            for (int c = 0; c < 9; ++c) {
                // Inventory index c + r * 9 + 9 skips the hotbar: r=0,c=0 gives 9 and r=2,c=8
                // gives 35, landing at menu indices 13–39.
                this.m_38897_(new Slot((Container)inv, c + r * 9 + 9, 8 + c * 18, startInvY + r * 18));
            }
        }
        for (int c = 0; c < 9; ++c) {
            this.m_38897_(new Slot((Container)inv, c, 8 + c * 18, startHbY));
        }
        this.m_38884_(data);
    }

    public boolean isLit() {
        return this.data.m_6413_(0) > 0;
    }

    /**
     * Scales data value 0 against value 1 to a height of up to 13 pixels while value 0 does not
     * exceed value 1, using 200 when value 1 is zero or negative so the division never divides by
     * zero; e.g. 100 and 200 give 100 * 13 / 200 = 6.
     */
    public int burnPixels() {
        int burning = this.data.m_6413_(1);
        if (burning <= 0) {
            burning = 200;
        }
        return this.data.m_6413_(0) * 13 / burning;
    }

    /**
     * Returns 0 while value 3 is not positive; otherwise it scales value 2 to 24 pixels, e.g. 50
     * of 200 gives 6.
     */
    public int progressPixels() {
        int total = this.data.m_6413_(3);
        return total <= 0 ? 0 : this.data.m_6413_(2) * 24 / total;
    }

    @Override public boolean m_6875_(Player player) {
        return this.container.m_6542_(player);
    }

    @Override public ItemStack m_7648_(Player player, int index) {
        Slot slot = this.f_38839_.get(index);
        if (!slot.m_6657_()) {
            return ItemStack.f_41583_;
        }
        ItemStack stack = slot.m_7993_();
        ItemStack copy = stack.m_41777_();
        // Player slots start at menu index 13, and the end bound 49 is exclusive, covering the 27
        // inventory and 9 hotbar slots.
        int playerStart = 13;
        int playerEnd = 13 + 36;
        // Output slots 8–11 are the only branch that passes true to m_38903_ and then calls
        // m_40234_ with the moved stack and its copy.
        if (index >= 8 && index < 12) {
            if (!this.m_38903_(stack, playerStart, playerEnd, true)) { // outputs into the player inventory
                return ItemStack.f_41583_;
            }
            slot.m_40234_(stack, copy);
        } else if (index < 13) {
            if (!this.m_38903_(stack, playerStart, playerEnd, false)) {
                return ItemStack.f_41583_;
            }
        } else if (ForgeHooks.getBurnTime(stack, (RecipeType)RecipeType.f_44108_) > 0) {
            // Fuel goes only to slot 12; if it does not fit, it is not retried into the inputs.
            if (!this.m_38903_(stack, 12, 13, false)) { // fuel into the fuel slot
                return ItemStack.f_41583_;
            }
        } else if (!this.m_38903_(stack, 0, 8, false)) { // other items into the input slots
            return ItemStack.f_41583_;
        }
        if (stack.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }
        // An unchanged count means nothing moved, so empty is returned.
        if (stack.m_41613_() == copy.m_41613_()) {
            return ItemStack.f_41583_;
        }
        // For an output slot this reaches Result.m_142406_, so shift-taking a product also grants
        // the award.
        slot.m_142406_(player, stack);
        return copy;
    }

    @Override public void m_6877_(Player player) {
        super.m_6877_(player);
        this.container.m_5785_(player);
    }

    private static final class Result extends Slot {
        private final Player player;

        Result(Player player, Container container, int slot, int x, int y) {
            super(container, slot, x, y);
            this.player = player;
        }

        @Override public boolean m_5857_(ItemStack stack) {
            return false; // outputs are taken, never placed
        }

        /**
         * The award is granted only for a ServerPlayer, so the client's copy of the menu never
         * grants it.
         */
        @Override public void m_142406_(Player player, ItemStack stack) {
            super.m_142406_(player, stack);
            if ((Object)player instanceof ServerPlayer serverPlayer) {
                GOTAchievementHooks.award(serverPlayer, "USE_ALLOY_FORGE");
            }
        }
    }
}
