/*
 * Drives the client side of an invasion from Forge event callbacks. A client tick handler advances
 * GOTClientInvasionState, a GUI overlay handler draws a health bar with a localized title, and a
 * level render handler spins an iron hammer above the invasion centre. Both render handlers read
 * the same shared state and draw nothing unless it reports active.
 */
package got.client.invasion;

import com.mojang.blaze3d.vertex.PoseStack;

import got.GOTEquipment;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Quaternionf;

@Mod.EventBusSubscriber(modid = "got", value = { Dist.CLIENT }, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class GOTInvasionClientEvents {

    private GOTInvasionClientEvents() {
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent e) {
        // Only the END phase passes, so the state advances once per client tick rather than once
        // per phase; the second check also skips ticking whenever it holds.
        if (e.phase != TickEvent.Phase.END || Minecraft.m_91087_().m_91104_()) {
            return;
        }
        GOTClientInvasionState.tick();
    }

    @SubscribeEvent
    public static void hud(RenderGuiOverlayEvent.Post e) {
        if (!GOTClientInvasionState.active()) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) {
            return;
        }
        GuiGraphics g = e.getGuiGraphics();
        int w = 182;
        int h = 5;
        int x = (g.m_280182_() - w) / 2;
        int y = 12;
        // The bar moves down from y 12 to y 32 whenever this call returns non-null.
        if (mc.f_91065_.m_93090_() != null) {
            y = 32;
        }
        // The outer rectangle leaves a 1-pixel border, and the inner one is the 180-pixel track
        // the fill is drawn over.
        g.m_280509_(x, y, x + w, y + h, -14671840);
        g.m_280509_(x + 1, y + 1, x + w - 1, y + h - 1, -11513776);
        // The inner width times health is truncated to whole pixels, so a health of 0.5 gives 90
        // pixels, and zero draws no fill.
        int fill = (int)((w - 2) * GOTClientInvasionState.health());
        // Setting the top byte to FF makes the faction colour fully opaque.
        int color = 0xFF000000 | GOTClientInvasionState.type().faction().color();
        if (fill > 0) {
            g.m_280509_(x + 1, y + 1, x + 1 + fill, y + h - 1, color);
        }
        // The translation key is built from the type's code name, and the title is centred 10
        // pixels above the bar.
        String title = Component.m_237115_("got.invasion." + GOTClientInvasionState.type().codeName()).getString();
        g.m_280137_(mc.f_91062_, title, g.m_280182_() / 2, y - 10, 0xFFFFFF);
    }

    @SubscribeEvent
    public static void world(RenderLevelStageEvent e) {
        if (e.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES || !GOTClientInvasionState.active()) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) {
            return;
        }
        Vec3 cam = e.getCamera().m_90583_();
        BlockPos c = GOTClientInvasionState.center();
        PoseStack ps = e.getPoseStack();
        ps.m_85836_();
        // The pose stack is camera-relative, so subtracting the camera position places the item at
        // the centre block's middle, raised 0.75.
        ps.m_85837_(c.m_123341_() + 0.5 - cam.f_82479_, c.m_123342_() + 0.75 - cam.f_82480_, c.m_123343_() + 0.5 - cam.f_82481_);
        // Adding the partial tick smooths the motion between ticks; at 4 degrees per tick, a full
        // turn takes 90 ticks.
        float spin = (mc.f_91073_.m_46467_() + e.getPartialTick()) * 4.0F;
        ps.m_252781_(new Quaternionf().rotationY((float)Math.toRadians(spin)));
        ps.m_85841_(1.5F, 1.5F, 1.5F);
        MultiBufferSource.BufferSource buf = mc.m_91269_().m_110104_();
        // full-bright spinning hammer marking the invasion centre
        mc.m_91291_().m_269128_(new ItemStack((ItemLike) GOTEquipment.IRON_HAMMER.get()), ItemDisplayContext.FIXED, 0xF000F0, OverlayTexture.f_118083_, ps, buf, mc.f_91073_, 0);
        buf.m_109911_();
        // This pop balances the earlier push, so later rendering sees the original pose.
        ps.m_85849_();
    }
}
