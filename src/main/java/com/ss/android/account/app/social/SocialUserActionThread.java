/*
 * Runs one follow, unfollow, block or unblock request for a single user in the background and
 * reports the outcome through an Android Message. The constructor puts the user into msg.obj, so
 * the handler receives the same BaseUser that the request updates in place. run sends types 1 and
 * 2 to doFollow and types 3 and 4 to doBlock. For any other type it keeps the default code 18. It
 * then writes the code to arg1 and sends the message. Both request methods return 1009 on API
 * success, 105 when the error name is "session_expired", and otherwise 18 or the nonzero code from
 * checkApiException for any thrown error.
 */
package com.ss.android.account.app.social;

import android.os.Message;
import android.text.TextUtils;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.AccountDependManager;
import com.ss.android.account.SpipeData;
import com.ss.android.account.model.BaseUser;
import com.ss.android.common.AbsApiThread;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.UrlBuilder;
import com.ss.android.http.legacy.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SocialUserActionThread extends AbsApiThread {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int SOCIAL_USER_ACTION_FOLLOW = 1; //关注
    public static final int SOCIAL_USER_ACTION_UNFOLLOW = 2;    //取消关注
    public static final int SOCIAL_USER_ACTION_BLOCK = 3; //拉黑
    public static final int SOCIAL_USER_ACTION_UNBLOCK = 4; //取消拉黑
    public static final String SOURCE_DONGTAI_USER = "dynrec"; //来自动态页用户
    /**
     * This value is the same as SOURCE_FEED_U11_TOP below, and SOURCE_PROFILE_DETAIL_COMMENT
     * equals SOURCE_PROFILE_DETAIL_USER, so those pairs send an identical source parameter.
     */
    public static final String SOURCE_FEED_USER = "feedrec";    //来自feed页用户
    public static final String SOURCE_FEED_U11_TOP = "feedrec";
    public static final String SOURCE_ADD_FRIEND = "add";   //找朋友
    public static final String SOURCE_PROFILE_DETAIL_COMMENT = "com"; //评论详情页用户
    public static final String SOURCE_PROFILE_DETAIL_RELATED_QA = "qa"; //问答页关注推荐
    public static final String SOURCE_PROFILE_DETAIL_USER = "com";  //profile详情页用户
    public static final String SOURCE_PROFILE_MY_FOLLOW = "frmyfol";    //我的关注
    public static final String SOURCE_PROFILE_MY_FAN = "frmyfan";    //我的粉丝
    public static final String SOURCE_PROFILE_OTHER_FOLLOW = "frfol";   //TA的关注
    public static final String SOURCE_PROFILE_OTHER_FAN = "frfan";  //TA的粉丝
    public static final String SOURCE_PROFILE_FEED_USER = "frfeed";  //profile feed流用户
    public static final String SOURCE_PROFILE_DONGTAI_ADD_FRIEND = "fradd"; //添加好友页面
    public static final String SOURCE_PROFILE_DONGTAI_DETAIL = "det";   //动态详情页用户
    public static final String SOURCE_PROFILE_DONGTAI_FEED = "feeditem";    //动态feed流用户
    public static final String SOURCE_PROFILE_PGC_FAVOR_DIGG_LIST = "frpgc"; //跳转pgc页面收藏和赞列表
    public static final String SOURCE_PROFILE_DONGTAI_DETAIL_DIGG_LIST = "detdig";  //动态详情页点赞列表
    public static final String SOURCE_PROFILE_DONGTAI_DETAIL_COMMENT = "detcom";    //动态详情页评论
    public static final String SOURCE_PROFILE_DONGTAI_FEED_DIGG_LIST = "feeddigg";  //动态feed点赞列表
    public static final String SOURCE_PROFILE_DONGTAI_FEED_COMMENT = "feedcom"; //动态feed评论
    public static final String SOURCE_PROFILE_DONGTAI_FEED_USER = "frdynamicrec"; //动态页关注推荐
    public static final String SOURCE_PROFILE_THREAD_DETAIL = "thread_detail";
    public static final String SOURCE_PROFILE_THREAD_DETAIL_COMMENT = "thread_detail_comment";
    public static final String SOURCE_PROFILE_THREAD_LIST_COMMENT = "thread_list_comment";
    public static final String SOURCE_PROFILE_THREAD_DIGG_USER_LIST = "thread_digg_user_list";
    public static final String SOURCE_PROFILE_THREAD_LIVE_TALK_MID = "live_talk_mid";
    public static final String SOURCE_PROFILE_THREAD_LIVE_TALK_TOP = "live_talk_top";
    public static final String SOURCE_PROFILE_THREAD_GOOD_ANSWER_LIST = "thread_good_answer_list"; //问答、优质帖、回答列表精彩回答
    public static final String SOURCE_PROFILE_THREAD_FOLD_ANSWER_LIST = "thread_fold_answer_list"; //问答、优质帖、回答列表折叠回答
    public static final String SOURCE_PROFILE_MSG_LIST = "frmess"; //好友私信
    public static final String SOURCE_PROFILE_NOTICE_LIST = "frinf";    //通知
    public static final String SOURCE_PROFILE_FORUM_DETAIL = "forum_detail_comment";
    public static final String SOURCE_PROFILE_FEED_ESSAY_COMMENT = "godcom";

    /**
     * Mutated on the worker thread by the extract and set calls below, and shared with the handler
     * through msg.obj.
     */
    private BaseUser mUser;
    /**
     * May be null, in which case the result is computed but never delivered.
     */
    private Message mMsg;
    /**
     * Optional; an empty or null source is simply not sent with a follow request and is ignored by
     * block requests.
     */
    private String mSource;
    private int mType;

    /**
     * msg.obj is assigned here, before run, so the handler reads the updated user once the message
     * arrives.
     */
    public SocialUserActionThread(int type, Message msg, BaseUser user, String source) {
        mType = type;
        mMsg = msg;
        if (mMsg != null) {
            mMsg.obj = user;
        }
        mUser = user;
        mSource = source;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32389, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32389, new Class[0], Void.TYPE);
            return;
        }
        // 18 is the result whenever the type matches none of the four actions, and no network call
        // is made then.
        int errorCode = 18;
        if (mType == SOCIAL_USER_ACTION_FOLLOW || mType == SOCIAL_USER_ACTION_UNFOLLOW) {
            errorCode = doFollow(mType);
        } else if (mType == SOCIAL_USER_ACTION_BLOCK || mType == SOCIAL_USER_ACTION_UNBLOCK) {
            errorCode = doBlock(mType);
        }
        // sendToTarget needs a handler, so a message without a target is skipped rather than sent.
        if (mMsg != null && mMsg.getTarget() != null) {
            mMsg.arg1 = errorCode;
            mMsg.sendToTarget();
        }
    }

    private int doFollow(int type) {
        // Same patch guard as in run; when it is taken, the patched result is returned instead of
        // performing the request.
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 32390, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 32390, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        }
        int errorCode = 18;
        try {
            String url;
            if (type == SOCIAL_USER_ACTION_FOLLOW) {
                url = SpipeData.ACTION_FOLLOW_URL;
            } else if (type == SOCIAL_USER_ACTION_UNFOLLOW) {
                url = SpipeData.ACTION_UNFOLLOW_URL;
            } else {
                return 18;
            }
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            // user_id and reason are always sent as decimal strings, and the three optional fields
            // are added only when non-empty. For example, user 42 with reason 0 and source "add"
            // posts user_id=42, source=add, reason=0.
            params.add(new BasicNameValuePair("user_id", mUser.mUserId + ""));
            if (!StringUtils.isEmpty(mSource)) {
                params.add(new BasicNameValuePair("source", mSource));
            }
            params.add(new BasicNameValuePair("reason", mUser.mReasonType + ""));
            if (!StringUtils.isEmpty(mUser.mNewReason)) {
                params.add(new BasicNameValuePair("new_reason", mUser.mNewReason));
            }
            if (!StringUtils.isEmpty(mUser.mNewSource)) {
                params.add(new BasicNameValuePair("new_source", mUser.mNewSource));
            }
            // An empty response skips all parsing and leaves the result at 18.
            String response = NetworkUtils.executePost(4096, url, params);
            if (!StringUtils.isEmpty(response)) {
                JSONObject obj = new JSONObject(response);
                if (isApiSuccess(obj)) {
                    JSONObject jsonData = obj.optJSONObject("data");
                    // jUser stays null when the response has no "data" object, and the three
                    // extract calls below then receive null.
                    JSONObject jUser = null;
                    if (jsonData != null) {
                        jUser = jsonData.optJSONObject("user");
                    }
                    mUser.extractIsFollowed(jUser);
                    mUser.extractIsFollowing(jUser);
                    mUser.extractMediaId(jUser);

                    errorCode = 1009;
                } else {
                    // getJSONObject throws when "data" is missing. That exception lands in the
                    // catch below, so such a failure yields the checkApiException code, or 18 if
                    // that returns 0.
                    JSONObject jsonData = obj.getJSONObject("data");
                    if (jsonData != null
                            && jsonData.optInt("error_code") == 1408) {
                        mUser.setIsBlocked(true);
                    }
                    if (jsonData != null && !TextUtils.isEmpty(jsonData.optString("description"))) {
                        mUser.mFailReason = jsonData.optString("description");
                    }
                    String name = jsonData.optString("name");
                    // Only the name "session_expired" is mapped to 105; every other failure name
                    // reports 18.
                    if ("session_expired".equals(name)) {
                        errorCode = 105;
                    } else {
                        errorCode = 18;
                    }
                }
            }
        } catch (Throwable e) {
            // Catches everything, including network errors and JSON parse errors. A return of 0
            // keeps the current code, which is still 18 at every point where an exception can
            // arise.
            int checkApiException = AccountDependManager.inst().checkApiException(
                    null, e
            );
            if (checkApiException != 0) {
                errorCode = checkApiException;
            }
        }
        return errorCode;
    }

    private int doBlock(int type) {
        // Same patch guard as doFollow; a supported patch returns its own code.
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 32391, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 32391, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        }
        int errorCode = 18;
        try {
            String url;
            // isBlock stays false for an unblock, so a successful unblock writes false into the
            // user's blocking flag.
            boolean isBlock = false;
            if (type == SOCIAL_USER_ACTION_BLOCK) {
                url = SpipeData.ACTION_BLOCK_URL;
                isBlock = true;
            } else if (type == SOCIAL_USER_ACTION_UNBLOCK) {
                url = SpipeData.ACTION_UNBLCOK_URL;
            } else {
                return 18;
            }
            UrlBuilder builder = new UrlBuilder();
            builder.setUrl(url);
            // The block endpoints take the user id as a query parameter on a GET, unlike the POST
            // form used for follow.
            builder.addParam("block_user_id", mUser.mUserId + "");

            String response = NetworkUtils.executeGet(-1, builder.build());
            if (!StringUtils.isEmpty(response)) {
                JSONObject obj = new JSONObject(response);
                if (isApiSuccess(obj)) {
                    JSONObject jsonData = obj.optJSONObject("data");
                    // Without a "data" object the id falls back to the user's own id, so the
                    // blocking flag is always applied in that case.
                    long userId = jsonData != null ? jsonData.optLong("block_user_id") : mUser.mUserId;
                    // When "data" is present, the local state changes only if the server echoes
                    // the same user id. A mismatch still reports 1009.
                    if (mUser.mUserId == userId) {
                        mUser.setIsBlocking(isBlock);
                    }
                    errorCode = 1009;
                } else {
                    // Failure handling mirrors doFollow, except that neither the 1408 code nor the
                    // description is read here.
                    JSONObject jsonData = obj.getJSONObject("data");
                    String name = jsonData.optString("name");
                    if ("session_expired".equals(name)) {
                        errorCode = 105;
                    } else {
                        errorCode = 18;
                    }
                }
            }
        } catch (Throwable e) {
            // Exceptions map to a result exactly as in doFollow; a zero from checkApiException
            // leaves 18.
            int checkApiException = AccountDependManager.inst().checkApiException(
                    null, e
            );
            if (checkApiException != 0) {
                errorCode = checkApiException;
            }
        }
        return errorCode;
    }
}
