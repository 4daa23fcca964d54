/*
 * Binds one advertisement card in a staggered feed to the ad carried by a CellRef's video entity,
 * and keeps its call-to-action button in step with an app download. bindCellRef fills in the
 * cover, label, description and advertiser name. For "app" ads it then reuses or creates an
 * AppAdDownloadHandler, whose status listener rewrites the button and title as the download moves
 * between states. An AdBtnHelper kept across binds is repointed at the current ad data and
 * handler, and button clicks go through it. Root clicks send an ad click event and tracking URLs,
 * and note the time when the button shows the open text so isNeedSendAdEvent can hold back events
 * for one second.
 */
package com.ss.android.lite.huoshan.vh;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.download.addownload.AppAdDownloadHandler;
import com.ss.android.article.base.feature.download.model.AdDownloadStatusChangeListener;
import com.ss.android.article.base.feature.feed.model.aweme.UGCVideoEntity;
import com.ss.android.article.base.feature.feedcontainer.FeedListContext;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.utils.TouchDelegateHelper;
import com.ss.android.common.ad.MobAdClickCombiner;
import com.ss.android.common.download.DownloadShortInfo;
import com.ss.android.image.AsyncImageView;
import com.ss.android.lite.huoshan.R;
import com.ss.android.lite.huoshan.ui.AdBtnHelper;
import com.ss.android.lite.huoshan.utils.AdHelper;
import com.ss.android.newmedia.util.AppUtil;

import org.json.JSONObject;

public class HuoShanAdViewHolder extends StaggerBaseViewHolder {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final int LAYOUT_ID = R.layout.tab_huoshan_ad;
    public long mLastSendAdEventTime = 0L;
    /**
     * Set by handleRootViewClick only when the button reads the open text. Starting at 0, it makes
     * the one-second window in isNeedSendAdEvent already expired.
     */
    protected long mLastClickActionBtnTime = 0;
    private RelativeLayout mABBottomLayout;
    private TextView mVideoDesc;
    private TextView mAdTitle;
    private TextView mAdBtn;
    private TextView mAdLabel;
    private ImageView mDislikeIcon;
    private UGCVideoEntity.UGCVideo mUGCVideo;
    private AdBtnHelper mAdBtnHelper;
    /**
     * Kept only while an "app" ad is bound. It is reused when the next bind carries the same ad
     * id, and set to null when a non-app ad is bound.
     */
    private AppAdDownloadHandler mAppAdDownloadHandler;

    public HuoShanAdViewHolder(ViewGroup viewGroup, Context context) {
        super(LayoutInflater.from(context).inflate(LAYOUT_ID, viewGroup, false));
    }

    public HuoShanAdViewHolder(ViewGroup viewGroup, Context context, FeedListContext feedContext) {
        super(LayoutInflater.from(context).inflate(LAYOUT_ID, viewGroup, false), context, feedContext);
    }

    @Override
    public void initView(View root) {
        // When PatchProxy.isSupport reports a redirect registered on changeQuickRedirect, the call
        // goes to accessDispatch and the body below is skipped. The other methods and listener
        // callbacks that begin with this check behave the same way.
        if (PatchProxy.isSupport(new Object[]{root}, this, changeQuickRedirect, false, 48148, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{root}, this, changeQuickRedirect, false, 48148, new Class[]{View.class}, Void.TYPE);
            return;
        }
        super.initView(root);

        mCoverView = (AsyncImageView) root.findViewById(R.id.cover_image_view);
        mVideoDesc = (TextView) root.findViewById(R.id.video_desc);
        mDislikeIcon = (ImageView) root.findViewById(R.id.dislike_icon);
        mAdTitle = (TextView) root.findViewById(R.id.ad_title);
        mABBottomLayout = (RelativeLayout) root.findViewById(R.id.video_bottom_layout);
        mAdLabel = (TextView) root.findViewById(R.id.ad_label);
        mAdBtn = (TextView) root.findViewById(R.id.ad_text_btn);
        // Widens the touch area of the small ad button and dislike icon by 20 around each view,
        // measured against the root.
        TouchDelegateHelper.getInstance(mAdBtn, root).delegate(20);
        TouchDelegateHelper.getInstance(mDislikeIcon, root).delegate(20);
        mDislikeIcon.setOnClickListener(mDislikeListener);
        mCoverView.setPlaceHolderImage(R.drawable.simple_image_holder_listpage);
    }

