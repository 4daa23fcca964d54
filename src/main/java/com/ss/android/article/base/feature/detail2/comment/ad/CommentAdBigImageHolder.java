/*
 * Renders one feed ad in the comment area as a card. The card holds a title, a source line, a
 * large image or an embedded video, an action button and a dislike icon. initView must run first
 * to look up the child views of the getLayoutId layout. bindCellRef then fills them from a
 * TTFeedAd, registers click and show tracking, and calls bindImage, bindDownloadListener and
 * bindDislike in turn. It finishes by adding a one-shot pre-draw listener that widens the dislike
 * icon's touch area. Download callbacks drive updateButtonState, and a listener map shared through
 * the base class decides which listener may still touch this holder's views after it is rebound.
 */
package com.ss.android.article.base.feature.detail2.comment.ad;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ad.wangmeng.TTWangMengAdManager;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.feed.PendingLoadImageHolder;
import com.ss.android.article.base.feature.feed.RecyclableHolder;
import com.ss.android.article.base.feature.feed.activity.InfoLayout;
import com.ss.android.article.base.ui.AvatarImageView;
import com.ss.android.article.base.utils.FeedHelper;
import com.ss.android.article.base.utils.ImageUtils;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.detail.R;
import com.ss.android.image.AsyncImageView;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.theme.ThemeR;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements PendingLoadImageHolder through tryLoadImage and RecyclableHolder through
 * onMovedToRecycle.
 */
