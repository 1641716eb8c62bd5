// Stand-in for Minecraft 1.20.1's TagKey: a registry and a tag location; its entries are read from the mod's data/ resources.
package net.minecraft.tags;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(ResourceKey<?> registry, ResourceLocation location) {
    private static final Pattern ENTRY = Pattern.compile("\"([a-z0-9_.\\-]+:[a-z0-9_./\\-]+)\"");
    private static final Map<String, Set<ResourceLocation>> ENTRIES = new ConcurrentHashMap<>();

    public static <T> TagKey<T> m_203882_(ResourceKey<?> registry, ResourceLocation location) {
        return new TagKey<>(registry, location);
    }

    public boolean contains(ResourceLocation id) {
        return contains(registry.m_135782_().m_135815_(), id);
    }

    /** Whether data/NS/tags/FOLDER/PATH.json lists the id (plain form: {"values": ["ns:id", ...]}). */
    public boolean contains(String folder, ResourceLocation id) {
        String path = "data/" + location.m_135827_() + "/tags/" + folder + "/" + location.m_135815_() + ".json";
        return id != null && ENTRIES.computeIfAbsent(path, TagKey::read).contains(id);
    }

    private static Set<ResourceLocation> read(String path) {
        Set<ResourceLocation> entries = new HashSet<>();
        try (InputStream in = TagKey.class.getClassLoader().getResourceAsStream(path)) {
            if (in != null) {
                Matcher m = ENTRY.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                while (m.find()) {
                    entries.add(new ResourceLocation(m.group(1)));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read tag " + path, e);
        }
        return entries;
    }
}
