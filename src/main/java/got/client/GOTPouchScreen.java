/*
 * Sizes and draws a screen whose height depends on the menu's row count. The generic_54 texture is
 * drawn in two pieces: first its top rows * 18 + 17 pixels, then a 96-pixel strip taken from
 * texture y 126 and placed directly below the first piece.
 */
package got.client;

import got.GOTPouchMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

/**
 * Client screen for the {@link got.GOTPouchMenu}.
 */
public final class GOTPouchScreen extends AbstractContainerScreen<GOTPouchMenu> {

    private static final ResourceLocation TEX = new ResourceLocation("textures/gui/container/generic_54.png");

    public GOTPouchScreen(GOTPouchMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        // Height grows by 18 per row; for example, 3 rows give 114 + 54 = 168, and f_97731_ is
        // then 168 - 94 = 74.
        this.f_97727_ = 114 + menu.rows() * 18;
        this.f_97731_ = this.f_97727_ - 94;
    }

    @Override
    protected void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        int x = (this.f_96543_ - this.f_97726_) / 2;
        int y = (this.f_96544_ - this.f_97727_) / 2;
        // Both pieces use the same x and y, which centre the panel against f_96543_ and f_96544_.
        g.m_280218_(TEX, x, y, 0, 0, this.f_97726_, this.f_97732_.rows() * 18 + 17);
        g.m_280218_(TEX, x, y + this.f_97732_.rows() * 18 + 17, 0, 126, this.f_97726_, 96);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(g);
        super.m_88315_(g, mouseX, mouseY, partialTick);
        this.m_280072_(g, mouseX, mouseY);
    }
}
