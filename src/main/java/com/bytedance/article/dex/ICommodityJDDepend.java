package com.bytedance.article.dex;

import android.content.Context;

/**
 * The second shopping plug-in's entry: register it and open a product URL.
 */
public interface ICommodityJDDepend {
    void registCommodityJD(Context context, String apkKey, boolean isDebug);

    void openCommodityUrl(Context context, String url);
}
