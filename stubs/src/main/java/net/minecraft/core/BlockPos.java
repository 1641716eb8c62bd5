// Stand-in for Minecraft 1.20.1's BlockPos.
package net.minecraft.core;

public class BlockPos extends Vec3i {
    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    public static BlockPos m_274561_(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public BlockPos m_7918_(int dx, int dy, int dz) {
        return new BlockPos(m_123341_() + dx, m_123342_() + dy, m_123343_() + dz);
    }

    public BlockPos m_121945_(Direction d) {
        return m_7918_(d.m_122429_(), d.m_122430_(), d.m_122431_());
    }

    public BlockPos m_7494_() {
        return m_121945_(Direction.UP);
    }

    public BlockPos m_7495_() {
        return m_121945_(Direction.DOWN);
    }

    public BlockPos m_122012_() {
        return m_121945_(Direction.NORTH);
    }

    public BlockPos m_122019_() {
        return m_121945_(Direction.SOUTH);
    }

    public BlockPos m_122024_() {
        return m_121945_(Direction.WEST);
    }

    public BlockPos m_122029_() {
        return m_121945_(Direction.EAST);
    }

    public BlockPos m_7949_() {
        return this;
    }

    public int m_123333_(Vec3i other) {
        return Math.abs(m_123341_() - other.m_123341_()) + Math.abs(m_123342_() - other.m_123342_()) + Math.abs(m_123343_() - other.m_123343_());
    }

    public double m_123331_(Vec3i other) {
        double dx = m_123341_() - other.m_123341_();
        double dy = m_123342_() - other.m_123342_();
        double dz = m_123343_() - other.m_123343_();
        return dx * dx + dy * dy + dz * dz;
    }
}
