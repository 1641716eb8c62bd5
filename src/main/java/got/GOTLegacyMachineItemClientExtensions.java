/*
 * Client-side item extension that supplies a shared GOTLegacyMachineItemRenderer through the
 * single INSTANCE.
 */
package got;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public final class GOTLegacyMachineItemClientExtensions implements IClientItemExtensions {

    public static final GOTLegacyMachineItemClientExtensions INSTANCE = new GOTLegacyMachineItemClientExtensions();

    /**
     * Stays null until getCustomRenderer first runs.
     */
    private BlockEntityWithoutLevelRenderer renderer;

    private GOTLegacyMachineItemClientExtensions() {
    }

    @Override
    public BlockEntityWithoutLevelRenderer getCustomRenderer() {
        // Created lazily on the first request, once the Minecraft client exists, then reused for
        // every later call.
        if (this.renderer == null) {
            Minecraft minecraft = Minecraft.m_91087_();
            this.renderer = new GOTLegacyMachineItemRenderer(minecraft.m_167982_(), minecraft.m_167973_());
        }
        return this.renderer;
    }
}
