/*
 * Draws the coin exchange menu with two buttons, each of which passes the menu's f_38840_ and a
 * fixed id to the f_91072_ object. Id 0 breaks coins down and id 1 consolidates them. Each
 * button's f_93623_ flag is set from the menu's canBreakDown and canConsolidate results. This
 * happens once when the buttons are built in m_7856_ and again on every m_181908_ call, so the
 * flags follow the menu's state as it changes.
 */
package got.client;

import got.GOTCoinExchangeMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

/**
 * Client screen for the {@link got.GOTCoinExchangeMenu}.
 */
public final class GOTCoinExchangeScreen extends AbstractContainerScreen<GOTCoinExchangeMenu> {

    private static final ResourceLocation TEXTURE = new ResourceLocation("got",
            "textures/gui/coin_exchange.png");

    private Button lower;
    private Button higher;

    public GOTCoinExchangeScreen(GOTCoinExchangeMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        // The value 94 given to f_97731_ is also the y position of the f_169604_ label drawn in
        // m_280003_.
        this.f_97727_ = 188;
        this.f_97731_ = 94;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        int cx = this.f_97735_ + this.f_97726_ / 2;
        // Button ids: 0 breaks coins down, 1 consolidates them
        this.lower = m_142416_(Button.m_253074_(Component.m_237113_("<"), b -> press(0))
                .m_252987_(cx - 44, this.f_97736_ + 40, 32, 20).m_253136_());
        this.higher = m_142416_(Button.m_253074_(Component.m_237113_(">"), b -> press(1))
                .m_252987_(cx + 12, this.f_97736_ + 40, 32, 20).m_253136_());
        refreshButtons();
    }

    /**
     * If either f_96541_ or its f_91072_ is null, the press is dropped instead of throwing.
     */
    private void press(int id) {
        if (this.f_96541_ != null && this.f_96541_.f_91072_ != null) {
            this.f_96541_.f_91072_.m_105208_(this.f_97732_.f_38840_, id);
        }
    }

    /**
     * The null checks cover any call made while the button fields are unset, because they are
     * assigned only in m_7856_.
     */
    private void refreshButtons() {
        if (this.lower != null) {
            this.lower.f_93623_ = this.f_97732_.canBreakDown();
        }
        if (this.higher != null) {
            this.higher.f_93623_ = this.f_97732_.canConsolidate();
        }
    }

    @Override
    public void m_181908_() {
        super.m_181908_();
        refreshButtons();
    }

    @Override
    protected void m_7286_(GuiGraphics g, float partial, int mouseX, int mouseY) {
        g.m_280218_(TEXTURE, this.f_97735_, this.f_97736_, 0, 0, this.f_97726_, this.f_97727_);
    }

    @Override
    protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) {
        g.m_280653_(this.f_96547_, this.f_96539_, this.f_97726_ / 2, 11, 0x404040);
        g.m_280614_(this.f_96547_, this.f_169604_, 8, this.f_97731_, 0x404040, false);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partial) {
        this.m_280273_(g);
        super.m_88315_(g, mouseX, mouseY, partial);
        this.m_280072_(g, mouseX, mouseY);
    }
}
