/*
 * Builds and drives the cover shown over a video when playback ends, with replay, share and an
 * optional guide banner. initViews inflates the cover into a parent view, caches its child views,
 * and routes replay and share clicks to listeners given through the setters. showNewCover picks
 * one of two styles from an AB setting, binds the cover image and title from an Article, and swaps
 * the replay row for the guide banner when banner data was set earlier. initViews has to run
 * first, because the show, dismiss and visibility methods use the cached views directly;
 * dismissNewCover also resets the banner state.
 */
package com.ss.android.video.core.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.article.common.ui.RotationView;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ad.model.GuideAmountBanner;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.constant.Constants;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.ui.DrawableButton;
import com.ss.android.article.base.utils.ImageUtils;
import com.ss.android.image.AsyncImageView;
import com.ss.android.video.R;
import com.ss.android.video.common.util.RealTimeUploadLogUtils;
import com.ss.android.video.common.widget.viewobserver.VideoViewObservable;
import com.ss.android.video.core.videoview.normalvideo.MediaViewShareManager;
import com.ss.android.video.statistics.GuideAmountEventManager;

import java.util.ArrayList;
import java.util.List;

/**
 * VideoNewCoverLayout
 * Video play end cover, share, replay
 */

public class VideoNewCoverLayout extends VideoViewObservable {
    /**
     * Root of the inflated cover; showing or hiding it shows or hides the whole end screen.
     */
    private View mFinishInfoLayout;

    private AsyncImageView mFinishCoverImg;
    private TextView mCoverTitleTv;
    private DrawableButton mReplayBtn;
    private DrawableButton mShareBtn;
    private View mViewCenter;

    private LinearLayout mReplayLayout;
    private LinearLayout mShareContainer;
    private LinearLayout mShareHeader;
    private View mBlackCover;

    private ReplayListener mReplayListener;
    private ShareListener mShareListener;

    private Article mArticle;
    private Context mContext;

    public interface ReplayListener {
        void onReplay();
    }

    public interface ShareListener {
        void onShare(int shareToDongtai, boolean openSubscription);
    }

    public VideoNewCoverLayout() {}

