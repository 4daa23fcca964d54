/* Stand-in for the ad mediation SDK (outside code, not served): loads no ad and reports "no ad" through the callbacks. */
package com.bytedance.msdk.api.nativeAd;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** A loaded native ad. The stand-in never loads one, so nothing implements this. */
public interface TTNativeAd {
    int getAdImageMode();

    boolean isExpressAd();

    boolean hasDislike();

    int getSdkNumType();

    String getTitle();

    String getDescription();

    String getIconUrl();

    String getImageUrl();

    List<String> getImageList();

    String getActionText();

    int getInteractionType();

    View getExpressView();

    void render();

    void setTTNativeAdListener(TTNativeAdListener listener);

    void setTTVideoListener(TTVideoListener listener);

    void registerView(ViewGroup container, List<View> clickViews, List<View> creativeViews, TTViewBinder binder);
}
