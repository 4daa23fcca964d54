/*
 * Plain data holder for a header: the EntryItem shown plus subscribe flags, share URL, media id
 * and author info.
 */
package com.ss.android.article.base.feature.subscribe.model;

public class EntryHeader {
    public EntryItem mItem;
    public boolean mIsSubscribable;
    public boolean mIsShowSubscribe;
    public String mShareUrl;
    public long mMediaId;
    public String mPgcAuthInfo;
    public int mPgcVipLevel;
}
