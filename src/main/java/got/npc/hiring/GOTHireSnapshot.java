/*
 * Builds the summary of one NPC that the hiring screens show, and carries it from server to
 * client. `of` gathers the values from `GOTHiredData`, the hire definition and the patrol route.
 * `write` puts the twelve fields into a buffer, and `read` rebuilds the record from one. `read`
 * must take the fields in exactly the order `write` puts them, so any added field needs a matching
 * change in both methods.
 */
package got.npc.hiring;

import got.npc.hiring.ai.GOTHiredPatrolData;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.Entity;

/** What the hiring screens show of one NPC: its price and whether the player may hire it, or, once hired, its orders. */
public record GOTHireSnapshot(int entityId, String name, boolean hired, GOTHiredTask task, int cost, String currency,
        float alignment, boolean canHire, GOTHiredOrder order, int guardRange, boolean teleport, int patrolPoints) {

    /**
     * For an NPC not yet hired, the task shown is the definition's own; once hired, it is the
     * stored task. `cost` is the definition's `initialCost`, and only the first cost entry's item
     * id is sent as the currency.
     */
    public static GOTHireSnapshot of(Entity npc, GOTHireDefinition definition, boolean canHire) {
        boolean hired = GOTHiredData.isHired(npc);
        return new GOTHireSnapshot(npc.m_19879_(), npc.m_5446_().getString(), hired,
                hired ? GOTHiredData.task(npc) : definition.task(), definition.initialCost(),
                definition.cost().get(0).itemId().toString(), definition.alignment(), canHire, GOTHiredData.order(npc),
                GOTHiredData.guardRange(npc), GOTHiredData.teleportAutomatically(npc), GOTHiredPatrolData.points(npc).size());
    }

    public void write(FriendlyByteBuf buf) {
        buf.m_130130_(entityId);
        // Both strings are written with a limit of 128, the same limit `read` passes when taking
        // them back.
        buf.m_130072_(name, 128);
        buf.writeBoolean(hired);
        buf.m_130068_(task);
        buf.m_130130_(cost);
        buf.m_130072_(currency, 128);
        buf.writeFloat(alignment);
        buf.writeBoolean(canHire);
        buf.m_130068_(order);
        buf.m_130130_(guardRange);
        buf.writeBoolean(teleport);
        buf.m_130130_(patrolPoints);
    }

    public static GOTHireSnapshot read(FriendlyByteBuf buf) {
        return new GOTHireSnapshot(buf.m_130242_(), buf.m_130136_(128), buf.readBoolean(), buf.m_130066_(GOTHiredTask.class),
                buf.m_130242_(), buf.m_130136_(128), buf.readFloat(), buf.readBoolean(), buf.m_130066_(GOTHiredOrder.class),
                buf.m_130242_(), buf.readBoolean(), buf.m_130242_());
    }
}
