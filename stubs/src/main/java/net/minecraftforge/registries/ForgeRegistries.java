// Stand-in for Forge's ForgeRegistries: the registries the got mod registers into, in the order the host fills them.
package net.minecraftforge.registries;

import java.util.List;
import net.minecraft.world.effect.MobEffect;

public final class ForgeRegistries {
    public static final IForgeRegistry<MobEffect> MOB_EFFECTS = new ForgeRegistry<>("mob_effect");

    public static final List<IForgeRegistry<?>> ALL = List.of(MOB_EFFECTS);

    private ForgeRegistries() {
    }
}
