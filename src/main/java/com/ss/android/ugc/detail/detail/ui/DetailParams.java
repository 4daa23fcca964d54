/*
 * Carries the mutable state of one detail screen: the media shown and its detail type, pause and
 * resume timing, comment options, a snapshot of the feed items it was opened from, and paging
 * values read from a URI. Callers fill it through setters or extractParams and read it back
 * through getters. The few query methods combine fields, such as matching mMediaId against the
 * stored feed items. Several numeric fields start at -1, the value INVALID_TIME holds, and clear()
 * resets only the media, id and type.
 */
package com.ss.android.ugc.detail.detail.ui;

import android.net.Uri;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.utils.URLUtil;
import com.ss.android.ugc.detail.detail.model.Media;
import com.ss.android.ugc.detail.detail.model.UrlInfo;
import com.ss.android.ugc.detail.feed.model.FeedItem;

import java.util.ArrayList;
import java.util.List;

public class DetailParams {
    /**
     * Three int codes, 0 to 2; setShowComment stores whatever int it receives without checking it
     * against them.
     */
    public static final int ENTER_SHOW_COMMENT_LIST = 1;
    public static final int ENTER_SHOW_NOTHING = 0;
    public static final int ENTER_SHOW_WRITE_COMMENT_DIALOG = 2;
    /**
     * The time, id and cursor fields below start at this same -1, written as a literal, and
     * invalidOnResumeTime writes it back.
     */
    private static final long INVALID_TIME = -1;
    /**
     * Methods that consult PatchProxy with this field return or perform the dispatched call
     * instead of running their own body when a redirection is present.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * cursor and topCursor start at -1 and are overwritten by extractParams whenever it receives a
     * non-null uri.
     */
    private long cursor = -1;
    private long forumId;
    /**
     * Both first-send flags start true and change only through their setters; neither clear() nor
     * any other method here resets them.
     */
    private boolean mFirstSendStayPage = true;
    private boolean mFirstSendVideoOver = true;
    /**
     * Starts as the string unknown until setSource stores another value.
     */
    private String mSource = "unknown";
    /**
     * No method here adds to the paused total; it changes only through setTotalVideoPausedTime.
     */
    private long mTotalVideoPausedTime;
    private long mVideoLastPauseTime;
    /**
     * Public, so it can be changed without the setter. It starts at 3, clear() restores 3, and
     * isFeedCard() tests it for 5.
     */
    public long mDetailType = 3;
    /**
     * Stays -1 until setMediaId is called; with -1, the raw-item checks succeed only for a Media
     * whose id or group id is also -1.
     */
    private long mMediaId = -1;
    private Media mMedia;
    private UrlInfo mUrlInfo;
    private String mSubTabName;
    private boolean mIsOnHotsoonTab = false;
    /**
     * mResumed and mPrepared are plain flags set from outside through setResumed and setPrepared;
     * nothing in this class sets them itself.
     */
    private boolean mResumed = false;
    private boolean mPrepared;
    private String mCategoryName;
    private int mCommentPublishNum = 0;
    private boolean mIsFeedCard;
    private boolean mMultiShortVideoPage = false;
    private boolean mResumeToTop = false;
    /**
     * This one list instance lives as long as the object. setRawItems copies into it rather than
     * replacing it, so getRawItems hands out the same live list each time.
     */
    private List<FeedItem> mRawItems = new ArrayList<>();
    private int mCurIndex;
    private boolean mIsFeedSlideable = false;
    private int mClickPosition;
    private String openUrl;
    private int mShowComment;
    /**
     * Holds -1 until setOnResumeTime stores a time, and again after invalidOnResumeTime.
     */
    private long mOnResumeTime = -1;
    private long topCursor = -1;
    private int sortType;
    private int seq;
    private int mMessageId = -1;
    /**
     * Both video timing values start at -1 and change only through their setters.
     */
    private long mVideoStartTime = -1;
    private long mVideoPrepareTime = -1;
    private boolean mFromDraw = false;
    /**
     * Starts as this fixed string until setCommentSourcePlace replaces it.
     */
    private String mCommentSourcePlace = "detail_bottom_bar";

    public void setIsFeedSlideable(boolean feedSlideable) {
        this.mIsFeedSlideable = feedSlideable;
    }

    public boolean isFeedSlideable() {
        return this.mIsFeedSlideable;
    }

    public void setClickpost(int clickPosition) {
        this.mClickPosition = clickPosition;
    }

    public int getClickPosition() {
        return this.mClickPosition;
    }

    public String getOpenUrl() {
        return this.openUrl;
    }

