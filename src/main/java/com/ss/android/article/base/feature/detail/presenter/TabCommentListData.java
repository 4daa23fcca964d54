/*
 * Holds the paged comment list and server flags for one comment tab. Fetched pages are folded in
 * with merge, which appends cells not already present and overwrites the flags with the newer
 * page's values, while clear restores the fresh state. increaseAndGetRequestId hands out
 * increasing ids and getRequestId returns the latest one, so callers can compare a response
 * against the current request.
 */
package com.ss.android.article.base.feature.detail.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.article.base.feature.detail.model.CommentCell;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 列表中的每一项的状态数据封装
 */
public class TabCommentListData {

    public static ChangeQuickRedirect changeQuickRedirect;

    public final List<CommentCell> mList = new ArrayList<CommentCell>();
    /**
     * Starts true, so an untouched tab is not reported as empty; isNoComments needs this flag to
     * be false.
     */
    public boolean mHasMore = true;
    public long mFetchTime;
    public boolean mBanComment;
    public boolean mBanFace;
    public boolean mDetailNoComments;
    /**
     * Stays -1 until a page is merged.
     */
    public int mTotalNumber = -1; //评论总数
    private int requestId = 0;
    public int offset = 0;
    private boolean mLastRequestError = false;
    private long foldCommentCount = 0;  //被折叠的评论数
    public boolean mGoTopicDetail; //是否显示话题圈详情
    public int mShowAddForum; //是否显示话题圈入口
    private boolean hasInited;

    public final static int NO_NEED_FILTER = -1;

    public TabCommentListData() {
    }

    /**
     * Copy constructor: the new list holds the same cell objects, and offset and the listed flags
     * are copied, while mShowAddForum, foldCommentCount and mLastRequestError keep their defaults.
     * A null source gives a fresh instance.
     */
    public TabCommentListData(TabCommentListData data) {
        if (data != null) {
            mList.clear();
            mList.addAll(data.mList);
            offset = data.offset;
            mHasMore = data.mHasMore;
            mFetchTime = data.mFetchTime;
            mBanComment = data.mBanComment;
            mDetailNoComments = data.mDetailNoComments;
            mTotalNumber = data.mTotalNumber;
            requestId = data.requestId;
            mGoTopicDetail = data.mGoTopicDetail;
            hasInited = data.hasInited;
            mBanFace = data.mBanFace;
        }
    }

    public void merge(TabCommentListData data) {
        merge(data, NO_NEED_FILTER);
    }

    /**
     * Duplicate checks use List.contains, so CommentCell equality decides what counts as a
     * duplicate, and each check scans the whole list. With a filter, only cells of that cellType
     * are added. The scalar flags are always replaced by data's values, even when no cell was
     * added; offset, mFetchTime and requestId are left unchanged.
     */
    public void merge(TabCommentListData data, int filterCellType) {
        if (data == null) {
            return;
        }
        if (!hasInited) {
            hasInited = true;
        }
        List<CommentCell> list = data.mList;
        if (list != null) {
            for (CommentCell cell : list) {
                if (filterCellType == NO_NEED_FILTER) {
                    if (!mList.contains(cell)) {
                        mList.add(cell);
                    }
                } else {
                    if (!mList.contains(cell) && cell.cellType == filterCellType){
                        mList.add(cell);
                    }
                }

            }
        }
        mHasMore = data.mHasMore;
        mBanComment = data.mBanComment;
        mShowAddForum = data.mShowAddForum;
        mDetailNoComments = data.mDetailNoComments;
        mTotalNumber = data.mTotalNumber;
        mGoTopicDetail = data.mGoTopicDetail;
        foldCommentCount = data.foldCommentCount;
        mBanFace = data.mBanFace;
    }

    /**
     * Restores the constructor defaults for the listed fields; mShowAddForum and mLastRequestError
     * keep their current values.
     */
    public void clear() {
        mList.clear();
        mHasMore = true;
        mFetchTime = 0;
        mBanComment = false;
        mDetailNoComments = false;
        mTotalNumber = -1;
        requestId = 0;
        offset = 0;
        mGoTopicDetail = false;
        hasInited = false;
        foldCommentCount = 0;
        mBanFace = false;
    }

    /**
     * True only after the server has reported no more pages and the list is empty; a fresh
     * instance returns false.
     */
    public boolean isNoComments() {
        return !mHasMore && mList.size() == 0;
    }

    public boolean isHasInited() {
        return hasInited;
    }

    /**
     * Pre-increments, so the first id handed out is 1, and 0 means that no id has been issued
     * since creation or clear.
     */
    public int increaseAndGetRequestId() {
        return ++requestId;
    }

    public int getRequestId() {
        return requestId;
    }

    /**
     * Removes only the first cell whose type and id both match, using the iterator so the list is
     * not changed under a for-each loop; returns whether a cell was removed.
     */
    public boolean removeFirst(int cellType, long cellId) {
        if (mList == null || mList.size() == 0) {
            return false;
        }

        for (Iterator<CommentCell> iterator = mList.iterator(); iterator.hasNext();) {
            CommentCell cell = iterator.next();
            if (cell.cellType == cellType && cellId == cell.cellId) {
                iterator.remove();
                return true;
            }
        }
        return false;
    }

    public void setLastRequestError(boolean lastRequestError) {
        this.mLastRequestError = lastRequestError;
    }

    public boolean isLastRequestError() {
        return mLastRequestError;
    }

    public long getFoldCommentCount() {
        return foldCommentCount;
    }

    public void setFoldCommentCount(long foldCommentCount) {
        this.foldCommentCount = foldCommentCount;
    }

    public boolean hasMoreOnServer() {
        return mHasMore;
    }
}
