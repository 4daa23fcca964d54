/*
 * Sends a digg or cancel-digg request for a comment as a background task through TaskManager. The
 * task is given a WeakHandler that wraps this presenter. handleMsg has an empty body, so no
 * message delivered to this presenter changes any state or view.
 */
package com.ss.android.ugc.detail.comment.presenter;

import android.os.Handler;
import android.os.Message;

import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.feed.model.aweme.TaskManager;
import com.ss.android.ugc.detail.comment.api.CommentApi;
import com.ss.android.ugc.detail.comment.model.ItemComment;

import java.util.concurrent.Callable;

public class CommentActionPresenter implements WeakHandler.IHandler {
    private static final int MSG_COMMENT_DIGG = 1;
    public static ChangeQuickRedirect changeQuickRedirect;
    private Handler mHandler = new WeakHandler(this);

    @Override
    public void handleMsg(Message message) {
    }

    /**
     * Does nothing for a null comment. Otherwise the request carries the comment id and the item
     * id as strings, plus isCancel passed through unchanged. isCancel is boxed as a Byte of 1 or 0
     * only for the redirect check.
     */
    public void diggComment(final ItemComment itemComment, final boolean isCancel) {
        if (PatchProxy.isSupport(new Object[]{itemComment, new Byte(isCancel ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 53876, new Class[]{ItemComment.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{itemComment, new Byte(isCancel ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 53876, new Class[]{ItemComment.class, Boolean.TYPE}, Void.TYPE);
        } else if (itemComment != null) {
            // The last argument, 1, matches MSG_COMMENT_DIGG.
            TaskManager.inst().commit(this.mHandler, new Callable<Object>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public Object call() throws Exception {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53877, new Class[0], Object.class)) {
                        return PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53877, new Class[0], Object.class);
                    }
                    // Reads the comment's ids when the task runs, not when it is submitted.
                    return CommentApi.diggComment(String.valueOf(itemComment.getId()), String.valueOf(itemComment.getItemId()), isCancel);
                }
            }, 1);
        }
    }
}
