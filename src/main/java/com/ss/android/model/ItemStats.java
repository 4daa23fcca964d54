/*
 * Holds the counters and the current user's flags for one item, keyed by a fixed item id and
 * refreshed in place from a JSON stats object.
 */
package com.ss.android.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class ItemStats {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int mBuryCount;
    public int mCommentCount;
    public int mDiggCount;
    public final long mItemId;
    public SpipeItem mItem;
    public int mLikeCount;
    public int mRepinCount;
    public boolean mUserBury;
    public boolean mUserDigg;
    public boolean mUserLike;

    /**
     * Only the id is fixed; counts stay 0 until extractStats runs, and mItem is not set in this
     * class.
     */
    public ItemStats(long itemId) {
        this.mItemId = itemId;
    }

    public void extractStats(JSONObject data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 48928, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 48928, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        // data must be non-null; each missing key resets its field to 0 rather than keeping the
        // old value, so a partial object wipes the counts it omits.
        this.mCommentCount = data.optInt("comment_count");
        this.mDiggCount = data.optInt("digg_count");
        this.mBuryCount = data.optInt("bury_count");
        this.mRepinCount = data.optInt("repin_count");
        this.mLikeCount = data.optInt("like_count");
        // User flags arrive as integers; any positive value means set, so 0, negative or missing
        // all read as false.
        this.mUserDigg = data.optInt("user_digg") > 0;
        this.mUserBury = data.optInt("user_bury") > 0;
        this.mUserLike = data.optInt("user_like") > 0;
    }
}
