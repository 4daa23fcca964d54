/*
 * Receives a string and the posted CommentItem once posting succeeds.
 */
package com.ss.android.comment;

import com.ss.android.action.comment.model.CommentItem;

public interface CommentPostCallback {
    void onPostSuccess(String str, CommentItem commentItem);
}
