/*
 * Screen for one hired warrior, built on the shared hired-unit screen. It offers every order
 * constant and adds three action buttons. The teleport and patrol-add labels are filled from the
 * snapshot's teleport flag and patrol point count.
 */
package got.client.gui.hiring;

import got.npc.hiring.GOTHireSnapshot;
import got.npc.hiring.GOTHiredOrder;
import got.npc.hiring.GOTHiringService;

import java.util.List;

import net.minecraft.network.chat.Component;

/** A hired warrior's screen: every order, following by teleport, and its patrol route. */
public final class GOTGuiHiredWarrior extends GOTGuiHiredUnit {
    public GOTGuiHiredWarrior(GOTHireSnapshot snapshot) {
        super(snapshot);
    }

    @Override
    protected List<GOTHiredOrder> orders() {
        // List.of over values() gives an immutable list of every order, in declaration order.
        return List.of(GOTHiredOrder.values());
    }

    @Override
    protected void addButtons() {
        button(Component.m_237110_("got.gui.hired.teleport", snapshot.teleport()), GOTHiringService.Action.TELEPORT, snapshot.teleport() ? 0 : 1, 0, 200);
        button(Component.m_237110_("got.gui.hired.patrolAdd", snapshot.patrolPoints()), GOTHiringService.Action.ADD_PATROL_POINT, 0, 0, 98);
        button(Component.m_237115_("got.gui.hired.patrolClear"), GOTHiringService.Action.CLEAR_PATROL, 0, 102, 98);
    }
}
