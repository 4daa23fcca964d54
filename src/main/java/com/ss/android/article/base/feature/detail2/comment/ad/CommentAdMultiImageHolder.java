/*
 * Binds a three-image feed ad from the ad SDK into a comment-list row. initView finds and styles
 * the views once. bindCellRef then fills the title, images, source, avatar and action area,
 * registers the row with the ad for click and show callbacks, and wires the dislike button. For
 * interaction type 4 a download listener is created and stored in a map shared with the other
 * holders; it only updates the button while it is still this holder's entry in that map. After
 * each bind, a one-shot pre-draw listener enlarges the dislike icon's touch area once layout
 * positions are known.
 */
package com.ss.android.article.base.feature.detail2.comment.ad;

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

import com.bytedance.common.utility.UIUtils;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ad.wangmeng.TTWangMengAdManager;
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
 * As a PendingLoadImageHolder, the image loading in tryLoadImage can also be run through that
 * interface, not only from bindImage. As a RecyclableHolder it receives onMovedToRecycle. All view
 * fields are null until initView has run, so initView must come before any bind call.
 */
public class CommentAdMultiImageHolder extends CommentAdBaseHolder implements PendingLoadImageHolder, RecyclableHolder {
    private static final String TAG = "CommentAdMultiImageHolder";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The row's root view has three roles: it is the single click view registered with the ad, the
     * container passed to registerViewForInteraction, and the host of the dislike TouchDelegate.
     */
    private View root;
    private TextView title;
    public InfoLayout infoViewGroup;
    public View multi_image_layout;
    public AsyncImageView image0;
    public AsyncImageView image1;
    public AsyncImageView image2;
    /**
     * These are set only when bindImage receives at least three images. tryLoadImage does not read
     * them; it reads each image view's tag instead.
     */
    private ImageInfo imageInfo0;
    private ImageInfo imageInfo1;
    private ImageInfo imageInfo2;
    public ViewGroup creativity_ad_info_layout;
    public RelativeLayout ad_action_btn_layout;
    public ProgressBar action_ad_progress;
    public ImageView action_creative_ad_icon;
    public TextView action_ad_tv;
    public View action_ad_divider;
    public TextView action_ad_desc_tv;
    private AvatarImageView headView;
    private TextView titleView;

    /**
     * The listener map is shared with the other holders and keyed by holder, so each holder has at
     * most one current download listener.
     */
    public CommentAdMultiImageHolder(final Context context, CommentAdCallback commentAdCallback, String from,Map<CommentAdBaseHolder, TTAppDownloadListener> mTTAppDownloadListenerMap){
        super(context, commentAdCallback, from, mTTAppDownloadListenerMap);
    }

