/*
 * Stateless helpers: an overlap test for two half-open int ranges, a string key joining two longs
 * and an optional suffix, and a time-based sampling check against a fraction.
 */
package com.ss.android.article.base.utils;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Tools {
    public static ChangeQuickRedirect changeQuickRedirect;

    private Tools() {
    }

    public static boolean intersected(int[] iArr, int[] iArr2) {
        // Each array is a {start, end} pair that must have start < end; any null, wrong-length or
        // empty pair gives false. Ends are exclusive, so {0,5} and {4,8} overlap but {0,5} and
        // {5,8} do not.
        return iArr != null && iArr2 != null && iArr.length == 2 && iArr2.length == 2 && iArr[0] < iArr[1] && iArr2[0] < iArr2[1] && iArr[0] < iArr2[1] && iArr2[0] < iArr[1];
    }

    public static String buildImpressionKey(long j, long j2) {
        if (PatchProxy.isSupport(new Object[]{new Long(j), new Long(j2)}, null, changeQuickRedirect, true, 41995, new Class[]{Long.TYPE, Long.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Long(j), new Long(j2)}, null, changeQuickRedirect, true, 41995, new Class[]{Long.TYPE, Long.TYPE}, String.class);
        }
        return buildImpressionKey(j, j2, null);
    }

    public static String buildImpressionKey(long j, long j2, String str) {
        if (PatchProxy.isSupport(new Object[]{new Long(j), new Long(j2), str}, null, changeQuickRedirect, true, 41996, new Class[]{Long.TYPE, Long.TYPE, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Long(j), new Long(j2), str}, null, changeQuickRedirect, true, 41996, new Class[]{Long.TYPE, Long.TYPE, String.class}, String.class);
        }
        // Example: (12, 34, "ab") gives "12_34_ab". When StringUtils.isEmpty reports the suffix
        // empty, as for the two-argument overload's null, the result is just "12_34".
        StringBuilder sb = new StringBuilder();
        sb.append(j);
        sb.append("_");
        sb.append(j2);
        if (!StringUtils.isEmpty(str)) {
            sb.append("_");
            sb.append(str);
        }
        return sb.toString();
    }

    public static boolean isAbTestHit(float f) {
        // Compares the last three decimal digits of System.nanoTime() with 1000*f truncated to
        // int. For example, f=0.25 gives 250, so remainders 0 to 249 count as a hit.
        return PatchProxy.isSupport(new Object[]{new Float(f)}, null, changeQuickRedirect, true, 41997, new Class[]{Float.TYPE}, Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{new Float(f)}, null, changeQuickRedirect, true, 41997, new Class[]{Float.TYPE}, Boolean.TYPE)).booleanValue() : System.nanoTime() % 1000 < ((long) ((int) (1000.0f * f)));
    }
}
