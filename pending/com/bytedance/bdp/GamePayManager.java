/*
 * Runs an in-game payment for the current mini app through a process-wide singleton. pay claims
 * the shared isPaying flag, builds a create-order URL from app, session and order fields, and
 * sends it on an IO thread. It then hands the returned order data to the host's payment screen.
 * The host's answer comes back through onActivityResult, which reports the host's error or, on
 * success, starts a CheckOrderTask with the saved order. Every failure path shown here clears
 * isPaying; after a successful host hand-off the flag stays set into onActivityResult.
 */
package com.bytedance.bdp;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.AppbrandConstant;
import com.tt.miniapp.manager.RequestManager;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.AppbrandApplication;
import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.MiniappHostBase;
import com.tt.miniapphost.SdkVersionUtil;
import com.tt.miniapphost.entity.AppInfoEntity;
import com.tt.miniapphost.entity.InitParamsEntity;
import com.tt.miniapphost.entity.PayResultEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class GamePayManager {

    /**
     * Blocks overlapping payments; volatile so a reset made on the IO thread is seen by later pay
     * calls on other threads. It is claimed only under payLock but cleared without it.
     */
    static volatile boolean isPaying = false;

    /**
     * Makes the check and the claim of isPaying one step, so two concurrent pay calls cannot both
     * start a payment.
     */
    private final Object payLock = new Object();

    /**
     * Order data from the last successful create-order response; written on the IO thread in pay,
     * then read and cleared in onActivityResult.
     */
    private JSONObject orderJson;

    private GamePayManager() {
    }

    /**
     * Receives 2 when a payment is already running, -16000 when there is no session, and 6 for
     * local or request failures; otherwise it gets the server's err_no or the host's error code.
     */
    public interface PayCallback {
        void onResult(int errCode, String errMsg);
    }

    /**
     * Returns an empty string after logging when no app info is loaded, so URL building gets an
     * empty value instead of failing.
     */
    final String getMiniAppId() {
        AppInfoEntity appInfo = AppbrandApplicationImpl.getInst().getAppInfo();
        if (appInfo != null) {
            return appInfo.appId;
        } else {
            AppBrandLogger.e("TmgGamePayManager", "getMiniAppId appInfo is null");
        }
        return "";
    }

    private String getMiniAppName() {
        AppInfoEntity appInfo = AppbrandApplicationImpl.getInst().getAppInfo();
        if (appInfo != null) {
            return appInfo.appName;
        } else {
            AppBrandLogger.e("TmgGamePayManager", "getMiniAppName appInfo is null");
        }
        return "";
    }

    /**
     * Looks up the session for the current app id; an empty result makes pay reject the payment as
     * not logged in.
     */
    final String getUserSession() {
        AppInfoEntity appInfo = AppbrandApplication.getInst().getAppInfo();
        if (appInfo == null) {
            AppBrandLogger.e("TmgGamePayManager", "getUserSession appInfo is null");
            return "";
        }
        return SessionUtil.getSession(appInfo.appId);
    }

    final String getApplicationId() {
        InitParamsEntity initParams = AppbrandContext.getInst().getInitParams();
        if (initParams != null) {
            return initParams.getAppId();
        } else {
            AppBrandLogger.e("TmgGamePayManager", "getApplicationId initParams is null");
        }
        return "";
    }

    /**
     * Appends the fields without encoding; for example tradeNo "T1" yields
     * <checkOrderUrl>?app_id=<app>&trade_no=T1&aid=<aid>&session=<session>.
     */
    final String getCheckOrderRequestUrl(String tradeNo) {
        StringBuilder checkOrderRequestUrlBuilder = new StringBuilder(AppbrandConstant.OpenApi.getInst().getCheckOrderUrl());
        checkOrderRequestUrlBuilder.append("?app_id=").append(getMiniAppId());
        checkOrderRequestUrlBuilder.append("&trade_no=").append(tradeNo);
        checkOrderRequestUrlBuilder.append("&aid=").append(getApplicationId());
        checkOrderRequestUrlBuilder.append("&session=").append(getUserSession());
        AppBrandLogger.d("TmgGamePayManager", "getCheckOrderRequestUrl == ", checkOrderRequestUrlBuilder.toString());
        return checkOrderRequestUrlBuilder.toString();
    }

    /**
     * Returns at once after the busy and login checks; the order request and every later callback
     * run on an IO thread.
     */
    public void pay(final String orderJsonStr, final PayCallback callback) {
        AppBrandLogger.d("TmgGamePayManager", "PAY mIsPaying == ", isPaying);

        // A second caller gets code 2 and leaves the flag as it is.
        synchronized (payLock) {
            if (isPaying) {
                callback.onResult(2, "is paying");
                return;
            }
            isPaying = true;
        }

        // The session is checked after the flag is claimed, so this branch has to release the flag
        // again.
        if (TextUtils.isEmpty(getUserSession())) {
            callback.onResult(-16000, "user is not login");
            isPaying = false;
            return;
        }

        AsyncTask3.create(new TaskCallable() {
            @Override
            public Object call() {
                try {
                    JSONObject orderJsonObject;
                    // A malformed order string is only logged; the request is still sent, just
                    // without the order-specific fields below.
                    try {
                        orderJsonObject = new JSONObject(orderJsonStr);
                    } catch (JSONException e) {
                        AppBrandLogger.stacktrace(Log.ERROR, "TmgGamePayManager", e.getStackTrace());
                        orderJsonObject = null;
                    }

                    StringBuilder orderRequestUrlBuilder = new StringBuilder(AppbrandConstant.OpenApi.getInst().getCreateOrderUrl());
                    orderRequestUrlBuilder.append("?app_id=").append(getMiniAppId());
                    orderRequestUrlBuilder.append("&aid=").append(getApplicationId());
                    orderRequestUrlBuilder.append("&trade_type=").append("SDK");
                    // Only the app name and the order values are URL-encoded; ids and session are
                    // appended as they are.
                    orderRequestUrlBuilder.append("&subject=").append(Uri.encode(getMiniAppName()));
                    orderRequestUrlBuilder.append("&body=").append(Uri.encode(getMiniAppName()));
                    orderRequestUrlBuilder.append("&session=").append(getUserSession());
                    orderRequestUrlBuilder.append("&").append("group_id").append("=").append(AppInfoDispatcher.getInst().getGroupId(null));
                    orderRequestUrlBuilder.append("&__device_platform=Android");
                    String sdkVersion = SdkVersionUtil.getVersion();
                    if (orderJsonObject != null) {
                        orderRequestUrlBuilder.append("&currency=").append(Uri.encode(orderJsonObject.optString("currencyType")));
                        orderRequestUrlBuilder.append("&buy_quantity=").append(Uri.encode(orderJsonObject.optString("buyQuantity")));
                        orderRequestUrlBuilder.append("&mode=").append(Uri.encode(orderJsonObject.optString("mode")));
                        orderRequestUrlBuilder.append("&env=").append(Uri.encode(orderJsonObject.optString("env")));
                        orderRequestUrlBuilder.append("&zone_id=").append(Uri.encode(orderJsonObject.optString("zoneId")));
                        orderRequestUrlBuilder.append("&platform=").append(Uri.encode(orderJsonObject.optString("platform")));
                        orderRequestUrlBuilder.append("&offer_id=").append(Uri.encode(orderJsonObject.optString("offerId")));
                        // The order's own __native_sdk_version overrides the SDK's version; for
                        // example {"__native_sdk_version":"2"} puts 2 in the URL instead of
                        // SdkVersionUtil.getVersion().
                        sdkVersion = orderJsonObject.optString("__native_sdk_version", sdkVersion);
                    }
                    orderRequestUrlBuilder.append("&__native_sdk_version=").append(Uri.encode(sdkVersion));
                    AppBrandLogger.d("TmgGamePayManager", "getOrderRequestUrl == ", orderRequestUrlBuilder.toString());
                    // This GET blocks the IO thread until the response arrives.
                    String body = RequestManager.getInst().get(orderRequestUrlBuilder.toString()).getData();
                    AppBrandLogger.d("TmgGamePayManager", "game pay result == ", body);
                    if (TextUtils.isEmpty(body)) {
                        callback.onResult(6, "request fail");
                    } else {
                        JSONObject jsonObject = new JSONObject(body);
                        // optInt gives 0 when err_no is absent, so such a body also counts as a
                        // created order; any other value goes to the callback with the server's
                        // message.
                        if (jsonObject.optInt("err_no") == 0) {
                            // Kept so onActivityResult can pass the same order to CheckOrderTask.
                            orderJson = jsonObject.optJSONObject("data");
                            JSONObject orderJsonObject1 = orderJson;
                            // Each check below ends with code 6 except a host that accepts the
                            // order.
                            MiniappHostBase activity = AppbrandContext.getInst().getCurrentActivity();
                            String errMsg;
                            if (activity == null) {
                                errMsg = "current activity is null";
                            } else if (orderJsonObject1 == null) {
                                errMsg = "orderJsonObject is null";
                            } else if (HostDependManager.getInst().doPay(activity, orderJsonObject1, orderJsonStr)) {
                                // The result of the host payment arrives through onActivityResult.
                                return null;
                            } else {
                                errMsg = "host app do not support pay";
                            }
                            // Every failure branch reports code 6; only the message differs.
                            callback.onResult(6, errMsg);
                            isPaying = false;
                            return null;
                        } else {
                            callback.onResult(jsonObject.optInt("err_no"), jsonObject.optString("message"));
                        }
                    }
                    // Reached after an empty body or a server error; both end the payment.
                    isPaying = false;
                } catch (Exception e) {
                    AppBrandLogger.e("TmgGamePayManager", "pay fail", e);
                    // Any exception, including a malformed response body, reports code 6 with the
                    // full stack trace as the message and releases the flag.
                    callback.onResult(6, "other err msg == " + Log.getStackTraceString(e));
                    isPaying = false;
                }
                return null;
            }
        }).scheduleOn(ThreadPools.io()).subscribe((TaskObserver) null);
    }

    /**
     * Returns false when the host does not handle this result, leaving it to other handlers;
     * otherwise it takes the result and returns true.
     */
    public boolean onActivityResult(final int requestCode, final int resultCode, final Intent data, final PayCallback callback) {
        PayResultEntity callbackInfo = HostDependManager.getInst().handlePayActivityResult(requestCode, resultCode, data);
        if (callbackInfo.isHandled()) {
            // confirm the order with the server on a background thread
            if (callbackInfo.getErrCode() == 0) {
                // The order is captured before the field is cleared below, so the check task keeps
                // its own reference.
                final JSONObject orderJsonObj = this.orderJson;
                AsyncTask3.create(new CheckOrderTask(this, orderJsonObj, callback))
                        .scheduleOn(ThreadPools.io()).subscribe((TaskObserver) null);
            } else {
                callback.onResult(callbackInfo.getErrCode(), callbackInfo.getErrMsg());
                // A failure reported by the host ends the payment here; on success the flag is
                // left set for the check step.
                isPaying = false;
            }
            // Cleared after every handled result, success or failure.
            this.orderJson = null;
        } else {
            return false;
        }
        return true;
    }

    public static GamePayManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Class initialisation creates INSTANCE once, on the first getInstance call.
     */
    static final class InstanceHolder {
        static final GamePayManager INSTANCE = new GamePayManager();
    }
}
