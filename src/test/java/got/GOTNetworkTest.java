package got;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import got.client.GOTBrandingIronScreen;
import got.client.gui.GOTGuiAlignment;
import got.client.gui.GOTGuiCreateWaypoint;
import got.faction.GOTFaction;
import got.faction.GOTFactionPlayerData;
import got.npc.GOTJaqenHgharEntity;
import got.quest.GOTJaqenQuestSequence;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import org.junit.jupiter.api.Test;

class GOTNetworkTest {
    private final GOTTestWorld world = new GOTTestWorld();
    private final ServerPlayer alice = world.player;
    private final Minecraft client = Minecraft.m_91087_();

    private void type(String text) {
        client.f_91080_.f_169369_.stream().filter(EditBox.class::isInstance).map(EditBox.class::cast).findFirst().orElseThrow().m_94144_(text);
    }

    private void press(String label) {
        client.f_91080_.f_169369_.stream().filter(w -> w instanceof Button b && b.m_6035_().getString().equals(label))
                .map(Button.class::cast).findFirst().orElseThrow(() -> new AssertionError("no button " + label)).m_5691_();
    }

    private String lastMessage() {
        return alice.receivedMessages.get(alice.receivedMessages.size() - 1).getString();
    }

    @Test
    void alignmentScreenShowsTheAlignmentsTheServerSends() {
        GOTFactionPlayerData.get(alice).addAlignment(GOTFaction.WESTERLANDS, 42);
        GOTFactionPlayerData.get(alice).addAlignment(GOTFaction.NORTH, -7);
        client.m_91152_(new GOTGuiAlignment());
        GuiGraphics graphics = new GuiGraphics();
        client.f_91080_.m_88315_(graphics, 0, 0, 0);
        assertEquals(GOTFaction.WESTERLANDS.displayName().getString(), graphics.strings.get(1));
        assertEquals("+42.0", graphics.strings.get(2));
        for (int i = 0; i < GOTFaction.values().length; i++) {
            client.f_91080_.m_6050_(0, 0, -1);
        }
        graphics = new GuiGraphics();
        client.f_91080_.m_88315_(graphics, 0, 0, 0);
        assertEquals("-7.0", graphics.strings.get(graphics.strings.size() - 4));
    }

    @Test
    void alignmentScreenMovesJaqensQuestOn() {
        GOTJaqenHgharEntity jaqen = GOTEntities.JAQEN_HGHAR.get().m_20615_(alice.m_284548_());
        alice.m_284548_().m_7967_(jaqen);
        alice.m_36157_(jaqen, InteractionHand.MAIN_HAND);
        assertEquals(1, GOTJaqenQuestSequence.stage(alice));
        client.m_91152_(new GOTGuiAlignment());
        assertTrue(GOTJaqenQuestSequence.completed(alice));
    }

    @Test
    void createWaypointScreenKeepsAWaypointWhereThePlayerStands() {
        alice.m_6021_(120.5, 70, -40.5);
        client.m_91152_(new GOTGuiCreateWaypoint(null));
        type("  Oldtown Gate ");
        press("got.fastTravel.custom.create");
        CompoundTag waypoint = alice.getPersistentData().m_128437_("GOTCustomWaypoints", 10).m_128728_(0);
        assertEquals("Oldtown Gate", waypoint.m_128461_("Name"));
        assertEquals(120, waypoint.m_128451_("X"));
        assertEquals(-41, waypoint.m_128451_("Z"));
        assertEquals("got.fastTravel.custom.created(Oldtown Gate)", lastMessage());
        assertEquals(null, client.f_91080_);
    }

    @Test
    void brandingIronTakesTheNameTypedOnItsScreen() {
        world.hold(GOTItems.BRANDING_IRON.get(), 1);
        GOTBrandingIronScreen.open(InteractionHand.MAIN_HAND);
        type("Stark");
        press("gui.done");
        assertEquals("item.got.branding_iron.named(Stark)", alice.m_21205_().m_41786_().getString());
    }
}
