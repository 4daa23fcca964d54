/*
 * Outcome codes for the steps of adding a shortcut, each tied to a fixed text label that getLabel
 * returns.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 记录添加快捷方式各步骤过程所包含的状态码<br>
 */
public enum ShortcutStatus {

    /**
     * The first three labels are underscore codes and the rest are plain phrases, so code that
     * compares labels must use the exact text.
     */
    PERMISSION_DENY("permission_denied"),
    ROM_PERMISSION_DENY("rom_permission_denied"),
    DEVICE_UNSUPPORTED("device_unsupported"),
    FEATURE_UNSUPPORTED("feature is not supported in app"),
    SAME_SHORTCUT("shortcut is exist and shortcut info same"),
    NEED_UPDATE("shortcut is exist but need update"),
    INSTALL_SUCCESS("add shortcut success"),
    INSTALL_FAIL("add shortcut fail"),
    NATIVE_EXCEPTION("native exception"),
    TIME_OUT("time out"),
    USER_CANCEL("user cancel"),
    PROCESS_FINISH("process finish");

    public static ChangeQuickRedirect changeQuickRedirect;

    ShortcutStatus(String val) {
        this.label = val;
    }

    private final String label;

    public final String getLabel() {
        return label;
    }
}
