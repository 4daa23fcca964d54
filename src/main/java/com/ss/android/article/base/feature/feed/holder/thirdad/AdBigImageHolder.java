/*
 * Renders a third-party feed ad as a feed cell with a title, a large image or an ad view supplied
 * by the ad SDK, an info row, an action button and a dislike icon. initView looks up the child
 * views and must run before bindCellRef. bindCellRef copies the TTFeedAd's text into the views,
 * registers root and the button with the SDK for click and show callbacks, and then calls
 * bindImage and bindDownloadListener. Download callbacks redraw the button through
 * updateButtonState, but only while their listener is still the one stored for this holder in the
 * listener map passed to the constructor. A one-shot pre-draw listener enlarges the dislike icon's
 * touch area after layout.
 */
package com.ss.android.article.base.feature.feed.holder.thirdad;

import android.app.Activity;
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
import com.bytedance.sdk.openadsdk.TTAdDislike;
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
import com.ss.android.article.base.feature.feed.activity.InfoLayout;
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
 * Through PendingLoadImageHolder, the image load can be deferred and run later through
 * tryLoadImage. Through RecyclableHolder, onMovedToRecycle passes recycling on to the info row.
 */
public class AdBigImageHolder extends AdBaseHolder implements PendingLoadImageHolder, RecyclableHolder {
    /**
     * Each method below first asks PatchProxy whether a redirect is registered for its id; if so,
     * the call is forwarded and the local body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shows the ad's first image; its height is set in bindImage from that image's size.
     */
    public AsyncImageView large_image;
    public ImageView large_image_video_play;
    public InfoLayout infoViewGroup;
    public ViewGroup large_image_layout;
    /**
     * Container for the action button; bindCellRef shows it for interaction types 4 and 5 and
     * hides it for 2 and 3.
     */
    private RelativeLayout large_image_video_gray_area;
    private RelativeLayout mAdProgressLayout;
    private ProgressBar mProgressBar;
    private TextView mTvCreative;
    /**
     * Holds the SDK's own ad view when the ad's image mode is 5; otherwise it is emptied and
     * hidden.
     */
    private FrameLayout video_layout;
    private TextView title;
    private TextView large_image_text;
    /**
     * The cell most recently bound; it is replaced on every bindCellRef call.
     */
    private CellRef mCellRef;
    /**
     * Read by bindImage to decide whether to load the image now or leave it pending; null is
     * treated as not flinging.
     */
    private AtomicBoolean mFlingFlag;
    /**
     * True when bindImage skipped the load because the list was flinging, so a later tryLoadImage
     * call still has work to do.
     */
    private boolean image_pending;
    private View root;
    /**
     * First image of the last ad that had any images; bindImage takes the layout height from it.
     */
    private ImageInfo imageInfo;
    private static final String TAG = "AdBigImageHolder";

    public AdBigImageHolder(Context context, NetworkStatusMonitor networkStatusMonitor, FeedListContext feedListContext, ItemActionHelper itemActionHelper, int viewWidth, DateTimeFormat timeFormat, int largeWidth, int maxLargeHeight, int largeHeight, int sourceIconHeight, int sourceIconMaxWidth, AtomicBoolean flingFlag, Map<AdBaseHolder, TTAppDownloadListener> ttAppDownloadListenerMap) {
        super(context, networkStatusMonitor, feedListContext, itemActionHelper, viewWidth, timeFormat, largeWidth, maxLargeHeight, largeHeight, sourceIconHeight, sourceIconMaxWidth, flingFlag, ttAppDownloadListenerMap);
    }