    @Override
    public void bindCellRef(CellRef ref, int position) {
        if (PatchProxy.isSupport(new Object[]{ref, new Integer(position)}, this, changeQuickRedirect, false, 48149, new Class[]{CellRef.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ref, new Integer(position)}, this, changeQuickRedirect, false, 48149, new Class[]{CellRef.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Cards without ad data are not bound. The download handler is paused, and mCellRef,
        // mPosition and the views keep what the previous bind left.
        if (ref == null || ref.ugcVideoEntity == null || ref.ugcVideoEntity.raw_data == null || ref.ugcVideoEntity.raw_data.ugc_ad_data == null) {
            onItemRecycled();
            return;
        }
        mCellRef = ref;
        mPosition = position;
        mUGCVideo = mCellRef.ugcVideoEntity.raw_data;
        UIUtils.setViewVisibility(mABBottomLayout, View.VISIBLE);
        mAdBtn.setOnClickListener(mAdBtnClickListener);
        // Only the first thumbnail is used. Its height-to-width ratio sizes the cover, e.g. 1280
        // high by 720 wide gives about 1.78. A missing dimension passes 0.
        if (mUGCVideo.thumb_image_list != null && mUGCVideo.thumb_image_list.size() > 0 && mUGCVideo.thumb_image_list.get(0) != null) {
            mImageUrl = mUGCVideo.thumb_image_list.get(0);
            if (mImageUrl.height > 0 && mImageUrl.width > 0) {
                float mRatio = (float) mImageUrl.height / (float) mImageUrl.width;
                updateCoverView(mCoverView, mRatio);
            } else {
                updateCoverView(mCoverView, 0);
            }
            if (mCoverView != null && mImageUrl.url_list != null && mImageUrl.url_list.size() > 0 && mImageUrl.url_list.get(0) != null) {
                // The first URL is stored as the cover's tag, and loading is skipped when the tag
                // already holds that same URL. Rebinding a recycled card to the same ad therefore
                // does not reload the image.
                if (!(mCoverView.getTag() instanceof String) || (mCoverView.getTag() instanceof String && !mCoverView.getTag().equals(mImageUrl.url_list.get(0).url))) {
                    mCoverView.setTag(mImageUrl.url_list.get(0).url);
                    mCoverView.setUrl(mImageUrl.url_list.get(0).url);
                }
            }
        }

        if (!StringUtils.isEmpty(mUGCVideo.label)) {
            UIUtils.setText(mAdLabel, mUGCVideo.label);
            UIUtils.setViewVisibility(mAdLabel, View.VISIBLE);
        } else {
            UIUtils.setViewVisibility(mAdLabel, View.GONE);
        }

        if (!TextUtils.isEmpty(mUGCVideo.title)) {
            UIUtils.setViewVisibility(mVideoDesc, View.VISIBLE);
            mVideoDesc.setText(mUGCVideo.title);
        } else {
            UIUtils.setViewVisibility(mVideoDesc, View.GONE);
        }

        // When the ad has no user name, the title keeps its previous text.
        if (mUGCVideo.user != null && mUGCVideo.user.info != null && !StringUtils.isEmpty(mUGCVideo.user.info.name)) {
            mAdTitle.setText(mUGCVideo.user.info.name);
        }

        if ("app".equals(mUGCVideo.ugc_ad_data.type)) {
            // The same ad bound again resumes its existing handler, so download progress
            // continues. A different ad id gets a new handler wired to mAppAdStatusListener.
            if (mAppAdDownloadHandler != null && mAppAdDownloadHandler.getDownloadAdId() == mUGCVideo.ugc_ad_data.id) {
                mAppAdDownloadHandler.onResume();
            } else {
                mAppAdDownloadHandler = new AppAdDownloadHandler(mContext, mAppAdStatusListener);
                mAppAdDownloadHandler.setAdData(AdHelper.generateAdDownloadModel(mUGCVideo.ugc_ad_data), AdHelper
                        .generateDownloadEventConfigure(mContext, mUGCVideo.ugc_ad_data, "embeded_ad", "feed_download_ad", null));
            }
        } else {
            // A handler left from a previous app ad is paused and dropped so it no longer acts on
            // this card.
            if (mAppAdDownloadHandler != null) {
                mAppAdDownloadHandler.onPause();
                mAppAdDownloadHandler = null;
            }
            UIUtils.setText(mAdBtn, mUGCVideo.ugc_ad_data.button_text);
        }

        // One helper serves every bind. Its ad data and handler are overwritten here, so for
        // non-app ads it receives the null handler.
        if (mAdBtnHelper == null) {
            mAdBtnHelper = new AdBtnHelper(mUGCVideo.ugc_ad_data, mAppAdDownloadHandler, mContext);
        } else {
            mAdBtnHelper.mUgcAdData = mUGCVideo.ugc_ad_data;
            mAdBtnHelper.mAdDownloadHandler = mAppAdDownloadHandler;
        }
    }

    public void onItemRecycled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48150, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48150, new Class[0], Void.TYPE);
            return;
        }
        // The handler is paused but kept, so rebinding the same ad resumes it through bindCellRef.
        if (mAppAdDownloadHandler != null) {
            mAppAdDownloadHandler.onPause();
        }
    }

