/*
 * Runs a fuel-burning machine that turns pairs of input stacks into alloys and exposes its 13
 * slots to menus and automation. serverTick drives everything: it burns down the fuel timer, asks
 * alloyColumn for the first input pair whose result still fits, lights new fuel through burnFuel
 * only when such a pair exists, and hands a finished cycle to alloy. The burn and cook counters
 * live in fields shared with the data view, which the menu reads, and with NBT save and load. Side
 * access splits the slots three ways: outputs from below, inputs from above, and fuel from every
 * other face.
 */
package got;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.ForgeHooks;

import org.jetbrains.annotations.Nullable;

/**
 * Block entity of the alloy forge.
 *
 * <p>Burns fuel like a furnace. Each column of the two input rows (slot i and
 * slot i + 4) is a pair; every {@link #COOK_TOTAL} burning ticks the first pair
 * that makes an alloy gives its result to output slot 8 + i.
 */
public final class AlloyForgeBlockEntity extends BlockEntity implements MenuProvider, WorldlyContainer {
    /**
     * Ticks of burning needed for one alloy; a fuel worth 1600 ticks would cover 8 cycles (1600 /
     * 200).
     */
    private static final int COOK_TOTAL = 200;
    /**
     * Layout: inputs 0–7 (top row 0–3, bottom row 4–7), outputs 8–11, fuel 12.
     */
    private static final int CONTAINER_SIZE = 13;
    private static final int OUTPUT_START = 8;
    private static final int FUEL_SLOT = 12;
    /**
     * Slot sets returned by side, so their contents decide what automation can reach from each
     * face.
     */
    private static final int[] SLOTS_INPUT = {0, 1, 2, 3, 4, 5, 6, 7};
    private static final int[] SLOTS_OUTPUT = {8, 9, 10, 11};
    private static final int[] SLOTS_FUEL = {FUEL_SLOT};

    /**
     * Replaced wholesale on load, so other code must not keep a reference to this list across a
     * load.
     */
    private NonNullList<ItemStack> items = NonNullList.m_122780_(CONTAINER_SIZE, ItemStack.f_41583_);
    /**
     * Ticks of fuel left; the forge counts as lit while this is above zero.
     */
    private int burnTime;
    /**
     * Full burn value of the last fuel lit, kept so the menu can show burnTime as a fraction of
     * it.
     */
    private int burnDuration;
    /**
     * One counter for all columns: if the first working column changes between ticks, the count
     * carries over rather than restarting.
     */
    private int cookTime;

    /**
     * Index view synced to the menu: 0 burnTime, 1 burnDuration, 2 cookTime, 3 the constant
     * COOK_TOTAL, with 0 for any other index.
     */
    final ContainerData data = new ContainerData() {
        @Override
        public int m_6413_(int index) {
            return switch (index) {
                case 0 -> burnTime;
                case 1 -> burnDuration;
                case 2 -> cookTime;
                case 3 -> COOK_TOTAL;
                default -> 0;
            };
        }

        // Writes to index 3 or beyond are ignored, since COOK_TOTAL is a constant.
        @Override
        public void m_8050_(int index, int value) {
            switch (index) {
                case 0 -> burnTime = value;
                case 1 -> burnDuration = value;
                case 2 -> cookTime = value;
                default -> {
                }
            }
        }

        @Override
        public int m_6499_() {
            return 4;
        }
    };

    public AlloyForgeBlockEntity(BlockPos pos, BlockState state) {
        super(GOTBlockEntities.ALLOY_FORGE.get(), pos, state);
    }

