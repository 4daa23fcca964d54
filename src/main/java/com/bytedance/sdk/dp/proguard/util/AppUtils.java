/*
 * Reads app identity from the shared application context and caches it in static fields, and
 * formats counts, durations, truncated text and day comparisons for display. The package name is
 * fetched on its own, while the version name, version code and label are filled together by one
 * package lookup. That lookup runs again on a later getter call for as long as the field being
 * read is still empty. The getters are synchronized on the class, so the lazy fill runs under one
 * lock. The other helpers keep no state.
 */
package com.bytedance.sdk.dp.proguard.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.Window;

import com.bytedance.sdk.dp.proguard.config.AppContextHolder;

import java.text.DecimalFormat;
import java.util.TimeZone;

public class AppUtils {

    private static String appName;
    private static String versionName;
    private static String versionCode;
    private static String packageName;

    /**
     * Fills the cached fields from the package manager in one pass. Any failure is swallowed and
     * leaves them unset, so the next getter call tries again.
     */
    private static void loadPackageInfo() {
        if (AppContextHolder.getAppContext() == null) {
            return;
        }
        try {
            String packageName = getPackageName2();
            PackageManager packageManager = AppContextHolder.getAppContext().getPackageManager();
            PackageInfo pi = packageManager.getPackageInfo(packageName, 0);
            versionCode = String.valueOf(pi.versionCode);
            versionName = pi.versionName;
            appName = pi.applicationInfo.loadLabel(packageManager).toString();
        } catch (Throwable t) {
        }
    }

    /**
     * Caches the context's package name on first success. It returns null while no application
     * context is available.
     */
    public static synchronized String getPackageName2() {
        if (TextUtils.isEmpty(packageName) && AppContextHolder.getAppContext() != null) {
            try {
                packageName = AppContextHolder.getAppContext().getPackageName();
            } catch (Throwable t) {
            }
        }

        return packageName;
    }

    public static synchronized String getVersionName() {
        if (TextUtils.isEmpty(versionName)) {
            loadPackageInfo();
        }
        return versionName;
    }

    public static synchronized String getAppName() {
        if (TextUtils.isEmpty(appName)) {
            loadPackageInfo();
        }
        return appName;
    }

    /**
     * Counts below 10000 are printed as they are, and negatives are clamped to 0. Larger counts
     * are shown in units of ten thousand with one decimal. For example, 12345 becomes 1.2345 and
     * prints as "1.2万" for type 1 or "1.2w" for type 2. Any other type yields "0".
     */
    public static String formatCount(int count, int districtType) {
        if (count < 0) {
            count = 0;
        }

        if (count < 10000) {
            return String.valueOf(count);
        }

        float showCount = (float) (count / 10000.0);
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        if (districtType == 1) {
            return decimalFormat.format(showCount) + "万";
        } else if (districtType == 2){
            return decimalFormat.format(showCount) + "w";
        }

        return "0";
    }

    public static void copyToClipboard(Context context, String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }

        try {
            // Above API 11 the content clipboard API is used. Older levels fall back to the
            // text-only clipboard service.
            if (Build.VERSION.SDK_INT > 11) {
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("Lable", text));
            } else {
                android.text.ClipboardManager cmb = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(text);
            }
        } catch (Throwable t) {
        }
    }

    public static long[] toMinutesAndSeconds(long seconds) {
        long minutes = seconds / 60;
        long leftSeconds = seconds % 60;
        return new long[] {minutes, leftSeconds};
    }

    /**
     * Pads each part to two digits. For example, 125 seconds splits into 2 and 5 and gives
     * "02:05". Minutes are not capped, so 6000 seconds gives "100:00".
     */
    public static String formatDuration(long seconds) {
        long timestamps[] = toMinutesAndSeconds(seconds);
        StringBuilder sb = new StringBuilder();

        if (timestamps[0] > 9) {
            sb.append(timestamps[0]).append(":");
        } else
        {
            sb.append(0).append(timestamps[0]).append(":");
        }

        if (timestamps[1] > 9) {
            sb.append(timestamps[1]);
        } else {
            sb.append(0).append(timestamps[1]);
        }

        return sb.toString();
    }

    /**
     * Measures width by counting a character in the CJK range U+4E00–U+9FA5 as 2 and any other
     * character as 1. It returns the index of the first character that pushes the total past
     * maxLength. For example, "ab中文" with maxLength 4 reaches 2, then 4, then 6 at index 3, so it
     * returns 3. It returns 0 when the whole string fits.
     */
    public static int findCutIndex(String str, int maxLength) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        int currentLength = 0;
        for (int i = 0; i < str.length(); i++) {
            //遍历单个字符
            String temp = str.substring(i, i + 1);
            if (temp.matches("[\u4E00-\u9FA5]")) {//判断是否是中文
                currentLength += 2;//中文字符串加2
                if (currentLength > maxLength) {
                    return i;
                }
            } else {
                currentLength++;//非中文字符加1
                if (currentLength > maxLength) {
                    return i;
                }
            }
        }
        return 0;
    }

    public static String ellipsize(String str, int maxLength) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }

        int index = findCutIndex(str, maxLength);
        // A cut index of 0 means nothing needs cutting, so the string is returned whole without an
        // ellipsis.
        if (index > 0) {
            return str.substring(0, index) + "...";
        }

        return str;
    }

    /**
     * 判断当前Window是否有指定的feature
     */
    public static boolean hasWindowFeature(Window window, int feature) {
        return window != null && window.hasFeature(feature);
    }

    /**
     * 判断当前Window是否有某个Flag
     */
    public static boolean hasWindowFlag(Window window, int flag) {
        // Every bit of flag must be set, not just one of them.
        return window != null && window.getAttributes() != null && (flag == (window.getAttributes().flags & flag));
    }

    /**
     * Times a full day or more apart cannot share a calendar day, so they are rejected before the
     * time-zone lookup.
     */
    public static boolean isSameDay(long time1, long time2) {
        long timeDiff = time2 - time1;
        if (timeDiff >= 86400000L || timeDiff <= -86400000L) {
            return false;
        }

        long dayIndex1 = getLocalDayIndex(time1);
        long dayIndex2 = getLocalDayIndex(time2);
        return dayIndex1 == dayIndex2;
    }

    /**
     * Shifts the UTC millis by the default zone's offset at that instant, including DST, before
     * dividing by one day. For example, with a +8h offset, 16:00 UTC counts as midnight of the
     * next local day.
     */
    public static long getLocalDayIndex(long time) {
        TimeZone tz = TimeZone.getDefault();
        long timePlusOffset = time + tz.getOffset(time);
        return timePlusOffset / 86400000L;
    }
}
