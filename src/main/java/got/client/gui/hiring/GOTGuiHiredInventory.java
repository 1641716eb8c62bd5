/*
 * A container screen for a hired unit's menu, generic over the menu type so one class serves any
 * such menu. It fixes the image at 176 by 190 and draws that region of the hired inventory texture
 * at the screen's computed left and top.
 */
package got.client.gui.hiring;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

/** The screen over a hired warrior's or farmer's inventory menu. */
public final class GOTGuiHiredInventory<T extends AbstractContainerMenu> extends AbstractContainerScreen<T> {
    private static final ResourceLocation TEX = new ResourceLocation("got", "textures/gui/hired_inventory.png");

    public GOTGuiHiredInventory(T menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.f_97726_ = 176;
        this.f_97727_ = 190;
        // Derived from the height so it follows any change to it: 190 - 94 = 96.
        this.f_97731_ = this.f_97727_ - 94;
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        graphics.m_280218_(TEX, this.f_97735_, this.f_97736_, 0, 0, this.f_97726_, this.f_97727_);
    }
}
