/*
 * Sends play, digg and undigg requests for a media item through background tasks and handles their
 * replies on the main thread. mLoadStatus is a bit mask keyed by the message ids. Each public
 * entry point returns early if its bit is set, otherwise sets it, and handleMsg clears the bit
 * named by msg.what, so at most one request of each kind is pending. Digg and undigg notify
 * CallbackCenter before the request runs. In handleMsg, any reply other than digg or undigg is
 * treated as a DetailAction: it updates DetailManager under mKey and key 1, then goes to the view.
 */
package com.ss.android.ugc.detail.detail.presenter;

import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.feed.model.aweme.TaskManager;
import com.ss.android.common.callback.CallbackCenter;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.ugc.detail.detail.DetailManager;
import com.ss.android.ugc.detail.detail.api.DetailApi;
import com.ss.android.ugc.detail.detail.model.DetailAction;
import com.ss.android.ugc.detail.detail.model.ugc.DetailDiggModel;

import java.util.concurrent.Callable;

public class ActionPresenter implements WeakHandler.IHandler {
    /**
     * Message ids double as bits in mLoadStatus, so they are powers of two: 1, 2 and 8 can be set
     * together without clashing.
     */
    private static final int MSG_DIGG = 1;
    private static final int MSG_PLAY = 2;
    private static final int MSG_UNDIGG = 8;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Action type passed to DetailApi.action for a play; MSG_PLAY only tags the reply message and
     * the busy bit.
     */
    private static final int PLAY = 6;
    private IActionView mDiggView;
    private WeakHandler mHandler;
    /**
     * Bit mask of pending requests, set by the public entry points and cleared in handleMsg.
     */
    private int mLoadStatus;
    /**
     * DetailManager key for the media being updated; stays -1 until setKey is called.
     */
    private long mKey = -1;

    public ActionPresenter(IActionView view) {
        mDiggView = view;
        // Bound to the main looper, so handleMsg and the view callbacks run on the UI thread
        // whichever thread started the request.
        mHandler = new WeakHandler(Looper.getMainLooper(), this);
        mLoadStatus = 0;
    }

    public void setKey(long key) {
        mKey = key;
    }

    public void playAction(final long mediaID) {
        if (PatchProxy.isSupport(new Object[]{mediaID}, this, changeQuickRedirect, false, 54114, new Class[]{long.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mediaID}, this, changeQuickRedirect, false, 54114, new Class[]{long.class}, Void.TYPE);
            return;
        }
        // A second play while one is pending is a no-op; the bit is released only when handleMsg
        // receives MSG_PLAY.
        if ((mLoadStatus & MSG_PLAY) != 0) {
            return;
        }

        mLoadStatus |= MSG_PLAY;
        action(mediaID, PLAY, MSG_PLAY);
    }

    /**
     * Runs DetailApi.action through TaskManager. handleMsg treats msgId as msg.what and msg.obj as
     * either the returned value or an Exception. Unlike playAction, this method sets no busy bit
     * itself.
     */
    public void action(final long mediaID, final int type, int msgId) {
        if (PatchProxy.isSupport(new Object[]{mediaID, new Integer(type), new Integer(msgId)}, this, changeQuickRedirect, false, 54115, new Class[]{long.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mediaID, new Integer(type), new Integer(msgId)}, this, changeQuickRedirect, false, 54115, new Class[]{long.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            TaskManager.inst().commit(mHandler, new Callable<Object>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public Object call() throws Exception {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54120, new Class[0], Object.class)) {
                        return PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54120, new Class[0], Object.class);
                    }
                    return DetailApi.action(mediaID, type);
                }
            }, msgId);
        }
    }

    public void diggAction(final long mediaID) {
        if (PatchProxy.isSupport(new Object[]{mediaID}, this, changeQuickRedirect, false, 54116, new Class[]{long.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mediaID}, this, changeQuickRedirect, false, 54116, new Class[]{long.class}, Void.TYPE);
            return;
        }
        if ((mLoadStatus & MSG_DIGG) != 0) {
            return;
        }

        mLoadStatus |= MSG_DIGG;
        digg(mediaID, "0", MSG_DIGG);
    }

    public void unDiggAction(final long mediaID) {
        if (PatchProxy.isSupport(new Object[]{mediaID}, this, changeQuickRedirect, false, 54117, new Class[]{long.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mediaID}, this, changeQuickRedirect, false, 54117, new Class[]{long.class}, Void.TYPE);
            return;
        }
        if ((mLoadStatus & MSG_UNDIGG) != 0) {
            return;
        }

        mLoadStatus |= MSG_UNDIGG;
        digg(mediaID, "1", MSG_UNDIGG);
    }

    public void digg(final long mediaID, final String isCancel, int msgId) {
        if (PatchProxy.isSupport(new Object[]{mediaID, isCancel, new Integer(msgId)}, this, changeQuickRedirect, false, 54118, new Class[]{long.class, String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mediaID, isCancel, new Integer(msgId)}, this, changeQuickRedirect, false, 54118, new Class[]{long.class, String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Only the exact string "1" means cancel; any other value, including null, is handled as a
        // digg.
        final boolean isCancelDigg = TextUtils.equals("1", isCancel);
        // Listeners are told before the request runs, so they see the change even if the server
        // call later fails.
        CallbackCenter.notifyCallback((isCancelDigg) ? BaseAppData.TYPE_SHORT_VIDEO_UNDIGG : BaseAppData.TYPE_SHORT_VIDEO_DIGG, mediaID);
        TaskManager.inst().commit(mHandler, new Callable<Object>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object call() throws Exception {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54121, new Class[0], Object.class)) {
                    return PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54121, new Class[0], Object.class);
                }
                boolean result = DetailApi.digg(mediaID, isCancel);
                // For digg and undigg messages, handleMsg only releases the busy bit and reports
                // exceptions to the view.
                return new DetailDiggModel(mediaID, result, isCancelDigg);
            }
        }, msgId);
    }

    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 54119, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 54119, new Class[]{Message.class}, Void.TYPE);
            return;
        }
        // Clears just the finished request's bit. For example, mLoadStatus 3 (digg and play
        // pending) with what 2 leaves 1, so a new play can start while the digg is still running.
        mLoadStatus &= ~msg.what;
        if (msg.obj instanceof Exception) {
            mDiggView.onActionFailed((Exception) msg.obj);
        } else if (msg.what != MSG_DIGG && msg.what != MSG_UNDIGG) {
            DetailAction action = (DetailAction) msg.obj;
            DetailManager.inst().updateMediaByAction(mKey, action);
            // Key 1 is always updated as well; the check keeps the same entry from being updated
            // twice when mKey is already 1.
            if (mKey != 1) {
                DetailManager.inst().updateMediaByAction(1, action);
            }
            mDiggView.onActionSuccess(action);
        }
    }
}
