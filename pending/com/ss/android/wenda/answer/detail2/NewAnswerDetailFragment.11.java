package com.ss.android.wenda.answer.detail2;

import android.content.Context;
import android.view.View;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.action.comment.model.CommentItem;
import com.ss.android.article.base.ImageProvider;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.detail.model.CommentCell;
import com.ss.android.article.base.feature.detail.presenter.ArticleCommentListener;
import com.ss.android.article.base.feature.detail.presenter.DetailHelper;
import com.ss.android.article.base.feature.detail.presenter.DetailLoader;
import com.ss.android.article.base.feature.detail.presenter.TabCommentInfo;
import com.ss.android.article.base.feature.detail.presenter.TabCommentListData;
import com.ss.android.article.base.feature.detail.presenter.TabCommentQueryObj;
import com.ss.android.article.base.feature.detail.presenter.TabCommentThread;
import com.ss.android.article.base.feature.detail2.IDetailFragment;
import com.ss.android.article.base.feature.detail2.IWebClientCallback;
import com.ss.android.article.base.feature.detail2.jsbridge.DetailTTAndroidObject;
import com.ss.android.article.base.feature.detail2.v2.ArticleDetailViewHolder;
import com.ss.android.article.base.feature.detail2.widget.IDetailBarPresenter;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.share.ArticleShareHelper;
import com.ss.android.article.base.ui.NoDataView;
import com.ss.android.article.base.ui.NoDataViewFactory;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.comment.CommentPostCallback;
import com.ss.android.common.app.AbsFragment;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.image.loader.ILargeImageContext;
import com.ss.android.newmedia.app.ISwipeBackContext;
import com.ss.android.newmedia.helper.BaseTTAndroidObject;
import com.ss.android.newmedia.util.InfoLRUCache;
import com.ss.android.ugc.R;

/**
 * Answer detail screen. It handles bottom bar actions such as share, favor, write and view
 * comments, and loads two comment tabs per group. The tabs are cached in mCommentCache.
 */