    /**
     * Order matters: fuel is decremented before new fuel is lit, so fuel is only consumed when the
     * old burn has just run out and an alloy is possible. Fuel never burns while no pair can be
     * made.
     */
    public static void serverTick(Level level, BlockPos pos, BlockState state, AlloyForgeBlockEntity forge) {
        boolean changed = false;
        if (forge.isLit()) {
            forge.burnTime--;
        }

        // Computed once per tick; alloy re-checks the recipe itself, so a pair changed between
        // these calls is simply skipped.
        int column = forge.alloyColumn();
        if (column >= 0 && !forge.isLit()) {
            changed = forge.burnFuel();
        }

        // On the tick cookTime reaches 200 the counter returns to 0 and one alloy is made; any
        // tick with no workable pair or no fuel drops all progress.
        if (column >= 0 && forge.isLit()) {
            forge.cookTime++;
            if (forge.cookTime >= COOK_TOTAL) {
                forge.cookTime = 0;
                forge.alloy(column);
            }
            changed = true;
        } else if (forge.cookTime != 0) {
            forge.cookTime = 0;
            changed = true;
        }

        boolean lit = forge.isLit();
        // The lit block-state property is only written when it differs, so the block is not
        // updated every tick; flag 3 is passed with the change.
        if (state.m_61143_(AlloyForgeBlock.LIT) != lit) {
            state = state.m_61124_(AlloyForgeBlock.LIT, lit);
            level.m_7731_(pos, state, 3);
            changed = true;
        }
        if (changed) {
            BlockEntity.m_155232_(level, pos, state);
        }
    }

    private boolean isLit() {
        return burnTime > 0;
    }

    /**
     * Returns false, leaving the counters at zero, when the fuel slot is empty or its stack has no
     * positive burn time. A fuel with a crafting remainder has the whole slot replaced by that
     * remainder; otherwise one item is used up and an emptied slot is reset.
     */
    private boolean burnFuel() {
        ItemStack fuel = items.get(FUEL_SLOT);
        int burn = fuel.m_41619_() ? 0 : ForgeHooks.getBurnTime(fuel, RecipeType.f_44108_);
        if (burn <= 0) {
            return false;
        }
        burnTime = burn;
        burnDuration = burn;
        if (fuel.hasCraftingRemainingItem()) {
            items.set(FUEL_SLOT, fuel.getCraftingRemainingItem());
        } else {
            fuel.m_41774_(1);
            if (fuel.m_41619_()) {
                items.set(FUEL_SLOT, ItemStack.f_41583_);
            }
        }
        return true;
    }

