package com.ss.android.article.base.feature.detail2.video;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.bytedance.article.common.comment.CommentFooter;
import com.bytedance.article.common.recordduration.IRecodCommentDurationView;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.action.ItemActionHelper;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.detail.presenter.ArticleCommentListener;
import com.ss.android.article.base.feature.detail.presenter.DetailHelper;
import com.ss.android.article.base.feature.detail.presenter.DetailLoader;
import com.ss.android.article.base.feature.detail.view.MyListViewV9;
import com.ss.android.article.base.feature.detail2.IDetailFavoriteListener;
import com.ss.android.article.base.feature.detail2.IDetailFragment;
import com.ss.android.article.base.feature.detail2.IDetailPageListener;
import com.ss.android.article.base.feature.detail2.comment.NewCommentAdapter;
import com.ss.android.article.base.feature.detail2.video.holder.UserInfoHolder;
import com.ss.android.article.base.feature.detail2.video.holder.VideoContentHolder;
import com.ss.android.article.base.feature.detail2.video.holder.VideoDetailViewHolder;
import com.ss.android.article.base.feature.detail2.video.holder.VideoRelatedHolder;
import com.ss.android.article.base.feature.detail2.widget.DetailErrorView;
import com.ss.android.article.base.feature.detail2.widget.DetailToolBar;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.share.VideoAutoPlayHelperDetail;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.article.base.feature.video.IVideoControllerContext;
import com.ss.android.article.base.ui.DiggAnimationView;
import com.ss.android.comment.CommentPostCallback;
import com.ss.android.common.app.AbsFragment;
import com.ss.android.common.app.WebViewTweaker;
import com.ss.android.common.callback.CallbackCenter;
import com.ss.android.common.util.NetworkStatusMonitor;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.detail.R;
import com.ss.android.image.AvatarLoader;
import com.ss.android.image.loader.ImageLoader;
import com.ss.android.newmedia.app.ISwipeBackContext;

/**
 * A video detail page: a list whose headers hold the video content, related videos and a sofa
 * prompt, followed by paged comments and a comment footer.
 */
