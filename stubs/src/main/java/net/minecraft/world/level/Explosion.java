// Stand-in for Minecraft 1.20.1's Explosion: breaks the blocks within its radius that do not resist it (dropping
// them), tells each block it was exploded, and hurts the living entities near it.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class Explosion {
    private final Level level;
    private final Entity source;
    private final double x;
    private final double y;
    private final double z;
    private final float radius;
    private final boolean fire;
    private final List<BlockPos> toBlow = new ArrayList<>();

    public Explosion(Level level, Entity source, double x, double y, double z, float radius, boolean fire) {
        this.level = level;
        this.source = source;
        this.x = x;
        this.y = y;
        this.z = z;
        this.radius = radius;
        this.fire = fire;
    }

    public float radius() {
        return radius;
    }

    public boolean fire() {
        return fire;
    }

    public void m_46061_() {
        int r = (int) Math.ceil(radius);
        BlockPos origin = BlockPos.m_274561_(x, y, z);
        for (int dx = -r; dx <= r; dx++) {
            for (int dy = -r; dy <= r; dy++) {
                for (int dz = -r; dz <= r; dz++) {
                    BlockPos pos = origin.m_7918_(dx, dy, dz);
                    BlockState state = level.m_8055_(pos);
                    double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
                    // A fixed sphere test stands in for Minecraft's randomised rays, so blocks
                    // behind sturdy ones still break and results never vary.
                    if (distance <= radius && !state.m_60795_() && (state.m_60734_().m_7325_() + 0.3F) * 0.3F < radius - distance * 0.75) {
                        toBlow.add(pos);
                    }
                }
            }
        }
        double reach = radius * 2.0;
        for (LivingEntity entity : level.m_45976_(LivingEntity.class, new AABB(x - reach, y - reach, z - reach, x + reach, y + reach, z + reach))) {
            double distance = Math.sqrt(entity.m_20275_(x, y, z)) / reach;
            if (distance <= 1.0) {
                // There is no exposure check or knockback, and only living entities are hit,
                // unlike Minecraft.
                entity.m_6469_(level.m_269111_().m_269093_(source), (float) ((1.0 - distance) * 7.0 * reach + 1.0));
            }
        }
    }

    /**
     * Both particles and the fire flag are ignored, so no fire is placed.
     */
    public void m_46075_(boolean particles) {
        for (BlockPos pos : toBlow) {
            BlockState state = level.m_8055_(pos);
            if (state.m_60795_()) {
                continue;
            }
            Block block = state.m_60734_();
            if (block.m_6903_(this)) {
                Block.m_49881_(state, level, pos, level.m_7702_(pos), source, net.minecraft.world.item.ItemStack.f_41583_);
            }
            level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
            block.m_7592_(level, pos, this);
        }
    }
}
