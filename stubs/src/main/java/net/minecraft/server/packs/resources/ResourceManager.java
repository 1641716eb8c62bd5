// Stand-in for Minecraft 1.20.1's ResourceManager: only the members the got mod calls (data files read off the class path).
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;

public class ResourceManager {
    /** Every file under data/<namespace>/<folder>/ whose id passes the filter, keyed by namespace:folder/file. */
    public Map<ResourceLocation, Resource> m_214159_(String folder, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, Resource> found = new TreeMap<>((a, b) -> a.toString().compareTo(b.toString()));
        try {
            for (URL url : Collections.list(Thread.currentThread().getContextClassLoader().getResources("data"))) {
                // Only folders on the class path are read and data inside jar files is skipped,
                // unlike the game, which reads packs from jars as well.
                if (!url.getProtocol().equals("file")) {
                    continue;
                }
                Path data = Paths.get(url.toURI());
                try (Stream<Path> files = Files.walk(data)) {
                    for (Path file : (Iterable<Path>) files::iterator) {
                        Path relative = data.relativize(file);
                        if (Files.isRegularFile(file) && relative.getNameCount() > 2 && relative.getName(1).toString().equals(folder)) {
                            ResourceLocation id = new ResourceLocation(relative.getName(0).toString(), relative.subpath(1, relative.getNameCount()).toString().replace(file.getFileSystem().getSeparator(), "/"));
                            if (filter.test(id)) {
                                found.put(id, new Resource(file));
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return found;
    }
}
