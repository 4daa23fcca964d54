/* Stand-in for the Pangle "vf" ad SDK (outside code, not served; an ad service is not rebuilt): loads no ad and reports "no ad" through the callbacks. */
package com.bykv.vk.openvk;

import android.app.Activity;
import android.view.View;

public interface TTNtExpressObject {
    interface ExpressVideoListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoStartPlay();

        void onVideoPaused();

        void onVideoContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoComplete();

        void onClickRetry();
    }

    View getExpressNtView();

    void destroy();

    void setDislikeCallback(Activity activity, TTVfDislike.DislikeInteractionCallback callback);

    void setVideoListener(ExpressVideoListener listener);
}
