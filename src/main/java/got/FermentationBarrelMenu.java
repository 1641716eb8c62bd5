/*
 * Builds the barrel's screen over a ten-slot container and four synced values: six input slots,
 * three slots for one item, an output slot and the player's inventory. The server passes the
 * barrel and its data directly, while the client reads a block position from the buffer. Button 0
 * starts or stops the barrel, and shift-clicks move stacks between the barrel and the inventory.
 */
package got;

import net.minecraft.network.FriendlyByteBuf;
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
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.BlockEntity;

public final class FermentationBarrelMenu extends AbstractContainerMenu {
    private final Container container; private final ContainerData data;
    public FermentationBarrelMenu(int id, Inventory inv, net.minecraft.network.FriendlyByteBuf buf) { this(id, inv, get(inv, buf), new SimpleContainerData(4)); }
    /**
     * Falls back to a blank ten-slot container so the client menu still builds when the position
     * holds no barrel.
     */
    private static Container get(Inventory inv, net.minecraft.network.FriendlyByteBuf buf) { var be = inv.f_35978_.m_9236_().m_7702_(buf.m_130135_()); return be instanceof FermentationBarrelBlockEntity b ? b : new SimpleContainer(10); }
    public FermentationBarrelMenu(int id, Inventory inv, Container c, ContainerData d) {
        super(GOTMenus.FERMENTATION_BARREL.get(), id); container=c; data=d; m_38869_(c, 10); m_38886_(d, 4); c.m_5856_(inv.f_35978_);
        for (int r=0;r<2;r++) for (int i=0;i<3;i++) m_38897_(new Slot(c, i+r*3, 17+i*18, 31+r*18));
        // Container slots 6 to 8 accept only one item type, the same one quick-move routes there.
        for (int i=0;i<3;i++) m_38897_(new Slot(c, 6+i, 17+i*18, 75) { @Override public boolean m_5857_(ItemStack s) { return s.m_150930_(Items.f_42447_); } });
        // Slot 9 refuses both placement and pickup here.
        m_38897_(new Slot(c, 9, 93, 48) { @Override public boolean m_5857_(ItemStack s) { return false; } @Override public boolean m_8010_(Player p) { return false; } });
        // Player slots become menu indices 10 to 45: main rows first, then the hotbar, which is
        // why quick-move targets 10 up to 46.
        for (int r=0;r<3;r++) for (int i=0;i<9;i++) m_38897_(new Slot(inv, i+r*9+9, 26+i*18, 138+r*18)); for (int i=0;i<9;i++) m_38897_(new Slot(inv, i, 26+i*18, 196)); m_38884_(d);
    }
    @Override public boolean m_6875_(Player p) { return container.m_6542_(p); }
    /**
     * Multiplying before dividing keeps precision: a raw value of 6000 gives 6000*68/12000 = 34 of
     * 68.
     */
    public int mode() { return data.m_6413_(0); } public int progress() { return data.m_6413_(1)*68/12000; }
    public int strength() { return data.m_6413_(2); } public int servings() { return data.m_6413_(3); }
    @Override public boolean m_6366_(Player p, int id) { return id==0 && container instanceof FermentationBarrelBlockEntity b && b.startOrStop(); }
    /**
     * Stacks from barrel slots go to the player range, filling the last slot first. Stacks from
     * the player go to slots 6 to 8 if they are the restricted item, otherwise to 0 to 5. Returns
     * empty when nothing moved.
     */
    @Override public ItemStack m_7648_(Player p, int i) { Slot slot=f_38839_.get(i); if(!slot.m_6657_()) return ItemStack.f_41583_; ItemStack s=slot.m_7993_(), c=s.m_41777_(); if(i<10) { if(!m_38903_(s,10,46,true)) return ItemStack.f_41583_; } else if(s.m_150930_(Items.f_42447_)) { if(!m_38903_(s,6,9,false)) return ItemStack.f_41583_; } else if(!m_38903_(s,0,6,false)) return ItemStack.f_41583_; if(s.m_41619_()) slot.m_5852_(ItemStack.f_41583_); else slot.m_6654_(); return c; }
    @Override public void m_6877_(Player p) { super.m_6877_(p); container.m_5785_(p); }
}
