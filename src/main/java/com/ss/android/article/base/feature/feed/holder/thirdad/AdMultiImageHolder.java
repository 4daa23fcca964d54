/*
 * Binds a third-party feed ad that shows three images into a feed list row. initView looks up and
 * styles the views once, and bindCellRef fills them from the CellRef's TTFeedAd each time the row
 * is bound. A bind runs in this order: title, images, the action strip for the ad's interaction
 * type, the info row, click registration with the ad SDK, and the dislike control, then it queues
 * a one-shot pre-draw listener that widens the dislike icon's touch area. Download ads get a
 * listener stored in the shared holder-to-listener map, and a listener changes the button only
 * while it is still this holder's entry. Image loading waits while the fling flag is set and
 * happens later through tryLoadImage.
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
 * Implements PendingLoadImageHolder so image loading can wait until later, and RecyclableHolder so
 * the info row hears when the row is recycled. The view fields below stay null until initView
 * runs.
 */
public class AdMultiImageHolder extends AdBaseHolder implements PendingLoadImageHolder, RecyclableHolder {

    /**
     * Every method first passes its arguments to PatchProxy.isSupport with this field. When that
     * returns true, the call goes to PatchProxy.accessDispatch and the method's own body is
     * skipped, so the bodies below run only when no replacement is supplied.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "AdMultiImageHolder";
    private CellRef mCellRef;
    public View multi_image_layout;
    private TextView title;
    public AsyncImageView image0;
    public AsyncImageView image1;
    public AsyncImageView image2;
    public InfoLayout infoViewGroup;
    public ViewGroup creativity_ad_info_layout;
    public RelativeLayout ad_action_btn_layout;
    public ProgressBar action_ad_progress;
    public ImageView action_creative_ad_icon;
    public TextView action_ad_tv;
    public View action_ad_divider;
    public TextView action_ad_desc_tv;
    /**
     * Set only when the ad has at least three images. Otherwise they keep the values from an
     * earlier bind of this holder.
     */
    private ImageInfo imageInfo0;
    private ImageInfo imageInfo1;
    private ImageInfo imageInfo2;

    private boolean image_pending;

    /**
     * Read by bindImage. A null value counts as not flinging, so images then load at once.
     */
    private AtomicBoolean mFlingFlag;
    private View root;

    /**
     * All arguments go to AdBaseHolder. No views are looked up here, so initView must run before
     * bindCellRef or bindImage touch any view field.
     */
    public AdMultiImageHolder(Context context, NetworkStatusMonitor networkMonitor,
            FeedListContext listCtx,
            ItemActionHelper itemActionHelper, int dislikePos, DateTimeFormat dateTimeFormat,
            int titleViewHeight, int sourceIconHeight, int sourceIconMaxWidth,
            int verticalAlignImageHeight, int horizontalAlignWidth,
            AtomicBoolean flingFlag, Map<AdBaseHolder, TTAppDownloadListener> downloadListenerMap) {
        super(context, networkMonitor, listCtx, itemActionHelper, dislikePos, dateTimeFormat,
                titleViewHeight, sourceIconHeight, sourceIconMaxWidth, verticalAlignImageHeight,
                horizontalAlignWidth, flingFlag, downloadListenerMap);
    }

    @Override
    public int getLayoutId() {
        // initView looks up its views by the ids this layout is expected to contain.
        return R.layout.ad_multi_img_layout;
    }

