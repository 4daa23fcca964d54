/*
 * Binds a third-party feed ad (TTFeedAd) into a list cell that shows the title, one picture beside
 * it, an info row with source, label and dislike icon, and an optional action strip for download
 * or call ads. initView finds the root and sets up the layout once, taking the picture side and
 * cell spacing from app settings. bindCellRef then fills every part for each ad, registers click
 * and show tracking with the ad SDK, wires the dislike icon, and queues a pre-draw listener that
 * widens that icon's touch area. Download progress reaches the action text through a listener
 * stored in mTTAppDownloadListenerMap under this holder, so only the newest listener for a holder
 * changes its views. Picture loading waits while the fling flag is set.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.ss.android.article.base.feature.app.constant.DimensionContant;
import com.ss.android.article.base.feature.feed.FeedCellStyleConfig;
import com.ss.android.article.base.feature.feed.PendingLoadImageHolder;
import com.ss.android.article.base.feature.feed.RecyclableHolder;
import com.ss.android.article.base.feature.feed.activity.InfoLayout;
import com.ss.android.article.base.feature.feedcontainer.FeedListContext;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.ui.DrawableButton;
import com.ss.android.article.base.utils.FeedHelper;
import com.ss.android.article.base.utils.ImageUtils;
import com.ss.android.article.base.utils.ViewUtils;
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
 * tryLoadImage together with the inherited image_pending flag serves PendingLoadImageHolder, and
 * onMovedToRecycle serves RecyclableHolder.
 */
public class AdRightImageHolder extends AdBaseHolder implements PendingLoadImageHolder, RecyclableHolder {
    /**
     * Read by the PatchProxy.isSupport guards that open most methods here; when a guard reports a
     * redirect, the call goes to accessDispatch and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "AdRightImageHolder";
    public View action_ad_divider;
    public ImageView action_ad_icon;
    public ProgressBar action_ad_progress;
    public TextView action_ad_tv;
    public ImageView action_creative_ad_icon;
    public AsyncImageView right_image;
    public ViewGroup right_pic_wrapper;
    public TextView right_title;
    public ViewGroup right_title_wrapper;
    public DrawableButton right_video_duration;
    /**
     * Set in initView; it is the click area given to the ad SDK, the parent that holds the dislike
     * icon's TouchDelegate, and the view whose ViewTreeObserver runs the pre-draw listener.
     */
    private View root;

    public RelativeLayout ad_action_btn_layout;
    public ViewGroup creativity_ad_info_layout;
    public InfoLayout rightInfoViewGroup;
    public TextView right_comment_content;
    public TextView action_ad_desc_tv;
    public ViewGroup image_right_layout;

    private CellRef mCellRef;
    /**
     * First image of the ad bound last, or null when the ad has no images.
     */
    private ImageInfo imageInfo;

