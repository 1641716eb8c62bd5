package got.calendar.season;

import got.calendar.GOTAegonCalendar;
import got.calendar.GOTCalendarApi;

/**
 * Seasonal climate helpers driven by the in-world calendar.
 */
public final class GOTClimateCalendarHooks {

    private GOTClimateCalendarHooks() {
    }

    /**
     * Signed temperature offset to apply for the current season.
     * Positive = warmer, negative = colder.
     */
    public static float seasonalTemperatureBias(GOTCalendarApi.Snapshot snapshot) {
        return seasonalTemperatureBias(snapshot.season());
    }

    /**
     * The switch has no default, so adding a season will not compile until it gets a bias here.
     */
    public static float seasonalTemperatureBias(GOTAegonCalendar.Season season) {
        return switch (season) {
            // The four biases sum to -0.05, so a full year averages slightly cold.
            case SPRING -> 0.05f;
            case SUMMER -> 0.15f;
            case AUTUMN -> -0.05f;
            case WINTER -> -0.2f;
        };
    }

    /**
     * Returns true if the snapshot's season is winter.
     */
    public static boolean isWinter(GOTCalendarApi.Snapshot snapshot) {
        return snapshot.season() == GOTAegonCalendar.Season.WINTER;
    }
}
