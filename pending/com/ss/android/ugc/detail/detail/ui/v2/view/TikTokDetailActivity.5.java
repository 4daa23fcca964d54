package com.ss.android.ugc.detail.detail.ui.v2.view;
import android.content.DialogInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.setting.LocalSettings;
import com.ss.android.article.common.HandleSchemaBackActivity;
import com.ss.android.common.dialog.AlertDialog;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.ugc.detail.DetailHelper;
import com.ss.android.ugc.detail.R;
import com.ss.android.ugc.detail.detail.DetailManager;
import com.ss.android.ugc.detail.detail.adapter.TikTokDetailPagerAdapter;
import com.ss.android.ugc.detail.detail.event.OnInternalDetailEventListener;
import com.ss.android.ugc.detail.detail.model.DesImgInfo;
import com.ss.android.ugc.detail.detail.model.Media;
import com.ss.android.ugc.detail.detail.model.VideoModel;
import com.ss.android.ugc.detail.detail.presenter.IActionView;
import com.ss.android.ugc.detail.detail.presenter.IExitView;
import com.ss.android.ugc.detail.detail.presenter.ILoadMoreListener;
import com.ss.android.ugc.detail.detail.ui.DetailParams;
import com.ss.android.ugc.detail.detail.ui.ShortVideoSettings;
import com.ss.android.ugc.detail.detail.ui.v2.TikTokCommentViewHolder;
import com.ss.android.ugc.detail.detail.ui.v2.TikTokUserInfoViewHolder;
import com.ss.android.ugc.detail.detail.utils.SharedPreferencesUtil;
import com.ss.android.ugc.detail.detail.utils.TikTokPlayerManager;
import com.ss.android.ugc.detail.detail.widget.SwipeFlingScaleLayout;
import com.ss.android.ugc.detail.detail.widget.guide.SlideGuideLayout;
import com.ss.android.ugc.detail.detail.widget.guide.SlideRightGuideStrategy;
import com.ss.android.ugc.detail.feed.FeedDataManager;
import com.ss.android.ugc.detail.feed.model.FeedItem;
import com.ss.android.ugc.detail.util.DetailEventUtil;
import com.ss.android.ugc.detail.util.DialogHelper;
import com.ss.android.ugc.detail.util.VideoPlayController;
import com.ss.android.ugc.detail.video.CustomProgressDialog;
import com.ss.android.ugc.detail.video.PlayerManager;
import com.ss.android.ugc.detail.video.VideoManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Detail screen that pages through a list of media ids built by getMediaList, and reacts to
 * player, feed-data and slide-guide callbacks.
 */
