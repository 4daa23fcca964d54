package com.ss.android.pay;

/**
 * A payment that can't start; the string resource tells the user why.
 */
public class PayException extends Exception {
    private final int mResId;

    public PayException(int resId) {
        super("pay error " + resId);
        mResId = resId;
    }

    public int getErrResId() {
        return mResId;
    }
}
