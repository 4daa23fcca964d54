/*
 * Implements IActionDepend for the action module. Comment caching is forwarded to BaseAppData, and
 * list cleaning goes to AppUtil.getCleanList. inject() registers the single static instance with
 * ActionDependManager. Three of the four interface methods first check PatchProxy for a
 * replacement, and getFromNotificationKey returns a constant.
 */
package com.ss.android.newmedia.depend;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.action.ActionDependManager;
import com.ss.android.action.IActionDepend;
import com.ss.android.action.comment.CommentInfo;
import com.ss.android.action.comment.model.CommentItem;
import com.ss.android.model.SpipeItem;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.util.AppUtil;

import java.util.List;

public class ActionDependAdapter implements IActionDepend {

    /**
     * Public static and never assigned here. Every PatchProxy check in this class passes it along
     * with that method's own constant id.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static ActionDependAdapter sInstance = new ActionDependAdapter();

    public static void inject() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 49518, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 49518, new Class[0], Void.TYPE);
            return;
        }
        // Registration goes through setAdDependAdapter. Calling inject() more than once passes the
        // same instance each time.
        ActionDependManager.inst().setAdDependAdapter(sInstance);
    }

    @Override
    public CommentInfo getCachedComments(SpipeItem spipeItem) {
        // This is a pair with setCommentsCache: entries are keyed by SpipeItem and held in
        // BaseAppData. A lookup returns whatever BaseAppData has stored for that item.
        return PatchProxy.isSupport(new Object[]{spipeItem}, this, changeQuickRedirect, false, 49519, new Class[]{SpipeItem.class}, CommentInfo.class) ? (CommentInfo) PatchProxy.accessDispatch(new Object[]{spipeItem}, this, changeQuickRedirect, false, 49519, new Class[]{SpipeItem.class}, CommentInfo.class) : BaseAppData.inst().getCachedComments(spipeItem);
    }

    @Override
    public void setCommentsCache(SpipeItem spipeItem, CommentInfo commentInfo) {
        if (PatchProxy.isSupport(new Object[]{spipeItem, commentInfo}, this, changeQuickRedirect, false, 49520, new Class[]{SpipeItem.class, CommentInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{spipeItem, commentInfo}, this, changeQuickRedirect, false, 49520, new Class[]{SpipeItem.class, CommentInfo.class}, Void.TYPE);
            return;
        }
        BaseAppData.inst().setCommentsCache(spipeItem, commentInfo);
    }

    @Override
    public List<CommentItem> getCleanList(List<CommentItem> list, List<CommentItem> list2) {
        // Both lists are passed to AppUtil.getCleanList in their original order, and its result is
        // returned directly.
        return PatchProxy.isSupport(new Object[]{list, list2}, this, changeQuickRedirect, false, 49521, new Class[]{List.class, List.class}, List.class) ? (List) PatchProxy.accessDispatch(new Object[]{list, list2}, this, changeQuickRedirect, false, 49521, new Class[]{List.class, List.class}, List.class) : AppUtil.getCleanList(list, list2);
    }

    @Override
    public String getFromNotificationKey() {
        // This fixed key has no patch check, so it is not redirected through changeQuickRedirect.
        return "from_notification";
    }
}
