/*
 * Holds two share source codes and the fully qualified class names of two activities. Each class
 * name is the a_name constant of a nested interface, for lookup by name.
 */
package com.bytedance.article.common.constant;

public class DongTaiConstants {
    public static final int SHARE_SOURCE_UPDATE_FROM_DONGTAI = 203;
    public static final int SHARE_SOURCE_UPDATE_FROM_FORUM = 204;

    public interface UpdateDetailActivity{
        String a_name = "com.ss.android.article.base.feature.update.activity.UpdateDetailActivity";
    }

    public interface CommentDetailActivity{
        String a_name = "com.ss.android.comment.view.CommentDetailActivity";
    }
}
