/*
 * Keeps a single displayed stack. Every change marks the entity dirty and, on the server, sends a
 * block update, so clients receive the stack through the update packet and update tag, both of
 * which carry the full saved data.
 */
package got;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Holds the one item shown on a weapon rack. Synced to the client for the renderer.
 */
public class GOTWeaponRackBlockEntity extends BlockEntity {
    private ItemStack displayed = ItemStack.f_41583_;

    public GOTWeaponRackBlockEntity(BlockPos pos, BlockState state) {
        super(GOTBlockEntities.WEAPON_RACK.get(), pos, state);
    }

    public ItemStack getDisplayedItem() {
        return displayed;
    }

    public void setDisplayedItem(ItemStack stack) {
        // Stores the given stack itself rather than a copy, so the caller must not keep modifying
        // it.
        displayed = stack;
        changed();
    }

    public ItemStack removeDisplayedItem() {
        ItemStack taken = displayed;
        displayed = ItemStack.f_41583_;
        changed();
        return taken;
    }

    private void changed() {
        m_6596_();
        if (f_58857_ != null && !f_58857_.f_46443_) {
            // Flag 3 notifies neighbours and sends the update to clients. Old and new states are
            // the same because only entity data changed.
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    }

    // ------------------------------------------------------------
    // NBT
    // ------------------------------------------------------------

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // An empty rack writes no Item key, and loading without that key resets the rack to empty.
        if (!displayed.m_41619_()) {
            tag.m_128365_("Item", displayed.m_41739_(new CompoundTag()));
        }
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        displayed = tag.m_128441_("Item") ? ItemStack.m_41712_(tag.m_128469_("Item")) : ItemStack.f_41583_;
    }

    @Override
    public CompoundTag m_5995_() {
        return m_187480_();
    }

    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }
}