    public void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }

    public void setResumeToTop(boolean resumeToTop) {
        this.mResumeToTop = resumeToTop;
    }

    public boolean isResumeToTop() {
        return this.mResumeToTop;
    }

    public int getShowComment() {
        return this.mShowComment;
    }

    public void setShowComment(int showComment) {
        this.mShowComment = showComment;
    }

    public long getVideoStartTime() {
        return this.mVideoStartTime;
    }

    public void setVideoStartTime(long videoStartTime) {
        this.mVideoStartTime = videoStartTime;
    }

    public long getVideoPrepareTime() {
        return this.mVideoPrepareTime;
    }

    public void setVideoPrepareTime(long videoPrepareTime) {
        this.mVideoPrepareTime = videoPrepareTime;
    }

    public long getTotalVideoPausedTime() {
        return this.mTotalVideoPausedTime;
    }

    public void setTotalVideoPausedTime(long totalVideoPausedTime) {
        this.mTotalVideoPausedTime = totalVideoPausedTime;
    }

    public long getVideoLastPauseTime() {
        return this.mVideoLastPauseTime;
    }

    public void setVideoLastPauseTime(long videoLastPauseTime) {
        this.mVideoLastPauseTime = videoLastPauseTime;
    }

    public boolean isFromDraw() {
        return this.mFromDraw;
    }

    public void setFromDraw(boolean fromDraw) {
        this.mFromDraw = fromDraw;
    }

    public boolean isFirstSendVideoOver() {
        return this.mFirstSendVideoOver;
    }

    public void setFirstSendVideoOver(boolean firstSendVideoOver) {
        this.mFirstSendVideoOver = firstSendVideoOver;
    }

    public boolean isFirstSendStayPage() {
        return this.mFirstSendStayPage;
    }

    public void setFirstSendStayPage(boolean firstSendStayPage) {
        this.mFirstSendStayPage = firstSendStayPage;
    }

    public long getOnResumeTime() {
        return this.mOnResumeTime;
    }

    public void setOnResumeTime(long onResumeTime) {
        this.mOnResumeTime = onResumeTime;
    }

    public void invalidOnResumeTime() {
        this.mOnResumeTime = -1;
    }

    public int getCommentPublishNum() {
        return this.mCommentPublishNum;
    }

    /**
     * Adds one with no upper bound; setCommentPublishNum can set the count back, for example to 0.
     */
    public void increasePublishCommentCount() {
        this.mCommentPublishNum++;
    }

    public void setCommentPublishNum(int commentPublishNum) {
        this.mCommentPublishNum = commentPublishNum;
    }

    public boolean isPrepared() {
        return this.mPrepared;
    }

    public String getCommentSourcePlace() {
        return this.mCommentSourcePlace;
    }

    public void setCommentSourcePlace(String commentSourcePlace) {
        this.mCommentSourcePlace = commentSourcePlace;
    }

    public void setPrepared(boolean prepared) {
        this.mPrepared = prepared;
    }

    public boolean isResumed() {
        return this.mResumed;
    }

    public void setResumed(boolean resumed) {
        this.mResumed = resumed;
    }

    public String getSource() {
        return this.mSource;
    }

    public void setSource(String source) {
        this.mSource = source;
    }

    public int getCurIndex() {
        return this.mCurIndex;
    }

    public void setCurIndex(int curIndex) {
        this.mCurIndex = curIndex;
    }

    public UrlInfo getUrlInfo() {
        return this.mUrlInfo;
    }

    public void setUrlInfo(UrlInfo urlInfo) {
        this.mUrlInfo = urlInfo;
    }

    public long getDetailType() {
        return this.mDetailType;
    }

    public void setDetailType(long detailType) {
        this.mDetailType = detailType;
    }

    public long getMediaId() {
        return this.mMediaId;
    }

    public void setMediaId(long mediaId) {
        this.mMediaId = mediaId;
    }

    public Media getMedia() {
        return this.mMedia;
    }

    public void setMedia(Media media) {
        this.mMedia = media;
    }

    public boolean isOnHotsoonTab() {
        return this.mIsOnHotsoonTab;
    }

    public void setIsOnHotsoonTab(boolean onHotsoonTab) {
        this.mIsOnHotsoonTab = onHotsoonTab;
    }

    /**
     * The result depends on the detail type alone, not on the value given to setIsFeedCard. It is
     * true only when getDetailType() returns 5, so after clear() sets type 3 it returns false.
     */
    public boolean isFeedCard() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54224, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54224, new Class[0], Boolean.TYPE)).booleanValue();
        }
        boolean feedCard = false;
        if (getDetailType() == 5) {
            feedCard = true;
        }
        return feedCard;
    }

    public void setIsFeedCard(boolean feedCard) {
        this.mIsFeedCard = feedCard;
    }

    public String getSubTabName() {
        return this.mSubTabName;
    }

    public void setSubTabName(String subTabName) {
        this.mSubTabName = subTabName;
    }

    public void setMultiShortVideoPage(boolean multiShortVideoPage) {
        this.mMultiShortVideoPage = multiShortVideoPage;
    }

    public boolean isMultiShortVideoPage() {
        return this.mMultiShortVideoPage;
    }

    public boolean isMediaDeleted() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54225, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54225, new Class[0], Boolean.TYPE)).booleanValue();
        } else if (this.mMedia == null) {
            // With no Media set, the media counts as not deleted; otherwise Media.isDeleted()
            // decides.
            return false;
        } else {
            return this.mMedia.isDeleted();
        }
    }

    public boolean isAllowComment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54226, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54226, new Class[0], Boolean.TYPE)).booleanValue();
        } else if (this.mMedia == null) {
            // Without a Media, commenting is reported as not allowed.
            return false;
        } else {
            return this.mMedia.isAllowComment();
        }
    }

    /**
     * Resets only the media, id and type, to null, -1 and 3. Raw items, timing, flags, cursors and
     * the comment count keep their values.
     */
    public void clear() {
        this.mMedia = null;
        this.mDetailType = 3;
        this.mMediaId = -1;
    }

    public void setCategoryName(String categoryName) {
        this.mCategoryName = categoryName;
    }

    public String getCategoryName() {
        return this.mCategoryName;
    }

    public List<FeedItem> getRawItems() {
        return this.mRawItems;
    }

    public void setRawItems(List<FeedItem> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 54227, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 54227, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // Clearing comes first, so a null list empties the stored items before ArrayList.addAll
        // throws NullPointerException. Later changes to the caller's list do not reach the stored
        // copy.
        this.mRawItems.clear();
        this.mRawItems.addAll(list);
    }

    /**
     * A linear scan that returns true as soon as one stored item's object is a Media whose getId()
     * equals mMediaId. An empty list, or items holding other object types, give false.
     */
    public boolean isCurrentRawItem() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54228, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54228, new Class[0], Boolean.TYPE)).booleanValue();
        }
        for (FeedItem feedItem : this.mRawItems) {
            if (feedItem.getObject() != null && (feedItem.getObject() instanceof Media) && ((Media) feedItem.getObject()).getId() == this.mMediaId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks only the final stored item, and matches mMediaId against its getGroupID() rather than
     * getId(). For items [a, b, c] only c is looked at, so a match on a or b returns false.
     */
    public boolean isCurrentLastRaw() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54229, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54229, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Guards get(size() - 1), which on an empty list would ask for index -1 and throw.
        if (!this.mRawItems.isEmpty()) {
            FeedItem feedItem = this.mRawItems.get(this.mRawItems.size() - 1);
            if (feedItem.getObject() != null && (feedItem.getObject() instanceof Media) && ((Media) feedItem.getObject()).getGroupID() == this.mMediaId) {
                return true;
            }
        }
        return false;
    }

    public long getForumId() {
        return this.forumId;
    }

    public void setForumId(long forumId) {
        this.forumId = forumId;
    }

    public int getSortType() {
        return this.sortType;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public int getSeq() {
        return this.seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public long getCursor() {
        return this.cursor;
    }

    public void setCursor(long cursor) {
        this.cursor = cursor;
    }

    public long getTopCursor() {
        return this.topCursor;
    }

    public void setTopCursor(long topCursor) {
        this.topCursor = topCursor;
    }

    /**
     * A null uri leaves all five fields untouched; otherwise every one is overwritten together.
     * cursor and top_cursor are read through the overload given -1, seq through the one given 0,
     * and forum_id and sort_type through the two-argument forms.
     */
    public void extractParams(Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, false, 54230, new Class[]{Uri.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{uri}, this, changeQuickRedirect, false, 54230, new Class[]{Uri.class}, Void.TYPE);
        } else if (uri != null) {
            this.forumId = URLUtil.getLongNumber(uri, "forum_id");
            this.sortType = URLUtil.getIntNumber(uri, "sort_type");
            this.cursor = URLUtil.getLongNumber(uri, "cursor", -1);
            this.topCursor = URLUtil.getLongNumber(uri, "top_cursor", -1);
            this.seq = URLUtil.getIntNumber(uri, "seq", 0);
        }
    }

    public int getMessageId() {
        return this.mMessageId;
    }

    public void setMessageId(int messageId) {
        this.mMessageId = messageId;
    }
}
