package com.ss.android.article.base.feature.detail2.v2;
import android.content.Context;
import android.view.View;

import com.bytedance.article.baseapp.app.SSMvpFragment;
import com.bytedance.article.common.comment.bubble.IShowHotCommentBubbleView;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.app.social.SpipeUserMgr;
import com.ss.android.account.utils.DebouncingOnClickListener;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.db.DBHelper;
import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.article.base.feature.detail.model.CommentCell;
import com.ss.android.article.base.feature.detail.presenter.ArticleCommentListener;
import com.ss.android.article.base.feature.detail.presenter.DetailHelper;
import com.ss.android.article.base.feature.detail.presenter.TabCommentListData;
import com.ss.android.article.base.feature.detail.presenter.TabCommentQueryObj;
import com.ss.android.article.base.feature.detail2.IDetailFragment;
import com.ss.android.article.base.feature.detail2.article.view.ArticleDetailMvpView;
import com.ss.android.article.base.feature.detail2.comment.NewCommentAdapter;
import com.ss.android.article.base.feature.detail2.widget.IDetailBarPresenter;
import com.ss.android.article.base.feature.feed.model.FilterWord;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.subscribe.presenter.SubscribeManager;
import com.ss.android.article.base.feature.video.IVideoControllerContext;
import com.ss.android.comment.CommentPostCallback;
import com.ss.android.detail.R;
import com.ss.android.newmedia.MediaAppUtil;
import com.ss.android.newmedia.app.ISwipeBackContext;
import com.ss.android.polaris.adapter.ArticleAwardHelper;
import java.util.ArrayList;
import java.util.List;

/**
 * Article detail screen. Comments are held per sort type in mHolder.commentInfo, indexed by
 * mSortType, and only the tab at mTabIndex is drawn.
 */