public class NewVideoDetailFragment extends AbsFragment implements IRecodCommentDurationView, WeakHandler.IHandler,
        ArticleCommentListener,
        DetailHelper.IItemDetailContext, DetailLoader.CallBack, IDetailFavoriteListener, IDetailFragment,
        IDetailPageListener, NewCommentAdapter.ICommentContext,
        IVideoDetailContext, DetailToolBar.IDetailToolBarChildViewClickCallback, IVideoControllerContext,
        CommentPostCallback,
        ISwipeBackContext {

    /**
     * A first-child offset below this many pixels counts as being at the page top.
     */
    private static int PAGE_TOP_DISTANCE_THRESHOLD = 10;
    public static ChangeQuickRedirect changeQuickRedirect;
    private DetailHelper mDetailHelper;
    boolean isOpenShareStrongTest;
    private NetworkStatusMonitor networkMonitor;
    private Article mArticle;
    private VideoDetailViewHolder mHolder;
    private boolean mCanReportUmengForVideo;
    private IVideoController mVideoController;
    private boolean mIsScrolledToTop;
    private boolean mIsplayFinished;
    private VideoAutoPlayHelperDetail mVideoAutoPlayHelperDetail;
    ItemActionHelper mActionHelper;
    DiggAnimationView mDiggAnimationView;
    protected Context mContext;
    protected LayoutInflater mInflater;
    ViewGroup mRootView;

    private AvatarLoader mUserAvatarLoader;
    private ImageLoader mAdImageLoader;
    ImageLoader mCellImageLoader;
    ImageLoader mCellLargeImageLoader;
    int mCellImageWidth;
    int mCellImageHeight;
    int mCellLargeWidth;
    int mCellMaxLargeHeight;
    private int mAdImageWidth;
    private DetailToolBar mDetailToolbar;
    AppData mAppData;

    private VideoDetailUserFollowLayout videoDetailUserFollowLayout;
    private View videoFollowDivider;

    /**
     * This is the last known top offset of the first visible list child, in pixels.
     */
    private int mCurrentListItemCur;

    private CommentFooter.CommentFooterCallBack mFooterCallBack;
    private boolean mHasRefreshWhenCommentListAdapterInScreen;
    private boolean mIsCommentListAdapterInScreen;
    /**
     * This holds the window y of the list top at [0] and of the list bottom at [1]. It stays null
     * until the first global layout, so calculateVisiblePosition can receive null.
     */
    private int[] mListViewVisibleRange;

    public void initViewHolder(View container) {
        // When PatchProxy reports a replacement for this method, the call is dispatched to it and
        // the body is skipped. The same pattern guards every method and listener below.
        if (PatchProxy.isSupport(new Object[]{container}, this, changeQuickRedirect, false, 36914, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{container}, this, changeQuickRedirect, false, 36914, new Class[]{View.class}, void.class);
            return;
        }

        this.videoDetailUserFollowLayout = (VideoDetailUserFollowLayout) container.findViewById(R.id.video_user_stick_layout);
        videoDetailUserFollowLayout.setVideoDetailContext(this);
        mDetailToolbar = (DetailToolBar) container.findViewById(R.id.tool_bar);
        mDetailToolbar.setOnChildViewClickCallback(this);

        videoFollowDivider = container.findViewById(R.id.video_follow_divider);

        // 初始化holder
        final VideoDetailViewHolder holder = new VideoDetailViewHolder();

        holder.contentLayout = (RelativeLayout) container.findViewById(R.id.content_layout);
        // mContext and mInflater must be set before this method runs.
        holder.contentLayout.setBackgroundColor(mContext.getResources().getColor(R.color.activity_bg_color));
        holder.listview = (MyListViewV9) container.findViewById(R.id.bottom_listview);
        holder.detailErrorView = (DetailErrorView) container.findViewById(R.id.detail_error_view);
        holder.detailErrorView.setOnRetryClickListener(new View.OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 37082, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 37082, new Class[]{View.class}, void.class);
                    return;
                }

                loadData();
            }
        });
        // The holder is stored as the container's tag as well as in mHolder.
        container.setTag(holder);
        WebViewTweaker.tryTweakWebCoreHandler(mAppData.getHackWebCoreHandler(),
                mAppData.getHackWebCoreHandlerZte(), mAppData.getHackWebCoreHandlerAll());
        holder.commentFooter = new CommentFooter(getContext(), holder.listview, mFooterCallBack);
        holder.commentFooter.hide();
        // The comment footer is added hidden and is not selectable.
        holder.listview.addFooterView(holder.commentFooter.getView(), null, false);
        addUserInfoHeader(holder);
        addHeaderFirst(holder);
        // 增加相关视频及沙发header
        final LinearLayout infoHeaderLayout = (LinearLayout) mInflater.inflate(
                R.layout.new_video_detail_info_second_header, holder.listview, false);
        View sofaHeaderView = mInflater.inflate(R.layout.new_article_detail_sofa_header, holder.listview, false);
        holder.mVideoRelatedHolder = new VideoRelatedHolder(this.getActivity(), this.networkMonitor, this.mInflater, infoHeaderLayout, sofaHeaderView, mAdImageLoader, mCellImageLoader,
                mCellLargeImageLoader, mCellImageWidth, mCellImageHeight, mCellLargeWidth, mCellMaxLargeHeight, mAdImageWidth);
        // Headers appear in the order they are added: the user info header when enabled, then the
        // content header, related videos and the sofa header. Passing false makes them
        // unselectable as list items.
        holder.listview.addHeaderView(infoHeaderLayout, null, false);
        holder.listview.addHeaderView(sofaHeaderView, null, false);
        View.OnClickListener writeCommentListener = new View.OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 37083, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 37083, new Class[]{View.class}, void.class);
                    return;
                }

                if (mDetailHelper != null) {
                    mDetailHelper.writeComment("", 0L, true, false);
                }
            }
        };
        holder.mVideoRelatedHolder.setOnTouchListener(new View.OnTouchListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onTouch(View arg0, MotionEvent event) {
                if (PatchProxy.isSupport(new Object[]{arg0, event}, this, changeQuickRedirect, false, 37084, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{arg0, event}, this, changeQuickRedirect, false, 37084, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                }

                switch (event.getAction()) {
                    // Swipe-back stays off while a touch that started in the related area is in
                    // progress. Up or cancel always turns it back on, even when the finger ends
                    // inside the list.
                    case MotionEvent.ACTION_DOWN:
                        disableSwipeBack();
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // 当ACTION_DOWN在上面的relateView内，ACTION_UP或者ACTION_CANCEL在listview内时，
                        // 要打开返回手势，且不能影响listview的touch
                        enableSwipeBack();
                        break;
                }
                // Returning false leaves the event unconsumed, so the related view and the list
                // still handle the touch.
                return false;
            }
        });
        holder.mVideoRelatedHolder.mSofaText.setOnClickListener(writeCommentListener);
        holder.mVideoRelatedHolder.setupForVideoPage();

        holder.listview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onGlobalLayout() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37088, new Class[0], void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37088, new Class[0], void.class);
                    return;
                }

                if (mHolder == null || mHolder.listview == null) {
                    return;
                }
                if (mListViewVisibleRange == null) {
                    mListViewVisibleRange = new int[2];
                }
                int[] location = new int[2];
                mHolder.listview.getLocationInWindow(location);
                mListViewVisibleRange[0] = location[1];
                mListViewVisibleRange[1] = location[1] + mHolder.listview.getHeight();

                // The window range is kept only once the list has a positive height. Before its
                // first real layout the top and bottom are equal, so the listener stays registered
                // and measures again on the next pass.
                if (mListViewVisibleRange[0] < mListViewVisibleRange[1]) {
                    mHolder.listview.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

            }
        });

        // 初始化或新建评论适配器
        initOrNewCommentAdapter(holder);

        holder.listview.setOnScrollListener(new AbsListView.OnScrollListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (PatchProxy.isSupport(new Object[]{view, new Integer(scrollState)}, this, changeQuickRedirect, false, 37089, new Class[]{AbsListView.class, int.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{view, new Integer(scrollState)}, this, changeQuickRedirect, false, 37089, new Class[]{AbsListView.class, int.class}, void.class);
                    return;
                }

                VideoDetailViewHolder holder = mHolder;
                if (holder == null) {
                    return;
                }
                CallbackCenter.notifyCallback(IVideoController.STOP_END_COVER);
                // If the list has no children, the previous offset is kept and reused.
                if (holder.listview != null && holder.listview.getChildAt(0) != null) {
                    mCurrentListItemCur = holder.listview.getChildAt(0).getTop();
                }

                // This is the absolute offset of the first visible child. For example, a top of
                // -25 gives 25, which is not below the threshold of 10, so the page no longer
                // counts as at the top.
                int top = mCurrentListItemCur > 0 ? mCurrentListItemCur : -mCurrentListItemCur;
                setListScrolledState(top);

                // State 0 is the idle scroll state. The end cover is shown again only when the
                // list rests exactly at position 0 with a top of 0. Any scroll state change first
                // stops it above.
                if (scrollState == 0 && holder.listview != null) {
                    View topChild = holder.listview.getChildAt(0);
                    int topPosition = holder.listview.getFirstVisiblePosition();

                    if (topChild != null && topChild.getTop() == 0 && topPosition == 0) {
                        CallbackCenter.notifyCallback(IVideoController.RESHOW_END_COVER);
                    }
                }

                // Any non-idle state means the user scrolled, which enables the later video
                // report.
                if (scrollState != 0) {
                    mCanReportUmengForVideo = true;
                }

                switchDidiverVisible(holder.listview);
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (PatchProxy.isSupport(new Object[]{absListView, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, changeQuickRedirect, false, 37090, new Class[]{AbsListView.class, int.class, int.class, int.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{absListView, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, changeQuickRedirect, false, 37090, new Class[]{AbsListView.class, int.class, int.class, int.class}, void.class);
                    return;
                }

                VideoDetailViewHolder holder = mHolder;
                if (holder == null) {
                    return;
                }
                switchDidiverVisible(holder.listview);
                handleCommentFooterShowImpression();
                handleAdImpression(holder);
                handleCommentListImpression(holder);
                handleRelatedVideosImpression(holder);
                handleRelatedYouku(holder);
                handleAdButtonImpression(holder);
                if (holder.mVideoRelatedHolder != null) {
                    holder.mVideoRelatedHolder.calculateVisiblePosition(mListViewVisibleRange);
                }
                int lastVisibleItem = firstVisibleItem + visibleItemCount;
                // 可见条目超出header时，表明评论列表在屏幕中可见；首次可见时刷新一次adapter
                mIsCommentListAdapterInScreen = lastVisibleItem > ((ListView) absListView).getHeaderViewsCount();
                if (!mHasRefreshWhenCommentListAdapterInScreen && mIsCommentListAdapterInScreen) {
                    holder.commentAdapter.notifyDataSetChanged();
                    mHasRefreshWhenCommentListAdapterInScreen = true;
                }

                // Loading continues only when the last adapter position, the footer, is visible,
                // that is when lastVisibleItem equals totalItemCount.
                if (lastVisibleItem < totalItemCount) {// 拉到最后一个item时才加载更多评论
                    return;
                }

                /** 列表中除header和footer外还有条目时才做loadmore操作 */
                ListView listView = (ListView) absListView;
                // If the list holds nothing but headers and the footer, there are no comments to
                // page, so loading more is skipped. For example, with 4 headers and 1 footer, a
                // total of 5 stops here.
                if (totalItemCount <= listView.getHeaderViewsCount() + listView.getFooterViewsCount()) {
                    return;
                }

                if (!NetworkUtils.isNetworkAvailable(mContext)) {
                    return;
                }

                // Load more only when the current tab is neither loading nor exhausted.
                int tabIndex = needLoadMore(holder);
                if (tabIndex < 0) {
                    return;
                }

                int tab = holder.commentInfo.mTabIndex;
                // After a failed load-more request, scrolling to the end does not request again.
                // This avoids a repeated request on every scroll callback.
                if (holder.commentInfo.mTabCommentList[tab].isLastRequestError()) { // 最后一次LoadMore请求失败时不执行LoadMore逻辑。
                    return;
                }
                loadMoreComment(tabIndex);
            }
        });
        // mHolder is set only after every listener is registered. The scroll and layout callbacks
        // above return early while it is null, so events that fire during setup are ignored.
        mHolder = holder;

        initVideoPlayerScale();
    }

    private void addUserInfoHeader(VideoDetailViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 36915, new Class[]{VideoDetailViewHolder.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 36915, new Class[]{VideoDetailViewHolder.class}, void.class);
            return;
        }
        // This returns early if the header already exists, so it adds at most one user info header
        // per holder. It is added only when the commodity list setting is on.
        if (holder == null || holder.listview == null || holder.mUserInfoHolder != null) {
            return;
        }
        if (!AppData.inst().getAbSettings().isVideoDetailShowCommodityList()) {
            return;
        }
        UserInfoHolder userInfoHolder = new UserInfoHolder(getContext(), holder.listview);
        userInfoHolder.setFragmentUserInfoView(videoDetailUserFollowLayout);
        holder.mUserInfoHolder = userInfoHolder;

        holder.listview.addHeaderView(userInfoHolder.getRootView(), null, false);
    }

    private void addHeaderFirst(VideoDetailViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 36916, new Class[]{VideoDetailViewHolder.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 36916, new Class[]{VideoDetailViewHolder.class}, void.class);
            return;
        }
        // This adds at most one content header per holder. The layout depends on
        // isOpenShareStrongTest.
        if (holder == null || holder.listview == null || mInflater == null || holder.videoContentHolder != null) {
            return;
        }
        View articleContentLayout = null;
        int contentLayoutId = isOpenShareStrongTest ? R.layout.detail_video_new_content_layout : R.layout.detail_video_content_layout;
        articleContentLayout = mInflater.inflate(contentLayoutId, holder.listview, false);

        // mRootView must already be set, because the digg animation view is attached to it.
        mDiggAnimationView = DiggAnimationView.addDiggAnimationView(mRootView);

        holder.videoContentHolder = new VideoContentHolder(getContext(), articleContentLayout,
                mCellLargeImageLoader, mUserAvatarLoader, mActionHelper, mDiggAnimationView, isOpenShareStrongTest);
        holder.videoContentHolder.setVideoDetailContext(this);

        holder.listview.addHeaderView(articleContentLayout, null, false);
    }

    private void setListScrolledState(int top) {
        if (PatchProxy.isSupport(new Object[]{new Integer(top)}, this, changeQuickRedirect, false, 36917, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(top)}, this, changeQuickRedirect, false, 36917, new Class[]{int.class}, void.class);
            return;
        }
        // The threshold is in pixels, so an offset of 0 to 9 counts as scrolled to the top.
        if (top < PAGE_TOP_DISTANCE_THRESHOLD) {
            if (!mIsScrolledToTop) {
                mIsScrolledToTop = true;
            }
        } else {
            if (mIsScrolledToTop) {
                mIsScrolledToTop = false;
            }
        }

        // Auto-play cancelling applies only after playback has finished. From then on,
        // mVideoController and mVideoAutoPlayHelperDetail must be non-null, because they are used
        // without checks.
        if (!mIsplayFinished) {
            return;
        }

        if (!mIsScrolledToTop && !mVideoController.isFullScreen()) {
            mVideoAutoPlayHelperDetail.tryCancelDetailAutoPlayAnimOnScroll(mVideoController);
        }
    }

    /**
     * Returns the current comment tab index if more comments should be loaded, otherwise -1. It
     * returns -1 when there is no comment info, comments are hidden, the tab is already loading,
     * or the tab has no more comments.
     */
    int needLoadMore(VideoDetailViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 36918, new Class[]{VideoDetailViewHolder.class}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 36918, new Class[]{VideoDetailViewHolder.class}, Integer.TYPE);
        }
        if (holder == null || holder.commentInfo == null) {
            return -1;
        }
        if (shouldHideComment()) {
            return -1;
        }
        int tabIndex = holder.commentInfo.mTabIndex;
        if (!holder.commentInfo.mLoadingComments[tabIndex] && holder.commentInfo.mTabCommentList[tabIndex].mHasMore) {
            return tabIndex;
        }
        return -1;
    }

    @Override
    public Article getCurrentItem() {
        return mArticle;
    }

    @Override
    public void disableSwipeBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36919, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36919, new Class[0], void.class);
            return;
        }
        // Without a detail activity, for example before attach or after detach, this does nothing.
        if (getDetailActivity() != null) {
            getDetailActivity().setSlideable(false);
        }
    }

    @Override
    public void enableSwipeBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36920, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36920, new Class[0], void.class);
            return;
        }
        // Without a detail activity, for example before attach or after detach, this does nothing.
        if (getDetailActivity() != null) {
            getDetailActivity().setSlideable(true);
        }
    }

}
