/* Stand-in for the Pangle ad SDK (outside code, not served): loads no ad and reports "no ad" through the callbacks. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

/** A loaded express (SDK-drawn) ad; the stand-in loads none, so no instance is ever handed out. */
public interface TTNativeExpressAd {
    View getExpressAdView();

    int getImageMode();

    int getInteractionType();

    void render();

    void setExpressInteractionListener(ExpressAdInteractionListener listener);

    void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback);

    void setDownloadListener(TTAppDownloadListener listener);

    interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }
}
