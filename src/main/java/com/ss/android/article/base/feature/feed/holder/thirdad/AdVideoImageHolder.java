/*
 * Binds one TTFeedAd from a CellRef into a feed cell that shows a title, source, avatar icon, a
 * large image or an SDK-supplied video view, and an action button. initView must run first to look
 * up every child view, because bindCellRef, bindImage and updateButtonState write to those fields
 * without null checks. bindCellRef fills the text, sizes and loads the image through bindImage,
 * registers the root and ad_tv with the SDK for click and show callbacks, and installs a download
 * listener. The listener is stored in the shared mTTAppDownloadListenerMap under this holder, so
 * only the most recently installed listener can redraw the button.
 */
package com.ss.android.article.base.feature.feed.holder.thirdad;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.action.ItemActionHelper;
import com.ss.android.ad.wangmeng.TTWangMengAdManager;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.feed.PendingLoadImageHolder;
import com.ss.android.article.base.feature.feed.RecyclableHolder;
import com.ss.android.article.base.feature.feedcontainer.FeedListContext;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.utils.FeedHelper;
import com.ss.android.article.base.utils.ImageUtils;
import com.ss.android.common.util.NetworkStatusMonitor;
import com.ss.android.feed.R;
import com.ss.android.image.AsyncImageView;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.newmedia.app.DateTimeFormat;
import com.ss.android.theme.ThemeR;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Feed holder for a large-image or video ad cell. It implements PendingLoadImageHolder so image
 * loading can be deferred while the list flings and resumed later through tryLoadImage.
 */
public class AdVideoImageHolder extends AdBaseHolder implements PendingLoadImageHolder, RecyclableHolder {

    private static final String TAG = "AdVideoImageHolder";
    /**
     * Every method checks this field through PatchProxy before running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ViewGroup ad_large_image_layout;
    private AsyncImageView large_image;
    private ViewGroup ad_btn_layout;
    private ProgressBar app_ad_progress;
    private TextView ad_tv;
    private TextView ad_title;
    private TextView ad_label;
    private View root;
    private ViewGroup video_layout;
    private TextView ad_avatar_tv;
    private TextView ad_source_tv_name;
    private ViewGroup ad_bottom_layout;
    /**
     * Set to true when bindImage skips the load because the list was flinging, and to false when
     * the image is loaded right away.
     */
    private boolean image_pending;
    /**
     * The first image of the ad currently bound, or null when the ad has none; bindImage resets it
     * on every bind.
     */
    private ImageInfo imageInfo;
    private AsyncImageView ad_avatar_img;
    /**
     * The same AtomicBoolean object that the constructor passes to the base class, read again here
     * so bindImage can check the fling state at bind time.
     */
    private AtomicBoolean mFlingFlag;
    /**
     * The cell most recently passed to bindCellRef; its mTTFeedAd is the ad whose data fills the
     * views.
     */
    private CellRef mCellRef;

    public AdVideoImageHolder(Context context, NetworkStatusMonitor mNetworkMonitor, FeedListContext feedContext,
            ItemActionHelper mItemActionHelper, int mIndexInCategory, DateTimeFormat mDateFormat, int mCellType,
            int mCellViewWidth, int mCellViewHeight, int mMaxLargeWidth, int mMaxLargeHeight,
            AtomicBoolean mFlingFlag, Map<AdBaseHolder, TTAppDownloadListener> mTTAppDownloadListenerMap) {
        // All arguments go unchanged to AdBaseHolder, including the listener map that
        // bindDownloadListener later writes to.
        super(context, mNetworkMonitor, feedContext, mItemActionHelper, mIndexInCategory, mDateFormat, mCellType,
                mCellViewWidth, mCellViewHeight, mMaxLargeWidth, mMaxLargeHeight, mFlingFlag, mTTAppDownloadListenerMap);
        this.mFlingFlag = mFlingFlag;
    }

    /**
     * Intentionally empty: moving to the recycle pool does not clear the views, the video
     * container or this holder's entry in the listener map.
     */
    @Override
    public void onMovedToRecycle() {
    }

