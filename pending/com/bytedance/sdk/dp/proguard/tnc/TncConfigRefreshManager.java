/*
 * Fetches a domain configuration as JSON from a list of config hosts and hands it to a callback,
 * retrying on failure. All requests go through a main-looper Handler. refreshConfig posts message
 * 1 or 2, and doRefreshConfig checks its guards and then starts a worker thread. On that thread,
 * tryConfigServer tries each host in turn and posts message 3 with the JSON or message 4 when
 * every host has failed. The flags and counters that gate refreshes are updated only from the
 * handler's messages, so after construction they are written only on the main thread.
 */
package com.bytedance.sdk.dp.proguard.tnc;

import android.location.Address;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.sdk.dp.proguard.callback.FragmentCallback;
import com.bytedance.sdk.dp.proguard.location.LocationProvider;
import com.bytedance.sdk.dp.proguard.tnc2.TncLogger;
import com.bytedance.sdk.dp.proguard.tnc2.TncUrlBuilder;
import com.bytedance.sdk.dp.proguard.tnc2.TncUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class TncConfigRefreshManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Message codes are 1 for a refresh that respects the 3-minute interval, 2 for a refresh that
     * ignores it, 3 for a successful response (msg.obj holds the JSONObject), and 4 for a failure
     * after every host was tried.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMessage(Message msg) {
            // If a patch is registered for this method, PatchProxy runs it in place of the body,
            // which is then skipped; every method below starts with the same check.
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 24497, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 24497, new Class[]{Message.class}, Void.TYPE);
                return;
            }
            super.handleMessage(msg);
            int what = msg.what;
            switch (what) {
                case 1:
                    doRefreshConfig(false);
                    break;
                case 2:
                    doRefreshConfig(true);
                    break;
                case 3:
                    onRefreshSuccess((JSONObject) msg.obj);
                    break;
                case 4:
                    onRefreshFailure();
                    break;
            }
        }
    };
    // 最近一次刷新时间
    private long lastUpdateTime;
    // 失败重试次数
    private int retryCount = 0;
    /**
     * True from the moment a worker thread starts until message 3 or 4 is handled, so any refresh
     * message that arrives meanwhile is dropped.
     */
    private boolean refreshing;

    private LocationProvider locator;
    // 三方域名配置请求回调
    private FragmentCallback callback;
    /**
     * Used whenever requester is null.
     */
    private com.bytedance.sdk.dp.proguard.location.HttpRequester defaultRequester;
    // 接口请求方法
    private com.bytedance.sdk.dp.proguard.location.HttpRequester requester;

    public TncConfigRefreshManager(LocationProvider locator) {
        this.locator = locator;
        this.defaultRequester = new com.bytedance.sdk.dp.proguard.http.DefaultHttpRequester();
        this.refreshing = false;
    }

    public TncConfigRefreshManager setCallback(FragmentCallback callback) {
        this.callback = callback;
        return this;
    }

    public void refreshConfig(boolean isForeground) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isForeground ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24490, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isForeground ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24490, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        TncLogger.logDetail("TNCConfigRefreshManager", "refreshConfig", "start refreshConfig isFocus =", isForeground);
        // Removing queued 1/2 messages first collapses repeated calls into one pending refresh,
        // and it also cancels a delayed retry that onRefreshFailure scheduled.
        cancelPendingRefresh();
        if (isForeground) {
            handler.sendEmptyMessage(2);
        } else {
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * 取消待执行的刷新消息
     */
    private void cancelPendingRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24491, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24491, new Class[0], Void.TYPE);
            return;
        }
        handler.removeMessages(1);
        handler.removeMessages(2);
    }

    /**
     * @param isForeground true表示忽略刷新间隔限制
     */
    private void doRefreshConfig(boolean isForeground) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isForeground ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24492, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isForeground ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24492, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // The guards run in order: a refresh already in progress, then no network, then an empty
        // host list. Each guard returns without scheduling anything or changing state.
        if (refreshing) {
            TncLogger.log("TNCConfigRefreshManager", "innerRefreshConfig", "config refreshing");
            return;
        }
        if (!TncUtil.isNetworkConnected(locator.getContext())) {
            TncLogger.log("TNCConfigRefreshManager", "innerRefreshConfig", " network bad");
            return;
        }
        String[] configServices = locator.getPermissions();
        if (configServices == null || configServices.length == 0) {
            TncLogger.log("TNCConfigRefreshManager", "innerRefreshConfig", "configServices is empty");
            return;
        }
        // 上次成功后不到3分钟
        if (!isForeground && System.currentTimeMillis() - lastUpdateTime <= 180000) {
            TncLogger.log("TNCConfigRefreshManager", "innerRefreshConfig", "Less than 3 minutes since last update");
        } else {
            // The flag is set on the main thread before the thread starts, so a refresh message
            // handled while the network call runs stops at the check above.
            refreshing = true;
            new Thread("AppConfigRefreshThread") {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24498, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24498, new Class[0], Void.TYPE);
                    } else {
                        // The host list is read again here and walked from index 0.
                        tryConfigServer(locator.getPermissions(), 0);
                    }
                }
            }.start();
        }
    }

    /**
     * 依次尝试配置服务器，请求域名配置
     *
     * @param servers 服务器组
     * @param index   表示调用服务器组的第几个服务器
     */
    private void tryConfigServer(String[] servers, int index) {
        if (PatchProxy.isSupport(new Object[]{servers, new Integer(index)}, this, changeQuickRedirect, false, 24493, new Class[]{String[].class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{servers, new Integer(index)}, this, changeQuickRedirect, false, 24493, new Class[]{String[].class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Reaching an index past the end means every host failed, so message 4 triggers
        // onRefreshFailure. Example: with 2 hosts that both throw, calls run for index 0, 1 and
        // then 2, and 2 fails this check.
        if (servers == null || servers.length <= index) {
            handler.sendEmptyMessage(4);
            TncLogger.log("TNCConfigRefreshManager", "getDomainInternalNext", "configServers array out of bounds");
            return;
        }
        try {
            String configServer = servers[index];
            // Blank entries are skipped without a request, and recursion depth is bounded by the
            // array length.
            if (TextUtils.isEmpty(configServer)) {
                TncLogger.log("TNCConfigRefreshManager", "getDomainInternalNext", "configServer is empty");
                tryConfigServer(servers, index + 1);
                return;
            }
            String url = buildUrl(configServer);
            if (TextUtils.isEmpty(url)) {
                TncLogger.log("TNCConfigRefreshManager", "getDomainInternalNext", "url is empty");
                tryConfigServer(servers, index + 1);
                return;
            }
            com.bytedance.sdk.dp.proguard.location.HttpRequester req = requester != null ? requester : defaultRequester;
            String resultJson = req.request(this.locator, url, null);
            // The catch block below sends control to the next host when the body is not valid
            // JSON, when "message" is missing (getString throws JSONException), or when "message"
            // is not exactly "success".
            JSONObject json = new JSONObject(resultJson);
            String message = json.getString("message");
            if (!"success".equals(message)) {
                throw new Exception("response json is failure");
            }
            // The result goes back to the main thread through the handler, so onRefreshSuccess and
            // the callback never run on the worker thread.
            Message msg = Message.obtain();
            msg.what = 3;
            msg.obj = json;
            handler.sendMessage(msg);
        } catch (Throwable throwable) {
            TncLogger.logException("TNCConfigRefreshManager", "getDomainInternalNext", "try app config exception:", throwable);
            tryConfigServer(servers, index + 1);
        }
    }

    private String buildUrl(String configHost) {
        if (PatchProxy.isSupport(new Object[]{configHost}, this, changeQuickRedirect, false, 24494, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{configHost}, this, changeQuickRedirect, false, 24494, new Class[]{String.class}, String.class);
        }
        // Latitude and longitude are added only when both are present, and city is added only
        // inside that case and only when non-empty.
        Address address = locator.getAddress(locator.getContext());
        TncUrlBuilder builder = new TncUrlBuilder("https://" + configHost + "/get_domains/v4/");
        if (address != null) {
            if (address.hasLatitude() && address.hasLongitude()) {
                builder.addDouble("latitude", address.getLatitude());
                builder.addDouble("longitude", address.getLongitude());

                String city = address.getLocality();
                if (!TextUtils.isEmpty(city)) {
                    builder.add("city", Uri.encode(city));
                }
            }
        }
        try {
            // Below API 21 this uses CPU_ABI, otherwise the first supported ABI. Any failure here
            // is printed and the parameter is omitted, and the URL is still built.
            builder.add("abi", Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ?
                    Build.CPU_ABI : Build.SUPPORTED_ABIS[0]);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        // isSupported selects the parameter names: sdk_app_id and sdk_version when true, aid and
        // version_code when false.
        builder.add(locator.isSupported() ? "sdk_app_id" : "aid", locator.getProviderName());
        builder.add(locator.isSupported() ? "sdk_version" : "version_code", locator.getType());
        builder.add("device_platform", "android");
        builder.add("channel", locator.getCity());
        builder.add("custom_info_1", locator.getProvince());
        builder.addInt("ad_tnc_version_code", 1);

        TncLogger.logDetail("TNCConfigRefreshManager", "buildUrl", "result url:", builder);
        return builder.toString();
    }

    private void onRefreshSuccess(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 24495, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 24495, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        TncLogger.log("TNCConfigRefreshManager", "innerRefreshConfigSuccess", "success");
        // The callback runs before lastUpdateTime is set and refreshing is cleared. An exception
        // thrown from it would leave refreshing true.
        if (callback != null) {
            callback.onConfigReceived(json);
        }
        lastUpdateTime = System.currentTimeMillis();
        retryCount = 0;
        refreshing = false;
    }

    private void onRefreshFailure() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24496, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24496, new Class[0], Void.TYPE);
            return;
        }
        TncLogger.log("TNCConfigRefreshManager", "innerRefreshConfigFailure", "failure");
        // Example: the first three consecutive failures each schedule message 1 after 180000 ms,
        // and retryCount goes 1, 2, 3. A fourth failure only logs, and no further retry comes
        // until refreshConfig is called again.
        if (retryCount < 3) {
            retryCount += 1;
            TncLogger.log("TNCConfigRefreshManager", "innerRefreshConfigFailure", "schedule refresh again after 3 minutes");
            handler.sendEmptyMessageDelayed(1, 3 * 60 * 1000);
        } else {
            TncLogger.log("TNCConfigRefreshManager", "innerRefreshConfigFailure", "retry refresh over times");
        }
        // Cleared after the delayed retry is queued. When the retry fires 3 minutes later, it
        // passes the refreshing check but still goes through the interval check.
        refreshing = false;
    }
}
