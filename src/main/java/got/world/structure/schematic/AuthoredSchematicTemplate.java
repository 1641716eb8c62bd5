package got.world.structure.schematic;

import got.GOTMod;
import got.world.structure.north.NorthStructureBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Places Sponge (v2) schematics shipped under data/got/structures/ through a builder, centred on its origin with
 * the lowest layer at the origin's height. Blocks the game doesn't know are left out.
 */
public final class AuthoredSchematicTemplate {
    private static final String ROOT = "/data/got/structures/";
    private static final Map<String, Optional<Schematic>> CACHE = new ConcurrentHashMap<>();

    private AuthoredSchematicTemplate() {
    }

    /** Places a settlement module from templates/, air and all, so it clears what stood in its box. */
    public static boolean place(NorthStructureBuilder builder, String file) {
        return place(builder, "templates/" + file, false);
    }

    /** Places the schematic at the path under data/got/structures/, keeping the terrain where it holds air. */
    public static boolean placePreservingTerrain(NorthStructureBuilder builder, String resourcePath) {
        return place(builder, resourcePath, true);
    }

    private static boolean place(NorthStructureBuilder builder, String path, boolean keepTerrain) {
        // Modules are read again for every chunk they reach, so they are kept; a spawned structure is read once.
        Schematic schematic = (keepTerrain ? load(path) : CACHE.computeIfAbsent(path, AuthoredSchematicTemplate::load)).orElse(null);
        if (schematic == null) {
            return false;
        }
        int pos = 0;
        for (int y = 0; y < schematic.height; y++) {
            for (int z = 0; z < schematic.length; z++) {
                for (int x = 0; x < schematic.width; x++) {
                    int index = 0;
                    for (int shift = 0; ; shift += 7) {
                        byte b = schematic.blocks[pos++];
                        index |= (b & 0x7F) << shift;
                        if (b >= 0) {
                            break;
                        }
                    }
                    BlockState state = schematic.palette[index];
                    if (state != null && !(keepTerrain && state.m_60795_())) {
                        builder.set(x - schematic.width / 2, y, z - schematic.length / 2, state);
                    }
                }
            }
        }
        return true;
    }

    private static Optional<Schematic> load(String path) {
        try (InputStream in = AuthoredSchematicTemplate.class.getResourceAsStream(ROOT + path)) {
            if (in == null) {
                GOTMod.LOGGER.warn("Missing structure schematic {}", path);
                return Optional.empty();
            }
            CompoundTag tag = NbtIo.m_128939_(in);
            CompoundTag paletteTag = tag.m_128469_("Palette");
            BlockState[] palette = new BlockState[paletteTag.m_128431_().size()];
            for (String key : paletteTag.m_128431_()) {
                palette[paletteTag.m_128451_(key)] = state(key);
            }
            return Optional.of(new Schematic(tag.m_128448_("Width"), tag.m_128448_("Height"), tag.m_128448_("Length"), palette, tag.m_128463_("BlockData")));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The state a palette entry such as {@code minecraft:oak_stairs[facing=east,half=top]} names; null for an unknown block. */
    @Nullable
    private static BlockState state(String key) {
        int open = key.indexOf('[');
        Block block = ForgeRegistries.BLOCKS.getValue(new ResourceLocation(open < 0 ? key : key.substring(0, open)));
        if (block == null) {
            return null;
        }
        BlockState state = block.m_49966_();
        if (open >= 0) {
            for (String pair : key.substring(open + 1, key.length() - 1).split(",")) {
                String[] nameValue = pair.split("=", 2);
                Property<?> property = block.m_49965_().m_61081_(nameValue[0]);
                if (property != null && nameValue.length == 2) {
                    state = with(state, property, nameValue[1]);
                }
            }
        }
        return state;
    }

    private static <T extends Comparable<T>> BlockState with(BlockState state, Property<T> property, String value) {
        return property.m_6215_(value).map(v -> state.m_61124_(property, v)).orElse(state);
    }

    /** Blocks: a varint palette index per block, x fastest, then z, then y. */
    private record Schematic(int width, int height, int length, BlockState[] palette, byte[] blocks) {
    }
}
