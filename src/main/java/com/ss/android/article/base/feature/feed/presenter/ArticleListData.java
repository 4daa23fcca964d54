/*
 * Holds the cell list and paging state of one feed list, plus a status recording whether its data
 * was loaded while logged in, while anonymous, or both. copyList duplicates another instance field
 * by field, or restores defaults when given null, and both constructors go through it, so mData is
 * never null after construction. reset clears the same state in place. updateStatus and
 * isStatusMatch let callers check whether cached cells still fit the current login state.
 */
package com.ss.android.article.base.feature.feed.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.article.base.feature.model.CellRef;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据队列信息。
 * 
 * 由于data为list类型，因此每次赋值前都需要判断是否为null。
 */
public class ArticleListData {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Values for mStatus; updateStatus only ever moves a status to ST_MIXED.
     */
    public static final int ST_LOGIN = 0;

    public static final int ST_ANONYMOUS = 1;

    public static final int ST_MIXED = 2;

    public List<CellRef> mData;

    public int mIndex;

    public boolean mHasMore;

    public boolean mLocalHasMore;

    public boolean mDirty;

    public int mStatus;

    public int mOffset;

    public int mTotalCount;

    public long mTopTime;

    public long mBottomTime;

    // 记录收藏点最近一次生成的时间
    public long mNearFavorTime = -1;

    /**
     * Copies src through copyList; a null src gives the default state, with mHasMore and
     * mLocalHasMore true and mNearFavorTime -1.
     */
    public ArticleListData(ArticleListData src) {
        copyList(src);
    }

    public ArticleListData() {
        this(null);
    }

    /**
     * The copy is shallow: mData becomes a separate list holding the same CellRef objects as
     * src.mData, never the source list itself. When PatchProxy reports a redirect, the replacement
     * handles the call; the same guard opens reset and isStatusMatch.
     */
    public void copyList(ArticleListData src) {
        if (PatchProxy.isSupport(new Object[]{src}, this, changeQuickRedirect, false, 38852, new Class[]{ArticleListData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{src}, this, changeQuickRedirect, false, 38852, new Class[]{ArticleListData.class}, Void.TYPE);
            return;
        }
        // Copying onto itself would clear the list before re-adding from it, so the call returns
        // early.
        if (src == this) {
            return;
        }
        if (mData == null) {
            mData = new ArrayList<CellRef>();
        }
        if (src != null) {
            // When both instances already share one list, clearing it would also empty the source,
            // so the list is left untouched and only the scalar fields are copied.
            if (src.mData != mData) {
                mData.clear();
                if (src.mData != null) {
                    mData.addAll(src.mData);
                }
            }
            mIndex = src.mIndex;
            mHasMore = src.mHasMore;
            mLocalHasMore = src.mLocalHasMore;
            mDirty = src.mDirty;
            mStatus = src.mStatus;
            mTopTime = src.mTopTime;
            mBottomTime = src.mBottomTime;
            mOffset = src.mOffset;
            mTotalCount = src.mTotalCount;
            mNearFavorTime = src.mNearFavorTime;
        } else {
            mData.clear();
            mIndex = 0;
            mHasMore = true;
            mLocalHasMore = true;
            mDirty = false;
            mStatus = 0;
            mTopTime = 0;
            mBottomTime = 0;
            mOffset = 0;
            mTotalCount = 0;
            mNearFavorTime = -1;
        }
    }

    /**
     * Clears the list in place, so any other holder of the same list sees it empty; mNearFavorTime
     * keeps its current value.
     */
    public void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38853, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38853, new Class[0], Void.TYPE);
            return;
        }
        if (mData == null) {
            mData = new ArrayList<CellRef>();
        }
        mData.clear();
        mIndex = 0;
        mHasMore = true;
        mLocalHasMore = true;
        mDirty = false;
        mStatus = 0;
        mTopTime = 0;
        mBottomTime = 0;
        mOffset = 0;
        mTotalCount = 0;
    }

    /**
     * isUgcUser true turns ST_ANONYMOUS into ST_MIXED and false turns ST_LOGIN into ST_MIXED;
     * every other combination leaves the status unchanged.
     */
    public void updateStatus(boolean isUgcUser) {
        if (isUgcUser) {
            if (mStatus == ST_ANONYMOUS) {
                mStatus = ST_MIXED;
            }
        } else {
            if (mStatus == ST_LOGIN) {
                mStatus = ST_MIXED;
            }
        }
    }

    /**
     * A null or empty list always matches. Otherwise the status must be ST_LOGIN when spData
     * reports a login and ST_ANONYMOUS when it does not, so ST_MIXED never matches a non-empty
     * list. spData must not be null.
     */
    public boolean isStatusMatch(List<CellRef> data, SpipeData spData) {
        if (PatchProxy.isSupport(new Object[]{data, spData}, this, changeQuickRedirect, false, 38854, new Class[]{List.class, SpipeData.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{data, spData}, this, changeQuickRedirect, false, 38854, new Class[]{List.class, SpipeData.class}, Boolean.TYPE)).booleanValue();
        }
        boolean isNull = data == null || data.isEmpty();
        if (spData.isLogin()) {
            return isNull || mStatus == ST_LOGIN;
        } else {
            return isNull || mStatus == ST_ANONYMOUS;
        }
    }
}