    public void initView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 38651,
                new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 38651,
                    new Class[]{View.class}, void.class);
            return;
        }
        // root must be found first because multi_image_layout and the action strip are searched
        // for under it, while title and the info layout are searched for in the whole inflated
        // view.
        root = view.findViewById(R.id.root);
        title = (TextView) view.findViewById(R.id.title);
        multi_image_layout = root.findViewById(R.id.multi_image_layout);
        image0 = (AsyncImageView) multi_image_layout.findViewById(R.id.item_image_0);
        image1 = (AsyncImageView) multi_image_layout.findViewById(R.id.item_image_1);
        image2 = (AsyncImageView) multi_image_layout.findViewById(R.id.item_image_2);
        infoViewGroup = (InfoLayout) view.findViewById(R.id.info_layout_group);

        creativity_ad_info_layout = (ViewGroup) root.findViewById(R.id.action_ad_info_layout);
        // The strip's bottom margin depends on two settings: 6 dp when both are on, 7 dp when only
        // the first is on, and unchanged when the first is off.
        if (mAppData.getAppSettings().isFeedCellSpacingChange()) {
            if (mAppData.getAppSettings().isMaxCellSpacingChange()) {
                UIUtils.updateLayoutMargin(creativity_ad_info_layout, -3, -3, -3,
                        (int) UIUtils.dip2Px(mContext, 6));
            } else {
                UIUtils.updateLayoutMargin(creativity_ad_info_layout, -3, -3, -3,
                        (int) UIUtils.dip2Px(mContext, 7));
            }
        }
        // Background color and an 8 dp left padding are applied on every initView, whatever the
        // settings.
        creativity_ad_info_layout.setBackgroundColor(mRes.getColor(R.color.ssxinmian3));
        creativity_ad_info_layout.setPadding((int) UIUtils.dip2Px(mContext, 8), 0, 0, 0);
        ad_action_btn_layout = (RelativeLayout) creativity_ad_info_layout
                .findViewById(R.id.ad_action_btn_layout);
        action_ad_progress = (ProgressBar) creativity_ad_info_layout
                .findViewById(R.id.action_ad_progress);
        action_creative_ad_icon = (ImageView) creativity_ad_info_layout
                .findViewById(R.id.action_creative_ad_icon);
        action_ad_tv = (TextView) creativity_ad_info_layout.findViewById(R.id.action_ad_tv);
        action_ad_divider = creativity_ad_info_layout.findViewById(R.id.action_ad_divider);
        action_ad_desc_tv = (TextView) creativity_ad_info_layout
                .findViewById(R.id.action_ad_desc_tv);

        // The strip starts out visible. bindCreateAdInfo later hides it for interaction types 2
        // and 3.
        creativity_ad_info_layout.setVisibility(View.VISIBLE);
        // ThemeR.getId picks the day or night resource id from the current night-mode toggle, so
        // this color is fixed when initView runs.
        action_ad_tv.setTextColor(mRes.getColorStateList(ThemeR
                .getId(R.color.ad_action_btn_open_creativity_bg, mAppData.isNightModeToggled())));
        // setTextSize(float) takes the value in sp.
        action_ad_tv.setTextSize(17);
        UIUtils.setViewBackgroundWithPadding(ad_action_btn_layout,
                ThemeR.getId(R.color.transparent, mAppData.isNightModeToggled()));
        action_ad_divider.setVisibility(View.VISIBLE);
        ad_action_btn_layout.setVisibility(View.VISIBLE);

        // Same two settings as above: the title's top margin is 10 dp or 12 dp, and the info row
        // gets a top and bottom margin of 5/6 dp or 6/7 dp.
        if (mAppData.getAppSettings().isFeedCellSpacingChange()) {
            if (mAppData.getAppSettings().isMaxCellSpacingChange()) {
                UIUtils.updateLayoutMargin(title, -3, (int) UIUtils.dip2Px(mContext, 10), -3, -3);
                UIUtils.updateLayoutMargin(infoViewGroup, -3, (int) UIUtils.dip2Px(mContext, 5), -3,
                        (int) UIUtils.dip2Px(mContext, 6));
            } else {
                UIUtils.updateLayoutMargin(title, -3, (int) UIUtils.dip2Px(mContext, 12), -3, -3);
                UIUtils.updateLayoutMargin(infoViewGroup, -3, (int) UIUtils.dip2Px(mContext, 6), -3,
                        (int) UIUtils.dip2Px(mContext, 7));
            }
        }

        infoViewGroup.setSourceIconHeight(sourceIconHeight);
        infoViewGroup.setSourceIconMaxWidth(sourceIconMaxWidth);
        // A new params object replaces the info row's current layout params. The left margin comes
        // from feed_item_horizontal_margin, the top and bottom both come from
        // feed_info_layout_title_gap_small, and the right comes from
        // list_item_horizontal_outside_padding.
        LinearLayout.LayoutParams marginLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int leftRight = mContext.getResources().getDimensionPixelOffset(
                R.dimen.feed_item_horizontal_margin);
        int offsetTop = mContext.getResources().getDimensionPixelOffset(
                R.dimen.feed_info_layout_title_gap_small);
        int offsetBottom = mContext.getResources().getDimensionPixelOffset(
                R.dimen.feed_info_layout_title_gap_small);
        marginLayoutParams.setMargins(leftRight, offsetTop, mContext.getResources()
                .getDimensionPixelOffset(R.dimen.list_item_horizontal_outside_padding), offsetBottom);
        infoViewGroup.setLayoutParams(marginLayoutParams);
        setTextFont(title);
    }

    /**
     * Fills a holder prepared by initView. data.mTTFeedAd is dereferenced without a check, so a
     * CellRef with no feed ad throws here.
     */
    public void bindCellRef(CellRef data, int position) {
        if (PatchProxy.isSupport(new Object[]{data, new Integer(position)}, this, changeQuickRedirect, false, 38652,
                new Class[]{CellRef.class, Integer.TYPE}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{data, new Integer(position)}, this, changeQuickRedirect, false, 38652,
                    new Class[]{CellRef.class, Integer.TYPE}, void.class);
            return;
        }
        Logger.d(TAG, "bindCellRef() called with: ref = [" + data + "], position = [" + position
                + "]");
        mCellRef = data;
        TTFeedAd feedAdd = data.mTTFeedAd;
        title.setText(feedAdd.getTitle());
        // In debug-flag mode the title gets a visible "WM-" prefix, so "Foo" is shown as "WM-Foo".
        if (TTWangMengAdManager.isShowDebugFlag()) {
            title.setText("WM-" + title.getText());
        }
        bindImage(feedAdd);

        // Flag bits are ORed into displayFlag and read by InfoLayout when bindView runs further
        // down, so every bit must be set before that call.
        InfoLayout.InfoModel infoModel = InfoLayout.InfoModel.obtain();
        infoModel.displayFlag |= 1;
        infoModel.source = feedAdd.getSource();
        infoModel.labelStyle = 3;
        infoModel.labelStr = mRes.getString(R.string.ad_label);
        infoModel.displayFlag |= 8;
        infoModel.displayFlag |= 0x40;
        // The L suffix keeps the multiplication in long arithmetic, so a large behotTime cannot
        // overflow int before formatting.
        infoModel.time = mTimeFormat.format(data.behotTime * 1000L);
        // This must come before the type check below, because that check may replace the
        // description text that bindCreateAdInfo sets.
        bindCreateAdInfo(feedAdd);

        // For type 4 with an empty source, the description shows the ad label and bit 0x20 stays
        // clear. For type 4 or 5 with a non-empty source, and for every other type, bit 0x20 is
        // set.
        if (feedAdd.getInteractionType() == 4 || feedAdd.getInteractionType() == 5) {
            if (TextUtils.isEmpty(feedAdd.getSource())) {
                action_ad_desc_tv.setText(mRes.getString(R.string.ad_label));
            } else {
                infoModel.displayFlag |= 0x20;
            }
        } else {
            infoModel.displayFlag |= 0x20;
        }

        // The whole card counts as a normal ad click, while the description and the action button
        // count as creative clicks. The SDK calls the listener below for each of these.
        List<View> clickViews = new ArrayList<>();
        clickViews.add(root);
        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(action_ad_desc_tv);
        creativeViews.add(action_ad_tv);
        feedAdd.registerViewForInteraction((ViewGroup) root, clickViews, creativeViews,
                new TTNativeAd.AdInteractionListener() {
                    // Each anonymous class has its own redirect field, checked the same way as the
                    // holder's.
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onAdClicked(View view, TTNativeAd ad) {
                        if (PatchProxy.isSupport(new Object[]{view, ad}, this, changeQuickRedirect, false, 38659,
                                new Class[]{View.class, TTNativeAd.class}, void.class)) {
                            PatchProxy.accessDispatch(new Object[]{view, ad}, this, changeQuickRedirect, false, 38659,
                                    new Class[]{View.class, TTNativeAd.class}, void.class);
                            return;
                        }
                        // logAdEvent gets the ad even when it is null. Only the debug log line is
                        // guarded by the null check.
                        logAdEvent(ad, AdMultiImageHolder.TAG, "onAdClicked");
                        if (ad != null) {
                            if (Logger.debug()) {
                                Logger.d(TAG, "广告" + ad.getTitle() + "被点击");
                            }
                        }
                    }

                    @Override
                    public void onAdCreativeClick(View view, TTNativeAd ad) {
                        if (PatchProxy.isSupport(new Object[]{view, ad}, this, changeQuickRedirect, false, 38660,
                                new Class[]{View.class, TTNativeAd.class}, void.class)) {
                            PatchProxy.accessDispatch(new Object[]{view, ad}, this, changeQuickRedirect, false, 38660,
                                    new Class[]{View.class, TTNativeAd.class}, void.class);
                            return;
                        }
                        logAdEvent(ad, AdMultiImageHolder.TAG, "onAdCreativeClick");
                        if (ad != null) {
                            if (Logger.debug()) {
                                Logger.d(TAG, "广告" + ad.getTitle() + "被创意按钮被点击");
                            }
                        }
                    }

                    @Override
                    public void onAdShow(TTNativeAd ad) {
                        if (PatchProxy.isSupport(new Object[]{ad}, this, changeQuickRedirect, false, 38661,
                                new Class[]{TTNativeAd.class}, void.class)) {
                            PatchProxy.accessDispatch(new Object[]{ad}, this, changeQuickRedirect, false, 38661,
                                    new Class[]{TTNativeAd.class}, void.class);
                            return;
                        }
                        logAdEvent(ad, AdMultiImageHolder.TAG, "onAdShow");
                        if (ad != null) {
                            if (Logger.debug()) {
                                Logger.d(TAG, "广告" + ad.getTitle() + "展示");
                            }
                        }
                    }
                });

        // Runs after every flag and field on infoModel is final.
        infoViewGroup.bindView(infoModel);
        bindDislike(feedAdd, position);
        // A listener is added on each bind and removes itself on its first pre-draw, so the touch
        // area is computed again after each bind's layout.
        root.getViewTreeObserver().addOnPreDrawListener(mPrewDrawListener);
    }

    /**
     * The SDK dislike dialog is only requested when mContext is an Activity. Otherwise ttAdDislike
     * stays null and a click on the icon falls back to the list context.
     */
    private void bindDislike(TTFeedAd feedAdd, int position) {
        if (PatchProxy.isSupport(new Object[]{feedAdd, new Integer(position)}, this, changeQuickRedirect, false, 38653,
                new Class[]{TTFeedAd.class, Integer.TYPE}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{feedAdd, new Integer(position)}, this, changeQuickRedirect, false, 38653,
                    new Class[]{TTFeedAd.class, Integer.TYPE}, void.class);
            return;
        }
        TTAdDislike ttAdDislike = null;
        if (mContext instanceof Activity) {
            ttAdDislike = feedAdd.getDislikeDialog((Activity) mContext);
            if (ttAdDislike != null) {
                ttAdDislike.setDislikeInteractionCallback(
                        new TTAdDislike.DislikeInteractionCallback() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onSelected(int index, String value, boolean enforce) {
                                if (PatchProxy.isSupport(new Object[]{new Integer(index), value, new Byte(enforce ? (byte) 1 : (byte) 0)},
                                        this, changeQuickRedirect, false, 38663,
                                        new Class[]{Integer.TYPE, String.class, Boolean.TYPE}, void.class)) {
                                    PatchProxy.accessDispatch(new Object[]{new Integer(index), value, new Byte(enforce ? (byte) 1 : (byte) 0)},
                                            this, changeQuickRedirect, false, 38663,
                                            new Class[]{Integer.TYPE, String.class, Boolean.TYPE}, void.class);
                                    return;
                                }
                                mListCtx.handlePopIconClick(position,
                                        infoViewGroup, 1);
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
        // The dislike icon gets 20 dp left padding and 2 dp top and bottom padding, with no left
        // margin. CENTER scale keeps the image at its own size while the padding makes the view
        // larger.
        int padding20 = (int) UIUtils.dip2Px(mContext, 20);
        int padding2 = (int) UIUtils.dip2Px(mContext, 2);
        int padding1 = (int) UIUtils.dip2Px(mContext, 2);
        infoViewGroup.mDislikeIcon.setScaleType(ImageView.ScaleType.CENTER);
        infoViewGroup.dislikeParams.leftMargin = 0;
        infoViewGroup.mDislikeIcon.setPadding(padding20, padding2, 0, padding1);

        // ttAdDislike is assigned after it is declared, so the anonymous listener needs this copy
        // that is never reassigned.
        TTAdDislike finalTtAdDislike = ttAdDislike;
        infoViewGroup.setDislikeOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 38664,
                        new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 38664,
                            new Class[]{View.class}, void.class);
                    return;
                }
                Logger.d(TAG, "onClick() called with: v = [" + v + "]");
                // With a dialog, clicking only shows it and the list context hears about it
                // through onSelected. Without one, the click goes straight to the list context
                // with the clicked view.
                if (finalTtAdDislike != null) {
                    finalTtAdDislike.showDislikeDialog();
                } else {
                    mListCtx.handlePopIconClick(position, v, 1);
                }
            }
        });
    }

    /**
     * Removing this holder from the shared map first makes isValid false for any listener left
     * from an earlier bind. Types not handled below, for example 1, leave the strip's visibility
     * as the last bind or initView set it.
     */
    private void bindCreateAdInfo(TTFeedAd feedAdd) {
        if (PatchProxy.isSupport(new Object[]{feedAdd}, this, changeQuickRedirect, false, 38654,
                new Class[]{TTFeedAd.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{feedAdd}, this, changeQuickRedirect, false, 38654,
                    new Class[]{TTFeedAd.class}, void.class);
            return;
        }
        int interactionType = feedAdd.getInteractionType();
        mTTAppDownloadListenerMap.remove(this);
        switch (interactionType) {
            case 4:
                creativity_ad_info_layout.setVisibility(View.VISIBLE);
                // A null check guards the icon here, but the other strip views are used without
                // one.
                if (action_creative_ad_icon != null) {
                    action_creative_ad_icon.setImageResource(ThemeR
                            .getId(R.drawable.ad_download_icon_bg, mAppData.isNightModeToggled()));
                }
                action_ad_desc_tv.setText(feedAdd.getSource());
                action_ad_tv.setText(mContext.getString(R.string.download_now));

                // Only download ads get a listener. For other types, any listener registered by an
                // earlier bind has already been removed from the map for this holder.
                bindDownloadListener(feedAdd);

                break;
            // Call ads use the phone icon and call-now text, and no download listener is attached.
            case 5:
                creativity_ad_info_layout.setVisibility(View.VISIBLE);
                if (action_creative_ad_icon != null) {
                    action_creative_ad_icon.setImageResource(
                            ThemeR.getId(R.drawable.ad_phone_icon_bg, mAppData.isNightModeToggled()));
                }
                action_ad_desc_tv.setText(feedAdd.getSource());
                action_ad_tv.setText(mContext.getString(R.string.call_now));

                break;
            // For these two types the whole action strip is hidden, and its texts keep whatever an
            // earlier bind put there.
            case 2:
            case 3:
                creativity_ad_info_layout.setVisibility(View.GONE);
                break;

        }

    }

    /**
     * A new listener is made on each bind, so the one shown in isValid can tell itself apart from
     * listeners made for earlier ads on this holder.
     */
    private void bindDownloadListener(TTFeedAd feedAdd) {
        if (PatchProxy.isSupport(new Object[]{feedAdd}, this, changeQuickRedirect, false, 38655,
                new Class[]{TTFeedAd.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{feedAdd}, this, changeQuickRedirect, false, 38655,
                    new Class[]{TTFeedAd.class}, void.class);
            return;
        }
        TTAppDownloadListener downloadListener = new TTAppDownloadListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onIdle() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38665,
                        new Class[0], void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38665,
                            new Class[0], void.class);
                    return;
                }
                // A listener from an earlier bind can still get callbacks for its own ad's
                // download. Without this guard it would write that ad's state onto the reused
                // button.
                if (!isValid()) {
                    return;
                }
                action_ad_tv.setText(mRes.getString(R.string.ad_download_now));
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName,
                    String appName) {
                if (PatchProxy.isSupport(new Object[]{new Long(totalBytes), new Long(currBytes), fileName, appName},
                        this, changeQuickRedirect, false, 38666,
                        new Class[]{long.class, long.class, String.class, String.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{new Long(totalBytes), new Long(currBytes), fileName, appName},
                            this, changeQuickRedirect, false, 38666,
                            new Class[]{long.class, long.class, String.class, String.class}, void.class);
                    return;
                }
                if (!isValid()) {
                    return;
                }
                // The percentage is currBytes * 100 / totalBytes, cut down to an int. For example,
                // 512 of 2048 bytes gives 25, and a totalBytes of 0 or less shows 0 instead of
                // dividing.
                action_ad_tv.setText(mRes.getString(R.string.ad_downloading,
                        totalBytes > 0 ? (int) ((double) currBytes * 100.0 / (double) totalBytes) : 0));
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName,
                    String appName) {
                if (PatchProxy.isSupport(new Object[]{new Long(totalBytes), new Long(currBytes), fileName, appName},
                        this, changeQuickRedirect, false, 38667,
                        new Class[]{long.class, long.class, String.class, String.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{new Long(totalBytes), new Long(currBytes), fileName, appName},
                            this, changeQuickRedirect, false, 38667,
                            new Class[]{long.class, long.class, String.class, String.class}, void.class);
                    return;
                }
                if (!isValid()) {
                    return;
                }
                action_ad_tv.setText(mRes.getString(R.string.ad_download_continue));
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName,
                    String appName) {
                if (PatchProxy.isSupport(new Object[]{new Long(totalBytes), new Long(currBytes), fileName, appName},
                        this, changeQuickRedirect, false, 38668,
                        new Class[]{long.class, long.class, String.class, String.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{new Long(totalBytes), new Long(currBytes), fileName, appName},
                            this, changeQuickRedirect, false, 38668,
                            new Class[]{long.class, long.class, String.class, String.class}, void.class);
                    return;
                }
                if (!isValid()) {
                    return;
                }
                action_ad_tv.setText(mRes.getString(R.string.ad_downloading_retry));
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                if (PatchProxy.isSupport(new Object[]{fileName, appName}, this, changeQuickRedirect, false, 38669,
                        new Class[]{String.class, String.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{fileName, appName}, this, changeQuickRedirect, false, 38669,
                            new Class[]{String.class, String.class}, void.class);
                    return;
                }
                if (!isValid()) {
                    return;
                }
                action_ad_tv.setText(mRes.getString(R.string.ad_downloading_open));
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                if (PatchProxy.isSupport(new Object[]{new Long(totalBytes), fileName, appName}, this, changeQuickRedirect,
                        false, 38670, new Class[]{long.class, String.class, String.class},
                        void.class)) {
                    PatchProxy.accessDispatch(new Object[]{new Long(totalBytes), fileName, appName}, this, changeQuickRedirect,
                            false, 38670, new Class[]{long.class, String.class, String.class},
                            void.class);
                    return;
                }
                if (!isValid()) {
                    return;
                }
                action_ad_tv.setText(mRes.getString(R.string.ad_download_install));
            }

            // Only the listener most recently registered for this holder may update it
            private boolean isValid() {
                // Compares by identity with the map entry for the outer holder. The entry stops
                // matching once bindCreateAdInfo removes it or a newer listener replaces it.
                return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38671,
                        new Class[0], boolean.class) ? (boolean) PatchProxy
                        .accessDispatch(new Object[0], this, changeQuickRedirect, false, 38671,
                                new Class[0], boolean.class)
                        : mTTAppDownloadListenerMap.get(AdMultiImageHolder.this) == this;
            }
        };
        // The listener goes into the map before it is handed to the SDK, so isValid already
        // returns true if the SDK calls back at once.
        mTTAppDownloadListenerMap.put(this, downloadListener);
        feedAdd.setDownloadListener(downloadListener);
    }

    /**
     * Created once with the holder and added again on each bind. It reads root, infoViewGroup and
     * mContext when it runs, not when it is registered.
     */
    private ViewTreeObserver.OnPreDrawListener mPrewDrawListener = new ViewTreeObserver
            .OnPreDrawListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean onPreDraw() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38662,
                    new Class[0], boolean.class)) {
                return (boolean) PatchProxy
                        .accessDispatch(new Object[0], this, changeQuickRedirect, false, 38662,
                                new Class[0], boolean.class);
            }
            // Removed before any early return, so each registration runs at most once.
            root.getViewTreeObserver().removeOnPreDrawListener(this);
            View view = null;
            // The touch area is only widened when both the info row and its dislike icon are
            // visible.
            if (infoViewGroup != null && infoViewGroup.getVisibility() == View.VISIBLE) {
                if (infoViewGroup.mDislikeIcon != null
                        && infoViewGroup.mDislikeIcon.getVisibility() == View.VISIBLE) {
                    view = infoViewGroup.mDislikeIcon;
                }
            }
            // Enlarge the touch area of the dislike icon
            if (view != null) {
                // The icon's position is taken relative to root, because the delegate below is
                // installed on root. A null location skips it and still lets the frame draw.
                int[] location = UIUtils.getLocationInAncestor(view, root);
                if (location == null) {
                    return true;
                }
                Rect rect = new Rect();
                // The area is widened by 10 dp on the left, top and bottom and by 5 dp on the
                // right. At density 2 with the icon at (300, 40) and 24×24 px, the rect runs from
                // (280, 20) to (334, 84).
                int top_bottom = (int) UIUtils.dip2Px(mContext, 10);
                int right = (int) UIUtils.dip2Px(mContext, 5);
                rect.left = location[0] - top_bottom;
                rect.top = location[1] - top_bottom;
                rect.right = location[0] + view.getWidth() + right;
                rect.bottom = location[1] + view.getHeight() + top_bottom;
                TouchDelegate touchDelegate = new TouchDelegate(rect, view);
                // A view holds a single touch delegate, so this replaces whatever an earlier bind
                // set on root.
                root.setTouchDelegate(touchDelegate);
            }
            // Returning true lets the current frame draw.
            return true;
        }
    };

    /**
     * Loads the images right away unless the shared fling flag is set, in which case loading
     * waits.
     */
    public void bindImage(TTFeedAd data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 38656,
                new Class[]{TTFeedAd.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 38656,
                    new Class[]{TTFeedAd.class}, void.class);
            return;
        }
        boolean load = !(mFlingFlag != null && mFlingFlag.get());
        try {
            // A null list or one with fewer than three images binds nothing and leaves the fields
            // with their earlier values. Exceptions are printed and swallowed so the rest of
            // bindCellRef still runs.
            List<ImageInfo> feedImageList = TTWangMengAdManager.getTTFeedImageList(data);
            if (feedImageList != null && feedImageList.size() >= 3) {
                imageInfo0 = feedImageList.get(0);
                imageInfo1 = feedImageList.get(1);
                imageInfo2 = feedImageList.get(2);
                FeedHelper.bindItemImage(image0, imageInfo0);
                FeedHelper.bindItemImage(image1, imageInfo1);
                FeedHelper.bindItemImage(image2, imageInfo2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // When not flinging, the image views are loaded at once through tryLoadImage.
        if (load) {
            image_pending = false;
            tryLoadImage();
        } else {
            // While flinging, the pending flag is set and the views are bound without calling
            // tryLoadImage, which the PendingLoadImageHolder contract leaves for a later call.
            image_pending = true;
            FeedHelper.bindItemImage(image0, imageInfo0);
            FeedHelper.bindItemImage(image1, imageInfo1);
            FeedHelper.bindItemImage(image2, imageInfo2);
        }
    }

    /**
     * Each image view is loaded from the ImageInfo stored under its tag_image_info tag. A view
     * with no such tag is left as it is.
     */
    @Override
    public void tryLoadImage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38657,
                new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38657,
                    new Class[0], void.class);
            return;
        }

        ImageInfo tagInfo0 = (ImageInfo) image0.getTag(R.id.tag_image_info);
        if (tagInfo0 != null) {
            ImageUtils.bindImage(image0, tagInfo0);
        }
        ImageInfo tagInfo1 = (ImageInfo) image1.getTag(R.id.tag_image_info);
        if (tagInfo1 != null) {
            ImageUtils.bindImage(image1, tagInfo1);
        }
        ImageInfo tagInfo2 = (ImageInfo) image2.getTag(R.id.tag_image_info);
        if (tagInfo2 != null) {
            ImageUtils.bindImage(image2, tagInfo2);
        }
    }

    /**
     * Only the info row is told about the recycle. The image views and the download listener entry
     * stay as the last bind left them.
     */
    @Override
    public void onMovedToRecycle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38658,
                new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38658,
                    new Class[0], void.class);
            return;
        }
        infoViewGroup.onMovedToRecycle();
    }
}
