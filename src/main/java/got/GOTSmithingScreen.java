/*
 * Implements the client screen for the smithing menu: a 176 by 166 panel drawn from one texture,
 * with the inventory label placed 94 pixels above the bottom.
 */
package got;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public final class GOTSmithingScreen extends AbstractContainerScreen<GOTSmithingMenu> {
    private static final ResourceLocation TEX = new ResourceLocation("got", "textures/gui/smithing.png");

    public GOTSmithingScreen(GOTSmithingMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.f_97726_ = 176;
        this.f_97727_ = 166;
        this.f_97731_ = this.f_97727_ - 94;
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        // Copies the panel from the texture's top-left corner to the screen position computed for
        // the centred panel.
        graphics.m_280218_(TEX, this.f_97735_, this.f_97736_, 0, 0, this.f_97726_, this.f_97727_);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Dims the background, then draws slots and items, then tooltips, so tooltips land on top.
        this.m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        this.m_280072_(graphics, mouseX, mouseY);
    }
}
