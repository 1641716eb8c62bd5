package got.client.gui.hiring;

import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;

/** Client entry point to open the squadron screen. */
public final class GOTSquadronClient {

    private GOTSquadronClient() {}

    /** Opens the Squadron screen for the squadron item in the given hand. */
    public static void open(InteractionHand hand) {
        // Passes the hand so the screen acts on the squadron item held in it.
        Minecraft.m_91087_().m_91152_(new GOTGuiSquadronItem(hand));
    }
}
