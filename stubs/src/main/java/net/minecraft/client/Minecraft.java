// Stand-in for Minecraft 1.20.1's client: the open screen, the game mode that sends menu clicks to the server, the item
// renderer and the baked models, the item colours, the level shown and the in-game overlays. In the stand-in the client and the server share one process; the player at the keyboard
// is the one that logged in last.
package net.minecraft.client;

import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public final MultiPlayerGameMode f_91072_ = new MultiPlayerGameMode(this);
    public Screen f_91080_;
    public final Options f_91066_ = new Options();
    public ServerPlayer localPlayer;
    public Player f_91074_;
    public Level f_91073_;
    public final Gui f_91065_ = new Gui();
    public final Font f_91062_ = new Font();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final ItemColors itemColors = new ItemColors();
    private final EntityModelSet entityModels = new EntityModelSet();
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher();

    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    /** Whether the game is paused; a stand-in client never pauses. */
    public boolean m_91104_() {
        return false;
    }

    public RenderBuffers m_91269_() {
        return renderBuffers;
    }

    public ItemRenderer m_91291_() {
        return itemRenderer;
    }

    public ItemColors getItemColors() {
        return itemColors;
    }

    public BlockEntityRenderDispatcher m_167982_() {
        return blockEntityRenderDispatcher;
    }

    public EntityModelSet m_167973_() {
        return entityModels;
    }

    public void m_91152_(Screen screen) {
        this.f_91080_ = screen;
        if (screen != null) {
            screen.m_6575_(this, 427, 240);
        }
    }
}
