/*
 * Stores a vessel kind and a drink stack for one block. Every setter marks the entity dirty and,
 * on the server, sends a block update, so clients get the data through the update tag, which is
 * the full saved tag. The vessel may be unset, and it then reads as MUG everywhere, saved data
 * included.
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

import org.jetbrains.annotations.Nullable;

/**
 * A vessel standing on a block: which vessel it is and the drink in it.
 * Synced to the client for the renderer.
 */
public final class PlacedDrinkVesselBlockEntity extends BlockEntity {
    @Nullable
    private GOTDrinkVessel vessel;
    private ItemStack drink = ItemStack.f_41583_;

    public PlacedDrinkVesselBlockEntity(BlockPos pos, BlockState state) {
        super(GOTBlockEntities.PLACED_DRINK_VESSEL.get(), pos, state);
    }

    public void setInitialVessel(GOTDrinkVessel vessel) {
        // Sets the vessel only when none is known yet, so a value loaded from saved data is kept.
        if (this.vessel == null) {
            this.vessel = vessel;
        }
    }

    public void setEmptyVessel(GOTDrinkVessel vessel) {
        this.vessel = vessel;
        drink = ItemStack.f_41583_;
        changed();
    }

    public GOTDrinkVessel getVessel() {
        return vessel == null ? GOTDrinkVessel.MUG : vessel;
    }

    public ItemStack getDrink() {
        return drink;
    }

    public void setDrink(ItemStack drink) {
        // Stores the given stack rather than a copy.
        this.drink = drink;
        changed();
    }

    public void removeDrink() {
        drink = ItemStack.f_41583_;
        changed();
    }

    /**
     * Any non-empty drink stack counts, whatever its item.
     */
    public boolean isFilled() {
        return !drink.m_41619_();
    }

    private void changed() {
        m_6596_();
        if (f_58857_ != null && !f_58857_.f_46443_) {
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    }

    // ------------------------------------------------------------
    // NBT
    // ------------------------------------------------------------

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // An unset vessel is saved as MUG, so after a reload it is fixed as MUG.
        tag.m_128359_("Vessel", getVessel().name());
        if (!drink.m_41619_()) {
            tag.m_128365_("Drink", drink.m_41739_(new CompoundTag()));
        }
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        String name = tag.m_128461_("Vessel");
        // A missing or unknown name matches no constant and leaves the current vessel unchanged.
        for (GOTDrinkVessel candidate : GOTDrinkVessel.values()) {
            if (candidate.name().equals(name)) {
                vessel = candidate;
            }
        }
        // The drink is always replaced; an absent key means empty.
        drink = tag.m_128441_("Drink") ? ItemStack.m_41712_(tag.m_128469_("Drink")) : ItemStack.f_41583_;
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
