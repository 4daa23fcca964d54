/* Stand-in for the Pangle "vf" ad SDK (outside code, not served; an ad service is not rebuilt): loads no ad and reports "no ad" through the callbacks. */
package com.bykv.vk.openvk;

import android.app.Activity;

public interface TTRdVideoObject {
    interface RdVrInteractionListener {
        void onShow();

        void onVideoBarClick();

        void onClose();

        void onVideoComplete();

        void onVideoError();

        void onRdVerify(boolean verify, int amount, String name);

        void onRdVerify(boolean verify, int amount, String name, int code, String error);

        void onSkippedVideo();
    }

    void setRdVrInteractionListener(RdVrInteractionListener listener);

    void setDownloadListener(TTAppDownloadListener listener);

    void showRdVideoVr(Activity activity);
}
