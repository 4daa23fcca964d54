/*
 * Declares shared string constants naming HTTP request parameter keys, plus a nested Value
 * interface holding a default count, so callers use one spelling for each key.
 */
package com.ss.android.article.common.http;

public interface HttpParams {
    public static final String PARAM_USER_ID = "user_id";
    public static final String PARAM_OFFSET = "offset";
    public static final String PARAM_COUNT = "count";
    public static final String PARAM_MAX_CURSOR = "max_cursor";
    public static final String PARAM_MIN_CURSOR = "min_cursor";
    public static final String PARAM_TYPE = "type";
    public static final String PARAM_FORUM_ID = "forum_id";
    /**
     * The key differs from the constant's name: post ids are sent under thread_id.
     */
    public static final String PARAM_POST_ID = "thread_id";
    public static final String PARAM_COMMENT_ID = "comment_id";
    public static final String PARAM_REPLY_COMMENT_ID = "reply_comment_id";
    public static final String PARAM_LATITUDE = "latitude";
    public static final String PARAM_LONGITUDE = "longitude";
    public static final String PARAM_CITY = "city";
    public static final String PARAM_CONCERN_ID = "concern_id";
    public static final String PARAM_ACTION_TYPE = "action_type";

    public static final String PARAM_CONTENT = "content";
    /**
     * UGC video ids are sent under the group_id key, not a video-specific one.
     */
    public static final String PARAM_UGC_VIDEO_ID = "group_id";
    public static final String PARAM_OP_REASON_NO = "op_reason_no";
    public static final String PARAM_OP_EXTRA_REASON = "op_extra_reason";

    /**
     * The two forward flags share this naming pattern and sit apart from the core paging and id
     * keys above.
     */
    public static final String PARAM_FORWARD_TALK = "forward_talk";
    public static final String PARAM_FORWARD_WEIBO = "forward_weibo";
    
    public static final String PARAM_TARGET_USER_ID = "target_user_id";
    public static final String PARAM_REPLY_USER_ID = "reply_user_id";
    public static final String PARAM_API_PARAM = "api_param";

    /**
     * Numeric defaults live in this nested interface, apart from the string keys.
     */
    public interface Value {
        /**
         * Default item count of 20, kept as a constant so callers need not repeat the number.
         */
        public final static int DEFAULT_QUERY_COUNT = 20;
    }
}
