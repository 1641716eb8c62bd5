package got.calendar.npc;

/**
 * Daily routines NPCs follow.
 */
public enum GOTNpcSchedule {
    /**
     * Reordering these constants changes their ordinal() values.
     */
    SLEEP,
    WAKE,
    WORK,
    LEISURE,
    EVENING,
    NIGHT_WATCH
}
