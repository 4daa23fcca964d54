package com.ss.android.account.model;

import com.ss.android.account.R;

/**
 * A sign-in platform (mobile number, QQ, WeChat) and the user's binding to it: whether it is
 * bound (mLogin), the name and avatar there, when the binding expires, and the user's choices
 * of sharing to it.
 */
public class PlatformItem {
    public static final PlatformItem MOBILE = new PlatformItem("mobile", R.string.account_platform_mobile);
    public static final PlatformItem QZONE = new PlatformItem("qzone_sns", R.string.account_platform_qzone);
    public static final PlatformItem WEIXIN = new PlatformItem("weixin", R.string.account_platform_weixin);

    private static final PlatformItem[] ALL = {MOBILE, QZONE, WEIXIN};

    public final String mName;
    /** String resource of the platform's display name. */
    public final int mVerbose;
    public boolean mLogin;
    public boolean mSelected;
    public boolean mPublishSelected;
    public boolean mRecommendShowed;
    public String mNickname;
    public String mAvatar;
    public String mPlatformUid;
    public long mExpire;
    public long mExpireIn;
    public long mNotTipExpiredTime = -1;

    public PlatformItem(String name, int verbose) {
        mName = name;
        mVerbose = verbose;
    }

    /** The known platform of that name, or null. */
    public static PlatformItem getByName(String name) {
        for (PlatformItem item : ALL) {
            if (item.mName.equals(name)) {
                return item;
            }
        }
        return null;
    }
}
