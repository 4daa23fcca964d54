/*
 * Deletes a comment as a background task and reports the outcome to a view that is held only
 * weakly. deleteComment sets a loading flag, records the media id and submits a task that calls
 * the API and returns the same comment. handleMsg then clears the flag, lowers the media's comment
 * count through DetailManager, posts a DetailEvent on the bus and tells the view. onDestroyView
 * drops the view reference so that later results are ignored.
 */
package com.ss.android.ugc.detail.comment.presenter;

import android.os.Message;

import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.feed.model.aweme.TaskManager;
import com.ss.android.messagebus.BusProvider;
import com.ss.android.ugc.detail.comment.api.CommentApi;
import com.ss.android.ugc.detail.comment.model.ItemComment;
import com.ss.android.ugc.detail.detail.DetailManager;
import com.ss.android.ugc.detail.detail.event.DetailEvent;
import com.ss.android.ugc.detail.detail.ui.DetailData;

import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;

public class CommentDeletePresenter implements WeakHandler.IHandler {
    private static final int MSG_COMMENT_SELETE = 0;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A WeakReference does not keep the view reachable. It is swapped for an empty reference in
     * onDestroyView.
     */
    private WeakReference<ICommentDeleteView> mCommentDeleteViewRef;
    private DetailData mDetailData;
    private WeakHandler mHandler;
    /**
     * Set while a delete is in flight. deleteComment ignores calls while it is true, and handleMsg
     * clears it.
     */
    private boolean mIsLoading;
    private long mMediaId;

    @Override
    public void handleMsg(Message message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 53879, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 53879, new Class[]{Message.class}, Void.TYPE);
            return;
        }
        // When the view has been cleared or collected, the result is dropped with no count change
        // and no event.
        ICommentDeleteView iCommentDeleteView = this.mCommentDeleteViewRef.get();
        if (iCommentDeleteView != null) {
            this.mIsLoading = false;
            // message.obj is treated as either an Exception, which is reported as a failure, or
            // the deleted ItemComment.
            if (message.obj instanceof Exception) {
                iCommentDeleteView.onCommentDeleteFailed((Exception) message.obj);
                return;
            }
            ItemComment itemComment = (ItemComment) message.obj;
            if (itemComment != null) {
                // The count change uses the detail type from the DetailData given at construction
                // and mMediaId from the most recent deleteComment call.
                DetailManager.inst().reduceMediaCommentByOne(this.mDetailData.getDetailType(), this.mMediaId);
                BusProvider.post(new DetailEvent(16, Long.valueOf(this.mMediaId)));
                iCommentDeleteView.onCommentDeleteSuccess(itemComment);
            }
        }
    }

    public CommentDeletePresenter(ICommentDeleteView iCommentDeleteView, DetailData detailData) {
        this.mCommentDeleteViewRef = new WeakReference<>(iCommentDeleteView);
        this.mHandler = new WeakHandler(this);
        this.mIsLoading = false;
        this.mDetailData = detailData;
    }

    /**
     * Ignored while a delete is loading or when the comment is null. The media id is stored before
     * the task is submitted so that handleMsg can use it.
     */
    public void deleteComment(final ItemComment itemComment, long mediaId) {
        if (PatchProxy.isSupport(new Object[]{itemComment, new Long(mediaId)}, this, changeQuickRedirect, false, 53878, new Class[]{ItemComment.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{itemComment, new Long(mediaId)}, this, changeQuickRedirect, false, 53878, new Class[]{ItemComment.class, Long.TYPE}, Void.TYPE);
        } else if (!this.mIsLoading && itemComment != null) {
            this.mIsLoading = true;
            this.mMediaId = mediaId;
            // The what value 0 matches MSG_COMMENT_SELETE.
            TaskManager.inst().commit(this.mHandler, new Callable<Object>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public Object call() throws Exception {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53881, new Class[0], Object.class)) {
                        return PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53881, new Class[0], Object.class);
                    }
                    // Returning the input comment rather than an API result lets handleMsg hand
                    // the exact deleted object back to the view.
                    CommentApi.deleteComment(String.valueOf(itemComment.getId()));
                    return itemComment;
                }
            }, 0);
        }
    }

    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53880, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53880, new Class[0], Void.TYPE);
        } else {
            // A fresh empty reference makes get() return null, so any result that arrives later is
            // skipped by handleMsg.
            this.mCommentDeleteViewRef = new WeakReference<>(null);
        }
    }
}
