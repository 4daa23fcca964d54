/*
 * Maps the three CSS box-sizing keywords to enum constants. fromCssValue scans the constants in
 * declaration order and compares each keyword case-insensitively, so "Border-Box" matches
 * BORDER_BOX.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public enum BoxSizing {
    PADDING_BOX("padding-box"),
    BORDER_BOX("border-box"),
    CONTENT_BOX("content-box");

    public static ChangeQuickRedirect changeQuickRedirect;
    private String cssValue;

    private BoxSizing(String cssValue) {
        this.cssValue = cssValue;
    }

    public static BoxSizing fromCssValue(String value, BoxSizing defaultValue) {
        if (PatchProxy.isSupport(new Object[]{value, defaultValue}, null, changeQuickRedirect, true, 6947, new Class[]{String.class, BoxSizing.class}, BoxSizing.class)) {
            return (BoxSizing) PatchProxy.accessDispatch(new Object[]{value, defaultValue}, null, changeQuickRedirect, true, 6947, new Class[]{String.class, BoxSizing.class}, BoxSizing.class);
        }
        BoxSizing[] all = values();
        int count = all.length;
        for (int index = 0; index < count; ++index) {
            BoxSizing candidate = all[index];
            if (candidate.cssValue.equalsIgnoreCase(value)) {
                return candidate;
            }
        }
        // When nothing matches, the caller's default is returned unchanged, and it may itself be
        // null. A null value also ends here, since equalsIgnoreCase(null) is false.
        return defaultValue;
    }
}
