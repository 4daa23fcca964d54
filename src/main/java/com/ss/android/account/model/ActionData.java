package com.ss.android.account.model;

import com.ss.android.model.SpipeItem;

import java.io.Serializable;
import java.util.List;

/**
 * One item action (digg, bury, repin ...) sent by ItemActionThread, with the counts and outcome the
 * server gives back. A comment keeps the action done on it, so this is Serializable; the item and
 * the platforms stay out of the serialized form.
 */
public class ActionData implements Serializable {
    public final String mAction;
    public final long mGroupId;
    public final transient SpipeItem mItem;
    public final transient List<PlatformItem> mPlats;
    public final long mTimeMillis;
    public long mAdId;
    public int mError;
    public boolean mSuccess;
    public String mExistAction;
    public int mDiggCount;
    public int mBuryCount;
    public int mRepinCount;
    public int mCommentCount;
    public int mLikeCount;
    public boolean mRepostSuccess;
    public String mExpiredPlatform;
    public int mPostError;
    public int mMsgValue;

    public ActionData(String action, long groupId, SpipeItem item, List<PlatformItem> plats) {
        mAction = action;
        mGroupId = groupId;
        mItem = item;
        mPlats = plats;
        mTimeMillis = System.currentTimeMillis();
    }
}
