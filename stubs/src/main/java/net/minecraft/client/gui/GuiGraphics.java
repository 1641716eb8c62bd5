// Stand-in for Minecraft 1.20.1's GuiGraphics: keeps the textures blitted, the strings drawn and the rectangles filled, so a run can read them.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    public final List<ResourceLocation> blits = new ArrayList<>();
    public final List<String> strings = new ArrayList<>();
    /** The rectangles filled, each as x1, y1, x2, y2 and colour. */
    public final List<int[]> fills = new ArrayList<>();

    public int m_280182_() {
        return 427;
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        fills.add(new int[] {x1, y1, x2, y2, color});
    }

    public void m_280137_(Font font, String text, int x, int y, int color) {
        strings.add(text);
    }

    public void m_280653_(Font font, Component text, int x, int y, int color) {
        strings.add(text.getString());
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        strings.add(text.getString());
        return x;
    }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        strings.add(text);
        return x;
    }

    public void m_280218_(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
        blits.add(texture);
    }
}
