package com.ss.android.ugc.detail.detail.ui.v2.view;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.CollectionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.common.HandleSchemaBackActivity;
import com.ss.android.common.app.AbsApplication;
import com.ss.android.common.dialog.AlertDialog;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.ugc.detail.DetailHelper;
import com.ss.android.ugc.detail.R;
import com.ss.android.ugc.detail.detail.DetailManager;
import com.ss.android.ugc.detail.detail.ShortVideoShareHelper;
import com.ss.android.ugc.detail.detail.adapter.TikTokDetailPagerAdapter;
import com.ss.android.ugc.detail.detail.event.OnInternalDetailEventListener;
import com.ss.android.ugc.detail.detail.model.DesImgInfo;
import com.ss.android.ugc.detail.detail.model.DetailAction;
import com.ss.android.ugc.detail.detail.model.Media;
import com.ss.android.ugc.detail.detail.presenter.IActionView;
import com.ss.android.ugc.detail.detail.presenter.IExitView;
import com.ss.android.ugc.detail.detail.presenter.ILoadMoreListener;
import com.ss.android.ugc.detail.detail.ui.DetailParams;
import com.ss.android.ugc.detail.detail.ui.ShortVideoDetailErrorLayout;
import com.ss.android.ugc.detail.detail.ui.ShortVideoSettings;
import com.ss.android.ugc.detail.detail.ui.v2.TikTokCommentViewHolder;
import com.ss.android.ugc.detail.detail.ui.v2.TikTokUserInfoViewHolder;
import com.ss.android.ugc.detail.detail.widget.SwipeFlingScaleLayout;
import com.ss.android.ugc.detail.detail.widget.guide.SlideGuideLayout;
import com.ss.android.ugc.detail.feed.FeedDataManager;
import com.ss.android.ugc.detail.util.DetailEventUtil;
import com.ss.android.ugc.detail.util.VideoPlayController;
import com.ss.android.ugc.detail.video.PlayerManager;
import java.util.ArrayList;
import java.util.List;

/**
 * Pager of short-video detail pages: loads further pages on demand, tracks the exit image for the
 * swipe-out layout, and reacts to player and dialog state.
 */
