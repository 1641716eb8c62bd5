/*
 * Draws the quest book each frame: a dimmed background, then the 256 by 180 texture region centred
 * on screen, the title 8 pixels below its top, and finally the screen's widgets.
 */
package got.client.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public final class GOTGuiQuestBook extends Screen {
    private static final ResourceLocation TEXTURE = new ResourceLocation("got", "textures/gui/quest_book.png");
    private static final int SIZE_X = 256;
    private static final int SIZE_Y = 180;

    public GOTGuiQuestBook() {
        super(Component.m_237115_("got.gui.quest_book"));
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        m_280273_(g);
        // For example, a 480-wide screen gives a left edge of (480 - 256) / 2 = 112.
        int left = (f_96543_ - SIZE_X) / 2;
        int top = (f_96544_ - SIZE_Y) / 2;
        g.m_280218_(TEXTURE, left, top, 0, 0, SIZE_X, SIZE_Y);
        g.m_280653_(f_96547_, f_96539_, f_96543_ / 2, top + 8, 0xFFFFFF);
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }
}
