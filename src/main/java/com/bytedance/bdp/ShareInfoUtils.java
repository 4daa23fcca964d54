package com.bytedance.bdp;

import com.tt.miniapphost.AppBrandLogger;
import com.tt.option.share.ShareInfoModel;

/** A share's info from the share server, on the calling (worker) thread. */
public final class ShareInfoUtils {
    private ShareInfoUtils() {
    }

    /** A protocol-relative image address ("//host/a.png") is taken as https. */
    public static String normalizeImageUrl(String imageUrl) {
        return imageUrl.startsWith("//") ? "https:" + imageUrl : imageUrl;
    }

    /**
     * Asks the share server for the share's info and returns the share filled from its answer, or null
     * when the request fails or takes longer than timeoutMillis to connect or answer.
     */
    public static ShareInfoModel fetchShareInfo(ShareInfoModel shareInfo, long timeoutMillis) {
        HttpRequest request = ShareRequestHelper.buildRequest(shareInfo);
        request.setConnectTimeout(timeoutMillis);
        request.setReadTimeout(timeoutMillis);
        request.setWriteTimeout(timeoutMillis);
        final ShareInfoModel[] result = new ShareInfoModel[1];
        new ShareRequestTask(request, new ShareRequestCallback() {
            @Override
            public void onSuccess(ShareInfoModel model) {
                result[0] = model;
            }

            @Override
            public void onFail(String message) {
                AppBrandLogger.e("ShareInfoUtils", "fetchShareInfo fail", message);
            }

            @Override
            public void onException(Exception e) {
                AppBrandLogger.e("ShareInfoUtils", "fetchShareInfo", e);
            }
        }, shareInfo).run();
        return result[0];
    }
}