public class NewArticleDetailFragment extends SSMvpFragment<ArticleDetailPresenter> implements
        IShowHotCommentBubbleView, WeakHandler.IHandler, SpipeUserMgr.ISpipeUserClient, ArticleCommentListener,
        DetailHelper.IItemDetailContext, IDetailFragment, ArticleDetailMvpView, NewCommentAdapter.ICommentContext,
        IRecodCommentDurationView, IDetailBarPresenter, SubscribeManager.SubscribeListener, IVideoControllerContext,
        CommentPostCallback, ISwipeBackContext {

    public static final String TAG = NewArticleDetailFragment.class.getSimpleName();
    public static ChangeQuickRedirect changeQuickRedirect;

    private boolean isFirstLoadComment;
    private ArrayList<CommentCell> mHasShowList;

    private DetailParams mParams;

    long mItemId;

    long mGroupId;

    private int mCommentCount;

    private boolean mSendEnterCommentEvent;

    /**
     * 标记广告id
     */
    private long mAdId;

    private int mWebviewScrolled;

    private ArticleDetailViewHolder mHolder;

    Article mArticle;

    private boolean mIsCommentListAdapterInScreen;

    private boolean mArticleInfoLoaded;

    private boolean mHasSerialRecord;

    private ArticleAwardHelper mArticleAwardHelper;

    protected Context mContext;

    private DetailHelper mDetailHelper;

    private long msgId;

    protected long mTopCommentId;

    private boolean mBanFace;

    public final List<FilterWord> dislikeItems;


    @Override
    public void onCommentLoaded(final TabCommentQueryObj queryObj, boolean success) {
        // When changeQuickRedirect reports support for this method, the call and its arguments are
        // forwarded and the local body is skipped. The boolean is passed boxed as a Byte of 1 or
        // 0. The same check guards every method and Runnable below.
        if (PatchProxy.isSupport(new Object[] {queryObj, new Byte(success ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 36562,
                new Class[] {TabCommentQueryObj.class, boolean.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[] {queryObj, new Byte(success ? (byte) 1 : (byte) 0)}, this,
                    changeQuickRedirect, false, 36562,
                    new Class[] {TabCommentQueryObj.class, boolean.class},
                    void.class);
            return;
        }
        if (isFinishing()) {
            return;
        }

        if (queryObj == null || queryObj.mItem == null) {
            return;
        }

        // 忽略非当前请求
        int activeReqId = mHolder.commentInfo.mTabCommentList[queryObj.mSortType].getRequestId();
        // Each sort type keeps its own request id. A response whose id differs from that list's
        // current one is dropped, so an older page cannot merge into a newer list.
        if (queryObj.mReqId != activeReqId) {
            return;
        }

        mSendEnterCommentEvent = true;
        int sortType = queryObj.mSortType;
        // Results for a tab that is not on screen are still merged into its list, but every UI
        // step below is gated on show.
        boolean show = sortType == mHolder.commentInfo.mTabIndex && !shouldHideComment();
        long groupId = queryObj.mItem.mGroupId;
        long itemId = queryObj.mItem.mItemId;

        if (Logger.debug()) {
            Logger.d(TAG, "onCommentLoaded " + groupId + " " + queryObj.mSortType + " " + queryObj.mOffset + " "
                    + success);
        }

        // The loading flag is cleared before the success check, so a failed request never leaves
        // the tab marked as loading.
        mHolder.commentInfo.mLoadingComments[queryObj.mSortType] = false;
        TabCommentListData d = mHolder.commentInfo.mTabCommentList[queryObj.mSortType];
        d.setLastRequestError(!success);
        if (!success) {
            if (mHolder != null && show) {
                // 12: no network
                if (queryObj.mError == 12) {
                    showNoNetViewComment();
                } else {
                    mHolder.commentFooter.showError();
                }
            }
            return;
        }
        // 更新获取时间
        if (d.mFetchTime <= 0) {
            // Fetch time is recorded on the first successful page only. Later pages keep the
            // original time.
            d.mFetchTime = System.currentTimeMillis();
        }

        // Only the first page after opening can set the reply target, and only when msgId is
        // positive and that page has at least one cell. The flag is cleared even when it could not
        // be set.
        if (isFirstLoadComment && msgId > 0) {
            if (null != queryObj.mTabCommentListData && queryObj.mTabCommentListData.mList.size() > 0) {
                setReplyComment(queryObj.mTabCommentListData.mList.get(0));
            }
        }
        isFirstLoadComment = false;

        // Divider styles are recomputed over the merged list because the cell that was last before
        // the merge no longer is.
        d.merge(queryObj.mTabCommentListData, 1);
        adjustCommentCellAttributes(d.mList);
        // The offset advances by the size the response reports, not by how far the merged list
        // grew.
        d.offset += queryObj.mDataSize;
        // An empty list ends paging regardless of what the server said about more data.
        if (d.mList.isEmpty()) {
            d.mHasMore = false;
        }

        boolean needScroll = false;
        if (show) {
            // When the article is set to show no comments and the user has not asked to view them,
            // the adapter is emptied. The footer then offers the click-to-view entry instead.
            if (d.mDetailNoComments && !mHolder.view_comments) {
                mHolder.commentAdapter.setList(null);
            } else {
                mHolder.commentAdapter.setList(d.mList);
                // The list scrolls to the first row after the headers only when a top comment was
                // requested. Selection errors are swallowed so they cannot abort the update.
                if (queryObj.mTopCommentId > 0) {
                    needScroll = true;
                }
            }
            mHolder.commentAdapter.setShouldGoTopicDetail(d.mGoTopicDetail);
            mHolder.commentAdapter.notifyDataSetChanged();
            if (needScroll) {
                int index = mHolder.listview.getHeaderViewsCount();
                try {
                    mHolder.listview.setSelection(index);
                } catch (Exception ignored) {
                    // no op
                }
            }
        }
        if (show) {
            final boolean noComments = d.mList.size() == 0;
            if (noComments) {
                mHolder.commentFooter.hide();
                foldCommentLogic(queryObj.fold, d.getFoldCommentCount(), new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36631,
                                new Class[0], void.class)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36631,
                                    new Class[0], void.class);
                            return;
                        }
                        mHolder.info_holder.setSofaVisible(true);
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36632,
                                new Class[0], void.class)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36632,
                                    new Class[0], void.class);
                            return;
                        }
                        mHolder.info_holder.setSofaVisible(false);
                        mHolder.commentFooter.showFoldLayout(false, -1);
                    }
                });

            } else if (d.mDetailNoComments && !mHolder.view_comments) {
                mHolder.commentFooter.setMoreText(R.string.label_click_to_view_comments);
                mHolder.commentFooter.showMore();
            } else {
                mHolder.commentFooter.setMoreText(R.string.ss_load_more_comment);
                if (d.mHasMore) {
                    mHolder.commentFooter.showMore();
                } else {
                    foldCommentLogic(queryObj.fold, d.getFoldCommentCount(), new Runnable() {
                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36633,
                                    new Class[0], void.class)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36633,
                                        new Class[0], void.class);
                                return;
                            }
                            if (canShowAlreadyShowAll()) {
                                mHolder.commentFooter.showAlreadyShowAll(-1);
                            } else {
                                mHolder.commentFooter.hide();
                            }
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36634,
                                    new Class[0], void.class)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36634,
                                        new Class[0], void.class);
                                return;
                            }
                            mHolder.commentFooter.showFoldLayout(true, -1);
                        }
                    });
                }

            }
        }
        // 更新总评论数目
        if (d.mTotalNumber >= 0 && queryObj.mItem != null) {
            if (d.mTotalNumber < d.mList.size()) {
                d.mTotalNumber = d.mList.size();
            }
            if (queryObj.mItem.mCommentCount != d.mTotalNumber) {
                queryObj.mItem.mCommentCount = d.mTotalNumber;
                DBHelper.getInstance(mContext).updateArticleCommentCount(groupId, itemId, d.mTotalNumber);
                // Reload happens only when the query's item is the very article shown here, not
                // merely an equal one.
                if (mHolder != null && mArticle != null && mArticle == queryObj.mItem) {
                    if (d.mBanComment) {
                        queryObj.mItem.mBanComment = true;
                    }
                    if (show) {
                        reloadArticle(mArticle);
                    }
                }
            }
        }

        // banFace
        d.mBanFace = d.mBanFace || getCurrentAdId() > 0;
        mBanFace = d.mBanFace;
        if (show) {
            getDetailActivity().banFace(d.mBanFace);
            if (mDetailHelper != null) {
                mDetailHelper.getDialog().banFace(d.mBanFace);
            }
        }

        // jump
        if (show) {
            tryJumpToComment();
        }
        // This runs even for tabs that are not on screen.
        tryShowWriteCommentDialog();
    }

    private boolean canShowAlreadyShowAll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36563,
                new Class[0], boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36563,
                    new Class[0], boolean.class);
        }
        // The already-shown-all footer needs at least 10 adapter rows. With fewer rows the footer
        // is hidden.
        return mHolder != null && mHolder.commentAdapter != null && mHolder.commentAdapter.getCount() >= 10;
    }

    /**
     * Fold status 0 always runs the normal branch. Status 1 runs the fold branch only when
     * foldCount is above 0, and otherwise the normal one. Any other status is logged and runs
     * neither, which leaves the footer as it was.
     */
    private void foldCommentLogic(int foldStatus, long foldCount, Runnable normalCommentLogic,
            Runnable foldCommentLogic) {
        if (PatchProxy.isSupport(
                new Object[] {foldStatus, foldCount, normalCommentLogic, foldCommentLogic}, this, changeQuickRedirect,
                false, 36564,
                new Class[] {int.class, long.class, Runnable.class, Runnable.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[] {foldStatus, foldCount, normalCommentLogic, foldCommentLogic}, this,
                    changeQuickRedirect, false, 36564,
                    new Class[] {int.class, long.class, Runnable.class, Runnable.class}, void.class);
            return;
        }
        if (foldStatus == 0) {
            normalCommentLogic.run();
        } else if (foldStatus == 1) { //fold
            if (foldCount > 0) {//show foldLayout
                foldCommentLogic.run();
            } else {
                normalCommentLogic.run();
            }
        } else {
            Logger.e(TAG, "wrong value: query.fold = " + foldStatus);
        }
    }

    @Override
    public boolean hasSendShowAction(CommentCell cell) {
        if (PatchProxy.isSupport(new Object[] {cell}, this, changeQuickRedirect, false,
                36565, new Class[] {CommentCell.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[] {cell}, this, changeQuickRedirect,
                    false, 36565, new Class[] {CommentCell.class}, boolean.class);
        }
        return mHasShowList.contains(cell);
    }

    @Override
    public void setHasSendShowAction(CommentCell cell, boolean hasSend) {
        if (PatchProxy.isSupport(new Object[] {cell, new Byte(hasSend ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 36566,
                new Class[] {CommentCell.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[] {cell, new Byte(hasSend ? (byte) 1 : (byte) 0)}, this,
                    changeQuickRedirect, false, 36566,
                    new Class[] {CommentCell.class, boolean.class},
                    void.class);
            return;
        }
        mHasShowList.add(cell);
    }

    @Override
    public boolean isCommentListAdapterInScreen() {
        return mIsCommentListAdapterInScreen;
    }

    /**
     * Returns true only when the first non-header child's top edge is above the screen bottom.
     * With a screen height of 1920, a top y of 1800 counts as shown and 2000 does not.
     */
    public boolean isCommentShown() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36567,
                new Class[0], boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36567,
                    new Class[0], boolean.class);
        }
        if (mHolder != null && mHolder.listview != null && mHolder.commentAdapter != null
                && mHolder.commentAdapter.getCount() > 0) {
            // only header, null comment
            if (mHolder.listview.getChildCount() <= mHolder.listview.getHeaderViewsCount()) {
                return false;
            }
            // first comment cell, double check
            mHolder.listview.getFirstVisiblePosition();
            View v = getFirstCommentView();
            if (v == null) {
                return false;
            }
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            int height = UIUtils.getScreenHeight(getActivity());
            if (location[1] < height) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first attached child that is neither info header. Returns null when info_holder
     * is null or every visible child is a header.
     */
    private View getFirstCommentView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36568,
                new Class[0], View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36568,
                    new Class[0], View.class);
        }
        if (mHolder.info_holder != null) {
            for (int i = 0, size = mHolder.listview.getChildCount(); i < size; ++i) {
                View v = mHolder.listview.getChildAt(i);
                if (v == mHolder.info_holder.getFirstHeaderView()
                        || v == mHolder.info_holder.getSecondHeaderView()) {
                    continue;
                }
                return v;
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * Rewrites dividerStyle in place over the whole list. Each cell is reset to 0. A type-1 cell
     * directly followed by a non-type-1 cell gets 1, and the last cell always gets 2, overriding
     * the rest. Example: types [1,0,0] end as styles [1,0,2], and [0,1] ends as [0,2]. A cell's
     * reset at step i always comes before step i+1 may raise it to 1, so the loop order matters.
     */
    public static void adjustCommentCellAttributes(final List<CommentCell> comments) {
        if (PatchProxy.isSupport(new Object[] {comments}, null, changeQuickRedirect, true, 36569,
                        new Class[] {List.class},
                        void.class)) {
            PatchProxy.accessDispatch(new Object[] {comments}, null, changeQuickRedirect, true, 36569,
                    new Class[] {List.class},
                    void.class);
            return;
        }
        if (comments == null || comments.size() == 0) {
            return;
        }
        for (int i = 0; i < comments.size(); i++) {

            // 设置分割线
            CommentCell cell = comments.get(i);
            cell.dividerStyle = 0;
            if (cell.cellType != 1) {
                if (i > 0) {
                    CommentCell header = comments.get(i - 1);
                    if (header.cellType == 1) {
                        comments.get(i - 1).dividerStyle = 1;
                    }
                }
            }
            if (i == comments.size() - 1) {
                comments.get(i).dividerStyle = 2;
            }
        }
    }

    private List<FilterWord> mDislikeItems;
    /**
     * 视频广告跳转的url
     */
    String mAdVideoLandingUrl;

    /**
     * Group flags are copied before reloadArticle, so the reload sees the new display type. A
     * deleted article returns early, which skips the info binding, adapter update and everything
     * after it.
     */
    @Override
    public void onArticleInfoLoaded(Article item, ArticleInfo info) {
        if (PatchProxy.isSupport(new Object[] {item, info}, this, changeQuickRedirect, false, 36570,
                        new Class[] {Article.class, ArticleInfo.class},
                        void.class)) {
            PatchProxy.accessDispatch(new Object[] {item, info}, this, changeQuickRedirect, false, 36570,
                    new Class[] {Article.class, ArticleInfo.class},
                    void.class);
            return;
        }

        Logger.w(TAG, "onArticleInfoLoaded");
        // The ban-comment flag is copied only when both the item and the info are present.
        if (info != null && item != null) {
            item.mBanComment = info.banComment;
        }
        if (info != null) {
            mArticleInfoLoaded = true;
            mCommentCount = info.commntCount;
        }

        // A zero flag value leaves the existing group flags untouched.
        if (info.mGroupFlags > 0) {
            if (mArticle != null) {
                mArticle.mGroupFlags = info.mGroupFlags;
            }
            if (item != null) {
                item.mGroupFlags = info.mGroupFlags;
            }
            handleDisplayType();
        }

        // 更新数据
        reloadArticle(item);

        ArticleDetailViewHolder h = mHolder;

        // 视频广告落地页链接
        mAdVideoLandingUrl = info.adVideoLandingUrl;

        if (h != null) {
            String webviewTrackKey = info.mWebviewTrackKey;
            if (!StringUtils.isEmpty(webviewTrackKey)) {
                h.stat_helper.setWebViewTrackKey(webviewTrackKey);
            }
            // 已经被删除了，不继续加载
            if (item.mDeleted) {
                if (!isFinishing()) {
                    getDetailActivity().handleArticleDeleted(item);
                }
                return;
            }
            if (h.pageFinished) {
                setExtra(h, info);
            }

            // 图集,文章注入javascript context 信息
            if ((!StringUtils.isEmpty(info.context) || !StringUtils.isEmpty(info.script)) && h.pageFinished) {
                String pageUrl = this.unifyUrlForImpression(h.webview.getOriginalUrl());
                boolean isLocalPage = pageUrl != null && pageUrl.startsWith("file:///android_asset/article/");
                // 非离线页、网页不可后退且为文章原文时也注入
                boolean needEmbed = !isLocalPage && !h.webview.canGoBack() &&
                        item.isWebType() && pageUrl != null &&
                        MediaAppUtil.isSameUrl(pageUrl, item.mArticleUrl);

                if (isLocalPage || needEmbed) {
                    embedContextInfo(h, info, isLocalPage);
                }
            }

            // The like listener reads the holder's current info at click time and requests the
            // opposite of its liked state.
            h.info_holder.bindArticleInfo(info, mParams.mAdId, new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    if (PatchProxy.isSupport(new Object[] { v }, this, changeQuickRedirect, false, 36635,
                            new Class[] { View.class }, void.class)) {
                        PatchProxy.accessDispatch(new Object[] { v }, this, changeQuickRedirect, false, 36635,
                                new Class[] { View.class }, void.class);
                        return;
                    }

                    ArticleDetailViewHolder holder = mHolder;
                    if (holder == null) {
                        return;
                    }
                    ArticleInfo info = holder.info_holder.mInfo;
                    if (info == null) {
                        return;
                    }
                    handleArticleLike(!info.isLiked());
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[] { v }, this, changeQuickRedirect, false, 36636,
                            new Class[] { View.class }, void.class)) {
                        PatchProxy.accessDispatch(new Object[] { v }, this, changeQuickRedirect, false, 36636,
                                new Class[] { View.class }, void.class);
                        return;
                    }
                    onEventWithItemId("info_report");
                    handleReportClick();
                }
            });
        }

        // The in-memory transcode flag always follows the loaded info, but it is saved to the
        // database only when the AB setting allows it.
        if (mArticle != null && mArticle.mDisAllowWebTrans != info.mDisAllowWebTrans) {
            mArticle.mDisAllowWebTrans = info.mDisAllowWebTrans;
            if (AppData.inst().getAbSettings().isCheckTranscodeOnArticleInfoLoaded()) {
                DBHelper.getInstance(mContext).updateArticle(mArticle);
            }
        }

        mHolder.commentAdapter.setArticle(mArticle);

        if (!StringUtils.isEmpty(mAdVideoLandingUrl) && getVideoController() != null) {
            getVideoController().showAdGoLanding(mAdVideoLandingUrl);
        }

        if (null != h) h.info_holder.tryRefreshTheme();

        // Restores the saved reading position only while no serial record has been applied.
        if (isSerialArticle() && !mHasSerialRecord) {
            scrollToRecord(info.mArticlePosition);
        }

        mDislikeItems = info.dislikeItems;
        if (h != null) {
            // Report mode is used when no dislike reasons came back.
            h.info_holder.setIsReport(mDislikeItems == null || mDislikeItems.isEmpty());
        }

        if (!isFinishing() && getDetailActivity() != null && info.mPgcUser != null) {
            getDetailActivity().setMediaId(info.mPgcUser.id);
        }

        if (!isFinishing() && getDetailActivity() != null) {
            getDetailActivity().setLogPb(info.logPb);
        }

        tryShowPgcLayoutFromRecord(mWebviewScrolled);

        // Rewards are notified only for pages opened with mFromApn and only for articles without a
        // positive ad id.
        if (mParams.mFromApn && mArticleAwardHelper != null && item != null && mArticle.mAdId <= 0) {
            mArticleAwardHelper.notifyReward(item.getGroupId(), true, mParams == null ? "" : mParams.mGoldCoin);
        }
    }

}
