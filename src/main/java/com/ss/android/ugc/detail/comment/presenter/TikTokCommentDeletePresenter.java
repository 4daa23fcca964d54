/*
 * Deletes one comment at a time in the background and reports the outcome to a weakly held
 * ICommentDeleteView. deleteComment stores the media id, sets mIsLoading and submits the request
 * through TaskManager with a WeakHandler. handleMsg receives the result, clears the loading flag
 * and treats an Exception in msg.obj as failure. Otherwise it lowers the cached comment count for
 * mDetailType and mMediaId by one, posts a DetailEvent and notifies the view. onDestroyView swaps
 * in an empty reference, so later results reach no view.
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

import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;

public class TikTokCommentDeletePresenter implements WeakHandler.IHandler {

    private static final int MSG_COMMENT_SELETE = 0;
    public static ChangeQuickRedirect changeQuickRedirect;
    private WeakReference<ICommentDeleteView> mCommentDeleteViewRef;
    private WeakHandler mHandler;
    /**
     * Set while a delete is pending and cleared in handleMsg; while set, further delete requests
     * are ignored.
     */
    private boolean mIsLoading;
    private long mDetailType;
    /**
     * Remembered so handleMsg knows which media's comment count to lower.
     */
    private long mMediaId;

    public TikTokCommentDeletePresenter(ICommentDeleteView commentDeleteView, long detailType) {
        mCommentDeleteViewRef = new WeakReference<>(commentDeleteView);
        mHandler = new WeakHandler(this);
        mIsLoading = false;
        mDetailType = detailType;
    }

    public void deleteComment(final ItemComment comment, long mediaId) {
        if (PatchProxy.isSupport(new Object[]{comment, new Long(mediaId)}, this, changeQuickRedirect, false, 53898, new Class[]{ItemComment.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{comment, new Long(mediaId)}, this, changeQuickRedirect, false, 53898, new Class[]{ItemComment.class, Long.TYPE}, Void.TYPE);
            return;
        }
        // A null comment or a second request while one is pending does nothing.
        if (!mIsLoading && comment != null) {
            mIsLoading = true;
            mMediaId = mediaId;
            TaskManager.inst().commit(mHandler, new Callable<ItemComment>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public ItemComment call() throws Exception {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53901, new Class[0], Object.class)) {
                        return (ItemComment) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53901, new Class[0], Object.class);
                    }
                    CommentApi.deleteComment(String.valueOf(comment.getId()));
                    // Returning the same comment lets handleMsg pass the exact object back to the
                    // view.
                    return comment;
                }
            }, MSG_COMMENT_SELETE);
        }
    }

    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 53899, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 53899, new Class[]{Message.class}, Void.TYPE);
            return;
        }
        ICommentDeleteView commentDeleteView = mCommentDeleteViewRef.get();
        if (commentDeleteView == null) {
            return;
        }
        mIsLoading = false;
        if (msg.obj instanceof Exception) {
            commentDeleteView.onCommentDeleteFailed((Exception) msg.obj);
        } else {
            ItemComment comment = (ItemComment) msg.obj;
            // A null result is dropped without touching the count or the view.
            if (comment == null) {
                return;
            }
            // The count is lowered by one locally instead of being fetched again.
            DetailManager.inst().reduceMediaCommentByOne(mDetailType, mMediaId);
            BusProvider.post(new DetailEvent(16, Long.valueOf(mMediaId)));
            commentDeleteView.onCommentDeleteSuccess(comment);
        }
    }

    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53900, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53900, new Class[0], Void.TYPE);
        } else {
            // An empty reference rather than null, so handleMsg's get() returns null and it exits
            // early.
            mCommentDeleteViewRef = new WeakReference<>(null);
        }
    }
}
