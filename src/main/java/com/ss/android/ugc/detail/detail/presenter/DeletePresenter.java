/*
 * Deletes a media item through DetailApi.delete on a background task and reports the outcome to an
 * IDeleteView. The task's Long result comes back to handleMsg. A positive group id is broadcast
 * through CallbackCenter as TYPE_SHORT_VIDEO_DELETE and then passed to onDeleteSuccess. An
 * exception or a non-positive id leads to onDeleteError.
 */
package com.ss.android.ugc.detail.detail.presenter;

import android.os.Message;

import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.feed.model.aweme.TaskManager;
import com.ss.android.common.callback.CallbackCenter;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.ugc.detail.detail.api.DetailApi;

import java.util.concurrent.Callable;

public class DeletePresenter implements WeakHandler.IHandler {
    public static final String TYPE_DETAIL = "detail";
    public static final String TYPE_FEED = "feed_video";
    private static final int MSG_DELETE = 1;
    public static ChangeQuickRedirect changeQuickRedirect;
    private WeakHandler mHandler;
    private IDeleteView mView;

    public DeletePresenter(IDeleteView view) {
        mView = view;
        mHandler = new WeakHandler(this);
    }

    public void deleteMedia(final long mediaID, final long userId) {
        if (PatchProxy.isSupport(new Object[]{new Long(mediaID), new Long(userId)}, this, changeQuickRedirect, false, 54122, new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(mediaID), new Long(userId)}, this, changeQuickRedirect, false, 54122, new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        // handleMsg treats the Long returned by DetailApi.delete as msg.obj under MSG_DELETE, or
        // an Exception in its place if the call threw.
        TaskManager.inst().commit(mHandler, new Callable<Object>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object call() throws Exception {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54124, new Class[0], Object.class)) {
                    return PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54124, new Class[0], Object.class);
                }
                return DetailApi.delete(mediaID, userId);
            }
        }, MSG_DELETE);
    }

    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 54123, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 54123, new Class[]{Message.class}, Void.TYPE);
        } else if (msg.obj instanceof Exception) {
            if (mView != null) {
                mView.onDeleteError();
            }
        } else {
            long groupId = (Long) msg.obj;
            // Only a positive id counts as success. For example, a result of 0 calls
            // onDeleteError, while 12345 is broadcast and then passed to onDeleteSuccess.
            if (groupId > 0) {
                // The broadcast runs before the view callback, so other registered listeners learn
                // of the deletion as well.
                CallbackCenter.notifyCallback(BaseAppData.TYPE_SHORT_VIDEO_DELETE, groupId);
                mView.onDeleteSuccess(groupId);
            } else {
                mView.onDeleteError();
            }
        }
    }
}
