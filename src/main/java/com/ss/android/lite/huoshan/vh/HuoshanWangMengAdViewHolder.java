/*
 * Binds a feed-SDK native ad into a staggered feed cell and keeps its button and title line in
 * step with the SDK's download callbacks. bindCellRef takes the TTFeedAd from the CellRef and
 * fills the cover, description, source title and button label from it. It then registers the
 * cell's views with the SDK, so clicks and impressions come back through an interaction listener.
 * For download ads the SDK drives mAppAdDownloadHandler, which rewrites the button and title with
 * progress or the ad source as the state changes. Download states, clicks and impressions are each
 * logged as app-log events that share the same ad_from, ad_wang_meng and ad_image_mode fields;
 * bindCellRef relies on the views looked up in initView.
 */
package com.ss.android.lite.huoshan.vh;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.CollectionUtils;
import com.bytedance.sdk.openadsdk.DownloadStatusController;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ad.wangmeng.WangMengTiktokAdHelper;
import com.ss.android.article.base.feature.feed.model.aweme.UGCVideoEntity;
import com.ss.android.article.base.feature.feedcontainer.FeedListContext;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.utils.TouchDelegateHelper;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.lite.huoshan.R;

import java.util.ArrayList;
import java.util.List;

public class HuoshanWangMengAdViewHolder extends StaggerBaseViewHolder {
    private static final int LAYOUT_ID = R.layout.tab_huoshan_ad;
    private static final String TAG = "HuoshanWangMengAdViewHolder";
    /**
     * Hot-patch hook read by every PatchProxy.isSupport check in this class: each method first
     * asks PatchProxy whether a replacement exists and, if so, dispatches to it and returns
     * without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only for download-type ads in bindCellRef and cleared on every rebind; onItemRecycled
     * uses it to cancel that ad's download.
     */
    private DownloadStatusController downloadController;
    private final Activity mActivity;
    private TextView mAdBtn;
    private TextView mAdLabel;
    private RelativeLayout mABBottomLayout;
    private TextView mAdTitle;
    private TextView mVideoDesc;
    private ImageView mDislikeIcon;
    /**
     * The ad currently bound; the download handler reads its source for the title text.
     */
    private TTFeedAd mTTFeedAd;

    /**
     * No-op listener put onto the previously bound ad at rebind, so that ad's download callbacks
     * stop rewriting this holder's button and title, which now show another ad.
     */
    private TTAppDownloadListener mEmptyDownloadListener = new TTAppDownloadListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onIdle() {
        }

        @Override
        public void onDownloadActive(long totalBytes, long currBytes, String fileName,
                String appName) {
        }

