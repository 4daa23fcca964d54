package com.bytedance.crash.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Date format of the crash SDK's records.
 */
public final class DateUtils {
    private DateUtils() {
    }

    public static DateFormat getDateInstance() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
    }
}
