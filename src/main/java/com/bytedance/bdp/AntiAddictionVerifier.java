/*
 * Reports a user's real-name verification and play time to a health server for an anti-addiction
 * feature, and caches whether the user is verified. The cache is the pair verified/verifiedTime,
 * guarded by this object's monitor: markVerified and a successful submitVerifyInfo set it to TRUE,
 * and queryVerifyStatus can record a negative answer. isUserVerified reads the cache and clears a
 * negative answer once it is too old. submitVerifyInfo and updateTime build their POSTs with
 * createRequest, send them synchronously, and turn the reply into monitoring events, main-thread
 * callbacks or AntiAddictionManager actions.
 */
package com.bytedance.bdp;

import android.os.SystemClock;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.bytedance.retrofit2.client.OkClient;
import com.tt.miniapp.AppbrandConstant;
import com.tt.miniapp.manager.RequestManager;
import com.tt.miniapp.manager.UserInfoManager;
import com.tt.miniapp.manager.UserInfoManagerFlavor;
import com.bytedance.bdp.bdpbase.util.NetUtil;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.AppbrandApplication;
import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.util.JsonBuilder;
import com.tt.miniapphost.util.ResourceUtils;
import com.tt.minigame.R;

import java.util.UUID;

import org.json.JSONObject;

public class AntiAddictionVerifier {
    /**
     * Patch redirect consulted by each PatchProxy.isSupport check in this class; when a patch
     * takes over, its result replaces the method body below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Tri-state cache: TRUE once verification succeeds, and this class never moves it back from
     * TRUE; FALSE for a recent negative answer; null when unknown or expired.
     */
    private Boolean verified;
    /**
     * Uptime in ms of the last negative answer; it is written only together with verified = false
     * and is compared against SystemClock.uptimeMillis.
     */
    private long verifiedTime;
    /**
     * Random per-instance prefix: the hash of a random UUID string followed by '@', so seq_id
     * values from different instances are unlikely to collide.
     */
    private final String seqPrefix = String.valueOf(UUID.randomUUID()).hashCode() + "@";

    /**
     * Package-private, so instances can only be created from within com.bytedance.bdp.
     */
    AntiAddictionVerifier() {
    }

    /**
     * Receives the outcome of submitVerifyInfo; onSuccess and onFailed are posted to the main
     * thread, while reportVerified calls getVerifyFrom synchronously to tag its monitoring event.
     */
    public interface VerifyCallback {
        String getVerifyFrom();

        void onFailed(int code, String message);

        void onSuccess();
    }