    // Enlarges the touch area of the dislike icon once the layout is ready to draw
    private ViewTreeObserver.OnPreDrawListener mPrewDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean onPreDraw() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38684, new Class[0], Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38684, new Class[0], Boolean.TYPE)).booleanValue();
            }
            // The listener removes itself on its first call, so the touch area is worked out once
            // per bind; bindCellRef adds it again for each new ad.
            AdRightImageHolder.this.root.getViewTreeObserver().removeOnPreDrawListener(this);
            View dislikeView = null;
            // 0 is View.VISIBLE, so a delegate is set only when both the info row and its dislike
            // icon are shown.
            if (AdRightImageHolder.this.rightInfoViewGroup != null
                    && AdRightImageHolder.this.rightInfoViewGroup.getVisibility() == 0
                    && AdRightImageHolder.this.rightInfoViewGroup.mDislikeIcon != null
                    && AdRightImageHolder.this.rightInfoViewGroup.mDislikeIcon.getVisibility() == 0) {
                dislikeView = AdRightImageHolder.this.rightInfoViewGroup.mDislikeIcon;
            }
            if (dislikeView != null) {
                // TouchDelegate bounds are in the parent's coordinates, hence the offset of the
                // icon inside root; on null the listener is already removed, so no delegate is set
                // until the next bind.
                int[] location = UIUtils.getLocationInAncestor(dislikeView, AdRightImageHolder.this.root);
                if (location == null) {
                    return true;
                }
                Rect rect = new Rect();
                // The area grows 10dp on the left, top and bottom and 5dp on the right; at a
                // density of 2, an icon at (300, 40) sized 24x24 gets the rect left 280, top 20,
                // right 334, bottom 84.
                int extension = (int) UIUtils.dip2Px(AdRightImageHolder.this.mContext, 10.0f);
                int rightExtension = (int) UIUtils.dip2Px(AdRightImageHolder.this.mContext, 5.0f);
                rect.left = location[0] - extension;
                rect.top = location[1] - extension;
                rect.right = location[0] + dislikeView.getWidth() + rightExtension;
                rect.bottom = location[1] + dislikeView.getHeight() + extension;
                // A view holds one TouchDelegate, so each bind replaces the one set before.
                AdRightImageHolder.this.root.setTouchDelegate(new TouchDelegate(rect, dislikeView));
            }
            // Returning true lets the current draw pass go on.
            return true;
        }
    };

    public AdRightImageHolder(Context context, NetworkStatusMonitor networkMonitor, FeedListContext listContext, ItemActionHelper actionHelper, int width, DateTimeFormat timeFormat, int sourceIconHeight, int sourceIconMaxWidth, int commentTextMaxWidth, int textLineCount, int textLineCountExtra, AtomicBoolean flingFlag, Map<AdBaseHolder, TTAppDownloadListener> listenerMap) {
        super(context, networkMonitor, listContext, actionHelper, width, timeFormat, sourceIconHeight, sourceIconMaxWidth, commentTextMaxWidth, textLineCount, textLineCountExtra, flingFlag, listenerMap);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ad_right_img_layout;
    }

    public void initView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 38672, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 38672, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // root must be set first, because inflateRightTitleLayout finds the other views through
        // it.
        this.root = view.findViewById(R.id.root);
        inflateRightTitleLayout();
    }

    public void inflateRightTitleLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38673, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38673, new Class[0], Void.TYPE);
            return;
        }
        // Title, picture, comment and info views are looked up inside right_title_layout, and the
        // action strip is looked up later inside action_ad_info_layout.
        this.image_right_layout = (ViewGroup) this.root.findViewById(R.id.right_title_layout);
        this.right_title = (TextView) this.image_right_layout.findViewById(R.id.right_title);
        FeedCellStyleConfig.updateFontColor(this.right_title, null);
        this.right_title_wrapper = (ViewGroup) this.image_right_layout.findViewById(R.id.right_contents_wrapper);
        this.right_pic_wrapper = (ViewGroup) this.image_right_layout.findViewById(R.id.right_pic_wrapper);
        this.right_image = (AsyncImageView) this.image_right_layout.findViewById(R.id.right_pic);
        this.right_video_duration = (DrawableButton) this.image_right_layout.findViewById(R.id.right_video_time);
        this.right_comment_content = (TextView) this.image_right_layout.findViewById(R.id.right_comment);
        // 17 is Gravity.CENTER.
        this.right_video_duration.setGravity(17, false);
        this.rightInfoViewGroup = (InfoLayout) this.image_right_layout.findViewById(R.id.right_info_layout_group);
        this.rightInfoViewGroup.setSourceIconHeight(this.sourceIconHeight);
        this.rightInfoViewGroup.setSourceIconMaxWidth(this.sourceIconMaxWidth);
        this.rightInfoViewGroup.mDislikeIcon.setId(R.id.right_popicon);
        // The picture and title wrappers are RelativeLayout children and the title, comment and
        // info rows are LinearLayout children; these casts rely on that structure in
        // ad_right_img_layout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.right_pic_wrapper.getLayoutParams();
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) this.right_title_wrapper.getLayoutParams();
        LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) this.right_title.getLayoutParams();
        LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) this.right_comment_content.getLayoutParams();
        LinearLayout.LayoutParams layoutParams5 = (LinearLayout.LayoutParams) this.rightInfoViewGroup.getLayoutParams();
        // With the setting on, the picture sits on the left (rule 9, ALIGN_PARENT_LEFT) and the
        // text column right of it (rule 1, RIGHT_OF) with 10dp left margins; otherwise the picture
        // is on the right (rule 11) and the text column left of it (rule 0, LEFT_OF) with right
        // margins of 8, 10 and 20dp.
        if (this.mAppData.getAppSettings().isSingleImageGravityChange()) {
            layoutParams.addRule(9);
            layoutParams2.addRule(11);
            layoutParams2.addRule(1, R.id.right_pic_wrapper);
            layoutParams3.setMargins((int) UIUtils.dip2Px(this.mContext, 10.0f), 0, 0, 0);
            this.right_title.setLayoutParams(layoutParams3);
            // The comment row gets 8dp and the info row 14dp of top space in both branches; only
            // the horizontal margins switch sides.
            layoutParams4.setMargins((int) UIUtils.dip2Px(this.mContext, 10.0f), (int) UIUtils.dip2Px(this.mContext, 8.0f), 0, 0);
            this.right_comment_content.setLayoutParams(layoutParams4);
            layoutParams5.setMargins((int) UIUtils.dip2Px(this.mContext, 10.0f), (int) UIUtils.dip2Px(this.mContext, 14.0f), 0, 0);
            this.rightInfoViewGroup.setLayoutParams(layoutParams5);
        } else {
            layoutParams.addRule(11);
            layoutParams2.addRule(9);
            layoutParams2.addRule(0, R.id.right_pic_wrapper);
            layoutParams3.setMargins(0, 0, (int) UIUtils.dip2Px(this.mContext, 8.0f), 0);
            this.right_title.setLayoutParams(layoutParams3);
            layoutParams4.setMargins(0, (int) UIUtils.dip2Px(this.mContext, 8.0f), (int) UIUtils.dip2Px(this.mContext, 10.0f), 0);
            this.right_comment_content.setLayoutParams(layoutParams4);
            layoutParams5.setMargins(0, (int) UIUtils.dip2Px(this.mContext, 14.0f), (int) UIUtils.dip2Px(this.mContext, 20.0f), 0);
            this.rightInfoViewGroup.setLayoutParams(layoutParams5);
        }
        // When the spacing setting is on, the title block gets top and bottom margins of 8dp if
        // the max spacing setting is also on, else 10dp; when it is off, the layout's own margins
        // stay.
        if (this.mAppData.getAppSettings().isFeedCellSpacingChange()) {
            if (this.mAppData.getAppSettings().isMaxCellSpacingChange()) {
                UIUtils.updateLayoutMargin(this.image_right_layout, -3, (int) UIUtils.dip2Px(this.mContext, 8.0f), -3, (int) UIUtils.dip2Px(this.mContext, 8.0f));
            } else {
                UIUtils.updateLayoutMargin(this.image_right_layout, -3, (int) UIUtils.dip2Px(this.mContext, 10.0f), -3, (int) UIUtils.dip2Px(this.mContext, 10.0f));
            }
        }
        this.rightInfoViewGroup.setSourceIconHeight(this.sourceIconHeight);
        this.rightInfoViewGroup.setSourceIconMaxWidth(this.sourceIconMaxWidth);
        this.creativity_ad_info_layout = (ViewGroup) this.root.findViewById(R.id.action_ad_info_layout);
        if (this.mAppData.getAppSettings().isFeedCellSpacingChange() && this.mAppData.getAppSettings().isMaxCellSpacingChange()) {
            UIUtils.updateLayoutMargin(this.creativity_ad_info_layout, -3, -3, -3, (int) UIUtils.dip2Px(this.mContext, 6.0f));
            UIUtils.updateLayoutMargin(this.creativity_ad_info_layout, -3, -3, -3, (int) UIUtils.dip2Px(this.mContext, 7.0f));
        }
        this.creativity_ad_info_layout.setBackgroundColor(this.mRes.getColor(R.color.ssxinmian3));
        // The strip is padded 8dp on the left only and colored with ssxinmian3.
        this.creativity_ad_info_layout.setPadding((int) UIUtils.dip2Px(this.mContext, 8.0f), 0, 0, 0);
        this.ad_action_btn_layout = (RelativeLayout) this.creativity_ad_info_layout.findViewById(R.id.ad_action_btn_layout);
        this.action_ad_progress = (ProgressBar) this.creativity_ad_info_layout.findViewById(R.id.action_ad_progress);
        this.action_creative_ad_icon = (ImageView) this.creativity_ad_info_layout.findViewById(R.id.action_creative_ad_icon);
        this.action_ad_tv = (TextView) this.creativity_ad_info_layout.findViewById(R.id.action_ad_tv);
        this.action_ad_divider = this.creativity_ad_info_layout.findViewById(R.id.action_ad_divider);
        this.action_ad_desc_tv = (TextView) this.creativity_ad_info_layout.findViewById(R.id.action_ad_desc_tv);
        // Shown by default; bindCreateAdInfo hides it again for interaction types 2 and 3.
        this.creativity_ad_info_layout.setVisibility(0);
        // ThemeR.getId picks the day or night variant of each resource from the night-mode flag at
        // setup time.
        this.action_ad_tv.setTextColor(this.mRes.getColorStateList(ThemeR.getId(R.color.ad_action_btn_open_creativity_bg, this.mAppData.isNightModeToggled())));
        // TextView.setTextSize(float) takes scaled pixels, so the action text is 17sp.
        this.action_ad_tv.setTextSize(17.0f);
        UIUtils.setViewBackgroundWithPadding(this.ad_action_btn_layout, ThemeR.getId(R.color.transparent, this.mAppData.isNightModeToggled()));
        this.action_ad_divider.setVisibility(0);
        this.ad_action_btn_layout.setVisibility(0);
        // The title font is applied after its color and margins are set, as the final setup step.
        setTextFont(this.right_title);
    }

    public void bindCellRef(CellRef cellRef, final int position) {
        if (PatchProxy.isSupport(new Object[]{cellRef, new Integer(position)}, this, changeQuickRedirect, false, 38674, new Class[]{CellRef.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cellRef, new Integer(position)}, this, changeQuickRedirect, false, 38674, new Class[]{CellRef.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        this.mCellRef = cellRef;
        // mTTFeedAd is used without a null check, so any cell handed to this holder must carry an
        // ad.
        TTFeedAd ad = cellRef.mTTFeedAd;
        this.right_title.setText(ad.getTitle());
        // In debug-flag mode the title gets a WM- prefix so these ads stand out in the feed.
        if (TTWangMengAdManager.isShowDebugFlag()) {
            this.right_title.setText("WM-" + this.right_title.getText());
        }
        // The picture is bound before the info row and action strip, so with the fling flag off,
        // loading starts early in the bind.
        bindImage(ad);
        new LinearLayout.LayoutParams(-1, -2);
        // All displayFlag bits are OR-ed in: 1, 8 and 64 are set for every ad, and 32 is set below
        // depending on the interaction type and source.
        InfoLayout.InfoModel model = InfoLayout.InfoModel.obtain();
        InfoLayout.InfoModel infoModel = model;
        infoModel.displayFlag |= 1;
        infoModel.source = ad.getSource();
        infoModel.labelStyle = 3;
        infoModel.labelStr = this.mRes.getString(R.string.ad_label);
        infoModel.displayFlag |= 8;
        infoModel.displayFlag |= 64;
        // behotTime is scaled by 1000 before formatting, e.g. 1,700,000,000 becomes
        // 1,700,000,000,000; the long literal keeps the product in long arithmetic, so it cannot
        // overflow int.
        infoModel.time = this.mTimeFormat.format(cellRef.behotTime * 1000L);
        this.rightInfoViewGroup.setVisibility(0);
        // bindCreateAdInfo runs before this check so that, for types 4 and 5 with an empty source,
        // the ad label set below replaces the empty source it writes into action_ad_desc_tv.
        bindCreateAdInfo(ad);
        // For download (4) and call (5) ads the source already shows in the action strip; bit 32
        // is added only when that source is non-empty, and for all other types it is always added.
        if (ad.getInteractionType() == 4 || ad.getInteractionType() == 5) {
            if (TextUtils.isEmpty(ad.getSource())) {
                this.action_ad_desc_tv.setText(this.mRes.getString(R.string.ad_label));
            } else {
                infoModel.displayFlag |= 32;
            }
        } else {
            infoModel.displayFlag |= 32;
        }
        // The whole root counts as the ad's click area, while the description and action text are
        // passed as creative views, which report through onAdCreativeClick instead of onAdClicked.
        List<View> clickViews = new ArrayList<>();
        clickViews.add(this.root);
        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(this.action_ad_desc_tv);
        creativeViews.add(this.action_ad_tv);
        ad.registerViewForInteraction((ViewGroup) this.root, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onAdCreativeClick(View view, TTNativeAd nativeAd) {
                if (PatchProxy.isSupport(new Object[]{view, nativeAd}, this, changeQuickRedirect, false, 38682, new Class[]{View.class, TTNativeAd.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view, nativeAd}, this, changeQuickRedirect, false, 38682, new Class[]{View.class, TTNativeAd.class}, Void.TYPE);
                    return;
                }
                // Each callback passes the event name to logAdEvent and writes a debug line only
                // when logging is on and the ad is non-null.
                AdRightImageHolder.this.logAdEvent(nativeAd, "AdRightImageHolder", "onAdCreativeClick");
                if (nativeAd != null && Logger.debug()) {
                    Logger.d(AdRightImageHolder.TAG, "\u5e7f\u544a" + nativeAd.getTitle() + "\u88ab\u521b\u610f\u6309\u94ae\u88ab\u70b9\u51fb");
                }
            }

            @Override
            public void onAdClicked(View view, TTNativeAd nativeAd) {
                if (PatchProxy.isSupport(new Object[]{view, nativeAd}, this, changeQuickRedirect, false, 38681, new Class[]{View.class, TTNativeAd.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view, nativeAd}, this, changeQuickRedirect, false, 38681, new Class[]{View.class, TTNativeAd.class}, Void.TYPE);
                    return;
                }
                AdRightImageHolder.this.logAdEvent(nativeAd, "AdRightImageHolder", "onAdClicked");
                if (nativeAd != null && Logger.debug()) {
                    Logger.d(AdRightImageHolder.TAG, "\u5e7f\u544a" + nativeAd.getTitle() + "\u88ab\u70b9\u51fb");
                }
            }

            public void onAdShow(TTNativeAd nativeAd) {
                if (PatchProxy.isSupport(new Object[]{nativeAd}, this, changeQuickRedirect, false, 38683, new Class[]{TTNativeAd.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{nativeAd}, this, changeQuickRedirect, false, 38683, new Class[]{TTNativeAd.class}, Void.TYPE);
                    return;
                }
                AdRightImageHolder.this.logAdEvent(nativeAd, "AdRightImageHolder", "onAdShow");
                if (nativeAd != null && Logger.debug()) {
                    Logger.d(AdRightImageHolder.TAG, "\u5e7f\u544a" + nativeAd.getTitle() + "\u5c55\u793a");
                }
            }
        });
        // The info row is bound only after every displayFlag bit is final, including bit 32 from
        // the interaction-type check.
        this.rightInfoViewGroup.bindView(model);
        bindDislike(ad, position);
        // Queued last so the pre-draw pass measures the dislike icon after the info row and its
        // padding have been bound.
        this.root.getViewTreeObserver().addOnPreDrawListener(this.mPrewDrawListener);
    }

    /**
     * position is captured by both callbacks below, so a dislike always refers to the position
     * given at bind time.
     */
    private void bindDislike(TTFeedAd ad, final int position) {
        if (PatchProxy.isSupport(new Object[]{ad, new Integer(position)}, this, changeQuickRedirect, false, 38675, new Class[]{TTFeedAd.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ad, new Integer(position)}, this, changeQuickRedirect, false, 38675, new Class[]{TTFeedAd.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        TTAdDislike dislike = null;
        // The SDK dialog is requested only when the holder's context is an Activity; in any other
        // context dislike is null and the click falls back to the list's own pop icon handling.
        if (this.mContext instanceof Activity) {
            dislike = ad.getDislikeDialog((Activity) this.mContext);
            // Written at error level for every bind, including when the SDK returns null.
            Logger.e(TAG, "bindDislike: ttAdDislike = " + dislike);
            if (dislike != null) {
                dislike.setDislikeInteractionCallback(new TTAdDislike.DislikeInteractionCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSelected(int i, String str, boolean z) {
                        if (PatchProxy.isSupport(new Object[]{new Integer(i), str, new Byte(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 38685, new Class[]{Integer.TYPE, String.class, Boolean.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{new Integer(i), str, new Byte(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 38685, new Class[]{Integer.TYPE, String.class, Boolean.TYPE}, Void.TYPE);
                            return;
                        }
                        // A choice in the SDK dialog removes the cell through the list context
                        // with a null anchor view, since the dialog itself has already been shown.
                        AdRightImageHolder.this.mListCtx.handlePopIconClick(position, null, 1);
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onShow() {
                    }
                });
            }
        }
        // Left padding of 10dp and top and bottom of 2dp with the left margin set to 0, so the
        // icon's spacing comes from padding inside its own bounds, which also widens the area it
        // accepts touches in.
        int paddingLeft = (int) UIUtils.dip2Px(this.mContext, 10.0f);
        int paddingTop = (int) UIUtils.dip2Px(this.mContext, 2.0f);
        int paddingBottom = (int) UIUtils.dip2Px(this.mContext, 2.0f);
        this.rightInfoViewGroup.dislikeParams.leftMargin = 0;
        // CENTER keeps the icon at its own size within the larger padded view.
        this.rightInfoViewGroup.mDislikeIcon.setScaleType(ImageView.ScaleType.CENTER);
        this.rightInfoViewGroup.mDislikeIcon.setPadding(paddingLeft, paddingTop, 0, paddingBottom);
        final TTAdDislike finalDislike = dislike;
        this.rightInfoViewGroup.setDislikeOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 38686, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 38686, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                Logger.d(AdRightImageHolder.TAG, "onClick() called with: v = [" + view + "]");
                TTAdDislike currentDislike = finalDislike;
                // The SDK dialog wins when it exists; otherwise the list context handles the tap
                // and gets the icon view as anchor.
                if (currentDislike != null) {
                    currentDislike.showDislikeDialog();
                } else {
                    AdRightImageHolder.this.mListCtx.handlePopIconClick(position, view, 1);
                }
            }
        });
    }

    /**
     * Sets up the action strip by interaction type; types outside 2 to 5 leave the strip's
     * visibility and texts as the previous bind left them, since the holder is reused.
     */
    private void bindCreateAdInfo(TTFeedAd ad) {
        if (PatchProxy.isSupport(new Object[]{ad}, this, changeQuickRedirect, false, 38676, new Class[]{TTFeedAd.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ad}, this, changeQuickRedirect, false, 38676, new Class[]{TTFeedAd.class}, Void.TYPE);
            return;
        }
        int interactionType = ad.getInteractionType();
        // Removing this holder's entry first makes any download listener from an earlier bind fail
        // isValid, so it can no longer change this cell; only type 4 registers a new one.
        this.mTTAppDownloadListenerMap.remove(this);
        // Types 2 and 3 show no action strip (8 is View.GONE).
        if (interactionType == 2 || interactionType == 3) {
            this.creativity_ad_info_layout.setVisibility(8);
        } else if (interactionType == 4) {
            this.creativity_ad_info_layout.setVisibility(0);
            ImageView iconView = this.action_creative_ad_icon;
            if (iconView != null) {
                iconView.setImageResource(ThemeR.getId(R.drawable.ad_download_icon_bg, this.mAppData.isNightModeToggled()));
            }
            this.action_ad_desc_tv.setText(ad.getSource());
            this.action_ad_tv.setText(this.mContext.getString(R.string.download_now));
            bindDownloadListener(ad);
        } else if (interactionType == 5) {
            this.creativity_ad_info_layout.setVisibility(0);
            ImageView phoneIconView = this.action_creative_ad_icon;
            if (phoneIconView != null) {
                phoneIconView.setImageResource(ThemeR.getId(R.drawable.ad_phone_icon_bg, this.mAppData.isNightModeToggled()));
            }
            this.action_ad_desc_tv.setText(ad.getSource());
            this.action_ad_tv.setText(this.mContext.getString(R.string.call_now));
        }
    }

    /**
     * The listener writes the download state into action_ad_tv as long as it is still the one
     * stored for this holder.
     */
    private void bindDownloadListener(TTFeedAd ad) {
        if (PatchProxy.isSupport(new Object[]{ad}, this, changeQuickRedirect, false, 38677, new Class[]{TTFeedAd.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ad}, this, changeQuickRedirect, false, 38677, new Class[]{TTFeedAd.class}, Void.TYPE);
            return;
        }
        // Each callback checks isValid before touching action_ad_tv, since the SDK may report on
        // an ad whose holder has since been bound to a different ad.
        TTAppDownloadListener downloadListener = new TTAppDownloadListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onIdle() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38687, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38687, new Class[0], Void.TYPE);
                    return;
                }
                if (isValid()) {
                    AdRightImageHolder.this.action_ad_tv.setText(AdRightImageHolder.this.mRes.getString(R.string.ad_download_now));
                }
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currentBytes, String fileName, String appName) {
                if (PatchProxy.isSupport(new Object[]{new Long(totalBytes), new Long(currentBytes), fileName, appName}, this, changeQuickRedirect, false, 38690, new Class[]{Long.TYPE, Long.TYPE, String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Long(totalBytes), new Long(currentBytes), fileName, appName}, this, changeQuickRedirect, false, 38690, new Class[]{Long.TYPE, Long.TYPE, String.class, String.class}, Void.TYPE);
                    return;
                }
                if (isValid()) {
                    AdRightImageHolder.this.action_ad_tv.setText(AdRightImageHolder.this.mRes.getString(R.string.ad_downloading_retry));
                }
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                if (PatchProxy.isSupport(new Object[]{new Long(totalBytes), fileName, appName}, this, changeQuickRedirect, false, 38692, new Class[]{Long.TYPE, String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Long(totalBytes), fileName, appName}, this, changeQuickRedirect, false, 38692, new Class[]{Long.TYPE, String.class, String.class}, Void.TYPE);
                    return;
                }
                if (isValid()) {
                    AdRightImageHolder.this.action_ad_tv.setText(AdRightImageHolder.this.mRes.getString(R.string.ad_download_install));
                }
            }

            @Override
            public void onDownloadActive(long totalBytes, long currentBytes, String fileName, String appName) {
                if (PatchProxy.isSupport(new Object[]{new Long(totalBytes), new Long(currentBytes), fileName, appName}, this, changeQuickRedirect, false, 38688, new Class[]{Long.TYPE, Long.TYPE, String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Long(totalBytes), new Long(currentBytes), fileName, appName}, this, changeQuickRedirect, false, 38688, new Class[]{Long.TYPE, Long.TYPE, String.class, String.class}, Void.TYPE);
                    return;
                }
                if (isValid()) {
                    // The percent is 100 * current / total cut down to int, e.g. 512 of 2048 bytes
                    // gives 25; with a total of 0 the double division yields NaN or infinity,
                    // which the cast turns into 0 or Integer.MAX_VALUE.
                    double current = (double) currentBytes;
                    double total = (double) totalBytes;
                    Double.isNaN(current);
                    Double.isNaN(total);
                    AdRightImageHolder.this.action_ad_tv.setText(AdRightImageHolder.this.mRes.getString(R.string.ad_downloading, Integer.valueOf((int) ((100.0d * current) / total))));
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currentBytes, String fileName, String appName) {
                if (PatchProxy.isSupport(new Object[]{new Long(totalBytes), new Long(currentBytes), fileName, appName}, this, changeQuickRedirect, false, 38689, new Class[]{Long.TYPE, Long.TYPE, String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Long(totalBytes), new Long(currentBytes), fileName, appName}, this, changeQuickRedirect, false, 38689, new Class[]{Long.TYPE, Long.TYPE, String.class, String.class}, Void.TYPE);
                    return;
                }
                if (isValid()) {
                    AdRightImageHolder.this.action_ad_tv.setText(AdRightImageHolder.this.mRes.getString(R.string.ad_download_continue));
                }
            }

            // Only the listener currently registered for this holder may update its views
            private boolean isValid() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38693, new Class[0], Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38693, new Class[0], Boolean.TYPE)).booleanValue();
                } else if (AdRightImageHolder.this.mTTAppDownloadListenerMap.get(AdRightImageHolder.this) == this) {
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                if (PatchProxy.isSupport(new Object[]{fileName, appName}, this, changeQuickRedirect, false, 38691, new Class[]{String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{fileName, appName}, this, changeQuickRedirect, false, 38691, new Class[]{String.class, String.class}, Void.TYPE);
                    return;
                }
                if (isValid()) {
                    AdRightImageHolder.this.action_ad_tv.setText(AdRightImageHolder.this.mRes.getString(R.string.ad_downloading_open));
                }
            }
        };
        // put replaces any entry for this holder, so the map holds at most one listener per holder
        // and it is stored before the SDK gets it.
        this.mTTAppDownloadListenerMap.put(this, downloadListener);
        ad.setDownloadListener(downloadListener);
    }

    /**
     * Sizes the picture, picks its first image, and either loads it now or marks it pending while
     * the list is flinging.
     */
    public void bindImage(TTFeedAd ad) {
        if (PatchProxy.isSupport(new Object[]{ad}, this, changeQuickRedirect, false, 38678, new Class[]{TTFeedAd.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ad}, this, changeQuickRedirect, false, 38678, new Class[]{TTFeedAd.class}, Void.TYPE);
            return;
        }
        // A missing fling flag counts as not flinging, so the picture loads right away.
        boolean z = this.mFlingFlag != null ? this.mFlingFlag.get() : false;
        ViewGroup.LayoutParams layoutParams = this.right_image.getLayoutParams();
        // Tablets use the fixed item image size from DimensionContant; phones use the mImageWidth
        // and mImageHeight kept by the base holder.
        if (ViewUtils.isPad(this.mContext)) {
            layoutParams.width = DimensionContant.item_image_width;
            layoutParams.height = DimensionContant.item_image_height;
        } else {
            layoutParams.width = this.mImageWidth;
            layoutParams.height = this.mImageHeight;
        }
        this.right_image.setLayoutParams(layoutParams);
        // imageInfo is cleared first so a reused holder never keeps the previous ad's picture when
        // the new ad has no images.
        List<ImageInfo> imageList = TTWangMengAdManager.getTTFeedImageList(ad);
        // With a null or empty image list, imageInfo is cleared.
        this.imageInfo = null;
        if (imageList != null && !imageList.isEmpty()) {
            this.imageInfo = imageList.get(0);
        }
        // With no fling, image_pending is cleared and the picture is bound and loaded at once.
        if (!z) {
            this.image_pending = false;
            FeedHelper.bindItemImage(this.right_image, this.imageInfo);
            tryLoadImage();
            return;
        }
        // While flinging, the image is only bound and image_pending stays true, leaving the actual
        // load to a later tryLoadImage call.
        this.image_pending = true;
        FeedHelper.bindItemImage(this.right_image, this.imageInfo);
    }

    @Override
    public void tryLoadImage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38679, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38679, new Class[0], Void.TYPE);
            return;
        }
        // The load uses the ImageInfo stored under tag_image_info on right_image, not the
        // imageInfo field; with no tag, nothing is loaded.
        ImageInfo taggedInfo = (ImageInfo) this.right_image.getTag(R.id.tag_image_info);
        if (taggedInfo != null) {
            ImageUtils.bindImage(this.right_image, taggedInfo);
        }
    }

    @Override
    public void onMovedToRecycle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38680, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38680, new Class[0], Void.TYPE);
        } else {
            // Recycling is handed to the info row, the only part of this holder with its own
            // recycle step.
            this.rightInfoViewGroup.onMovedToRecycle();
        }
    }
}
