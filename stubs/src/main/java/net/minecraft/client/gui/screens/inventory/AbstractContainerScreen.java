// Stand-in for Minecraft 1.20.1's AbstractContainerScreen: a screen over a menu; it draws its background, then its
// title and the menu's slots' items by name.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen implements MenuAccess<T> {
    protected int f_97726_ = 176;
    protected int f_97727_ = 166;
    protected int f_97731_;
    protected final T f_97732_;
    protected final Component f_169604_;
    protected int f_97735_;
    protected int f_97736_;

    protected AbstractContainerScreen(T menu, Inventory inventory, Component title) {
        super(title);
        this.f_97732_ = menu;
        this.f_169604_ = inventory.m_5446_();
        this.f_97731_ = f_97727_ - 94;
    }

    public T m_6262_() {
        return f_97732_;
    }

    @Override
    protected void m_7856_() {
        this.f_97735_ = (f_96543_ - f_97726_) / 2;
        this.f_97736_ = (f_96544_ - f_97727_) / 2;
    }

    protected abstract void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY);

    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        // Minecraft also draws the player inventory's title at its label position, but this stub
        // records only the screen title.
        graphics.strings.add(f_96539_.getString());
    }

    protected void m_181908_() {
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_7286_(graphics, partialTick, mouseX, mouseY);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        m_280003_(graphics, mouseX, mouseY);
        // Minecraft draws each slot's item icon and count, but this stub records count and hover
        // name as text, for filled slots only.
        for (Slot slot : f_97732_.f_38839_) {
            if (slot.m_6657_()) {
                graphics.strings.add(slot.m_7993_().m_41613_() + " " + slot.m_7993_().m_41786_().getString());
            }
        }
    }

    protected void m_280072_(GuiGraphics graphics, int mouseX, int mouseY) {
    }
}
