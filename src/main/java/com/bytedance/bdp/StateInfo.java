package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * getData always returns null and getCode always 0; the public fields are not used by either.
 */
public class StateInfo implements PairResult {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int code;
    public int count;
    public boolean flag;
    public String message;
    public boolean success;

    @Override
    public Object getData() {
        return null;
    }

    @Override
    public int getCode() {
        return 0;
    }
}
