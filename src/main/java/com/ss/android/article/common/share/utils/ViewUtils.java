/*
 * Formats counts for display, switching to a tens-of-thousands form with one decimal at 10000 and
 * above.
 */
package com.ss.android.article.common.share.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ViewUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String getDisplayCount(int count) {
        if (PatchProxy.isSupport(new Object[]{new Integer(count)}, null, changeQuickRedirect, true, 43112, new Class[]{Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(count)}, null, changeQuickRedirect, true, 43112, new Class[]{Integer.TYPE}, String.class);
        } else if (count >= 10000) {
            // Divides by 10000 and rounds to one decimal with the default locale. For example,
            // 123456 gives "12.3", and 99999 rounds up to "10.0".
            String formatCount = String.format("%.1f", new Object[]{Double.valueOf(((double) count) * 1.0d / 10000.0d)});
            // A trailing '0' means the decimal is zero, so the last two characters (separator and
            // digit) are dropped before the character 19975 is appended. For example, 20000
            // becomes "2" plus that character, while 25000 keeps "2.5". Counts below 10000,
            // negative ones included, are returned as plain digits.
            return '0' == formatCount.charAt(formatCount.length() + -1) ? formatCount.substring(0, formatCount.length() + -2) + (char) 19975 : formatCount + (char) 19975;
        } else {
            return String.valueOf(count);
        }
    }
}
