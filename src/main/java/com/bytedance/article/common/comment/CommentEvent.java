/*
 * String constants for comment logging: click and show event types, tags for the folded-comment
 * and fold-reason events, the position key with its three values, and the item and forum id keys.
 */
package com.bytedance.article.common.comment;

public class CommentEvent {
    public static final String CLICK = "click";
    public static final String SHOW = "show";

    public static final String TAG_WHY_FOLD_COMMENT = "fold_comment_reason";
    public static final String TAG_VIEW_FOLD_COMMENT = "fold_comment";

    public static final String POSITION = "position";

    public static final String POSITION_COMMENT_BOTTOM = "comment_bottom";
    public static final String POSITION_COMMENT_BOX = "comment_box";
    public static final String POSITION_FOLD_COMMENT_PAGE = "fold_comment_page";

    public static final String ITEM_ID = "item_id";
    public static final String FORUM_ID = "forum_id";

}
