/*
 * Lets the player type a name for a new custom waypoint, send it to the server and then go back to
 * the screen that opened this one. The text box holds at most 32 characters and starts with a
 * default name. The create button sends a packet with the current text and then closes, while
 * cancel only closes.
 */
package got.client.gui;

import got.network.C2SCreateCustomWaypointPacket;
import got.network.GOTNetwork;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class GOTGuiCreateWaypoint extends Screen {
    private final Screen parent;
    private EditBox name;

    public GOTGuiCreateWaypoint(Screen parent) {
        super(Component.m_237115_("got.fastTravel.custom.create"));
        this.parent = parent;
    }

    @Override
    protected void m_7856_() {
        // The box and both buttons are placed around the centre of the screen. The two 96-wide
        // buttons sit side by side, with an 8-pixel gap, under the 200-wide box.
        int cx = f_96543_ / 2, cy = f_96544_ / 2;
        name = new EditBox(f_96547_, cx - 100, cy - 12, 200, 20, f_96539_);
        name.m_94199_(32);
        name.m_94144_("Waypoint");
        m_142416_(name);
        m_142416_(Button.m_253074_(Component.m_237115_("got.fastTravel.custom.create"), button -> {
            // The text is sent exactly as typed, and nothing here checks for an empty or duplicate
            // name.
            GOTNetwork.CHANNEL.sendToServer(new C2SCreateCustomWaypointPacket(name.m_94155_()));
            m_7379_();
        }).m_252987_(cx - 100, cy + 16, 96, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237115_("gui.cancel"), button -> m_7379_()).m_252987_(cx + 4, cy + 16, 96, 20).m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        m_280273_(g);
        g.m_280653_(f_96547_, f_96539_, f_96543_ / 2, f_96544_ / 2 - 38, 0xFFFFFF);
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    @Override
    public void m_7379_() {
        // Closing returns to the parent screen. When no client instance is set, closing does
        // nothing.
        if (f_96541_ != null) {
            f_96541_.m_91152_(parent);
        }
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
