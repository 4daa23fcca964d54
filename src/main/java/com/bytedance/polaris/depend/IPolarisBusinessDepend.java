package com.bytedance.polaris.depend;

import android.content.Context;

import com.bytedance.polaris.browser.IPolarisBrowserFragment;

/** Product-level answers the host app gives Polaris. */
public interface IPolarisBusinessDepend {
    void openFeedback(Context context, int questionId);

    void openSettings(Context context);

    String getFeedbackAppKey();

    int checkApiException(Context context, Exception exception);

    String filterUrlOnUIThread(Context context, String url);

    int getShareIconRes();

    boolean isRedPacketAwardEnable();

    IPolarisBrowserFragment getBrowserFragment();
}
