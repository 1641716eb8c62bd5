// Stand-in for Minecraft 1.20.1's PathNavigation: only the members the got mod calls. No pathfinding: each tick the mob
// walks straight toward where it was sent, at its movement speed times the speed asked, until it gets there or is stopped.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class PathNavigation {
    private final Mob mob;
    private BlockPos target;
    private double speed;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    public boolean m_26519_(double x, double y, double z, double speed) {
        target = BlockPos.m_274561_(x, y, z);
        this.speed = speed;
        return true;
    }

    public boolean m_5624_(Entity entity, double speed) {
        return m_26519_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), speed);
    }

    public void m_26573_() {
        target = null;
    }

    public BlockPos m_26567_() {
        return target;
    }

    public void tick() {
        if (target == null || mob.m_20159_()) {
            return;
        }
        double dx = target.m_123341_() + 0.5 - mob.m_20185_();
        double dy = target.m_123342_() - mob.m_20186_();
        double dz = target.m_123343_() + 0.5 - mob.m_20189_();
        double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
        double step = mob.m_21133_(Attributes.f_22279_) * speed;
        float yRot = distance > 0 ? (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F : mob.m_146908_();
        if (distance <= step) {
            mob.m_7678_(mob.m_20185_() + dx, mob.m_20186_() + dy, mob.m_20189_() + dz, yRot, mob.m_146909_());
            target = null;
        } else {
            mob.m_7678_(mob.m_20185_() + dx / distance * step, mob.m_20186_() + dy / distance * step,
                mob.m_20189_() + dz / distance * step, yRot, mob.m_146909_());
        }
    }
}
