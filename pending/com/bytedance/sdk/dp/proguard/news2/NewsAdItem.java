/*
 * Shows one feed ad row. When a row's data is an AdModel2, the row asks the AdManager2 singleton
 * for an ad view matching the stored request, puts that view into the row's frame and routes the
 * ad's dislike choice to the adapter's DislikeListener. The adapter injects slot id, params,
 * listener and then the request, in that order, because setAdRequest reads params and slotId when
 * it has to build a default request.
 */
package com.bytedance.sdk.dp.proguard.news2;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.proguard.ad.AdManager2;
import com.bytedance.sdk.dp.proguard.ad.AdRequestBuilder;
import com.bytedance.sdk.dp.proguard.ad.AdView;
import com.bytedance.sdk.dp.proguard.adapter2.CommonViewHolder;
import com.bytedance.sdk.dp.proguard.adapter2.ItemDelegate;
import com.bytedance.sdk.dp.proguard.config.AppContextHolder;
import com.bytedance.sdk.dp.proguard.model.AdModel2;
import com.bytedance.sdk.dp.proguard.util.ScreenUtils2;

public class NewsAdItem extends ItemDelegate {

    private String slotId;
    private DPWidgetNewsParams params;
    private AdRequestBuilder adRequest;
    private NewsFeedAdapter.DislikeListener clickListener;

    NewsAdItem() {
    }

    @Override
    public Object getDataType() {
        return R.layout.ttdp_item_news_ad;
    }

    @Override
    public boolean isForData(Object data, int position) {
        return data instanceof AdModel2;
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, Object data, int position) {
        FrameLayout frameLayout = (FrameLayout) holder.getView(R.id.ttdp_news_item_ad_frame);
        // The lookup is keyed by the stored request, not by the row data, so every ad row bound by
        // this delegate draws from the same request. If no view is available, the method returns
        // early and the frame keeps whatever it held before.
        AdView adView = AdManager2.getInstance().getAdView(adRequest);
        if (adView == null) {
            return;
        }

        bindAdView(holder, adView, position);

        View adContainer = adView.getView();
        if (adContainer != null) {
            // Clearing first keeps only one ad child in the frame when a recycled row is bound
            // again.
            frameLayout.removeAllViews();
            frameLayout.addView(adContainer);
        }
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public void setParams(DPWidgetNewsParams params) {
        this.params = params;
    }

    public void setAdRequest(AdRequestBuilder adRequest) {
        // Build a default request from the widget params when none is given
        if (adRequest == null && params != null) {
            // Width is the screen width in dp less padding on both sides: a 360 dp screen with
            // mPadding 16 gives 328. Height 0 is passed as is. If both the argument and params are
            // null, null is stored and later lookups receive null.
            adRequest = AdRequestBuilder.obtain(params.mScene)
                    .setCodeId(params.mNewsListAdCodeId)
                    .setParamsHash(params.hashCode())
                    .setSlotId(slotId)
                    .setWidth((ScreenUtils2.pxToDp(ScreenUtils2.getScreenWidth(AppContextHolder.getAppContext()))
                            - params.mPadding * 2))
                    .setHeight(0);
        }
        this.adRequest = adRequest;
    }

    public void setClickListener(NewsFeedAdapter.DislikeListener clickListener) {
        this.clickListener = clickListener;
    }

    private void bindAdView(CommonViewHolder holder, AdView adView, int position) {
        if (adView == null || holder == null) {
            return;
        }
        Activity activity = null;
        // The dislike callback needs an Activity, so rows whose view context is not an Activity
        // get no dislike handling.
        if (holder.getItemView() != null && holder.getItemView().getContext() instanceof Activity) {
            activity = (Activity) holder.getItemView().getContext();
        }
        if (activity != null) {
            adView.setDislikeCallback(activity, new AdView.AdViewListener() {
                @Override
                public void onShow() {
                }

                @Override
                public void onSelected(int code, String msg) {
                    if (clickListener != null) {
                        // No view is passed, and the position is the one given to this bind call.
                        clickListener.onDislike(null, position);
                    }
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

}
