package com.ss.android.article.base.feature.detail2.video;
import android.content.Context;
import android.view.ViewGroup;
import com.bytedance.article.common.impression.ImpressionGroup;
import com.bytedance.article.common.recordduration.IRecodCommentDurationView;
import com.bytedance.article.common.recordduration.ScrollDurationRecoder;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.action.comment.model.CommentItem;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.detail.model.CommentCell;
import com.ss.android.article.base.feature.detail.presenter.ArticleCommentListener;
import com.ss.android.article.base.feature.detail.presenter.DetailHelper;
import com.ss.android.article.base.feature.detail.presenter.DetailLoader;
import com.ss.android.article.base.feature.detail.presenter.TabCommentInfo;
import com.ss.android.article.base.feature.detail.presenter.TabCommentListData;
import com.ss.android.article.base.feature.detail.presenter.TabCommentQueryObj;
import com.ss.android.article.base.feature.detail.presenter.TabCommentThread;
import com.ss.android.article.base.feature.detail2.IDetailFavoriteListener;
import com.ss.android.article.base.feature.detail2.IDetailFragment;
import com.ss.android.article.base.feature.detail2.IDetailPageListener;
import com.ss.android.article.base.feature.detail2.comment.NewCommentAdapter;
import com.ss.android.article.base.feature.detail2.video.holder.VideoDetailViewHolder;
import com.ss.android.article.base.feature.detail2.widget.DetailToolBar;
import com.ss.android.article.base.feature.impression.TTImpressionManager;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.video.IVideoControllerContext;
import com.ss.android.article.base.ui.DiggAnimationView;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.comment.CommentPostCallback;
import com.ss.android.common.app.AbsFragment;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.detail.R;
import com.ss.android.newmedia.app.ISwipeBackContext;
import com.ss.android.newmedia.util.InfoLRUCache;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Video detail page fragment. Comment lists are cached per group id in two tabs. It loads pages of
 * 20 comments and reports comment enter, finish and reading-duration events.
 */
