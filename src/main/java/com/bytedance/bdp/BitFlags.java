/*
 * Holds one shared static int of flags that callers overwrite one bit at a time.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;

public class BitFlags {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static int flags = 112;

    public static final void setBit(int offset, int value) {
        // Clearing first lets a value of 0 switch the bit off; e.g. setBit(4, 0) turns 112 into
        // 96.
        flags = (~(1 << offset)) & flags;
        flags |= value << offset;
    }
}
