package com.fenralia.app.nav2.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    /** Today as yyyyMMdd, the form of a program table's days. */
    public static String getDateFormatProgram() {
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
    }
}
