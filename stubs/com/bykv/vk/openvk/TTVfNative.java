/* Stand-in for the Pangle "vf" ad SDK (outside code, not served; an ad service is not rebuilt): loads no ad and reports "no ad" through the callbacks. */
package com.bykv.vk.openvk;

import android.os.Handler;
import android.os.Looper;

public class TTVfNative {
    public static final int NO_AD = 20001;

    public interface RdVideoVfListener {
        void onError(int code, String message);

        void onRdVideoVrLoad(TTRdVideoObject ad);

        void onRdVideoCached();
    }

    /** Answers later on the main thread, as the SDK does, with "no ad". */
    public void loadRdVideoVr(VfSlot slot, final RdVideoVfListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(NO_AD, "no ad");
            }
        });
    }
}
