package got.world;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public final class GOTDimensions {
	public static final ResourceKey<Level> PLANETOS = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("got", "planetos"));

	private GOTDimensions() {
	}
}
