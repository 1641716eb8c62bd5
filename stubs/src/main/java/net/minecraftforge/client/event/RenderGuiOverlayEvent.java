// Stand-in for Forge's RenderGuiOverlayEvent: fired as the client draws its in-game overlays.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.eventbus.api.Event;

public class RenderGuiOverlayEvent extends Event {
    private final GuiGraphics graphics;

    public RenderGuiOverlayEvent(GuiGraphics graphics) {
        this.graphics = graphics;
    }

    public GuiGraphics getGuiGraphics() {
        return graphics;
    }

    public static class Post extends RenderGuiOverlayEvent {
        public Post(GuiGraphics graphics) {
            super(graphics);
        }
    }
}
