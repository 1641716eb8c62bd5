// Stand-in for Minecraft 1.20.1's Direction: the six faces with their axes and offsets.
package net.minecraft.core;

import net.minecraft.util.StringRepresentable;

public enum Direction implements StringRepresentable {
    DOWN(0, -1, 0, -1),
    UP(0, 1, 0, -1),
    NORTH(0, 0, -1, 2),
    SOUTH(0, 0, 1, 0),
    WEST(-1, 0, 0, 1),
    EAST(1, 0, 0, 3);

    private final int x;
    private final int y;
    private final int z;
    private final int horizontal;

    Direction(int x, int y, int z, int horizontal) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.horizontal = horizontal;
    }

    public int m_122429_() {
        return x;
    }

    public int m_122430_() {
        return y;
    }

    public int m_122431_() {
        return z;
    }

    public Direction m_122424_() {
        return switch (this) {
            case DOWN -> UP;
            case UP -> DOWN;
            case NORTH -> SOUTH;
            case SOUTH -> NORTH;
            case WEST -> EAST;
            case EAST -> WEST;
        };
    }

    public Direction m_122427_() {
        return switch (this) {
            case NORTH -> EAST;
            case EAST -> SOUTH;
            case SOUTH -> WEST;
            case WEST -> NORTH;
            // UP and DOWN come back unchanged here; Minecraft's method throws
            // IllegalStateException for them.
            default -> this;
        };
    }

    public Direction m_122428_() {
        // So UP and DOWN give each other here, where Minecraft throws.
        return m_122427_().m_122424_();
    }

    public Axis m_122434_() {
        return x != 0 ? Axis.X : y != 0 ? Axis.Y : Axis.Z;
    }

    public float m_122435_() {
        return (horizontal & 3) * 90F;
    }

    public static Direction m_122364_(double yRot) {
        int index = (int) Math.floor(yRot / 90.0D + 0.5D) & 3;
        for (Direction d : values()) {
            if (d.horizontal == index) {
                return d;
            }
        }
        return NORTH;
    }

    @Override
    public String m_7912_() {
        return name().toLowerCase();
    }

    public enum Axis implements StringRepresentable {
        X,
        Y,
        Z;

        public boolean m_122479_() {
            return this != Y;
        }

        @Override
        public String m_7912_() {
            return name().toLowerCase();
        }
    }

    public enum Plane {
        HORIZONTAL;
    }
}
