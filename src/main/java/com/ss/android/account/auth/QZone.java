package com.ss.android.account.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * Stand-in for the app's bridge to the QQ / Qzone connect SDK, which no registry serves. Share
 * hands the link to the installed QQ app as a plain send intent; QQ sign-in (SSO) is not
 * rebuilt: authorize answers false so the caller falls back to the web login.
 */
public class QZone {
    private static final String PACKAGE_QQ = "com.tencent.mobileqq";
    private static final int REQUEST_SHARE_QQ = 10103;
    private static final int REQUEST_SHARE_QZONE = 10104;
    private static String sAppId = "";

    public interface IUiListener {
        void onComplete(String openid, String accessToken, String expires);

        void onError(int code, String msg, String detail);

        void onCancel();
    }

    public interface IShareListener {
        void onComplete();

        void onError(int code, String msg, String detail);

        void onCancel();
    }

    public static String getAppId() {
        return sAppId;
    }

    public static boolean supportShareToQQ(Context context) {
        if (context == null) {
            return false;
        }
        try {
            return context.getPackageManager().getPackageInfo(PACKAGE_QQ, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean supportShareToQzone(Context context) {
        return supportShareToQQ(context);
    }

    /** QQ sign-in needs the connect SDK: not available, so the caller takes its web login. */
    public static boolean authorize(Activity activity, int requestCode, String scope, boolean useWeb) {
        return false;
    }

    public static void authorizeCallBack(int resultCode, Intent data, IUiListener listener) {
        if (listener == null) {
            return;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.onCancel();
            return;
        }
        String openid = data.getStringExtra("openid");
        String token = data.getStringExtra("access_token");
        if (TextUtils.isEmpty(openid) || TextUtils.isEmpty(token)) {
            listener.onError(-1, "no token", null);
        } else {
            listener.onComplete(openid, token, data.getStringExtra("expires_in"));
        }
    }

    public static boolean shareToQQ(Context context, String targetUrl, String title, String summary, String imageUrl,
                                    String localImageUrl, String appName, String extraFlag) {
        return share(context, targetUrl, title, summary, REQUEST_SHARE_QQ);
    }

    public static boolean shareToQQ(Context context, String targetUrl, String title, String summary, String imageUrl,
                                    String localImageUrl, String appName, String extraFlag, int shareType) {
        return share(context, targetUrl, title, summary, REQUEST_SHARE_QQ);
    }

    public static boolean shareToQzone(Context context, String targetUrl, String title, String summary, String imageUrl,
                                       String localImageUrl, String appName, String extraFlag) {
        return share(context, targetUrl, title, summary, REQUEST_SHARE_QZONE);
    }

    private static boolean share(Context context, String targetUrl, String title, String summary, int requestCode) {
        if (!supportShareToQQ(context)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(PACKAGE_QQ);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(summary) ? targetUrl : summary + " " + targetUrl);
        try {
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean checkShareToQQResult(int requestCode, int resultCode, Intent data, IShareListener listener) {
        return checkResult(REQUEST_SHARE_QQ, requestCode, resultCode, listener);
    }

    public static boolean checkShareResult(int requestCode, int resultCode, Intent data, IShareListener listener, boolean isQzone) {
        return checkResult(isQzone ? REQUEST_SHARE_QZONE : REQUEST_SHARE_QQ, requestCode, resultCode, listener);
    }

    private static boolean checkResult(int expected, int requestCode, int resultCode, IShareListener listener) {
        if (requestCode != expected) {
            return false;
        }
        if (listener != null) {
            if (resultCode == Activity.RESULT_OK) {
                listener.onComplete();
            } else {
                listener.onCancel();
            }
        }
        return true;
    }
}
