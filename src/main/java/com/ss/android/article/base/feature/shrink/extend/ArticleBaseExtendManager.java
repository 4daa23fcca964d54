package com.ss.android.article.base.feature.shrink.extend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.zip.ZipFile;

/**
 * Reads the extension a distribution channel may write into the installed APK's zip comment: a
 * JSON object whose "open_url" names the page the first launch opens. The third-party statistics
 * and device-manager services that this manager also starts are not part of the build, so those
 * calls do nothing.
 */
public class ArticleBaseExtendManager {
    private static final ArticleBaseExtendManager sInstance = new ArticleBaseExtendManager();

    private String mOpenUrl;
    private boolean mRead;

    public static ArticleBaseExtendManager getInstance() {
        return sInstance;
    }

    public synchronized boolean hasDetailInfo(Context context) {
        if (!mRead) {
            mRead = true;
            mOpenUrl = readOpenUrl(context);
        }
        return !TextUtils.isEmpty(mOpenUrl);
    }

    public Intent getJumpIntent(Context context) {
        if (!hasDetailInfo(context)) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mOpenUrl));
        intent.setPackage(context.getPackageName());
        return intent;
    }

    public boolean needExtend(Context context) {
        return hasDetailInfo(context);
    }

    public Intent getExtendIntent(Context context) {
        return getJumpIntent(context);
    }

    public void registDeviceManager(Activity activity) {
    }

    public void startAppseStatistics(Context context, String apiKey) {
    }

    public void initBaiduStatistics(Context context) {
    }

    private static String readOpenUrl(Context context) {
        ZipFile apk = null;
        try {
            apk = new ZipFile(context.getPackageCodePath());
            String comment = apk.getComment();
            if (TextUtils.isEmpty(comment)) {
                return null;
            }
            return new JSONObject(comment).optString("open_url", null);
        } catch (Exception e) {
            return null;
        } finally {
            if (apk != null) {
                try {
                    apk.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
