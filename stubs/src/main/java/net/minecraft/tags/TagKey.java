// Stand-in for Minecraft 1.20.1's TagKey: a tag of a registry, whose entries are read from the mods' data, at
// data/NAMESPACE/tags/REGISTRY/PATH.json ({"values": ["namespace:id", ...]}).
package net.minecraft.tags;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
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
    private static final Map<TagKey<?>, Set<ResourceLocation>> ENTRIES = new ConcurrentHashMap<>();
    private static final Pattern ENTRY = Pattern.compile("\"([a-z0-9_.-]+:[a-z0-9_./-]+)\"");

    public static <T> TagKey<T> m_203882_(ResourceKey<?> registry, ResourceLocation location) {
        return new TagKey<>(registry, location);
    }

    public boolean contains(ResourceLocation id) {
        return ENTRIES.computeIfAbsent(this, TagKey::load).contains(id);
    }

    private static Set<ResourceLocation> load(TagKey<?> tag) {
        Set<ResourceLocation> entries = new HashSet<>();
        String folder = tag.registry.m_135782_().m_135815_();
        String file = "data/" + tag.location.m_135827_() + "/tags/" + (folder.equals("item") ? "items" : folder) + "/" + tag.location.m_135815_() + ".json";
        try (InputStream in = TagKey.class.getClassLoader().getResourceAsStream(file)) {
            if (in != null) {
                // References to other tags, written with #, do not match the pattern and are
                // dropped, and only the first matching file is read, so packs are not merged as in
                // the game.
                Matcher matcher = ENTRY.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                while (matcher.find()) {
                    entries.add(new ResourceLocation(matcher.group(1)));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return entries;
    }
}
