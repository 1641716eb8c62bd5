package got.client.gui.hiring;

import got.npc.hiring.GOTHireSnapshot;
import got.npc.hiring.GOTHiredOrder;

import java.util.List;

/** A hired farmer's screen: it follows, or works the ground around its guard point. */
public final class GOTGuiHiredFarmer extends GOTGuiHiredUnit {
    public GOTGuiHiredFarmer(GOTHireSnapshot snapshot) {
        super(snapshot);
    }

    @Override
    protected List<GOTHiredOrder> orders() {
        return List.of(GOTHiredOrder.FOLLOW, GOTHiredOrder.HOLD);
    }
}
