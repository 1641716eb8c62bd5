/*
 * Draws the fermentation barrel menu as a 210 by 221 panel with a progress bar, and adds one
 * button whose click is reported to the server as button 0 of this menu's container. The bar width
 * comes straight from the menu's progress value, and the render override draws the dimmed
 * background first and tooltips last.
 */
package got;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public final class FermentationBarrelScreen extends AbstractContainerScreen<FermentationBarrelMenu> {
    private static final ResourceLocation TEX = new ResourceLocation("got", "textures/gui/fermentation_barrel.png");

    public FermentationBarrelScreen(FermentationBarrelMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // Panel size matching the texture; the inventory label sits 94 pixels above the bottom
        // edge.
        this.f_97726_ = 210;
        this.f_97727_ = 221;
        this.f_97731_ = this.f_97727_ - 94;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // The button sits at panel offset (88, 70), 50 by 20; its click carries only the container
        // id and button 0, so the server-side menu decides what 0 does.
        this.m_142416_(Button.m_253074_(Component.m_237115_("container.got.fermentation_barrel.start"),
                b -> this.f_96541_.f_91072_.m_105208_(this.f_97732_.f_38840_, 0))
                .m_252794_(this.f_97735_ + 88, this.f_97736_ + 70).m_253046_(50, 20).m_253136_());
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        int x = this.f_97735_;
        int y = this.f_97736_;
        graphics.m_280218_(TEX, x, y, 0, 0, this.f_97726_, this.f_97727_);
        // The menu's progress value is used directly as the bar width in pixels, copied from the
        // texture strip at v 221 just below the panel image.
        int progress = this.f_97732_.progress();
        graphics.m_280218_(TEX, x + 118, y + 49, 0, 221, progress, 14);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Background dimming first and tooltips last, so tooltips draw over the slots.
        this.m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        this.m_280072_(graphics, mouseX, mouseY);
    }
}
