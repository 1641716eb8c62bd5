/*
 * Stores a hired unit's state in one nested tag under a single key of the entity's persistent
 * data: owner UUID, task name, definition id, order, guard point, guard range and teleport flag.
 * Setters go through `data`, which puts the nested tag in place when it is absent; getters go
 * through `read`, which adds nothing, so queries on an unhired entity fall back to defaults.
 * `hire` fills every field at once, `dismiss` removes the whole tag, and `isHired` holds exactly
 * while an owner is stored.
 */
package got.npc.hiring;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;

/** A hired unit's owner, task and orders, kept in the entity's persistent data. */
public final class GOTHiredData {
    private static final String ROOT = "GOTHired";
    public static final int DEFAULT_GUARD_RANGE = 8;
    public static final int MAX_GUARD_RANGE = 64;

    private GOTHiredData() {
    }

    private static CompoundTag data(Entity entity) {
        CompoundTag persistent = entity.getPersistentData();
        // The nested tag is put into the entity's data before it is fetched, so that writes made
        // on the returned tag are kept with the entity.
        if (!persistent.m_128441_(ROOT)) {
            persistent.m_128365_(ROOT, new CompoundTag());
        }
        return persistent.m_128469_(ROOT);
    }

    private static CompoundTag read(Entity entity) {
        return entity.getPersistentData().m_128469_(ROOT);
    }

    public static void hire(Entity entity, UUID owner, GOTHireDefinition definition) {
        CompoundTag data = data(entity);
        data.m_128362_("Owner", owner);
        data.m_128359_("Task", definition.task().name());
        data.m_128359_("Definition", definition.id().toString());
        // FOLLOW leaves the guard point alone, so the next call pins it to the block the unit
        // stands on at hiring time.
        setOrder(entity, GOTHiredOrder.FOLLOW);
        setGuardPoint(entity, entity.m_20183_());
        data.m_128405_("GuardRange", DEFAULT_GUARD_RANGE);
        data.m_128379_("Teleport", true);
    }

    public static void dismiss(Entity entity) {
        // Removing the one root clears owner, orders and guard settings together, which makes
        // `isHired` false. The patrol route is kept under a different key and is not touched here.
        entity.getPersistentData().m_128473_(ROOT);
    }

    public static boolean isHired(Entity entity) {
        return entity != null && owner(entity) != null;
    }

    public static boolean isOwner(Entity entity, UUID playerId) {
        return playerId != null && playerId.equals(owner(entity));
    }

    @Nullable
    public static UUID owner(Entity entity) {
        CompoundTag data = read(entity);
        return data.m_128403_("Owner") ? data.m_128342_("Owner") : null;
    }

    public static GOTHiredTask task(Entity entity) {
        String task = read(entity).m_128461_("Task");
        // A missing task reads as an empty string and gives WARRIOR. A stored name that matches no
        // constant makes `valueOf` throw.
        return task.isEmpty() ? GOTHiredTask.WARRIOR : GOTHiredTask.valueOf(task);
    }

    public static String definitionId(Entity entity) {
        return read(entity).m_128461_("Definition");
    }

    public static GOTHiredOrder order(Entity entity) {
        String order = read(entity).m_128461_("Order");
        // A missing order gives FOLLOW, the same order `hire` stores first.
        return order.isEmpty() ? GOTHiredOrder.FOLLOW : GOTHiredOrder.valueOf(order);
    }

    /** HOLD guards the spot where the unit stands now. */
    public static void setOrder(Entity entity, GOTHiredOrder order) {
        data(entity).m_128359_("Order", order.name());
        if (order == GOTHiredOrder.HOLD) {
            setGuardPoint(entity, entity.m_20183_());
        }
    }

    public static BlockPos guardPoint(Entity entity) {
        CompoundTag data = read(entity);
        // Only GuardX is tested. With no stored point, the unit's current block is returned, so
        // the guard point moves with it until one is set.
        if (!data.m_128441_("GuardX")) {
            return entity.m_20183_();
        }
        return new BlockPos(data.m_128451_("GuardX"), data.m_128451_("GuardY"), data.m_128451_("GuardZ"));
    }

    public static void setGuardPoint(Entity entity, BlockPos pos) {
        CompoundTag data = data(entity);
        data.m_128405_("GuardX", pos.m_123341_());
        data.m_128405_("GuardY", pos.m_123342_());
        data.m_128405_("GuardZ", pos.m_123343_());
    }

    public static int guardRange(Entity entity) {
        CompoundTag data = read(entity);
        return data.m_128441_("GuardRange") ? data.m_128451_("GuardRange") : DEFAULT_GUARD_RANGE;
    }

    public static void setGuardRange(Entity entity, int range) {
        // The range is clamped to 1..64. For example, 0 stores 1, 100 stores 64, and 20 stays 20.
        data(entity).m_128405_("GuardRange", Math.max(1, Math.min(MAX_GUARD_RANGE, range)));
    }

    public static boolean teleportAutomatically(Entity entity) {
        // `hire` stores true here, so a newly hired unit starts with this flag on until the owner
        // changes it.
        return read(entity).m_128471_("Teleport");
    }

    public static void setTeleportAutomatically(Entity entity, boolean teleport) {
        data(entity).m_128379_("Teleport", teleport);
    }
}
