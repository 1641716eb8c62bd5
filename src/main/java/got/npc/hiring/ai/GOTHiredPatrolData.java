/*
 * Keeps a hired unit's patrol route under its own key in the entity's persistent data: a list of
 * at most eight points, and the index of the point being walked to. `current` turns the index into
 * a target, falling back to the guard point in `GOTHiredData` when the route is empty. `advance`
 * moves the index on, wrapping after the last point, and `clear` drops points and index together.
 */
package got.npc.hiring.ai;

import got.npc.hiring.GOTHiredData;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.entity.Entity;

/** A hired unit's patrol route (its points, in order) and the point it is heading for. */
public final class GOTHiredPatrolData {
    private static final String ROOT = "GOTHiredPatrol";
    public static final int MAX_POINTS = 8;

    private GOTHiredPatrolData() {
    }

    public static List<BlockPos> points(Entity entity) {
        List<BlockPos> points = new ArrayList<>();
        // Reading does not create the root, so an entity with no route gives an empty list. Type
        // 10 selects compound entries, each holding X, Y and Z ints.
        ListTag list = entity.getPersistentData().m_128469_(ROOT).m_128437_("Points", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag point = list.m_128728_(i);
            points.add(new BlockPos(point.m_128451_("X"), point.m_128451_("Y"), point.m_128451_("Z")));
        }
        return points;
    }

    /** The point being walked to; the guard point when the route is empty. */
    public static BlockPos current(Entity entity) {
        List<BlockPos> points = points(entity);
        if (points.isEmpty()) {
            return GOTHiredData.guardPoint(entity);
        }
        // `floorMod` keeps an index in range even if it no longer fits the list. For example,
        // index 5 on a 3-point route picks point 2.
        return points.get(Math.floorMod(entity.getPersistentData().m_128469_(ROOT).m_128451_("Index"), points.size()));
    }

    public static void advance(Entity entity) {
        int size = points(entity).size();
        if (size > 0) {
            CompoundTag root = root(entity);
            // With 3 points, the index runs 0, 1, 2, 0. An empty route leaves it unchanged.
            root.m_128405_("Index", (root.m_128451_("Index") + 1) % size);
        }
    }

    /** Adds a point to the end of the route; false once the route is full. */
    public static boolean addPoint(Entity entity, BlockPos pos) {
        CompoundTag root = root(entity);
        ListTag list = root.m_128437_("Points", 10);
        if (list.size() >= MAX_POINTS) {
            return false;
        }
        CompoundTag point = new CompoundTag();
        point.m_128405_("X", pos.m_123341_());
        point.m_128405_("Y", pos.m_123342_());
        point.m_128405_("Z", pos.m_123343_());
        list.add(point);
        // The list is stored back because it may be a new, empty list rather than one already held
        // in the tag.
        root.m_128365_("Points", list);
        return true;
    }

    public static void clear(Entity entity) {
        entity.getPersistentData().m_128473_(ROOT);
    }

    private static CompoundTag root(Entity entity) {
        if (!entity.getPersistentData().m_128441_(ROOT)) {
            entity.getPersistentData().m_128365_(ROOT, new CompoundTag());
        }
        return entity.getPersistentData().m_128469_(ROOT);
    }
}
