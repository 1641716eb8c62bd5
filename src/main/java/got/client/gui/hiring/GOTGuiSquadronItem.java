/*
 * Screen for the squadron item held in one hand: a name box filled from the stack, a rename button
 * and one button per hired order. Each button sends a squadron action packet carrying the hand, a
 * mode, the box's current text and an order. stack() re-reads the local player's item in that hand
 * on every call, so the member list drawn each frame follows whatever is in that hand now.
 */
package got.client.gui.hiring;

import got.client.gui.GOTGuiMenuBaseReturn;
import got.network.GOTNetwork;
import got.network.hiring.C2SSquadronActionPacket;
import got.npc.hiring.GOTHiredOrder;
import got.npc.hiring.squadron.GOTSquadronItemMode;
import got.npc.hiring.squadron.GOTSquadronService;

import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

/** The squadron item's screen: its name, the units on it, and an order for all of them. */
public final class GOTGuiSquadronItem extends GOTGuiMenuBaseReturn {
    private final InteractionHand hand;
    /**
     * Created in m_7856_; send reads its text, so no packet can be sent before the widgets are
     * built.
     */
    private EditBox name;

    public GOTGuiSquadronItem(InteractionHand hand) {
        super(Component.m_237115_("got.gui.squadron"));
        this.hand = hand;
        // The footer hint is drawn at guiTop + sizeY - 12, so with 190 it sits at guiTop + 178.
        sizeY = 190;
    }

    private ItemStack stack() {
        return Minecraft.m_91087_().f_91074_.m_21120_(hand);
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        name = m_142416_(new EditBox(f_96547_, guiLeft, guiTop + 20, 146, 20, Component.m_237115_("got.gui.squadron.name")));
        name.m_94144_(GOTSquadronService.getItemSquadron(stack()));
        // The packet always carries an order, so rename passes FOLLOW alongside the EDIT_ITEM
        // mode.
        m_142416_(Button.m_253074_(Component.m_237115_("got.gui.squadron.rename"),
                b -> send(GOTSquadronItemMode.EDIT_ITEM, GOTHiredOrder.FOLLOW)).m_252987_(guiLeft + 150, guiTop + 20, 50, 20).m_253136_());
        GOTHiredOrder[] orders = GOTHiredOrder.values();
        // Buttons are 50 wide, placed side by side at guiLeft + i * 50, so the fifth order starts
        // at guiLeft + 200 and the row widens with the enum.
        for (int i = 0; i < orders.length; i++) {
            // Copied into a loop-local variable so each lambda captures its own order.
            GOTHiredOrder order = orders[i];
            m_142416_(Button.m_253074_(Component.m_237115_("got.gui.hired.order." + order.name().toLowerCase(Locale.ROOT)),
                    b -> send(GOTSquadronItemMode.GROUP_COMMAND, order)).m_252987_(guiLeft + i * 50, guiTop + 44, 50, 20).m_253136_());
        }
    }

    private void send(GOTSquadronItemMode mode, GOTHiredOrder order) {
        // The name box's current text is sent with every action, group commands included.
        GOTNetwork.CHANNEL.sendToServer(new C2SSquadronActionPacket(hand, mode, name.m_94155_(), order));
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        m_280273_(g);
        // Title is centred on the screen width, not on the panel.
        g.m_280653_(f_96547_, f_96539_, f_96543_ / 2, guiTop + 5, 0xFFFFFF);
        List<GOTSquadronService.Member> members = GOTSquadronService.members(stack());
        // Members are listed from guiTop + 72, one per 12 pixels, with no limit on count; the
        // tenth lands at guiTop + 180, below the footer line at guiTop + 178.
        int y = guiTop + 72;
        for (GOTSquadronService.Member member : members) {
            g.m_280614_(f_96547_, Component.m_237113_(member.name()), guiLeft, y, 0xDDDDDD, false);
            y += 12;
        }
        g.m_280614_(f_96547_, Component.m_237115_("got.gui.squadron.assign"), guiLeft, guiTop + sizeY - 12, 0x999999, false);
        // Called last so the widgets are drawn over the text.
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }
}
