package got.calendar;

import got.calendar.npc.GOTNpcSchedule;

import net.minecraft.world.level.Level;

/**
 * Reads the date, the season and the hour's NPC routine off the world's time.
 */
public final class GOTCalendarApi {

    private GOTCalendarApi() {
    }

    public record Snapshot(int year, int dayOfYear, GOTAegonCalendar.Season season, GOTNpcSchedule schedule) {
    }

    public static Snapshot snapshot(Level level) {
        return snapshot(level.m_46468_());
    }

    public static Snapshot snapshot(long dayTime) {
        long day = dayTime / GOTAegonCalendar.DAY_LENGTH;
        int dayOfYear = (int) (day % GOTAegonCalendar.DAYS_PER_YEAR);
        int hour = (int) ((dayTime % GOTAegonCalendar.DAY_LENGTH / 1000 + 6) % 24);
        GOTNpcSchedule[] routine = GOTNpcSchedule.values();
        // the routines in the order the day runs, from midnight: 0-6, 6-8, 8-14, 14-18, 18-22, 22-24
        int part = hour < 6 ? 0 : hour < 8 ? 1 : hour < 14 ? 2 : hour < 18 ? 3 : hour < 22 ? 4 : 5;
        return new Snapshot(GOTAegonCalendar.FIRST_YEAR + (int) (day / GOTAegonCalendar.DAYS_PER_YEAR), dayOfYear + 1,
                GOTAegonCalendar.Season.ofDay(dayOfYear), routine[part]);
    }
}
