/*
 * Holds the calendar's units: 24000-tick days and four 90-day seasons per 360-day year, with years
 * counted from 298.
 */
package got.calendar;

/**
 * The calendar of Westeros, counted in years After Aegon's Conquest.
 */
public final class GOTAegonCalendar {
    public static final int DAY_LENGTH = 24000;
    public static final int DAYS_PER_SEASON = 90;
    public static final int DAYS_PER_YEAR = DAYS_PER_SEASON * 4;
    public static final int FIRST_YEAR = 298;

    private GOTAegonCalendar() {
    }

    public enum Season {
        SPRING,
        SUMMER,
        AUTUMN,
        WINTER;

        /**
         * Valid for days 0 to 359: day 135 gives 135 / 90 = 1, which is SUMMER, while day 360
         * would index past the four values.
         */
        public static Season ofDay(int dayOfYear) {
            return values()[dayOfYear / DAYS_PER_SEASON];
        }
    }
}
