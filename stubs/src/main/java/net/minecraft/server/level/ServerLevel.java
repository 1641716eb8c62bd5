// Stand-in for Minecraft 1.20.1's ServerLevel: ticks scheduled block ticks, block-entity tickers, random ticks and entities.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public class ServerLevel extends Level implements WorldGenLevel {
    /** How many chunks around a player are generated, each way. */
    private static final int VIEW_DISTANCE = 4;
    private record ScheduledTick(BlockPos pos, Block block, long due) {
    }

    private final MinecraftServer server;
    private final ResourceLocation dimension;
    private final long seed;
    private final List<ScheduledTick> scheduledTicks = new ArrayList<>();
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();
    private final ServerChunkCache chunkSource = new ServerChunkCache();
    private final Map<Long, ResourceLocation> biomes = new HashMap<>();
    private final ChunkGenerator generator;
    private final Set<Long> generatedChunks = new HashSet<>();
    /** The height of each column that a feature built in, as the column stood before: the generated terrain. */
    private final Map<Long, Integer> terrainHeights = new HashMap<>();
    private boolean generating;

    public ServerLevel(MinecraftServer server, ResourceLocation dimension, long seed) {
        super(false, seed);
        this.server = server;
        this.dimension = dimension;
        this.seed = seed;
        this.generator = new ChunkGenerator(dimension);
    }

    @Override
    public long m_7328_() {
        return seed;
    }

    @Override
    public ResourceKey<Level> m_46472_() {
        return ResourceKey.m_135785_(Registries.f_256858_, dimension);
    }

    @Override
    public ChunkAccess m_46865_(BlockPos pos) {
        return chunkSource.m_7131_(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
    }

    /** Generates the chunks around a player that are not generated yet. */
    private void generateAround(BlockPos pos) {
        // Chunks are generated a fixed four chunks each way from each player, where the game
        // follows the server's view distance.
        for (int x = (pos.m_123341_() >> 4) - VIEW_DISTANCE; x <= (pos.m_123341_() >> 4) + VIEW_DISTANCE; x++) {
            for (int z = (pos.m_123343_() >> 4) - VIEW_DISTANCE; z <= (pos.m_123343_() >> 4) + VIEW_DISTANCE; z++) {
                if (generatedChunks.add(((long) x << 32) ^ (z & 0xFFFFFFFFL))) {
                    generating = true;
                    generator.decorate(this, new ChunkPos(x, z));
                    generating = false;
                }
            }
        }
    }

    public ServerChunkCache m_7726_() {
        return chunkSource;
    }

    /** The biome of the 4-by-4 column at pos: what /fillbiome set there, else the biome source's, else plains. */
    public Holder<Biome> m_204166_(BlockPos pos) {
        ResourceLocation biome = biomes.get(column(pos.m_123341_(), pos.m_123343_()));
        if (biome == null && generator.m_62218_() != null) {
            return generator.m_62218_().m_203407_(pos.m_123341_() >> 2, pos.m_123342_() >> 2, pos.m_123343_() >> 2, null);
        }
        return new Holder.Reference<>(ResourceKey.m_135785_(Registries.f_256952_, biome == null ? new ResourceLocation("plains") : biome));
    }

    public int fillBiome(int minX, int minZ, int maxX, int maxZ, ResourceLocation biome) {
        int count = 0;
        for (int x = minX >> 2; x <= maxX >> 2; x++) {
            for (int z = minZ >> 2; z <= maxZ >> 2; z++) {
                biomes.put(column(x << 2, z << 2), biome);
                count++;
            }
        }
        return count;
    }

    private static long column(int x, int z) {
        return ((long) (x >> 2) << 32) ^ ((z >> 2) & 0xFFFFFFFFL);
    }

    /** One above the highest block at x, z; the bottom of the world where the column is empty. The world-gen
     * type gives the column as it was before features built in it. */
    @Override
    public int m_6924_(Heightmap.Types type, int x, int z) {
        Integer terrain = type == Heightmap.Types.WORLD_SURFACE_WG ? terrainHeights.get(((long) x << 32) ^ (z & 0xFFFFFFFFL)) : null;
        if (terrain != null) {
            return terrain;
        }
        // An empty column gives -64 in every dimension, and blocks are checked one by one from the
        // top; the game reads a stored heightmap and bottoms out at the level's own minimum build
        // height.
        for (int y = m_151558_() - 1; y >= -64; y--) {
            if (!m_8055_(new BlockPos(x, y, z)).m_60795_()) {
                return y + 1;
            }
        }
        return -64;
    }

    @Override
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (generating) {
            terrainHeights.computeIfAbsent(((long) pos.m_123341_() << 32) ^ (pos.m_123343_() & 0xFFFFFFFFL),
                k -> m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, pos.m_123341_(), pos.m_123343_()));
        }
        return super.m_7731_(pos, state, flags);
    }

    /**
     * The position is ignored and a new FluidState comes back each time, where the game reads the
     * fluid of the block at pos.
     */
    public FluidState m_6425_(BlockPos pos) {
        return new FluidState();
    }

    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }

    public MinecraftServer m_7654_() {
        return server;
    }

    @Override
    public RandomSource m_213780_() {
        return f_46441_;
    }

    /**
     * The position is ignored; the game works out local difficulty from the chunk's inhabited
     * time, the moon phase and the world difficulty.
     */
    public DifficultyInstance m_6436_(BlockPos pos) {
        return new DifficultyInstance();
    }

    public Iterable<Entity> m_8583_() {
        return getAllEntities();
    }

    public Entity m_8791_(UUID uuid) {
        return getAllEntities().stream().filter(e -> e.m_20148_().equals(uuid)).findFirst().orElse(null);
    }

    public List<ServerPlayer> m_6907_() {
        return getAllEntities().stream().filter(ServerPlayer.class::isInstance).map(ServerPlayer.class::cast).toList();
    }

    @Override
    public void m_186460_(BlockPos pos, Block block, int delay) {
        scheduledTicks.add(new ScheduledTick(pos, block, gameTime + delay));
    }

    @Override
    public boolean m_7967_(Entity entity) {
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) {
            return false;
        }
        return super.m_7967_(entity);
    }

    public void removePlayerImmediately(ServerPlayer player) {
        entities.remove(player);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tick() {
        gameTime++;
        for (ServerPlayer player : m_6907_()) {
            generateAround(player.m_20183_());
        }
        List<ScheduledTick> due = new ArrayList<>();
        for (Iterator<ScheduledTick> it = scheduledTicks.iterator(); it.hasNext(); ) {
            ScheduledTick tick = it.next();
            if (tick.due() <= gameTime) {
                due.add(tick);
                it.remove();
            }
        }
        // Due ticks run in the order they were scheduled, where the game sorts them by due time
        // and then by priority.
        for (ScheduledTick tick : due) {
            BlockState state = m_8055_(tick.pos());
            if (state.m_60713_(tick.block())) {
                state.m_222963_(this, tick.pos(), f_46441_);
            }
        }
        for (Map.Entry<BlockPos, BlockEntity> entry : List.copyOf(blockEntities.entrySet())) {
            BlockState state = m_8055_(entry.getKey());
            if (blockEntities.get(entry.getKey()) == entry.getValue() && state.m_60734_() instanceof EntityBlock block) {
                BlockEntityTicker ticker = block.m_142354_(this, state, entry.getValue().m_58903_());
                if (ticker != null) {
                    ticker.m_155252_(this, entry.getKey(), state, entry.getValue());
                }
            }
        }
        for (Map.Entry<BlockPos, BlockState> entry : List.copyOf(blocks.entrySet())) {
            // Each block that ticks randomly has a 3 in 4096 chance per tick. On average this
            // matches the game's three random positions per 16-by-16-by-16 section at the default
            // randomTickSpeed of 3.
            if (entry.getValue().m_60823_() && f_46441_.m_188503_(4096) < 3 && m_8055_(entry.getKey()) == entry.getValue()) {
                entry.getValue().m_222972_(this, entry.getKey(), f_46441_);
            }
        }
        for (Entity entity : getAllEntities()) {
            entity.m_8119_();
            // Only the block at the entity's feet gets its entityInside call, where the game calls
            // it for every block the entity's bounding box overlaps.
            BlockState inside = m_8055_(entity.m_20183_());
            if (!inside.m_60795_()) {
                inside.m_60682_(this, entity.m_20183_(), entity);
            }
        }
    }
}
