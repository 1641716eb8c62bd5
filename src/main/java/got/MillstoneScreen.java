/*
 * Implements the client screen for the millstone menu. It draws the 176 by 166 panel, then a
 * progress bar whose width it asks the menu for each frame.
 */
package got;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public final class MillstoneScreen extends AbstractContainerScreen<MillstoneMenu> {
    private static final ResourceLocation TEX = new ResourceLocation("got", "textures/gui/millstone.png");

    public MillstoneScreen(MillstoneMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.f_97726_ = 176;
        this.f_97727_ = 166;
        this.f_97731_ = this.f_97727_ - 94;
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        int x = this.f_97735_;
        int y = this.f_97736_;
        graphics.m_280218_(TEX, x, y, 0, 0, this.f_97726_, this.f_97727_);
        int progress = this.f_97732_.progressPixels();
        // Copies a strip from texture position (176, 14), 16 pixels high and progressPixels wide,
        // onto the panel at (78, 35); a width of 0 draws nothing.
        graphics.m_280218_(TEX, x + 78, y + 35, 176, 14, progress, 16);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        // Drawing runs in order: background, then slots, then tooltips, so tooltips stay on top.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        this.m_280072_(graphics, mouseX, mouseY);
    }
}