public class TikTokDetailActivity extends HandleSchemaBackActivity implements
        OnInternalDetailEventListener, IActionView,
        IExitView, ILoadMoreListener, TikTokCommentViewHolder.CommentContext,
        TikTokUserInfoViewHolder.UserInfoContext,
        SlideGuideLayout.SlideGuideAnimatorListener,
        FeedDataManager.OnDataChangedListener,PlayerManager.OnFirstPlayEndListener,
        PlayerManager.PlayerStateListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final DetailParams mDetailParams = new DetailParams();
    public TikTokDetailPagerAdapter mDetailPagerAdapter;
    private DesImgInfo mExitImgInfo;
    /**
     * -1 means no page has been selected yet. onPageChanged sets it to the pager position.
     */
    private int mSelectedPage = -1;
    private boolean mIsLoadingMore = false;
    private int mEnterPos = 0;
    private int mPreCount = 0;
    /**
     * checkShowSlideGuide shows the user-info swipe guide only once
     * SharedPreferencesUtil.getDownloadStartTime for this detail type reaches this value.
     */
    private int mVideoIndexForSwipeUpGuide = 5;
    private int mDecouplingStrategy = 0;
    private boolean firstSelected = true;


    private final Handler mHandler = new Handler();
    private boolean mEnterFromOtherDetail = false;
    private TikTokPlayerManager mTikTokPlayerManager;

    protected SwipeFlingScaleLayout mExitLayout;

    private String mPath;
    private boolean mWaitNetworkAlert = true;
    private TikTokDetailFragment mCurrentFragment;
    private boolean mScrollToPre = false;
    private int curSlideRightGuideStyle;
    /**
     * Stays -1 unless getMediaList prepends placeholder ids. It then holds the index of the first
     * real id, which equals mPreCount.
     */
    private int mFirstValidIdPos = -1;
    private CustomProgressDialog mProgressDialog;
    /**
     * Registers this activity with the player and feed singletons. The feed listener is keyed by
     * the detail type at the time of the call, so mDetailParams must already be filled in.
     */
    private void initListener() {
        // When PatchProxy reports a patch for this method, the patched version runs instead and
        // the body below is skipped. The same pattern opens every method here.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54485, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54485, new Class[0], Void.TYPE);
            return;
        }
        PlayerManager.inst().registerFirstPlayEndListener(this);
        PlayerManager.inst().registerPlayStateListener(this);
        FeedDataManager.inst().registerListener(mDetailParams.getDetailType(), this);
        // show the progress and result of saving a video
        VideoManager.inst().setOnSaveVideoListener(new VideoManager.OnSaveVideoListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSaveSuccess(VideoModel vm, final String path) {
                if (PatchProxy.isSupport(new Object[]{vm, path}, this, changeQuickRedirect, false, 54583, new Class[]{VideoModel.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{vm, path}, this, changeQuickRedirect, false, 54583, new Class[]{VideoModel.class, String.class}, Void.TYPE);
                    return;
                }
                // Save callbacks can arrive after the screen is gone, so no toast or dialog is
                // touched then.
                if (!isViewValid()) {
                    return;
                }

                File from = new File(path);
                // The downloaded file gets ".mp4" appended. The scan below uses this new path, so
                // the rename must happen first.
                String videoPath = path + ".mp4";
                File to = new File(videoPath);
                from.renameTo(to);

                ToastUtils.showToast(TikTokDetailActivity.this, R.string.video_save_success);

                // Tell the media scanner about the new file so that it is
                // immediately available to the user.
                MediaScannerConnection.scanFile(TikTokDetailActivity.this,
                        new String[]{videoPath},
                        new String[]{
                                MimeTypeMap.getSingleton().getMimeTypeFromExtension("3gp"),
                                MimeTypeMap.getSingleton().getMimeTypeFromExtension("mp4")},
                        new MediaScannerConnection.OnScanCompletedListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                            }
                        });

                // The dialog is dismissed only after the toast and the scan request.
                dismissProgressDialog();
            }

            @Override
            public void onSaveFailed(VideoModel vm, int errorCode) {
                if (PatchProxy.isSupport(new Object[]{vm, new Integer(errorCode)}, this, changeQuickRedirect, false, 54584, new Class[]{VideoModel.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{vm, new Integer(errorCode)}, this, changeQuickRedirect, false, 54584, new Class[]{VideoModel.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                if (!isViewValid()) {
                    return;
                }

                // Only a failure for the video on the current page shows a toast.
                if (!isCurVideoModel(vm)) {
                    return;
                }

                // Error code 0 maps to storage unavailable, 1 to not enough space and 3 to a bad
                // URL. Any other code, including 2, gets the generic message.
                int tipsResId = R.string.video_save_failed;
                switch (errorCode) {
                    case 0:
                        tipsResId = R.string.sd_unavailable;
                        break;
                    case 1:
                        tipsResId = R.string.sd_space_not_enough;
                        break;
                    case 3:
                        tipsResId = R.string.video_url_error;
                        break;
                    default:
                        tipsResId = R.string.video_save_failed;
                        break;
                }
                ToastUtils.showToast(TikTokDetailActivity.this, tipsResId);

                dismissProgressDialog();
            }

            @Override
            public void onSaveCanceled(VideoModel vm) {
                if (PatchProxy.isSupport(new Object[]{vm}, this, changeQuickRedirect, false, 54585, new Class[]{VideoModel.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{vm}, this, changeQuickRedirect, false, 54585, new Class[]{VideoModel.class}, Void.TYPE);
                    return;
                }
                dismissProgressDialog();
            }

            @Override
            public void onSaveProgress(VideoModel vm, int percent) {
                if (PatchProxy.isSupport(new Object[]{vm, new Integer(percent)}, this, changeQuickRedirect, false, 54586, new Class[]{VideoModel.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{vm, new Integer(percent)}, this, changeQuickRedirect, false, 54586, new Class[]{VideoModel.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                // Progress may arrive before onSaveStart. The dialog is created lazily in both
                // places, so only one exists until dismissProgressDialog clears it.
                if (null == mProgressDialog) {
                    mProgressDialog = CustomProgressDialog.show(TikTokDetailActivity.this,
                            getResources().getString(R.string.video_downloading));
                }

                mProgressDialog.setProgress(percent);
            }

            // Called when downloading starts
            @Override
            public void onSaveStart(VideoModel vm) {
                if (PatchProxy.isSupport(new Object[]{vm}, this, changeQuickRedirect, false, 54587, new Class[]{VideoModel.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{vm}, this, changeQuickRedirect, false, 54587, new Class[]{VideoModel.class}, Void.TYPE);
                    return;
                }
                if (null == mProgressDialog) {
                    mProgressDialog = CustomProgressDialog.show(TikTokDetailActivity.this,
                            getResources().getString(R.string.video_downloading));
                }
                mProgressDialog.setProgress(0);
            }
        });
    }

    /**
     * Handles a newly selected page. updateStyle runs first so the preference counters include
     * this page before the guide style is re-read.
     */
    private void onPageChanged(int position, long mediaId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), new Long(mediaId)}, this, changeQuickRedirect, false, 54486, new Class[]{Integer.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), new Long(mediaId)}, this, changeQuickRedirect, false, 54486, new Class[]{Integer.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        updateStyle(true);
        mSelectedPage = position;
        // DetailHelper gets a 1-based position, so pager position 3 is stored as 4.
        DetailHelper.setCurrentPosition(position + 1);

        // The go-detail event is skipped only when mediaId is 5 and firstSelected is false. In
        // that case the flag is set back to true so the next such call logs.
        if (mediaId != 5L || firstSelected) {
            DetailEventUtil.mocVideoGoDetailEvent(mDetailParams.getMedia(), mDetailParams,
                    274);
        } else {
            firstSelected = true;
        }
        // For mediaId 7, the exit layout keeps the entry image only on the first page and drops it
        // on any later page.
        if (mediaId == 7L) {
            if (position > 0) {
                mExitLayout.setExitImageInfo(null, null);
            } else {
                mExitLayout.setExitImageInfo(mExitImgInfo, mPath);
            }
        }

        // Distance from the current index, for example 2 to 5 gives 3.
        int increment = position - mDetailParams.getCurIndex();
        long actualMediaId = DetailHelper.INVALID_MEDIA_ID;
        // The bounds check keeps get() inside the adapter data. When the index is out of range,
        // actualMediaId stays INVALID and onEnterEnd is reported with increment 0 and the flag set
        // to true.
        if (mDetailPagerAdapter.getCount() > mDetailParams.getCurIndex()) {
            actualMediaId = (Long) mDetailPagerAdapter.getData().get(mDetailParams.getCurIndex());
        }
        if (mDetailParams.getMedia() != null && actualMediaId != DetailHelper.INVALID_MEDIA_ID
                && mDetailParams.getMedia().getLogInfo() != null) {
            VideoPlayController.onEnterEnd(mDetailParams, mDetailParams
                    .getMediaId(), increment, false, mEnterFromOtherDetail, position);
        } else if ((mDetailParams.getMedia() != null && actualMediaId == DetailHelper.INVALID_MEDIA_ID
                && mDetailParams.getMedia().getLogInfo() != null)) {
            VideoPlayController.onEnterEnd(mDetailParams, mDetailParams
                    .getMediaId(), 0, true, mEnterFromOtherDetail, position);
        }

        // mScrollToPre picks the direction: load earlier items or load more after.
        if (mScrollToPre) {
            tryLoadPre(position, mediaId);
        } else {
            tryLoadMore(position, mediaId);
        }

        // An invalid id means this page is a placeholder. The previous video's info is hidden, and
        // the page shows loading while a load is running, otherwise a retry.
        if (mDetailParams.getMediaId() == DetailHelper.INVALID_MEDIA_ID) {
            //Avoid showing the last video info
            if (mCurrentFragment != null) {
                mCurrentFragment.setVideoInfoLayoutVisible(View.GONE);
            }
            if (mIsLoadingMore) {
                getErrorLayout().showLoading();
            } else {
                getErrorLayout().showRetry();
            }
            // The exit image is cleared unless mDecouplingStrategy is 1.
            if (mExitLayout != null && mDecouplingStrategy != 1) {
                mExitLayout.setExitImageInfo(null, null);
            }
        }
        // Horizontal swipe is turned back on whenever the first page is selected.
        if (mExitLayout != null && position == 0) {
            mExitLayout.enableSwipeHorizontal();
        }
        if (mCurrentFragment != null) {
            mCurrentFragment.resetBottomBar();
        }
        // Drops any pending share-channel runnable so it cannot fire on the new page.
        mHandler.removeCallbacks(mShowShareChannel);
    }

    /**
     * Counts one view in the preferences on every call. A scroll also resets the click count,
     * records that the user slid, and suppresses the slide guide for the rest of the day.
     */
    public void updateStyle(boolean isScorllPage) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isScorllPage ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 54487, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isScorllPage ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 54487, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        SharedPreferencesUtil.clickVVPlusOne();
        SharedPreferencesUtil.setAfterGuideVVCount(SharedPreferencesUtil.getAfterGuideVVCount() + 1);
        if (isScorllPage) {
            SharedPreferencesUtil.clearClickCount();
            SharedPreferencesUtil.setCurDaySlideRightCount(SharedPreferencesUtil.getCurDaySlideRightCount() + 1);
            SharedPreferencesUtil.setHasSlid(true);
            SharedPreferencesUtil.setWillShowSlideGuideCurday(false);
        }
        curSlideRightGuideStyle = SlideRightGuideStrategy.getSlideRightGuideStyle();
        startMillsTask();
    }

    /**
     * Safe to call repeatedly. Nulling the field lets the next save create a fresh dialog.
     */
    private void dismissProgressDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54488, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54488, new Class[0], Void.TYPE);
            return;
        }
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    private boolean isLockScreenFrom() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54489, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54489, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // TextUtils.equals treats a null category as not equal, so this returns false.
        return TextUtils.equals(mDetailParams.getUrlInfo().getCategoryName(), "lockscreen");
    }

    /**
     * Builds the id list for the pager. In the placeholder branch, a null media adds getMediaId(),
     * which is INVALID there, giving a one-page list. The listed detail types, or a disabled video
     * slide, give a single id. Otherwise the ids come from the feed.
     */
    private List<Long> getMediaList(Media media) {
        if (PatchProxy.isSupport(new Object[]{media}, this, changeQuickRedirect, false, 54490, new Class[]{Media.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{media}, this, changeQuickRedirect, false, 54490, new Class[]{Media.class}, List.class);
        }
        List<Long> mediaIdList = new ArrayList<>();
        if (mDetailParams.getMediaId() == DetailHelper.INVALID_MEDIA_ID && mDetailParams.getDetailType() == 5L) {
            if (media == null) {
                mediaIdList.add(mDetailParams.getMediaId());

            } else {
                mediaIdList.add(media.getId());
            }
        } else if ((mDetailParams.getDetailType() == 3L)
                || (mDetailParams.getDetailType() == 1L)
                || (mDetailParams.getDetailType() == 2L)
                || (mDetailParams.getDetailType() == 9L)
                || !isEnableVideoSlide()) {
            if (media == null) {
                mediaIdList.add(mDetailParams.getMediaId());
            } else {
                mediaIdList.add(media.getId());
            }
        } else {
            List<FeedItem> resultList = FeedDataManager.inst().getFeedItemList(mDetailParams.getDetailType());
            FeedDataManager.inst().storeToMap(mDetailParams.getDetailType(), resultList, false);

            //视频Feed流中的视频
            List<Media> medias = DetailManager.inst().filterDataFromFeedList(resultList);
            if (medias != null && !medias.isEmpty()) {
                for (Media m : medias) {
                    mediaIdList.add(m.getId());
                }
            }
            //针对热点feed流要像前翻页做增加对应数量占为id的item
            if (mDetailParams.getDetailType() == 5L &&
                    mPreCount > 0) {
                List<Long> tempList = new ArrayList<>(mPreCount);
                for (int i = 0; i < mPreCount; i++) {
                    tempList.add(DetailHelper.INVALID_PRE_ID);
                }
                mediaIdList.addAll(0, tempList);
                mFirstValidIdPos = mPreCount;
            }
        }
        return mediaIdList;
    }

    /**
     * Matches by video URI, not by object. Returns false for a null model, or when the current
     * page has no media or no video model.
     */
    private boolean isCurVideoModel(VideoModel vm) {
        if (PatchProxy.isSupport(new Object[]{vm}, this, changeQuickRedirect, false, 54491, new Class[]{VideoModel.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{vm}, this, changeQuickRedirect, false, 54491, new Class[]{VideoModel.class}, Boolean.TYPE)).booleanValue();
        }
        if (vm == null) {
            return false;
        }
        long id = mDetailPagerAdapter.getMediaId(mDetailParams.getCurIndex());
        Media media = DetailManager.inst().getMedia(mDetailParams.getDetailType(), id);
        if (media == null || media.getVideoModel() == null) {
            return false;
        }
        return StringUtils.equal(vm.getUri(), media.getVideoModel().getUri());
    }

    /**
     * Clears the flag that tryPlay sets, so the next tryPlay call proceeds.
     */
    public void resetWaitPrepare() {
        mWaitPrepare = false;
    }

    private boolean mWaitAnimation = false;
    private boolean mWaitPrepare = false;

    /**
     * Does nothing while a previous prepare is pending. The loading view shows only when neither
     * the animation nor the network alert is pending. While the alert is pending it stops before
     * playing. A true result from the player blocks further calls until resetWaitPrepare.
     */
    public void tryPlay(String videoUrl) {
        if (PatchProxy.isSupport(new Object[]{videoUrl}, this, changeQuickRedirect, false, 54492, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{videoUrl}, this, changeQuickRedirect, false, 54492, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (mWaitPrepare) {
            return;
        }
        showVideoLoading(!mWaitAnimation && !mWaitNetworkAlert);
        Logger.d("TikTokDetailActivity", "tryPlay:" + !mWaitAnimation);

        if (mWaitNetworkAlert) {
            return;
        }

        mWaitPrepare = mTikTokPlayerManager.tryPlay(videoUrl);
    }

    private boolean mPageChanged;

    /**
     * Playback gate. After a page change on a mobile network that is not Wi-Fi, and while the
     * global allow-play flag is off, the user must confirm first. Confirming sets the flag
     * app-wide, so later pages skip the dialog. Cancelling finishes the screen.
     */
    private void startPlay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54493, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54493, new Class[0], Void.TYPE);
            return;
        }
        if (mWaitAnimation || mWaitNetworkAlert) {
            return;
        }

        if (mPageChanged && NetworkUtils.isNetworkAvailable(TikTokDetailActivity.this)
                && !NetworkUtils.isWifi(TikTokDetailActivity.this) && !BaseAppData.inst().getAllowPlay()) {
            AlertDialog.Builder ab = new AlertDialog.Builder(TikTokDetailActivity.this);
            ab.setTitle(getResources().getString(R.string.network_alert_title));
            ab.setPositiveButton(getResources().getString(R.string.network_alert_confirm), new DialogInterface.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 54588, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 54588, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                        return;
                    }
                    mWaitNetworkAlert = false;
                    BaseAppData.inst().setAllowPlay(true);
                    checkShowSlideGuide();
                }
            });
            ab.setNegativeButton(getResources().getString(R.string.network_alert_cancel), new DialogInterface.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 54589, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 54589, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                        return;
                    }
                    dialog.cancel();
                    finish();
                }
            });
            AlertDialog ad = ab.create();
            // The dialog is not cancelable, so only its two buttons can close it.
            DialogHelper.withoutSingleLine(ad).setCancelable(false);
        } else {
            checkShowSlideGuide();
        }
    }

    private SlideGuideLayout mSlideGuideLayout;
    /**
     * Checked in priority order: the slide guide, then the user-info swipe guide, then the
     * lock-screen horizontal guide. If none applies, playback starts. Each guide pauses playback
     * and tells the monitor to ignore the render.
     */
    private void checkShowSlideGuide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54494, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54494, new Class[0], Void.TYPE);
            return;
        }
        if (getSlideGuideLayoutHelper().canShowSlideGuide(mDetailParams.getCurIndex(), mEnterPos, false, supportLoadMore(mDetailParams.getDetailType()))) {
            if (PlayerManager.inst().isPlaying()) {
                pausePlay(false);
            }
            // The field may still be null here, so the guide layout must be ensured before it is
            // used.
            ensureSlideGuide();
            mSlideGuideLayout.showSlideGuide(false);
            getMonitorHelper().setIgnoreRender();
        } else if (ShortVideoSettings.inst().isSwipeUpShowUserInfoEnable()
                && !getSlideGuideLayoutHelper().hasShowUserInfoSlideGuide()
                && SharedPreferencesUtil.getDownloadStartTime(mDetailParams.getDetailType()) >= mVideoIndexForSwipeUpGuide
                && supportSlideUp()) {
            if (PlayerManager.inst().isPlaying()) {
                pausePlay(false);
            }
            ensureSlideGuide();
            mSlideGuideLayout.showUserInfoSlideGuide();
            getMonitorHelper().setIgnoreRender();
        } else if (isLockScreenFrom()) {
            if (getSlideGuideLayoutHelper().canShowSlideHorizontalGuideToLockScreen() && LocalSettings.getHuoShanEnable()) {
                if (PlayerManager.inst().isPlaying()) {
                    pausePlay(false);
                }
                ensureSlideGuide();
                mSlideGuideLayout.showSlideGuide(false);
                getMonitorHelper().setIgnoreRender();
                // Marked as shown right after showing, so this guide appears only while the helper
                // still allows it.
                getSlideGuideLayoutHelper().setShowSlideHorizontalGuideToLockScreen();
            } else {
                doPlay();
            }
        } else {
            doPlay();
        }
    }


}
