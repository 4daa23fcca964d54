/*
 * Resolves the ad code id for a mini-app ad request and passes it to a subclass through
 * onCodeIdReady. prepareAd refreshes the uid config and then calls requestCodeId. That method uses
 * a code id carried in the model's pangolinExtra when there is one; otherwise it fetches one over
 * HTTP, and the reply goes through handleResponse and postCodeId back to the main thread. Each
 * failure while fetching falls back to the exciting-video id configured in EPSettings. handleError
 * turns later load errors into model callbacks and retries once with that fallback id for error
 * 40006; retryCount is the only mutable state kept between calls.
 */
package com.bytedance.pangolin.empower;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.bytedance.bdp.appbase.service.protocol.ad.model.GameAdModel;
import com.bytedance.pangolin.empower.user.EPUserInfoManager;
import com.bytedance.pangolin.empower.user.UserInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.ad.context.AdAppContext;
import com.tt.miniapp.ad.manager.GameAdManager;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.entity.AppInfoEntity;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONObject;

public abstract class AbstractAdLoader {
    /**
     * When a Robust hot patch is installed here, the PatchProxy.isSupport check at the top of each
     * method sends the call to the patch through accessDispatch and returns its result instead of
     * running the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Source of both the app context and the activity; every getter here reads through it, so it
     * must be non-null from construction on.
     */
    protected final GameAdManager.Callback adCallback;
    /**
     * Counts 40006 retries in handleError and keeps its value across requests until
     * resetRetryCount sets it back to 0.
     */
    protected int retryCount = 0;

    public AbstractAdLoader(GameAdManager gameAdManager, GameAdManager.Callback callback) {
        this.adCallback = callback;
    }

