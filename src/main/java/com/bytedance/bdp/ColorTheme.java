/*
 * Singleton that holds two fixed color strings in hex form; callers reach it only through
 * getInstance.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;

public class ColorTheme {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String redColor = "#F85959";
    private String blackColor = "#FF000000";

    private ColorTheme() {

    }

    public static ColorTheme getInstance() {
        return Holder.instance;
    }

    public String getBlackColor() {
        return blackColor;
    }

    public String getRedColor() {
        return redColor;
    }

    /**
     * Holder is initialized on its first access, so the instance is created on the first
     * getInstance call, and class initialization yields a single instance across threads.
     */
    static class Holder {
        static ColorTheme instance = new ColorTheme();
    }
}
