/*
 * Lets the player pick Halt, Ready or Summon for the horn in a given hand from three stacked
 * buttons. Each button runs choose, which sends the hand and the chosen mode to the server in one
 * packet and then closes the screen.
 */
package got.client.gui.hiring;

import got.network.GOTNetwork;
import got.network.hiring.C2SSetCommandHornModePacket;
import got.npc.hiring.command.GOTCommandHornMode;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;

public final class GOTGuiCommandHornSelect extends Screen {

    private final InteractionHand hand;

    public GOTGuiCommandHornSelect(InteractionHand hand) {
        super(Component.m_237113_("Command Horn"));
        this.hand = hand;
    }

    @Override
    protected void m_7856_() {
        // Buttons are 140 by 20 and sit 24 apart, so x centres them and the rows fall at y, y+24
        // and y+48; for example, width 320 and height 240 give x 90 and rows starting at 78.
        int x = this.f_96543_ / 2 - 70;
        int y = this.f_96544_ / 2 - 42;
        this.m_142416_(Button.m_253074_(Component.m_237113_("Halt"), b -> choose(GOTCommandHornMode.HALT))
                .m_252987_(x, y, 140, 20).m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237113_("Ready"), b -> choose(GOTCommandHornMode.READY))
                .m_252987_(x, y + 24, 140, 20).m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237113_("Summon"), b -> choose(GOTCommandHornMode.SUMMON))
                .m_252987_(x, y + 48, 140, 20).m_253136_());
    }

    private void choose(GOTCommandHornMode mode) {
        GOTNetwork.CHANNEL.sendToServer(new C2SSetCommandHornModePacket(hand, mode));
        this.m_7379_();
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(g);
        // The title is drawn centred 64 above the middle, which puts it above the top button at
        // 42.
        g.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, this.f_96544_ / 2 - 64, 0xFFFFFF);
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
