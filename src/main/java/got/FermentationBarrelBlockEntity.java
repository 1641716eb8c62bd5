/*
 * Runs a barrel that turns ingredients and three water buckets into a stack of drinks over a long
 * fixed time, then pours them out one at a time into held vessels. The menu's start action calls
 * startOrStop, which checks the slots, picks the first matching recipe, consumes the inputs and
 * enters the fermenting mode. serverTick advances progress, and when it completes it writes the
 * recipe output and switches to the done mode. tryFillVessel drains that output, and once it is
 * empty the next tick resets the barrel to idle. The mode, progress, strength and servings fields
 * are shared with the menu data and with NBT.
 */
package got;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Block entity of the fermentation barrel.
 *
 * <p>Started from the GUI: takes one of each ingredient and the three water
 * buckets, ferments for {@link #FERMENT_TOTAL} ticks, then holds the drinks in
 * the output slot until they are poured into vessels.
 */
public final class FermentationBarrelBlockEntity extends BlockEntity implements MenuProvider, WorldlyContainer {
    /**
     * At 20 ticks a second this is 10 minutes of fermentation.
     */
    private static final int FERMENT_TOTAL = 12000;
    /**
     * Mode cycle: idle → fermenting through startOrStop, fermenting → done in serverTick, done →
     * idle once the output slot is empty; startOrStop can also drop fermenting back to idle.
     */
    private static final int MODE_IDLE = 0;
    private static final int MODE_FERMENTING = 1;
    private static final int MODE_DONE = 2;
    private static final int CONTAINER_SIZE = 10;
    private static final int WATER_START = 6;
    private static final int OUTPUT_SLOT = 9;
    /**
     * Top face reaches the ingredient slots; every other face reaches the water slots 6–8.
     */
    private static final int[] SLOTS_INGREDIENTS = {0, 1, 2, 3, 4, 5};
    private static final int[] SLOTS_WATER = {6, 7, 8};

    /**
     * Checked in list order by startOrStop, and matched back by output id on load, so output ids
     * should stay unique.
     */
    private static final List<FermentationRecipe> RECIPES = List.of(
            new FermentationRecipe("got:ale", List.of("minecraft:wheat", "minecraft:wheat", "minecraft:wheat")),
            new FermentationRecipe("got:cider", List.of("minecraft:apple", "minecraft:apple", "minecraft:apple")),
            new FermentationRecipe("got:mead", List.of("minecraft:honey_bottle", "minecraft:honey_bottle", "minecraft:honey_bottle")));

    private NonNullList<ItemStack> items = NonNullList.m_122780_(CONTAINER_SIZE, ItemStack.f_41583_);
    @Nullable
    private FermentationRecipe recipe;
    /**
     * Mode, progress, strength and servings are only meaningful together; reset clears all four
     * along with the recipe.
     */
    private int mode;
    private int progress;
    /**
     * Set when fermenting finishes, to the recipe's ingredient count (3 for each listed recipe).
     */
    private int strength;
    private int servings;

    /**
     * Index view synced to the menu: 0 mode, 1 progress, 2 strength, 3 servings, and 0 for any
     * other index.
     */
    final ContainerData data = new ContainerData() {
        @Override
        public int m_6413_(int index) {
            return switch (index) {
                case 0 -> mode;
                case 1 -> progress;
                case 2 -> strength;
                case 3 -> servings;
                default -> 0;
            };
        }

        @Override
        public void m_8050_(int index, int value) {
            switch (index) {
                case 0 -> mode = value;
                case 1 -> progress = value;
                case 2 -> strength = value;
                case 3 -> servings = value;
                default -> {
                }
            }
        }

        @Override
        public int m_6499_() {
            return 4;
        }
    };

    public FermentationBarrelBlockEntity(BlockPos pos, BlockState state) {
        super(GOTBlockEntities.FERMENTATION_BARREL.get(), pos, state);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, FermentationBarrelBlockEntity barrel) {
        boolean changed = false;
        if (barrel.mode == MODE_FERMENTING) {
            // A fermenting barrel whose recipe is null, as after loading an unknown recipe id,
            // goes straight back to idle.
            if (barrel.recipe == null) {
                barrel.reset();
            } else if (++barrel.progress >= FERMENT_TOTAL) {
                ItemStack output = barrel.recipe.output();
                barrel.items.set(OUTPUT_SLOT, output);
                barrel.servings = output.m_41613_();
                barrel.strength = barrel.recipe.ingredients().size();
                barrel.mode = MODE_DONE;
            }
            // Marked changed on every fermenting tick so progress is saved.
            changed = true;
        } else if (barrel.mode == MODE_DONE && barrel.items.get(OUTPUT_SLOT).m_41619_()) {
            barrel.reset();
            changed = true;
        }
        if (changed) {
            BlockEntity.m_155232_(level, pos, state);
        }
    }

    private void reset() {
        mode = MODE_IDLE;
        progress = 0;
        strength = 0;
        servings = 0;
        recipe = null;
    }

    /** Starts fermenting when idle and the barrel is ready, or stops fermenting. */
    public boolean startOrStop() {
        // Stopping keeps nothing: the consumed ingredients and emptied buckets are not restored,
        // and only mode, progress and recipe are cleared.
        if (mode == MODE_FERMENTING) {
            mode = MODE_IDLE;
            progress = 0;
            recipe = null;
            m_6596_();
            return true;
        }
        // Starting needs idle mode and an empty output; a done barrel therefore refuses to restart
        // until it is drained.
        if (mode != MODE_IDLE || !items.get(OUTPUT_SLOT).m_41619_()) {
            return false;
        }
        // Each of slots 6–8 must hold a water bucket, so all three are required.
        for (int i = WATER_START; i < OUTPUT_SLOT; i++) {
            if (!items.get(i).m_150930_(Items.f_42447_)) {
                return false;
            }
        }
        // Collects the non-empty ingredient slots in slot order and passes them to each recipe's
        // matches.
        List<ItemStack> ingredients = new ArrayList<>();
        for (int i = 0; i < WATER_START; i++) {
            if (!items.get(i).m_41619_()) {
                ingredients.add(items.get(i));
            }
        }
        FermentationRecipe found = null;
        for (FermentationRecipe candidate : RECIPES) {
            if (candidate.matches(ingredients)) {
                found = candidate;
                break;
            }
        }
        if (found == null) {
            return false;
        }

        // One item is taken from every non-empty ingredient slot, so three slots of five wheat
        // each end with four apiece.
        for (int i = 0; i < WATER_START; i++) {
            ItemStack stack = items.get(i);
            if (!stack.m_41619_()) {
                stack.m_41774_(1);
                if (stack.m_41619_()) {
                    items.set(i, ItemStack.f_41583_);
                }
            }
        }
        // The water slots are overwritten with empty buckets, which the side rules then allow to
        // be extracted.
        for (int i = WATER_START; i < OUTPUT_SLOT; i++) {
            items.set(i, new ItemStack(Items.f_42446_));
        }
        recipe = found;
        mode = MODE_FERMENTING;
        progress = 0;
        m_6596_();
        return true;
    }

    /** Pours one drink from the output slot into the held empty vessel. */
    public boolean tryFillVessel(Player player, InteractionHand hand, ItemStack held) {
        ItemStack output = items.get(OUTPUT_SLOT);
        // Pours only while the output holds a GOTDrinkItem.
        if (output.m_41619_() || !(output.m_41720_() instanceof GOTDrinkItem)) {
            return false;
        }
        // The held item must map to a vessel through GOTDrinkVessel.fromEmpty, or nothing happens.
        GOTDrinkVessel vessel = GOTDrinkVessel.fromEmpty(held);
        if (vessel == null) {
            return false;
        }

        // A one-item drink is split from the output and tagged with the vessel, and the output is
        // reset if that was the last one.
        ItemStack drink = output.m_255036_(1);
        GOTDrinkItem.setVessel(drink, vessel);
        output.m_41774_(1);
        if (output.m_41619_()) {
            items.set(OUTPUT_SLOT, ItemStack.f_41583_);
        }
        // The held vessel is used up only when this player ability flag is off.
        if (!player.m_150110_().f_35937_) {
            held.m_41774_(1);
        }
        // If the vessel was the last in the hand, the drink takes its place; otherwise it goes to
        // the inventory, and if that add fails it is dropped.
        if (held.m_41619_()) {
            player.m_21008_(hand, drink);
        } else if (!player.m_150109_().m_36054_(drink)) {
            player.m_36176_(drink, false);
        }
        // Servings follow the output count so the menu stays current after each pour.
        servings = items.get(OUTPUT_SLOT).m_41613_();
        m_6596_();
        return true;
    }

    // ------------------------------------------------------------
    // Menu
    // ------------------------------------------------------------

    @Override
    public Component m_5446_() {
        return Component.m_237115_("container.got.fermentation_barrel");
    }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory inv, Player player) {
        return new FermentationBarrelMenu(id, inv, this, data);
    }

    // ------------------------------------------------------------
    // NBT
    // ------------------------------------------------------------

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        ContainerHelper.m_18973_(tag, items);
        tag.m_128405_("Mode", mode);
        tag.m_128405_("Progress", progress);
        tag.m_128405_("Strength", strength);
        tag.m_128405_("Servings", servings);
        // The recipe is stored by output id only when one is set; load matches that id back
        // against RECIPES.
        if (recipe != null) {
            tag.m_128359_("Recipe", recipe.outputId());
        }
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        items = NonNullList.m_122780_(CONTAINER_SIZE, ItemStack.f_41583_);
        ContainerHelper.m_18980_(tag, items);
        mode = tag.m_128451_("Mode");
        progress = tag.m_128451_("Progress");
        strength = tag.m_128451_("Strength");
        servings = tag.m_128451_("Servings");
        // Cleared first so an id matching no recipe leaves it null, which the next tick turns into
        // a reset while fermenting.
        recipe = null;
        String outputId = tag.m_128461_("Recipe");
        for (FermentationRecipe candidate : RECIPES) {
            if (candidate.outputId().equals(outputId)) {
                recipe = candidate;
            }
        }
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
        if (stack.m_41613_() > m_6893_()) {
            stack.m_41764_(m_6893_());
        }
        m_6596_();
    }

    @Override
    public boolean m_6542_(Player player) {
        return f_58857_ != null && f_58857_.m_7702_(f_58858_) == this
                && player.m_20275_(f_58858_.m_123341_() + 0.5, f_58858_.m_123342_() + 0.5, f_58858_.m_123343_() + 0.5) <= 64.0;
    }

    @Override
    public void m_6211_() {
        items.clear();
    }

    @Override
    public int[] m_7071_(Direction direction) {
        // Top face reaches slots 0–5; every other face reaches the water slots, so the output can
        // never be reached from a side.
        return direction == Direction.UP ? SLOTS_INGREDIENTS : SLOTS_WATER;
    }

    @Override
    public boolean m_7155_(int slot, ItemStack stack, @Nullable Direction direction) {
        // Any item may go into an ingredient slot.
        if (slot < WATER_START) {
            return true;
        }
        // Only water buckets enter slots 6–8, and nothing enters the output slot 9.
        return slot < OUTPUT_SLOT && stack.m_150930_(Items.f_42447_);
    }

    @Override
    public boolean m_7157_(int slot, ItemStack stack, Direction direction) {
        // Only the emptied buckets come out; the drinks are poured into vessels.
        return slot >= WATER_START && slot < OUTPUT_SLOT && stack.m_150930_(Items.f_42446_);
    }
}