    /**
     * Common POST for submitVerifyInfo and updateTime: each request carries the current app id,
     * fixed source and platform_id values of 2, and a seq_id, and callers add their own params
     * afterwards.
     */
    private HttpRequest createRequest(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 5862, new Class[]{String.class}, HttpRequest.class)) {
            return (HttpRequest) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 5862, new Class[]{String.class}, HttpRequest.class);
        }
        // The example.host setting points the health server at this machine.
        HttpRequest httpRequest = new HttpRequest(OkClient.mapUrl(url), "POST", true);
        httpRequest.addParam("app_id", (Object) String.valueOf(AppbrandApplication.getInst().getAppInfo().appId));
        httpRequest.addParam("source", (Object) 2);
        httpRequest.addParam("platform_id", (Object) 2);
        // Prefix plus uptime in ms, so a prefix of '42@' at uptime 100000 gives '42@100000'.
        httpRequest.addParam("seq_id", (Object) (this.seqPrefix + SystemClock.uptimeMillis()));
        return httpRequest;
    }

    /**
     * Shared failure path: the code is reported to monitoring and to the cert-fill report even
     * when the callback is null; source is used only for reporting and message only for onFailed.
     */
    private void notifyFailure(final int code, String source, final VerifyCallback verifyCallback, final String message) {
        if (PatchProxy.isSupport(new Object[]{new Integer(code), source, verifyCallback, message}, this, changeQuickRedirect, false, 5860, new Class[]{Integer.TYPE, String.class, VerifyCallback.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(code), source, verifyCallback, message}, this, changeQuickRedirect, false, 5860, new Class[]{Integer.TYPE, String.class, VerifyCallback.class, String.class}, Void.TYPE);
            return;
        }
        reportVerified(verifyCallback, code);
        AntiHealthUtil.reportCertFillComplete(source, code, "fail");
        if (verifyCallback == null) {
            return;
        }
        // onFailed runs on the main thread, although the network request that led here ran
        // synchronously on the caller's thread.
        ThreadUtils.postOnMain(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5869, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5869, new Class[0], Void.TYPE);
                } else {
                    verifyCallback.onFailed(code, message);
                }
            }
        }, true);
    }

    /**
     * Returns TRUE, FALSE or null for unknown; it is synchronized with markVerified and the
     * negative write in queryVerifyStatus, so the flag and its timestamp are read consistently.
     */
    public synchronized Boolean isUserVerified() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5867, new Class[0], Boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5867, new Class[0], Boolean.class);
        }
        if (Boolean.TRUE.equals(this.verified)) {
            return true;
        }
        // A cached negative answer expires after one and a half update intervals
        long updateInterval = AntiAddictionManager.getInst().getConfig().period;
        // The period is treated as milliseconds here: with a period of 60000 the timeout is 90000,
        // so a negative answer stored at uptime 10000 is cleared from uptime 100001 on.
        long cacheTimeout = (long) (updateInterval * 1.5d);
        if (SystemClock.uptimeMillis() - this.verifiedTime > cacheTimeout) {
            this.verified = null;
            AppBrandLogger.d("Anti-RequestHelper", "clean cache: IsUserVerified");
        }
        return this.verified;
    }

    /**
     * Returns the server JSON, or one of these: a synthetic success from the cache, {__error__:3}
     * when offline, {__error__:-2} on any request or parse failure, or null when an id cannot be
     * resolved. Empty arguments fall back to the host aid, the current app id and that app's
     * session id.
     */
    public JSONObject queryVerifyStatus(String aid, String appId, String sessionId) {
        String hostAid;
        String targetAppId;
        if (PatchProxy.isSupport(new Object[]{aid, appId, sessionId}, this, changeQuickRedirect, false, 5866, new Class[]{String.class, String.class, String.class}, JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{aid, appId, sessionId}, this, changeQuickRedirect, false, 5866, new Class[]{String.class, String.class, String.class}, JSONObject.class);
        }
        // Only a cached positive answer skips the network; a cached FALSE still leads to a new
        // request, which may upgrade it.
        if (Boolean.TRUE.equals(isUserVerified())) {
            return new JsonBuilder().put("errcode", 0).put("data", new JsonBuilder().put("isVerified", true).build()).build();
        }
        if (TextUtils.isEmpty(aid)) {
            hostAid = AppbrandContext.getInst().getInitParams().getHostAid();
        } else {
            hostAid = aid;
        }
        if (TextUtils.isEmpty(appId)) {
            targetAppId = AppbrandApplication.getInst().getAppInfo().appId;
        } else {
            targetAppId = appId;
        }
        if (TextUtils.isEmpty(sessionId)) {
            // The session id is looked up for the already-resolved targetAppId, so the app id
            // fallback has to run first.
            sessionId = SessionUtil.getSessionId(targetAppId);
        }
        if (TextUtils.isEmpty(hostAid) || TextUtils.isEmpty(targetAppId) || TextUtils.isEmpty(sessionId)) {
            return null;
        }
        if (!NetUtil.isNetworkAvailable(AntiAddictionManager.getInst().getContext().getContext())) {
            return new JsonBuilder().put("__error__", 3).build();
        }
        StringBuilder sb = new StringBuilder(AppbrandConstant.OpenApi.getInst().getVerifiedInfoUrl());
        sb.append("?app_id=").append(targetAppId).append("&session_id=").append(sessionId).append("&aid=").append(hostAid);
        try {
            // Blocks until the response arrives; a body that is not JSON or any other exception
            // ends in the catch below.
            String response = RequestManager.getInst().get(sb.toString()).getData();
            JSONObject result = new JSONObject(response);
            // The cache changes only for errcode 0 with a data object; any other reply is returned
            // unchanged.
            if (result.optInt("errcode") == 0) {
                JSONObject data = result.optJSONObject("data");
                if (data != null) {
                    if (!data.optBoolean("isVerified")) {
                        // Records the negative answer only if no success has been recorded in the
                        // meantime, so a concurrent markVerified is never overwritten with false.
                        synchronized (this) {
                            if (!Boolean.TRUE.equals(this.verified)) {
                                this.verified = false;
                                this.verifiedTime = SystemClock.uptimeMillis();
                            }
                        }
                    } else {
                        markVerified();
                    }
                }
            }
            AppBrandLogger.d("Anti-RequestHelper", "request verified info:", result);
            return result;
        } catch (Throwable e) {
            AppBrandLogger.e("Anti-RequestHelper", "request verified failed", e);
            return new JsonBuilder().put("__error__", -2).build();
        }
    }

    /**
     * Submits name and identity number for uid, then reports the outcome to monitoring and the
     * callback. It needs a positive numeric host aid and a non-empty uid. Failure codes are -3 for
     * a failed precondition (no request is sent), -2 for an empty body, -1 for a body that is not
     * JSON, and otherwise the server's own code.
     */
    public void submitVerifyInfo(String uid, String name, String identityNumber, String source, VerifyCallback verifyCallback) {
        if (PatchProxy.isSupport(new Object[]{uid, name, identityNumber, source, verifyCallback}, this, changeQuickRedirect, false, 5865, new Class[]{String.class, String.class, String.class, String.class, VerifyCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{uid, name, identityNumber, source, verifyCallback}, this, changeQuickRedirect, false, 5865, new Class[]{String.class, String.class, String.class, String.class, VerifyCallback.class}, Void.TYPE);
            return;
        }
        final HttpRequest createRequest = createRequest("https://health-api.example/health/v2/update_identity_info");
        int hostType = getHostType();
        if (hostType > 0 && !TextUtils.isEmpty(uid)) {
            createRequest.addParam("host_type", Integer.valueOf(hostType));
            createRequest.addParam("uid", (Object) uid);
            createRequest.addParam("name", (Object) name);
            createRequest.addParam("identity_number", (Object) identityNumber);
            // Synchronous request; the result is handled on this thread.
            String response = RequestManager.getInst().request(createRequest).getData();
            if (TextUtils.isEmpty(response)) {
                notifyFailure(-2, source, verifyCallback, ResourceUtils.getString(R.string.microapp_g_health_vi_res_network));
                return;
            }
            JSONObject result;
            try {
                result = new JSONObject(response);
            } catch (Exception e) {
                AppBrandLogger.eWithThrowable("Anti-RequestHelper", "submitVerifyInfo: data not json", e);
                notifyFailure(-1, source, verifyCallback, ResourceUtils.getString(R.string.microapp_g_health_vi_res_network));
                return;
            }
            int code = result.optInt("code");
            // Success: the result is reported and onSuccess is queued, then the uid is stored
            // through UserVerifiedHelper and the in-memory flag read by isUserVerified is set.
            if (code == 0) {
                reportVerified(verifyCallback, 0);
                AntiHealthUtil.reportCertFillComplete(source, 0, "success");
                if (verifyCallback != null) {
                    ThreadUtils.postOnMain(new VerifySuccessRunnable(this, verifyCallback), true);
                }
                UserVerifiedHelper.saveVerified(uid);
                markVerified();
                return;
            } else if (50001 == code) {
                notifyFailure(code, source, verifyCallback, ResourceUtils.getString(R.string.microapp_g_health_vi_card_ill));
            } else if (50006 == code) {
                notifyFailure(code, source, verifyCallback, ResourceUtils.getString(R.string.microapp_g_health_vi_res_failed));
            } else {
                notifyFailure(code, source, verifyCallback, ResourceUtils.getString(R.string.microapp_g_health_vi_res_other));
            }
        } else {
            // Covers hostType -1 for an empty aid, 0 for a non-numeric aid and any negative
            // number, plus an empty uid; the host type and uid are also sent as an exception
            // event.
            notifyFailure(-3, source, verifyCallback, ResourceUtils.getString(R.string.microapp_g_health_vi_res_exp));
            AntiHealthUtil.monitorStatus("mp_anti_addiction_exception", 1, new JsonBuilder().put("hostType", Integer.valueOf(hostType)).put("uid", uid).build());
        }
    }

    /**
     * Sends the code to the mp_anti_addiction_verified metric, tagged with the callback's
     * getVerifyFrom, or with 'normal' when there is no callback.
     */
    private void reportVerified(VerifyCallback verifyCallback, int code) {
        if (PatchProxy.isSupport(new Object[]{verifyCallback, new Integer(code)}, this, changeQuickRedirect, false, 5861, new Class[]{VerifyCallback.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{verifyCallback, new Integer(code)}, this, changeQuickRedirect, false, 5861, new Class[]{VerifyCallback.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        AntiHealthUtil.monitorStatus("mp_anti_addiction_verified", code, new JsonBuilder().put("verifyFrom", verifyCallback != null ? verifyCallback.getVerifyFrom() : "normal").build());
    }

    /**
     * Parses the host aid as an int: -1 when empty, 0 when it is not a number (including values
     * outside int range), otherwise the value itself, so '13' gives 13. Callers treat anything <=
     * 0 as unusable.
     */
    private int getHostType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5863, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5863, new Class[0], Integer.TYPE)).intValue();
        }
        String hostAid = AppbrandContext.getInst().getInitParams().getHostAid();
        if (TextUtils.isEmpty(hostAid)) {
            return -1;
        }
        try {
            int parseInt = Integer.parseInt(hostAid);
            return parseInt;
        } catch (Exception e) {
            // A non-numeric host id is reported as 0
            return 0;
        }
    }

    /**
     * Reports play time and acts on the server's operation. updateType 1 sends update_type 1 with
     * duration 0; any other value sends update_type 2 with the given duration, so updateTime(3,
     * 120) posts update_type=2, duration=120. It also needs a positive host type and a device id
     * that is not empty, '0' or 'null'.
     */
    public void updateTime(int updateType, long duration) {
        if (PatchProxy.isSupport(new Object[]{new Integer(updateType), new Long(duration)}, this, changeQuickRedirect, false, 5864, new Class[]{Integer.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(updateType), new Long(duration)}, this, changeQuickRedirect, false, 5864, new Class[]{Integer.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        HttpRequest createRequest = createRequest("https://health-api.example/health/v2/update_time");
        int hostType = getHostType();
        String did = DeviceParams.getDeviceId();
        if (hostType <= 0 || TextUtils.isEmpty(did) || "0".equalsIgnoreCase(did) || "null".equalsIgnoreCase(did)) {
            AntiHealthUtil.monitorStatus("mp_anti_addiction_exception", 0, new JsonBuilder().put("hostType", Integer.valueOf(hostType)).put("did", did).build());
            return;
        }
        createRequest.addParam("host_type", Integer.valueOf(hostType));
        createRequest.addParam("did", (Object) did);
        UserInfoManagerFlavor.UserInfo hostClientUserInfo = UserInfoManager.getHostClientUserInfo();
        String userId;
        // A uid is sent only for a logged-in host user with a non-empty id; userId keeps that id
        // for the save at the end.
        if (hostClientUserInfo.isLogin) {
            userId = hostClientUserInfo.userId;
            if (!TextUtils.isEmpty(userId)) {
                createRequest.addParam("uid", (Object) userId);
            }
        } else {
            userId = null;
        }
        createRequest.addParam("update_type", Integer.valueOf(1 == updateType ? 1 : 2));
        createRequest.addParam("duration", Long.valueOf(1 != updateType ? duration : 0L));
        // Unix time in seconds.
        createRequest.addParam("timestamp", Long.valueOf(System.currentTimeMillis() / 1000));
        // There is no callback here: empty, non-JSON or error replies are only logged.
        String response = RequestManager.getInst().request(createRequest).getData();
        if (TextUtils.isEmpty(response)) {
            AppBrandLogger.e("Anti-RequestHelper", "updateTime: empty data");
            return;
        }
        int code;
        JSONObject data;
        try {
            JSONObject result = new JSONObject(response);
            code = result.optInt("code");
            data = result.optJSONObject("data");
        } catch (Exception e) {
            AppBrandLogger.eWithThrowable("Anti-RequestHelper", "updateTime: data not json", e);
            return;
        }
        if (code != 0 || data == null) {
            AppBrandLogger.e("Anti-RequestHelper", "updateTime: error data");
            return;
        }
        // Codes 2 and 3 dispatch a failure tagged 'single', 4 one tagged 'time', and 5 a
        // 'duration' dispatch; these return early. -1 destroys the manager and then, like any
        // other value (a missing field defaults to 0), falls through to refresh.
        int operation = data.optInt("operation", 0);
        if (operation != -1) {
            if (operation == 2 || operation == 3) {
                AntiAddictionManager.getInst().dispatchMessageFailure(ResourceUtils.getText(R.string.microapp_g_health_ot_desc_1), "single");
                return;
            }
            if (operation == 4) {
                AntiAddictionManager.getInst().dispatchMessageFailure(ResourceUtils.getText(R.string.microapp_g_health_ot_desc_2), "time");
                return;
            }
            if (operation == 5) {
                AntiAddictionManager.getInst().dispatchFrom("duration", null);
                return;
            }
        } else {
            AntiAddictionManager.getInst().destroy();
        }
        AppBrandLogger.d("Anti-RequestHelper", "updateTime: need not handle");
        AntiAddictionManager.getInst().refresh();
        // Reached only when the operation is not 2 to 5: a type-1 report from a logged-in user
        // stores that user as verified.
        if (1 == updateType && !TextUtils.isEmpty(userId)) {
            UserVerifiedHelper.saveVerified(userId);
        }
    }

    /**
     * Sets the sticky positive flag; verifiedTime stays as it is because isUserVerified never
     * expires a TRUE value.
     */
    public synchronized void markVerified() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5868, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5868, new Class[0], Void.TYPE);
        } else {
            this.verified = true;
        }
    }
}
