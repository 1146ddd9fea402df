package com.calvaza.location.epathmap.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    /**
     * The day of a date, such as "2024-05-01", in the device's time zone.
     */
    public static String getSimpleDate2(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /**
     * The date that many days away from date; negative days go back.
     */
    public static Date dateDiff(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }
}
