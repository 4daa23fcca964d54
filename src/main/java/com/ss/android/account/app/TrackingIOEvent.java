package com.ss.android.account.app;

/**
 * Bus event of a finished sign-in, for install attribution: the account and whether it is new
 * (type 0) or returning (type 3).
 */
public class TrackingIOEvent {
    public static final int TYPE_REGISTER = 0;
    public static final int TYPE_LOGIN = 3;

    private String mAccountId;
    private int mType;

    public String getAccountId() {
        return mAccountId;
    }

    public void setAccountId(String accountId) {
        mAccountId = accountId;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }
}
