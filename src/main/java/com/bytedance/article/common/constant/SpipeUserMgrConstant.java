/*
 * Defines message codes for the follow, unfollow, block, unblock and fetch-user actions, along
 * with result error codes.
 */
package com.bytedance.article.common.constant;

public class SpipeUserMgrConstant {
    public static final int MSG_ACTION_FOLLOW = 100;//关注
    public static final int MSG_ACTION_UNFOLLOW = 101;//取消关注
    public static final int MSG_ACTION_BLOCK = 102;//屏蔽
    public static final int MSG_ACTION_UNBLOCK = 103;//取消屏蔽
    public static final int MSG_FETCH_USER = 104;

    /**
     * Unlike the message codes, the error codes lack final, so code elsewhere can reassign them;
     * the system and service errors are the negative ones.
     */
    public static int UNKNOWN_ERR = 1;
    public static int SYSTEM_ERR = -2;
    public static int PARAM_ERR = 3;
    public static int SERVICE_UNABLE_ERR = -4;
    public static int FOLLOW_FORBIDDEN = 5;
    public static int HIT_FOLLOW_DAILY_MAX = 6;
    public static int HIT_FOLLOW_TOTAL_MAX = 7;
    public static int USER_BANNED = 10;
}
