package com.bytedance.article.dex;

import android.content.Context;

/**
 * What the app's dex-loaded modules ask of the host (network state, logging, Weibo SSO), and
 * how the host hands its adapter to them.
 */
public interface IDexDepend {
    boolean isNetworkAvailable(Context ctx);

    boolean loggerDebug();

    void loggerD(String tag, String content);

    boolean canUseWeiBoSso();

    int getWeiBoSSOReqCode();

    void setAdapter(IDexDepend adapter);

    void initWeiboSdk(Context context, String appKey);

    void monitorSoLoad(String so, boolean isSo64);
}