    /** The first column whose pair makes an alloy that fits its output slot, or -1. */
    private int alloyColumn() {
        // Scans columns 0–3 in order, so the leftmost workable pair always wins. A pair fits when
        // its output slot is empty, or holds an equal stack with room: an output of 60 with a
        // result of 4 and a limit of 64 fits, while 61 skips to the next column.
        for (int i = 0; i < 4; i++) {
            Optional<ItemStack> optional = GOTMachineRecipes.alloy(items.get(i), items.get(i + 4));
            if (optional.isEmpty()) {
                continue;
            }
            ItemStack result = optional.get();
            ItemStack out = items.get(OUTPUT_START + i);
            if (out.m_41619_()
                    || ItemStack.m_150942_(out, result) && out.m_41613_() + result.m_41613_() <= out.m_41741_()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Called only with a column alloyColumn approved this tick. When the output slot is empty it
     * receives the result stack; otherwise its count grows by the result's count. Either way one
     * item leaves each slot of the pair, and slots that run out are reset.
     */
    private void alloy(int column) {
        Optional<ItemStack> optional = GOTMachineRecipes.alloy(items.get(column), items.get(column + 4));
        if (optional.isEmpty()) {
            return;
        }
        ItemStack result = optional.get();
        ItemStack out = items.get(OUTPUT_START + column);
        if (out.m_41619_()) {
            items.set(OUTPUT_START + column, result.m_41777_());
        } else {
            out.m_41769_(result.m_41613_());
        }
        for (int slot : new int[]{column, column + 4}) {
            items.get(slot).m_41774_(1);
            if (items.get(slot).m_41619_()) {
                items.set(slot, ItemStack.f_41583_);
            }
        }
    }

    // ------------------------------------------------------------
    // Menu
    // ------------------------------------------------------------

    @Override
    public Component m_5446_() {
        return Component.m_237115_("container.got.alloy_forge");
    }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory inv, Player player) {
        // Passes the shared data view so the menu reflects live burn and cook progress.
        return new AlloyForgeMenu(id, inv, this, data);
    }

    // ------------------------------------------------------------
    // NBT
    // ------------------------------------------------------------

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // Saves all 13 slots plus the three counters; the load keys must match these names.
        ContainerHelper.m_18973_(tag, items);
        tag.m_128405_("BurnTime", burnTime);
        tag.m_128405_("BurnDuration", burnDuration);
        tag.m_128405_("CookTime", cookTime);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // A fresh list of empty stacks is built before reading, so any slot missing from the tag
        // comes back empty rather than keeping old contents.
        items = NonNullList.m_122780_(CONTAINER_SIZE, ItemStack.f_41583_);
        ContainerHelper.m_18980_(tag, items);
        burnTime = tag.m_128451_("BurnTime");
        burnDuration = tag.m_128451_("BurnDuration");
        cookTime = tag.m_128451_("CookTime");
    }

    // ------------------------------------------------------------
    // WorldlyContainer
    // ------------------------------------------------------------

    @Override
    public int m_6643_() {
        return CONTAINER_SIZE;
    }

    @Override
    public boolean m_7983_() {
        for (ItemStack stack : items) {
            if (!stack.m_41619_()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public ItemStack m_8020_(int index) {
        return items.get(index);
    }

    @Override
    public ItemStack m_7407_(int index, int amount) {
        ItemStack r = ContainerHelper.m_18969_(items, index, amount);
        if (!r.m_41619_()) {
            m_6596_();
        }
        return r;
    }

    @Override
    public ItemStack m_8016_(int index) {
        return ContainerHelper.m_18966_(items, index);
    }

    @Override
    public void m_6836_(int index, ItemStack stack) {
        items.set(index, stack);
        // Counts above the container's stack limit are cut down to it after the stack is stored.
        if (stack.m_41613_() > m_6893_()) {
            stack.m_41764_(m_6893_());
        }
        m_6596_();
    }

    @Override
    public boolean m_6542_(Player player) {
        // Usable only while this entity is still the one at its position and the player is within
        // a squared distance of 64, i.e. 8 blocks, of the block centre.
        return f_58857_ != null && f_58857_.m_7702_(f_58858_) == this
                && player.m_20275_(f_58858_.m_123341_() + 0.5, f_58858_.m_123342_() + 0.5, f_58858_.m_123343_() + 0.5) <= 64.0;
    }

    @Override
    public void m_6211_() {
        items.clear();
    }

    @Override
    public int[] m_7071_(Direction direction) {
        // Bottom gets the outputs, top the inputs, and each horizontal face the fuel slot.
        if (direction == Direction.DOWN) {
            return SLOTS_OUTPUT;
        }
        return direction == Direction.UP ? SLOTS_INPUT : SLOTS_FUEL;
    }

    @Override
    public boolean m_7155_(int slot, ItemStack stack, @Nullable Direction direction) {
        // Any item may enter an input slot, even one that pairs with nothing.
        if (slot < OUTPUT_START) {
            return true;
        }
        // Output slots never accept items; the fuel slot accepts only stacks with a positive
        // furnace burn time. The direction is not consulted.
        return slot == FUEL_SLOT && ForgeHooks.getBurnTime(stack, RecipeType.f_44108_) > 0;
    }

    @Override
    public boolean m_7157_(int slot, ItemStack stack, Direction direction) {
        // Only slots 8–11 can be pulled out, so fuel and inputs stay put for automation.
        return slot >= OUTPUT_START && slot < FUEL_SLOT;
    }
}
