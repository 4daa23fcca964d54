/*
 * Mutable result holder for one comment action. The action and comment id are fixed at creation,
 * while CommentActionThread fills in the counts, the success flag, the error and the existing
 * action; -1 means a count was not reported.
 */
package com.ss.android.action.comment;

import com.ss.android.action.comment.model.CommentItem;

import java.lang.ref.WeakReference;

public class CommentData {
    public final String mAction;
    public int mBuryCount = -1;
    public int mDiggCount = -1;
    public int mError;
    public String mExistAction;
    public final long mKey;
    public final WeakReference<CommentItem> mRef;
    public boolean mSuccess;
    public int mUserBury = -1;
    public int mUserDigg = -1;

    CommentData(String action, long key, WeakReference<CommentItem> ref) {
        this.mAction = action;
        this.mKey = key;
        this.mRef = ref;
    }
}
