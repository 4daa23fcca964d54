/*
 * Holds a status outcome: either only an enabled flag, or a code and message that always mean
 * disabled.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;

public class StatusResult {
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean enabled;
    private int code;
    private String message;

    public StatusResult(boolean z) {
        this.enabled = z;
    }

    /**
     * The boolean constructor leaves code at 0 and message null, so callers should read them only
     * for results built here.
     */
    public StatusResult(int i, String str) {
        this.code = i;
        this.message = str;
        this.enabled = false;
    }

    public int getCode() {
        return this.code;
    }

    public String getMessage() {
        return this.message;
    }

    public boolean isEnabled() {
        return this.enabled;
    }
}