    public AdAppContext getAppContext() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18146, new Class[0],
                AdAppContext.class)) {
            return (AdAppContext) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18146,
                    new Class[0], AdAppContext.class);
        }
        return this.adCallback.getAppContext();
    }

    public void updateUid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18147, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18147, new Class[0], void.class);
            return;
        }
        // With no user info, the uid config is left as it was.
        UserInfo userInfo = EPUserInfoManager.getInstance().getUserInfo();
        if (userInfo != null) {
            EPUserInfoManager.updateUidConfig(userInfo.userId);
        }
    }

    public void resetRetryCount() {
        // Without this call between requests, a retry already used by an earlier request blocks
        // the retry for the next one, because the counter only grows.
        this.retryCount = 0;
    }

    /**
     * Reports an ad failure to the model and to VideoStatusReporter unless the retry branch takes
     * over. Example: code 40006 for code id "A" with configured id "B": retryCount goes 0 to 1,
     * and 1 < 2, so onCodeIdReady reloads with "B" and nothing is reported. A later 40006 before
     * resetRetryCount makes it 2, and the error goes out. A 40006 for "B" itself never retries.
     */
    public void handleError(int errorCode, GameAdModel gameAdModel, int mode, String codeId, String message) {
        if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), gameAdModel, new Integer(mode), codeId, message},
                this, changeQuickRedirect, false, 18149,
                new Class[]{int.class, GameAdModel.class, int.class, String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), gameAdModel, new Integer(mode), codeId, message},
                    this, changeQuickRedirect, false, 18149,
                    new Class[]{int.class, GameAdModel.class, int.class, String.class, String.class}, void.class);
            return;
        }
        // Retry once with the configured code id when another code id failed with 40006
        if (errorCode == 40006 && !TextUtils.isEmpty(EPSettings.INSTANCE.getExcitingVideoId()) && !TextUtils.equals(EPSettings.INSTANCE.getExcitingVideoId(), codeId)) {
            // The counter grows even when the retry is refused, so only the first 40006 since the
            // last reset retries.
            int count = this.retryCount + 1;
            this.retryCount = count;
            if (count < 2) {
                onCodeIdReady(gameAdModel, mode, EPSettings.INSTANCE.getExcitingVideoId());
                return;
            }
        }
        // The code is mapped for the model, while the text keeps the raw code; e.g. 40006 with
        // message "x" gives onAdError(1001, "40006:x").
        gameAdModel.onAdError(AdUtils.mapErrorCode(errorCode), errorCode + ":" + message);
        VideoStatusReporter.reportStatus(errorCode, false);
    }

    /**
     * Runs onCodeIdReady on the activity's UI thread, because it is reached from OkHttp callback
     * threads. With no activity this logs and posts onCodeIdReady to the main looper instead.
     */
    private void postCodeId(GameAdModel gameAdModel, int mode, String codeId) {
        if (PatchProxy.isSupport(new Object[]{gameAdModel, new Integer(mode), codeId}, this, changeQuickRedirect, false,
                18145, new Class[]{GameAdModel.class, int.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{gameAdModel, new Integer(mode), codeId}, this, changeQuickRedirect,
                    false, 18145, new Class[]{GameAdModel.class, int.class, String.class}, void.class);
            return;
        }
        if (getActivity() == null) {
            AppBrandLogger.e("tma_empower_ad", "getActivity()==null");
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    AbstractAdLoader.this.onCodeIdReady(gameAdModel, mode, codeId);
                }
            });
        } else {
            getActivity().runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18154, new Class[0],
                            void.class)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18154, new Class[0],
                                void.class);
                        return;
                    }
                    AbstractAdLoader.this.onCodeIdReady(gameAdModel, mode, codeId);
                }
            });
        }
    }

    /**
     * A non-empty pangolinExtra codeId is used at once on the caller's thread, and no request is
     * sent. Otherwise a GET to the gamification code endpoint is queued, and its outcome arrives
     * later on an OkHttp worker thread.
     */
    public void requestCodeId(final GameAdModel gameAdModel, final int mode) {
        if (PatchProxy.isSupport(new Object[]{gameAdModel, new Integer(mode)}, this, changeQuickRedirect, false, 18150,
                new Class[]{GameAdModel.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{gameAdModel, new Integer(mode)}, this, changeQuickRedirect, false,
                    18150, new Class[]{GameAdModel.class, int.class}, void.class);
            return;
        }
        try {
            // A null app info makes the read of appId throw; the catch below then falls back to
            // the configured id.
            AppInfoEntity appInfo = AppbrandApplicationImpl.getInst().getAppInfo();
            String adUnitId = gameAdModel.adUnitId;
            String appId = EPSettings.INSTANCE.getAppId();
            String mpId = appInfo.appId;
            String siteId = EPSettings.INSTANCE.getSiteId();
            String activityParam = "";
            if (gameAdModel.pangolinExtra != null) {
                String codeId = gameAdModel.pangolinExtra.optString("codeId");
                if (!TextUtils.isEmpty(codeId)) {
                    onCodeIdReady(gameAdModel, mode, codeId);
                    return;
                }
                AppBrandLogger.e("tma_empower_ad", "codeId == null");
                // optInt gives 0 when the key is absent or not numeric, so 0 means no activity;
                // e.g. activity_id 7 appends "&activity_id=7".
                int optInt = gameAdModel.pangolinExtra.optInt("activity_id");
                if (optInt != 0) {
                    activityParam = "&activity_id=" + optInt;
                }
            }
            // The query is built by plain concatenation, e.g.
            // "...code?ad_unit_id=U&app_id=A&mp_id=M&site_id=S&activity_id=7".
            EPHttpClient.INSTANCE.enqueueGet(ServerUrls.getBaseUrl() + "/pangrowth/openapi/v1/gamification/code?ad_unit_id=" + adUnitId + "&app_id=" + appId + "&mp_id=" + mpId + "&site_id=" + siteId + activityParam, new HttpCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onFailure(IOException exception) {
                    if (PatchProxy.isSupport(new Object[]{exception}, this, changeQuickRedirect, false, 18152,
                            new Class[]{IOException.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{exception}, this, changeQuickRedirect, false, 18152,
                                new Class[]{IOException.class}, void.class);
                        return;
                    }
                    exception.printStackTrace();
                    AppBrandLogger.e("tma_empower_ad", "http onFailure");
                    // On a transport failure, subclasses receive whatever id EPSettings returns,
                    // even if it is empty.
                    AbstractAdLoader.this.postCodeId(gameAdModel, mode, EPSettings.INSTANCE.getExcitingVideoId());
                }

                @Override
                public void onResponse(Response response) {
                    if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 18153,
                            new Class[]{Response.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 18153,
                                new Class[]{Response.class}, void.class);
                        return;
                    }
                    AbstractAdLoader.this.handleResponse(response, gameAdModel, mode);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            AppBrandLogger.e("tma_empower_ad", "exception:" + e.getMessage());
            // Unlike the HTTP paths, this fallback runs synchronously on the calling thread and
            // does not go through postCodeId.
            onCodeIdReady(gameAdModel, mode, EPSettings.INSTANCE.getExcitingVideoId());
        }
    }

    /**
     * Expects a body shaped like {"base_resp":{"status":..,"message":..},"data":{"code_id":..}}. A
     * non-200 status logs the body, and a missing base_resp or data object throws into the catch.
     * These cases and an empty code_id all post the fallback id.
     */
    private void handleResponse(Response response, GameAdModel gameAdModel, int mode) {
        if (PatchProxy.isSupport(new Object[]{response, gameAdModel, new Integer(mode)}, this, changeQuickRedirect,
                false, 18144, new Class[]{Response.class, GameAdModel.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{response, gameAdModel, new Integer(mode)}, this, changeQuickRedirect,
                    false, 18144, new Class[]{Response.class, GameAdModel.class, int.class}, void.class);
            return;
        }
        boolean success = true;
        try {
            AppBrandLogger.d("tma_empower_ad", "handleResponse");
            int statusCode = response.code();
            // The body is read before the status test so that its text can be logged for a non-200
            // reply.
            String body = response.body().string();
            if (statusCode != 200) {
                success = false;
            }
            if (success) {
                JSONObject json = new JSONObject(body);
                JSONObject baseResp = json.getJSONObject("base_resp");
                // A non-zero status is only logged; the code_id is still read and used when
                // present.
                if (baseResp.getInt("status") != 0) {
                    AppBrandLogger.d("tma_empower_ad", "message=" + baseResp.getString("message"));
                }
                String codeId = json.optJSONObject("data").optString("code_id");
                if (TextUtils.isEmpty(codeId)) {
                    AppBrandLogger.e("tma_empower_ad", "codeId为null，走兜底");
                    postCodeId(gameAdModel, mode, EPSettings.INSTANCE.getExcitingVideoId());
                    return;
                }
                AppBrandLogger.d("tma_empower_ad", "handleResponse11");
                postCodeId(gameAdModel, mode, codeId);
                return;
            }
            AppBrandLogger.e("tma_empower_ad", body);
            postCodeId(gameAdModel, mode, EPSettings.INSTANCE.getExcitingVideoId());
        } catch (Exception e) {
            e.printStackTrace();
            AppBrandLogger.e("tma_empower_ad", "exception:" + e.getMessage());
            postCodeId(gameAdModel, mode, EPSettings.INSTANCE.getExcitingVideoId());
        }
    }

    public FragmentActivity getActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18151, new Class[0],
                FragmentActivity.class)) {
            return (FragmentActivity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18151,
                    new Class[0], FragmentActivity.class);
        }
        // May be null when no activity is attached; postCodeId handles that case.
        return this.adCallback.getActivity();
    }

    public void prepareAd(GameAdModel gameAdModel, int mode) {
        if (PatchProxy.isSupport(new Object[]{gameAdModel, new Integer(mode)}, this, changeQuickRedirect, false, 18148,
                new Class[]{GameAdModel.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{gameAdModel, new Integer(mode)}, this, changeQuickRedirect, false,
                    18148, new Class[]{GameAdModel.class, int.class}, void.class);
            return;
        }
        updateUid();
        requestCodeId(gameAdModel, mode);
    }

    /**
     * Receives the resolved code id. It runs on the main thread when the id came through
     * postCodeId and on the caller's thread otherwise. handleError also calls it for the 40006
     * retry.
     */
    public abstract void onCodeIdReady(GameAdModel gameAdModel, int mode, String codeId);
}
