package got.client.gui;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** A centred mod screen of sizeX by sizeY with a button below it that returns to the game. */
public abstract class GOTGuiMenuBaseReturn extends Screen {
    protected int sizeX = 200;
    protected int sizeY = 200;
    protected int guiLeft;
    protected int guiTop;

    protected GOTGuiMenuBaseReturn(Component title) {
        super(title);
    }

    @Override
    protected void m_7856_() {
        guiLeft = (f_96543_ - sizeX) / 2;
        guiTop = (f_96544_ - sizeY) / 2;
        m_142416_(Button.m_253074_(Component.m_237115_("got.gui.return"), b -> m_7379_())
                .m_252987_(f_96543_ / 2 - 50, guiTop + sizeY + 4, 100, 20).m_253136_());
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
