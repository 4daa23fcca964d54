/*
 * Names four directory kinds, each with a fixed string key that getValue returns, for example
 * "dirTemp" for DIR_TEMP.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;

public enum DirectoryType {
    DIR_TEMP("dirTemp"),
    DIR_USER("dirUser"),

    /**
     * 小程序代码包根目录
     */
    DIR_CODE_ROOT("dirCodeRoot"),
    DIR_SDCARD_ROOT("dirSdCardRoot");

    public static ChangeQuickRedirect changeQuickRedirect;
    private final String value;

    DirectoryType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }
}
