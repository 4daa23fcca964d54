/*
 * Helpers for commenting on and reposting an UpdateItem. checkComment refuses a comment, with a
 * toast, when the logged-in viewer and the item's author have a block relation.
 * getForwardArticleCommentContent builds repost text as a chain of "//@name: content" segments,
 * first from the comment and then from the item.
 */
package com.bytedance.article.common.helper.other;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.article.base.R;
import com.ss.android.article.base.feature.update.model.UpdateComment;
import com.ss.android.article.base.feature.update.model.UpdateItem;
import com.ss.android.common.app.AbsApplication;
import com.ss.android.common.util.ToastUtils;

/**
 * 评论的辅助类
 */

public class CommentHelper {
    /**
     * Passed to every PatchProxy.isSupport check in this class; when a check succeeds, the method
     * returns what PatchProxy.accessDispatch gives and its own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 检查是否可以评论，存在拉黑关系时提示并返回 false
     */
    public static boolean checkComment(SpipeData spipeData, final UpdateItem updateItem) {
        if (PatchProxy.isSupport(new Object[]{spipeData, updateItem}, null, changeQuickRedirect,
                true, 854, new Class[]{SpipeData.class, UpdateItem.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{spipeData, updateItem}, null,
                    changeQuickRedirect, true, 854,
                    new Class[]{SpipeData.class, UpdateItem.class}, boolean.class);
        }
        // Every condition must hold to refuse: a null SpipeData, a logged-out user, a null item or
        // author, or no block relation each let the comment through with true.
        if (spipeData != null && spipeData.isLogin() && updateItem != null
                && updateItem.user != null && updateItem.user.hasBlockRelation()) {
            int hintResId = 0;
            // isBlocking is checked first, so when both flags hold the blocking message is the one
            // shown.
            if (updateItem.user.isBlocking()) {
                hintResId = R.string.user_toast_has_blocking;
            } else if (updateItem.user.isBlocked()) {
                hintResId = R.string.user_toast_has_blocked;
            }
            ToastUtils.showToast(AbsApplication.getInst(), hintResId,
                    R.drawable.close_popup_textpage);
            return false;
        }
        return true;

    }

    /**
     * 获取文章转发时的内容
     */
    public static String getForwardArticleCommentContent(UpdateComment comment,
                                                         UpdateItem updateItem) {
        if (PatchProxy.isSupport(new Object[]{comment, updateItem}, null, changeQuickRedirect,
                true, 855, new Class[]{UpdateComment.class, UpdateItem.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{comment, updateItem}, null,
                    changeQuickRedirect, true, 855,
                    new Class[]{UpdateComment.class, UpdateItem.class}, String.class);
        }
        // Example: a comment by A saying "hi" on an item by B saying "post" with no replyUser
        // yields "//@A: hi//@B: post"; the same comment with a replyUser yields only "//@A: hi".
        final StringBuilder warpContent = new StringBuilder();
        if (comment != null && comment.user != null) {
            warpContent.append("//@").append(comment.user.name).append(": ").append(comment.content);
            // When the comment replies to another user, the item author's segment is left off
            // entirely.
            if (comment.replyUser != null) {
                return warpContent.toString();
            }
        }
        // With a null comment or comment author only the item segment is written, and with neither
        // available the result is an empty string.
        if (updateItem != null && updateItem.user != null) {
            warpContent.append("//@");
            warpContent.append(updateItem.user.name);
            warpContent.append(": ");
            warpContent.append(updateItem.content);
        }
        return warpContent.toString();
    }
}
