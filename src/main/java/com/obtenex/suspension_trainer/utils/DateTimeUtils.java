package com.obtenex.suspension_trainer.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Reading the backend's UTC times and comparing dates with the present.
 */
public class DateTimeUtils {

    /**
     * Reads a UTC time written in the given pattern, for example the UTC_date_format string
     * resource; null when the text is missing or does not match the pattern.
     */
    public static Date parseDate(String format, String date) {
        if (format == null || date == null) return null;
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return dateFormat.parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * True once the given moment has passed.
     */
    public static boolean isExpired(Date date) {
        return date.getTime() < System.currentTimeMillis();
    }
}
