/*
 * Chooses which hiring screen to show from a snapshot: an unhired snapshot opens the hire screen,
 * while a hired one opens the farmer screen when its task is FARMER and the warrior screen
 * otherwise.
 */
package got.client.gui.hiring;

import got.npc.hiring.GOTHireSnapshot;
import got.npc.hiring.GOTHiredTask;

import net.minecraft.client.Minecraft;

/** Opens the correct screen for a received hire snapshot. */
public final class GOTHiringClientScreens {

    private GOTHiringClientScreens() {}

    public static void open(GOTHireSnapshot snapshot) {
        Minecraft mc = Minecraft.m_91087_();
        if (snapshot.hired()) {
            mc.m_91152_(snapshot.task() == GOTHiredTask.FARMER
                ? new GOTGuiHiredFarmer(snapshot)
                : new GOTGuiHiredWarrior(snapshot));
        } else {
            mc.m_91152_(new GOTGuiHire(snapshot));
        }
    }
}
