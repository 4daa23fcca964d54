/*
 * Sends a dislike request for a media item off the calling thread and reports the outcome to an
 * IDislikeView. dislikeMedia wraps DetailApi.dislike in a Callable and commits it to TaskManager
 * with mHandler and the MSG_DISLIKE code. handleMsg then reads msg.obj as either an Exception or a
 * Long result.
 */
package com.ss.android.ugc.detail.detail.presenter;

import android.os.Message;
import android.text.TextUtils;

import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.feed.model.aweme.TaskManager;
import com.ss.android.ugc.detail.detail.api.DetailApi;

import java.util.concurrent.Callable;

public class DislikePresenter implements WeakHandler.IHandler {
    /**
     * Values callers can pass as the type argument of dislikeMedia; this class itself only checks
     * that type is non-empty.
     */
    public static final String TYPE_FEED = "feed_video";
    public static final String TYPE_DETAIL = "detail";
    private static final int MSG_DISLIKE = 1;
    public static ChangeQuickRedirect changeQuickRedirect;
    private IDislikeView mView;
    private WeakHandler mHandler;

    public DislikePresenter(IDislikeView view) {
        mView = view;
        mHandler = new WeakHandler(this);
    }

    public void dislikeMedia(final long id, final String type, final String extra) {
        // If PatchProxy reports a replacement for this method, the call goes there and the body
        // below is skipped; call and handleMsg open with the same guard.
        if (PatchProxy.isSupport(new Object[]{new Long(id), type, extra}, this, changeQuickRedirect, false, 54135, new Class[]{long.class, String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Long(id), type, extra}, this, changeQuickRedirect, false, 54135, new Class[]{long.class, String.class, String.class}, void.class);
            return;
        }
        // A null or empty type drops the request silently: no task is committed, so neither view
        // callback fires.
        if (TextUtils.isEmpty(type)) {
            return;
        }
        TaskManager.inst().commit(mHandler, new Callable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object call() throws Exception {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54137, new Class[0], Object.class)) {
                    return PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54137, new Class[0], Object.class);
                }
                // id, type and extra are captured as finals, so the values given at commit time
                // are the ones sent whenever the task runs.
                return DetailApi.dislike(id, type, extra);
            }
        }, MSG_DISLIKE);
    }

    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 54136, new Class[]{Message.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 54136, new Class[]{Message.class}, void.class);
            return;
        }
        // Only an Exception counts as failure; every other obj is cast to Long and reported as
        // success.
        if (msg.obj instanceof Exception) {
            mView.onDislikeError((Exception) msg.obj);
        } else {
            mView.onDislikeSuccess((Long) msg.obj);
        }
    }


}
