/*
 * Binds one third-party feed ad (a TTFeedAd) into a related-video row and keeps its action button
 * in step with the ad's download state. initView must run first, because it finds the action
 * button and the progress text. bindWagmengAd then stores the ad, lays out the title and images
 * through bindImage and getImagePolicy, and picks one of two button layouts by the ad's
 * interaction type. It also registers the row and the button with the ad for click and show
 * callbacks. For download ads, both reset methods attach a TTAppDownloadListener whose callbacks
 * rewrite the button and progress text through setAppDownloadText, and onResume repeats that
 * reset. Most methods with a body first ask PatchProxy whether a replacement is registered; if one
 * is, they hand the call to accessDispatch and skip their own code.
 */
package com.ss.android.article.base.feature.detail2.video.holder;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ad.wangmeng.TTWangMengAdManager;
import com.ss.android.article.base.feature.detail2.config.DetailStyleConfigUtils;
import com.ss.android.article.base.feature.model.NewVideoRef;
import com.ss.android.common.util.NetworkStatusMonitor;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.detail.R;
import com.ss.android.image.loader.ImageLoader;
import com.ss.android.image.model.ImageInfo;

import java.util.ArrayList;
import java.util.List;

public class WangMengNewRelatedAdViewHolder extends NewRelatedViewHolder {
    /**
     * Passed to each PatchProxy check in this class, including those inside the anonymous
     * listeners, where the bare name resolves to this static field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Action button found in initView; it is the only view registered as the ad's creative view,
     * and its text changes between call, download, pause, resume, restart, open and detail labels.
     */
    private TextView creativeBtn;
    /**
     * Secondary text beside the action button; it is visible only while a non-empty progress
     * string is set, and is hidden through setProgressBtnVisibility otherwise.
     */
    private TextView appDownloadProgressBtn;
    /**
     * Ad last passed to bindWagmengAd; bindImage and both reset methods read it, so it must be set
     * before they run, and the reset methods treat null as no ad and hide the button.
     */
    private TTFeedAd mTTFeedAd;
    /**
     * Row view passed to initView, kept so bindWagmengAd can make the row visible.
     */
    private View itemView;
    /**
     * True when the bound ad's interaction type is 4 or 5; it chooses the button layout in
     * onResume and the text colours in tryRefreshTheme.
     */
    private boolean mIsNewUI;

    public WangMengNewRelatedAdViewHolder(Context context, NetworkStatusMonitor networkMonitor, ImageLoader imageLoader,
                                          ImageLoader avatarLoader, int imageRadius, int placeHolderID, int errorID,
                                          int actionFailedDrawableID, VideoRelatedHolder holder) {
        super(context, networkMonitor, imageLoader, avatarLoader, imageRadius, placeHolderID, errorID, actionFailedDrawableID, holder);
        // Keeps a 190:124 width-to-height ratio with integer division: a width of 190 gives 124,
        // and a width of 100 gives 12400 / 190 = 65. imageWidth is read only after the parent
        // constructor has returned.
        imageHeight = imageWidth * 124 / 190;
    }

