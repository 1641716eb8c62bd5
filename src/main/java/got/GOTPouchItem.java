/*
 * Implements a pouch item whose slots live in the stack's NBT. load builds a container of a given
 * size from that tag, and save writes a container back into it. Using the item on the server opens
 * a pouch menu through the network hooks, writing the hand into the extra data sent with the open
 * request.
 */
package got;

import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.DyeableLeatherItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

/** A dyeable pouch of 9, 18 or 27 slots, its contents kept in the stack's tag; using it opens them. */
public class GOTPouchItem extends Item implements DyeableLeatherItem {
    /**
     * Slot count fixed at construction. load and save do not read it; callers pass a size or a
     * container instead.
     */
    private final int capacity;

    public GOTPouchItem(int capacity, Item.Properties properties) {
        // Limits the stack to a single item, so each pouch stack carries its own contents tag.
        super(properties.m_41487_(1));
        this.capacity = capacity;
    }

    public int capacity() {
        return capacity;
    }

    public static SimpleContainer load(ItemStack pouch, int capacity) {
        // Starts from capacity empty slots. The reader skips saved slot indices outside this
        // range, so a tag from a larger pouch loses its tail.
        NonNullList<ItemStack> items = NonNullList.m_122780_(capacity, ItemStack.f_41583_);
        if (pouch.m_41783_() != null) {
            ContainerHelper.m_18980_(pouch.m_41783_(), items);
        }
        return new SimpleContainer(items.toArray(new ItemStack[0]));
    }

    public static void save(ItemStack pouch, SimpleContainer contents) {
        NonNullList<ItemStack> items = NonNullList.m_122780_(contents.m_6643_(), ItemStack.f_41583_);
        for (int i = 0; i < items.size(); i++) {
            items.set(i, contents.m_8020_(i));
        }
        // Writes into the stack's tag, creating the tag if it is absent.
        ContainerHelper.m_18973_(pouch.m_41784_(), items);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!level.f_46443_ && player instanceof ServerPlayer sp) {
            NetworkHooks.openScreen(sp, new MenuProvider() {
                @Override
                public Component m_5446_() {
                    return stack.m_41786_();
                }

                @Override
                public AbstractContainerMenu m_7208_(int id, Inventory inv, Player p) {
                    return new GOTPouchMenu(id, inv, hand);
                }
            }, buf -> buf.m_130068_(hand));
        }
        // Gives success on the client, so the arm swings, and consume on the server, returning the
        // held stack unchanged.
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }
}
