/*
 * Shows a hire offer built from one GOTHireSnapshot: its title, cost with currency, and required
 * alignment, in a 100-tall panel over the base screen's return button. The hire button sends a
 * HIRE action with value 0 for the snapshot's entity and then closes the screen.
 */
package got.client.gui.hiring;

import got.client.gui.GOTGuiMenuBaseReturn;
import got.network.GOTNetwork;
import got.network.hiring.C2SHiredUnitActionPacket;
import got.npc.hiring.GOTHireSnapshot;
import got.npc.hiring.GOTHiringService;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/** Offers an NPC for hire: its price and required alignment, and a button to hire it. */
public final class GOTGuiHire extends GOTGuiMenuBaseReturn {
    private final GOTHireSnapshot snapshot;

    public GOTGuiHire(GOTHireSnapshot snapshot) {
        super(Component.m_237110_("got.gui.hire", snapshot.name()));
        this.snapshot = snapshot;
        // Set before init, because the base init centres the panel from sizeY.
        sizeY = 100;
    }

    @Override
    protected void m_7856_() {
        // Must come first: it computes guiLeft and guiTop, which the hire button's position
        // depends on.
        super.m_7856_();
        Button hire = m_142416_(Button.m_253074_(Component.m_237115_("got.gui.hire.button"), b -> {
            GOTNetwork.CHANNEL.sendToServer(new C2SHiredUnitActionPacket(snapshot.entityId(), GOTHiringService.Action.HIRE, 0));
            m_7379_();
        }).m_252987_(guiLeft + 50, guiTop + 70, 100, 20).m_253136_());
        // Decided once from the snapshot at init; the cost and alignment lines drawn below come
        // from that same snapshot.
        hire.f_93623_ = snapshot.canHire();
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        m_280273_(g);
        g.m_280653_(f_96547_, f_96539_, f_96543_ / 2, guiTop + 5, 0xFFFFFF);
        g.m_280653_(f_96547_, Component.m_237110_("got.gui.hire.cost", snapshot.cost(), snapshot.currency()), f_96543_ / 2, guiTop + 25, 0xDDDDDD);
        g.m_280653_(f_96547_, Component.m_237110_("got.gui.hire.alignment", snapshot.alignment()), f_96543_ / 2, guiTop + 40, 0xDDDDDD);
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }
}