public class CommentAdBigImageHolder extends CommentAdBaseHolder implements PendingLoadImageHolder,
        RecyclableHolder {

    private static final String TAG = "CommentAdBigImageHolder";
    /**
     * Checked by the PatchProxy guard at the top of each method. When PatchProxy.isSupport reports
     * a match, the arguments are handed to accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private View root;

    /**
     * title shows the ad's title, while titleView shows its source next to the headView avatar.
     */
    private TextView title;
    private TextView titleView;
    public ImageView large_image_video_play;
    public ViewGroup large_image_layout;
    private FrameLayout video_layout;
    public AsyncImageView large_image;
    private RelativeLayout large_image_video_gray_area;
    /**
     * Shows the source over the image. For interaction types 4 and 5 with no source, it shows the
     * ad label instead.
     */
    private TextView large_image_text;
    private AvatarImageView headView;
    public InfoLayout infoViewGroup;

    /**
     * The container, progress bar and text of the action button that updateButtonState restyles.
     */
    private RelativeLayout mAdProgressLayout;
    private ProgressBar mProgressBar;
    private TextView mTvCreative;

    /**
     * The first image of the ad, or null when it has none. tryLoadImage reads the view tag rather
     * than this field.
     */
    private ImageInfo imageInfo;

    /**
     * listenerMap is shared across holders and keyed by holder, so a single download listener per
     * holder counts as current.
     */
    public CommentAdBigImageHolder(Context context, CommentAdCallback callback, String from, Map<CommentAdBaseHolder, TTAppDownloadListener> listenerMap) {
        super(context, callback, from, listenerMap);
    }

    public void initView(View view) {
        // Every method repeats this guard. When it dispatches, the normal body below does not run.
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 35574, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 35574, new Class[]{View.class}, Void.TYPE);
            return;
        }
        root = view.findViewById(R.id.root);
        title = view.findViewById(R.id.title);
        large_image_layout = view.findViewById(R.id.large_image_layout);
        video_layout = view.findViewById(R.id.video_layout);
        // These lookups search inside large_image_layout, so the layout must nest these ids under
        // it. Otherwise the fields stay null and bindCellRef fails.
        large_image = large_image_layout.findViewById(R.id.large_image);
        large_image_video_play = large_image_layout.findViewById(R.id.large_image_video_play);
        large_image_video_gray_area = large_image_layout.findViewById(R.id.large_image_video_gray_area);
        large_image_text = large_image_layout.findViewById(R.id.large_image_text);
        mAdProgressLayout = large_image_layout.findViewById(R.id.ad_progress_layout);
        mProgressBar = large_image_layout.findViewById(R.id.btn_ad_progress_bar);
        mTvCreative = large_image_layout.findViewById(R.id.btn_ad_tv);

        infoViewGroup = view.findViewById(R.id.info_layout_group);
        // The icon size limits come from the base class and are applied once here, not on each
        // bind.
        infoViewGroup.setSourceIconHeight(sourceIconHeight);
        infoViewGroup.setSourceIconMaxWidth(sourceIconMaxWidth);

        headView = view.findViewById(R.id.comment_ad_icon);
        titleView = view.findViewById(R.id.comment_ad_source);
    }

    public void bindCellRef(TTFeedAd feedAd, int position) {
        if (PatchProxy.isSupport(new Object[]{feedAd, position}, this, changeQuickRedirect, false, 35575, new Class[]{TTFeedAd.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{feedAd, position}, this, changeQuickRedirect, false, 35575, new Class[]{TTFeedAd.class, int.class}, Void.TYPE);
            return;
        }
        if (feedAd == null) {
            return;
        }
        // A missing title is set to an empty string so that a recycled holder does not keep the
        // previous ad's text.
        if (!TextUtils.isEmpty(feedAd.getTitle())) {
            title.setText(feedAd.getTitle());
        } else {
            title.setText("");
        }
        // The model is filled step by step below. Flag 0x40 is always set, while 0x20 is added by
        // the interaction-type checks.
        InfoLayout.InfoModel infoModel = InfoLayout.InfoModel.obtain();
        infoModel.labelStyle = 3;
        infoModel.labelStr = mRes.getString(R.string.ad_label);
        infoModel.displayFlag |= 0x40;
        // The play icon is hidden on every bind. A video, when present, shows through video_layout
        // instead.
        large_image_video_play.setVisibility(View.GONE);
        int imageMode = feedAd.getImageMode();
        // image mode 5: video ad
        if (imageMode == 5) {
            View videoView = feedAd.getAdView();
            Logger.e(TAG, "bindCellRef: video = " + videoView);
            // Old children are cleared first. The ad's view is added only if it has no parent,
            // because a View with a parent cannot be added to a second one.
            video_layout.removeAllViews();
            if (videoView != null && videoView.getParent() == null) {
                video_layout.addView(videoView);
                video_layout.setVisibility(View.VISIBLE);
            }
        } else {
            video_layout.removeAllViews();
            video_layout.setVisibility(View.GONE);
        }

        // With no icon or an empty icon URL, headView is not rebound.
        if (feedAd.getIcon() != null && !TextUtils.isEmpty(feedAd.getIcon().getImageUrl())) {
            headView.bindAvatar(feedAd.getIcon().getImageUrl());
        }

        if (!TextUtils.isEmpty(feedAd.getSource())) {
            titleView.setText(feedAd.getSource());
            large_image_text.setText(feedAd.getSource());
        } else {
            // Both source views fall back to the same default string when the ad has no source.
            titleView.setText(R.string.comment_ad_default_source);
            large_image_text.setText(R.string.comment_ad_default_source);
        }
        // The layout is shown here, but bindImage runs later and hides it again when the ad has no
        // images.
        large_image_layout.setVisibility(View.VISIBLE);
        // For types 4 and 5, flag 0x20 is set only when a source exists; without one, the image
        // text becomes the ad label. All other types always get 0x20.
        if (feedAd.getInteractionType() == 4 ||
                feedAd.getInteractionType() == 5) {
            if (TextUtils.isEmpty(feedAd.getSource())) {
                large_image_text.setText(mRes.getString(R.string.ad_label));
            } else {
                infoModel.displayFlag |= 0x20;
            }
        } else {
            infoModel.displayFlag |= 0x20;
        }

        int interactionType = feedAd.getInteractionType();
        // Types 4 and 5 show the gray area and reset the button to its idle label. Types 2 and 3
        // hide the gray area. Any other type leaves the gray area as the last bind set it.
        switch (interactionType) {
            case 4:
                large_image_video_gray_area.setVisibility(View.VISIBLE);
                updateButtonState(false, 0, mRes.getString(R.string.landing_page_download_now));
                break;
            case 5:
                large_image_video_gray_area.setVisibility(View.VISIBLE);
                updateButtonState(false, 0, mRes.getString(R.string.ad_call_now));
                break;
            case 2:
            case 3:
                large_image_video_gray_area.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // The whole card is registered as the click view and the button text as the creative view,
        // so the two clicks are reported through separate callbacks.
        List<View> clickViews = new ArrayList<>();
        clickViews.add(root);
        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(mTvCreative);
        feedAd.registerViewForInteraction((ViewGroup) root, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Reports a card click with the last argument false, whereas onAdCreativeClick passes
            // true. Both show the same toast even when ad is null.
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                if (PatchProxy.isSupport(new Object[]{view, ad}, this, changeQuickRedirect, false, 35582, new Class[]{View.class, TTNativeAd.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view, ad}, this, changeQuickRedirect, false, 35582, new Class[]{View.class, TTNativeAd.class}, Void.TYPE);
                    return;
                }
                if (ad != null) {
                    sendCommentAdClickEvent(true, mFrom, ad.getImageMode(), false);
                }
                ToastUtils.showToast(mContext, R.string.goto_third_party_web);
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                if (PatchProxy.isSupport(new Object[]{view, ad}, this, changeQuickRedirect, false, 35583, new Class[]{View.class, TTNativeAd.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view, ad}, this, changeQuickRedirect, false, 35583, new Class[]{View.class, TTNativeAd.class}, Void.TYPE);
                    return;
                }
                if (ad != null) {
                    sendCommentAdClickEvent(true, mFrom, ad.getImageMode(), true);
                }
                ToastUtils.showToast(mContext, R.string.goto_third_party_web);
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                if (PatchProxy.isSupport(new Object[]{ad}, this, changeQuickRedirect, false, 35584, new Class[]{TTNativeAd.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{ad}, this, changeQuickRedirect, false, 35584, new Class[]{TTNativeAd.class}, Void.TYPE);
                    return;
                }
                if (ad != null) {
                    sendCommentAdShowEvent(true, mFrom, ad.getImageMode());
                }
            }
        });
        // The info model is bound only after every flag has been set above.
        infoViewGroup.bindView(infoModel);
        // These calls run after the click registration and reuse the views that initView found.
        bindImage(feedAd);
        bindDownloadListener(feedAd);
        bindDislike(position, feedAd);
        // Added on each bind. The listener removes itself on its first pre-draw, so the touch area
        // is recomputed after each new layout pass.
        root.getViewTreeObserver().addOnPreDrawListener(mPrewDrawListener);
    }

    /**
     * Restyles the info row's dislike icon and routes its clicks to the callback for this list
     * position.
     */
    private void bindDislike(final int position, final TTFeedAd ad) {
        if (PatchProxy.isSupport(new Object[]{position, ad}, this, changeQuickRedirect, false, 35576, new Class[]{int.class, TTFeedAd.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{position, ad}, this, changeQuickRedirect, false, 35576, new Class[]{int.class, TTFeedAd.class}, Void.TYPE);
            return;
        }
        // The icon gets 10dp of padding on the left, 2dp on top and bottom and none on the right,
        // plus a 10dp left margin.
        int padding = (int) UIUtils.dip2Px(mContext, 10);
        int vPadding = (int) UIUtils.dip2Px(mContext, 2);
        int bottomPadding = (int) UIUtils.dip2Px(mContext, 2);
        infoViewGroup.mDislikeIcon.setScaleType(ImageView.ScaleType.CENTER);
        infoViewGroup.dislikeParams.leftMargin = (int) UIUtils.dip2Px(mContext, 10);
        infoViewGroup.mDislikeIcon.setPadding(padding, vPadding, 0, bottomPadding);
        infoViewGroup.setDislikeOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 35585, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 35585, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Uses the position captured at bind time. Nothing happens unless both the
                // callback and the ad are non-null.
                if (mCommentAdCallback != null && ad != null) {
                    mCommentAdCallback.onClickDislike(position);
                    sendCommentAdDislikeEvent(true, mFrom, ad.getImageMode(), "");
                }
            }
        });
    }

    /**
     * Creates a fresh listener on each bind and records it as this holder's current one before
     * attaching it to the ad.
     */
    private void bindDownloadListener(final TTFeedAd ad) {
        if (PatchProxy.isSupport(new Object[]{ad}, this, changeQuickRedirect, false, 35577, new Class[]{TTFeedAd.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ad}, this, changeQuickRedirect, false, 35577, new Class[]{TTFeedAd.class}, Void.TYPE);
            return;
        }
        TTAppDownloadListener downloadListener = new TTAppDownloadListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            // startDownload marks an active run that has already logged "start_download".
            // finishDownload records that "download_finish" was logged by this listener.
            private boolean startDownload = false;
            private boolean finishDownload = false;

            @Override
            public void onIdle() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35587, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35587, new Class[0], Void.TYPE);
                    return;
                }
                if (!isValid()) {
                    return;
                }
                updateButtonState(false, 0, mRes.getString(R.string.ad_download_now));
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (PatchProxy.isSupport(new Object[]{totalBytes, currBytes, fileName, appName}, this, changeQuickRedirect, false, 35588, new Class[]{long.class, long.class, String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{totalBytes, currBytes, fileName, appName}, this, changeQuickRedirect, false, 35588, new Class[]{long.class, long.class, String.class, String.class}, Void.TYPE);
                    return;
                }
                if (!isValid()) {
                    return;
                }
                // If totalBytes is 0, progress is 0. Example: 2,500,000 of 10,000,000 bytes
                // gives 25.
                int progress = totalBytes > 0 ? (int) (currBytes * 100d / totalBytes) : 0;
                updateButtonState(true, progress, mRes.getString(R.string.ad_downloading_2, progress));
                // Only the first progress callback of a run sends "start_download". Later progress
                // updates only move the bar.
                if (!startDownload) {
                    if (ad != null) {
                        sendCommentDownloadEvent(true, mFrom, ad.getImageMode(), "start_download");
                    }
                    startDownload = true;
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                if (PatchProxy.isSupport(new Object[]{totalBytes, currBytes, fileName, appName}, this, changeQuickRedirect, false, 35589, new Class[]{long.class, long.class, String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{totalBytes, currBytes, fileName, appName}, this, changeQuickRedirect, false, 35589, new Class[]{long.class, long.class, String.class, String.class}, Void.TYPE);
                    return;
                }
                if (!isValid()) {
                    return;
                }
                // The cast truncates toward zero, so 999 of 1000 bytes gives 99, not 100.
                int progress = totalBytes > 0 ? (int) (currBytes * 100d / totalBytes) : 0;
                updateButtonState(true, progress, mRes.getString(R.string.ad_download_continue));
                // A pause ends the run. For example, active, active, paused, active logs start,
                // pause and then start again.
                if (startDownload && ad != null) {
                    sendCommentDownloadEvent(true, mFrom, ad.getImageMode(), "pause_download");
                    startDownload = false;
                }
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                if (PatchProxy.isSupport(new Object[]{totalBytes, currBytes, fileName, appName}, this, changeQuickRedirect, false, 35590, new Class[]{long.class, long.class, String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{totalBytes, currBytes, fileName, appName}, this, changeQuickRedirect, false, 35590, new Class[]{long.class, long.class, String.class, String.class}, Void.TYPE);
                    return;
                }
                if (!isValid()) {
                    return;
                }
                // A failure shows the retry text and logs an event but leaves both flags
                // unchanged.
                updateButtonState(false, 0, mRes.getString(R.string.ad_downloading_retry));
                if (ad != null) {
                    sendCommentDownloadEvent(true, mFrom, ad.getImageMode(), "download_failed");
                }
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                if (PatchProxy.isSupport(new Object[]{fileName, appName}, this, changeQuickRedirect, false, 35591, new Class[]{String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{fileName, appName}, this, changeQuickRedirect, false, 35591, new Class[]{String.class, String.class}, Void.TYPE);
                    return;
                }
                if (!isValid()) {
                    return;
                }
                updateButtonState(false, 0, mRes.getString(R.string.ad_downloading_open));
                // "install_finish" is logged only if this same listener saw the download finish
                // after a start. An app installed earlier just shows the open text.
                if (finishDownload && ad != null) {
                    sendCommentDownloadEvent(true, mFrom, ad.getImageMode(), "install_finish");
                }
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                if (PatchProxy.isSupport(new Object[]{totalBytes, fileName, appName}, this, changeQuickRedirect, false, 35592, new Class[]{long.class, String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{totalBytes, fileName, appName}, this, changeQuickRedirect, false, 35592, new Class[]{long.class, String.class, String.class}, Void.TYPE);
                    return;
                }
                if (!isValid()) {
                    return;
                }
                updateButtonState(false, 0, mRes.getString(R.string.ad_download_install));
                // "download_finish" needs a logged start and is sent at most once per listener,
                // because finishDownload is never reset.
                if (startDownload && !finishDownload) {
                    if (ad != null) {
                        sendCommentDownloadEvent(true, mFrom, ad.getImageMode(), "download_finish");
                    }
                    finishDownload = true;
                }
            }

            // Only the listener currently registered for this holder may update it
            private boolean isValid() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35593, new Class[0], Boolean.TYPE)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35593, new Class[0], Boolean.TYPE);
                }
                // This is an identity check against the shared map. After the holder is rebound,
                // listeners from earlier binds fail it and stop updating views that now belong to
                // another ad.
                return mTTAppDownloadListenerMap.get(CommentAdBigImageHolder.this) == this;
            }
        };
        // The map entry is written before the ad receives the listener. Any callback fired during
        // setDownloadListener therefore already passes isValid.
        mTTAppDownloadListenerMap.put(CommentAdBigImageHolder.this, downloadListener);
        ad.setDownloadListener(downloadListener);
    }

    /**
     * The hint text is always set and shown. showProgress picks between the progress style, with a
     * visible bar, a transparent background and the ssxinzi8 color, and the idle style, with the
     * bar hidden, a button drawable and the ssxinzi6 color.
     */
    public void updateButtonState(boolean showProgress, int progress, String tvHint) {
        if (PatchProxy.isSupport(new Object[]{new Byte(showProgress ? (byte) 1 : (byte) 0), progress, tvHint}, this, changeQuickRedirect, false, 35578, new Class[]{boolean.class, int.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(showProgress ? (byte) 1 : (byte) 0), progress, tvHint}, this, changeQuickRedirect, false, 35578, new Class[]{boolean.class, int.class, String.class}, Void.TYPE);
            return;
        }
        // The night-mode state is read on each call, so every update picks the theme variant that
        // is current at that moment.
        boolean isNightMode = AppData.inst().isNightModeToggled();
        UIUtils.setText(mTvCreative, tvHint);
        UIUtils.setViewVisibility(mTvCreative, View.VISIBLE);
        if (showProgress) {
            UIUtils.setViewVisibility(mProgressBar, View.VISIBLE);
            mProgressBar.setProgress(progress);
            mTvCreative.setTextColor(mRes.getColor(ThemeR.getId(com.ss.android.article.base.R.color.ssxinzi8, isNightMode)));
            UIUtils.setViewBackgroundWithPadding(mAdProgressLayout, ThemeR.getId(com.ss.android.article.base.R.color.transparent, isNightMode));
        } else {
            UIUtils.setViewVisibility(mProgressBar, View.GONE);
            // The progress is reset to zero so that a later switch back to progress mode does not
            // briefly show a stale value.
            mProgressBar.setProgress(0);
            mTvCreative.setTextColor(mRes.getColor(ThemeR.getId(com.ss.android.article.base.R.color.ssxinzi6, isNightMode)));
            UIUtils.setViewBackgroundWithPadding(mAdProgressLayout, ThemeR.getId(com.ss.android.article.base.R.drawable.ad_action_btn_begin_bg, isNightMode));
        }
    }

    /**
     * Picks the first image, sizes the image and video areas to match, binds the image info to the
     * view, then tries to load it right away.
     */
    public void bindImage(TTFeedAd ad) {
        if (PatchProxy.isSupport(new Object[]{ad}, this, changeQuickRedirect, false, 35579, new Class[]{TTFeedAd.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ad}, this, changeQuickRedirect, false, 35579, new Class[]{TTFeedAd.class}, Void.TYPE);
            return;
        }
        List<ImageInfo> imageList = TTWangMengAdManager.getTTFeedImageList(ad);
        if (imageList != null && !imageList.isEmpty()) {
            imageInfo = imageList.get(0);
        } else {
            // With no images, the tag is cleared so that tryLoadImage finds nothing to load, and
            // the image area is hidden.
            imageInfo = null;
            large_image.setTag(R.id.tag_image_info, null);
            large_image_layout.setVisibility(View.GONE);
        }
        // The height comes from the image info, mLargeWidth and mMaxLargeHeight. It is still
        // computed when imageInfo is null.
        int height = FeedHelper.getArticleHeight(imageInfo, mLargeWidth, false, mMaxLargeHeight);
        UIUtils.updateLayout(large_image, -3, height);
        // video_layout gets the same height as the image, so a video fills the same space.
        UIUtils.updateLayout(video_layout, -3, height);

        // The pending flag is cleared because tryLoadImage is called directly below.
        image_pending = false;
        FeedHelper.bindItemImage(large_image, imageInfo);
        tryLoadImage();
    }

    /**
     * Can be called again from outside through PendingLoadImageHolder. It loads only what the
     * view's tag holds at that moment.
     */
    @Override
    public void tryLoadImage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35580, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35580, new Class[0], Void.TYPE);
            return;
        }
        // This local variable shadows the field; the image to load is taken from the tag on
        // large_image.
        ImageInfo imageInfo = (ImageInfo) large_image.getTag(R.id.tag_image_info);
        if (imageInfo != null) {
            ImageUtils.bindImage(large_image, imageInfo);
        }
    }

    // Enlarges the touch area of the dislike icon once the layout is ready
    private ViewTreeObserver.OnPreDrawListener mPrewDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean onPreDraw() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35586, new Class[0], Boolean.TYPE)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35586, new Class[0], Boolean.TYPE);
            }
            // The listener removes itself before doing anything else, so it runs once per
            // registration in bindCellRef.
            root.getViewTreeObserver().removeOnPreDrawListener(this);
            View view = null;
            if (infoViewGroup != null && infoViewGroup.getVisibility() == View.VISIBLE) {
                if (infoViewGroup.mDislikeIcon != null && infoViewGroup.mDislikeIcon.getVisibility() == View.VISIBLE) {
                    view = infoViewGroup.mDislikeIcon;
                }
            }
            if (view != null) {
                // The icon's position relative to root is needed because the TouchDelegate
                // rectangle must be in root's coordinates. With no location, no delegate is set.
                int[] location = UIUtils.getLocationInAncestor(view, root);
                if (location == null) {
                    return true;
                }
                Rect rect = new Rect();
                // The area grows by 10dp on the left, top and bottom and by 5dp on the right. At
                // density 2, an icon at (600, 80) sized 40 by 40 gives the rectangle from (580,
                // 60) to (650, 140).
                int topDistance = (int) UIUtils.dip2Px(mContext, 10F);
                int rightDistance = (int) UIUtils.dip2Px(mContext, 5F);
                rect.left = location[0] - topDistance;
                rect.top = location[1] - topDistance;
                rect.right = location[0] + view.getWidth() + rightDistance;
                rect.bottom = location[1] + view.getHeight() + topDistance ;
                TouchDelegate delegate = new TouchDelegate(rect, view);
                root.setTouchDelegate(delegate);
            }
            // Returning true lets the current frame draw whether or not a delegate was installed.
            return true;
        }
    };

    @Override
    public void onMovedToRecycle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35581, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35581, new Class[0], Void.TYPE);
            return;
        }
        infoViewGroup.onMovedToRecycle();
    }

    @Override
    public int getLayoutId() {
        return R.layout.comment_ad_big_img_layout;
    }
}