public class NewVideoDetailFragment extends AbsFragment implements IRecodCommentDurationView,
        WeakHandler.IHandler,
        ArticleCommentListener,
        DetailHelper.IItemDetailContext, DetailLoader.CallBack,
        IDetailFavoriteListener,
        IDetailFragment,
        IDetailPageListener,
        NewCommentAdapter.ICommentContext,
        IVideoDetailContext,
        DetailToolBar.IDetailToolBarChildViewClickCallback,
        IVideoControllerContext,
        CommentPostCallback,
        ISwipeBackContext {

    protected Context mContext;
    private String mCategoryName;

    // handler
    private final WeakHandler mHandler;

    ViewGroup mRootView;

    DiggAnimationView mDiggAnimationView;

    AppData mAppData;

    NewCommentAdapter mCommentAdapter;

    protected String mEnterFrom;

    JSONObject mLogPb;

    long mGroupId;

    long mAdId;


    private Article mArticle;

    private VideoDetailViewHolder mHolder;

    private JSONObject logJsonExtra;

    InfoLRUCache<Long, TabCommentInfo> mCommentCache;

    private DetailLoader mDetailLoader;

    protected long mTopCommentId;
    protected long mTopCommentGroupId;
    /**
     * 是否使用了top comment id
     */
    boolean mUsedTopCommentId;
    private long msgId;
    long mStartStayPageTime;
    private ImpressionGroup mCommentImpressionGroup;
    private TTImpressionManager mImpressionManager;

    private boolean mCanReportUmengForVideo;

    private int mEventEnterCommentSource;
    private boolean mSendEnterCommentEvent;
    private boolean mHasViewedComment;
    private ScrollDurationRecoder mCommentDurationRecorder;
    private int[] mListViewVisibleRange;

    private void initOrNewCommentAdapter(VideoDetailViewHolder holder) {
        if (holder == null) {
            return;
        }
        if (holder.commentAdapter != null) {
            holder.commentAdapter.onPause();
            holder.commentAdapter.onDestroy();
        }
        // The adapter is created once per fragment. The digg animation view is added to the root
        // lazily and stays null if there is no root yet.
        if (mCommentAdapter == null) {
            if (mDiggAnimationView == null) {
                if (mRootView != null) {
                    mDiggAnimationView = DiggAnimationView.addDiggAnimationView(mRootView);
                }
            }
            mCommentAdapter = new NewCommentAdapter(mContext, this, mDiggAnimationView, mImpressionManager, mCommentImpressionGroup );
            mCommentAdapter.setExpendCommentInCurrentPage(AppData.inst().isShowVideoCommentCover());
            holder.commentAdapter = mCommentAdapter;
            holder.commentAdapter.setArticle(getCurrentItem());
            holder.commentAdapter.setCategory(getCategoryName());
            holder.commentAdapter.setFromPage("detail_video_comment");
            holder.commentAdapter.setLogJsonExtra(generateCommonLogExtra());
            holder.commentAdapter.setListView(holder.listview);
            holder.commentAdapter.setArticleCommentListener(this);
            holder.commentAdapter.mAdId = getCurrentAdId();
            holder.listview.setAdapter(holder.commentAdapter);
        }
    }


    private JSONObject generateCommonLogExtra() {
        // The same JSONObject is reused on every call. putOpt skips null values, so a null field
        // keeps whatever value an earlier call stored.
        if (logJsonExtra == null) {
            logJsonExtra = new JSONObject();
        }
        try {
            logJsonExtra.putOpt("comment_report_rich_text_click", false);
            logJsonExtra.putOpt("category_name", mCategoryName);
            logJsonExtra.putOpt("enter_from", mEnterFrom);
            logJsonExtra.putOpt("group_id", mGroupId);
            if (mLogPb != null) {
                logJsonExtra.putOpt("log_pb", mLogPb.toString());
                // optString gives an empty string when log_pb has no group_source.
                String groupSource = mLogPb.optString("group_source");
                logJsonExtra.putOpt("group_source", groupSource);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return logJsonExtra;
    }

    @Override
    public void onPostSuccess(String tag, CommentItem model) {
        if (isFinishing()){
            return;
        }
        if (mHolder == null) {
            return;
        }
        Article article = mArticle;
        if (article == null || model == null) {
            return;
        }

        boolean isSend;
        if (article.mGroupId == model.mGroupId && article.mItemId == model.mItemId) {
            isSend = true;
        } else {
            isSend = false;
        }

        // A comment belongs to this article if its group and item ids both match, or if its key
        // matches the article's item key. Comments with empty content are ignored.
        if (!(isSend || (article.getItemKey().equals(model.key)))) {
            return;
        } else if (StringUtils.isEmpty(model.mContent)) {
            return;
        }

        TabCommentInfo commentInfo = instanceCommentInfo(mGroupId,
                mHolder);
        TabCommentListData currentTabCommentList = commentInfo.mTabCommentList[commentInfo.mTabIndex];
        // The new comment goes at the head of both tabs. A negative total is left unchanged, so
        // only non-negative totals are counted up.
        currentTabCommentList.mList.add(0, CommentCell.trans(model));
        if (currentTabCommentList.mTotalNumber >= 0) {
            currentTabCommentList.mTotalNumber++;
        }

        TabCommentListData otherTabCommentList = commentInfo.mTabCommentList[commentInfo.mTabIndex == 0 ? 1 : 0];
        otherTabCommentList.mList.add(0, CommentCell.trans(model));
        if (otherTabCommentList.mTotalNumber >= 0) {
            otherTabCommentList.mTotalNumber++;
        }

        article.mCommentCount++;

        // The adapter is refreshed only if the holder still shows this comment info. The article's
        // comment count is raised either way.
        if (mHolder.commentInfo == commentInfo) {
            mHolder.mVideoRelatedHolder.setSofaVisible(false);
            mHolder.commentAdapter.setList(currentTabCommentList.mList);
            mHolder.commentAdapter.setNewCommentAdded();
            mHolder.commentAdapter.setNewCommentId(model.mId);

            mHolder.commentAdapter.notifyDataSetChanged();
            reloadArticle(article);
        }

        toggleInfo(true, 2, true, false);
    }

    void doShowComments(VideoDetailViewHolder holder, TabCommentInfo commentInfo) {
        if (holder == null || commentInfo == null) {
            return;
        }

        // An empty tab hides the footer and shows the sofa view. Otherwise "load more" is shown
        // only while the tab reports more comments.
        if (commentInfo.mTabCommentList[commentInfo.mTabIndex].isNoComments()) {
            holder.commentFooter.hide();
            holder.mVideoRelatedHolder.setSofaVisible(true);
        } else {
            holder.commentFooter.setMoreText(R.string.ss_load_more_comment);

            if (commentInfo.mTabCommentList[commentInfo.mTabIndex].mHasMore) {
                holder.commentFooter.showMore();
            } else {
                holder.commentFooter.hide();
            }
            holder.mVideoRelatedHolder.setSofaVisible(false);
        }

        // A running load takes priority over the no-network footer. The no-network footer shows
        // only when the tab is idle.
        if (commentInfo.mLoadingComments[commentInfo
                .mTabIndex]) {
            holder.commentFooter.showLoading();
        } else if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            holder.commentFooter.showNoNetViewComment();
        }
        holder.commentAdapter.setList(commentInfo.mTabCommentList[commentInfo.mTabIndex].mList);
        holder.commentAdapter.notifyDataSetChanged();
    }

    @Override
    public NewCommentAdapter getCommentAdapter() {
        return mCommentAdapter;
    }

    /**
     * The duration recorder is reset so comment reading time is counted from the new start time.
     */
    private void setStartStayPageTime(long mStartStayPageTime) {
        this.mStartStayPageTime = mStartStayPageTime;
        if (mCommentDurationRecorder != null) {
            mCommentDurationRecorder.reset(false);
        }
    }

    private void unbindAdVideoInfoHolder() {
        // mHolder is dereferenced without a null check, so it must be set before this call.
        if (mHolder.videoContentHolder != null){
            mHolder.videoContentHolder.unbindVideoAdInfo();
        }
    }

    @Override
    public void onCheckCommentEnterOrExitEvent(boolean shouldSendEvent) {
        if (mCommentDurationRecorder != null) {
            // A true argument always closes the duration interval. Otherwise the interval opens or
            // closes depending on the current scroll position.
            if (shouldSendEvent) {
                mCommentDurationRecorder.markExit();
            } else {
                if (checkIsEnterCommentRegion()) {
                    mCommentDurationRecorder.markEnter();
                } else {
                    mCommentDurationRecorder.markExit();
                }
            }
        }
    }

    @Override
    public long getCommentDurationAndReset() {
        // Returns 0 when no recorder exists.
        return mCommentDurationRecorder != null ? mCommentDurationRecorder.getTotalDurationAndReset() : 0;
    }

    @Override
    public boolean checkIsEnterCommentRegion() {
        boolean isInCommentPage;
        if (mHolder == null || mHolder.mVideoRelatedHolder == null) {
            return false;
        }

        if (mArticle == null) {
            return false;
        }

        int[] location = new int[2];
        int height = mListViewVisibleRange != null ? mListViewVisibleRange[1] : 0;
        // Top and bottom default to Integer.MAX_VALUE, so when the second header is hidden the
        // check "bottom < height" always fails.
        int top = Integer.MAX_VALUE;
        int bottom = Integer.MAX_VALUE;
        if (mHolder.mVideoRelatedHolder != null) {
            if (mHolder.mVideoRelatedHolder.mSecondHeaderContent != null && mHolder.mVideoRelatedHolder.mSecondHeaderContent.isShown()) {

                mHolder.mVideoRelatedHolder.mSecondHeaderContent.getLocationInWindow(location);
                top = location[1];

                bottom = top + mHolder.mVideoRelatedHolder.mSecondHeaderContent.getHeight();
            }
        }
        // The view counts as in the comment area if the header's bottom is above the visible
        // height, or if the first visible row is past the list headers. For example, first visible
        // 3 with 2 headers gives 1, which is at least 0.
        if (bottom < height || (mHolder.listview != null && (mHolder.listview.getFirstVisiblePosition() - mHolder.listview.getHeaderViewsCount()) >= 0)) {
            isInCommentPage = true;
        } else {
            isInCommentPage = false;
        }
        return isInCommentPage
                && mSendEnterCommentEvent;
    }

    private void handleCommentListImpression(VideoDetailViewHolder holder) {
        onCheckCommentEnterOrExitEvent(false);
        if (holder == null || holder.mVideoRelatedHolder == null) {
            return;
        }
        if (holder.sent_enter_comment){
            return;
        }
        Article article = mArticle;
        if (article == null) {
            return;
        }

        if (!mCanReportUmengForVideo) {
            return;
        }

        int[] location = new int[2];
        int height = mListViewVisibleRange != null ? mListViewVisibleRange[1] : 0;
        int top = Integer.MAX_VALUE;
        int bottom = Integer.MAX_VALUE;
        if (holder.mVideoRelatedHolder.mSecondHeaderContent != null && holder.mVideoRelatedHolder.mSecondHeaderContent.isShown()) {

            holder.mVideoRelatedHolder.mSecondHeaderContent.getLocationInWindow(location);
            top = location[1];

            bottom = top + holder.mVideoRelatedHolder.mSecondHeaderContent.getHeight();

        }
        // Unlike checkIsEnterCommentRegion, only the header position counts here. Scrolling past
        // the list headers alone does not send the event.
        if (bottom < height && mSendEnterCommentEvent) {

            // The flag is set before sending, so enter_comment goes out at most once per holder.
            holder.sent_enter_comment = true;
            JSONObject extra = new JSONObject();
            try {
                String action = "";
                // Sources 1, 2 and 3 map to click, pull and click_list. Any other value sends an
                // empty action.
                switch (mEventEnterCommentSource) {
                    case 1:
                        action = "click";
                        break;
                    case 2:
                        action = "pull";
                        break;
                    case 3:
                        action = "click_list";
                        break;
                }
                extra.put("action", action);
                extra.put("source", "video");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendEventWithSrc("enter_comment", article, mAdId, extra);
            if (!mAppData.isLoginCommentFirst()) {
                checkShowLoginDlg(mContext, 1);
            }
            mHasViewedComment = true;
        }
    }

    /**
     * Looks up by group id first. A cache miss reuses the holder's info only when its item id
     * matches, and otherwise creates a new one. The holder always ends up bound to the returned
     * info, and the holder must not be null because it is dereferenced here.
     */
    private TabCommentInfo instanceCommentInfo(long groupId, VideoDetailViewHolder holder) {
        TabCommentInfo commentInfo = mCommentCache.get(groupId);
        if (commentInfo == null) {
            commentInfo = holder.commentInfo;
            if (commentInfo == null || groupId != commentInfo.mItemId) {
                commentInfo = new TabCommentInfo(groupId);
            }
            mCommentCache.put(groupId, commentInfo);
        }
        if (holder.commentInfo != commentInfo) {
            holder.commentInfo = commentInfo;
        }
        return commentInfo;
    }

    void tryLoadComments(Article article, VideoDetailViewHolder holder) {
        if (article == null || shouldHideComment()){
            return;
        }

        TabCommentInfo commentInfo = instanceCommentInfo(article.mGroupId,
                holder);

        // Comments are refetched only when tab 0 was last fetched more than 600000 ms (10 minutes)
        // ago, so repeated calls within that window reuse the cached lists.
        boolean needUpdate = System.currentTimeMillis() - commentInfo.mTabCommentList[0].mFetchTime > 600000;
        if (!needUpdate) {
            return;
        }

        long commentId = 0l;
        // The top comment id is sent at most once per fragment, and only for the positive group id
        // it was given for. Later loads pass 0 for it.
        if (article.mGroupId > 0 && article.mGroupId == mTopCommentGroupId && mUsedTopCommentId == false) {
            // 第一次用topCommentId
            commentId = mTopCommentId;
            mUsedTopCommentId = true;
        }
        TabCommentQueryObj queryObj = new TabCommentQueryObj(commentInfo
                .mTabCommentList[0].increaseAndGetRequestId(), article, 0, 0, 20, commentId);
        queryObj.setMsgId(msgId);
        mDetailLoader.loadComment(queryObj.createRequestKey(), queryObj);
        commentInfo.mLoadingComments[0] = true;
        preLoadComments(1, commentId);

        if (holder != null && NetworkUtils.isNetworkAvailable(mContext)
                && holder.commentAdapter.getCount() == 0) {
            holder.commentFooter.showLoading();
        }
    }


    private void loadMoreComment(int tab) {
        VideoDetailViewHolder holder = mHolder;
        if (holder == null) {
            return;
        }
        Article article = mArticle;
        if (article == null) {
            holder.commentFooter.hide();
            return;
        }

        // The previous flag is read before it is set, so only the first call for a holder can take
        // the branch below that shows cached comments instead of fetching.
        boolean view_comments = holder.view_comments;
        holder.view_comments = true;
        TabCommentInfo commentInfo = instanceCommentInfo(article.mGroupId,
                holder);
        // This guard checks the loading flag of the current tab index, not of the requested tab.
        if (commentInfo.mLoadingComments[commentInfo.mTabIndex]) {
            // 正在下载中
            return;
        }
        TabCommentListData tabCommentListData = commentInfo.mTabCommentList[tab];
        if (!tabCommentListData.isHasInited()) {
            // The first page of an uninitialized tab is requested at offset 0 with 20 items, and
            // the other tab is preloaded alongside it.
            if (NetworkUtils.isNetworkAvailable(mContext)) {
                TabCommentQueryObj queryObj = new TabCommentQueryObj(commentInfo
                        .mTabCommentList[tab].increaseAndGetRequestId(), article, tab, 0, 20, 0L);
                queryObj.setMsgId(msgId);
                mDetailLoader.loadComment(queryObj.createRequestKey(), queryObj);
                commentInfo.mLoadingComments[commentInfo.mTabIndex] = true;

                holder.commentFooter.showLoading();
                preLoadComments(tab == 1 ? 0 : 1, 0L);

            } else {
                showNoNetViewComment();
            }
            return;
        } else if (article.mGroupId != commentInfo.mItemId) {
            holder.commentFooter.hide();
            return;
        } else if (!view_comments && holder.commentAdapter.isAllSectionEmpty()) {
            doShowComments(holder, commentInfo);
            if (!holder.sent_enter_comment){
                holder.sent_enter_comment = true;
                sendEventWithSrc("enter_comment", article, mAdId);
            }
            return;
        }

        if (tabCommentListData.isNoComments()) {
            holder.commentFooter.hide();
        } else if (commentInfo.mLoadingComments[tab]) {
            holder.commentFooter.showLoading();
        } else {
            if (!NetworkUtils.isNetworkAvailable(mContext)) {
                showNoNetViewComment();
            } else {

                MobClickCombiner.onEvent(getContext(), "detail", "comment_loadmore");

                commentInfo.mLoadingComments[tab] = true;
                holder.commentFooter.showLoading();
                // Later pages continue from the tab's stored offset. The thread delivers its
                // result through mHandler.
                int offset = tabCommentListData.offset;
                TabCommentQueryObj queryObj = new TabCommentQueryObj(tabCommentListData.increaseAndGetRequestId(), article, tab, offset, 20, 0L);
                queryObj.setMsgId(msgId);
                TabCommentThread thread = new TabCommentThread(mContext, mHandler, queryObj);
                thread.start();
                // finish_comment is sent at most once per holder.
                if (!holder.sent_finish_comment){
                    holder.sent_finish_comment = true;
                    sendEventWithSrc("finish_comment", article, mAdId);
                }
            }
        }
    }
}
