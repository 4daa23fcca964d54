/*
 * Publishes a new top-level comment on a media item as a background task and applies the result.
 * publishComment sets a loading flag, stores the media id and calls CommentApi with null as the
 * third argument, where the reply presenter passes the replied comment id. handleMsg clears the
 * flag and fills in a placeholder author if needed. It then raises the comment count under mKey,
 * and also under key 1 when that key holds a different media object. Finally it posts a
 * DetailEvent and calls the view. setKey must run before a result arrives for the count to go
 * under the intended key; otherwise -1 is used.
 */
package com.ss.android.ugc.detail.comment.presenter;

import android.os.Message;

import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.model.SpipeUser;
import com.ss.android.article.base.feature.feed.model.aweme.TaskManager;
import com.ss.android.messagebus.BusProvider;
import com.ss.android.ugc.detail.comment.api.CommentApi;
import com.ss.android.ugc.detail.comment.model.ItemComment;
import com.ss.android.ugc.detail.detail.DetailManager;
import com.ss.android.ugc.detail.detail.event.DetailEvent;

import java.util.concurrent.Callable;

public class CommentPublishPresenter implements WeakHandler.IHandler {
    private static final int MSG_COMMENT_PUBLISH = 0;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Held strongly and called for every result, success or failure.
     */
    private ICommentPublishView mCommentPublishView;
    private WeakHandler mHandler;
    private boolean mIsLoading;
    /**
     * Starts at -1 until setKey is called. It is the first argument to the DetailManager count
     * update and media lookups.
     */
    private long mKey = -1;
    private long mMediaId;

    @Override
    public void handleMsg(Message message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 53883, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 53883, new Class[]{Message.class}, Void.TYPE);
            return;
        }
        this.mIsLoading = false;
        if (message.obj instanceof Exception) {
            this.mCommentPublishView.onCommentPublishFailed((Exception) message.obj);
            return;
        }
        ItemComment itemComment = (ItemComment) message.obj;
        // A result with no author gets a SpipeUser built with -1, so code reading getUser on it
        // gets a non-null user.
        if (itemComment != null && itemComment.getUser() == null) {
            itemComment.setUser(new SpipeUser(-1));
        }
        DetailManager.inst().increaseMediaCommentByOne(this.mKey, this.mMediaId);
        // When mKey is not 1, key 1 is also raised unless both keys return the same media object.
        // For example, mKey 2 with distinct objects under keys 2 and 1 raises each by one. If both
        // keys return the same object, only the increment above happens.
        if (this.mKey != 1 && DetailManager.inst().getMedia(this.mKey, this.mMediaId) != DetailManager.inst().getMedia(1, this.mMediaId)) {
            DetailManager.inst().increaseMediaCommentByOne(1, this.mMediaId);
        }
        BusProvider.post(new DetailEvent(16, Long.valueOf(this.mMediaId)));
        this.mCommentPublishView.onCommentPublishSuccess(itemComment);
    }

    public CommentPublishPresenter(ICommentPublishView iCommentPublishView) {
        this.mCommentPublishView = iCommentPublishView;
        this.mHandler = new WeakHandler(this);
        this.mIsLoading = false;
    }

    public void setKey(long key) {
        this.mKey = key;
    }

    /**
     * Ignored while a publish is loading. The id is recorded before the task is submitted, and the
     * text is passed to the API unchanged.
     */
    public void publishComment(final long id, final String text) {
        if (!PatchProxy.isSupport(new Object[]{new Long(id), text}, this, changeQuickRedirect, false, 53882, new Class[]{Long.TYPE, String.class}, Void.TYPE)) {
            if (!this.mIsLoading) {
                this.mIsLoading = true;
                this.mMediaId = id;
                // The what value 0 matches MSG_COMMENT_PUBLISH.
                TaskManager.inst().commit(this.mHandler, new Callable<Object>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Object call() throws Exception {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53884, new Class[0], Object.class)) {
                            return PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53884, new Class[0], Object.class);
                        }
                        return CommentApi.publishComment(String.valueOf(id), text, null);
                    }
                }, 0);
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{new Long(id), text}, this, changeQuickRedirect, false, 53882, new Class[]{Long.TYPE, String.class}, Void.TYPE);
        }
    }
}
