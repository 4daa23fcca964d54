package com.ss.android.account.app;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.bytedance.common.utility.StringUtils;
import com.ss.android.account.AccountDependManager;
import com.ss.android.account.SpipeData;
import com.ss.android.account.model.PlatformItem;
import com.ss.android.account.model.UserAuthModel;
import com.ss.android.common.AbsApiThread;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.http.legacy.message.BasicNameValuePair;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fetches the signed-in user's profile: plain from the user info API, or, with a platform, by
 * handing the third-party login's tokens to the SSO callback API. The handler gets
 * MSG_USERINFO_OK with the UserInfo (arg1 the auth ext value, arg2 the change id), or
 * MSG_USERINFO_ERROR with an SpipeData.OP_ERROR_ code in arg1 (a connect switch carries the
 * server's tips in the message data).
 */
public class UserInfoThread extends AbsApiThread {
    private final Context mContext;
    private final Handler mHandler;
    private final int mChangeId;
    private final int mAuthExtValue;
    private final String mPlatform;
    private final String mSessionKey;
    private final String mSecret;
    private final String mUserId;
    private final String mReason;
    private final boolean mIsFull;
    private final Map mExtra;

    public UserInfoThread(Context context, Handler handler, int changeId, int authExtValue) {
        this(context, handler, changeId, null, null, null, null, authExtValue, null, false, null);
    }

    public UserInfoThread(Context context, Handler handler, int changeId, String platform, String sessionKey,
                          int authExtValue, String secret, boolean isFull) {
        this(context, handler, changeId, platform, sessionKey, secret, null, authExtValue, null, isFull, null);
    }

    public UserInfoThread(Context context, Handler handler, int changeId, String platform, String sessionKey,
                          String secret, String userId, int authExtValue, String reason, boolean isFull, Map extra) {
        super("UserInfoThread");
        mContext = context.getApplicationContext();
        mHandler = handler;
        mChangeId = changeId;
        mPlatform = platform;
        mSessionKey = sessionKey;
        mSecret = secret;
        mUserId = userId;
        mAuthExtValue = authExtValue;
        mReason = reason;
        mIsFull = isFull;
        mExtra = extra;
    }

    /** The user data of a profile or login answer. */
    public static class UserInfo {
        public long userId;
        public String userName;
        public String screenName;
        public String verifiedContent;
        public int gender;
        public String description;
        public String avatarUrl;
        public boolean user_verified;
        public String pgcAvatarUrl;
        public String pgcName;
        public long pgcMediaId;
        public boolean isRecommendAllowed;
        public String recommendHintMessage;
        public String sessionKey;
        public String user_decoration = "";
        public long mMediaId;
        public UserAuthModel mUserAuthModel;
        public boolean isGenerated;
        public boolean isNewUser;
        /** The bound third-party accounts by platform name. */
        public final Map<String, PlatformItem> bindMap = new HashMap<>();
    }

    public static UserInfo parseUserInfo(JSONObject data) {
        UserInfo info = new UserInfo();
        info.userId = data.optLong("user_id");
        info.userName = data.optString("name");
        info.screenName = data.optString("screen_name");
        info.verifiedContent = data.optString("verified_content");
        info.gender = data.optInt("gender");
        info.description = data.optString("description");
        info.avatarUrl = data.optString("avatar_url");
        info.user_verified = optBoolean(data, "user_verified", false);
        info.pgcAvatarUrl = data.optString("pgc_avatar_url");
        info.pgcName = data.optString("pgc_name");
        info.pgcMediaId = data.optLong("pgc_mediaid");
        info.isRecommendAllowed = optBoolean(data, "is_recommend_allowed", false);
        info.recommendHintMessage = data.optString("recommend_hint_message");
        info.sessionKey = data.optString("session_key");
        info.user_decoration = data.optString("user_decoration");
        info.mMediaId = data.optLong("media_id");
        Object auth = data.opt("user_auth_info");
        info.mUserAuthModel = auth == null ? null : UserAuthModel.parse(auth.toString());
        info.isGenerated = optBoolean(data, "is_generated", false);
        info.isNewUser = optBoolean(data, "new_user", false);
        JSONArray connects = data.optJSONArray("connects");
        if (connects != null) {
            for (int i = 0; i < connects.length(); i++) {
                JSONObject c = connects.optJSONObject(i);
                String name = c == null ? null : c.optString("platform", null);
                if (StringUtils.isEmpty(name)) {
                    continue;
                }
                PlatformItem item = new PlatformItem(name, 0);
                item.mNickname = c.optString("platform_screen_name");
                item.mAvatar = c.optString("profile_image_url");
                item.mPlatformUid = c.optString("platform_uid");
                item.mExpire = c.optLong("expired_time");
                item.mExpireIn = c.optLong("expires_in");
                info.bindMap.put(name, item);
            }
        }
        return info;
    }

    @Override
    public void run() {
        int error = SpipeData.OP_ERROR_UNKNOWN;
        Bundle errorData = null;
        try {
            String response;
            if (StringUtils.isEmpty(mPlatform)) {
                response = NetworkUtils.executeGet(204800, SpipeData.USERINFO_URL);
            } else {
                List<BasicNameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("platform", mPlatform));
                add(params, "session_key", mSessionKey);
                add(params, "secret", mSecret);
                add(params, "user_id", mUserId);
                add(params, "reason", mReason);
                if (mIsFull) {
                    params.add(new BasicNameValuePair("is_full", "1"));
                }
                if (mExtra != null) {
                    for (Object key : mExtra.keySet()) {
                        Object value = mExtra.get(key);
                        add(params, String.valueOf(key), value == null ? null : value.toString());
                    }
                }
                response = NetworkUtils.executePost(204800, SpipeData.SSO_CALLBACK_URL, params);
            }
            if (!StringUtils.isEmpty(response)) {
                JSONObject json = new JSONObject(response);
                JSONObject data = json.optJSONObject("data");
                if (isApiSuccess(json) && data != null) {
                    send(SpipeData.MSG_USERINFO_OK, mAuthExtValue, parseUserInfo(data), null);
                    return;
                }
                String name = data == null ? null : data.optString("name");
                if ("session_expired".equals(name)) {
                    error = SpipeData.OP_ERROR_SESSION_EXPIRE;
                } else if ("connect_switch".equals(name)) {
                    error = SpipeData.OP_ERROR_CONNECT_SWITCH;
                    errorData = new Bundle();
                    errorData.putString("bundle_error_tip", data.optString("description"));
                    errorData.putString("extra_auth_token", data.optString("auth_token"));
                    errorData.putString("extra_confirm_bind_exist_tips", data.optString("dialog_tips"));
                }
            }
        } catch (Throwable e) {
            error = AccountDependManager.inst().checkApiException(mContext, e);
        }
        send(SpipeData.MSG_USERINFO_ERROR, error, null, errorData);
    }

    private static void add(List<BasicNameValuePair> params, String name, String value) {
        if (!StringUtils.isEmpty(value)) {
            params.add(new BasicNameValuePair(name, value));
        }
    }

    private void send(int what, int arg1, Object obj, Bundle data) {
        if (mHandler == null) {
            return;
        }
        Message msg = mHandler.obtainMessage(what, arg1, mChangeId, obj);
        if (data != null) {
            msg.setData(data);
        }
        mHandler.sendMessage(msg);
    }
}
