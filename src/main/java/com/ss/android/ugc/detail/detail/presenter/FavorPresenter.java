/*
 * Runs a favor action for a media item in the background and reports the result to an IFavorView.
 * favorAction commits a Callable around DetailApi.favor to TaskManager with mHandler and
 * MSG_FAVOR. handleMsg sends an Exception in msg.obj to onFavorFailed and any other value, unboxed
 * to long, to onFavorSuccess.
 */
package com.ss.android.ugc.detail.detail.presenter;

import android.os.Message;

import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.feed.model.aweme.TaskManager;
import com.ss.android.ugc.detail.detail.api.DetailApi;

import java.util.concurrent.Callable;

public class FavorPresenter implements WeakHandler.IHandler {
    private static final int MSG_FAVOR = 9;
    public static ChangeQuickRedirect changeQuickRedirect;
    private IFavorView mIFavorView;
    private WeakHandler mHandler;

    public FavorPresenter(IFavorView favorView) {
        mIFavorView = favorView;
        mHandler = new WeakHandler(this);
    }

    public void favorAction(final long id, final String action) {
        if (PatchProxy.isSupport(new Object[]{new Long(id), action}, this, changeQuickRedirect, false, 54138, new Class[]{long.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Long(id), action}, this, changeQuickRedirect, false, 54138, new Class[]{long.class, String.class}, void.class);
            return;
        }
        // action is not checked here; null or empty strings still reach DetailApi.favor inside the
        // task.
        TaskManager.inst().commit(mHandler, new Callable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object call() throws Exception {
                // Same PatchProxy guard as the outer methods: when a replacement is registered,
                // its value is returned instead of the favor call's result.
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54140, new Class[0], Object.class)) {
                    return PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54140, new Class[0], Object.class);
                }
                return DetailApi.favor(id, action);
            }
        }, MSG_FAVOR);
    }

    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 54139, new Class[]{Message.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 54139, new Class[]{Message.class}, void.class);
            return;
        }
        if (msg.obj instanceof Exception) {
            mIFavorView.onFavorFailed((Exception) msg.obj);
        } else {
            // Casting an Object with (long) first casts to Long and then unboxes, so a success
            // result must be a non-null Long.
            mIFavorView.onFavorSuccess((long) msg.obj);
        }
    }
}
