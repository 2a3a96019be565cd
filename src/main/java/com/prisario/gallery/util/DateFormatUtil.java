package com.prisario.gallery.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates shown on the gallery's screens.
 */
public class DateFormatUtil {

    /**
     * Day and minute of a time in ms, in the device's time zone, e.g. "2024-05-01 14:30".
     */
    public static String formatDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
    }
}
