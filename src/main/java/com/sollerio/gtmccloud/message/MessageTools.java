package com.sollerio.gtmccloud.message;

import android.content.Context;

import com.sollerio.gtmccloud.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MessageTools {

    /**
     * A server time ("yyyy-MM-dd HH:mm:ss") for display: "today HH:mm", "yesterday HH:mm", or
     * "yyyy-MM-dd HH:mm" for older days. A value that does not parse is shown as it is.
     */
    public static String formatDate(Context context, String createdAt) {
        // A null time shows as an empty string.
        if (createdAt == null) return "";
        Date date;
        try {
            // Locale.US keeps parsing and digits independent of the device language. The time is
            // read in the device's time zone.
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(createdAt);
        } catch (ParseException e) {
            return createdAt;
        }
        String time = new SimpleDateFormat("HH:mm", Locale.US).format(date);
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        Calendar today = Calendar.getInstance();
        if (sameDay(day, today)) return context.getString(R.string.message_today) + " " + time;
        // Stepping one day back crosses year ends correctly: on the first day of a year, yesterday
        // is the last day of the previous year.
        today.add(Calendar.DAY_OF_YEAR, -1);
        if (sameDay(day, today)) return context.getString(R.string.message_yesterday) + " " + time;
        // Older days and times later than today both get the full form, for example "yyyy-MM-dd
        // 09:07".
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(date);
    }

    /**
     * Two Calendars are the same day when both year and day of year match.
     */
    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