    /**
     * Caches the child views of the inflated getLayoutId layout. Call it before any bind method,
     * since those methods use the fields without null checks.
     */
    public void initView(View convertView) {
        // When PatchProxy reports a patch for this method, the patched body runs and the original
        // code below is skipped; each method in this class starts with the same guard.
        if (PatchProxy.isSupport(new Object[]{convertView}, this, changeQuickRedirect, false, 38694, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{convertView}, this, changeQuickRedirect, false, 38694, new Class[]{View.class}, Void.TYPE);
            return;
        }
        root = convertView.findViewById(R.id.root);

        ad_large_image_layout = (ViewGroup) convertView.findViewById(R.id.ad_large_image_layout);
        large_image = (AsyncImageView) convertView.findViewById(R.id.large_image);
        ad_title = (TextView) convertView.findViewById(R.id.ad_title);
        video_layout = (ViewGroup) convertView.findViewById(R.id.video_layout);

        ad_avatar_tv = (TextView) convertView.findViewById(R.id.ad_avatar_tv);
        ad_source_tv_name = (TextView) convertView.findViewById(R.id.ad_source_tv_name);
        ad_bottom_layout = (ViewGroup) convertView.findViewById(R.id.ad_bottom_layout);
        ad_btn_layout = (ViewGroup) convertView.findViewById(R.id.ad_btn_layout);
        app_ad_progress = (ProgressBar) convertView.findViewById(R.id.app_ad_progress);
        ad_tv = (TextView) convertView.findViewById(R.id.ad_tv);
        ad_avatar_img = (AsyncImageView) convertView.findViewById(R.id.ad_avatar_img);

        ad_label = (TextView) convertView.findViewById(R.id.ad_label);
    }

