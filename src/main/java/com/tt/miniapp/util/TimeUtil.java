package com.tt.miniapp.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Time stamps of the runtime's log lines. */
public final class TimeUtil {
    private TimeUtil() {
    }

    /** The local date and time of millis, to the millisecond: "2024-01-31 13:05:09.042". */
    public static String formatTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(millis));
    }
}