    /**
     * Must run once on the inflated layout before any bindCellRef call, because every bind writes
     * to the views found here. The id lookups for the image area are scoped to large_image_layout,
     * so those ids only have to be unique inside it.
     */
    public void initView(View convertView) {
        if (PatchProxy.isSupport(new Object[]{convertView}, this, changeQuickRedirect, false, 38630, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{convertView}, this, changeQuickRedirect, false, 38630, new Class[]{View.class}, Void.TYPE);
            return;
        }
        root = convertView.findViewById(R.id.root);
        title = convertView.findViewById(R.id.title);
        large_image_layout = (ViewGroup) convertView.findViewById(R.id.large_image_layout);
        video_layout = (FrameLayout) convertView.findViewById(R.id.video_layout);
        large_image = (AsyncImageView) large_image_layout.findViewById(R.id.large_image);
        large_image_video_play = (ImageView) large_image_layout.findViewById(R.id.large_image_video_play);
        large_image_video_gray_area = (RelativeLayout) large_image_layout.findViewById(R.id.large_image_video_gray_area);
        large_image_text = (TextView) large_image_layout.findViewById(R.id.large_image_text);
        mAdProgressLayout = large_image_layout.findViewById(R.id.ad_progress_layout);
        mProgressBar = large_image_layout.findViewById(R.id.btn_ad_progress_bar);
        mTvCreative = large_image_layout.findViewById(R.id.btn_ad_tv);
        infoViewGroup = (InfoLayout) convertView.findViewById(R.id.info_layout_group);
        // Title and info row margins change only when the feed spacing setting is on. The max
        // spacing variant uses 10dp above the title and 5dp/6dp around the info row, while the
        // other uses 12dp and 6dp/7dp.
        if (mAppData.getAppSettings().isFeedCellSpacingChange()) {
            if (mAppData.getAppSettings().isMaxCellSpacingChange()) {
                UIUtils.updateLayoutMargin(title, -3, (int) UIUtils.dip2Px(mContext, 10f),
                        -3, -3);
                UIUtils.updateLayoutMargin(infoViewGroup, -3, (int) UIUtils.dip2Px(mContext, 5f),
                        -3, (int) UIUtils.dip2Px(mContext, 6f));
            } else {
                UIUtils.updateLayoutMargin(title, -3, (int) UIUtils.dip2Px(mContext, 12f),
                        -3, -3);
                UIUtils.updateLayoutMargin(infoViewGroup, -3, (int) UIUtils.dip2Px(mContext, 6f),
                        -3, (int) UIUtils.dip2Px(mContext, 7f));
            }
        }

        // The source icon limits come from the constructor, so every ad bound to this holder uses
        // the same icon size.
        infoViewGroup.setSourceIconHeight(sourceIconHeight);
        infoViewGroup.setSourceIconMaxWidth(sourceIconMaxWidth);
        setTextFont(title);
    }

