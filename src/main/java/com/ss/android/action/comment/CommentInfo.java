/*
 * Comment state of one item: three paged lists (friend, hot, recent), a loading flag per list, the
 * total count, the fetch time and ban flags. removeComment deletes a comment id from the first
 * list that holds it.
 */
package com.ss.android.action.comment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CommentInfo {
    public static ChangeQuickRedirect changeQuickRedirect = null;
    public static final int INDEX_FRIEND = 0;
    public static final int INDEX_HOT = 1;
    public static final int INDEX_RECENT = 2;
    public boolean mBanComment = false;
    public boolean mDetailNoComments = false;
    public long mFetchTime;
    public final CommentListData mFriendList = new CommentListData();
    public final CommentListData mHotList = new CommentListData();
    public final long mItemId;
    /**
     * One flag per list, indexed by INDEX_FRIEND, INDEX_HOT and INDEX_RECENT, so the array needs
     * exactly three entries.
     */
    public final boolean[] mLoadingComments = new boolean[]{false, false, false};
    public final CommentListData mRecentList = new CommentListData();
    /**
     * Stays -1 until a total is known.
     */
    public int mTotalNumber = -1;

    public CommentInfo(long itemId) {
        this.mItemId = itemId;
    }

    public boolean removeComment(long commentId) {
        if (PatchProxy.isSupport(new Object[]{new Long(commentId)}, this, changeQuickRedirect, false, 32846, new Class[]{Long.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Long(commentId)}, this, changeQuickRedirect, false, 32846, new Class[]{Long.TYPE}, Boolean.TYPE)).booleanValue();
        } else if (commentId <= 0) {
            return false;
        } else {
            // Stops at the first list that contained the comment
            return this.mFriendList.removeFirst(commentId)
                    || this.mHotList.removeFirst(commentId)
                    || this.mRecentList.removeFirst(commentId);
        }
    }
}
