// Stand-in for Minecraft 1.20.1's Level: block states and block entities by position, entities, game time,
// a seeded random, scheduled block ticks, neighbour and shape updates, redstone from redstone blocks, and explosions.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

public abstract class Level implements LevelAccessor {
    public final boolean f_46443_;
    public final RandomSource f_46441_;
    protected long gameTime;
    protected final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    private final DamageSources damageSources = new DamageSources();
    private final WorldBorder worldBorder = new WorldBorder();
    private final GameRules gameRules = new GameRules();

    protected Level(boolean clientSide, long seed) {
        this.f_46443_ = clientSide;
        this.f_46441_ = RandomSource.m_216335_(seed);
    }

    @Override
    public boolean m_5776_() {
        return f_46443_;
    }

    @Override
    public long m_46467_() {
        return gameTime;
    }

    public long m_46468_() {
        // Day time is the game time here, whereas Minecraft keeps it separately.
        return gameTime;
    }

    public Difficulty m_46791_() {
        return Difficulty.NORMAL;
    }

    public abstract ResourceKey<Level> m_46472_();

    public GameRules m_46469_() {
        return gameRules;
    }

    public DamageSources m_269111_() {
        return damageSources;
    }

    public WorldBorder m_6857_() {
        return worldBorder;
    }

    /** Height of the column: one above its highest block, or the bottom of the level when it is empty. */
    public int m_6924_(Heightmap.Types type, int x, int z) {
        // The heightmap type is ignored, so every stored block counts, where Minecraft's maps may
        // skip some, such as non-blocking ones.
        int top = -64;
        for (BlockPos pos : blocks.keySet()) {
            if (pos.m_123341_() == x && pos.m_123343_() == z) {
                top = Math.max(top, pos.m_123342_() + 1);
            }
        }
        return top;
    }

    public int m_151558_() {
        return 320;
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.f_50016_.m_49966_());
    }

    @Override
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        BlockState old = m_8055_(pos);
        if (old == state) {
            return false;
        }
        if (state.m_60795_()) {
            blocks.remove(pos);
        } else {
            blocks.put(pos, state);
        }
        old.m_60734_().m_6810_(old, this, pos, state, false);
        if (state.m_60734_() instanceof EntityBlock entityBlock && m_7702_(pos) == null) {
            BlockEntity blockEntity = entityBlock.m_142194_(pos, state);
            if (blockEntity != null) {
                blockEntity.m_142339_(this);
                blockEntities.put(pos, blockEntity);
            }
        }
        if (m_7702_(pos) != null) {
            m_7702_(pos).m_155250_(state);
        }
        state.m_60734_().m_6807_(state, this, pos, old, false);
        if ((flags & 1) != 0) {
            m_46672_(pos, state.m_60734_());
        }
        if ((flags & 16) == 0) {
            for (Direction direction : Direction.values()) {
                BlockPos neighborPos = pos.m_121945_(direction);
                BlockState neighbor = m_8055_(neighborPos);
                BlockState updated = neighbor.m_60734_().m_7417_(neighbor, direction.m_122424_(), m_8055_(pos), this, neighborPos, pos);
                if (updated != neighbor) {
                    // Shape updates recurse with no depth limit, unlike Minecraft's limit of 512.
                    m_7731_(neighborPos, updated, flags & ~1);
                }
            }
        }
        return true;
    }

    public boolean m_46597_(BlockPos pos, BlockState state) {
        return m_7731_(pos, state, 3);
    }

    public boolean m_7471_(BlockPos pos, boolean moving) {
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    public void m_46672_(BlockPos pos, Block block) {
        for (Direction direction : Direction.values()) {
            BlockPos neighborPos = pos.m_121945_(direction);
            BlockState neighbor = m_8055_(neighborPos);
            neighbor.m_60734_().m_6861_(neighbor, this, neighborPos, block, pos, false);
        }
    }

    public void m_46717_(BlockPos pos, Block block) {
        // Only comparators listen for output-signal changes, and the stand-in has none.
    }

    @Override
    public BlockEntity m_7702_(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public void m_46747_(BlockPos pos) {
        BlockEntity removed = blockEntities.remove(pos);
        if (removed != null) {
            removed.m_7651_();
        }
    }

    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    public int m_277086_(BlockPos pos) {
        // Only a neighbour of this one block type gives power, always 15, whereas Minecraft asks
        // every neighbour for its signal.
        for (Direction direction : Direction.values()) {
            if (m_8055_(pos.m_121945_(direction)).m_60713_(Blocks.f_50330_)) {
                return 15;
            }
        }
        return 0;
    }

    public boolean m_276867_(BlockPos pos) {
        return m_277086_(pos) > 0;
    }

    @Override
    public int m_45524_(BlockPos pos, int darkening) {
        // There is no light engine, so brightness depends only on darkening.
        return 15 - darkening;
    }

    public boolean m_7967_(Entity entity) {
        entities.add(entity);
        return true;
    }

    public List<Entity> getAllEntities() {
        entities.removeIf(Entity::m_213877_);
        return List.copyOf(entities);
    }

    public Entity m_6815_(int id) {
        return getAllEntities().stream().filter(e -> e.m_19879_() == id).findFirst().orElse(null);
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        // Spectators are not filtered out here, as Minecraft's default does.
        return getAllEntities().stream().filter(type::isInstance).map(type::cast)
            .filter(e -> e.m_20191_().m_82381_(box)).toList();
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        return m_45976_(type, box).stream().filter(filter).toList();
    }

    public boolean m_45786_(Entity entity) {
        // Collisions are never checked.
        return true;
    }

    public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
    }

    public Explosion m_255391_(Entity source, double x, double y, double z, float radius, boolean fire, ExplosionInteraction interaction) {
        // The interaction is ignored, so even NONE breaks blocks.
        Explosion explosion = new Explosion(this, source, x, y, z, radius, fire);
        if (!f_46443_) {
            explosion.m_46061_();
            explosion.m_46075_(true);
        }
        return explosion;
    }

    public enum ExplosionInteraction {
        NONE,
        BLOCK,
        MOB,
        TNT
    }
}