    /**
     * Binds one ad cell. It fills the title and info model, chooses between the SDK view and the
     * plain image, and sets up the action button for the interaction type. It then registers
     * tracking views, binds the image and download listener, and wires the dislike icon. Because
     * holders are reused, each visibility set here is reset on the next bind.
     */
    public void bindCellRef(CellRef cellRef, int position) {
        if (PatchProxy.isSupport(new Object[]{cellRef, new Integer(position)}, this, changeQuickRedirect, false, 38631, new Class[]{CellRef.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cellRef, new Integer(position)}, this, changeQuickRedirect, false, 38631, new Class[]{CellRef.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        mCellRef = cellRef;
        TTFeedAd ad = mCellRef.mTTFeedAd;
        title.setText(ad.getTitle());
        // In debug mode the title gets a prefix so these ads can be told apart from other feed
        // items.
        if (TTWangMengAdManager.isShowDebugFlag()) {
            title.setText("WM-" + title.getText());
        }
        // The info row's flags are built up bit by bit. 1, 8 and 0x40 are always set, and 0x20 is
        // added below depending on the interaction type and the source.
        InfoLayout.InfoModel info = InfoLayout.InfoModel.obtain();
        info.displayFlag |= 1;
        info.source = ad.getSource();
        info.labelStyle = 3;
        info.labelStr = mRes.getString(R.string.ad_label);
        info.displayFlag |= 8;
        info.displayFlag |= 0x40;
        // The timestamp is multiplied by 1000L, so the product is a long value in milliseconds, as
        // the formatter expects.
        info.time = mTimeFormat.format(cellRef.behotTime * 1000L);
        // The play icon is hidden on every bind; nothing in this holder shows it again.
        large_image_video_play.setVisibility(View.GONE);

        // 设置视频
        if (ad.getImageMode() == 5) {
            // removeAllViews runs before the add so the view from the previous bind does not stay
            // in the reused layout. The view is added only when it has no parent, because Android
            // throws IllegalStateException when a view that already has a parent is added.
            final View video = ad.getAdView();
            Logger.e(TAG, "bindCellRef: video = " + video);
            video_layout.removeAllViews();
            if (video != null && video.getParent() == null) {
                video_layout.addView(video);
                video_layout.setVisibility(View.VISIBLE);
            }
        } else {
            video_layout.removeAllViews();
            video_layout.setVisibility(View.GONE);
        }

        large_image_layout.setVisibility(View.VISIBLE);
        // The source text is shown by default. For interaction types 4 and 5 with an empty source,
        // the ad label is shown instead, and the 0x20 info flag is not set. Every other case sets
        // 0x20.
        large_image_text.setText(ad.getSource());
        if (ad.getInteractionType() != 4
                && ad.getInteractionType() != 5) {
            info.displayFlag |= 0x20;
        } else {
            if (TextUtils.isEmpty(ad.getSource())) {
                large_image_text.setText(mRes.getString(R.string.ad_label));
            } else {
                info.displayFlag |= 0x20;
            }
        }

        // Types 4 and 5 show the button area with a starting label without progress. For type 4
        // the download listener can later change that label. Other types leave the area as the
        // previous bind left it.
        switch (ad.getInteractionType()) {
            case 2:
            case 3:
                large_image_video_gray_area.setVisibility(View.GONE);
                break;
            case 4:
                large_image_video_gray_area.setVisibility(View.VISIBLE);
                updateButtonState(false, 0, mRes.getString(R.string.landing_page_download_now));
                break;
            case 5:
                large_image_video_gray_area.setVisibility(View.VISIBLE);
                updateButtonState(false, 0, mRes.getString(R.string.ad_call_now));
                break;
            default:
        }

        // root is both the container and the only click view, so a tap anywhere in the cell goes
        // to the SDK as an ad click. A tap on mTvCreative is reported through onAdCreativeClick.
        List<View> clickView = new ArrayList<>();
        clickView.add(root);
        List<View> creatives = new ArrayList<>();
        creatives.add(mTvCreative);

        ad.registerViewForInteraction((ViewGroup) root, clickView, creatives, new TTNativeAd.AdInteractionListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAdClicked(View view, TTNativeAd ttNativeAd) {
                if (PatchProxy.isSupport(new Object[]{view, ttNativeAd}, this, changeQuickRedirect, false, 38637, new Class[]{View.class, TTNativeAd.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view, ttNativeAd}, this, changeQuickRedirect, false, 38637, new Class[]{View.class, TTNativeAd.class}, Void.TYPE);
                    return;
                }
                logAdEvent(ttNativeAd, TAG, "onAdClicked");
                if (ttNativeAd != null) {
                    if (Logger.debug()) {
                        Logger.d(TAG, "广告" + ttNativeAd.getTitle() + "被点击");
                    }
                }
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
                if (PatchProxy.isSupport(new Object[]{view, ttNativeAd}, this, changeQuickRedirect, false, 38638, new Class[]{View.class, TTNativeAd.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view, ttNativeAd}, this, changeQuickRedirect, false, 38638, new Class[]{View.class, TTNativeAd.class}, Void.TYPE);
                    return;
                }
                logAdEvent(ttNativeAd, TAG, "onAdCreativeClick");
                if (ttNativeAd != null) {
                    if (Logger.debug()) {
                        Logger.d(TAG, "广告" + ttNativeAd.getTitle() + "被创意按钮被点击");
                    }
                }
            }

            @Override
            public void onAdShow(TTNativeAd ttNativeAd) {
                if (PatchProxy.isSupport(new Object[]{ttNativeAd}, this, changeQuickRedirect, false, 38639, new Class[]{TTNativeAd.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{ttNativeAd}, this, changeQuickRedirect, false, 38639, new Class[]{TTNativeAd.class}, Void.TYPE);
                    return;
                }
                logAdEvent(ttNativeAd, TAG, "onAdShow");
                if (ttNativeAd != null) {
                    if (Logger.debug()) {
                        Logger.d(TAG, "广告" + ttNativeAd.getTitle() + "展示");
                    }
                }
            }
        });
        infoViewGroup.bindView(info);

        bindImage(ad);
        bindDownloadListener(ad);

        // Padding for the dislike icon: 10dp on the left and 2dp above and below, with the image
        // centered. Together these widen the icon's visible hit area.
        int paddingLeft = (int) UIUtils.dip2Px(mContext, 10);
        int paddingTop = (int) UIUtils.dip2Px(mContext, 2);
        int paddingBottom = (int) UIUtils.dip2Px(mContext, 2);
        ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER;

        TTAdDislike ttAdDislike = null;
        // A dislike dialog is requested only when the context is an Activity, since
        // getDislikeDialog needs one. If none is obtained, the click listener below falls back to
        // the feed's own pop-icon handling.
        if (mContext instanceof Activity) {
            ttAdDislike = ad.getDislikeDialog((Activity) mContext);
            if (ttAdDislike != null) {
                ttAdDislike.setDislikeInteractionCallback(new TTAdDislike.DislikeInteractionCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onShow() {
                    }

                    @Override
                    public void onSelected(int index, String value, boolean enforce) {
                        if (PatchProxy.isSupport(new Object[]{new Integer(index), value, new Byte(enforce ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38640, new Class[]{Integer.TYPE, String.class, Boolean.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{new Integer(index), value, new Byte(enforce ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38640, new Class[]{Integer.TYPE, String.class, Boolean.TYPE}, Void.TYPE);
                            return;
                        }
                        mListCtx.handlePopIconClick(position, infoViewGroup, 9);
                        Logger.d(TAG, "onSelected() called with: position = [" + position + "], value = [" + value + "]");
                    }

                    @Override
                    public void onCancel() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38641, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38641, new Class[0], Void.TYPE);
                            return;
                        }
                        Logger.d(TAG, "onCancel() called");
                    }
                });
            }
        }
        // Copied into a final local so the anonymous click listener can capture it.
        final TTAdDislike finalTtAdDislike = ttAdDislike;

        infoViewGroup.mDislikeIcon.setScaleType(scaleType);
        infoViewGroup.dislikeParams.leftMargin = (int) UIUtils.dip2Px(mContext, 10);
        infoViewGroup.mDislikeIcon.setPadding(paddingLeft, paddingTop, 0, paddingBottom);
        infoViewGroup.setDislikeOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 38642, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 38642, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                Logger.d(TAG, "onClick() called with: v = [" + v + "]");
                if (finalTtAdDislike != null) {
                    finalTtAdDislike.showDislikeDialog();
                } else {
                    mListCtx.handlePopIconClick(position, v, 9);
                }
            }
        });

        // Adds the touch-area listener on every bind; it removes itself on the next pre-draw, so
        // it runs once per bind after layout.
        root.getViewTreeObserver().addOnPreDrawListener(mPrewDrawListener);
    }

    /**
     * Runs after layout so the icon's position inside root is known. It removes itself first so it
     * runs only once. It then sets a TouchDelegate on root covering a larger rectangle around a
     * visible dislike icon.
     */
    private ViewTreeObserver.OnPreDrawListener mPrewDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean onPreDraw() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38643, new Class[0], Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38643, new Class[0], Boolean.TYPE)).booleanValue();
            }
            root.getViewTreeObserver().removeOnPreDrawListener(this);
            View view = null;
            if (infoViewGroup != null && infoViewGroup.getVisibility() == View.VISIBLE
                    && infoViewGroup.mDislikeIcon != null
                    && infoViewGroup.mDislikeIcon.getVisibility() == View.VISIBLE) {
                view = infoViewGroup.mDislikeIcon;
            }
            if (view != null) {
                // With no position in root, no delegate is set and the draw goes on.
                int ret[] = UIUtils.getLocationInAncestor(view, root);
                if (ret == null) {
                    return true;
                }
                // The hit rectangle grows by 10dp on the left, top and bottom, and by 5dp on the
                // right. For example, at density 3 with a 24px icon at (300, 40): left 270, top
                // 10, right 300+24+15=339, bottom 40+24+30=94.
                Rect rect = new Rect();
                int padding = (int) UIUtils.dip2Px(mContext, 10);
                int topPadding = (int) UIUtils.dip2Px(mContext, 5);
                rect.left = ret[0] - padding;
                rect.top = ret[1] - padding;
                rect.right = ret[0] + view.getWidth() + topPadding;
                rect.bottom = ret[1] + view.getHeight() + padding;
                TouchDelegate delegate = new TouchDelegate(rect, view);
                root.setTouchDelegate(delegate);
            }
            // Returning true lets the current frame draw.
            return true;
        }
    };

    /**
     * Makes a new download listener for this ad and records it as this holder's current listener
     * before handing it to the SDK. Putting it in the map first means isValid is true from the
     * first callback on.
     */
    private void bindDownloadListener(TTFeedAd ad) {
        if (PatchProxy.isSupport(new Object[]{ad}, this, changeQuickRedirect, false, 38632, new Class[]{TTFeedAd.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ad}, this, changeQuickRedirect, false, 38632, new Class[]{TTFeedAd.class}, Void.TYPE);
            return;
        }
        TTAppDownloadListener downloadListener = new TTAppDownloadListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onIdle() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38644, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38644, new Class[0], Void.TYPE);
                    return;
                }
                // Callbacks from a listener set up for an earlier ad on this reused holder stop
                // here, so they cannot overwrite the button of the ad now shown.
                if (!isValid()) return;

                updateButtonState(false, 0, mRes.getString(R.string.ad_download_now));
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (PatchProxy.isSupport(new Object[]{new Long(totalBytes), new Long(currBytes), fileName, appName}, this, changeQuickRedirect, false, 38645, new Class[]{Long.TYPE, Long.TYPE, String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Long(totalBytes), new Long(currBytes), fileName, appName}, this, changeQuickRedirect, false, 38645, new Class[]{Long.TYPE, Long.TYPE, String.class, String.class}, Void.TYPE);
                    return;
                }
                if (!isValid()) return;

                // Percentage done, truncated. For totalBytes 2,000 and currBytes 500:
                // 500*100.0/2000 = 25.0, so 25. A total of 0 or less gives 0, since the double
                // division would otherwise yield infinity or NaN.
                int progress = totalBytes > 0 ? (int) (currBytes * 100.0 / totalBytes) : 0;
                updateButtonState(true, progress, mRes.getString(R.string.ad_downloading_2, progress));
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                if (PatchProxy.isSupport(new Object[]{new Long(totalBytes), new Long(currBytes), fileName, appName}, this, changeQuickRedirect, false, 38646, new Class[]{Long.TYPE, Long.TYPE, String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Long(totalBytes), new Long(currBytes), fileName, appName}, this, changeQuickRedirect, false, 38646, new Class[]{Long.TYPE, Long.TYPE, String.class, String.class}, Void.TYPE);
                    return;
                }
                if (!isValid()) return;

                // Same percentage as while active, so the bar keeps its position while paused;
                // only the label changes.
                int progress = totalBytes > 0 ? (int) (currBytes * 100.0 / totalBytes) : 0;
                updateButtonState(true, progress, mRes.getString(R.string.ad_download_continue));
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                if (PatchProxy.isSupport(new Object[]{new Long(totalBytes), new Long(currBytes), fileName, appName}, this, changeQuickRedirect, false, 38647, new Class[]{Long.TYPE, Long.TYPE, String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Long(totalBytes), new Long(currBytes), fileName, appName}, this, changeQuickRedirect, false, 38647, new Class[]{Long.TYPE, Long.TYPE, String.class, String.class}, Void.TYPE);
                    return;
                }
                if (!isValid()) return;

                // A failure hides the bar and resets it to 0 with the retry label.
                updateButtonState(false, 0, mRes.getString(R.string.ad_downloading_retry));
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                if (PatchProxy.isSupport(new Object[]{fileName, appName}, this, changeQuickRedirect, false, 38648, new Class[]{String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{fileName, appName}, this, changeQuickRedirect, false, 38648, new Class[]{String.class, String.class}, Void.TYPE);
                    return;
                }
                if (!isValid()) return;

                updateButtonState(false, 0, mRes.getString(R.string.ad_downloading_open));
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                if (PatchProxy.isSupport(new Object[]{new Long(totalBytes), fileName, appName}, this, changeQuickRedirect, false, 38649, new Class[]{Long.TYPE, String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Long(totalBytes), fileName, appName}, this, changeQuickRedirect, false, 38649, new Class[]{Long.TYPE, String.class, String.class}, Void.TYPE);
                    return;
                }
                if (!isValid()) return;

                updateButtonState(false, 0, mRes.getString(R.string.ad_download_install));
            }

            // True only while the map entry for this holder is this exact listener object. The
            // check uses reference equality, so a newer listener for the same holder makes older
            // ones inert.
            private boolean isValid() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38650, new Class[0], Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38650, new Class[0], Boolean.TYPE)).booleanValue();
                }
                return mTTAppDownloadListenerMap.get(AdBigImageHolder.this) == this;
            }
        };
        mTTAppDownloadListenerMap.put(this, downloadListener);
        ad.setDownloadListener(downloadListener);
    }

    /**
     * Two display modes for the action button. With progress, the bar is shown at the given value,
     * the text uses ssxinzi8 and the background is transparent so the bar shows through. Without
     * progress, the bar is hidden and reset to 0, the text uses ssxinzi6, and the starting button
     * drawable is used. Colors and drawables are resolved for the current night mode on each call.
     */
    public void updateButtonState(boolean progressEnabled, int progress, String text) {
        if (PatchProxy.isSupport(new Object[]{new Byte(progressEnabled ? (byte) 1 : (byte) 0), new Integer(progress), text}, this, changeQuickRedirect, false, 38633, new Class[]{Boolean.TYPE, Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(progressEnabled ? (byte) 1 : (byte) 0), new Integer(progress), text}, this, changeQuickRedirect, false, 38633, new Class[]{Boolean.TYPE, Integer.TYPE, String.class}, Void.TYPE);
            return;
        }
        boolean isNightMode = AppData.inst().isNightModeToggled();
        UIUtils.setText(mTvCreative, text);
        UIUtils.setViewVisibility(mTvCreative, View.VISIBLE);
        if (progressEnabled) {
            UIUtils.setViewVisibility(mProgressBar, View.VISIBLE);
            mProgressBar.setProgress(progress);
            mTvCreative.setTextColor(mRes.getColor(ThemeR.getId(com.ss.android.article.base.R.color.ssxinzi8, isNightMode)));
            UIUtils.setViewBackgroundWithPadding(mAdProgressLayout, ThemeR.getId(com.ss.android.article.base.R.color.transparent, isNightMode));
        } else {
            UIUtils.setViewVisibility(mProgressBar, View.GONE);
            mProgressBar.setProgress(0);
            mTvCreative.setTextColor(mRes.getColor(ThemeR.getId(com.ss.android.article.base.R.color.ssxinzi6, isNightMode)));
            UIUtils.setViewBackgroundWithPadding(mAdProgressLayout, ThemeR.getId(com.ss.android.article.base.R.drawable.ad_action_btn_begin_bg, isNightMode));
        }
    }

    /**
     * Chooses the ad's first image and sizes the image and video areas to the same height. It then
     * either loads the image now or leaves the load pending while the list is flinging.
     */
    public void bindImage(TTFeedAd ad) {
        if (PatchProxy.isSupport(new Object[]{ad}, this, changeQuickRedirect, false, 38634, new Class[]{TTFeedAd.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ad}, this, changeQuickRedirect, false, 38634, new Class[]{TTFeedAd.class}, Void.TYPE);
            return;
        }
        final boolean isFling = mFlingFlag != null ? mFlingFlag.get() : false;
        List<ImageInfo> imageInfoList = TTWangMengAdManager.getTTFeedImageList(ad);
        // With no images, only the image area is hidden; the height below still comes from the
        // imageInfo field.
        if (imageInfoList != null && !imageInfoList.isEmpty()) {
            imageInfo = imageInfoList.get(0);
        } else {
            large_image_layout.setVisibility(View.GONE);
        }

        // The height comes from the image's size at the large width, capped by mMaxLargeHeight. It
        // is applied to both large_image and video_layout so an SDK view and an image take the
        // same space.
        int height = FeedHelper.getArticleHeight(imageInfo, mLargeWidth, false, mMaxLargeHeight);
        UIUtils.updateLayout(large_image, -3, height);
        UIUtils.updateLayout(video_layout, -3, height);
        // Both branches bind the image info to the view; only the non-fling branch calls
        // tryLoadImage at once and clears the pending flag.
        if (!isFling) {
            image_pending = false;
            FeedHelper.bindItemImage(large_image, imageInfo);
            tryLoadImage();
        } else {
            image_pending = true;
            FeedHelper.bindItemImage(large_image, imageInfo);
        }
    }

    @Override
    public void tryLoadImage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38635, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38635, new Class[0], Void.TYPE);
            return;
        }
        ImageInfo info = (ImageInfo) large_image.getTag(R.id.tag_image_info);
        if (info != null) {
            ImageUtils.bindImage(large_image, info);
        }
    }

    @Override
    public void onMovedToRecycle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38636, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38636, new Class[0], Void.TYPE);
            return;
        }
        infoViewGroup.onMovedToRecycle();
    }

    @Override
    public int getLayoutId() {
        return R.layout.ad_big_img_layout;
    }
}
