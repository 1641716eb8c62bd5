// Stand-in for Minecraft 1.20.1's BlockState: a block with one value for each of its properties; behaviour is the block's.
package net.minecraft.world.level.block.state;

import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraft.world.entity.EntityType;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;

public class BlockState {
    private final Block owner;
    private final StateDefinition<Block, BlockState> definition;
    private final Map<Property<?>, Comparable<?>> values;

    @SuppressWarnings({"unchecked", "rawtypes"})
    BlockState(Block owner, StateDefinition definition, Map<Property<?>, Comparable<?>> values) {
        this.owner = owner;
        this.definition = definition;
        this.values = Map.copyOf(values);
    }

    public Block m_60734_() {
        return owner;
    }

    public boolean m_60713_(Block block) {
        return owner == block;
    }

    public boolean m_60795_() {
        return owner == Blocks.f_50016_;
    }

    public boolean m_61138_(Property<?> property) {
        return values.containsKey(property);
    }

    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        Comparable<?> value = values.get(property);
        if (value == null) {
            throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + owner);
        }
        return property.m_61709_().cast(value);
    }

    public BlockState m_60717_(Rotation rotation) {
        return m_60734_().m_6843_(this, rotation);
    }

    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> property, V value) {
        if (!values.containsKey(property)) {
            throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + owner);
        }
        if (!property.m_6908_().contains(value)) {
            throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + owner);
        }
        Map<Property<?>, Comparable<?>> changed = new LinkedHashMap<>(values);
        changed.put(property, value);
        return definition.state(changed);
    }

    public boolean m_60710_(LevelReader level, BlockPos pos) {
        return owner.m_7898_(this, level, pos);
    }

    public boolean m_60783_(BlockGetter level, BlockPos pos, Direction face) {
        // Any non-air block with a full-cube shape is sturdy on every face here, and others on
        // none; Minecraft tests the given face, so a slab's bottom counts.
        return !m_60795_() && owner.m_5940_(this, level, pos, CollisionContext.m_82749_()) == Shapes.m_83144_();
    }

    public boolean m_247087_() {
        // Only air here; Minecraft's replaceable flag also covers water, tall grass and similar
        // states.
        return m_60795_();
    }

    public boolean m_60629_(BlockPlaceContext context) {
        return owner.m_6864_(this, context);
    }

    public boolean m_60823_() {
        return owner.m_6724_(this);
    }

    public void m_222972_(ServerLevel level, BlockPos pos, RandomSource random) {
        owner.m_213898_(this, level, pos, random);
    }

    public void m_222963_(ServerLevel level, BlockPos pos, RandomSource random) {
        owner.m_213897_(this, level, pos, random);
    }

    public void m_60682_(net.minecraft.world.level.Level level, BlockPos pos, Entity entity) {
        owner.m_7892_(this, level, pos, entity);
    }

    @Override
    public String toString() {
        return owner + values.toString();
    }

    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) {
        return owner.m_5939_(this, level, pos, CollisionContext.m_82749_());
    }

    public boolean m_60838_(BlockGetter level, BlockPos pos) {
        return m_60812_(level, pos) == Shapes.m_83144_();
    }

    public boolean m_60643_(BlockGetter level, BlockPos pos, EntityType<?> type) {
        // The entity type is ignored: any block whose collision shape is the full cube allows
        // spawning here, while Minecraft asks the block's own spawn rule.
        return m_60838_(level, pos);
    }
}
