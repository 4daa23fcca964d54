/*
 * Keeps the comment state of one item across two tabs: a name, a TabCommentListData and a loading
 * flag for each tab, plus the current tab index.
 */
package com.ss.android.article.base.feature.detail.presenter;

import com.meituan.robust.ChangeQuickRedirect;

public class TabCommentInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final long mItemId;
    public String[] mTabNames;
    public TabCommentListData[] mTabCommentList;
    public final boolean[] mLoadingComments = new boolean[] {false, false};
    public int mTabIndex;

    public TabCommentInfo(long itemId) {
        this.mItemId = itemId;
        mTabNames = new String[2];
        mTabCommentList = new TabCommentListData[2];
        mTabCommentList[0] = new TabCommentListData();
        mTabCommentList[1] = new TabCommentListData();
    }

    /**
     * Rejects negative cell types and non-positive ids. Both tabs are always tried, because the
     * two calls run before the OR, so a comment listed in both tabs is removed from each.
     */
    public boolean removeComment(int cellType, long cellId) {
        if (cellType < 0 || cellId <= 0) {
            return false;
        }
        boolean ret1 = mTabCommentList[0].removeFirst(cellType, cellId);
        boolean ret2 = mTabCommentList[1].removeFirst(cellType, cellId);

        return ret1 || ret2;
    }
}
