// Stand-in for Minecraft 1.20.1's CreativeModeTabs: the vanilla tab the got mod adds to (spawn eggs), by its key.
package net.minecraft.world.item;

import java.util.Map;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class CreativeModeTabs {
    public static final ResourceKey<CreativeModeTab> f_256731_ = ResourceKey.m_135785_(ResourceKey.m_135788_(new ResourceLocation("creative_mode_tab")), new ResourceLocation("spawn_eggs"));
    private static final Map<ResourceKey<CreativeModeTab>, CreativeModeTab> TABS = Map.of(f_256731_, new CreativeModeTab());

    private CreativeModeTabs() {
    }

    public static Map<ResourceKey<CreativeModeTab>, CreativeModeTab> tabs() {
        return TABS;
    }
}
