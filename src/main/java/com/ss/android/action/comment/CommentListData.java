/*
 * One paged comment list, with the offset of the next page and a has-more flag. The copy
 * constructor takes over another list's state, and clear() returns the list to the same empty
 * state as a new instance.
 */
package com.ss.android.action.comment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.action.comment.model.CommentItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CommentListData {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean mHasMore = true;
    public final List<CommentItem> mList = new ArrayList();
    public int mOffset;

    /**
     * Copies references into a new list, so both lists share the same CommentItem objects. A null
     * argument leaves the defaults: empty list, offset 0, more available.
     */
    public CommentListData(CommentListData commentListData) {
        if (commentListData != null) {
            this.mList.addAll(commentListData.mList);
            this.mOffset = commentListData.mOffset;
            this.mHasMore = commentListData.mHasMore;
        }
    }

    public CommentListData() {
        this(null);
    }

    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32847, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32847, new Class[0], Void.TYPE);
            return;
        }
        this.mList.clear();
        this.mOffset = 0;
        this.mHasMore = true;
    }

    /**
     * Removes only the first item whose mId matches, so a duplicate id further down remains. Ids
     * of zero or below are never searched and return false.
     */
    public boolean removeFirst(long commentId) {
        if (PatchProxy.isSupport(new Object[]{new Long(commentId)}, this, changeQuickRedirect, false, 32848, new Class[]{Long.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Long(commentId)}, this, changeQuickRedirect, false, 32848, new Class[]{Long.TYPE}, Boolean.TYPE)).booleanValue();
        } else if (commentId <= 0) {
            return false;
        } else {
            Iterator<CommentItem> iterator = this.mList.iterator();
            while (iterator.hasNext()) {
                if (commentId == iterator.next().mId) {
                    iterator.remove();
                    return true;
                }
            }
            return false;
        }
    }
}