    @Override
    public void initView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 37415, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 37415, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // The parent's setup runs before the two ad-only text views are looked up in the same row.
        super.initView(view);
        itemView = view;
        creativeBtn = (TextView) itemView.findViewById(R.id.creative_ad_tv);
        appDownloadProgressBtn = (TextView) itemView.findViewById(R.id.app_download_pro_tv);
    }

    /**
     * Left empty, so this row type ignores the normal related-video binding; ad content arrives
     * only through bindWagmengAd.
     */
    @Override
    public void bindItem(NewVideoRef item, long groupId, int pos) {

    }

    /**
     * Needs initView to have run, since itemView and both text views come from it. Order matters
     * here: mTTFeedAd is stored before bindImage reads it, and mIsNewUI is decided before
     * tryRefreshTheme picks colours from it.
     */
    public void bindWagmengAd(final TTFeedAd ad) {
        if (PatchProxy.isSupport(new Object[]{ad}, this, changeQuickRedirect, false, 37416, new Class[]{TTFeedAd.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ad}, this, changeQuickRedirect, false, 37416, new Class[]{TTFeedAd.class}, Void.TYPE);
            return;
        }
        mTTFeedAd = ad;
        itemView.setVisibility(View.VISIBLE);
        title.setText(ad.getTitle());
        DetailStyleConfigUtils.updateTextColor(3, title, res.getColor(R.color.ssxinzi1));
        bindImage();
        // 4: download ad, 5: call ad
        mIsNewUI = ad.getInteractionType() == 4 || ad.getInteractionType() == 5;
        if (mIsNewUI) {
            resetCreativeAdUIForNewUI();
        } else {
            resetCreativeAdUI();
        }
        setTextFont();
        setLayoutPaddings();
        tryRefreshTheme();
        // Runs after setLayoutPaddings and tryRefreshTheme, so whatever those calls set, the row
        // ends with zero left and right padding while its top and bottom padding stay.
        root.setPadding(0, root.getPaddingTop(), 0, root.getPaddingBottom());
        // Ad rows show no duration icon and no comment count.
        rightVideoTime.setmDrawableLeft(null, false);
        UIUtils.setViewVisibility(commentCount, View.GONE);

        //可点击的view
        List<View> clickViewList = new ArrayList<>();
        // The whole row is a plain click target and reports through onAdClicked.
        clickViewList.add(root);
        //触发创意广告的view（点击下载或拨打电话）
        List<View> creativeViewList = new ArrayList<>();
        // Only the action button is listed as a creative view, so a tap on it is reported through
        // onAdCreativeClick, apart from taps elsewhere in the row.
        creativeViewList.add(creativeBtn);
        // A new listener is built on each bind. All three callbacks log the event through
        // TTWangMengAdManager.logAdEvent and print a debug line only when Logger.debug() is on and
        // the ad is non-null.
        ad.registerViewForInteraction(root, clickViewList, creativeViewList, new TTNativeAd.AdInteractionListener() {

            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                if (PatchProxy.isSupport(new Object[]{view, ad}, this, changeQuickRedirect, false, 37431, new Class[]{View.class, TTNativeAd.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view, ad}, this, changeQuickRedirect, false, 37431, new Class[]{View.class, TTNativeAd.class}, Void.TYPE);
                    return;
                }
                TTWangMengAdManager.logAdEvent(ad, "NewRelatedViewHolder", "onAdClicked");
                if (ad != null && Logger.debug()) {
                    Logger.d("NewRelatedViewHolder", "广告" + ad.getTitle() + "被点击");
                }

                // Both click paths show the same toast; the show callback shows none.
                ToastUtils.showToast(context, R.string.goto_third_party_web);
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                if (PatchProxy.isSupport(new Object[]{view, ad}, this, changeQuickRedirect, false, 37432, new Class[]{View.class, TTNativeAd.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view, ad}, this, changeQuickRedirect, false, 37432, new Class[]{View.class, TTNativeAd.class}, Void.TYPE);
                    return;
                }
                TTWangMengAdManager.logAdEvent(ad, "NewRelatedViewHolder", "onAdCreativeClick");
                if (ad != null && Logger.debug()) {
                    Logger.d("NewRelatedViewHolder", "广告" + ad.getTitle() + "被创意按钮被点击");
                }

                ToastUtils.showToast(context, R.string.goto_third_party_web);
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                if (PatchProxy.isSupport(new Object[]{ad}, this, changeQuickRedirect, false, 37433, new Class[]{TTNativeAd.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{ad}, this, changeQuickRedirect, false, 37433, new Class[]{TTNativeAd.class}, Void.TYPE);
                    return;
                }
                TTWangMengAdManager.logAdEvent(ad, "NewRelatedViewHolder", "onAdShow");
                if (ad != null && Logger.debug()) {
                    Logger.d("NewRelatedViewHolder", "广告" + ad.getTitle() + "展示");
                }

            }
        });

    }

    /**
     * Writes its result into imageOut, which needs at least three slots. Slot 0 is the load-saving
     * flag, which stays false here. Slot 1 is true only for image mode 4, and slot 2 is true for
     * every other mode, so exactly one of the last two is set. The returned int is always 0, and
     * callers read the array instead.
     */
    public int getImagePolicy(TTFeedAd feedAd, boolean[] imageOut) {
        if (PatchProxy.isSupport(new Object[]{feedAd, imageOut}, this, changeQuickRedirect, false, 37417, new Class[]{TTFeedAd.class, boolean[].class}, Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[]{feedAd, imageOut}, this, changeQuickRedirect, false, 37417, new Class[]{TTFeedAd.class, boolean[].class}, Integer.TYPE);
        }
        int loadImagePref = appData.getLoadImagePref();
        boolean isWifi = networkMonitor.isWifiOn();
        boolean isNetworkOn = networkMonitor.isNetworkOn();

        int imageMode = feedAd.getImageMode();
        boolean isMultiImageMode = false;
        boolean isRightBigImageMode = false;
        // 4: group image mode
        if (imageMode == 4) {
            isMultiImageMode = true;
        } else {
            isRightBigImageMode = true;
        }

        boolean isOptimizeLoadImage = false;//优化流量
        imageOut[0] = isOptimizeLoadImage;
        imageOut[1] = isMultiImageMode;
        imageOut[2] = isRightBigImageMode;
        return 0;
    }

    /**
     * Starts by hiding every image view, so nothing from an earlier binding stays on screen, then
     * shows only the views that fit the ad's image mode. Needs mTTFeedAd set, since getImagePolicy
     * reads its image mode.
     */
    @Override
    public void bindImage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37418, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37418, new Class[0], Void.TYPE);
            return;
        }
        UIUtils.setViewVisibility(largeImageLayout, View.GONE);
        UIUtils.setViewVisibility(imageLayout, View.GONE);
        UIUtils.setViewVisibility(rightImage, View.GONE);
        UIUtils.setViewVisibility(rightImageCover, View.GONE);
        UIUtils.setViewVisibility(rightVideoTime, View.GONE);
        UIUtils.setViewVisibility(largeVideoTime, View.GONE);

        //night mode
        boolean isNightMode = appData.isNightModeToggled();

        // Three slots, matching the indexes getImagePolicy writes; its return value is not used.
        boolean[] imageOutArray = new boolean[3];
        getImagePolicy(mTTFeedAd, imageOutArray);
        boolean isOptimizeLoadImage = imageOutArray[0];
        boolean isMultiImageMode = imageOutArray[1];
        boolean isRightBigImageMode = imageOutArray[2];

        //图片资源
        List<ImageInfo> imageInfoList = TTWangMengAdManager.getTTFeedImageList(mTTFeedAd);

        // Rows with a right-hand image centre the text block vertically; multi-image rows drop
        // that rule so the text is not centred against the image strip.
        if (isRightBigImageMode) {
            ViewGroup.LayoutParams layoutParams = textLayout.getLayoutParams();
            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.CENTER_VERTICAL);
                textLayout.setLayoutParams(layoutParams);
            }
        } else {
            ViewGroup.LayoutParams layoutParams = textLayout.getLayoutParams();
            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                // removeRule exists only from API 17; on older releases, adding the same rule with
                // anchor 0 clears it.
                if (Build.VERSION.SDK_INT >= 17) {
                    ((RelativeLayout.LayoutParams) layoutParams).removeRule(RelativeLayout.CENTER_VERTICAL);
                } else {
                    ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.CENTER_VERTICAL, 0);
                }
                textLayout.setLayoutParams(layoutParams);
            }
        }

        //多图
        if (isMultiImageMode && imageInfoList != null && !imageInfoList.isEmpty()) {
            // Reached only in mode 4 with a non-empty image list; the multi-image layout is
            // inflated here when needed, before its views are shown and bound.
            inflateMultiImageLayoutIfNeed();
            UIUtils.setViewVisibility(imageLayout, View.VISIBLE);
            int imageSize = imageInfoList.size();

            ImageInfo imageInfo0 = imageInfoList.get(0);
            ImageInfo imageInfo1 = null;
            ImageInfo imageInfo2 = null;
            // Each later slot is filled only if the slot before it is non-null and the list is
            // long enough. For example, a list of two fills image0 and image1 and passes null for
            // image2.
            if (imageInfo0 != null && imageSize > 1) {
                imageInfo1 = imageInfoList.get(1);
            }
            if (imageInfo1 != null && imageSize > 2) {
                imageInfo2 = imageInfoList.get(2);
            }

            bindItemImage(image0, imageInfo0);
            bindItemImage(image1, imageInfo1);
            bindItemImage(image2, imageInfo2);
        }


        //右侧大图
        ImageInfo imageInfo0 = null;
        // The right-hand image always takes the first entry of the list, when the list has one.
        if (imageInfo0 == null && imageInfoList != null && !imageInfoList.isEmpty()) {
            imageInfo0 = imageInfoList.get(0);
        }

        // showRight records whether the right-hand image was bound; a right-mode ad with an empty
        // or null image list ends with showRight false.
        if (isRightBigImageMode && imageInfo0 != null) {
            UIUtils.setViewVisibility(rightImage, View.VISIBLE);
            UIUtils.setViewVisibility(rightImageCover, View.VISIBLE);
            bindItemImage(rightImage, imageInfo0);
            showRight = true;
        } else {
            showRight = false;
        }

        // The ad label is shown on every bound ad, whatever its image mode.
        UIUtils.setViewVisibility(mLable, View.VISIBLE);
        mLable.setText(R.string.ad_label_new);

        if (!showRight) {
            // tryLoadImage is overridden below with an empty body, so in this class this call has
            // no effect.
            tryLoadImage();
        }
    }

    /**
     * Rebuilds the action button from the stored ad when the screen resumes, using the layout flag
     * chosen at bind time. For download ads, each call also passes a new listener to
     * setDownloadListener.
     */
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37419, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37419, new Class[0], Void.TYPE);
            return;
        }
        if (mIsNewUI) {
            resetCreativeAdUIForNewUI();
        } else {
            resetCreativeAdUI();
        }
    }

    public void onPause() {

    }

    /**
     * Empty, so the parent's related-news click handling does not run for ad rows; row taps are
     * reported through the callbacks registered in bindWagmengAd.
     */
    @Override
    public void onRelatedNewsClick(View v) {

    }

    @Override
    public void tryLoadImage() {

    }

    /**
     * Anchors the source text to end left of the view with id leftOfId, so it does not run under
     * the action button or the progress text. Callers pass one of those two ids. Nothing happens
     * if the source view is missing or its parent is not a RelativeLayout.
     */
    private void updateVideoSourceParams(int leftOfId) {
        if (PatchProxy.isSupport(new Object[]{leftOfId}, this, changeQuickRedirect, false, 37420, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{leftOfId}, this, changeQuickRedirect, false, 37420, new Class[]{int.class}, Void.TYPE);
            return;
        }
        if (videoSource != null) {
            ViewGroup.LayoutParams layoutParams = videoSource.getLayoutParams();
            if (layoutParams != null && layoutParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layoutParams;
                lp.addRule(RelativeLayout.LEFT_OF, leftOfId);
                videoSource.setLayoutParams(lp);
            }
        }
    }

    /**
     * Plain layout. Type 5 gets a call button with no icon, and type 4 gets a download button with
     * an icon plus a listener that tracks the download. Any other type, or no ad at all, hides
     * both texts.
     */
    private void resetCreativeAdUI() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37421, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37421, new Class[0], Void.TYPE);
            return;
        }
        // Returns early when initView has not found the two text views, since every branch below
        // writes to them.
        if (creativeBtn == null || appDownloadProgressBtn == null) {
            return;
        }
        if (mTTFeedAd == null) {
            creativeBtn.setVisibility(View.GONE);
            setProgressBtnVisibility(false);
            return;
        }
        if (mTTFeedAd.getInteractionType() == 5) {
            creativeBtn.setVisibility(View.VISIBLE);
            creativeBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            setCreativeBtnText(R.string.feed_actionad_call);

        } else if (mTTFeedAd.getInteractionType() == 4) {
            // Each callback logs, then maps a download state to text. Active shows pause plus a
            // percentage, paused shows resume plus a percentage, and failed shows restart with no
            // progress. Finished and installed show their own labels with the completion text.
            final TTAppDownloadListener mDownloadListener = new TTAppDownloadListener() {
                @Override
                public void onIdle() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37434, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37434, new Class[0], Void.TYPE);
                        return;
                    }
                    Logger.d("NewRelatedViewHolder", "onIdle() called");
                    if (!isValid()) {
                        return;
                    }
                    creativeBtn.setVisibility(View.VISIBLE);
                    creativeBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.download_ad_details, 0, 0, 0);
                    setCreativeBtnText(R.string.feed_appad_download);


                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    if (PatchProxy.isSupport(new Object[]{new Long(totalBytes), new Long(currBytes), fileName, appName}, this, changeQuickRedirect, false, 37435, new Class[]{long.class, long.class, String.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Long(totalBytes), new Long(currBytes), fileName, appName}, this, changeQuickRedirect, false, 37435, new Class[]{long.class, long.class, String.class, String.class}, Void.TYPE);
                        return;
                    }
                    Logger.d("NewRelatedViewHolder", "onDownloadActive() called with: " + "totalBytes = [" + totalBytes + "], currBytes = [" + currBytes + "], fileName = [" + fileName + "], appName = [" + appName + "]");
                    if (!isValid()) {
                        return;
                    }
                    int progress = 0;
                    // A totalBytes of zero or less leaves progress at 0 instead of dividing by
                    // zero. For example, 512 of 2048 bytes gives 51200 / 2048 = 25.
                    if (totalBytes > 0) {
                        try {
                            progress = (int) (currBytes * 100 / totalBytes);
                        } catch (Exception e) {
                            Logger.e("NewRelatedViewHolder", e.getMessage());
                        }
                    }
                    // The percentage sits in the progress text, so the source text is anchored
                    // left of that view rather than the button.
                    setAppDownloadText(R.string.feed_appad_pause, formatTextForNewUI(progress), R.id.app_download_pro_tv);
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    if (PatchProxy.isSupport(new Object[]{new Long(totalBytes), new Long(currBytes), fileName, appName}, this, changeQuickRedirect, false, 37436, new Class[]{long.class, long.class, String.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Long(totalBytes), new Long(currBytes), fileName, appName}, this, changeQuickRedirect, false, 37436, new Class[]{long.class, long.class, String.class, String.class}, Void.TYPE);
                        return;
                    }
                    Logger.d("NewRelatedViewHolder", "onDownloadPaused() called with: " + "totalBytes = [" + totalBytes + "], currBytes = [" + currBytes + "], fileName = [" + fileName + "], appName = [" + appName + "]");
                    if (!isValid()) {
                        return;
                    }
                    int progress = 0;
                    if (totalBytes > 0) {
                        progress = (int) (currBytes * 100 / totalBytes);
                    }
                    // Same percentage rule as the active state, with the resume label instead of
                    // pause.
                    setAppDownloadText(R.string.feed_appad_resume, formatTextForNewUI(progress), R.id.app_download_pro_tv);
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    if (PatchProxy.isSupport(new Object[]{new Long(totalBytes), new Long(currBytes), fileName, appName}, this, changeQuickRedirect, false, 37437, new Class[]{long.class, long.class, String.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Long(totalBytes), new Long(currBytes), fileName, appName}, this, changeQuickRedirect, false, 37437, new Class[]{long.class, long.class, String.class, String.class}, Void.TYPE);
                        return;
                    }
                    Logger.d("NewRelatedViewHolder", "onDownloadFailed() called with: " + "totalBytes = [" + totalBytes + "], currBytes = [" + currBytes + "], fileName = [" + fileName + "], appName = [" + appName + "]");
                    if (!isValid()) {
                        return;
                    }
                    // A progress id of 0 becomes a null string, which hides the progress text, so
                    // the source text is anchored back to the button.
                    setAppDownloadText(R.string.feed_appad_restart, 0, R.id.creative_ad_tv);
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                    if (PatchProxy.isSupport(new Object[]{fileName, appName}, this, changeQuickRedirect, false, 37438, new Class[]{String.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{fileName, appName}, this, changeQuickRedirect, false, 37438, new Class[]{String.class, String.class}, Void.TYPE);
                        return;
                    }
                    Logger.d("NewRelatedViewHolder", "onInstalled() called with: " + "fileName = [" + fileName + "], appName = [" + appName + "]");
                    if (!isValid()) {
                        return;
                    }
                    // Installed and finished both keep the completion text visible in the progress
                    // slot, but anchor the source text to the button.
                    setAppDownloadText(R.string.feed_appad_open, R.string.new_related_progress_complete, R.id.creative_ad_tv);
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    if (PatchProxy.isSupport(new Object[]{new Long(totalBytes), fileName, appName}, this, changeQuickRedirect, false, 37439, new Class[]{long.class, String.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Long(totalBytes), fileName, appName}, this, changeQuickRedirect, false, 37439, new Class[]{long.class, String.class, String.class}, Void.TYPE);
                        return;
                    }
                    Logger.d("NewRelatedViewHolder", "onDownloadFinished() called with: " + "totalBytes = [" + totalBytes + "], fileName = [" + fileName + "], appName = [" + appName + "]");
                    if (!isValid()) {
                        return;
                    }
                    setAppDownloadText(R.string.feed_appad_action_complete, R.string.new_related_progress_complete, R.id.creative_ad_tv);
                }

                private boolean isValid() {
                    return true;
                }
            };
            // The initial state matches onIdle, so the button reads download before the ad reports
            // any state.
            creativeBtn.setVisibility(View.VISIBLE);
            creativeBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.download_ad_details, 0, 0, 0);
            setCreativeBtnText(R.string.feed_appad_download);
            // From here on, the ad reports download state changes to this listener.
            mTTFeedAd.setDownloadListener(mDownloadListener);

        } else {
            creativeBtn.setVisibility(View.GONE);
            setProgressBtnVisibility(false);
        }
    }

    /**
     * Shared by the fixed-label cases: it hides the progress text and anchors the source text to
     * the button before setting the label.
     */
    private void setCreativeBtnText(int resId) {
        if (PatchProxy.isSupport(new Object[]{resId}, this, changeQuickRedirect, false, 37422, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{resId}, this, changeQuickRedirect, false, 37422, new Class[]{int.class}, Void.TYPE);
            return;
        }
        updateVideoSourceParams(R.id.creative_ad_tv);
        setProgressBtnVisibility(false);
        creativeBtn.setText(resId);
    }

    /**
     * New layout. It hides the source text, uses 14sp text, and moves the button right of the
     * progress text instead of against the parent's right edge. Like resetCreativeAdUI, it then
     * picks the call, download or detail state by interaction type, here with tinted icons of
     * fixed size.
     */
    private void resetCreativeAdUIForNewUI() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37423, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37423, new Class[0], Void.TYPE);
            return;
        }
        if (creativeBtn == null || appDownloadProgressBtn == null) {
            return;
        }

        UIUtils.setViewVisibility(videoSource, View.GONE);
        // setTextSize with a bare number uses sp units.
        creativeBtn.setTextSize(14);
        creativeBtn.setTextColor(context.getResources().getColor(R.color.ssxinzi6));
        appDownloadProgressBtn.setTextSize(14);

        // Both casts are unchecked, so these two views must sit directly inside a RelativeLayout.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) creativeBtn.getLayoutParams();
        // Adding a rule with anchor 0 clears it, so the button loses ALIGN_PARENT_RIGHT and the
        // progress text loses LEFT_OF, leaving the button's RIGHT_OF rule as the link between the
        // two views.
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        lp.addRule(RelativeLayout.RIGHT_OF, R.id.app_download_pro_tv);
        lp.leftMargin = (int) UIUtils.dip2Px(context, 5);

        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) appDownloadProgressBtn.getLayoutParams();
        lp1.addRule(RelativeLayout.LEFT_OF, 0);
        lp1.leftMargin = (int) UIUtils.dip2Px(context, 5);
        lp1.rightMargin = (int) UIUtils.dip2Px(context, 4);

        // The 13dp square icon bounds are captured by the download listener below; only the
        // fallback branch resizes them, to 15 by 13 dp, and no listener exists on that path.
        Rect localRect = new Rect(0, 0, (int) UIUtils.dip2Px(context, 13), (int) UIUtils.dip2Px(context, 13));
        if (mTTFeedAd == null) {
            creativeBtn.setVisibility(View.GONE);
            setProgressBtnVisibility(false);
            return;
        }
        if (mTTFeedAd.getInteractionType() == 5) {
            setCreativeIcon(localRect, R.drawable.cellphone_ad_feed);
            this.setCreativeBtnTextForNew(R.string.new_related_actionad_call);

        } else if (mTTFeedAd.getInteractionType() == 4) {
            // Same state mapping as the plain layout's listener, except that idle restores the
            // tinted icon sized by localRect, and a progress error is logged at debug level.
            final TTAppDownloadListener mDownloadListener = new TTAppDownloadListener() {
                @Override
                public void onIdle() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37440, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37440, new Class[0], Void.TYPE);
                        return;
                    }
                    Logger.d("NewRelatedViewHolder", "onIdle() called");
                    if (!isValid()) {
                        return;
                    }
                    setCreativeIcon(localRect, R.drawable.download_ad_details);
                    updateVideoSourceParams(R.id.creative_ad_tv);
                    setProgressBtnVisibility(false);
                    creativeBtn.setText(context.getResources().getString(R.string.feed_appad_download));

                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    if (PatchProxy.isSupport(new Object[]{new Long(totalBytes), new Long(currBytes), fileName, appName}, this, changeQuickRedirect, false, 37441, new Class[]{long.class, long.class, String.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Long(totalBytes), new Long(currBytes), fileName, appName}, this, changeQuickRedirect, false, 37441, new Class[]{long.class, long.class, String.class, String.class}, Void.TYPE);
                        return;
                    }
                    Logger.d("NewRelatedViewHolder", "onDownloadActive() called with: " + "totalBytes = [" + totalBytes + "], currBytes = [" + currBytes + "], fileName = [" + fileName + "], appName = [" + appName + "]");
                    if (!isValid()) {
                        return;
                    }
                    int progress = 0;
                    if (totalBytes > 0) {
                        try {
                            progress = (int) (currBytes * 100 / totalBytes);
                        } catch (Exception e) {
                            Logger.d("NewRelatedViewHolder", e.getMessage());
                        }
                    }
                    setAppDownloadText(R.string.feed_appad_pause, formatTextForNewUI(progress), R.id.app_download_pro_tv);
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    if (PatchProxy.isSupport(new Object[]{new Long(totalBytes), new Long(currBytes), fileName, appName}, this, changeQuickRedirect, false, 37442, new Class[]{long.class, long.class, String.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Long(totalBytes), new Long(currBytes), fileName, appName}, this, changeQuickRedirect, false, 37442, new Class[]{long.class, long.class, String.class, String.class}, Void.TYPE);
                        return;
                    }
                    Logger.d("NewRelatedViewHolder", "onDownloadPaused() called with: " + "totalBytes = [" + totalBytes + "], currBytes = [" + currBytes + "], fileName = [" + fileName + "], appName = [" + appName + "]");
                    if (!isValid()) {
                        return;
                    }
                    int progress = 0;
                    if (totalBytes > 0) {
                        progress = (int) (currBytes * 100 / totalBytes);
                    }
                    setAppDownloadText(R.string.feed_appad_resume, formatTextForNewUI(progress), R.id.app_download_pro_tv);
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    if (PatchProxy.isSupport(new Object[]{new Long(totalBytes), new Long(currBytes), fileName, appName}, this, changeQuickRedirect, false, 37443, new Class[]{long.class, long.class, String.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Long(totalBytes), new Long(currBytes), fileName, appName}, this, changeQuickRedirect, false, 37443, new Class[]{long.class, long.class, String.class, String.class}, Void.TYPE);
                        return;
                    }
                    Logger.d("NewRelatedViewHolder", "onDownloadFailed() called with: " + "totalBytes = [" + totalBytes + "], currBytes = [" + currBytes + "], fileName = [" + fileName + "], appName = [" + appName + "]");
                    if (!isValid()) {
                        return;
                    }
                    setAppDownloadText(R.string.feed_appad_restart, 0, R.id.creative_ad_tv);
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                    if (PatchProxy.isSupport(new Object[]{fileName, appName}, this, changeQuickRedirect, false, 37444, new Class[]{String.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{fileName, appName}, this, changeQuickRedirect, false, 37444, new Class[]{String.class, String.class}, Void.TYPE);
                        return;
                    }
                    Logger.d("NewRelatedViewHolder", "onInstalled() called with: " + "fileName = [" + fileName + "], appName = [" + appName + "]");
                    if (!isValid()) {
                        return;
                    }
                    setAppDownloadText(R.string.feed_appad_open, R.string.new_related_progress_complete, R.id.creative_ad_tv);
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    if (PatchProxy.isSupport(new Object[]{new Long(totalBytes), fileName, appName}, this, changeQuickRedirect, false, 37445, new Class[]{long.class, String.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Long(totalBytes), fileName, appName}, this, changeQuickRedirect, false, 37445, new Class[]{long.class, String.class, String.class}, Void.TYPE);
                        return;
                    }
                    Logger.d("NewRelatedViewHolder", "onDownloadFinished() called with: " + "totalBytes = [" + totalBytes + "], fileName = [" + fileName + "], appName = [" + appName + "]");
                    if (!isValid()) {
                        return;
                    }
                    setAppDownloadText(R.string.feed_appad_action_complete, R.string.new_related_progress_complete, R.id.creative_ad_tv);
                }

                private boolean isValid() {
                    return true;
                }
            };

            setCreativeIcon(localRect, R.drawable.download_ad_details);
            updateVideoSourceParams(R.id.creative_ad_tv);
            setProgressBtnVisibility(false);
            creativeBtn.setText(context.getResources().getString(R.string.feed_appad_download));
            mTTFeedAd.setDownloadListener(mDownloadListener);

        } else {
            // The detail icon is wider than it is tall, so the shared rectangle is widened before
            // use.
            localRect.set(0, 0, (int) UIUtils.dip2Px(context, 15), (int) UIUtils.dip2Px(context, 13));
            setCreativeIcon(localRect, R.drawable.view_detail_ad_feed);
            this.setCreativeBtnTextForNew(R.string.ad_action_text);
        }
    }

    /**
     * Resolves a progress string resource, treating 0 as no progress text, then defers to the
     * String overload.
     */
    private void setAppDownloadText(int resId, int progressTextResId, int leftOfResId) {
        if (PatchProxy.isSupport(new Object[]{resId, progressTextResId, leftOfResId}, this, changeQuickRedirect, false, 37424, new Class[]{int.class, int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{resId, progressTextResId, leftOfResId}, this, changeQuickRedirect, false, 37424, new Class[]{int.class, int.class, int.class}, Void.TYPE);
            return;
        }
        setAppDownloadText(resId, progressTextResId == 0 ? null : context.getResources().getString(progressTextResId), leftOfResId);
    }

    /**
     * Sets the button label with no icon and anchors the source text to leftOfResId.
     */
    private void setAppDownloadText(int resId, String progressText,int leftOfResId) {
        if (PatchProxy.isSupport(new Object[]{resId, progressText, leftOfResId}, this, changeQuickRedirect, false, 37425, new Class[]{int.class, String.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{resId, progressText, leftOfResId}, this, changeQuickRedirect, false, 37425, new Class[]{int.class, String.class, int.class}, Void.TYPE);
            return;
        }
        creativeBtn.setVisibility(View.VISIBLE);
        creativeBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        creativeBtn.setText(resId);
        updateVideoSourceParams(leftOfResId);
        // Null and empty strings both hide the progress text; any other value is shown in it.
        if (!StringUtils.isEmpty(progressText)) {
            setProgressBtnVisibility(true);
            appDownloadProgressBtn.setText(progressText);
        } else {
            setProgressBtnVisibility(false);
        }
    }

    /**
     * The label resource must take one format argument, which is filled with the ad's source name;
     * mTTFeedAd must be non-null, and both callers check this before they get here.
     */
    private void setCreativeBtnTextForNew(int resId) {
        if (PatchProxy.isSupport(new Object[]{resId}, this, changeQuickRedirect, false, 37426, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{resId}, this, changeQuickRedirect, false, 37426, new Class[]{int.class}, Void.TYPE);
            return;
        }
        updateVideoSourceParams(R.id.creative_ad_tv);
        setProgressBtnVisibility(false);
        creativeBtn.setText(context.getResources().getString(resId, mTTFeedAd.getSource()));
    }

    /**
     * Tints the drawable with SRC_IN, so its shape is filled with a single colour, and gives it
     * explicit bounds from localRect. setCompoundDrawables uses those bounds as given, unlike the
     * intrinsic-bounds variant used in the plain layout.
     */
    private void setCreativeIcon(Rect localRect, int resId) {
        if (PatchProxy.isSupport(new Object[]{localRect, resId}, this, changeQuickRedirect, false, 37427, new Class[]{Rect.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{localRect, resId}, this, changeQuickRedirect, false, 37427, new Class[]{Rect.class, int.class}, Void.TYPE);
            return;
        }
        creativeBtn.setVisibility(View.VISIBLE);
        Drawable icon = context.getResources().getDrawable(resId);
        icon.setColorFilter(context.getResources().getColor(R.color.ssxinxian3), PorterDuff.Mode.SRC_IN);
        icon.setBounds(localRect);
        creativeBtn.setCompoundDrawables(icon, null, null, null);
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden progress text takes no layout space.
     */
    private void setProgressBtnVisibility(boolean isVisible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37428, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37428, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        UIUtils.setViewVisibility(appDownloadProgressBtn, isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Formats the percentage with a string resource that takes one integer argument, such as 25.
     */
    private String formatTextForNewUI(int progress) {
        if (PatchProxy.isSupport(new Object[]{progress}, this, changeQuickRedirect, false, 37429, new Class[]{int.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{progress}, this, changeQuickRedirect, false, 37429, new Class[]{int.class}, String.class);
        }
        return context.getResources().getString(R.string.new_related_appad_progress, progress);
    }

    /**
     * Reapplies this row's colours after the parent's theme pass, so these are set last.
     */
    @Override
    public void tryRefreshTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37430, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37430, new Class[0], Void.TYPE);
            return;
        }
        super.tryRefreshTheme();
        if (creativeBtn != null) {
            // The button colour depends on mIsNewUI, so the flag must already reflect the bound ad
            // when this runs.
            creativeBtn.setTextColor(context.getResources().getColor(mIsNewUI ? R.color.ssxinzi6 : R.color.ssxinzi5));
        }
        if (appDownloadProgressBtn != null) {
            appDownloadProgressBtn.setTextColor(context.getResources().getColor(R.color.ssxinzi3));
        }
        // Only the new layout restyles the ad label, with its own text colour and background.
        if (mIsNewUI && mLable != null) {
            mLable.setTextColor(context.getResources().getColor(R.color.ssxinzi6));
            mLable.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.related_album_label_new_bg));
        }
    }
}
