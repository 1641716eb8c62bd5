/*
 * Supplies one shared client item extension whose custom item renderer is a GOTBannerItemRenderer,
 * built from the running client's renderer dependencies.
 */
package got;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public final class GOTBannerItemClientExtensions implements IClientItemExtensions {
	public static final GOTBannerItemClientExtensions INSTANCE = new GOTBannerItemClientExtensions();

	private BlockEntityWithoutLevelRenderer renderer;

	private GOTBannerItemClientExtensions() {}

	@Override
	public BlockEntityWithoutLevelRenderer getCustomRenderer() {
		// Created on the first request and cached, so every later call returns the same renderer.
		if (renderer == null) {
			Minecraft minecraft = Minecraft.m_91087_();
			renderer = new GOTBannerItemRenderer(minecraft.m_167982_(), minecraft.m_167973_());
		}
		return renderer;
	}
}