    public void bindCellRef(CellRef ad, int pos) {
        if (PatchProxy.isSupport(new Object[]{ad, new Integer(pos)}, this, changeQuickRedirect, false, 38695, new Class[]{CellRef.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ad, new Integer(pos)}, this, changeQuickRedirect, false, 38695, new Class[]{CellRef.class, int.class}, Void.TYPE);
            return;
        }
        // Precondition: ad and ad.mTTFeedAd must not be null, because the ad is used right away
        // with no check.
        mCellRef = ad;

        TTFeedAd ttFeedAd = mCellRef.mTTFeedAd;
        ad_title.setText(ttFeedAd.getTitle());
        // In debug mode the title gets a prefix so these ads can be picked out in the feed.
        if (TTWangMengAdManager.isShowDebugFlag()) {
            ad_title.setText("WM-" + ad_title.getText());
        }
        bindImage(ttFeedAd);
        // The avatar text falls back to the generic ad label when the source is empty, but
        // ad_source_tv_name is set from the source as-is and may end up blank.
        if (!TextUtils.isEmpty(ttFeedAd.getSource())) {
            ad_avatar_tv.setText(ttFeedAd.getSource());
        } else {
            ad_avatar_tv.setText(mRes.getString(R.string.ad_label));
        }
        ad_source_tv_name.setText(ttFeedAd.getSource());
        // The button area is made visible on every bind, because a recycled view may have hidden
        // it.
        ad_btn_layout.setVisibility(View.VISIBLE);
        ad_label.setText(mRes.getString(R.string.ad_label));
        ad_label.setTextColor(AppData.inst().getAppSettings().getAdLabelColor());
        // For interaction types other than those listed, no branch runs and ad_tv keeps the text
        // and style it already had, unless the download listener changes it later.
        int interactionType = ttFeedAd.getInteractionType();
        // 2/3: open a page, 4: app download, 5: phone call
        switch (interactionType) {
            case 2:
            case 3:
                updateButtonState(false, 0, mRes.getString(R.string.ad_all_content));
                break;
            case 4:
                updateButtonState(false, 0, mRes.getString(R.string.ad_download_now));
                break;
            case 5:
                updateButtonState(false, 0, mRes.getString(R.string.ad_call_now));
                break;
        }
        // The whole root view is a normal click area. ad_tv alone is the creative (action button)
        // area, which the SDK reports through onAdCreativeClick instead of onAdClicked.
        List<View> clicckViewList = new ArrayList<>();
        clicckViewList.add(root);
        List<View> creativeViewLsit = new ArrayList<>();
        creativeViewLsit.add(ad_tv);
        // The SDK calls these callbacks on click and impression. They only log through logAdEvent
        // and the debug logger and do not change any view.
        ttFeedAd.registerViewForInteraction((ViewGroup) root, clicckViewList, creativeViewLsit,
                new TTNativeAd.AdInteractionListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onAdClicked(View view, TTNativeAd adPlaceHolder) {
                        if (PatchProxy.isSupport(new Object[]{view, adPlaceHolder}, this, changeQuickRedirect, false, 38700, new Class[]{View.class, TTNativeAd.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{view, adPlaceHolder}, this, changeQuickRedirect, false, 38700, new Class[]{View.class, TTNativeAd.class}, Void.TYPE);
                            return;
                        }
                        logAdEvent(adPlaceHolder, TAG, "onAdClicked");
                        if (adPlaceHolder != null && Logger.debug()) {
                            Logger.d(TAG, "广告" + adPlaceHolder.getTitle() + "被点击");
                        }
                    }

                    @Override
                    public void onAdCreativeClick(View view, TTNativeAd adPlaceHolder) {
                        if (PatchProxy.isSupport(new Object[]{view, adPlaceHolder}, this, changeQuickRedirect, false, 38701, new Class[]{View.class, TTNativeAd.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{view, adPlaceHolder}, this, changeQuickRedirect, false, 38701, new Class[]{View.class, TTNativeAd.class}, Void.TYPE);
                            return;
                        }
                        logAdEvent(adPlaceHolder, TAG, "onAdCreativeClick");
                        if (adPlaceHolder != null && Logger.debug()) {
                            Logger.d(TAG, "广告" + adPlaceHolder.getTitle() + "被创意按钮被点击");
                        }
                    }

                    @Override
                    public void onAdShow(TTNativeAd adPlaceHolder) {
                        if (PatchProxy.isSupport(new Object[]{adPlaceHolder}, this, changeQuickRedirect, false, 38702, new Class[]{TTNativeAd.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{adPlaceHolder}, this, changeQuickRedirect, false, 38702, new Class[]{TTNativeAd.class}, Void.TYPE);
                            return;
                        }
                        logAdEvent(adPlaceHolder, TAG, "onAdShow");
                        if (adPlaceHolder != null && Logger.debug()) {
                            Logger.d(TAG, "广告" + adPlaceHolder.getTitle() + "展示");
                        }
                    }
                });
        // Installed after the initial button text is set, so later download callbacks from the SDK
        // can overwrite that text with progress or status.
        bindDownloadListener(ttFeedAd);

        // image mode 5 is a video ad
        if (ttFeedAd.getImageMode() == 5) {
            View videoView = ttFeedAd.getAdView();
            Logger.e(TAG, "bindCellRef: video = " + videoView);
            // The container is cleared on every bind so a recycled cell never keeps the previous
            // ad's video.
            video_layout.removeAllViews();
            // A view that already has a parent cannot be added to another ViewGroup, so in that
            // case it is skipped. video_layout then stays empty and keeps its previous visibility.
            if (videoView != null && videoView.getParent() == null) {
                video_layout.setVisibility(View.VISIBLE);
                video_layout.addView(videoView);
            }
        } else {
            video_layout.removeAllViews();
            video_layout.setVisibility(View.GONE);
        }

        // The avatar image is shown only for a non-null, valid icon. Otherwise it is hidden so a
        // recycled cell shows no old icon.
        ImageInfo ad_avatar_img_image_info = TTWangMengAdManager.getTTFeedIcon(ttFeedAd);
        if (ad_avatar_img_image_info != null && ad_avatar_img_image_info.isValid()){
            ad_avatar_img.setVisibility(View.VISIBLE);
            ImageUtils.bindImage(ad_avatar_img, ad_avatar_img_image_info);
        }else{
            ad_avatar_img.setVisibility(View.GONE);
        }
    }

    /**
     * Redraws the action button. With isProgress true it shows the bar at the given percentage on
     * a transparent background. With false it hides the bar, resets it to 0 and restores the
     * normal button background, so the same cell can switch between both looks.
     */
    public void updateButtonState(boolean isProgress, int progress, String txt) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isProgress ? (byte) 1 : (byte) 0), new Integer(progress), txt}, this, changeQuickRedirect, false, 38696, new Class[]{boolean.class, int.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isProgress ? (byte) 1 : (byte) 0), new Integer(progress), txt}, this, changeQuickRedirect, false, 38696, new Class[]{boolean.class, int.class, String.class}, Void.TYPE);
            return;
        }
        // ThemeR.getId picks the day or night version of each color or drawable from this flag.
        boolean isNightModeToggled = AppData.inst().isNightModeToggled();
        UIUtils.setText(ad_tv, txt);
        UIUtils.setViewVisibility(ad_tv, View.VISIBLE);
        if (isProgress) {
            UIUtils.setViewVisibility(app_ad_progress, View.VISIBLE);
            app_ad_progress.setProgress(progress);
            ad_tv.setTextColor(mRes.getColor(ThemeR.getId(com.ss.android.article.base.R.color.ssxinzi8, isNightModeToggled)));
            UIUtils.setViewBackgroundWithPadding(ad_btn_layout,
                    ThemeR.getId(com.ss.android.article.base.R.color.transparent, isNightModeToggled));
        } else {
            UIUtils.setViewVisibility(app_ad_progress, View.GONE);
            app_ad_progress.setProgress(0);
            ad_tv.setTextColor(mRes.getColor(ThemeR.getId(com.ss.android.article.base.R.color.ssxinzi6, isNightModeToggled)));
            UIUtils.setViewBackgroundWithPadding(ad_btn_layout,
                    ThemeR.getId(com.ss.android.article.base.R.drawable.ad_action_btn_begin_bg, isNightModeToggled));
        }
    }

    /**
     * Chooses the ad's first image, sizes the image and video containers to the same height, and
     * then either loads the image now or defers loading while the list flings.
     */
    public void bindImage(TTFeedAd tpFeed) {
        if (PatchProxy.isSupport(new Object[]{tpFeed}, this, changeQuickRedirect, false, 38697, new Class[]{TTFeedAd.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tpFeed}, this, changeQuickRedirect, false, 38697, new Class[]{TTFeedAd.class}, Void.TYPE);
            return;
        }
        // A null fling flag counts as not flinging, so the image is loaded right away.
        boolean flinging = mFlingFlag != null ? mFlingFlag.get() : false;

        List<ImageInfo> tpFeedImageInfos = TTWangMengAdManager.getTTFeedImageList(tpFeed);
        // If the list is null or empty, imageInfo is cleared, so no earlier ad's image is shown.
        imageInfo = null;
        if (tpFeedImageInfos != null && !tpFeedImageInfos.isEmpty()) {
            imageInfo = tpFeedImageInfos.get(0);
        }
        // The height comes from imageInfo (possibly null), the large width and mMaxLargeHeight.
        // Both containers get this height so a video fills the same space as the image.
        int imageViewHeight = FeedHelper.getArticleHeight(imageInfo, mLargeWidth, false, mMaxLargeHeight);

        UIUtils.updateLayout(large_image, -3, imageViewHeight);

        UIUtils.updateLayout(video_layout, -3, imageViewHeight);

        // while the list is flinging, only bind the info and load the image later
        if (!flinging) {
            // Not flinging: the image info is bound and loaded at once, so nothing stays pending.
            image_pending = false;
            FeedHelper.bindItemImage(large_image, imageInfo);
            tryLoadImage();
        } else {
            // Flinging: only the image info is attached to the view. A later tryLoadImage call
            // does the actual load.
            image_pending = true;
            FeedHelper.bindItemImage(large_image, imageInfo);
        }
    }

    @Override
    public void tryLoadImage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38698, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38698, new Class[0], Void.TYPE);
            return;
        }
        ImageInfo tagImageInfo = (ImageInfo) large_image.getTag(R.id.tag_image_info);
        if (tagImageInfo != null) {
            ImageUtils.bindImage(large_image, tagImageInfo);
        }
    }

    /**
     * Creates a listener that maps SDK download states to button text, records it in the shared
     * map under this holder, and then hands it to the ad. Each call replaces the holder's earlier
     * entry in the map.
     */
    private void bindDownloadListener(TTFeedAd gm) {
        if (PatchProxy.isSupport(new Object[]{gm}, this, changeQuickRedirect, false, 38699, new Class[]{TTFeedAd.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{gm}, this, changeQuickRedirect, false, 38699, new Class[]{TTFeedAd.class}, Void.TYPE);
            return;
        }
        // Each callback first calls isValid and returns early if this listener has been replaced.
        // That keeps a listener from an earlier ad from redrawing a view that now shows another
        // ad.
        TTAppDownloadListener downloadListener = new TTAppDownloadListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onIdle() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38703, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38703, new Class[0], Void.TYPE);
                    return;
                }
                if (!isValid()) {
                    return;
                }
                updateButtonState(false, 0, mRes.getString(R.string.ad_download_now));
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (PatchProxy.isSupport(new Object[]{new Long(totalBytes), new Long(currBytes), fileName, appName}, this, changeQuickRedirect, false, 38704, new Class[]{long.class, long.class, String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Long(totalBytes), new Long(currBytes), fileName, appName}, this, changeQuickRedirect, false, 38704, new Class[]{long.class, long.class, String.class, String.class}, Void.TYPE);
                    return;
                }
                if (!isValid()) {
                    return;
                }
                // The percentage is computed with floating-point division and then truncated. For
                // example, 500 of 2000 bytes gives 500*100.0/2000 = 25.0, so 25. A total of 0 or
                // less gives 0, which avoids division by zero before the size is known.
                int progress = totalBytes > 0 ? (int) (currBytes * 100.0 / totalBytes) : 0;
                updateButtonState(true, progress, mRes.getString(R.string.ad_downloading_2, progress));
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                if (PatchProxy.isSupport(new Object[]{new Long(totalBytes), new Long(currBytes), fileName, appName}, this, changeQuickRedirect, false, 38705, new Class[]{long.class, long.class, String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Long(totalBytes), new Long(currBytes), fileName, appName}, this, changeQuickRedirect, false, 38705, new Class[]{long.class, long.class, String.class, String.class}, Void.TYPE);
                    return;
                }
                if (!isValid()) {
                    return;
                }
                // Integer arithmetic here also truncates: 1999 of 4000 bytes gives 199900/4000 =
                // 49. The bar keeps that value while the text offers to continue.
                updateButtonState(true, totalBytes > 0 ? (int) (currBytes * 100 / totalBytes) : 0,
                        mRes.getString(R.string.ad_download_continue));
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                if (PatchProxy.isSupport(new Object[]{new Long(totalBytes), new Long(currBytes), fileName, appName}, this, changeQuickRedirect, false, 38706, new Class[]{long.class, long.class, String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Long(totalBytes), new Long(currBytes), fileName, appName}, this, changeQuickRedirect, false, 38706, new Class[]{long.class, long.class, String.class, String.class}, Void.TYPE);
                    return;
                }
                if (!isValid()) {
                    return;
                }
                // After a failure the bar is hidden and the button offers a retry.
                updateButtonState(false, 0,
                        mRes.getString(R.string.ad_downloading_retry));
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                if (PatchProxy.isSupport(new Object[]{fileName, appName}, this, changeQuickRedirect, false, 38707, new Class[]{String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{fileName, appName}, this, changeQuickRedirect, false, 38707, new Class[]{String.class, String.class}, Void.TYPE);
                    return;
                }
                if (!isValid()) {
                    return;
                }
                // After installation the bar is hidden and the button offers to open the app.
                updateButtonState(false, 0,
                        mRes.getString(R.string.ad_downloading_open));
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                if (PatchProxy.isSupport(new Object[]{new Long(totalBytes), fileName, appName}, this, changeQuickRedirect, false, 38708, new Class[]{long.class, String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Long(totalBytes), fileName, appName}, this, changeQuickRedirect, false, 38708, new Class[]{long.class, String.class, String.class}, Void.TYPE);
                    return;
                }
                if (!isValid()) {
                    return;
                }
                // Finished but not yet installed: the bar is hidden and the button offers to
                // install.
                updateButtonState(false, 0, mRes.getString(R.string.ad_download_install));
            }

            // only the listener currently registered for this holder may update it
            private boolean isValid() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38709, new Class[0], Boolean.TYPE)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38709, new Class[0], Boolean.TYPE);
                }
                // The listener compares itself by identity with the map entry for the outer
                // holder. Once a newer bindDownloadListener call has put a different listener
                // there, or if there is no entry, this one returns false.
                Object item = mTTAppDownloadListenerMap.get(AdVideoImageHolder.this);
                return item == this;
            }
        };
        // The map entry is written before the SDK gets the listener, so if the SDK calls back
        // right away, isValid already returns true.
        mTTAppDownloadListenerMap.put(this, downloadListener);
        gm.setDownloadListener(downloadListener);
    }

    /**
     * The layout inflated for this cell; initView expects every view id it looks up to be in it.
     */
    @Override
    public int getLayoutId() {
        return R.layout.ad_video_category_big_img_layout;
    }
}