    public void initViews(Context context, View parentView, boolean isFullScreen) {
        // Returns early when the context is null or the parent is not a ViewGroup, leaving every
        // view field null.
        if (context == null || !(parentView instanceof ViewGroup)) {
            return;
        }

        mContext = context;
        ViewGroup parent = (ViewGroup) parentView;
        // inflate with a parent attaches the layout to that parent and returns the parent, so
        // findViewById searches the parent to find the cover root.
        mFinishInfoLayout = LayoutInflater.from(context).inflate(R.layout.video_new_cover_layout, parent).findViewById(R.id.finish_info_layout);
        mReplayBtn = mFinishInfoLayout.findViewById(R.id.video_follow_complete_replay);
        mViewCenter = mFinishInfoLayout.findViewById(R.id.view_center);
        mShareBtn = mFinishInfoLayout.findViewById(R.id.video_follow_complete_share);
        mCoverTitleTv = mFinishInfoLayout.findViewById(R.id.cover_title);
        mFinishCoverImg = mFinishInfoLayout.findViewById(R.id.video_finish_cover_image);
        mReplayLayout = mFinishInfoLayout.findViewById(R.id.banner_replay_container);
        mShareContainer = mFinishInfoLayout.findViewById(R.id.video_complete_share_container);
        mShareHeader = mFinishInfoLayout.findViewById(R.id.video_complete_share_header);
        mBlackCover = mFinishInfoLayout.findViewById(R.id.video_end_black_cover);
        mGuideAmountBanner = mFinishInfoLayout.findViewById(R.id.banner);
        mHintContainer = mFinishInfoLayout.findViewById(R.id.hint_container);

        // The cover is hidden before the listener is told, so replay code starts with the cover
        // already gone.
        mReplayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UIUtils.setViewVisibility(mFinishInfoLayout, View.GONE);
                if (mReplayListener != null) {
                    mReplayListener.onReplay();
                }
            }
        });
        mShareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mShareListener != null) {
                    // Passes 0 for shareToDongtai and false for openSubscription.
                    mShareListener.onShare(0, false);
                }
            }
        });
        // The row used by the new style replays exactly like the old button, so both styles behave
        // the same.
        mReplayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UIUtils.setViewVisibility(mFinishInfoLayout, View.GONE);
                if (mReplayListener != null) {
                    mReplayListener.onReplay();
                }
            }
        });
        // mArticle is still null on a first call, so needShowCoverTitle is false here and the
        // title is not made visible yet.
        initStyle(isFullScreen);
    }

    private void initStyle(boolean isFullscreen) {
        // The two branches show mutually exclusive view sets: the new style uses the replay row,
        // share container, header and black cover, and the old style uses the separate replay and
        // share buttons.
        if (AppData.inst().getAbSettings().isUsingNewCompleteShare()) {
             UIUtils.setViewVisibility(mReplayLayout, View.VISIBLE);
             UIUtils.setViewVisibility(mShareContainer, View.VISIBLE);
             UIUtils.setViewVisibility(mShareHeader, View.VISIBLE);
             UIUtils.setViewVisibility(mBlackCover, View.VISIBLE);
             UIUtils.setViewVisibility(mReplayBtn, View.GONE);
             UIUtils.setViewVisibility(mViewCenter, View.GONE);
             UIUtils.setViewVisibility(mShareBtn, View.GONE);
             UIUtils.setViewVisibility(mCoverTitleTv, View.GONE);
        } else {
            UIUtils.setViewVisibility(mReplayLayout, View.GONE);
            UIUtils.setViewVisibility(mShareContainer, View.GONE);
            UIUtils.setViewVisibility(mShareHeader, View.GONE);
            UIUtils.setViewVisibility(mBlackCover, View.GONE);
            UIUtils.setViewVisibility(mReplayBtn, View.VISIBLE);
            UIUtils.setViewVisibility(mViewCenter, View.VISIBLE);
            UIUtils.setViewVisibility(mShareBtn, View.VISIBLE);
            // This branch only ever makes the title visible; showNewCover hides it separately when
            // it is not needed.
            if (needShowCoverTitle(isFullscreen)) {
                UIUtils.setViewVisibility(mCoverTitleTv, View.VISIBLE);
            }
        }

        if (mCoverTitleTv != null) {
            // A font preference outside 0 to 3 falls back to 0, so a stored value of 5 uses the
            // first size entry.
            int index = AppData.inst().getFontSizePref();
            if (index < 0 || index > 3) {
                index = 0;
            }
            mCoverTitleTv.setTextSize(Constants.TITLE_FONT_SIZE[index]);
            // When the optimize setting is on, its size replaces the size just set and the title
            // is drawn in fake bold.
            if (AppData.inst().getAbSettings().isVideoCoverTitleStyleOptimizeEnable()) {
                mCoverTitleTv.setTextSize(Constants.FEED_VIDEO_OPTIMIZE_TITLE_FONT_SIZE[index]);
                Paint textPaint = mCoverTitleTv.getPaint();
                if (textPaint != null) {
                    textPaint.setFakeBoldText(true);
                }
            }
        }
    }

    private boolean needShowCoverTitle(boolean isFullscreen) {
        // The title shows only in full screen with an article whose mVideoType is not 4.
        return isFullscreen && mArticle != null && mArticle.mVideoType != 4;
    }

    public void showNewCover(Article article, boolean fullScreen, int anchorId, boolean hideShareText) {
        mArticle = article;
        // initStyle runs again now that mArticle is set, so the title check sees the new article.
        initStyle(fullScreen);

        // Banner path: the share row is built with the replay layout passed in, and the header and
        // replay row are hidden so the banner takes their place.
        if (AppData.inst().getAbSettings().isOpenGuideAmountTest() && mIsNeedShowGuideBanner) {
            MediaViewShareManager.createShareSort(mShareContainer.getContext(), mShareContainer, mReplayLayout, mShareListener);
            UIUtils.setViewVisibility(mShareHeader, View.GONE);
            UIUtils.setViewVisibility(mReplayLayout, View.GONE);
            showBanner();
        } else {
            MediaViewShareManager.createShareSort(mShareContainer.getContext(), mShareContainer, mShareListener);
            UIUtils.setViewVisibility(mGuideAmountBanner, View.GONE);
            // Brings back the replay row for the new style, since an earlier banner pass may have
            // hidden it.
            if (AppData.inst().getAbSettings().isUsingNewCompleteShare()) {
                UIUtils.setViewVisibility(mReplayLayout, View.VISIBLE);
            }
        }

        if (article != null) {
            // Image sources are tried in the order large image, video image info, middle image; if
            // all are null nothing is bound and the view keeps its earlier image.
            if (article.mLargeImage != null) {
                ImageUtils.bindImage(mFinishCoverImg, article.mLargeImage);
            } else if (article.mVideoImageInfo != null) {
                ImageUtils.bindImage(mFinishCoverImg, article.mVideoImageInfo);
            } else if (article.mMiddleImage != null) {
                ImageUtils.bindImage(mFinishCoverImg, article.mMiddleImage);
            }
            UIUtils.setText(mCoverTitleTv, article.mTitle);
        }

        // Hides the title explicitly, because initStyle only turns it on and would otherwise leave
        // it visible from an earlier full-screen show.
        if (!needShowCoverTitle(fullScreen)) {
            UIUtils.setViewVisibility(mCoverTitleTv, View.GONE);
        }

        // Moves the cover above its sibling views so the ended player does not draw over it.
        mFinishInfoLayout.bringToFront();
        UIUtils.setViewVisibility(mFinishInfoLayout, View.VISIBLE);
        // In inline mode with a positive anchorId, the cover is placed above that anchor view;
        // this cast requires the cover's layout params to be RelativeLayout params.
        if (!fullScreen && anchorId > 0) {
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mFinishInfoLayout.getLayoutParams();
            if (param != null) {
                param.addRule(RelativeLayout.ABOVE, anchorId);
                mFinishInfoLayout.setLayoutParams(param);
            }
        }
        if (hideShareText) {
            setShareTextVisible(false);
        } else {
            setShareTextVisible(true);
        }
    }

    /**
     * Only direct LinearLayout children holding exactly two views are changed, and only their
     * second view is toggled; a child with an icon and a label loses its label, while children
     * with one or three views are left alone.
     */
    private void setShareTextVisible(boolean show) {
        if (mShareContainer == null) {
            return;
        }
        int count = mShareContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = mShareContainer.getChildAt(i);
            if (child instanceof LinearLayout) {
                LinearLayout childLayout = (LinearLayout) child;
                if (childLayout.getChildCount() == 2) {
                    childLayout.getChildAt(1).setVisibility(show ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

    /**
     * Same as the four-argument version with the share text shown.
     */
    public void showNewCover(Article article, boolean fullScreen, int anchorId) {
        showNewCover(article, fullScreen, anchorId, false);
    }

    /**
     * Besides hiding the cover, clears banner views, listeners, log tags and tracked downloads, so
     * the next show starts fresh.
     */
    public void dismissNewCover() {
        UIUtils.setViewVisibility(mFinishInfoLayout, View.GONE);
        dismissBanner();
    }

    /**
     * Shows the cover again without rebinding the article or restyling.
     */
    public void showNewCover() {
        UIUtils.setViewVisibility(mFinishInfoLayout, View.VISIBLE);
    }

    public boolean isVisable() {
        return mFinishInfoLayout.getVisibility() == View.VISIBLE;
    }

    public void setReplayListener(ReplayListener replayListener) {
        mReplayListener = replayListener;
    }

    public void setShareListener(ShareListener shareListener) {
        mShareListener = shareListener;
    }

    /**
     * Read by startViewFlipper to decide whether the single-banner case changes the background
     * color.
     */
    public void setIsHasImageEndPatchAd(boolean hasImagePatch) {
        mIsHasImageEndPatchAd = hasImagePatch;
    }

    /* Guide Amount Banner*/
    private RotationView mGuideAmountBanner;
    private GuideAmountBanner[] mGuideBannerData;
    private LinearLayout mHintContainer;
    /**
     * Records which banner positions have already been logged; it is created lazily and set to
     * null on dismiss.
     */
    private SparseBooleanArray mlogTagMap;
    private boolean mIsNeedShowGuideBanner;

    /**
     * Style codes compared against mGuideBannerStyle.
     */
    private final int ONLY_TITLE = 1;
    private final int CHANGE_COLOUR = 2;
    private final int WITH_ICON = 3;
    private final int WITH_PICTURE = 4;

    private List<DownloadStatus> mDownloadTasks = new ArrayList<>();
    /**
     * Read once when the instance is created, so a later change to the AB setting does not affect
     * an existing cover.
     */
    private int mGuideBannerStyle = AppData.inst().getAbSettings().getGuideAmountBannerStyle();
    private boolean mIsHasImageEndPatchAd = false;
    private View mChangeColorParent;
    private int mBannerSize = 0;

    public void setGuideBannerData(GuideAmountBanner[] data) {
        mGuideBannerData = data;
        // Only a non-null, non-empty array turns the banner on; an empty array sends showNewCover
        // down the plain share path.
        mIsNeedShowGuideBanner = mGuideBannerData != null && mGuideBannerData.length > 0;
    }

    public void showBanner() {
    }

    private void dismissBanner() {
        if (mGuideAmountBanner != null) {
            mGuideAmountBanner.removeAllViews();
            mGuideAmountBanner.removeAllListener();
        }
        if (mHintContainer != null) {
            mHintContainer.removeAllViews();
        }
        mlogTagMap = null;
        if (mDownloadTasks != null) {
            mDownloadTasks.clear();
        }
    }

    /**
     * Does nothing unless banner data exists and the banner is enabled; otherwise it reports the
     * show event, uploads the first banner's impression value, and marks position 0 as logged.
     */
    public void startViewFlipper() {
        if (mGuideBannerData != null && mGuideBannerData.length != 0 && mIsNeedShowGuideBanner) {
            //show banner
            GuideAmountEventManager.showGuideEvent();
            RealTimeUploadLogUtils.uploadLog(mGuideBannerData[0].ackValidImpr);
            if (mlogTagMap == null) {
                mlogTagMap = new SparseBooleanArray(mGuideBannerData.length);
            }
            mlogTagMap.put(0, true);
            //start rotation
            if (mGuideAmountBanner != null) {
                // With the color-change style or at most one banner there is nothing to rotate, so
                // only the delayed color change can run, and only when an image end patch ad is
                // present.
                if (mGuideBannerStyle == CHANGE_COLOUR || mBannerSize <= 1) {
                    // no rotation: change the background color directly
                    if (mIsHasImageEndPatchAd) {
                        changeViewColor(mChangeColorParent);
                    }
                } else {
                    // several banners: rotate them
                    mGuideAmountBanner.startFlipping();
                    return;
                }
            }
        }
    }

    private void changeViewColor(View view) {
        if (view == null) {
            return;
        }
        // Posted on the view, so it runs on the UI thread: after 2000 ms the background is set and
        // alpha fades from 0 to 1 over 500 ms.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setBackgroundResource(R.color.bg_recommend_goods_buy);
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
                objectAnimator.setDuration(500);
                objectAnimator.start();
            }
        }, 2000);
    }

    /**
     * Safe to call before initViews because a null banner is skipped.
     */
    public void stopViewFlipper() {
        if (mGuideAmountBanner != null) {
            mGuideAmountBanner.stopFlipping();
        }
    }

    /**
     * Rebuilds one 6 by 2 dp indicator per banner with 1 dp side margins, the first one selected;
     * a size of 3 gives selected, plain, plain.
     */
    private void showHintViews(int size) {
        if (mHintContainer != null && mContext != null) {
            mHintContainer.removeAllViews();
            for (int i = 0; i < size; i++) {
                View view = new View(mContext);
                LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams((int) UIUtils.dip2Px(mContext, 6), (int)UIUtils.dip2Px(mContext, 2));
                lparams.setMargins((int) UIUtils.dip2Px(mContext, 1), 0, (int) UIUtils.dip2Px(mContext, 1), 0);
                view.setLayoutParams(lparams);

                if (i == 0) {
                    view.setBackgroundResource(R.drawable.bg_hint_view_select);
                } else {
                    view.setBackgroundResource(R.drawable.bg_hint_view);
                }
                mHintContainer.addView(view);
            }
        }
    }

    /**
     * Children missing at an index are skipped, so a dataSize larger than the indicator count is
     * tolerated; dataSize 3 with selection 1 gives plain, selected, plain.
     */
    private void updateHintView(int dataSize, int selection) {
        if (mHintContainer == null) {
            return;
        }
        for (int i = 0; i < dataSize; i++) {
            View view = mHintContainer.getChildAt(i);
            if (view == null) {
                continue;
            }
            if (i == selection) {
                view.setBackgroundResource(R.drawable.bg_hint_view_select);
            } else {
                view.setBackgroundResource(R.drawable.bg_hint_view);
            }
        }
    }

    public void updateTitlePos(Context context) {
        // Only the second margin is computed, as 14 dp converted with the given context.
        UIUtils.updateLayoutMargin(mCoverTitleTv, -3, (int) UIUtils.dip2Px(context, 14), -3, -3);
    }

    /**
     * One tracked download: a package name paired with one of the four status codes below.
     */
    private class DownloadStatus {
        private static final int DOWNLOADING = 1;
        private static final int DOWNLOADSUCCESS = 2;
        private static final int DOWNLOADFAILED = 3;
        private static final int INSTALLED = 4;

        private String mPackageName;
        private int mStatus;
    }

    /**
     * True when any tracked entry has the same package name and is still in the DOWNLOADING state;
     * a null argument or null list gives false.
     */
    private boolean isHasSameTask(DownloadStatus downloadStatus) {
        if (mDownloadTasks != null && downloadStatus != null) {
            for (DownloadStatus temp : mDownloadTasks) {
                if (temp != null && temp.mPackageName.equals(downloadStatus.mPackageName) && temp.mStatus == DownloadStatus.DOWNLOADING) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same match as isHasSameTask, but for entries in the DOWNLOADSUCCESS state.
     */
    private boolean isDownloadSuccess(DownloadStatus downloadStatus) {
        if (mDownloadTasks != null && downloadStatus != null) {
            for (DownloadStatus temp : mDownloadTasks) {
                if (temp != null && temp.mPackageName.equals(downloadStatus.mPackageName) && temp.mStatus == DownloadStatus.DOWNLOADSUCCESS) {
                    return true;
                }
            }
        }
        return false;
    }
}