    @Override
    public void handleRootViewClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 48151, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 48151, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // The ad's log_extra, or "" when it is empty, goes into the event JSON before the comment
        // flag is added. A JSON failure is swallowed, and the click event is still sent with
        // whatever the object holds.
        JSONObject adDataJson = new JSONObject();
        if (mUGCVideo != null && mUGCVideo.ugc_ad_data != null) {
            try {
                adDataJson.put("log_extra", TextUtils.isEmpty(mUGCVideo.ugc_ad_data.log_extra) ? "" :
                        mUGCVideo.ugc_ad_data.log_extra);
                AdHelper.addCommentFlag(adDataJson);
            } catch (Exception e) {
                //ignore
            }
            MobAdClickCombiner.onAdEvent(mContext, "embeded_ad", "click", mUGCVideo.ugc_ad_data.id, 0L, adDataJson, 2);
        }
        if (mAdBtnHelper != null && mUGCVideo != null && mUGCVideo.ugc_ad_data != null) {
            // Tracking URLs are sent and the download handler is told of the click only when the
            // helper exists. That happens after at least one bind that had ad data.
            AppUtil.sendAdsStats(mUGCVideo.ugc_ad_data.click_track_url_list, mContext, true);
            if (mAppAdDownloadHandler != null) {
                mAppAdDownloadHandler.handleAdClick(1);
            }
        }
        // The time is recorded only when the button currently reads the open text, i.e. after
        // onInstalled has set it.
        if (mContext != null && mAdBtn != null && mContext.getResources().getString(R.string.feed_appad_open).equals(mAdBtn.getText().toString())) {
            mLastClickActionBtnTime = System.currentTimeMillis();
        }
    }

    public boolean isNeedSendAdEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48152, new Class[0], Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48152, new Class[0], Boolean.TYPE);
        }
        // Returns false only inside one second after a root click that happened while the button
        // read the open text. Example: a click at 5000 ms, checked at 5400 ms, gives 400 < 1000,
        // so false. At 6000 ms the gap is 1000, so true. A null context or button also gives true.
        return mContext == null || mAdBtn == null || !mContext.getResources().getString(R.string
                .feed_appad_open).equals(mAdBtn.getText().toString()) || System.currentTimeMillis() -
                mLastClickActionBtnTime >= 1000;
    }

    /**
     * Button clicks are handed to the shared AdBtnHelper with the ad's type. Nothing happens
     * before a bind with ad data.
     */
    private View.OnClickListener mAdBtnClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 48153, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 48153, new Class[]{View.class}, Void.TYPE);
                return;
            }
            if (mAdBtnHelper != null && mUGCVideo != null && mUGCVideo.ugc_ad_data != null) {
                mAdBtnHelper.onBtnAdRootClick(mUGCVideo.ugc_ad_data.type);
            }
        }
    };

    /**
     * Maps download state changes from the AppAdDownloadHandler onto the button and title text.
     * The callbacks use mAdBtn without a null check, so initView must have run before any handler
     * reports.
     */
    private AdDownloadStatusChangeListener mAppAdStatusListener = new AdDownloadStatusChangeListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onIdle() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48154, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48154, new Class[0], Void.TYPE);
                return;
            }
            // The ad's own button text is preferred, and the generic download text is used when it
            // is empty. The title goes back to the user name, replacing any progress text.
            if (mUGCVideo != null && mUGCVideo.ugc_ad_data != null && !TextUtils.isEmpty(mUGCVideo.ugc_ad_data.button_text)) {
                mAdBtn.setText(mUGCVideo.ugc_ad_data.button_text);
            } else {
                mAdBtn.setText(R.string.feed_appad_download);
            }
            if (mUGCVideo != null && mUGCVideo.user != null && mUGCVideo.user.info != null && !StringUtils.isEmpty(mUGCVideo.user.info.name)) {
                UIUtils.setText(mAdTitle, mUGCVideo.user.info.name);
            }
        }

        @Override
        public void onDownloadActive(DownloadShortInfo downloadShortInfo, int percent) {
            if (PatchProxy.isSupport(new Object[]{downloadShortInfo, new Integer(percent)}, this, changeQuickRedirect, false, 48155, new Class[]{DownloadShortInfo.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{downloadShortInfo, new Integer(percent)}, this, changeQuickRedirect, false, 48155, new Class[]{DownloadShortInfo.class, Integer.TYPE}, Void.TYPE);
                return;
            }
            mAdBtn.setText(R.string.feed_appad_downloading);
            // While downloading or paused, the title shows the percent through a formatted string
            // resource. The other states restore the user name when there is one.
            UIUtils.setText(mAdTitle, mContext.getResources().getString(R.string.downloading_progress_detail, percent));
        }

        @Override
        public void onDownloadPaused(DownloadShortInfo downloadShortInfo, int percent) {
            if (PatchProxy.isSupport(new Object[]{downloadShortInfo, new Integer(percent)}, this, changeQuickRedirect, false, 48156, new Class[]{DownloadShortInfo.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{downloadShortInfo, new Integer(percent)}, this, changeQuickRedirect, false, 48156, new Class[]{DownloadShortInfo.class, Integer.TYPE}, Void.TYPE);
                return;
            }
            mAdBtn.setText(R.string.feed_appad_pause);
            UIUtils.setText(mAdTitle, mContext.getResources().getString(R.string.downloading_progress_detail, percent));
        }

        @Override
        public void onDownloadFailed(DownloadShortInfo downloadShortInfo) {
            if (PatchProxy.isSupport(new Object[]{downloadShortInfo}, this, changeQuickRedirect, false, 48157, new Class[]{DownloadShortInfo.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{downloadShortInfo}, this, changeQuickRedirect, false, 48157, new Class[]{DownloadShortInfo.class}, Void.TYPE);
                return;
            }
            // Failed, installed and finished states set their own button text. They restore the
            // title only when a user name exists, so otherwise the last progress text stays.
            mAdBtn.setText(R.string.feed_appad_restart);
            if (mUGCVideo != null && mUGCVideo.user != null && mUGCVideo.user.info != null && !StringUtils.isEmpty(mUGCVideo.user.info.name)) {
                UIUtils.setText(mAdTitle, mUGCVideo.user.info.name);
            }
        }

        @Override
        public void onInstalled(DownloadShortInfo downloadShortInfo) {
            if (PatchProxy.isSupport(new Object[]{downloadShortInfo}, this, changeQuickRedirect, false, 48158, new Class[]{DownloadShortInfo.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{downloadShortInfo}, this, changeQuickRedirect, false, 48158, new Class[]{DownloadShortInfo.class}, Void.TYPE);
                return;
            }
            mAdBtn.setText(R.string.feed_appad_open);
            if (mUGCVideo != null && mUGCVideo.user != null && mUGCVideo.user.info != null && !StringUtils.isEmpty(mUGCVideo.user.info.name)) {
                UIUtils.setText(mAdTitle, mUGCVideo.user.info.name);
            }
        }

        @Override
        public void onDownloadFinished(DownloadShortInfo downloadShortInfo) {
            if (PatchProxy.isSupport(new Object[]{downloadShortInfo}, this, changeQuickRedirect, false, 48159, new Class[]{DownloadShortInfo.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{downloadShortInfo}, this, changeQuickRedirect, false, 48159, new Class[]{DownloadShortInfo.class}, Void.TYPE);
                return;
            }
            mAdBtn.setText(R.string.feed_appad_action_complete);
            if (mUGCVideo != null && mUGCVideo.user != null && mUGCVideo.user.info != null && !StringUtils.isEmpty(mUGCVideo.user.info.name)) {
                UIUtils.setText(mAdTitle, mUGCVideo.user.info.name);
            }
        }
    };

    /**
     * Theme changes leave this card's views unchanged.
     */
    @Override
    public void refreshTheme() {

    }
}
