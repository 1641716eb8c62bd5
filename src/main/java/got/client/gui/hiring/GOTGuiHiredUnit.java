/*
 * Base for hired-unit screens: a subclass names its orders and may add rows through addButtons,
 * and init lays everything out top to bottom on a 24-pixel row grid. Every button sends a
 * C2SHiredUnitActionPacket for the snapshot's entity, carrying an action and an int value; only
 * dismissal also closes the screen. Sent values and the status line come from the snapshot given
 * at construction, so they stay fixed for the life of this screen.
 */
package got.client.gui.hiring;

import got.client.gui.GOTGuiMenuBaseReturn;
import got.network.GOTNetwork;
import got.network.hiring.C2SHiredUnitActionPacket;
import got.npc.hiring.GOTHireSnapshot;
import got.npc.hiring.GOTHiredOrder;
import got.npc.hiring.GOTHiringService;

import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/** A hired unit's screen: its order and guard range, its inventory, dismissal; the server answers with a fresh snapshot. */
abstract class GOTGuiHiredUnit extends GOTGuiMenuBaseReturn {
    protected final GOTHireSnapshot snapshot;
    private int row;

    protected GOTGuiHiredUnit(GOTHireSnapshot snapshot) {
        super(Component.m_237113_(snapshot.name()));
        this.snapshot = snapshot;
        sizeY = 190;
    }

    protected abstract List<GOTHiredOrder> orders();

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Reset because init runs again when the screen is resized; the order buttons then take
        // row 1, and button() continues from there.
        row = 0;
        List<GOTHiredOrder> orders = orders();
        for (int i = 0; i < orders.size(); i++) {
            GOTHiredOrder order = orders.get(i);
            // The 200-pixel row is split by integer division: two orders get 100 pixels each and
            // three get 66. An empty list adds no buttons and never divides.
            int width = 200 / orders.size();
            m_142416_(Button.m_253074_(Component.m_237115_("got.gui.hired.order." + order.name().toLowerCase(Locale.ROOT)),
                    b -> send(GOTHiringService.Action.ORDER, order.ordinal())).m_252987_(guiLeft + i * width, guiTop + 30, width, 20).m_253136_());
        }
        row = 1;
        // The sent values are fixed at init: with a guard range of 8, '-' always sends 7 and '+'
        // always sends 9 for the life of this screen.
        button(Component.m_237113_("-"), GOTHiringService.Action.GUARD_RANGE, snapshot.guardRange() - 1, 0, 40);
        button(Component.m_237113_("+"), GOTHiringService.Action.GUARD_RANGE, snapshot.guardRange() + 1, 160, 40);
        addButtons();
        button(Component.m_237115_("got.gui.hired.inventory"), GOTHiringService.Action.INVENTORY, 0, 0, 200);
        button(Component.m_237115_("got.gui.hired.dismiss"), GOTHiringService.Action.DISMISS, 0, 0, 200);
    }

    protected void addButtons() {
    }

    /** Adds a button at x on the next row (a second button at the same row when x is not 0). */
    protected void button(Component label, GOTHiringService.Action action, int value, int x, int width) {
        // x == 0 starts a new row, while a non-zero x shares the row just begun. For example, '+'
        // sits beside '-' on row 2 at guiTop + 54, and with no extra buttons inventory lands at
        // guiTop + 78 and dismiss at guiTop + 102.
        if (x == 0) {
            row++;
        }
        m_142416_(Button.m_253074_(label, b -> send(action, value)).m_252987_(guiLeft + x, guiTop + 30 + (row - 1) * 24, width, 20).m_253136_());
    }

    private void send(GOTHiringService.Action action, int value) {
        GOTNetwork.CHANNEL.sendToServer(new C2SHiredUnitActionPacket(snapshot.entityId(), action, value));
        if (action == GOTHiringService.Action.DISMISS) {
            m_7379_();
        }
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        m_280273_(g);
        g.m_280653_(f_96547_, f_96539_, f_96543_ / 2, guiTop + 5, 0xFFFFFF);
        g.m_280653_(f_96547_, Component.m_237110_("got.gui.hired.status", snapshot.order().name(), snapshot.guardRange()), f_96543_ / 2, guiTop + 17, 0xDDDDDD);
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }
}
