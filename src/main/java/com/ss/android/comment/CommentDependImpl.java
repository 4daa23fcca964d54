/*
 * Implements ICommentDepend so callers can reach comment features through the interface. It hands
 * out the comment detail fragment class, builds an ArticleCommentDialog for an activity, and
 * forwards comment hints to TTCommentHintHelper.
 */
package com.ss.android.comment;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.comment.action.publish.TTCommentHintHelper;
import com.ss.android.comment.view.ArticleCommentDialog;
import com.ss.android.comment.view.CommentDetailFragment;
import com.ss.android.module.depend.ICommentDepend;

public class CommentDependImpl implements ICommentDepend {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Class<?> getCommentDetailFragmentClass() {
        // Returns the class rather than an instance, leaving creation to the caller.
        return CommentDetailFragment.class;
    }

    @Override
    public ICommentDialog createCommentDialog(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 44078, new Class[]{Activity.class}, ICommentDialog.class)) {
            return (ICommentDialog) PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 44078, new Class[]{Activity.class}, ICommentDialog.class);
        }
        // Builds a new dialog on each call; nothing is cached here.
        return new ArticleCommentDialog(activity);
    }

    @Override
    public void cacheCommentHint(String commentHint, String spanHint) {
        if (PatchProxy.isSupport(new Object[]{commentHint, spanHint}, this, changeQuickRedirect, false, 44079, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{commentHint, spanHint}, this, changeQuickRedirect, false, 44079, new Class[]{String.class, String.class}, Void.TYPE);
        } else {
            // Both hints go to the helper's single instance, so the pushed hint is shared across
            // callers.
            TTCommentHintHelper.inst().pushHint(commentHint, spanHint);
        }
    }
}
