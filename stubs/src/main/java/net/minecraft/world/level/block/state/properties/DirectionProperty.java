// Stand-in for Minecraft 1.20.1's DirectionProperty.
package net.minecraft.world.level.block.state.properties;

import java.util.Arrays;
import java.util.function.Predicate;
import net.minecraft.core.Direction;

public class DirectionProperty extends EnumProperty<Direction> {
    protected DirectionProperty(String name, Predicate<Direction> filter) {
        super(name, Direction.class, Arrays.stream(Direction.values()).filter(filter).toList());
    }

    public static DirectionProperty m_156003_(String name, Predicate<Direction> filter) {
        return new DirectionProperty(name, filter);
    }
}
