// Stand-in for Minecraft 1.20.1's RegistryOps: only the codec field that is a registry's getter. The stand-in's registries
// hold every key, so the getter gives the holder of whatever key it is asked for.
package net.minecraft.resources;

import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.Registry;

public final class RegistryOps {
    private RegistryOps() {
    }

    public static <E, O> RecordCodecBuilder<O, HolderGetter<E>> retrieveGetter(ResourceKey<? extends Registry<? extends E>> registry) {
        return new RecordCodecBuilder<>(() -> Holder.Reference::new);
    }
}