public class TikTokDetailActivity extends HandleSchemaBackActivity implements
        OnInternalDetailEventListener,
        IActionView,
        IExitView, ILoadMoreListener,
        TikTokCommentViewHolder.CommentContext,
        TikTokUserInfoViewHolder.UserInfoContext,
        SlideGuideLayout.SlideGuideAnimatorListener, FeedDataManager.OnDataChangedListener, PlayerManager.OnFirstPlayEndListener, PlayerManager.PlayerStateListener {

    /**
     * Every method first asks PatchProxy.isSupport with its own id. When that returns true, the
     * call goes through accessDispatch and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Handler mHandler = new Handler();
    private ShortVideoShareHelper mShareHelper = new ShortVideoShareHelper(215);
    protected SwipeFlingScaleLayout mExitLayout;
    public final DetailParams mDetailParams = new DetailParams();
    private TikTokDetailFragment mCurrentFragment;
    public TikTokDetailPagerAdapter mDetailPagerAdapter;
    private ViewPager mViewPager;
    private ShortVideoDetailErrorLayout mErrorLayout;
    private int mCurrentRepeatCount;
    private String mFirstExitImgPath;
    private DesImgInfo mFirstExitInfo;
    private int mHeight; //退出图的最大高度
    /**
     * Consumed by the type 6/9 and decoupling-category loads, and also gates the profile load.
     */
    private boolean mNeedLoadMore = false;
    private boolean mEnterFromOtherDetail = false;
    private boolean mIsLoadingMore = false;
    private int mDecouplingStrategy = 0;
    private boolean mHasRecordedExitInfo = false; // 是否已记录第一个退出图信息（path，图片）
    private boolean mHasMore = true; //是否需要向下翻页
    private boolean mHasMorePre = true; //是否需要向上翻页
    private boolean mEnterLoadForProfile = true; //如果是从个人页进来的，初始的一次数据拉取
    private boolean mLoadMoreForFeedCard = true; //如果是从首页卡片进来的，初始的一次数据拉取
    private boolean mLoadMoreForUGCVideo = true;
    protected AlertDialog mDownloadDialog;
    private boolean mEnterAutoLoadForFeedCard;

    private void processLoadMore(List<Media> list, boolean loadMore, boolean hasMore) {
        if (PatchProxy.isSupport(new Object[]{list, new Byte(loadMore ? (byte) 1 : (byte) 0), new Byte(hasMore ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 54533, new Class[]{List.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list, new Byte(loadMore ? (byte) 1 : (byte) 0), new Byte(hasMore ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 54533, new Class[]{List.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Clearing mIsLoadingMore here lets the next load start, whether or not this batch is
        // empty.
        mHasMore = hasMore;
        mIsLoadingMore = false;
        // With no more data, the placeholder is removed if a media id exists. Without one, it is
        // removed only for an empty batch, because a non-empty batch binds its first item to the
        // current page.
        if (!hasMore && mDetailParams.getMediaId() != DetailHelper.INVALID_MEDIA_ID) {
            mDetailPagerAdapter.removeInvalidId();
        } else if (!hasMore && mDetailParams.getMediaId() == DetailHelper.INVALID_MEDIA_ID) {
            if (CollectionUtils.isEmpty(list)) {
                mDetailPagerAdapter.removeInvalidId();
            }
        }

        // An empty batch shows the retry view. If trySafeShowRetry returns false, a retry entry is
        // added to the pager instead.
        if (CollectionUtils.isEmpty(list)) {
            if (!trySafeShowRetry()) {
                mDetailPagerAdapter.addRetryData(mHasMore);
            }
        } else {
            if (mErrorLayout != null) {
                mErrorLayout.hideAll();
            }
            List<Long> ids = new ArrayList<>();
            for (Media i : list) {
                ids.add(i.getId());
            }
            // A media id of 0 falls back to the group id, e.g. id 0 with group id 42 gives 42. The
            // ids list above keeps getId() unchanged.
            long mediaId = (list.get(0).getId() == 0 ? list.get(0).getGroupID() : list.get(0).getId());
            // With no media id yet, the first returned item is bound to the visible fragment. If
            // that fragment is null, the method returns before addData and this batch is dropped.
            if (mDetailParams.getMediaId() == DetailHelper.INVALID_MEDIA_ID) {//没有mediaId时第一次进入到这里
                mCurrentFragment = (TikTokDetailFragment) mDetailPagerAdapter.getFragment(mViewPager.getCurrentItem());
                if (mCurrentFragment == null) {
                    return;
                }
                mCurrentFragment.setMediaId(mediaId);

                Media media = DetailManager.inst().getMedia(mDetailParams.getDetailType(), mediaId);
                media.setLogInfo(mDetailParams.getUrlInfo());
                if (media.getLogInfo() != null) {
                    VideoPlayController.onEnterEnd(mDetailParams, mediaId, 1, false, mEnterFromOtherDetail, mDetailParams.getCurIndex());
                }

                // Set only after the fragment and the enter event have used mediaId. Later batches
                // then skip this branch.
                mDetailParams.setMediaId(mediaId);
                // For type 5 the next page also gets the second item, but only if that page is
                // still unbound and the batch has at least two items.
                if (mDetailParams.getDetailType() == 5L) {

                    if (mDetailPagerAdapter.getFragment(mViewPager.getCurrentItem() + 1) != null) {

                        TikTokDetailFragment fragment = (TikTokDetailFragment) mDetailPagerAdapter.getFragment(mViewPager.getCurrentItem() + 1);
                        if (fragment.getMediaId() == DetailHelper.INVALID_MEDIA_ID && list.size() > 1) {
                            fragment.setMediaId(list.get(1).getId() == 0 ? list.get(1).getGroupID() : list.get(1).getId());
                        }
                    }
                }
            } else if (mDetailParams.getCurIndex() == 0 && mDetailPagerAdapter.getFragment(1) != null && mDetailParams.getUrlInfo() != null && (TextUtils.equals("profile", mDetailParams.getUrlInfo().getCategoryName()) || isLockScreenFrom())) {
                ((TikTokDetailFragment) mDetailPagerAdapter.getFragment(1)).setMediaId(mediaId);
            } else if (mDetailParams.getCurIndex() == 1 && mDetailPagerAdapter.getFragment(2) != null && mDetailParams.getDetailType() == 5L) {
                ((TikTokDetailFragment) mDetailPagerAdapter.getFragment(2)).setMediaId(mediaId);
            }

            List<Long> dataList = mDetailPagerAdapter.getData();
            boolean loadNoData = false;
            // Must be read before addData below, so it reflects the list before this batch: true
            // when the entry just before the current position is still the invalid-id placeholder.
            if (!CollectionUtils.isEmpty(dataList) && DetailHelper.getCurrentPos() >= 1 && dataList.get(DetailHelper.getCurrentPos() - 1) == DetailHelper.INVALID_MEDIA_ID) {
                loadNoData = true;
            }

            mDetailPagerAdapter.addData(ids, mHasMore);

            // The go-detail event (274) is sent only when the page before the current one was a
            // placeholder that this batch filled.
            if (loadNoData) {
                DetailEventUtil.mocVideoGoDetailEvent(mDetailParams.getMedia(), mDetailParams, 274);
            }
        }
    }

    public boolean isEnterFromOtherDetail() {
        return mEnterFromOtherDetail;
    }

    @Override
    public void onLoadMoreError(Exception e, boolean hasMore, boolean loginState, boolean isLoadMore) {
        if (PatchProxy.isSupport(new Object[]{e, new Byte(hasMore ? (byte) 1 : (byte) 0), new Byte(loginState ? (byte) 1 : (byte) 0), new Byte(isLoadMore ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 54534, new Class[]{Exception.class, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{e, new Byte(hasMore ? (byte) 1 : (byte) 0), new Byte(loginState ? (byte) 1 : (byte) 0), new Byte(isLoadMore ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 54534, new Class[]{Exception.class, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Errors that arrive after the activity is inactive are ignored entirely, including the
        // fail event.
        if (!isActive()) {
            return;
        }

        DetailEventUtil.mocNormalEvent(mDetailParams.getMedia(), mDetailParams, "video_draw_fail");

        // A true loginState only updates mHasMorePre. mIsLoadingMore stays unchanged on this path.
        if (loginState) {
            mHasMorePre = isLoadMore;
        } else {
            mIsLoadingMore = false;
            mHasMore = hasMore;
            // Without a media id there is nothing on screen to keep, so the full retry view is
            // shown.
            if (mDetailParams.getMediaId() == DetailHelper.INVALID_MEDIA_ID) {
                getErrorLayout().showRetry();
            } else if (!hasMore) {
                mDetailPagerAdapter.removeInvalidId();
            }
        }
    }

    @Override
    public void onActionFailed(Exception e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 54535, new Class[]{Exception.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 54535, new Class[]{Exception.class}, Void.TYPE);
            return;
        }
        if (!isViewValid()) {
            return;
        }
        ToastUtils.showToastWithDuration(AbsApplication.getInst(), AbsApplication.getInst().getResources().getString(R.string.ss_error_unknown), 2000);
    }

    @Override
    public void onActionSuccess(DetailAction action) {
        if (PatchProxy.isSupport(new Object[]{action}, this, changeQuickRedirect, false, 54536, new Class[]{DetailAction.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{action}, this, changeQuickRedirect, false, 54536, new Class[]{DetailAction.class}, Void.TYPE);
            return;
        }
        if (!isViewValid()) {
            return;
        }
    }

    @Override
    public void onNewImageInfo(DesImgInfo info, String path) {
        if (PatchProxy.isSupport(new Object[]{info, path}, this, changeQuickRedirect, false, 54537, new Class[]{DesImgInfo.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info, path}, this, changeQuickRedirect, false, 54537, new Class[]{DesImgInfo.class, String.class}, Void.TYPE);
            return;
        }
        if (null != mExitLayout) {
            // Strategies 0 and 2 always show the latest exit image. Strategy 1 keeps the first
            // path seen.
            if (mDecouplingStrategy == 0) {
                mExitLayout.setExitImageInfo(info, path);
            } else if (mDecouplingStrategy == 2) {
                mExitLayout.setExitImageInfo(info, path);
            } else if (mDecouplingStrategy == 1) { // 始终使用第一个退出图
                if (!mHasRecordedExitInfo) {
                    mFirstExitInfo = info;
                    mFirstExitImgPath = path;
                    mHasRecordedExitInfo = true;
                } else if (mFirstExitImgPath.equals(path)) {
                    mFirstExitInfo = info;
                }

                if (mFirstExitInfo != null) {
                    mExitLayout.setExitImageInfo(mFirstExitInfo, mFirstExitImgPath);
                }
            }
        }

        // mHeight only grows and null info is ignored, e.g. heights 800 then 600 leave 800.
        if (!(info == null || info.getHeight() <= mHeight)) {
            mHeight = info.getHeight();
        }
    }

    private void showVideoLoading(boolean isNewDetail) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isNewDetail ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 54538, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isNewDetail ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 54538, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        long mediaId = mDetailPagerAdapter.getMediaId(mDetailParams.getCurIndex());
        String playPath = DetailManager.inst().getNativePlayPath(mediaId);
        // The loading view appears only for a new detail page that has no local play path. Every
        // other case hides it.
        if (isNewDetail && TextUtils.isEmpty(playPath)) {
            Logger.d("TikTokDetailActivity", "showloading");
            showVideoLoading();
        } else {
            hideLoading();
        }
    }

    // activity back press
    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54539, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54539, new Class[0], Void.TYPE);
            return;
        }
        // Data is synced and the current fragment refreshed before beforeFinish and the close
        // event, which read mDetailParams.
        syncData();
        mCurrentFragment = (TikTokDetailFragment) mDetailPagerAdapter.getFragment(mViewPager.getCurrentItem());
        VideoPlayController.beforeFinish(mDetailParams);

        DetailEventUtil.mocCloseEvent(mDetailParams.getMedia(), mDetailParams, "android_back_button");
        onCloseToFinish();
    }

    private void pageBackToFeed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54540, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54540, new Class[0], Void.TYPE);
            return;
        }
        if (isPushBackFeed()) {
            DetailEventUtil.mocPageBackToFeed(mDetailParams);
        }
    }

    // request data success callback
    public void onQueryDetailSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54541, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54541, new Class[0], Void.TYPE);
            return;
        }
        // Initial page loads are started before the views are updated for the current media id.
        loadmoreForProfileIfNeed();
        loadMoreForFeedCardIfNeed();
        updateCommonView(mDetailParams.getMediaId());
        updateCommentWhenDetailSuccess();
    }

    private void safePost(Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, false, 54542, new Class[]{Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, false, 54542, new Class[]{Runnable.class}, Void.TYPE);
        } else {
            // Uses a delay of 0, so the runnable still runs on a later pass of the main looper,
            // not inline.
            safePostDelay(runnable, 0);
        }
    }

    private void safePostDelay(Runnable runnable, long delayMillis) {
        if (PatchProxy.isSupport(new Object[]{runnable, new Long(delayMillis)}, this, changeQuickRedirect, false, 54543, new Class[]{Runnable.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{runnable, new Long(delayMillis)}, this, changeQuickRedirect, false, 54543, new Class[]{Runnable.class, Long.TYPE}, Void.TYPE);
            return;
        }
        // Null runnables, negative delays and posts to a finishing or destroyed activity are
        // dropped silently.
        if (runnable == null || delayMillis < 0 || isFinishing() || isDestroyed()) {
            return;
        }
        mHandler.postDelayed(runnable, delayMillis);
    }

    private void loadmoreForProfileIfNeed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54544, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54544, new Class[0], Void.TYPE);
            return;
        }
        // mNeedLoadMore is only read here, not cleared. The one-shot behaviour comes from
        // mEnterLoadForProfile.
        if (!mNeedLoadMore) {
            return;
        }
        if (mDetailParams.getUrlInfo() != null && "profile".equals(mDetailParams.getUrlInfo().getCategoryName()) && mEnterLoadForProfile && !mEnterFromOtherDetail) {
            // Cleared before posting, so a second success callback within the 1000 ms delay does
            // not queue another load.
            mEnterLoadForProfile = false;
            safePostDelay(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54593, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54593, new Class[0], Void.TYPE);
                        return;
                    }
                    doLoadMore(false, mDetailParams.getDetailType());
                }
            }, 1000);
        }
    }

    private void loadMoreForFeedCardIfNeed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54545, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54545, new Class[0], Void.TYPE);
            return;
        }
        // Each branch fires at most once per activity because its flag is cleared after the call.
        // Types 7 and 8 share mLoadMoreForUGCVideo, so only the first of them loads.
        if (mDetailParams.getDetailType() == 5L && mLoadMoreForFeedCard && mEnterAutoLoadForFeedCard) {
            doLoadMore(true, mDetailParams.getDetailType());
            mLoadMoreForFeedCard = false;
        } else if (mDetailParams.getDetailType() == 7L && mLoadMoreForUGCVideo) {
            doLoadMore(true, mDetailParams.getDetailType());
            mLoadMoreForUGCVideo = false;
        } else if (mDetailParams.getDetailType() == 8L && mLoadMoreForUGCVideo) {
            doLoadMore(true, mDetailParams.getDetailType());
            mLoadMoreForUGCVideo = false;
        }
        // Types 6 and 9 clear mNeedLoadMore, so the decoupling-category load below cannot fire a
        // second time in the same call.
        if ((mDetailParams.getDetailType() == 6 || mDetailParams.getDetailType() == 9) && mNeedLoadMore) {
            doLoadMore(true, mDetailParams.getDetailType());
            mNeedLoadMore = false;
        }
        if (mNeedLoadMore && mDetailParams.getUrlInfo() != null && !StringUtils.isEmpty(mDetailParams.getUrlInfo().getDecouplingCategoryName())) {
            doLoadMore(true, mDetailParams.getDetailType());
            mNeedLoadMore = false;
        }
    }

    // request data failed callback
    public void onQueryDetailFailed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54546, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54546, new Class[0], Void.TYPE);
            return;
        }
        // A failed detail query still triggers the one-shot initial loads.
        loadMoreForFeedCardIfNeed();
    }

    @Override
    public void onAnimationEnd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54547, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54547, new Class[0], Void.TYPE);
            return;
        }
        doPlay();
    }

    @Override
    public void onFirstPlayEnd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54548, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54548, new Class[0], Void.TYPE);
            return;
        }
        // 有弹框显示时不处理
        if (null != mShareHelper && mShareHelper.isDialogShowing()) {
            return;
        }
        if (null != mDownloadDialog && mDownloadDialog.isShowing()) {
            return;
        }
        if (mCurrentFragment != null && mCurrentFragment.isPublishCommentDialogShowing()) {
            return;
        }
        Logger.e("TikTokDetailActivity", "onFirstPlayEnd isFloatLayerVisible " + isFloatLayerVisible());
        // mCurrentRepeatCount drops by one each time the download guide qualifies.
        if (shouldShowDownloadGuide()) {
            mCurrentRepeatCount--;
        }
    }

    // Play end callback
    @Override
    public void onPlayEnd(int auto_repeat_total_count) {
        if (PatchProxy.isSupport(new Object[]{new Integer(auto_repeat_total_count)}, this, changeQuickRedirect, false, 54549, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(auto_repeat_total_count)}, this, changeQuickRedirect, false, 54549, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // 引导提示
        showSlideGuideAfterLoop(auto_repeat_total_count);
        if (ShortVideoSettings.inst().showShareChannelAfterPlay(auto_repeat_total_count)) {
            // Any pending share-channel runnable is removed first, so repeated play ends keep at
            // most one queued from here.
            mHandler.removeCallbacks(mShowShareChannel);
            safePost(mShowShareChannel);
        }
    }
}
