/*
 * Abstract base for feed rows that show a native ad: it stores the context, list context, network
 * monitor, action helper, time format and image size limits handed in by whoever builds the rows,
 * and reads the source-icon size from resources. Subclasses supply their layout through
 * getLayoutId and reuse setTextFont and logAdEvent. The image-pending flag satisfies
 * PendingLoadImageHolder, while tryLoadImage does nothing at this level. The fling flag and the
 * download-listener map are the objects passed to the constructor, so every holder given them sees
 * the same state.
 */
package com.ss.android.article.base.feature.feed.holder.thirdad;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.action.ItemActionHelper;
import com.ss.android.action.impression.ImpressionItemHolder;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.constant.Constants;
import com.ss.android.article.base.feature.feed.FeedCellStyleConfig;
import com.ss.android.article.base.feature.feed.PendingLoadImageHolder;
import com.ss.android.article.base.feature.feedcontainer.FeedListContext;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.common.util.NetworkStatusMonitor;
import com.ss.android.feed.R;
import com.ss.android.newmedia.app.DateTimeFormat;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AdBaseHolder extends ImpressionItemHolder implements PendingLoadImageHolder {

    public static ChangeQuickRedirect changeQuickRedirect;
    protected Context mContext;
    protected final FeedListContext mListCtx;
    protected final NetworkStatusMonitor mNetworkMonitor;
    protected SpipeData mSpipe;
    protected AppData mAppData;
    protected final Resources mRes;
    protected final ItemActionHelper mActionHelper;
    protected DateTimeFormat mTimeFormat;

    protected final int mImageWidth;
    protected final int mImageHeight;
    protected final int mLargeWidth;
    protected final int sourceIconHeight;
    protected final int sourceIconMaxWidth;
    protected final int mMaxLargeHeight;
    protected int mAppAdLargeWidth;

    protected int mListType;

    /**
     * AtomicBoolean supplied by the caller, so one fling state can be read by all holders that
     * share it.
     */
    protected AtomicBoolean mFlingFlag;
    /**
     * Replaced in the constructor by the caller's map; the WeakHashMap here is only used if the
     * constructor is bypassed.
     */
    protected Map<AdBaseHolder, TTAppDownloadListener> mTTAppDownloadListenerMap = new WeakHashMap<>();

    /**
     * Set through setImagePending and reported by isImagePending; nothing in this class clears it.
     */
    protected boolean image_pending;

    public AdBaseHolder(Context context, NetworkStatusMonitor networkMonitor, FeedListContext listCtx,
                        ItemActionHelper helper, int listType, DateTimeFormat timeFormat,
                        int largeImageWidth, int largeImageHeight, int maxLargeWidth,int maxLargeHeight,int appAdLargeWidthf, AtomicBoolean flingFlag,
                        Map<AdBaseHolder, TTAppDownloadListener> ttAppDownloadListenerMap) {
        // The appAdLargeWidthf argument goes to mAppAdLargeWidth, separate from maxLargeWidth,
        // which goes to mLargeWidth.
        mAppAdLargeWidth = appAdLargeWidthf;
        mFlingFlag = flingFlag;
        mContext = context;
        mListCtx = listCtx;
        mListType = listType;
        mNetworkMonitor = networkMonitor;
        mSpipe = SpipeData.instance();
        mAppData = AppData.inst();
        mRes = mContext.getResources();
        mActionHelper = helper;
        mTimeFormat = timeFormat;

        mImageWidth = largeImageWidth;
        mImageHeight = largeImageHeight;
        mLargeWidth = maxLargeWidth;

        // Unlike the other sizes, these two come from dimension resources converted to pixels
        // rather than from the caller.
        sourceIconHeight = context.getResources().getDimensionPixelSize(R.dimen.source_icon_height);
        sourceIconMaxWidth = context.getResources().getDimensionPixelSize(R.dimen.source_icon_max_width);
        mMaxLargeHeight = maxLargeHeight;

        mTTAppDownloadListenerMap = ttAppDownloadListenerMap;
    }


    public abstract int getLayoutId();

    /**
     * Empty at this level, so a row with a pending image loads nothing unless a subclass overrides
     * this.
     */
    @Override
    public void tryLoadImage() {

    }

    @Override
    public boolean isImagePending() {
        return image_pending;
    }

    @Override
    public void setImagePending(boolean pending) {
        image_pending = pending;
    }


    public void setTextFont(TextView textView) {
        if (PatchProxy.isSupport(new Object[]{textView}, this, changeQuickRedirect, false, 38628, new Class[]{TextView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{textView}, this, changeQuickRedirect, false, 38628, new Class[]{TextView.class}, Void.TYPE);
            return;
        }
        // A stored font-size preference outside 0 to 3 falls back to 0, so for example 5 becomes 0
        // and selects the first entry of NEW_TITLE_FONT_SIZE instead of indexing past the four
        // handled levels.
        int appFontSize = mAppData.getFontSizePref();
        if (appFontSize < 0 || appFontSize > 3) {
            appFontSize = 0;
        }
        FeedCellStyleConfig.updateFontSize(textView, Constants.NEW_TITLE_FONT_SIZE[appFontSize]);
    }

    /**
     * Reports one ad event with the ad's title, image mode and interaction type; actionEvent is
     * logged under the key "position" and type under "action".
     */
    public void logAdEvent(TTNativeAd tAdNative, String actionEvent, String type) {
        if (PatchProxy.isSupport(new Object[]{tAdNative, actionEvent, type}, this, changeQuickRedirect, false, 38629, new Class[]{TTNativeAd.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tAdNative, actionEvent, type}, this, changeQuickRedirect, false, 38629, new Class[]{TTNativeAd.class, String.class, String.class}, Void.TYPE);
            return;
        }
        // A null ad logs nothing at all, not even the event name.
        if (tAdNative != null) {
            Bundle adBundle = new Bundle();
            adBundle.putString("title", tAdNative.getTitle());
            adBundle.putInt("ad_image_model", tAdNative.getImageMode());
            adBundle.putInt("ad_Interaction", tAdNative.getInteractionType());
            adBundle.putString("position", actionEvent);
            adBundle.putString("action", type);
            AppLogNewUtils.onEventV3Bundle("wang_memg_ad_event", adBundle);
        }
    }
}
