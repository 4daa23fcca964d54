/*
 * Forwards comment-cache and notification-key queries to one pluggable IActionDepend adapter
 * behind a process-wide instance. The host installs the adapter with setAdDependAdapter. Until
 * then, or if it is set to null, every query method returns null and setCommentsCache does
 * nothing, so callers must handle null results. The manager keeps no state of its own beyond the
 * adapter reference.
 */
package com.ss.android.action;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.action.comment.CommentInfo;
import com.ss.android.action.comment.model.CommentItem;
import com.ss.android.model.SpipeItem;

import java.util.List;

public class ActionDependManager implements IActionDepend {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created eagerly when the class loads, so inst() never returns null and needs no locking.
     */
    private static ActionDependManager sInstance = new ActionDependManager();
    private IActionDepend mActionDependAdapter;

    public static ActionDependManager inst() {
        return sInstance;
    }

    /**
     * Replaces any previous adapter; later calls go to the new one immediately.
     */
    public void setAdDependAdapter(IActionDepend adapter) {
        this.mActionDependAdapter = adapter;
    }

    /**
     * Returns null when no adapter is installed, which callers cannot tell apart from an adapter
     * that has nothing cached.
     */
    public CommentInfo getCachedComments(SpipeItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 32801, new Class[]{SpipeItem.class}, CommentInfo.class)) {
            return (CommentInfo) PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 32801, new Class[]{SpipeItem.class}, CommentInfo.class);
        } else if (this.mActionDependAdapter != null) {
            return this.mActionDependAdapter.getCachedComments(item);
        } else {
            return null;
        }
    }

    public void setCommentsCache(SpipeItem item, CommentInfo commentInfo) {
        if (PatchProxy.isSupport(new Object[]{item, commentInfo}, this, changeQuickRedirect, false, 32802, new Class[]{SpipeItem.class, CommentInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, commentInfo}, this, changeQuickRedirect, false, 32802, new Class[]{SpipeItem.class, CommentInfo.class}, Void.TYPE);
        } else if (this.mActionDependAdapter != null) {
            this.mActionDependAdapter.setCommentsCache(item, commentInfo);
        }
    }

    /**
     * Merging old and new comment lists is left entirely to the adapter; without one the result is
     * null, not either input list.
     */
    public List<CommentItem> getCleanList(List<CommentItem> oldData, List<CommentItem> newData) {
        if (PatchProxy.isSupport(new Object[]{oldData, newData}, this, changeQuickRedirect, false, 32803, new Class[]{List.class, List.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{oldData, newData}, this, changeQuickRedirect, false, 32803, new Class[]{List.class, List.class}, List.class);
        } else if (this.mActionDependAdapter != null) {
            return this.mActionDependAdapter.getCleanList(oldData, newData);
        } else {
            return null;
        }
    }

    /**
     * Like the other queries, yields null with no adapter, so callers cannot rely on a key being
     * present.
     */
    public String getFromNotificationKey() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32804, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32804, new Class[0], String.class);
        } else if (this.mActionDependAdapter != null) {
            return this.mActionDependAdapter.getFromNotificationKey();
        } else {
            return null;
        }
    }
}
