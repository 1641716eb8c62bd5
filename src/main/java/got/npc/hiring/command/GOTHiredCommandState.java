package got.npc.hiring.command;

import got.npc.hiring.GOTHiredData;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

/** Whether a command horn has halted a hired unit (HALT sets it, READY and SUMMON clear it). */
public final class GOTHiredCommandState {
    public static final double RANGE = 64.0;
    private static final String HALTED = "GOTHiredHalted";

    private GOTHiredCommandState() {
    }

    public static boolean halted(Entity unit) {
        return unit.getPersistentData().m_128471_(HALTED);
    }

    /** Gives the horn's mode to every unit the owner has hired within RANGE; SUMMON also brings them to the owner. */
    public static int apply(ServerPlayer owner, GOTCommandHornMode mode) {
        int count = 0;
        for (Mob unit : owner.m_9236_().m_45976_(Mob.class, owner.m_20191_().m_82400_(RANGE))) {
            if (!GOTHiredData.isOwner(unit, owner.m_20148_())) {
                continue;
            }
            unit.getPersistentData().m_128379_(HALTED, mode == GOTCommandHornMode.HALT);
            if (mode == GOTCommandHornMode.SUMMON) {
                unit.m_6021_(owner.m_20185_(), owner.m_20186_(), owner.m_20189_());
            }
            unit.m_21573_().m_26573_();
            count++;
        }
        return count;
    }
}
