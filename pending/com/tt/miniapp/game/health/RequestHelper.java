/*
 * Sends anti-addiction requests for a mini game: it submits a user's real-name identity details
 * and reports play duration. Both requests start from buildRequest, which adds the app id, fixed
 * source and platform codes and a per-instance sequence id. Each request goes through the shared
 * net client, and its body is read inline. Submission results reach the SubmitCallback on the main
 * thread, along with monitor and cert-fill events. Duration replies carry an operation code that
 * drives AntiAddictionMgr.
 */
package com.tt.miniapp.game.health;

import lib.core.app.thread.MainThreadUtil;
import lib.core.app.service.NetClient;
import lib.core.base.AppbrandHolder;
import lib.core.base.Logger2;
import lib.core.base.res.DeviceUtils;
import lib.core.net.request.RequestBuilder;

import android.os.SystemClock;
import android.text.TextUtils;

import com.ss.android.article.calendar.R;
import com.tt.miniapp.game.health.util.HealthUtil;
import com.tt.miniapp.game.health.util.UserVerifiedHelper;
import com.tt.miniapp.manager.UserInfoManager;
import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.util.JsonBuilder;
import com.tt.option.net.NetRequestUtil;

import java.util.UUID;

import org.json.JSONObject;

public class RequestHelper {

    public static final String TAG = "Anti-RequestHelper";

    /**
     * FROM_NORMAL is the verifyFrom label used when no callback is given.
     */
    public static final String FROM_NORMAL = "normal";
    public static final String FROM_PAYMENT = "payment";

