package com.ss.android.comment.util;

import android.content.Context;

import com.bytedance.article.common.utils.ViewUtils;
import com.ss.android.comment.R;

/**
 * Titles of the comment detail screens: how many replies a comment has and how many people liked
 * it, with large counts shortened (12345 shows as 1.2万).
 */
public class CommentStringHelper {

    private CommentStringHelper() {
    }

    public static String getCommentCountTitle(Context context, int count) {
        return context.getString(R.string.comment_detail_comment_count_title, ViewUtils.getDisplayCount(count));
    }

    public static String getLikeCountTitle(Context context, int count) {
        return context.getString(R.string.comment_detail_like_count_title, ViewUtils.getDisplayCount(count));
    }
}
