package com.cs.csgamesdk.util.v2;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Minors' daily play limit: 3 hours on a holiday (Saturday or Sunday, Beijing time), 1.5 hours
 * on other days.
 */
public class HolidayUtil {

    private static final int WORKDAY_LIMIT = 90 * 60;
    private static final int HOLIDAY_LIMIT = 3 * 60 * 60;

    public static boolean isHoliday() {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        calendar.setTimeInMillis(System.currentTimeMillis());
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        return day == Calendar.SATURDAY || day == Calendar.SUNDAY;
    }

    public static int getLimitSeconds() {
        return isHoliday() ? HOLIDAY_LIMIT : WORKDAY_LIMIT;
    }
}