    public void initView(View view){
        // When PatchProxy.isSupport reports a replacement for this method, accessDispatch runs it
        // and the body below is skipped. The same guard opens most methods and callbacks in this
        // class; onPreDraw and isValid return the dispatched result.
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 35607, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 35607, new Class[]{View.class}, void.class);
            return;
        }

        root = view.findViewById(R.id.root);
        title = (TextView) view.findViewById(R.id.title);
        // The three image views are looked up inside multi_image_layout, not directly under root.
        multi_image_layout = root.findViewById(R.id.multi_image_layout);
        image0 = (AsyncImageView) multi_image_layout.findViewById(R.id.item_image_0);
        image1 = (AsyncImageView) multi_image_layout.findViewById(R.id.item_image_1);
        image2 = (AsyncImageView) multi_image_layout.findViewById(R.id.item_image_2);

        infoViewGroup = (InfoLayout) view.findViewById(R.id.info_layout_group);
        creativity_ad_info_layout = (ViewGroup) root.findViewById(R.id.action_ad_info_layout);
        // The bottom margin of the action area is changed only when the feed cell spacing setting
        // is on: 6dp if the max-spacing setting is also on, otherwise 7dp. Only the bottom value
        // is given in dp here.
        if (mAppData.getAppSettings().isFeedCellSpacingChange()) {
            if (mAppData.getAppSettings().isMaxCellSpacingChange()) {
                UIUtils.updateLayoutMargin(creativity_ad_info_layout, -3, -3, -3, (int) UIUtils.dip2Px(mContext, 6));
            } else {
                UIUtils.updateLayoutMargin(creativity_ad_info_layout, -3, -3, -3, (int) UIUtils.dip2Px(mContext, 7));
            }
        }
        creativity_ad_info_layout.setBackgroundColor(mRes.getColor(R.color.ssxinmian3));
        creativity_ad_info_layout.setPadding((int)UIUtils.dip2Px(mContext, 8), 0, 0, 0);
        ad_action_btn_layout = (RelativeLayout) creativity_ad_info_layout.findViewById(R.id.ad_action_btn_layout);
        action_ad_progress = (ProgressBar)creativity_ad_info_layout.findViewById(R.id.action_ad_progress);
        action_creative_ad_icon = (ImageView) creativity_ad_info_layout.findViewById(R.id.action_creative_ad_icon);
        action_ad_tv = (TextView) creativity_ad_info_layout.findViewById(R.id.action_ad_tv);
        action_ad_divider = creativity_ad_info_layout.findViewById(R.id.action_ad_divider);
        action_ad_desc_tv = (TextView) creativity_ad_info_layout.findViewById(R.id.action_ad_desc_tv);
        // The action area starts out visible. bindCreateAdInfo hides it for interaction types 2
        // and 3 and leaves it as it is for types it does not handle.
        creativity_ad_info_layout.setVisibility(View.VISIBLE);
        // Colors are picked through ThemeR with the night-mode flag. This happens once, at view
        // creation, so a later night-mode toggle is not picked up by this holder.
        action_ad_tv.setTextColor(mRes.getColorStateList(ThemeR.getId(R.color.ad_action_btn_open_creativity_bg, mAppData.isNightModeToggled())));
        action_ad_tv.setTextSize(17);
        UIUtils.setViewBackgroundWithPadding(ad_action_btn_layout, ThemeR.getId(R.color.transparent, mAppData.isNightModeToggled()));
        action_ad_divider.setVisibility(View.VISIBLE);
        ad_action_btn_layout.setVisibility(View.VISIBLE);
        // sourceIconHeight and sourceIconMaxWidth are inherited values; they are passed to the
        // info layout before any model is bound.
        infoViewGroup.setSourceIconHeight(sourceIconHeight);
        infoViewGroup.setSourceIconMaxWidth(sourceIconMaxWidth);

        headView = (AvatarImageView) view.findViewById(R.id.comment_ad_icon);
        titleView = (TextView) view.findViewById(R.id.comment_ad_source);

        // The info layout gets a left margin of feed_item_horizontal_margin and a right margin of
        // list_item_horizontal_outside_padding. Its top and bottom margins both use
        // feed_info_layout_title_gap_small.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(mContext.getResources().getDimensionPixelOffset(R.dimen.feed_item_horizontal_margin), mContext.getResources().getDimensionPixelOffset(R.dimen.feed_info_layout_title_gap_small)
                , mContext.getResources().getDimensionPixelOffset(R.dimen.list_item_horizontal_outside_padding), mContext.getResources().getDimensionPixelOffset(R.dimen.feed_info_layout_title_gap_small));
        infoViewGroup.setLayoutParams(params);
    }

    /**
     * A null ad returns at once and leaves the previous binding in place. Otherwise the order is:
     * title, images, action area, avatar and source, SDK registration, info model, dislike, and
     * finally the pre-draw hook, which needs the info layout already bound.
     */
    public void bindCellRef(final TTFeedAd ttFeedAd, final int position){
        if (PatchProxy.isSupport(new Object[]{ttFeedAd, new Integer(position)}, this, changeQuickRedirect, false, 35608, new Class[]{TTFeedAd.class, Integer.TYPE}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{ttFeedAd, new Integer(position)}, this, changeQuickRedirect, false, 35608, new Class[]{TTFeedAd.class, Integer.TYPE}, void.class);
            return;
        }

        if (ttFeedAd == null){
            return;
        }
        // An empty title leaves the TextView's earlier text as it is; it is not cleared.
        if (!TextUtils.isEmpty(ttFeedAd.getTitle())) {
            title.setText(ttFeedAd.getTitle());
        }
        bindImage(ttFeedAd);
        // The model is configured step by step and is bound to the info layout only after SDK
        // registration.
        InfoLayout.InfoModel model = InfoLayout.InfoModel.obtain();
        model.labelStyle = 3;
        model.labelStr = mRes.getString(R.string.ad_label);
        model.displayFlag |= 0x40;
        // This also decides whether a download listener is recorded for this holder.
        bindCreateAdInfo(ttFeedAd);
        // The avatar is bound only when the ad has an icon with a non-empty URL. Otherwise the
        // avatar view keeps what it showed before.
        if (ttFeedAd.getIcon() != null) {
            String avatarUrl = ttFeedAd.getIcon().getImageUrl();
            if (!TextUtils.isEmpty(avatarUrl)) {
                headView.bindAvatar(avatarUrl);
            }
        }
        // An ad with no source shows comment_ad_default_source instead.
        if (!TextUtils.isEmpty(ttFeedAd.getSource())) {
            titleView.setText(ttFeedAd.getSource());
        } else {
            titleView.setText(R.string.comment_ad_default_source);
        }
        if (ttFeedAd.getInteractionType() != 4 && ttFeedAd.getInteractionType() != 5) {
            model.displayFlag |= 0x20;
        } else {
            model.displayFlag |= 0x20;
        }
        // root is the only click view. The description text and the action button are the creative
        // views. Their clicks arrive in the two separate callbacks below.
        List<View> clickViews = new ArrayList<View>();
        clickViews.add(root);
        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(action_ad_desc_tv);
        creativeViews.add(action_ad_tv);
        ttFeedAd.registerViewForInteraction((ViewGroup) root, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // The click is reported with its last argument false, which sets it apart from the
            // creative click. The toast is shown even when ad is null.
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                if (PatchProxy.isSupport(new Object[]{view, ad}, this, changeQuickRedirect, false, 35615, new Class[]{View.class, TTNativeAd.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{view, ad}, this, changeQuickRedirect, false, 35615, new Class[]{View.class, TTNativeAd.class}, void.class);
                    return;
                }

                if (ad != null) {
                    sendCommentAdClickEvent(true, mFrom, ad.getImageMode(), false);
                }
                ToastUtils.showToast(mContext, R.string.goto_third_party_web);
            }

            // Same as onAdClicked, except the click event is sent with its last argument true.
            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                if (PatchProxy.isSupport(new Object[]{view, ad}, this, changeQuickRedirect, false, 35616, new Class[]{View.class, TTNativeAd.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{view, ad}, this, changeQuickRedirect, false, 35616, new Class[]{View.class, TTNativeAd.class}, void.class);
                    return;
                }

                if (ad != null) {
                    sendCommentAdClickEvent(true, mFrom, ad.getImageMode(), true);
                }
                ToastUtils.showToast(mContext, R.string.goto_third_party_web);
            }

            // The show event is sent only when the SDK passes a non-null ad.
            @Override
            public void onAdShow(TTNativeAd ad) {
                if (PatchProxy.isSupport(new Object[]{ad}, this, changeQuickRedirect, false, 35617, new Class[]{TTNativeAd.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{ad}, this, changeQuickRedirect, false, 35617, new Class[]{TTNativeAd.class}, void.class);
                    return;
                }

                if (ad != null) {
                    sendCommentAdShowEvent(true, mFrom, ad.getImageMode());
                }
            }
        });
        infoViewGroup.bindView(model);
        bindDislike(ttFeedAd, position);
        // The hook is added on every bind and removes itself on its first pre-draw, so the touch
        // area is computed after the newly bound layout has been measured.
        root.getViewTreeObserver().addOnPreDrawListener(mPrewDrawListener);
    }

    /**
     * This runs once per bind: it removes itself, then looks for a visible dislike icon inside a
     * visible info layout. If it finds one, it installs a TouchDelegate on root that extends the
     * icon's area by 10dp left, top and bottom and by exraLeftMargin (5dp) on the right. For
     * example, at density 2 an icon at (300, 40), 40 by 40 px, gets the bounds left 280, top 20,
     * right 350, bottom 100.
     */
    private ViewTreeObserver.OnPreDrawListener mPrewDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean onPreDraw() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35618, new Class[0], boolean.class)) {
                return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35618, new Class[0], boolean.class);
            }

            // The listener is removed before anything else, so an early return below still leaves
            // it removed.
            root.getViewTreeObserver().removeOnPreDrawListener(this);
            View hitButton = null;
            if (infoViewGroup != null && infoViewGroup.getVisibility() == View.VISIBLE) {
                if (infoViewGroup.mDislikeIcon != null && infoViewGroup.mDislikeIcon.getVisibility() == View.VISIBLE) {
                    hitButton = infoViewGroup.mDislikeIcon;
                }
            }
            if (hitButton != null) {
                // If no location relative to root can be found, the draw goes on and any earlier
                // delegate on root stays.
                int[] posOfHitButton = UIUtils.getLocationInAncestor(hitButton, root);
                if (posOfHitButton == null) {
                    return true;
                }
                Rect bounds = new Rect();
                int margin = (int) UIUtils.dip2Px(mContext, 10.0F);
                int exraLeftMargin = (int) UIUtils.dip2Px(mContext, 5.0F);
                bounds.left = posOfHitButton[0] - margin;
                bounds.top = posOfHitButton[1] - margin;
                bounds.right = posOfHitButton[0] + hitButton.getWidth() + exraLeftMargin;
                bounds.bottom = posOfHitButton[1] + hitButton.getHeight() + margin;
                TouchDelegate delegate = new TouchDelegate(bounds, hitButton);
                root.setTouchDelegate(delegate);
            }
            // Returning true lets this frame draw; the listener only sets up touch handling.
            return true;
        }
    };

    /**
     * The icon is centered in its view with padding of 20dp left and 2dp top and bottom. Together
     * with the zero left margin, this widens the visible tap area before the TouchDelegate adds
     * more. The click handler captures this bind's ad and position.
     */
    private void bindDislike(final TTFeedAd ttFeedAd, final int position) {
        if (PatchProxy.isSupport(new Object[]{ttFeedAd, new Integer(position)}, this, changeQuickRedirect, false, 35609, new Class[]{TTFeedAd.class, Integer.TYPE}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{ttFeedAd, new Integer(position)}, this, changeQuickRedirect, false, 35609, new Class[]{TTFeedAd.class, Integer.TYPE}, void.class);
            return;
        }

        int w = (int) UIUtils.dip2Px(mContext, 20);
        int h = (int) UIUtils.dip2Px(mContext, 2);
        int rightOffset = (int) UIUtils.dip2Px(mContext, 2);
        infoViewGroup.mDislikeIcon.setScaleType(ImageView.ScaleType.CENTER);
        infoViewGroup.dislikeParams.leftMargin = 0;
        infoViewGroup.mDislikeIcon.setPadding(w, h, 0, rightOffset);
        infoViewGroup.setDislikeOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 35619, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 35619, new Class[]{View.class}, void.class);
                    return;
                }

                // Nothing happens unless both the callback and the ad exist. The callback gets the
                // adapter position; the dislike event is logged with an empty extra string.
                if (mCommentAdCallback != null && ttFeedAd != null) {
                    mCommentAdCallback.onClickDislike(position);
                    sendCommentAdDislikeEvent(true, mFrom, ttFeedAd.getImageMode(), "");
                }
            }
        });
    }

    /**
     * Sets up the action area for the ad's interaction type. Types 2 and 3 hide it. Type 4 shows a
     * download icon, the source and "download now", then binds a download listener. Type 5 shows a
     * phone icon, the source and "call now". Any other type changes nothing, so the area keeps the
     * visibility and texts it had before.
     */
    private void bindCreateAdInfo(TTFeedAd ttFeedAd) {
        if (PatchProxy.isSupport(new Object[]{ttFeedAd}, this, changeQuickRedirect, false, 35610, new Class[]{TTFeedAd.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{ttFeedAd}, this, changeQuickRedirect, false, 35610, new Class[]{TTFeedAd.class}, void.class);
            return;
        }

        int interactionType = ttFeedAd.getInteractionType();
        // This holder's map entry is removed first, so a listener left from an earlier bind fails
        // isValid and stops writing to these views. Only type 4 puts a new entry back.
        mTTAppDownloadListenerMap.remove(this);
        switch (interactionType) {
            case 2 :
            case 3 : {
                creativity_ad_info_layout.setVisibility(View.GONE);
            }
            break;

            case 4 : {
                this.creativity_ad_info_layout.setVisibility(View.VISIBLE);
                if (this.action_creative_ad_icon != null) {
                    this.action_creative_ad_icon.setImageResource(ThemeR.getId(R.drawable.ad_download_icon_bg, mAppData.isNightModeToggled()));
                }

                // As with the row title, an empty source falls back to comment_ad_default_source.
                if (!TextUtils.isEmpty(ttFeedAd.getSource())) {
                    action_ad_desc_tv.setText(ttFeedAd.getSource());
                } else {
                    action_ad_desc_tv.setText(R.string.comment_ad_default_source);
                }
                action_ad_tv.setText(mContext.getString(R.string.download_now));
                bindDownloadListener(ttFeedAd);
            }
            break;

            case 5: {
                this.creativity_ad_info_layout.setVisibility(View.VISIBLE);
                if (this.action_creative_ad_icon != null) {
                    this.action_creative_ad_icon.setImageResource(ThemeR.getId(R.drawable.ad_phone_icon_bg, mAppData.isNightModeToggled()));
                }
                if (!TextUtils.isEmpty(ttFeedAd.getSource())) {
                    action_ad_desc_tv.setText(ttFeedAd.getSource());
                } else {
                    action_ad_desc_tv.setText(R.string.comment_ad_default_source);
                }
                action_ad_tv.setText(mContext.getString(R.string.call_now));
            }
            break;

            default:break;
        }
    }

    /**
     * Creates a new listener for each bind. It is put into the shared map before it is given to
     * the ad, so any callback fired during setDownloadListener already passes isValid.
     */
    private void bindDownloadListener(final TTFeedAd ttFeedAd) {
        if (PatchProxy.isSupport(new Object[]{ttFeedAd}, this, changeQuickRedirect, false, 35611, new Class[]{TTFeedAd.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{ttFeedAd}, this, changeQuickRedirect, false, 35611, new Class[]{TTFeedAd.class}, void.class);
            return;
        }

        TTAppDownloadListener downloadListener = new TTAppDownloadListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            //判断是否执行过下载的flag
            private boolean startDownload = false;
            //判断下载是否完成的flag
            private boolean finishDownload = false;

            // Resets the button text to the download-now label; no event is logged.
            @Override
            public void onIdle() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35620, new Class[0], void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35620, new Class[0], void.class);
                    return;
                }

                if (!isValid()) {
                    return;
                }

                action_ad_tv.setText(mRes.getString(R.string.ad_download_now));
            }

            // Logs start_download only once per run. startDownload is cleared on pause, so
            // resuming after a pause logs it again.
            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (PatchProxy.isSupport(new Object[]{new Long(totalBytes), new Long(currBytes), fileName, appName}, this, changeQuickRedirect, false, 35621, new Class[]{long.class, long.class, String.class, String.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{new Long(totalBytes), new Long(currBytes), fileName, appName}, this, changeQuickRedirect, false, 35621, new Class[]{long.class, long.class, String.class, String.class}, void.class);
                    return;
                }

                if (!isValid()) {
                    return;
                }
                // The percentage is currBytes * 100 / totalBytes, truncated: 3,000,000 of
                // 12,000,000 bytes gives 25. While totalBytes is not yet known (0 or less) the
                // percentage is shown as 0.
                action_ad_tv.setText(mRes.getString(R.string.ad_downloading, totalBytes > 0 ? (int) ((((double) currBytes) * 100 / totalBytes)) : 0));
                if (!startDownload) {
                    if (ttFeedAd != null) {
                        sendCommentDownloadEvent(true, mFrom, ttFeedAd.getImageMode(), "start_download");
                    }
                    startDownload = true;
                }
            }

            // The pause is logged, and startDownload cleared, only if this listener saw the
            // download start. Repeated pause callbacks therefore log once.
            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                if (PatchProxy.isSupport(new Object[]{new Long(totalBytes), new Long(currBytes), fileName, appName}, this, changeQuickRedirect, false, 35622, new Class[]{long.class, long.class, String.class, String.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{new Long(totalBytes), new Long(currBytes), fileName, appName}, this, changeQuickRedirect, false, 35622, new Class[]{long.class, long.class, String.class, String.class}, void.class);
                    return;
                }

                if (!isValid()) {
                    return;
                }
                action_ad_tv.setText(mRes.getString(R.string.ad_download_continue));
                if (startDownload && ttFeedAd != null) {
                    sendCommentDownloadEvent(true, mFrom, ttFeedAd.getImageMode(), "pause_download");
                    startDownload = false;
                }
            }

            // Unlike pause and finish, a failure is logged on every call, with no flag check.
            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                if (PatchProxy.isSupport(new Object[]{new Long(totalBytes), new Long(currBytes), fileName, appName}, this, changeQuickRedirect, false, 35623, new Class[]{long.class, long.class, String.class, String.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{new Long(totalBytes), new Long(currBytes), fileName, appName}, this, changeQuickRedirect, false, 35623, new Class[]{long.class, long.class, String.class, String.class}, void.class);
                    return;
                }

                if (!isValid()) {
                    return;
                }
                action_ad_tv.setText(mRes.getString(R.string.ad_downloading_retry));
                if (ttFeedAd != null) {
                    sendCommentDownloadEvent(true, mFrom, ttFeedAd.getImageMode(), "download_failed");
                }
            }

            // install_finish is logged only if this same listener instance saw onDownloadFinished
            // after a start. An install reported to a listener created by a later bind still shows
            // the open label but logs nothing.
            @Override
            public void onInstalled(String fileName, String appName) {
                if (PatchProxy.isSupport(new Object[]{fileName, appName}, this, changeQuickRedirect, false, 35624, new Class[]{String.class, String.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{fileName, appName}, this, changeQuickRedirect, false, 35624, new Class[]{String.class, String.class}, void.class);
                    return;
                }

                if (!isValid()) {
                    return;
                }
                action_ad_tv.setText(mRes.getString(R.string.ad_downloading_open));
                if (finishDownload) {
                    if (ttFeedAd != null) {
                        sendCommentDownloadEvent(true, mFrom, ttFeedAd.getImageMode(), "install_finish");
                    }
                }
            }

            // download_finish is logged at most once per listener, and only after a start.
            // finishDownload is never cleared, so later finish callbacks just update the text.
            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                if (PatchProxy.isSupport(new Object[]{new Long(totalBytes), fileName, appName}, this, changeQuickRedirect, false, 35625, new Class[]{long.class, String.class, String.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{new Long(totalBytes), fileName, appName}, this, changeQuickRedirect, false, 35625, new Class[]{long.class, String.class, String.class}, void.class);
                    return;
                }

                if (!isValid()) {
                    return;
                }
                action_ad_tv.setText(mRes.getString(R.string.ad_download_install));
                if (startDownload && !finishDownload) {
                    if (ttFeedAd != null) {
                        sendCommentDownloadEvent(true, mFrom, ttFeedAd.getImageMode(), "download_finish");
                    }
                    finishDownload = true;
                }
            }

            //当前view的listener是否有效
            private boolean isValid() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35626, new Class[0], boolean.class)) {
                    return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35626, new Class[0], boolean.class);
                }
                // This is an identity check against the map entry. After a rebind or the removal
                // in bindCreateAdInfo, the old listener gets false, and each of its callbacks
                // returns without touching the recycled views.
                return mTTAppDownloadListenerMap.get(CommentAdMultiImageHolder.this) == this;
            }
        };
        // Storing the listener here is what makes isValid true for it, until the next
        // bindCreateAdInfo call on this holder.
        mTTAppDownloadListenerMap.put(this, downloadListener);
        ttFeedAd.setDownloadListener(downloadListener);
    }

    /**
     * Uses the first three images from the ad's list. A null list or one with fewer than three
     * leaves the image views bound to whatever they showed before. Any exception is printed and
     * swallowed.
     */
    public void bindImage(TTFeedAd tTFeedItem) {
        if (PatchProxy.isSupport(new Object[]{tTFeedItem}, this, changeQuickRedirect, false, 35612, new Class[]{TTFeedAd.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{tTFeedItem}, this, changeQuickRedirect, false, 35612, new Class[]{TTFeedAd.class}, void.class);
            return;
        }
        try {
            List<ImageInfo> images = TTWangMengAdManager.getTTFeedImageList(tTFeedItem);
            if (images != null && images.size() >= 3) {
                imageInfo0 = images.get(0);
                imageInfo1 = images.get(1);
                imageInfo2 = images.get(2);
                FeedHelper.bindItemImage(image0, imageInfo0);
                FeedHelper.bindItemImage(image1, imageInfo1);
                FeedHelper.bindItemImage(image2, imageInfo2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The pending flag is cleared and loading is started on every path, including after an
        // exception above.
        image_pending = false;
        tryLoadImage();
    }

    /**
     * Reads each image's info from its view's tag_image_info tag rather than from the imageInfo
     * fields. A view without that tag is skipped, and the other two still load.
     */
    @Override
    public void tryLoadImage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35613, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35613, new Class[0], void.class);
            return;
        }
        ImageInfo imageInfo = (ImageInfo) image0.getTag(R.id.tag_image_info);
        if (imageInfo != null) {
            ImageUtils.bindImage(image0, imageInfo);
        }
        imageInfo = (ImageInfo) image1.getTag(R.id.tag_image_info);
        if (imageInfo != null) {
            ImageUtils.bindImage(image1, imageInfo);
        }
        imageInfo = (ImageInfo) image2.getTag(R.id.tag_image_info);
        if (imageInfo != null) {
            ImageUtils.bindImage(image2, imageInfo);
        }
    }

    @Override
    public void onMovedToRecycle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35614, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35614, new Class[0], void.class);
            return;
        }

        infoViewGroup.onMovedToRecycle();
    }

    @Override
    public int getLayoutId() {
        return R.layout.comment_ad_multi_img_layout;
    }
}
