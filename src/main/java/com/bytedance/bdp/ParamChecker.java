/*
 * Offers two empty marker interfaces and a flag check that returns its input.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;

public class ParamChecker {
    public static ChangeQuickRedirect changeQuickRedirect;

    public interface Callback2 {
    }

    public interface Listener {
    }

    /**
     * name and extra are ignored.
     */
    public boolean resolveFlag(boolean flag, String name, String extra) {
        return flag;
    }
}
