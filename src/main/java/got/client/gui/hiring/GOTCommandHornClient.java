package got.client.gui.hiring;

import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;

/** Client entry point to open the Command Horn select screen. */
public final class GOTCommandHornClient {

    private GOTCommandHornClient() {}

    /** Opens the Halt/Ready/Summon screen for the horn in the given hand. */
    public static void open(InteractionHand hand) {
        // The hand is kept so the mode chosen later is sent for the horn in that same hand.
        Minecraft.m_91087_().m_91152_(new GOTGuiCommandHornSelect(hand));
    }
}
