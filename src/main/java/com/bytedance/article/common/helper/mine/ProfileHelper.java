/*
 * Builds the argument Bundle for a following or follower list from a user id and a route path, and
 * holds shared extra keys, list type codes and report type codes. getBundleByPath maps the path to
 * a friend type, then uses SpipeData's login state and user id to decide whether the target is the
 * current user, and writes friend_type, user_id and is_self to match.
 */
package com.bytedance.article.common.helper.mine;

import android.os.Bundle;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;

/**
 * 解析profile模块的跳转参数
 */

public class ProfileHelper {
    /**
     * Passed to every PatchProxy.isSupport check in this class; when a check succeeds, the method
     * returns what PatchProxy.accessDispatch gives and its own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * INTENT_USER_ID and BUNDLE_USER_ID below use the same key string, so a value written under
     * either name fills the same Bundle slot.
     */
    public static final String INTENT_USER_ID = "user_id";
    public static final String INTENT_FRIEND_TYPE = "friend_type";
    public static final String INTENT_IS_SELF = "is_self";
    /**
     * getBundleByPath writes the literals 1 and 2, which equal PROFILE_TYPE_FOLLOWING and
     * PROFILE_TYPE_FOLLOWERS, so changing these constants does not change what it writes.
     */
    public static final int PROFILE_TYPE_FOLLOWING = 1;
    public static final int PROFILE_TYPE_FOLLOWERS = 2;
    public static final int PROFILE_TYPE_VISITORS = 3;
    // 路由path
    private static final String FOLLOWING_PATH = "/following";
    private static final String FOLLOWER_PATH = "/follower";

    // 关注、关注者
    public static Bundle getBundleByPath(long userId, String path) {
        if (PatchProxy.isSupport(new Object[]{new Long(userId), path}, null, changeQuickRedirect,
                true, 853, new Class[]{long.class, String.class}, Bundle.class)) {
            return (Bundle) PatchProxy.accessDispatch(new Object[]{new Long(userId), path}, null,
                    changeQuickRedirect, true, 853, new Class[]{long.class, String.class},
                    Bundle.class);
        }
        int type;
        // A path that StringUtils.isEmpty reports empty falls back to the following list; any
        // other path besides the two constants returns null, so callers must check the result.
        if (FOLLOWING_PATH.equals(path) || StringUtils.isEmpty(path)) {
            type = 1;
        } else if (FOLLOWER_PATH.equals(path)) {
            type = 2;
        } else {
            return null;
        }

        Bundle bundle = new Bundle();
        // A non-positive id, or the logged-in user's own id, counts as self: userId 0 with
        // "/follower" gives friend_type 2, user_id 0, is_self true, while id 42 for someone else
        // with "/following" gives friend_type 1, user_id 42, is_self false.
        if ((((SpipeData.instance().isLogin()) && userId == SpipeData.instance().getUserId())
                || userId <= 0)) {
            bundle.putInt(INTENT_FRIEND_TYPE, type);
            bundle.putLong(INTENT_USER_ID, 0); // user_id 为 0 表示当前用户自己
            bundle.putBoolean(INTENT_IS_SELF, true);
            return bundle;
        } else {
            bundle.putInt(INTENT_FRIEND_TYPE, type);
            bundle.putLong(INTENT_USER_ID, userId);
            bundle.putBoolean(INTENT_IS_SELF, false);
            return bundle;
        }
    }

    public static final int CONTENT_MAX_LENGTH = 200;

    public static final String PROFILE_URL = "38E4442F-2713-47A4-BA23-35BB4F74F7F6";

    public static final String EXTRA_POST_ID = "post_group_id";
    public static final String EXTRA_FORUM_ID = "post_forum_id";
    public static final String EXTRA_POST = "post";
    public static final String EXTRA_COMMENT_REPOST = "comment_repost";

    public static final String BUNDLE_USER_ID = "user_id";
    public static final String BUNDLE_UPLOAD_CONTACTS = "upload_contacts";
    public static final String BUNDLE_FIRST_UPLOAD = "first_upload";
    public static final String BUNDLE_REPORT_TYPE = "report_type";

    /**
     * 各种不同的举报类型。
     */
    public static final int REPORT_TYPE_ARTICLE = 0;
    public static final int REPORT_TYPE_USER = 1;
    public static final int REPORT_TYPE_ESSAY = 2;
    public static final int REPORT_TYPE_POST = 3;
    public static final int REPORT_TYPE_VIDEO = 4;
}
