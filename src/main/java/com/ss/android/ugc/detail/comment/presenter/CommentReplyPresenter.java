/*
 * Posts a reply to an existing comment and applies the result, following the same path of loading
 * flag, background task and handler as the publish presenter. The media id comes from the
 * constructor or setMediaId. The replied comment id goes as the third API argument, and the
 * returned comment gets the given name as its reply prefix. On success only the count under mKey
 * is raised, then a DetailEvent is posted and the view is told.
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

public class CommentReplyPresenter implements WeakHandler.IHandler {
    private static final int MSG_COMMENT_REPLY = 0;
    public static ChangeQuickRedirect changeQuickRedirect;
    private ICommentReplyView mCommentReplyView;
    private WeakHandler mHandler;
    private boolean mIsLoading;
    /**
     * Stays -1 until setKey is called, and is passed to increaseMediaCommentByOne.
     */
    private long mKey = -1;
    /**
     * Read inside the background task through CommentReplyPresenter.this, so a setMediaId call
     * made before the task runs changes which media the reply is posted to. handleMsg uses
     * whatever value the field holds when the result arrives.
     */
    private long mMediaId;

    @Override
    public void handleMsg(Message message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 53886, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 53886, new Class[]{Message.class}, Void.TYPE);
            return;
        }
        this.mIsLoading = false;
        if (message.obj instanceof Exception) {
            this.mCommentReplyView.onCommentReplyFailed((Exception) message.obj);
            return;
        }
        ItemComment itemComment = (ItemComment) message.obj;
        // Gets the same placeholder author as in publishing: a SpipeUser built with -1 when the
        // returned comment has none.
        if (itemComment != null && itemComment.getUser() == null) {
            itemComment.setUser(new SpipeUser(-1));
        }
        // Unlike publishing, no second increment under key 1 is made here.
        DetailManager.inst().increaseMediaCommentByOne(this.mKey, this.mMediaId);
        BusProvider.post(new DetailEvent(16, Long.valueOf(this.mMediaId)));
        this.mCommentReplyView.onCommentReplySuccess(itemComment);
    }

    public CommentReplyPresenter(ICommentReplyView iCommentReplyView, long mediaId) {
        this.mMediaId = mediaId;
        this.mCommentReplyView = iCommentReplyView;
        this.mHandler = new WeakHandler(this);
        this.mIsLoading = false;
    }

    public long getMediaId() {
        return this.mMediaId;
    }

    /**
     * Returns the value it was given, not the previous one.
     */
    public long setMediaId(long mediaId) {
        this.mMediaId = mediaId;
        return mediaId;
    }

    public void setKey(long key) {
        this.mKey = key;
    }

    /**
     * Ignored while a reply is loading. name is never sent to the API; it is only stored as the
     * reply prefix on the returned comment.
     */
    public void replyComment(final String text, final long replyCommentId, final String name) {
        if (PatchProxy.isSupport(new Object[]{text, new Long(replyCommentId), name}, this, changeQuickRedirect, false, 53885, new Class[]{String.class, Long.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text, new Long(replyCommentId), name}, this, changeQuickRedirect, false, 53885, new Class[]{String.class, Long.TYPE, String.class}, Void.TYPE);
            return;
        }
        if (!this.mIsLoading) {
            this.mIsLoading = true;
            TaskManager.inst().commit(this.mHandler, new Callable<Object>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public Object call() throws Exception {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53887, new Class[0], Object.class)) {
                        return PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53887, new Class[0], Object.class);
                    }
                    ItemComment publishComment = CommentApi.publishComment(String.valueOf(CommentReplyPresenter.this.mMediaId), text, String.valueOf(replyCommentId));
                    // A null result skips setting the prefix and is returned as null.
                    if (publishComment != null) {
                        publishComment.setReplyPrefix(name);
                    }
                    return publishComment;
                }
            }, 0);
        }
    }
}