        @Override
        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
        }

        @Override
        public void onDownloadFailed(long totalBytes, long currBytes, String fileName,
                String appName) {
        }

        @Override
        public void onDownloadFinished(long totalBytes, String fileName, String appName) {

        }

        @Override public void onInstalled(String fileName, String appName) {
        }
    };
    /**
     * Maps SDK download states onto the button label and the title line. Idle, failed, installed
     * and finished restore the title to the ad source, or to empty when there is no ad or source.
     * Active and paused replace the title with a percentage.
     */
    private TTAppDownloadListener mAppAdDownloadHandler = new TTAppDownloadListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onIdle() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48173, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48173, new Class[0], Void.TYPE);
                return;
            }
            mAdBtn.setText(R.string.feed_appad_download);
            if (mTTFeedAd == null || StringUtils.isEmpty(mTTFeedAd.getSource())) {
                UIUtils.setText(mAdTitle, "");
            } else {
                UIUtils.setText(mAdTitle, mTTFeedAd.getSource());
            }
        }

        @Override
        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            if (PatchProxy.isSupport(new Object[]{new Long(totalBytes), new Long(currBytes), fileName, appName}, this, changeQuickRedirect, false, 48174, new Class[]{Long.TYPE, Long.TYPE, String.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Long(totalBytes), new Long(currBytes), fileName, appName}, this, changeQuickRedirect, false, 48174, new Class[]{Long.TYPE, Long.TYPE, String.class, String.class}, Void.TYPE);
                return;
            }
            String downloadingText = mContext.getString(R.string.feed_appad_downloading);
            // Logs start_download only on the transition into downloading. Active callbacks repeat
            // with each progress step, but once the label already reads the downloading text no
            // further event fires. The comparison must run before the next line overwrites the
            // label.
            if (mAdBtn.getText() != null && !StringUtils.equal(downloadingText, mAdBtn.getText().toString())) {
                onDownloadEvent("start_download");
            }
            mAdBtn.setText(R.string.feed_appad_downloading);

            int progress = 0;
            // Guards against division by zero while the total size is unknown; progress then stays
            // 0. Example: 30 of 120 bytes gives 30*100/120 = 25.
            if (totalBytes > 0) {
                try {
                    progress = (int) (currBytes * 100 / totalBytes);
                } catch (Exception e) {
                    Logger.e(TAG, e.getMessage());
                }
            }
            UIUtils.setText(mAdTitle, mContext.getResources().getString(R.string.downloading_progress_detail, progress));
        }

        // Starting at 0 makes the first pause always pass the 500 ms check below.
        private long lastPauseDownloadTime = 0;

        @Override
        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            if (PatchProxy.isSupport(new Object[]{new Long(totalBytes), new Long(currBytes), fileName, appName}, this, changeQuickRedirect, false, 48175, new Class[]{Long.TYPE, Long.TYPE, String.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Long(totalBytes), new Long(currBytes), fileName, appName}, this, changeQuickRedirect, false, 48175, new Class[]{Long.TYPE, Long.TYPE, String.class, String.class}, Void.TYPE);
                return;
            }
            // Same percentage as onDownloadActive, e.g. 60 of 240 bytes gives 25; a total of zero
            // or less shows 0.
            int progress = totalBytes <= 0 ? 0 : (int) (currBytes * 100 / totalBytes);
            mAdBtn.setText(R.string.feed_appad_pause);
            UIUtils.setText(mAdTitle, mContext.getResources().getString(R.string.downloading_progress_detail, progress));
            // Throttles pause_download to one event per 500 ms: pauses at t and t+300 ms log once,
            // and a third at t+600 ms logs again. The label and progress still update on every
            // call.
            if (System.currentTimeMillis() - lastPauseDownloadTime >= 500) {
                onDownloadEvent("pause_download");
                lastPauseDownloadTime = System.currentTimeMillis();
            }
        }

        @Override
        public void onDownloadFailed(long totalBytes, long currBytes, String fileName,
                String appName) {
            if (PatchProxy.isSupport(new Object[]{new Long(totalBytes), new Long(currBytes), fileName, appName}, this, changeQuickRedirect, false, 48176, new Class[]{Long.TYPE, Long.TYPE, String.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Long(totalBytes), new Long(currBytes), fileName, appName}, this, changeQuickRedirect, false, 48176, new Class[]{Long.TYPE, Long.TYPE, String.class, String.class}, Void.TYPE);
                return;
            }
            // Unlike pause and finish, failures are not throttled; each callback logs
            // download_failed.
            onDownloadEvent("download_failed");
            mAdBtn.setText(R.string.feed_appad_restart);
            if (mTTFeedAd == null || StringUtils.isEmpty(mTTFeedAd.getSource())) {
                UIUtils.setText(mAdTitle, "");
            } else {
                UIUtils.setText(mAdTitle, mTTFeedAd.getSource());
            }
        }

        @Override public void onInstalled(String fileName, String appName) {
            if (PatchProxy.isSupport(new Object[]{fileName, appName}, this, changeQuickRedirect, false, 48177, new Class[]{String.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{fileName, appName}, this, changeQuickRedirect, false, 48177, new Class[]{String.class, String.class}, Void.TYPE);
                return;
            }
            mAdBtn.setText(R.string.feed_appad_open);
            if (mTTFeedAd == null || StringUtils.isEmpty(mTTFeedAd.getSource())) {
                UIUtils.setText(mAdTitle, "");
            } else {
                UIUtils.setText(mAdTitle, mTTFeedAd.getSource());
            }
        }

        // Kept apart from the pause timestamp, so a finish right after a pause is still logged.
        private long lastFinishDownloadTime = 0;

        @Override
        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            if (PatchProxy.isSupport(new Object[]{new Long(totalBytes), fileName, appName}, this, changeQuickRedirect, false, 48178, new Class[]{Long.TYPE, String.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Long(totalBytes), fileName, appName}, this, changeQuickRedirect, false, 48178, new Class[]{Long.TYPE, String.class, String.class}, Void.TYPE);
                return;
            }
            // Same 500 ms throttle as pauses; the button text below updates regardless.
            if (System.currentTimeMillis() - lastFinishDownloadTime >= 500) {
                onDownloadEvent("download_finish");
                lastFinishDownloadTime = System.currentTimeMillis();
            }
            mAdBtn.setText(R.string.feed_appad_action_complete);
            if (mTTFeedAd == null || StringUtils.isEmpty(mTTFeedAd.getSource())) {
                UIUtils.setText(mAdTitle, "");
            } else {
                UIUtils.setText(mAdTitle, mTTFeedAd.getSource());
            }
        }
    };

    /**
     * Inflates the ad cell layout without attaching it to the parent. The activity is kept for the
     * SDK download flow set up in bindCellRef.
     */
    public HuoshanWangMengAdViewHolder(ViewGroup parent, Activity activity, FeedListContext feedListContext) {
        super(LayoutInflater.from(activity).inflate(LAYOUT_ID, parent, false),
                activity, feedListContext);
        mActivity = activity;
    }

    /**
     * Logs one tiktok_ad_download event whose download_type is the given state string, e.g.
     * "pause_download", plus the fixed ad fields shared with the click and show events.
     */
    private void onDownloadEvent(String type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, 48168, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, 48168, new Class[]{String.class}, Void.TYPE);
            return;
        }
        Bundle extra = new Bundle();
        extra.putString("ad_from", WangMengTiktokAdHelper.Companion.getInstance().getTiktokFeedSource());
        extra.putInt("ad_wang_meng", 1);
        extra.putInt("ad_image_mode", 3);
        extra.putString("download_type", type);
        AppLogNewUtils.onEventV3Bundle("tiktok_ad_download", extra);
    }

    /**
     * Looks up the cell's views and widens the touch areas. mCoverView and mDislikeListener are
     * declared in the base class.
     */
    @Override
    public void initView(View rootView) {
        if (PatchProxy.isSupport(new Object[]{rootView}, this, changeQuickRedirect, false, 48169, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{rootView}, this, changeQuickRedirect, false, 48169, new Class[]{View.class}, Void.TYPE);
            return;
        }
        super.initView(rootView);
        this.mCoverView = rootView.findViewById(R.id.cover_image_view);
        this.mVideoDesc = rootView.findViewById(R.id.video_desc);
        this.mDislikeIcon = rootView.findViewById(R.id.dislike_icon);
        this.mAdTitle = rootView.findViewById(R.id.ad_title);
        this.mABBottomLayout = rootView.findViewById(R.id.video_bottom_layout);
        this.mAdLabel = rootView.findViewById(R.id.ad_label);
        this.mAdBtn = rootView.findViewById(R.id.ad_text_btn);

        this.mDislikeIcon.setOnClickListener(mDislikeListener);

        mCoverView.setPlaceHolderImage(R.drawable.simple_image_holder_listpage);
        // Enlarges the hit areas of the button and the dislike icon by 20 inside their parents, so
        // these small targets are easier to tap.
        TouchDelegateHelper.getInstance(mAdBtn, (View) mAdBtn.getParent()).delegate(20f);
        TouchDelegateHelper.getInstance(mDislikeIcon, (View) mDislikeIcon.getParent()).delegate(20f);
    }

    /**
     * A reused holder is rebound to another cell here. Per-ad state is reset first, then each view
     * the previous ad filled is rewritten, and finally the views are registered with the SDK.
     */
    @Override
    public void bindCellRef(CellRef cellRef, int position) {
        if (PatchProxy.isSupport(new Object[]{cellRef, new Integer(position)}, this, changeQuickRedirect, false, 48170, new Class[]{CellRef.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cellRef, new Integer(position)}, this, changeQuickRedirect, false, 48170, new Class[]{CellRef.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // With no ad on the cell, the holder only cancels any download tied to the download
        // controller and leaves its views as they are.
        if (cellRef == null || cellRef.mTTFeedAd == null) {
            onItemRecycled();
            return;
        }
        // Must run before mTTFeedAd is replaced below, while it still refers to the old ad.
        if (mTTFeedAd != null) {
            mTTFeedAd.setDownloadListener(mEmptyDownloadListener);
        }
        // Cleared so a non-download ad does not keep the previous ad's controller; only the
        // download branch sets it again.
        downloadController = null;
        this.mCellRef = cellRef;
        this.mPosition = position;
        this.mTTFeedAd = mCellRef.mTTFeedAd;
        UIUtils.setViewVisibility(mABBottomLayout, View.VISIBLE);

        // Only the first image is used for the cover.
        List<TTImage> mWMImgList = mTTFeedAd.getImageList();
        if (!CollectionUtils.isEmpty(mWMImgList)) {
            mImageUrl = convert2ImageUrl(mWMImgList.get(0));
            if (mImageUrl != null) {
                float height_per_width_ratio = 0;
                // The ratio is height over width, e.g. 400 by 300 gives about 1.33. If either side
                // is missing or not positive, 0 is passed to updateCoverView instead.
                if (mImageUrl.height > 0 && mImageUrl.width > 0) {
                    height_per_width_ratio = (float) mImageUrl.height / mImageUrl.width;
                    updateCoverView(mCoverView, height_per_width_ratio);
                } else {
                    updateCoverView(mCoverView, 0);
                }
                // convert2ImageUrl always fills url_list with three entries, so get(0) is in range
                // here.
                if (mCoverView != null && mImageUrl.url_list != null && mImageUrl.url_list.get(0) != null) {
                    // The URL is kept as the view's tag, so rebinding the same image does not
                    // reload it. A missing or non-string tag counts as a change.
                    if (!(mCoverView.getTag() instanceof String) || ((mCoverView.getTag() instanceof String) &&
                            !mCoverView.getTag().equals(mImageUrl.url_list.get(0).url))) {
                        mCoverView.setTag(mImageUrl.url_list.get(0).url);
                        mCoverView.setUrl(mImageUrl.url_list.get(0).url);
                    }
                }
            }
        }

        UIUtils.setText(mAdLabel, mContext.getString(R.string.ad_label_new));

        // An empty title hides the description with GONE, so it takes no layout space.
        if (!TextUtils.isEmpty(mTTFeedAd.getTitle())) {
            UIUtils.setViewVisibility(mVideoDesc, View.VISIBLE);
            mVideoDesc.setText(mTTFeedAd.getTitle());
        } else {
            UIUtils.setViewVisibility(mVideoDesc, View.GONE);
        }

        // The ad source is the title; the download handler later rewrites this same view with
        // progress and then restores the source.
        if (!StringUtils.isEmpty(mTTFeedAd.getSource())) {
            mAdTitle.setText(mTTFeedAd.getSource());
        } else {
            mAdTitle.setText("");
        }
        mAdBtn.setVisibility(View.VISIBLE);

        //按钮提示文字
        if (mTTFeedAd.getInteractionType() == 4) {
            // Interaction type 4 is the only branch that attaches the download handler and
            // activity and fetches the download controller. Type 5 shows the call label, and any
            // other type shows the generic label.
            mAdBtn.setText(R.string.feed_appad_download);
            mTTFeedAd.setDownloadListener(mAppAdDownloadHandler);
            mTTFeedAd.setActivityForDownloadApp(mActivity);
            downloadController = mTTFeedAd.getDownloadStatusController();
        } else if (mTTFeedAd.getInteractionType() == 5) {
            mAdBtn.setText(R.string.feed_actionad_call);
        } else {
            UIUtils.setText(mAdBtn, mContext.getString(R.string.feed_actionad_normal));
        }

        // views that trigger a normal ad click
        List<View> clickViewList = new ArrayList<>();
        // Taps on any of these report a normal click through onAdClicked. The root view is
        // included, so the whole cell counts.
        clickViewList.add(mRootView);
        clickViewList.add(mCoverView);
        clickViewList.add(mVideoDesc);
        clickViewList.add(mAdTitle);
        clickViewList.add(mABBottomLayout);
        clickViewList.add(mAdLabel);
        // views that trigger the creative action (download or call)
        List<View> creativeViewList = new ArrayList<>();
        // Only the button is the creative view, reported through onAdCreativeClick.
        creativeViewList.add(mAdBtn);
        // Registration gives the SDK the cell's root as container, and a fresh listener is created
        // on every bind.
        mTTFeedAd.registerViewForInteraction((ViewGroup) itemView, clickViewList, creativeViewList,
                new TTNativeAd.AdInteractionListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onAdClicked(View view, TTNativeAd ad) {
                        if (PatchProxy.isSupport(new Object[]{view, ad}, this, changeQuickRedirect, false, 48179, new Class[]{View.class, TTNativeAd.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{view, ad}, this, changeQuickRedirect, false, 48179, new Class[]{View.class, TTNativeAd.class}, Void.TYPE);
                            return;
                        }
                        // Click source "other" separates taps on the cell from button taps, which
                        // log "button".
                        Bundle extra = new Bundle();
                        extra.putString("ad_from", WangMengTiktokAdHelper.Companion.getInstance().getTiktokFeedSource());
                        extra.putInt("ad_wang_meng", 1);
                        extra.putInt("ad_image_mode", 3);
                        extra.putString("ad_click_source", "other");
                        AppLogNewUtils.onEventV3Bundle("tiktok_ad_click", extra);

                        if (ad != null && Logger.debug()) {
                            Logger.d(TAG, "广告" + ad.getTitle() + "被点击");
                        }
                    }

                    @Override
                    public void onAdCreativeClick(View view, TTNativeAd ad) {
                        if (PatchProxy.isSupport(new Object[]{view, ad}, this, changeQuickRedirect, false, 48180, new Class[]{View.class, TTNativeAd.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{view, ad}, this, changeQuickRedirect, false, 48180, new Class[]{View.class, TTNativeAd.class}, Void.TYPE);
                            return;
                        }
                        Bundle extra = new Bundle();
                        extra.putString("ad_from", WangMengTiktokAdHelper.Companion.getInstance().getTiktokFeedSource());
                        extra.putInt("ad_wang_meng", 1);
                        extra.putInt("ad_image_mode", 3);
                        // Also records the button's current label, so the log shows which download
                        // state the user tapped; it is empty if the label is blank.
                        extra.putString("ad_click_source", "button");
                        extra.putString("ad_btn_content", mAdBtn != null && !TextUtils.isEmpty(mAdBtn.getText()) ?
                                mAdBtn.getText().toString() : "");
                        AppLogNewUtils.onEventV3Bundle("tiktok_ad_click", extra);

                        if (ad != null && Logger.debug()) {
                            Logger.d(TAG, "广告" + ad.getTitle() + "创意按钮被点击");
                        }
                    }

                    @Override
                    public void onAdShow(TTNativeAd ad) {
                        if (PatchProxy.isSupport(new Object[]{ad}, this, changeQuickRedirect, false, 48181, new Class[]{TTNativeAd.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{ad}, this, changeQuickRedirect, false, 48181, new Class[]{TTNativeAd.class}, Void.TYPE);
                            return;
                        }
                        // The impression event carries no click source; it fires when the SDK
                        // reports the ad shown.
                        Bundle extra = new Bundle();
                        extra.putString("ad_from", WangMengTiktokAdHelper.Companion.getInstance().getTiktokFeedSource());
                        extra.putInt("ad_wang_meng", 1);
                        extra.putInt("ad_image_mode", 3);
                        AppLogNewUtils.onEventV3Bundle("tiktok_ad_show", extra);

                        if (ad != null && Logger.debug()) {
                            Logger.d(TAG, "广告" + ad.getTitle() + "展示");
                        }
                    }
                }
        );
    }

    /**
     * Adapts an SDK image into the feed's ImageUrl model: the size and URL are copied across, and
     * the same URL is repeated in three url_list entries. Returns null for a null image, which
     * bindCellRef checks.
     */
    private UGCVideoEntity.ImageUrl convert2ImageUrl(TTImage ttImg) {
        if (PatchProxy.isSupport(new Object[]{ttImg}, this, changeQuickRedirect, false, 48171, new Class[]{TTImage.class}, UGCVideoEntity.ImageUrl.class)) {
            return (UGCVideoEntity.ImageUrl) PatchProxy.accessDispatch(new Object[]{ttImg}, this, changeQuickRedirect, false, 48171, new Class[]{TTImage.class}, UGCVideoEntity.ImageUrl.class);
        }
        if (ttImg != null) {
            UGCVideoEntity.ImageUrl imageUrl = new UGCVideoEntity.ImageUrl();
            imageUrl.height = ttImg.getHeight();
            imageUrl.width = ttImg.getWidth();
            imageUrl.url = ttImg.getImageUrl();

            ArrayList<UGCVideoEntity.UrlList> urlLists = new ArrayList<>();
            // Three copies of one URL; bindCellRef reads only entry 0.
            for (int i = 0; i < 3; i++) {
                UGCVideoEntity.UrlList urlList = new UGCVideoEntity.UrlList();
                urlList.url = ttImg.getImageUrl();
                urlLists.add(urlList);
            }
            imageUrl.url_list = urlLists;
            return imageUrl;
        } else {
            return null;
        }
    }

    /**
     * Cancels the download of the ad bound on the download path, if any. It does nothing for other
     * ads, since downloadController stays null for them.
     */
    private void onItemRecycled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48172, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48172, new Class[0], Void.TYPE);
            return;
        }
        if (downloadController != null) {
            downloadController.cancelDownload();
        }
    }

    @Override
    public void refreshTheme() {
    }

    /**
     * Empty: root-view taps reach the ad only through the views registered with the SDK in
     * bindCellRef.
     */
    @Override
    public void handleRootViewClick(View v) {
    }
}
