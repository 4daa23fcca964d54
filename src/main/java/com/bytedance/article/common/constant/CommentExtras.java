/*
 * Shared string keys and integer codes for passing comment-related extras and log fields between
 * screens. Interface fields are implicitly public static final, so any class can read them, or
 * implement the interface to use them unqualified.
 */
package com.bytedance.article.common.constant;

public interface CommentExtras {

    String KEY = "key";
    String ARTICLE_ITEM_ID = "item_id";
    String CATEGORY_ID = "category_id";
    String CATEGORY_NAME = "category_name";
    String AD_ID = "ad_id";
    String GROUP_ID = "group_id";
    String COMMENT_ID = "comment_id";
    String MSG_ID = "msg_id";
    String WITH_MESSAGE = "message";
    String FROM_PAGE = "from_page";
    String REFER = "refer";
    String ENTER_FROM = "enter_from";
    String ENTER_FROM_BUBBLE = "bubble";
    String ENTER_FROM_NOTIFY = "notify";
    String ENTER_FROM_BOTTOM = "bottom";
    String ENTER_FROM_OTHER = "other";
    String ENTER_FROM_PAGE = "enter_from_page";
    String ENTER_POSITION = "enter_position";
    String ENTER_POSITION_DETAIL = "detail";
    String LOG_PB = "log_pb";
    String RETWEET_MODEL = "retweet_model";
    /**
     * The integer codes overlap across groups: SOURCE_MSG_COMMENT and SOURCE_COMMENT are both 1,
     * and SOURCE_DONGTAI and SOURCE_VIEW_ALL are both 4. A value alone therefore does not tell
     * which group it came from.
     */
    int SOURCE_MSG_COMMENT = 1;
    int SOURCE_MSG_DIGG = 2;
    int SOURCE_COMMENT = 1;
    int SOURCE_REPLY_TO = 2;
    int SOURCE_DONGTAI = 4;
    int SOURCE_COMMENT_BTN = 6;
    int SOURCE_REPLY_BTN = 3;
    int SOURCE_VIEW_ALL = 4;
    /**
     * SOURCE_GROUP_COMMENT and SOURCE_ALL_COMMENT share 5, and SOURCE_REPLY_BTN and SOURCE_FORUM
     * share 3.
     */
    int SOURCE_GROUP_COMMENT = 5;
    int SOURCE_ALL_COMMENT = 5;
    int SOURCE_FORUM = 3;
    int TYPE_ESSAY = 2;
    int TYPE_COMMENT = 3;
    String ACTION_TYPE = "action_type";
    int TO_UPDATE_DETAIL_ACTIVITY = 100;
    String UPDATE_USER_STR = "update_user_str";
    String UPDATE_ID = "update_id";
    String EXPLICIT_DESC = "explicit_desc";
    String REPLAY_ZZ_COMMENT = "replay_zz_comment";
    String IS_FROM_U11 = "is_from_u11";

    String ITEM_SOURCE = "item_source";

    /**
     * The page codes sit at 200 and 201, well apart from the small SOURCE_ values.
     */
    int ARTICLE_PAGE = 200;
    int ESSAY_PAGE = 201;

    String UPDATE_EXT_VALUE = "update_ext_value";
    String UPDATE_COMMENT_ID = "update_comment_id";
    String ITEM_TYPE = "item_type";
    String VIEW_ALL_COMMENTS = "view_comments";
    String UPDATE_COMMENT_DIALOG = "show_comment_dialog";
}
