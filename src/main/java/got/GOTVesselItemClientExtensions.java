/*
 * Supplies one shared client item extension. Its custom renderer is a GOTVesselItemRenderer, built
 * on the first request from two objects taken from the Minecraft instance and then returned on
 * every later call.
 */
package got;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public final class GOTVesselItemClientExtensions implements IClientItemExtensions
{
	public static final GOTVesselItemClientExtensions INSTANCE = new GOTVesselItemClientExtensions();

	private BlockEntityWithoutLevelRenderer renderer;

	private GOTVesselItemClientExtensions() {}

	@Override
	public BlockEntityWithoutLevelRenderer getCustomRenderer()
	{
		if (this.renderer == null)
		{
			Minecraft minecraft = Minecraft.m_91087_();
			this.renderer = new GOTVesselItemRenderer(minecraft.m_167982_(), minecraft.m_167973_());
		}
		return this.renderer;
	}
}
