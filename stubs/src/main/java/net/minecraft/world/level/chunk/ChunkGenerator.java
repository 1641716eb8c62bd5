// Stand-in for Minecraft 1.20.1's ChunkGenerator: no terrain; gives its dimension's biome source and decorates a new
// chunk with the features of the biomes in it.
package net.minecraft.world.level.chunk;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraftforge.registries.ForgeRegistries;

/** The biome source comes from data/NAMESPACE/dimension; a biome's features from worldgen/biome and placed_feature. */
public class ChunkGenerator {
    private final BiomeSource biomeSource;
    private final Map<ResourceLocation, List<Feature<?>>> features = new HashMap<>();

    public ChunkGenerator(ResourceLocation dimension) {
        JsonObject json = read(dimension, "dimension");
        String type = json == null ? null : json.getAsJsonObject("generator").getAsJsonObject("biome_source").get("type").getAsString();
        biomeSource = type == null ? null : ForgeRegistries.BIOME_SOURCES.getValue(new ResourceLocation(type)).read();
    }

    /** The dimension's biome source, or null for a dimension without a data file (the overworld). */
    public BiomeSource m_62218_() {
        return biomeSource;
    }

    private static List<Feature<?>> features(ResourceLocation biome) {
        List<Feature<?>> found = new ArrayList<>();
        JsonObject json = read(biome, "worldgen/biome");
        if (json == null || !json.has("features")) {
            return found;
        }
        for (JsonElement step : json.getAsJsonArray("features")) {
            for (JsonElement id : step.getAsJsonArray()) {
                JsonObject placed = read(new ResourceLocation(id.getAsString()), "worldgen/placed_feature");
                // Only the feature type is kept; the configuration is not passed on, while
                // Minecraft places each feature with its configuration.
                found.add(ForgeRegistries.FEATURES.getValue(new ResourceLocation(placed.getAsJsonObject("feature").get("type").getAsString())));
            }
        }
        return found;
    }

    private static JsonObject read(ResourceLocation id, String folder) {
        String path = "data/" + id.m_135827_() + "/" + folder + "/" + id.m_135815_() + ".json";
        try (InputStream in = ChunkGenerator.class.getClassLoader().getResourceAsStream(path)) {
            return in == null ? null : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Runs once each feature that a biome of the chunk's 4-by-4 columns lists. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void decorate(ServerLevel level, ChunkPos pos) {
        Set<Feature<?>> run = new LinkedHashSet<>();
        for (int x = 0; x < 16; x += 4) {
            for (int z = 0; z < 16; z += 4) {
                Holder<Biome> biome = level.m_204166_(new BlockPos(pos.m_45604_() + x, 0, pos.m_45605_() + z));
                run.addAll(features.computeIfAbsent(((Holder.Reference<Biome>) biome).key().m_135782_(), ChunkGenerator::features));
            }
        }
        for (Feature feature : run) {
            // Each feature runs once at the chunk's corner at y 0, and the placed feature's
            // placement rules such as count, rarity and height are ignored; Minecraft runs placed
            // features through those rules.
            feature.m_142674_(new FeaturePlaceContext(level, new BlockPos(pos.m_45604_(), 0, pos.m_45605_())));
        }
    }
}
