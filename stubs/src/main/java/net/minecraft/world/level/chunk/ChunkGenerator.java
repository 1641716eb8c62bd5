// Stand-in for Minecraft 1.20.1's ChunkGenerator: no terrain; decorates a new chunk with its dimension's biome's features.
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
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraftforge.registries.ForgeRegistries;

/** The features come from data/NAMESPACE/dimension, then worldgen/biome, then worldgen/placed_feature. */
public class ChunkGenerator {
    private final List<Feature<?>> features = new ArrayList<>();

    public ChunkGenerator(ResourceLocation dimension) {
        JsonObject json = read(dimension, "dimension");
        JsonObject source = json == null ? null : json.getAsJsonObject("generator").getAsJsonObject("biome_source");
        JsonObject biome = source == null || !source.has("biome") ? null : read(new ResourceLocation(source.get("biome").getAsString()), "worldgen/biome");
        if (biome == null || !biome.has("features")) {
            return;
        }
        for (JsonElement step : biome.getAsJsonArray("features")) {
            for (JsonElement id : step.getAsJsonArray()) {
                JsonObject placed = read(new ResourceLocation(id.getAsString()), "worldgen/placed_feature");
                features.add(ForgeRegistries.FEATURES.getValue(new ResourceLocation(placed.getAsJsonObject("feature").get("type").getAsString())));
            }
        }
    }

    private static JsonObject read(ResourceLocation id, String folder) {
        String path = "data/" + id.m_135827_() + "/" + folder + "/" + id.m_135815_() + ".json";
        try (InputStream in = ChunkGenerator.class.getClassLoader().getResourceAsStream(path)) {
            return in == null ? null : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void decorate(WorldGenLevel level, ChunkPos pos) {
        for (Feature feature : features) {
            feature.m_142674_(new FeaturePlaceContext(level, new BlockPos(pos.m_45604_(), 0, pos.m_45605_())));
        }
    }
}
