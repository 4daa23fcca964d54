/*
 * Adapts the video card widget to IDPElement. It holds the items, extra items, params, start
 * position, ad source and card key it was built with, and builds a VideoCardView from them on
 * request. destroy releases the ads that AdManager2 holds under the hash code of params.
 */
package com.bytedance.sdk.dp.proguard.videocard;

import android.view.View;

import com.bytedance.sdk.dp.DPWidgetVideoCardParams;
import com.bytedance.sdk.dp.IDPElement;
import com.bytedance.sdk.dp.proguard.config.AppContextHolder;
import com.bytedance.sdk.dp.proguard.ad.AdManager2;
import com.bytedance.sdk.dp.proguard.ad.AdRequestBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class VideoCardElement implements IDPElement {

    public static ChangeQuickRedirect changeQuickRedirect;
    private List<Object> items;
    private List<Object> extraItems;
    private DPWidgetVideoCardParams params;
    private int position;
    private AdRequestBuilder adSource;
    private String cardKey;

    public VideoCardElement(List<Object> items, List<Object> extraItems, DPWidgetVideoCardParams params,
            int position, AdRequestBuilder adSource, String cardKey) {
        this.items = items;
        this.extraItems = extraItems;
        this.adSource = adSource;
        this.position = position;
        this.params = params;
        this.cardKey = cardKey;
    }

    @Override
    public View getView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22321, new Class[0], View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22321, new Class[0], View.class);
        } else {
            // A new VideoCardView is built with the application context on each call; nothing is
            // cached, so repeated calls return distinct views.
            return VideoCardView.create(AppContextHolder.getAppContext(), params, items, extraItems, position, adSource, cardKey);
        }
    }

    @Override
    public void destroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22322, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22322, new Class[0], Void.TYPE);
        } else if (params != null) {
            AdManager2.getInstance().release(params.hashCode());
        }
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public long getPublishTime() {
        return 0;
    }

    @Override
    public int getCommentCount() {
        return 0;
    }

    @Override
    public String getUserName() {
        return null;
    }
}
