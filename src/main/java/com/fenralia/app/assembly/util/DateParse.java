package com.fenralia.app.assembly.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the server writes them, "yyyy-MM-dd HH:mm:ss" unless another format is given.
 */
public class DateParse {
    public static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /** The date written in the format (null for the default), or null when it cannot be read. */
    public static Date parseDate(String date, String format) {
        if (date == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(format == null ? DEFAULT_FORMAT : format, Locale.CHINA).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * The date read in inFormat (null for the default), moved by the days, hours, minutes and
     * seconds given, written in outFormat; "" when it cannot be read.
     */
    public static String getDate(int day, int hour, int minute, int second, String date, String inFormat, String outFormat) {
        Date parsed = parseDate(date, inFormat);
        if (parsed == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parsed);
        calendar.add(Calendar.DAY_OF_MONTH, day);
        calendar.add(Calendar.HOUR_OF_DAY, hour);
        calendar.add(Calendar.MINUTE, minute);
        calendar.add(Calendar.SECOND, second);
        return new SimpleDateFormat(outFormat, Locale.CHINA).format(calendar.getTime());
    }
}
