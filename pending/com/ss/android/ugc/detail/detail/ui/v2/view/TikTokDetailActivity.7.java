package com.ss.android.ugc.detail.detail.ui.v2.view;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.bytedance.article.common.monitor.stack.ExceptionMonitor;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.video.ITiktokPlayer;
import com.ss.android.article.common.HandleSchemaBackActivity;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.ugc.detail.DetailHelper;
import com.ss.android.ugc.detail.R;
import com.ss.android.ugc.detail.TTDetailCallback;
import com.ss.android.ugc.detail.detail.DetailManager;
import com.ss.android.ugc.detail.detail.adapter.TikTokDetailPagerAdapter;
import com.ss.android.ugc.detail.detail.adapter.TikTokDetailViewHolder;
import com.ss.android.ugc.detail.detail.event.DetailEvent;
import com.ss.android.ugc.detail.detail.event.OnInternalDetailEventListener;
import com.ss.android.ugc.detail.detail.model.Media;
import com.ss.android.ugc.detail.detail.presenter.DetailLoadmorePresenter;
import com.ss.android.ugc.detail.detail.presenter.DetailProfilePresenter;
import com.ss.android.ugc.detail.detail.presenter.IActionView;
import com.ss.android.ugc.detail.detail.presenter.IExitView;
import com.ss.android.ugc.detail.detail.presenter.ILoadMoreListener;
import com.ss.android.ugc.detail.detail.repository.DetailRepository;
import com.ss.android.ugc.detail.detail.ui.DetailParams;
import com.ss.android.ugc.detail.detail.ui.ShortVideoDetailErrorLayout;
import com.ss.android.ugc.detail.detail.ui.v2.TikTokCommentViewHolder;
import com.ss.android.ugc.detail.detail.ui.v2.TikTokEventInteractor;
import com.ss.android.ugc.detail.detail.ui.v2.TikTokUserInfoViewHolder;
import com.ss.android.ugc.detail.detail.widget.guide.SlideGuideLayout;
import com.ss.android.ugc.detail.feed.FeedDataManager;
import com.ss.android.ugc.detail.util.DetailEventUtil;
import com.ss.android.ugc.detail.util.VideoPlayController;
import com.ss.android.ugc.detail.video.PlayerManager;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TikTokDetailActivity extends HandleSchemaBackActivity
        implements OnInternalDetailEventListener,
        IActionView, IExitView, ILoadMoreListener,
        TikTokCommentViewHolder.CommentContext,
        TikTokUserInfoViewHolder.UserInfoContext,
        SlideGuideLayout.SlideGuideAnimatorListener,
        FeedDataManager.OnDataChangedListener, PlayerManager.OnFirstPlayEndListener, PlayerManager.PlayerStateListener {

    /**
     * Set when a replacement for this class's methods is loaded. Each method first asks PatchProxy
     * whether to dispatch under its own fixed id and, if so, returns that result without running
     * its body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private long mActivityCreateTime;
    private DetailLoadmorePresenter mDetailLoadmorePresenter;
    public TikTokDetailPagerAdapter mDetailPagerAdapter;
    private DetailProfilePresenter mDetailProfilePresenter;
    private DetailRepository mDetailRepository;
    private ShortVideoDetailErrorLayout mErrorLayout;
    private TikTokEventInteractor mEventInteractor;
    private String mSyncCategoryName;
    private ViewPager mViewPager;
    public final DetailParams mDetailParams = new DetailParams();

    private boolean mEnterFromOtherDetail = false;

    private boolean mIsLoadingMore = false;
    private boolean mHasMore = true;
    private boolean mHasMorePre = true;
    /**
     * Pager position of the first valid id, or -1 until a pre-load insert reports one through its
     * callback. tryLoadPre measures its trigger points from here.
     */
    private int mFirstValidIdPos = -1;

    /**
     * Returns the holder whose media id matches the adapter id at the current index. It returns
     * null when the view is invalid or that page is not attached.
     */
    public TikTokDetailViewHolder getCurrentDetailViewHolder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54516, new Class[0],
                TikTokDetailViewHolder.class)) {
            return (TikTokDetailViewHolder) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    54516, new Class[0], TikTokDetailViewHolder.class);
        }
        if (!isViewValid()) {
            return null;
        }
        // ViewPager children are only the pages it keeps attached, and not in adapter order, so
        // the match is by media id rather than by child position.
        for (int i = 0; i < mViewPager.getChildCount(); ++i) {
            TikTokDetailViewHolder holder = (TikTokDetailViewHolder) mViewPager.getChildAt(i).getTag();
            if (holder != null && holder.getMedia() != null && holder.getMedia().getId() == mDetailPagerAdapter
                    .getMediaId(mDetailParams.getCurIndex())) {
                return holder;
            }
        }
        return null;
    }

    /**
     * Returns the first position holding mediaId, or -1 when it is absent. With duplicate ids the
     * earliest one wins.
     */
    public int getMediaIndex(long mediaId) {
        if (PatchProxy.isSupport(new Object[]{new Long(mediaId)}, this, changeQuickRedirect, false, 54517,
                new Class[]{long.class}, int.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{new Long(mediaId)}, this, changeQuickRedirect,
                    false, 54517, new Class[]{long.class}, int.class);
        }
        int pos = -1;
        List<Long> data = mDetailPagerAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            Long id = data.get(i);
            if (id == mediaId) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    private boolean isCurrentVideoFromDraw() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54518, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54518,
                    new Class[0], Boolean.TYPE);
        }
        // An invalid view is treated as coming from the draw flow.
        if (!isViewValid()) {
            return true;
        }
        // Once the pager moves off the media the page was opened with, the flag is set and never
        // cleared here, so it stays true for the rest of the session.
        if (mDetailPagerAdapter.getMediaId(mDetailParams.getCurIndex()) != mDetailParams.getMediaId()) {
            mDetailParams.setFromDraw(true);
        }
        return mDetailParams.isFromDraw();
    }

    @Override
    public void onPrepared(ITiktokPlayer iTiktokPlayer) {
        if (PatchProxy.isSupport(new Object[]{iTiktokPlayer}, this, changeQuickRedirect, false, 54519,
                new Class[]{ITiktokPlayer.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{iTiktokPlayer}, this, changeQuickRedirect, false, 54519,
                    new Class[]{ITiktokPlayer.class}, void.class);
            return;
        }
        Logger.d("TikTokDetailActivity", "onPrepared");
        // The wait is reset before the resumed check, so a prepare that arrives while paused still
        // clears it. Playback is then left for the resume path.
        resetWaitPrepare();
        if (!mDetailParams.isResumed()) {
            return;
        }
        mDetailParams.setPrepared(true);
        startPlay();
    }

    @Override
    public void onRender() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54520, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54520, new Class[0], Void.TYPE);
            return;
        }

        if (!mDetailParams.isResumed()) {
            return;
        }

        if (getCurrentDetailViewHolder() != null) {
            hideLoading();
            // -1 means not yet recorded, so only the first render after a reset sets the start
            // time.
            if (mDetailParams.getVideoStartTime() == -1) {
                mDetailParams.setVideoStartTime(System.currentTimeMillis());
            }
        }
        getMonitorHelper().onRender(getIntent());
        Logger.i("TikTokDetailActivity", "onRender : " + (System.currentTimeMillis() - mActivityCreateTime) + "  ms");
    }

    @Override
    public void onBuffering(boolean isBuffering) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isBuffering ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 54521, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isBuffering ? (byte) 1 : (byte) 0)}, this,
                    changeQuickRedirect, false, 54521, new Class[]{boolean.class}, void.class);
            return;
        }

        if (!mDetailParams.isResumed()) {
            return;
        }
        if (getCurrentDetailViewHolder() == null) {
            return;
        }
        showVideoLoading(isBuffering);
    }

    @Override
    public void onError(int what, int extra) {
        if (PatchProxy.isSupport(new Object[]{new Integer(what), new Integer(extra)}, this, changeQuickRedirect, false,
                54522, new Class[]{int.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(what), new Integer(extra)}, this, changeQuickRedirect,
                    false, 54522, new Class[]{int.class, int.class}, void.class);
            return;
        }

        // Reset before the resumed check, as in onPrepared, so a failed prepare never leaves the
        // wait pending.
        resetWaitPrepare();
        if (!mDetailParams.isResumed()) {
            return;
        }
        mDetailParams.setPrepared(false);
        // The watch duration is reported before the failure toast, while the current index still
        // points at the failed media.
        mobClickVideoDuration();

        Logger.e("TikTokDetailActivity", "on Error: what = " + what + " & extry = " + extra);
        long mediaId = mDetailPagerAdapter.getMediaId(mDetailParams.getCurIndex());
        Media media = DetailManager.inst().getMedia(mDetailParams.getDetailType(), mediaId);
        ToastUtils.showToast(this, R.string.video_play_failed);
        if (getCurrentDetailViewHolder() != null) {
            hideLoading();
        }

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("errorCode", what);
            jsonObject.put("errorExtra", extra);
            if (media != null) {
                jsonObject.put("mediaId", media.getId());
                if (media.getVideoModel() != null && media.getVideoModel().getUrlList() != null) {
                    // report the first non-empty play url
                    for (String url : media.getVideoModel().getUrlList()) {
                        if (!TextUtils.isEmpty(url)) {
                            jsonObject.put("playUrl", url);
                            break;
                        }
                    }
                }
            }
            // The report holds the error codes and, when the media is cached, its id and first
            // non-empty URL. A JSON failure only prints the stack trace and nothing is reported.
            ExceptionMonitor.ensureNotReachHere(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInternalDetailEvent(DetailEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 54523,
                new Class[]{DetailEvent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 54523,
                    new Class[]{DetailEvent.class}, void.class);
            return;
        }
        if (mEventInteractor != null) {
            mEventInteractor.onDetailEvent(event);
        }
    }

    private void mobClickVideoDuration() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54524, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54524, new Class[0], void.class);
            return;
        }
        if (mEventInteractor != null) {
            mEventInteractor.mobClickVideoDuration(-1L, mDetailParams.getDetailType());
        }
    }

    /**
     * Loading earlier items applies only to detail type 5.
     */
    private void tryLoadPre(int curIndex, long detailType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(curIndex), new Long(detailType)}, this,
                changeQuickRedirect, false, 54525, new Class[]{int.class, long.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(curIndex), new Long(detailType)}, this,
                    changeQuickRedirect, false, 54525, new Class[]{int.class, long.class}, void.class);
            return;
        }
        if (detailType != 5L) {
            return;
        } else {
            List<Long> mData = mDetailPagerAdapter.getData();
            if (mData == null || mData.isEmpty()) {
                return;
            }
            // Fires exactly at the first valid position or three past it, and only while more
            // earlier items exist. Example: mFirstValidIdPos = 10 triggers at index 10 and at 13,
            // but not at 11 or 12.
            boolean loadPre = (curIndex - mFirstValidIdPos == 3 || curIndex == mFirstValidIdPos) && mHasMorePre;
            if (!loadPre) return;
            VideoPlayController.loadmoreForFeedCard(mDetailParams, false);
        }
    }

    private void tryLoadMore(int curIndex, long detailType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(curIndex), new Long(detailType)}, this,
                changeQuickRedirect, false, 54526, new Class[]{int.class, long.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(curIndex), new Long(detailType)}, this,
                    changeQuickRedirect, false, 54526, new Class[]{int.class, long.class}, void.class);
            return;
        }
        // 如果是锁屏进入的详情页，都可以加载更多
        if (isLockScreenFrom()) {
            detailType = 10L;
        }
        if (!supportLoadMore(detailType)) {
            return;
        }

        // Example with 20 items: loading fires at index 15 (4 left), index 18 (1 left) and index
        // 19 (the last item). Only index 19 sets canForward.
        boolean loadNext = mDetailPagerAdapter.getCount() - curIndex - 1 == 4; // 剩余4个item，就开始加载
        loadNext = loadNext || mDetailPagerAdapter.getCount() - curIndex - 1 == 1;
        boolean canForward = mDetailPagerAdapter.getCount() == curIndex + 1;
        loadNext = loadNext || canForward;
        if (!loadNext) {
            return;
        }
        doLoadMore(canForward, detailType);
    }

    /**
     * A retry prompt replaces the loading spinner only when the spinner is showing. Otherwise the
     * failure is silent apart from the log.
     */
    private boolean trySafeShowRetry() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54527, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54527,
                    new Class[0], Boolean.TYPE);
        }
        if (mErrorLayout != null && mErrorLayout.isLoadingShowing()) {
            getErrorLayout().showRetry();
            return true;
        }
        return false;
    }

    private void doLoadMore(boolean canForward, long detailType) {
        if (PatchProxy.isSupport(new Object[]{new Byte(canForward ? (byte) 1 : (byte) 0), new Long(detailType)},
                this, changeQuickRedirect, false, 54528, new Class[]{boolean.class, long.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(canForward ? (byte) 1 : (byte) 0), new Long(detailType)},
                    this, changeQuickRedirect, false, 54528, new Class[]{boolean.class, long.class}, void.class);
            return;
        }
        // Both early exits return before mIsLoadingMore is set, so no request is marked in flight.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            trySafeShowRetry();
            Logger.d("TikTokDetailActivity", "network is not available when load more");
            return;
        }
        if (!mHasMore) {
            trySafeShowRetry();
            Logger.d("TikTokDetailActivity", "load more do not has more");
            return;
        }
        // The flag is set before the request is dispatched, so it is already true when a result
        // arrives.
        mIsLoadingMore = true;
        if (detailType == 4L ||
                detailType == 5L ||
                detailType == 7L ||
                detailType == 8L ||
                detailType == 10L) {
            autoLoadMore(canForward, detailType);
        } else if (detailType == 9L) {
            mDetailRepository.requestList(mDetailParams);
        } else if (detailType == 6L) {
            // At the last item with no current media, the tab story continues from the newest
            // cached media in the list. If no cached media is found, nothing is requested.
            if (canForward && mDetailParams.getMedia() == null) {
                Media media = findLastMedia(detailType, null);
                if (media != null) {
                    VideoPlayController.loadmoreForTabStoryForId(media.getId(), media.getUserId(), mDetailParams);
                }
            } else {
                VideoPlayController.loadmoreForTabStory(mDetailParams);
            }
        } else {
            // Other types load more only when the URL info category is "profile".
            if ("profile".equals(mDetailParams.getUrlInfo().getCategoryName())) {
                Media media = findLastMedia(detailType, null);
                // A tail media without log info takes the page's URL info, so that the category
                // check below can use it.
                if (media != null && media.getLogInfo() == null && mDetailParams.getUrlInfo() != null) {
                    media.setLogInfo(mDetailParams.getUrlInfo());
                }
                if (media != null && media.getLogInfo() != null) {
                    // The controller path applies only when the media's category equals
                    // mSyncCategoryName and the page was not entered from another detail. Every
                    // other case queries the profile presenter.
                    if (this.mSyncCategoryName.equals(media.getLogInfo().getCategoryName()) &&
                            !mEnterFromOtherDetail) {
                        VideoPlayController
                                .loadmoreForProfile(media.getLogInfo().getCategoryName(),
                                        media.getGroupID() == 0 ? media.getId() : media.getGroupID(), media.getUserId(),
                                        media.getCreateTime(), mDetailParams);
                    } else {
                        mDetailProfilePresenter.queryList(media.getGroupID() == 0 ? media.getId() : media
                                        .getGroupID(),
                                media.getUserId(),
                                media.getCreateTime());
                    }
                }
            }
        }
    }

    /**
     * Scans from the end, skipping INVALID_MEDIA_ID and ids with no cached media. It returns
     * defaultMedia when nothing qualifies; callers here pass null.
     */
    private Media findLastMedia(long detailType, Media defaultMedia) {
        if (PatchProxy.isSupport(new Object[]{new Long(detailType), defaultMedia}, this, changeQuickRedirect, false,
                54529, new Class[]{long.class, Media.class}, Media.class)) {
            return (Media) PatchProxy.accessDispatch(new Object[]{new Long(detailType), defaultMedia}, this,
                    changeQuickRedirect, false, 54529, new Class[]{long.class, Media.class}, Media.class);
        }
        List<Long> data = mDetailPagerAdapter.getData();
        for (int i = data.size() - 1; i >= 0; i--) {
            long id = data.get(i);
            if (id != DetailHelper.INVALID_MEDIA_ID) {
                Media media = DetailManager.inst().getMedia(detailType, id);
                if (media != null) {
                    return media;
                }
            }
        }
        return defaultMedia;
    }

    private void autoLoadMore(boolean canForward, long detailType) {
        if (PatchProxy.isSupport(new Object[]{new Byte(canForward ? (byte) 1 : (byte) 0), new Long(detailType)},
                this, changeQuickRedirect, false, 54530, new Class[]{boolean.class, long.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(canForward ? (byte) 1 : (byte) 0), new Long(detailType)},
                    this, changeQuickRedirect, false, 54530, new Class[]{boolean.class, long.class}, void.class);
            return;
        }
        // The decoupled path is used only when the setting is non-zero and the URL info carries a
        // non-empty decoupling category name. Otherwise it falls back to the per-type requests.
        boolean isTT = AppData.inst().getAbSettings().getTTHuoshanChannelDecoupleStategy() != 0;
        if (!isTT || mDetailParams.getUrlInfo() == null ||
                TextUtils.isEmpty(mDetailParams.getUrlInfo().getDecouplingCategoryName())) {
            if (detailType == 4L) {
                // "load_more_draw" is used at the last item and "pre_load_more_draw" when loading
                // ahead.
                String action = canForward ? "load_more_draw" : "pre_load_more_draw";
                VideoPlayController.loadmore(action, mDetailParams);
            } else if (detailType == 5L) {
                VideoPlayController.loadmoreForFeedCard(mDetailParams);
            } else if (detailType == 7L ||
                    detailType == 8L) {
                VideoPlayController.loadmoreForUGC(canForward ? "load_more_draw" : "pre_load_more_draw", mDetailParams
                                .getUrlInfo().getCategoryName(), mDetailParams.getSubTabName()
                        , mDetailParams.isOnHotsoonTab(), mDetailParams.getDetailType());
            } else if (detailType == 10L) {
                // The type 10 fallback always queries the fixed "hotsoon_video" category.
                mDetailLoadmorePresenter.queryData("hotsoon_video");
                DetailEventUtil.mocCategoryRefreshEvent(mDetailParams, mDetailParams.getUrlInfo()
                                .getDecouplingCategoryName(),
                        canForward ? "load_more_draw" : "pre_load_more_draw");
            }
        } else {
            String actionName;
            if (canForward) {
                actionName = "load_more_draw";
            } else {
                actionName = "pre_load_more_draw";
            }
            mDetailLoadmorePresenter.queryData(mDetailParams.getUrlInfo().getDecouplingCategoryName());
            DetailEventUtil.mocCategoryRefreshEvent(mDetailParams, mDetailParams.getUrlInfo()
                    .getDecouplingCategoryName(),actionName);
        }
    }


    @Override
    public void onLoadMoreSuccess(List<Media> mediaList, boolean canForward, boolean hasMore, boolean hasMorePre,
                                  boolean isPreLoad) {
        if (PatchProxy.isSupport(new Object[]{mediaList, new Byte(canForward ? (byte) 1 : (byte) 0), new Byte(hasMore
                ? (byte) 1 : (byte) 0), new Byte(hasMorePre ? (byte) 1 : (byte) 0), new Byte(isPreLoad ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 54531, new Class[]{List.class,
                boolean.class, boolean.class, boolean.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{mediaList, new Byte(canForward ? (byte) 1 : (byte) 0), new Byte(hasMore ? (byte) 1 : (byte) 0), new Byte(hasMorePre
                    ? (byte) 1 : (byte) 0), new Byte(isPreLoad ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 54531, new Class[]{List.class, boolean.class, boolean.class,
                    boolean.class, boolean.class}, void.class);
            return;
        }
        // Results that arrive after the activity is no longer active are dropped, including the
        // forward below.
        if (!isActive()) {
            return;
        }
        if (mEnterFromOtherDetail) {
            // The new items are forwarded before this page inserts them, so the detail page this
            // one was entered from also gets them.
            VideoPlayController.sendLoadMoreData(mediaList);
        }
        if (isPreLoad) {
            processLoadPre(mediaList, canForward, hasMorePre);
        } else {
            processLoadMore(mediaList, canForward, hasMore);
        }
    }

    private void processLoadPre(List<Media> mediaList, boolean canForward, boolean hasMorePre) {
        if (PatchProxy.isSupport(new Object[]{mediaList, new Byte(canForward ? (byte) 1 : (byte) 0), new
                Byte(hasMorePre ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 54532, new Class[]{List
                .class, boolean.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{mediaList, new Byte(canForward ? (byte) 1 : (byte) 0), new
                    Byte(hasMorePre ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 54532, new Class[]{List
                    .class, boolean.class, boolean.class}, void.class);
            return;
        }
        // Updated before the empty check, so an empty result with hasMorePre false still stops
        // further pre-loads.
        mHasMorePre = hasMorePre;
        // Only type 5 inserts earlier items. Results for other types only update the flag above.
        if (mediaList == null || mediaList.size() == 0 ||
                mDetailParams.getDetailType() != 5L) {
            return;
        }
        List<Long> mediaIdList = new ArrayList<>();
        for (Media media : mediaList) {
            mediaIdList.add(media.getId());
        }
        // New ids are inserted ahead of mFirstValidIdPos. The adapter reports the new first valid
        // position through the callback.
        mDetailPagerAdapter.insertPre(mediaIdList, mFirstValidIdPos, new TTDetailCallback() {
            @Override
            public void callback(Object object) {
                if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 54592, new Class[]{Object.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 54592, new Class[]{Object.class}, void.class);
                    return;
                }
                // Only an Integer result moves the position. Any other value keeps the old one.
                if (Integer.class.isInstance(object)){
                    mFirstValidIdPos = (int) object;
                }
            }
        });
    }

}
