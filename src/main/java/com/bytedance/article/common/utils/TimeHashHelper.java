/*
 * Produces a 15-character string from the current Unix time in seconds. The first five of its
 * eight hex digits are interleaved with the first five characters of their md5 hex digest, then
 * the last three digits and "q1" are appended.
 */
package com.bytedance.article.common.utils;

import com.bytedance.common.utility.DigestUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class TimeHashHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    
    public static String getTimeHash() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 1598, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 1598, new Class[0], String.class);
        }
        String hexSeconds = Long.toHexString(System.currentTimeMillis() / 1000L);
        // Eight lowercase hex digits cover seconds from 0x10000000 through 0xffffffff. Outside
        // that range the fixed string is returned instead.
        if (hexSeconds.length() != 8) {
            return "7e0ac8874bb0985";
        }
        String md5 = DigestUtils.md5Hex(hexSeconds);
        StringBuilder builder = new StringBuilder();
        // Interleave the first five hex digits of the time with the first five digits of its md5
        for (int i = 0; i < 5; i++) {
            builder.append(hexSeconds.charAt(i));
            builder.append(md5.charAt(i));
        }
        return builder.append(hexSeconds.substring(5)).append("q1").toString();
    }
}
