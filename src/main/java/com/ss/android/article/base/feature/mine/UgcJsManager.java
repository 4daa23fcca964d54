/*
 * Process-wide singleton that holds a read count, a post id, a group id and a write-dialog flag,
 * plus one weakly held image-load listener. Each value persists until its setter overwrites it. It
 * also exposes three CallbackCenter type keys.
 */
package com.ss.android.article.base.feature.mine;

import com.ss.android.common.callback.CallbackCenter;

import java.lang.ref.WeakReference;

public class UgcJsManager {

    public static final CallbackCenter.TYPE UGC_POST_DELETE_CALLBACK = new CallbackCenter.TYPE("UGC_POST_DELETE_CALLBACK");
    public static final CallbackCenter.TYPE COMMENT_REPOST_DELETE_CALLBACK = new CallbackCenter.TYPE("COMMENT_REPOST_DELETE_CALLBACK");
    /**
     * Unlike the other two keys, this name string is lowercase.
     */
    public static final CallbackCenter.TYPE FORWARD_NUM_INCREASED_CALLBACK = new CallbackCenter.TYPE("forward_num_increased_callback");

    private static UgcJsManager sInstance;
    private int readCount = 0;
    private long postId = 0;
    private long mGroupId = 0;
    /**
     * Starts true until setShowWriteDialog changes it.
     */
    private boolean isShowWriteDialog = true;
    /**
     * Only one listener is held, and it is held weakly, so it can be collected once its owner is
     * gone.
     */
    private WeakReference<ImageLoadListener> mListener;

    public interface ImageLoadListener {
        void onImageLoaded(long position, int index);
    }

    private UgcJsManager() {

    }

    /**
     * Creates the instance on first use; the lock is taken only while sInstance is still null.
     */
    public static UgcJsManager instance() {
        if (sInstance == null) {
            synchronized (UgcJsManager.class) {
                if (sInstance == null) {
                    sInstance = new UgcJsManager();
                }
            }
        }
        return sInstance;
    }

    public int getReadCount() {
        return this.readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public void setPostId(long postId) {
        this.postId = postId;
    }

    public long getPostId() {
        return this.postId;
    }

    public void addWeakListener(ImageLoadListener imageLoadListener) {
        // Replaces any earlier listener rather than adding to it.
        mListener = new WeakReference<>(imageLoadListener);
    }

    public void notifyImageLoaded(long position, int index) {
        // Does nothing when no listener was ever set or the listener has been collected.
        if (mListener != null && mListener.get() != null) {
            mListener.get().onImageLoaded(position, index);
        }
    }

    public boolean isShowWriteDialog() {
        return this.isShowWriteDialog;
    }

    public void setShowWriteDialog(boolean showWriteDialog) {
        this.isShowWriteDialog = showWriteDialog;
    }

    public void setGroupId(long mGroupId) {
        this.mGroupId = mGroupId;
    }

    public long getGroupId() {
        return mGroupId;
    }
}
