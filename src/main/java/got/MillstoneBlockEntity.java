/*
 * Stores two item slots (0 for input, 1 for output) and a progress counter, and does the milling
 * inside serverTick, which the block's ticker calls on the server. While the block state is
 * powered and the recipe for slot 0 gives a result that fits in slot 1, progress rises by one each
 * tick. When it reaches COOK_TOTAL, one input is used up and the recipe's output is added
 * according to its chance. data exposes progress and total to MillstoneMenu, the NBT methods save
 * and load the slots and progress, and the container methods let automation insert only millable
 * items into slot 0 and take only from slot 1.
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
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Block entity cua sau ca quay.
 *
 * <p>Chay khi block co redstone. Moi {@link #COOK_TOTAL} tick co redstone
 * se xay 1 lan: lay 1 input, cho ket qua ra o ra (theo ty le).
 */
public final class MillstoneBlockEntity extends BlockEntity implements MenuProvider, WorldlyContainer {
    public static final int COOK_TOTAL = 200; // 10 giay / lan xay o toc do mac dinh
    private static final int CONTAINER_SIZE = 2;

    private NonNullList<ItemStack> items = NonNullList.m_122780_(CONTAINER_SIZE, ItemStack.f_41583_);
    private int cookTime;

    /**
     * The menu syncs these two values to the client: index 0 is live progress and index 1 is the
     * fixed total, and only progress can be written back.
     */
    final ContainerData data = new ContainerData() {
        @Override
        public int m_6413_(int index) {
            return index == 0 ? cookTime : index == 1 ? COOK_TOTAL : 0;
        }

        @Override
        public void m_8050_(int index, int value) {
            if (index == 0) {
                cookTime = value;
            }
        }

        @Override
        public int m_6499_() {
            return 2;
        }
    };

    public MillstoneBlockEntity(BlockPos pos, BlockState state) {
        super(GOTBlockEntities.MILLSTONE.get(), pos, state);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, MillstoneBlockEntity mill) {
        // The property check comes first so that a state lacking POWERED counts as unpowered
        // instead of failing on the lookup.
        boolean powered = state.m_61138_(MillstoneBlock.POWERED) && state.m_61143_(MillstoneBlock.POWERED);
        boolean changed = false;

        // Progress grows only while both conditions hold; with COOK_TOTAL 200, a continuously
        // powered mill with valid input grinds once every 200 ticks, and losing power for one tick
        // throws away any partial progress.
        if (powered && mill.canMill()) {
            mill.cookTime++;
            if (mill.cookTime >= COOK_TOTAL) {
                mill.cookTime = 0;
                mill.mill(level);
                changed = true;
            }
        } else if (mill.cookTime != 0) {
            mill.cookTime = 0;
            changed = true;
        }
        // The block entity is marked changed only on a completed grind or a reset, not on each
        // plain increment.
        if (changed) {
            BlockEntity.m_155232_(level, pos, state);
        }
    }

    private boolean canMill() {
        Optional<GOTMachineRecipes.MillResult> optional = GOTMachineRecipes.mill(items.get(0));
        if (optional.isEmpty()) {
            return false;
        }
        ItemStack result = optional.get().stack();
        ItemStack out = items.get(1);
        // The output fits if slot 1 is empty, or if it matches the result and the summed count
        // stays within its stack limit: 60 plus a result of 4 passes at limit 64, but 61 plus 4
        // does not.
        return out.m_41619_()
                || ItemStack.m_150942_(out, result) && out.m_41613_() + result.m_41613_() <= out.m_41741_();
    }

    private void mill(Level level) {
        // The recipe is looked up again rather than passed in from canMill, so an empty lookup
        // here simply skips the grind.
        Optional<GOTMachineRecipes.MillResult> optional = GOTMachineRecipes.mill(items.get(0));
        if (optional.isEmpty()) {
            return;
        }
        GOTMachineRecipes.MillResult millResult = optional.get();

        // A random float is compared with the chance, so a chance of 0.25 yields output on about
        // one grind in four; the input below is used up whether or not output was produced.
        if (level.f_46441_.m_188501_() < millResult.chance()) {
            ItemStack out = items.get(1);
            if (out.m_41619_()) {
                // A copy goes into the slot so the recipe's own stack is never changed by later
                // grows or shrinks.
                items.set(1, millResult.stack().m_41777_());
            } else {
                out.m_41769_(millResult.stack().m_41613_());
            }
        }
        items.get(0).m_41774_(1);
        if (items.get(0).m_41619_()) {
            items.set(0, ItemStack.f_41583_);
        }
    }

    // ------------------------------------------------------------
    // Menu
    // ------------------------------------------------------------

    @Override
    public Component m_5446_() {
        return Component.m_237115_("got.container.millstone");
    }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory inv, Player player) {
        return new MillstoneMenu(id, inv, this, data);
    }

    // ------------------------------------------------------------
    // NBT
    // ------------------------------------------------------------

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        ContainerHelper.m_18973_(tag, items);
        tag.m_128405_("MillTime", cookTime);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // The list is rebuilt before reading, so any slot absent from the tag loads as empty
        // instead of keeping its old stack.
        items = NonNullList.m_122780_(CONTAINER_SIZE, ItemStack.f_41583_);
        ContainerHelper.m_18980_(tag, items);
        cookTime = tag.m_128451_("MillTime");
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
        return items.get(0).m_41619_() && items.get(1).m_41619_();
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
        // Oversized stacks are cut down to this container's stack limit after being stored.
        if (stack.m_41613_() > m_6893_()) {
            stack.m_41764_(m_6893_());
        }
        m_6596_();
    }

    @Override
    public boolean m_6542_(Player player) {
        // Access requires this exact object to still be the block entity at its position, and the
        // player's distance value to the block centre to be at most 64.
        return f_58857_ != null && f_58857_.m_7702_(f_58858_) == this
                && player.m_20275_(f_58858_.m_123341_() + 0.5, f_58858_.m_123342_() + 0.5, f_58858_.m_123343_() + 0.5) <= 64.0;
    }

    @Override
    public void m_6211_() {
        items.clear();
    }

    @Override
    public int[] m_7071_(Direction direction) {
        // The bottom face exposes only the output slot, and every other face exposes only the
        // input slot.
        return direction == Direction.DOWN ? new int[]{1} : new int[]{0};
    }

    @Override
    public boolean m_7155_(int slot, ItemStack stack, @Nullable Direction direction) {
        // Automation may insert only into the input slot and only items with a mill recipe;
        // extraction below is allowed from the output slot alone.
        return slot == 0 && GOTMachineRecipes.canMill(stack);
    }

    @Override
    public boolean m_7157_(int slot, ItemStack stack, Direction direction) {
        return slot == 1;
    }
}
