/*
 * Shows the player's standing with each playable faction as a list of at most twelve rows that can
 * be scrolled. Each row holds the faction name in its own colour, the formatted alignment value
 * and the rank that value reaches. Rows are sorted by client-side alignment, highest first, and
 * the sort runs on every draw, so new faction data shows as soon as it arrives. On setup the
 * screen tells the server that the alignment view was opened, for the tutorial sequence, and asks
 * for fresh faction data.
 */
package got.client.gui;

import got.client.faction.GOTClientFactionState;
import got.faction.GOTFaction;
import got.faction.GOTFactionRank;
import got.faction.GOTFactionService;
import got.network.C2SJaqenTutorialPacket;
import got.network.C2SRequestFactionDataPacket;
import got.network.GOTNetwork;
import got.quest.GOTJaqenQuestSequence;

import java.util.Comparator;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public final class GOTGuiAlignment extends GOTGuiMenuBaseReturn {
    private int scroll;

    public GOTGuiAlignment() {
        super(Component.m_237115_("got.gui.alignment"));
        sizeX = 256;
        sizeY = 230;
    }

    @Override
    protected void m_7856_() {
        GOTNetwork.CHANNEL.sendToServer(C2SJaqenTutorialPacket.action(GOTJaqenQuestSequence.Action.VIEW_ALIGNMENT));
        super.m_7856_();
        GOTNetwork.CHANNEL.sendToServer(new C2SRequestFactionDataPacket());
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // This is the highest start index that still fills a page of twelve rows. With twelve or
        // fewer factions it is zero, so scrolling does nothing; for example, 20 factions give a
        // max of 8.
        int max = Math.max(0, GOTFaction.playableFactions().size() - 12);
        // A negative delta moves down the list and a positive one moves up. A zero delta leaves
        // the scroll position alone, and the event is reported as handled either way.
        if (delta < 0) {
            scroll = Math.min(max, scroll + 1);
        } else if (delta > 0) {
            scroll = Math.max(0, scroll - 1);
        }
        return true;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        m_280273_(g);
        g.m_280653_(f_96547_, f_96539_, f_96543_ / 2, guiTop + 5, 0xFFFFFF);
        List<GOTFaction> factions = GOTFaction.playableFactions().stream()
                .sorted(Comparator.comparingDouble((GOTFaction f) -> GOTClientFactionState.alignment(f)).reversed())
                .toList();
        // The end of the page is clamped, so the loop stops at the end of the list when fewer than
        // twelve factions remain after the scroll offset.
        int end = Math.min(factions.size(), scroll + 12);
        int y = guiTop + 27;
        for (int i = scroll; i < end; i++) {
            GOTFaction faction = factions.get(i);
            float alignment = GOTClientFactionState.alignment(faction);
            GOTFactionRank rank = faction.rankFor(alignment);
            int color = faction.color();
            g.m_280614_(f_96547_, faction.displayName(), guiLeft + 12, y, color, false);
            // A negative alignment is drawn in red and any other value in light grey.
            g.m_280056_(f_96547_, GOTFactionService.formatAlignment(alignment), guiLeft + 132, y, alignment < 0 ? 0xCC5555 : 0xDDDDDD, false);
            g.m_280614_(f_96547_, rank.displayName(faction), guiLeft + 174, y, 0xC8B47A, false);
            y += 15;
        }
        g.m_280614_(f_96547_, Component.m_237115_("got.gui.alignment.hint"), guiLeft + 12, guiTop + 211, 0x999999, false);
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }
}
