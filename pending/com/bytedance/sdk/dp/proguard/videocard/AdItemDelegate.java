/*
 * Renders an ad slot in the video card list. getLayout inflates the ad frame and sizes it from the
 * shared static cardWidth. bind takes an AdView from AdManager2 for adSource, binds it through
 * loadAd and puts its view in the frame. setParams and setAdSource must be called before bind,
 * since bind and loadAd read those fields. When the ad reports an error, the callback is asked to
 * remove the bound position. Each method first lets PatchProxy run an installed redirect, and
 * returns that result instead of running its own code.
 */
package com.bytedance.sdk.dp.proguard.videocard;

import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.dp.DPWidgetVideoCardParams;
import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.proguard.adapter2.CommonViewHolder;
import com.bytedance.sdk.dp.proguard.adapter2.ItemDelegate;
import com.bytedance.sdk.dp.proguard.config.AppContextHolder;
import com.bytedance.sdk.dp.proguard.ad.AdManager2;
import com.bytedance.sdk.dp.proguard.ad.AdRequestBuilder;
import com.bytedance.sdk.dp.proguard.ad.AdView;
import com.bytedance.sdk.dp.proguard.ad.AdViewHelper;
import com.bytedance.sdk.dp.proguard.model.AdModel2;
import com.bytedance.sdk.dp.proguard.util.ScreenUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AdItemDelegate extends ItemDelegate {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so all instances and the static size helpers share one value. setCardWidth
     * overwrites it, and so does any nonzero argument to calcWidth or calcHeight that differs from
     * it.
     */
    private static int cardWidth;
    private DPWidgetVideoCardParams params;
    private AdRequestBuilder adSource;
    private RecyclerView recyclerView;
    private VideoCardAdapter.ItemRemoveListener callback;

    AdItemDelegate() {
    }

    @Override
    public Object getLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22328, new Class[0], Object.class)) {
            return (Object) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22328, new Class[0], Object.class);
        }
        // Inflating against recyclerView without attaching gives the view layout params from the
        // XML. With a null recyclerView no params are produced, and the sizing block below is
        // skipped.
        View parent = LayoutInflater.from(AppContextHolder.getAppContext()).inflate(R.layout.ttdp_item_video_card_ad, recyclerView, false);
        ViewGroup.LayoutParams layoutParams = parent.getLayoutParams();
        if (layoutParams != null) {
            // calcWidth and calcHeight return dp, so both are converted back to pixels here. The
            // width is derived from the height, so the frame stays at 0.56 of its height.
            layoutParams.width = ScreenUtils2.dpToPx(calcWidth(cardWidth));
            layoutParams.height = ScreenUtils2.dpToPx(calcHeight(cardWidth));
            parent.setLayoutParams(layoutParams);
        }
        return parent;
    }

    @Override
    public boolean isMatch(Object item, int position) {
        return item instanceof AdModel2;
    }

    @Override
    public void bind(CommonViewHolder holder, Object item, final int position) {
        if (PatchProxy.isSupport(new Object[]{holder, item, new Integer(position)}, this, changeQuickRedirect, false, 22329, new Class[]{CommonViewHolder.class, Object.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, item, new Integer(position)}, this, changeQuickRedirect, false, 22329, new Class[]{CommonViewHolder.class, Object.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        FrameLayout parent = (FrameLayout) holder.getView(R.id.ttdp_video_card_item_ad_frame);
        // setClipToOutline exists from API 21, so on older devices the ad is not clipped to the
        // frame's outline.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            parent.setClipToOutline(true);
        }

        AdView adView = AdManager2.getInstance().obtain(adSource);
        // With no ad available for adSource, the frame keeps whatever a previous bind left in it.
        if (adView == null) {
            return;
        }
        loadAd(holder, adView, position);
        View adRoot = adView.getView();
        if (adRoot != null) {
            // Clearing first keeps a recycled holder from stacking an earlier ad view under the
            // new one.
            parent.removeAllViews();
            parent.addView(adRoot);
            AdViewHelper.adjust(parent);
        }
    }

    public void setParams(DPWidgetVideoCardParams params) {
        this.params = params;
    }

    public void setAdSource(AdRequestBuilder adSource) {
        this.adSource = adSource;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setCallback(VideoCardAdapter.ItemRemoveListener callback) {
        this.callback = callback;
    }

    public void setCardWidth(int cardWidth) {
        AdItemDelegate.cardWidth = cardWidth;
    }

    /**
     * Binds adView to params.mActivity with a listener that only acts on error. params must
     * already be set, because it is dereferenced here. With no activity nothing is bound, yet bind
     * still shows the ad's view.
     */
    private void loadAd(CommonViewHolder holder, AdView adView, final int position) {
        if (PatchProxy.isSupport(new Object[]{holder, adView, new Integer(position)}, this, changeQuickRedirect, false, 22330, new Class[]{CommonViewHolder.class, AdView.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, adView, new Integer(position)}, this, changeQuickRedirect, false, 22330, new Class[]{CommonViewHolder.class, AdView.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (adView == null || holder == null) {
            return;
        }
        if (params.mActivity != null) {
            adView.bind(params.mActivity, new AdView.AdViewListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onShow() {

                }

                @Override
                public void onClick() {

                }

                @Override
                public void onError(int code, String msg) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 22333, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 22333, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                        return;
                    }
                    // A failed ad removes its slot from the list
                    if (callback != null) {
                        // position is the value captured when bind ran, not re-read from the
                        // adapter, and null is passed as the item.
                        callback.onItemRemoved(null, position);
                    }
                }
            });
        }
    }

    /**
     * Returns the ad width in dp as 0.56 of calcHeight, truncated; a height of 300 dp gives 168. A
     * nonzero width that differs from cardWidth first replaces the shared field, while 0 keeps the
     * previous value.
     */
    public static int calcWidth(int width) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width)}, null, changeQuickRedirect, true, 22331, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{new Integer(width)}, null, changeQuickRedirect, true, 22331, new Class[]{Integer.TYPE}, Integer.TYPE);
        }
        if (cardWidth != width && width != 0) {
            cardWidth = width;
        }
        int height = calcHeight(cardWidth);
        return (int) (height * 0.56d);
    }

    /**
     * Passes cardWidth to VideoItemDelegate.calcHeight, which takes it as a variant and returns
     * pixels, then converts the result to dp. As a result, only a cardWidth of 2 picks the
     * variant-2 ratio, and every other value gets the default height.
     */
    public static int calcHeight(int width) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width)}, null, changeQuickRedirect, true, 22332, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{new Integer(width)}, null, changeQuickRedirect, true, 22332, new Class[]{Integer.TYPE}, Integer.TYPE);
        }
        if (cardWidth != width && width != 0) {
            cardWidth = width;
        }
        return ScreenUtils2.pxToDp(VideoItemDelegate.calcHeight(cardWidth));
    }

}
