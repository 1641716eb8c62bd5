/*
 * Shows a screen with one text box and one button. Pressing the button sends the box's current
 * text to the server in a C2SBrandingNamePacket, with a flag that is true only when the screen was
 * opened for the off hand, and then calls m_7379_. The static open builds the screen for a given
 * hand and passes it to the object from Minecraft.m_91087_().
 */
package got.client;

import got.network.C2SBrandingNamePacket;
import got.network.GOTNetwork;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;

/**
 * Client screen for the branding iron.
 * The player types a name which is sent to the server.
 */
public final class GOTBrandingIronScreen extends Screen {

    /**
     * Fixed at construction and read only when the button fires; any hand other than OFF_HAND is
     * sent as false.
     */
    private final InteractionHand hand;
    private EditBox name;

    public static void open(InteractionHand hand) {
        Minecraft.m_91087_().m_91152_(new GOTBrandingIronScreen(hand));
    }

    public GOTBrandingIronScreen(InteractionHand hand) {
        super(Component.m_237115_("gui.got.branding_iron"));
        this.hand = hand;
    }

    @Override
    protected void m_7856_() {
        // The box is 200 wide and its left edge is at f_96543_ / 2 - 100, so it is centred on half
        // of f_96543_; for example, 400 places it from 100 to 300.
        this.name = new EditBox(this.f_96547_, f_96543_ / 2 - 100, f_96544_ / 2 - 20, 200, 20,
                Component.m_237115_("gui.got.branding_iron.name"));
        this.name.m_94199_(64);
        m_142416_(this.name);

        m_142416_(Button.m_253074_(Component.m_237115_("gui.done"), button -> {
                    // The text is read when the button is pressed, so the packet carries whatever
                    // was typed last.
                    GOTNetwork.CHANNEL.sendToServer(new C2SBrandingNamePacket(
                            hand == InteractionHand.OFF_HAND, this.name.m_94155_()));
                    m_7379_();
                })
                .m_252987_(f_96543_ / 2 - 50, f_96544_ / 2 + 15, 100, 20).m_253136_());

        m_264313_(this.name);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(g);
        g.m_280653_(this.f_96547_, this.f_96539_, f_96543_ / 2, f_96544_ / 2 - 45, 0xFFFFFF);
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
