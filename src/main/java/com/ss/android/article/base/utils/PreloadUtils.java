package com.ss.android.article.base.utils;

import com.bytedance.common.utility.NetworkUtils;
import com.ss.android.common.app.AbsApplication;

/** Query parameters that tell a web page where it is shown and on which network, so it can preload what fits. */
public class PreloadUtils {

    public static void appendPreloadParams(StringBuilder params, String scene) {
        if (params == null) {
            return;
        }
        params.append("&preload_scene=").append(scene);
        params.append("&net_type=").append(NetworkUtils.getNetworkAccessType(AbsApplication.getAppContext()));
    }
}
