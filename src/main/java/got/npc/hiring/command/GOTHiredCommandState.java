package got.npc.hiring.command;

import net.minecraft.world.entity.Entity;

/** Whether a command horn has halted a hired unit (HALT sets it, READY and SUMMON clear it). */
public final class GOTHiredCommandState {
    private static final String HALTED = "GOTHiredHalted";

    private GOTHiredCommandState() {
    }

    public static boolean halted(Entity unit) {
        return unit.getPersistentData().m_128471_(HALTED);
    }

    public static void setHalted(Entity unit, boolean halted) {
        unit.getPersistentData().m_128379_(HALTED, halted);
    }
}
