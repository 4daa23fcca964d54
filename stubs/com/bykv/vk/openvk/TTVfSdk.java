/* Stand-in for the Pangle "vf" ad SDK (outside code, not served; an ad service is not rebuilt): loads no ad and reports "no ad" through the callbacks. */
package com.bykv.vk.openvk;

import android.content.Context;

public class TTVfSdk {
    private static final TTVfManager sManager = new TTVfManager();

    public static void init(Context context, TTVfConfig config) {
    }

    public static void updateAdConfig(TTVfConfig config) {
    }

    public static TTVfManager getVfManager() {
        return sManager;
    }
}
