/*
 * Supplies the comment detail fragment class, creates comment dialogs for an activity, and caches
 * hint text by key.
 */
package com.ss.android.module.depend;

import android.app.Activity;

import com.ss.android.comment.ICommentDialog;

public interface ICommentDepend {
    Class<?> getCommentDetailFragmentClass();

    ICommentDialog createCommentDialog(Activity activity);

    void cacheCommentHint(String hintKey, String hint);
}
