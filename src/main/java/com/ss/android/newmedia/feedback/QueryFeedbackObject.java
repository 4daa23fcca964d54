package com.ss.android.newmedia.feedback;

import java.util.List;

/**
 * A request for the feedback conversation (ids between min and max, count at most) and, after
 * FeedbackThread ran it, its answer: the stored items and the service's tip.
 */
public class QueryFeedbackObject {

    public String mAppKey;
    public long mMaxId;
    public long mMinId;
    public int mCount;
    public int mOffset;
    /** Which fetch FeedbackThread makes: 1 all, 2 newer, 3 newer with the tip, 4 newer and older, 5 local only. */
    public int mType;
    public boolean hasMore;
    public List<FeedbackItem> data;
    public FeedbackItem tip_item;

    public QueryFeedbackObject(String appKey, long maxId, long minId, int count) {
        this(appKey, maxId, minId, count, 0, 0);
    }

    public QueryFeedbackObject(String appKey, long maxId, long minId, int count, int offset, int type) {
        mAppKey = appKey;
        mMaxId = maxId;
        mMinId = minId;
        mCount = count;
        mOffset = offset;
        mType = type;
    }
}