    /**
     * 提交实名认证信息
     */
    public void submitVerifyInfo(final String uid, String name, String idx, String from, final SubmitCallback callback) {
        // Failure codes come out as follows: -3 for a bad host id or empty uid, -2 for an empty
        // response, -1 for a non-JSON body, or the server's own code. Server code 0 succeeds and
        // stores the uid as verified, and 50001 and 50006 get their own messages.
        RequestBuilder builder = buildRequest(URL_UPDATE_IDENTITY_INFO);
        int hostType = getHostAppId();
        // getHostAppId returns -1 when there is no id and 0 when it cannot be parsed, so both fail
        // this check and take the -3 branch, which also sends an exception monitor with hostType
        // and uid.
        if (hostType > 0 && !TextUtils.isEmpty(uid)) {
            builder.params.put("host_type", hostType);
            builder.params.put("uid", uid);
            builder.params.put("name", name);
            builder.params.put("identity_number", idx);

            String response = NetClient.Impl.sInstance.request(builder).body();
            if (TextUtils.isEmpty(response)) {
                callbackFailed(-2, from, callback
                        , DeviceUtils.getString(R.string.microapp_g_health_vi_res_network));
                return;
            }
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(response);
            } catch (Exception e) {
                Logger2.logException(TAG, "submitVerifyInfo: data not json", e);
                callbackFailed(-1, from, callback
                        , DeviceUtils.getString(R.string.microapp_g_health_vi_res_network));
                return;
            }
            final int code = jsonObject.optInt("code");
            if (code == 0) {
                callbackSucceed(from, callback);
                UserVerifiedHelper.save(uid);
            } else if (50001 == code) {
                callbackFailed(code, from, callback, DeviceUtils.getString(R.string.microapp_g_health_vi_card_ill));
            } else if (50006 == code) {
                callbackFailed(code, from, callback, DeviceUtils.getString(R.string.microapp_g_health_vi_res_failed));
            } else {
                callbackFailed(code, from, callback, DeviceUtils.getString(R.string.microapp_g_health_vi_res_other));
            }
        } else {
            callbackFailed(-3, from, callback
                    , DeviceUtils.getString(R.string.microapp_g_health_vi_res_exp));
            HealthUtil.monitor("mp_anti_addiction_exception", 1
                    , new JsonBuilder().put("hostType", hostType).put("uid", uid).build());
        }
    }

    /**
     * 更新游戏时间
     */
    public void updateTime(int flag, long time) {
        // Flag 1 is sent as update_type 1 and any other flag as 2. The duration is passed on
        // unchanged, and the timestamp is in seconds.
        RequestBuilder builder = buildRequest(URL_UPDATE_TIME);
        int hostType = getHostAppId();
        String did = NetRequestUtil.getDeviceId();
        // The device id must be non-empty and must not be the string 0 or null in any letter case;
        // otherwise nothing is sent and an exception monitor records hostType and did.
        if (hostType > 0 && !TextUtils.isEmpty(did) && !"0".equalsIgnoreCase(did) && !"null".equalsIgnoreCase(did)) {
            builder.params.put("host_type", hostType);
            builder.params.put("did", did);
            UserInfoManager.ClientUserInfo userInfo = UserInfoManager.getHostClientUserInfo();
            String uid = null;
            // The uid is attached only for a logged-in host user, and only that uid can be saved
            // as verified below.
            if (userInfo.loggedIn) {
                uid = userInfo.uid;
                if (!TextUtils.isEmpty(uid)) {
                    builder.params.put("uid", uid);
                }
            }
            builder.params.put("update_type", flag2Type(flag));
            builder.params.put("duration", time);
            builder.params.put("timestamp", System.currentTimeMillis() / 1000L);

            String response = NetClient.Impl.sInstance.request(builder).body();
            if (TextUtils.isEmpty(response)) {
                Logger2.error(TAG, "updateTime: empty data");
                return;
            }
            JSONObject data;
            int code;
            try {
                JSONObject jsonObject = new JSONObject(response);
                code = jsonObject.optInt("code");
                data = jsonObject.optJSONObject("data");
            } catch (Exception e) {
                Logger2.logException(TAG, "updateTime: data not json", e);
                return;
            }
            if (code == 0 && data != null) {
                // A missing operation defaults to 0. Operations 2 and 3 apply a single-session
                // departure, 4 a time departure, and 5 shows the verification guide.
                int operation = data.optInt("operation", 0);
                switch (operation) {
                    case 2:
                    case 3:
                        AntiAddictionMgr.inst().applyDeparture(DeviceUtils.getText(R.string.microapp_g_health_ot_desc_1), "single");
                        break;
                    case 4:
                        AntiAddictionMgr.inst().applyDeparture(DeviceUtils.getText(R.string.microapp_g_health_ot_desc_2), "time");
                        break;
                    case 5:
                        AntiAddictionMgr.inst().applyVerifyGuide();
                        break;
                    // Case -1 destroys the manager and then, with no break, also runs the default
                    // steps.
                    case -1:
                        AntiAddictionMgr.inst().destroy();
                    default:
                        Logger2.info(TAG, "updateTime: need not handle");
                        AntiAddictionMgr.inst().onUpdateTimeResponse();
                        // After a login report (flag 1), the logged-in uid is stored as verified
                        // on the -1 and default paths only.
                        if (1 == flag && !TextUtils.isEmpty(uid)) {
                            UserVerifiedHelper.save(uid);
                        }
                        break;
                }
            } else {
                Logger2.error(TAG, "updateTime: error data");
            }
        } else {
            HealthUtil.monitor("mp_anti_addiction_exception", 0
                    , new JsonBuilder().put("hostType", hostType).put("did", did).build());
        }
    }

    public static final String BASE_HOST = "https://gms-api.example";

    public static final String URL_UPDATE_IDENTITY_INFO = BASE_HOST + "/health/v2/update_identity_info";

    public static final String URL_UPDATE_TIME = BASE_HOST + "/health/v2/update_time";

    /**
     * Per-instance prefix: the hash code of a random UUID plus @. buildRequest appends
     * uptimeMillis to it, giving seq_id values such as -15340@98210.
     */
    public final String mSeqId;

    public RequestHelper() {
        mSeqId = String.valueOf(UUID.randomUUID()).hashCode() + "@";
    }

    /**
     * Monitoring and the cert-fill event run on the caller's thread; only the callback is posted
     * to the main thread, and a null callback is allowed.
     */
    private void callbackFailed(final int code, String from, final SubmitCallback callback, final String msg) {
        monitorVerified(callback, code);
        HealthUtil.mpCertFillComplete(from, code, "fail");
        if (null != callback) {
            MainThreadUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    callback.onFailed(msg);
                }
            });
        }
    }

    /**
     * Mirrors callbackFailed with code 0 and the status success.
     */
    private void callbackSucceed(String from, final SubmitCallback callback) {
        monitorVerified(callback, 0);
        HealthUtil.mpCertFillComplete(from, 0, "success");
        if (null != callback) {
            MainThreadUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    callback.onSucceed();
                }
            });
        }
    }

    /**
     * Every request is a POST built this way; the app id comes from the current app info, and
     * source and platform_id are both fixed at 2.
     */
    private RequestBuilder buildRequest(String url) {
        RequestBuilder builder = new RequestBuilder(url, "POST", true);
        String appId = String.valueOf(AppbrandHolder.getInst().getAppInfo().appId);
        builder.params.put("app_id", appId);
        // 客户端来源
        builder.params.put("source", 2);
        // 设备类型
        builder.params.put("platform_id", 2);
        String seq = mSeqId + SystemClock.uptimeMillis();
        builder.params.put("seq_id", seq);
        return builder;
    }

    /**
     * Example: "1128" gives 1128, an empty id gives -1, and "abc" gives 0.
     */
    private int getHostAppId() {
        int hostAppId;
        String hostAid = AppbrandContext.getInst().getInitParams().getAppId();
        if (TextUtils.isEmpty(hostAid)) {
            hostAppId = -1;
        } else {
            try {
                hostAppId = Integer.parseInt(hostAid);
            } catch (Exception e) {
                hostAppId = 0;
            }
        }
        return hostAppId;
    }

    /**
     * The verifyFrom label comes from the callback's getFrom, or is normal when there is no
     * callback; the code is the result code.
     */
    private void monitorVerified(SubmitCallback callback, int code) {
        String from = null != callback ? callback.getFrom() : FROM_NORMAL;
        HealthUtil.monitor("mp_anti_addiction_verified", code
                , new JsonBuilder().put("verifyFrom", from)
                        .build());
    }

    /**
     * Maps flag 1 to type 1 and every other value to 2.
     */
    private int flag2Type(int flag) {
        return 1 == flag ? 1 : 2;
    }

    /**
     * onFailed and onSucceed run on the main thread; getFrom labels where the verification
     * started.
     */
    public interface SubmitCallback {
        String getFrom();

        void onFailed(String msg);

        void onSucceed();
    }
}
