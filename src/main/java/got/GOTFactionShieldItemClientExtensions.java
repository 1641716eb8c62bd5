/*
 * Hands out one shared renderer for the faction shield item, built from two objects taken from the
 * Minecraft client instance.
 */
package got;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

/**
 * Client item extensions supplying the faction shield renderer, created lazily on first use.
 */
public final class GOTFactionShieldItemClientExtensions implements IClientItemExtensions {
    public static final GOTFactionShieldItemClientExtensions INSTANCE = new GOTFactionShieldItemClientExtensions();

    private BlockEntityWithoutLevelRenderer renderer;

    private GOTFactionShieldItemClientExtensions() {
    }

    @Override
    public BlockEntityWithoutLevelRenderer getCustomRenderer() {
        // The renderer is built on the first call only; every later call returns the same object
        // through the single INSTANCE.
        if (renderer == null) {
            Minecraft mc = Minecraft.m_91087_();
            renderer = new GOTFactionShieldItemRenderer(mc.m_167982_(), mc.m_167973_());
        }

        return renderer;
    }
}
