package com.bytedance.polaris.depend;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/** What Polaris needs from the host app: account, network, log, permissions, toasts. */
public interface IPolarisFoundationDepend {
    void openLogin(Activity activity, String platform, String title, String source, JSONObject extra);

    boolean isLogin();

    boolean isPlatformBinded(String platform);

    boolean startHost(Context context, String url);

    int getAppId();

    long getUserId();

    int getVersionCode();

    String getVersionName();

    String getDeviceId();

    void onEventV3(String event, JSONObject params);

    void addCommonParams(Map<String, String> params, boolean isApi);

    void onActivityPause(Activity activity);

    void onActivityResume(Activity activity);

    void setCustomUserAgent(WebView webView);

    boolean isValidHost(String url);

    String executeGet(int maxLength, String url, boolean addCommonParams) throws Throwable;

    String executePost(int maxLength, String url, byte[] data, String contentType) throws Exception;

    String executePost(int maxLength, String url, List<Pair<String, String>> params) throws Exception;

    boolean downloadBigFile(String url, int maxLength, String directory, String fileName);

    boolean isEnable();

    boolean isRnOpen();

    void requestPermission(Activity activity, String[] permissions, PermissionsResultCallback callback);

    void onRequestPermissionsResult(Activity activity, String[] permissions, int[] grantResults, boolean notifyListeners);

    void showToast(Activity activity, String text, Drawable icon);

    void showShort(Context context, String text);

    void showLong(Context context, String text);
}
