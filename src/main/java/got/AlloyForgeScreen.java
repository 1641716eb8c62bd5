/*
 * Draws the forge GUI from one texture: a 176 by 233 background, a flame whose height comes from
 * burnPixels while the menu reports lit, and four progress arrows that all share the width from
 * progressPixels.
 */
package got;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public final class AlloyForgeScreen extends AbstractContainerScreen<AlloyForgeMenu> {
    private static final ResourceLocation TEX = new ResourceLocation("got", "textures/gui/forge.png");

    public AlloyForgeScreen(AlloyForgeMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.f_97726_ = 176;
        this.f_97727_ = 233;
        // 233 - 94 = 139, keeping this value 94 pixels above the panel's bottom edge.
        this.f_97731_ = this.f_97727_ - 94;
    }

    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        int x = this.f_97735_;
        int y = this.f_97736_;
        graphics.m_280218_(TEX, x, y, 0, 0, this.f_97726_, this.f_97727_);
        if (this.f_97732_.isLit()) {
            int h = this.f_97732_.burnPixels();
            // Grows upward as h rises: for h=6 the strip starts at y+124, is taken from texture
            // row 6 and is 8 pixels tall.
            graphics.m_280218_(TEX, x + 80, y + 130 - h, 176, 12 - h, 14, h + 2);
        }
        int progress = this.f_97732_.progressPixels();
        for (int a : new int[]{26, 62, 98, 134}) {
            // Arrows sit at x offsets 26, 62, 98 and 134, each up to 24 pixels wide.
            graphics.m_280218_(TEX, x + a, y + 75, 176, 14, progress, 16);
        }
    }

    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Drawn in this order so that each later layer sits on top of the earlier ones.
        this.m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        this.m_280072_(graphics, mouseX, mouseY);
    }
}