public class NewAnswerDetailFragment extends AbsFragment implements
        WeakHandler.IHandler, ImageProvider.ImageClient, ArticleCommentListener,
        DetailHelper.IItemDetailContext, DetailLoader.CallBack, IDetailFragment, IWebClientCallback,
        IDetailBarPresenter, CommentPostCallback, ILargeImageContext, ISwipeBackContext,
        BaseTTAndroidObject.IJsDataProvider {

    /**
     * When a Robust patch is registered for a method, PatchProxy runs it and the method body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    protected Context mContext;
    Article mArticle;
    long mGroupId;
    long mAdId;

    AppData mAppData;

    public ArticleShareHelper mArticleShareHelper;

    private final WeakHandler mHandler;

    DetailTTAndroidObject mJsObject;
    /**
     * A positive value is a comment request from the web page that is waiting for a callback.
     */
    private int mJsCommentReqId;

    private boolean mIsClickCommentBtn;
    private ArticleDetailViewHolder mHolder;
    private AnswerDetailLoader mDetailLoader;
    /**
     * Comment tab state, keyed by group id.
     */
    InfoLRUCache<Long, TabCommentInfo> mCommentCache;
    private NoDataView mNoNetViewComment;

    /**
     * Set once mTopCommentId has been sent in a request.
     */
    boolean mUsedTopCommentId;

    protected long mTopCommentGroupId;

    protected long mTopCommentId;

    /**
     * The list's visible range, handed to the info holder on scroll.
     */
    private int[] mListViewVisibleRange;

    @Override
    public void handleShareBtnClicked(int shareImgRes) {
        if (PatchProxy.isSupport(new Object[]{shareImgRes}, this, changeQuickRedirect, false, 58002, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{shareImgRes}, this, changeQuickRedirect, false, 58002, new Class[]{int.class}, void.class);
            return;
        }
        // A negative share image resource is ignored.
        if (shareImgRes < 0) {
            return;
        }
        mArticleShareHelper.setSharePosition("detail_bottom_bar_out");
        mArticleShareHelper.handleItemShare(shareImgRes, mArticle);
    }

    @Override
    public void handleWriteCommentClicked(boolean needSync) {
        if (PatchProxy.isSupport(new Object[]{new Byte(needSync ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 58003, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(needSync ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 58003, new Class[]{boolean.class}, void.class);
            return;
        }
        onEvent("write_button");
        handleWriteComment(needSync);
    }

    @Override
    public void handleCommentBtnClicked() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58004, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58004, new Class[0], void.class);
            return;
        }
        mIsClickCommentBtn = true;
        handleViewComment();
    }

    @Override
    public void handleFavorBtnClicked() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58005, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58005, new Class[0], void.class);
            return;
        }
        Article article = mArticle;
        if (null != article) {
            onEvent(article.mUserRepin ? "unfavorite_button" : "favorite_button", article);
            handleFavorClick();
        }

        // This is read after handleFavorClick, so it sees the repin state as that call left it. It
        // is false when there is no article.
        final boolean showLoginDialog = mAppData.isDetailFavorFirstUnLogin() && null != article && article.mUserRepin;
        if (showLoginDialog) {
            checkShowLoginDlg(mContext, 2);
        }
    }

    @Override
    public void handleRepostBtnClicked() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58006, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58006, new Class[0], void.class);
            return;
        }
        // The QQ top-share setting decides the flag passed to shareArticle.
        if (mAppData.getAbSettings().isQQTopShare()) {
            shareArticle(true);
        } else {
            shareArticle(false);
        }
    }

    @Override
    public void onPostSuccess(String key, CommentItem item) {
        if (PatchProxy.isSupport(new Object[]{key, item}, this, changeQuickRedirect, false, 58007, new Class[]{String.class, CommentItem.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{key, item}, this, changeQuickRedirect, false, 58007, new Class[]{String.class, CommentItem.class}, void.class);
            return;
        }
        if (isFinishing()) {
            return;
        }
        ArticleDetailViewHolder h = mHolder;
        if (h == null) {
            return;
        }
        Article a = mArticle;
        if (a == null || item == null) {
            return;
        }
        // The new comment counts as this article's when group and item ids both match, or else
        // when the item keys match.
        boolean add2Top = (a.mGroupId == item.mGroupId) && (a.mItemId == item.mItemId);

        if (!add2Top) {
            add2Top = a.getItemKey().equals(item.key);
        }
        if (add2Top) {
            // A comment with empty content is not added to either list.
            if (StringUtils.isEmpty(item.mContent)) {
                return;
            }

            TabCommentInfo info = instanceCommentInfo(mGroupId, mHolder);

            TabCommentListData d0 = info.mTabCommentList[info.mTabIndex];
            d0.mList.add(0, CommentCell.trans(item));
            // A negative total is left as is. Only a count of zero or more is incremented.
            if (d0.mTotalNumber >= 0) {
                d0.mTotalNumber++;
            }
            // The other tab is 1 when tab 0 is shown and 0 otherwise, so this assumes exactly two
            // tabs.
            int index1 = (info.mTabIndex == 0) ? 1 : 0;

            TabCommentListData d1 = info.mTabCommentList[index1];
            d1.mList.add(0, CommentCell.trans(item));
            if (d1.mTotalNumber >= 0) {
                d1.mTotalNumber++;
            }
            a.mCommentCount++;
            // The adapter is only refreshed when the holder still shows this same info object.
            if (h.commentInfo == info) {
                h.info_holder.setSofaVisible(false);
                h.commentAdapter.setList(d0.mList);
                h.commentAdapter.notifyDataSetChanged();
                reloadArticle(a);
            }
            toggleInfo(true, 2, true);
            // A positive request id means the page's script asked to be told about a posted
            // comment.
            if (mJsCommentReqId > 0 && mJsObject != null) {
                mJsObject.checkCommentCallback(mJsCommentReqId, item.mId);
            }

        }
    }

    void doShowComments(ArticleDetailViewHolder h, TabCommentInfo info) {
        if (PatchProxy.isSupport(new Object[]{h, info}, this, changeQuickRedirect, false, 58008, new Class[]{ArticleDetailViewHolder.class, TabCommentInfo.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{h, info}, this, changeQuickRedirect, false, 58008, new Class[]{ArticleDetailViewHolder.class, TabCommentInfo.class}, void.class);
            return;
        }
        if (h == null || info == null) {
            return;
        }
        // With no comments the footer is hidden. The sofa shows unless the tab or the article bans
        // comments.
        if (info.mTabCommentList[info.mTabIndex].isNoComments()) {
            h.listFooter.hide();
            boolean disableCmt = info.mTabCommentList[info.mTabIndex].mBanComment;
            if (!disableCmt && mArticle != null) {
                disableCmt = mArticle.mBanComment;
            }
            h.info_holder.setSofaVisible(!disableCmt);
        } else {
            h.listFooter.setMoreText(R.string.ss_load_more_comment);
            if (info.mTabCommentList[info.mTabIndex].mHasMore) {
                h.listFooter.showMore();
            } else {
                h.listFooter.hide();
            }
            h.info_holder.setSofaVisible(false);
        }
        // A running load overrides the footer state set above with the loading indicator.
        if (info.mLoadingComments[info.mTabIndex]) {
            h.listFooter.showLoading();
        }
        h.commentAdapter.setList(info.mTabCommentList[info.mTabIndex].mList);
        h.commentAdapter.notifyDataSetChanged();
    }

    private void loadMoreComment(int tabIndex) {
        if (PatchProxy.isSupport(new Object[]{tabIndex}, this, changeQuickRedirect, false, 58009, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{tabIndex}, this, changeQuickRedirect, false, 58009, new Class[]{int.class}, void.class);
            return;
        }
        ArticleDetailViewHolder h = mHolder;
        if (h == null) {
            return;
        }
        Article a = mArticle;
        if (a == null) {
            h.listFooter.hide();
            return;
        }

        // The old flag is read before it is set, so only the first call sees false.
        boolean jumpToComment = h.view_comments;
        h.view_comments = true;

        TabCommentInfo info = instanceCommentInfo(a.mGroupId, h);

        // This checks the loading flag of the shown tab, not of tabIndex.
        if (info.mLoadingComments[info.mTabIndex]) {
            return;
        }
        TabCommentListData d = info.mTabCommentList[tabIndex];
        if (!d.isHasInited()) {
            if (NetworkUtils.isNetworkAvailable(mContext)) {
                // A tab that has not been loaded gets its first page: offset 0, 20 items, no top
                // comment.
                TabCommentQueryObj qobj = new TabCommentQueryObj(info.mTabCommentList[tabIndex].increaseAndGetRequestId(), a, tabIndex, 0, 20, 0L);
                mDetailLoader.loadComment(qobj.createRequestKey(), qobj);
                info.mLoadingComments[info.mTabIndex] = true;
                h.listFooter.showLoading();
                // The other tab is preloaded alongside.
                preLoadComments(tabIndex == 1 ? 0 : 1, 0L);
            } else {
                showNoNetViewComment();
            }
            return;
        }
        if (a.mGroupId != info.mItemId) {
            h.listFooter.hide();
            return;
        }
        // On the first call with an empty adapter, already loaded comments are shown instead of
        // fetching more. enter_comment is sent once per holder.
        if (!jumpToComment && h.commentAdapter.isAllSectionEmpty()) {
            doShowComments(h, info);
            if (!h.sent_enter_comment) {
                h.sent_enter_comment = true;
                sendEventWithSrc("enter_comment", a, mAdId);
            }
            return;
        }
        if (d.isNoComments()) {
            h.listFooter.hide();
            return;
        }
        if (info.mLoadingComments[tabIndex]) {
            h.listFooter.showLoading();
        } else {
            if (!NetworkUtils.isNetworkAvailable(mContext)) {
                showNoNetViewComment();
            } else {
                MobClickCombiner.onEvent(getContext(), "detail", "comment_loadmore");
                info.mLoadingComments[tabIndex] = true;
                h.listFooter.showLoading();
                // A later page starts at the tab's stored offset. It is fetched on a
                // TabCommentThread that reports to mHandler rather than through mDetailLoader.
                int offset = d.offset;
                TabCommentQueryObj qobj = new TabCommentQueryObj(d.increaseAndGetRequestId(), a, tabIndex, offset, 20, 0L);
                TabCommentThread t = new TabCommentThread(mContext, mHandler, qobj);
                t.start();

                // finish_comment is sent once per holder, on its first load-more request.
                if (!h.sent_finish_comment) {
                    h.sent_finish_comment = true;
                    sendEventWithSrc("finish_comment", a, mAdId);
                }
            }
        }
    }

    void onMyScrollViewScrolled(ArticleDetailViewHolder h) {
        if (PatchProxy.isSupport(new Object[]{h}, this, changeQuickRedirect, false, 58010, new Class[]{ArticleDetailViewHolder.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{h}, this, changeQuickRedirect, false, 58010, new Class[]{ArticleDetailViewHolder.class}, void.class);
            return;
        }
        if (h == null || h.info_holder == null) {
            return;
        }

        handleTagImpression(h);

        handleLikeShareImpression(h);

        handleAdImpression(h);

        handleRelatedNewsImpression(h);
        if (h.info_holder != null) {
            h.info_holder.onScroll(mListViewVisibleRange);
        }
        handleCommentItemImpression(h);
    }

    private void handleCommentItemImpression(ArticleDetailViewHolder h) {
        if (PatchProxy.isSupport(new Object[]{h}, this, changeQuickRedirect, false, 58011, new Class[]{ArticleDetailViewHolder.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{h}, this, changeQuickRedirect, false, 58011, new Class[]{ArticleDetailViewHolder.class}, void.class);
            return;
        }
        if (h != null && h.listview != null && h.commentAdapter != null
                && h.webview_layout.isFling()) {
        }
    }

    private TabCommentInfo instanceCommentInfo(long itemId, ArticleDetailViewHolder h) {
        if (PatchProxy.isSupport(new Object[]{new Long(itemId), h}, this, changeQuickRedirect, false, 58012, new Class[]{long.class, ArticleDetailViewHolder.class}, TabCommentInfo.class)) {
            return (TabCommentInfo) PatchProxy.accessDispatch(new Object[]{new Long(itemId), h}, this, changeQuickRedirect, false, 58012, new Class[]{long.class, ArticleDetailViewHolder.class}, TabCommentInfo.class);
        }
        // Lookup order is the cache, then the holder's info if it is for the same item, else a new
        // TabCommentInfo. The result is cached under itemId and bound to the holder. h must be
        // non-null, since h.commentInfo is read.
        TabCommentInfo info = mCommentCache.get(itemId);
        if (info == null) {
            info = h.commentInfo;
            if (info == null || itemId != info.mItemId) {
                info = new TabCommentInfo(itemId);
            }
            mCommentCache.put(itemId, info);
        }
        if (h.commentInfo != info) {
            h.commentInfo = info;
        }
        return info;
    }

    void tryLoadComments(Article a, ArticleDetailViewHolder h) {
        if (PatchProxy.isSupport(new Object[]{a, h}, this, changeQuickRedirect, false, 58013, new Class[]{Article.class, ArticleDetailViewHolder.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{a, h}, this, changeQuickRedirect, false, 58013, new Class[]{Article.class, ArticleDetailViewHolder.class}, void.class);
            return;
        }
        if (a == null) {
            return;
        }
        if (shouldHideComment()) {
            return;
        }

        TabCommentInfo info = instanceCommentInfo(a.mGroupId, h);

        // A tab list is refetched only when tab 0 was fetched more than 600 * 1000 ms ago, which
        // is 600,000 ms or 10 minutes. A fetch at 12:00:00 makes a call at 12:09:59 a no-op and
        // one at 12:10:01 a refetch.
        final boolean readyToRefresh = (System.currentTimeMillis() - info.mTabCommentList[0].mFetchTime) > 600 * 1000L;

        if (readyToRefresh) {
            long topCommentId = 0;
            // The top comment id goes into a request at most once per fragment, and only for a
            // positive group id equal to mTopCommentGroupId. Later refreshes pass 0.
            if (a.mGroupId > 0 && a.mGroupId == mTopCommentGroupId && !mUsedTopCommentId) {
                topCommentId = mTopCommentId;
                mUsedTopCommentId = true;
            }

            TabCommentQueryObj qobj = new TabCommentQueryObj(info.mTabCommentList[0].increaseAndGetRequestId(), a, 0, 0, 20, topCommentId);
            mDetailLoader.loadComment(qobj.createRequestKey(), qobj);

            // Tab 0 is marked as loading before the response arrives, so load-more waits for it.
            info.mLoadingComments[0] = true;
            // Tab 1 is preloaded with the same top comment id as tab 0.
            preLoadComments(1, topCommentId);

            if (h != null && NetworkUtils.isNetworkAvailable(mContext) && h.commentAdapter.getCount() == 0) {
                h.listFooter.showLoading();
            }
        }
    }

    private void preLoadComments(int tab, long topCommentId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(tab), new Long(topCommentId)}, this, changeQuickRedirect, false, 58014, new Class[]{int.class, long.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(tab), new Long(topCommentId)}, this, changeQuickRedirect, false, 58014, new Class[]{int.class, long.class}, void.class);
            return;
        }
        // Preloading needs a bound holder with comment info and the multi-tab setting on.
        if (mHolder == null || mHolder.commentInfo == null
                || !mAppData.getCommentLoadMultiTab()) {
            return;
        }
        TabCommentListData info = mHolder.commentInfo.mTabCommentList[tab];
        // Only a tab that has not been loaded is requested, each time with a new request id from
        // that tab's list.
        if (!info.isHasInited()) {
            TabCommentQueryObj qobj = new TabCommentQueryObj(info.increaseAndGetRequestId(), mArticle, tab, 0, 20, topCommentId);
            mDetailLoader.loadComment(qobj.createRequestKey(), qobj);
            mHolder.commentInfo.mLoadingComments[tab] = true;
        }
    }

    public void hideNoNetViewComment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58015, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58015, new Class[0], void.class);
            return;
        }
        if (mNoNetViewComment != null) {
            mNoNetViewComment.setVisibility(View.GONE);
        }
    }

    public void showNoNetViewComment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58016, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58016, new Class[0], void.class);
            return;
        }
        ArticleDetailViewHolder h = mHolder;
        if (h == null || h.listFooter == null || h.listFooter.getView() == null) {
            return;
        }
        // The no-network view is only shown while the network is unavailable.
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            return;
        }

        // The view is built once, inside the footer's view, and reused on later calls.
        if (mNoNetViewComment == null) {
            mNoNetViewComment = NoDataViewFactory.createView(getContext(), h.listFooter.getView(),
                    NoDataViewFactory.ImgOption.build(NoDataViewFactory.ImgType.NOT_NETWORK, 0),
                    NoDataViewFactory.TextOption.build(getString(R.string.not_network_tip)),
                    NoDataViewFactory.ButtonOption.build(new NoDataViewFactory.ButtonBuilder(
                            getString(R.string.label_retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 58081, new Class[]{View.class}, void.class)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 58081, new Class[]{View.class}, void.class);
                                return;
                            }
                            // Retry loads more only when the footer is a MyListFooter.
                            if (mHolder.listFooter instanceof MyListFooter) {
                                ((MyListFooter) mHolder.listFooter).loadMore();
                            }
                        }
                    })));
        }
        // The day/night mode is reapplied every time the view is shown.
        mNoNetViewComment.onDayNightModeChanged();
        mNoNetViewComment.setVisibility(View.VISIBLE);
        // The footer's own network error is dismissed so that only this view shows.
        h.listFooter.dismissNoNetworkError();
    }
}
