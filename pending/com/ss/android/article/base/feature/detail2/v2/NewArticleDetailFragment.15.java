package com.ss.android.article.base.feature.detail2.v2;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bytedance.article.baseapp.app.SSMvpFragment;
import com.bytedance.article.common.comment.bubble.IShowHotCommentBubbleView;
import com.bytedance.article.common.recordduration.ScrollDurationRecoder;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.account.app.social.SpipeUserMgr;
import com.ss.android.action.comment.model.CommentItem;
import com.ss.android.article.base.feature.detail.model.CommentCell;
import com.ss.android.article.base.feature.detail.presenter.ArticleCommentListener;
import com.ss.android.article.base.feature.detail.presenter.DetailHelper;
import com.ss.android.article.base.feature.detail.presenter.TabCommentInfo;
import com.ss.android.article.base.feature.detail.presenter.TabCommentListData;
import com.ss.android.article.base.feature.detail.presenter.TabCommentQueryObj;
import com.ss.android.article.base.feature.detail.presenter.TabCommentThread;
import com.ss.android.article.base.feature.detail2.IDetailFragment;
import com.ss.android.article.base.feature.detail2.article.view.ArticleDetailMvpView;
import com.ss.android.article.base.feature.detail2.comment.NewCommentAdapter;
import com.ss.android.article.base.feature.detail2.widget.IDetailBarPresenter;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.subscribe.presenter.SubscribeManager;
import com.ss.android.article.base.feature.video.IVideoControllerContext;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.comment.CommentPostCallback;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.detail.R;
import com.ss.android.newmedia.app.ISwipeBackContext;
import org.json.JSONException;
import org.json.JSONObject;

public class NewArticleDetailFragment extends SSMvpFragment<ArticleDetailPresenter> implements IShowHotCommentBubbleView,
        WeakHandler.IHandler, SpipeUserMgr.ISpipeUserClient, ArticleCommentListener, DetailHelper.IItemDetailContext,
        IDetailFragment, ArticleDetailMvpView, NewCommentAdapter.ICommentContext, IRecodCommentDurationView,
        IDetailBarPresenter, SubscribeManager.SubscribeListener, IVideoControllerContext, CommentPostCallback,
        ISwipeBackContext {

    /**
     * When Robust has loaded a replacement for a method id, PatchProxy runs it instead, and the
     * method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    protected Context mContext;
    protected SpipeData mSpipe;

    private DetailParams mParams;

    Article mArticle;

    long mGroupId;

    private ArticleDetailViewHolder mHolder;

    private DetailHelper mDetailHelper;

    private int[] mListViewVisibleRange;

    private boolean mIsBackBtnClicked;
    private boolean mIsClickCommentBtn;
    private boolean mIsCloseBtnClicked;
    private boolean hasGoToCommentClicked;

    private ScrollDurationRecoder mCommentDurationRecorder;
    long mStartStayPageTime;

    // js评论回调接口需要的评论回调id 如果是0／负数则代表不是js回调过来，
    // 只有js触发的评论成功后才需要回调js
    private int mJsCommentReqId;

    private JSONObject logJsonExtra;

    private final WeakHandler mHandler;

    PopupWindow hotCommentBubblePopupWindow;

    private JSONObject generateCommonLogExtra(DetailParams detailParams) {
        if (PatchProxy.isSupport(new Object[]{detailParams}, this, changeQuickRedirect, false, 36505, new Class[]{DetailParams.class}, JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{detailParams}, this, changeQuickRedirect, false, 36505, new Class[]{DetailParams.class}, JSONObject.class);
        }
        // The same object is reused on every call. putOpt skips null values, so a key from an
        // earlier call keeps its old value when the new one is null.
        if (logJsonExtra == null) {
            logJsonExtra = new JSONObject();
        }
        try {
            logJsonExtra.putOpt("comment_report_rich_text_click", false);
            logJsonExtra.putOpt("category_name", detailParams.mCategoryName);
            logJsonExtra.putOpt("enter_from", detailParams.mEnterFrom);
            logJsonExtra.putOpt("group_id", mGroupId);
            logJsonExtra.putOpt("log_pb", detailParams.mLogPbStr);

            // A log_pb that is not valid JSON throws here. The keys already put stay, and only
            // group_source is left out.
            if (!TextUtils.isEmpty(detailParams.mLogPbStr)) {
                JSONObject logPbJsonObj = new JSONObject(detailParams.mLogPbStr);
                logJsonExtra.putOpt("group_source", logPbJsonObj.optString("group_source"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return logJsonExtra;
    }

    @Override
    public void handleBackBtnClicked() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36506, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36506, new Class[0], Void.TYPE);
            return;
        }
        // Set before back handling runs, so the handling code already sees that the toolbar button
        // caused it.
        mIsBackBtnClicked = true;
        this.onBackPressed();
    }

    @Override
    public void handleCloseAllWebpageBtnClicked() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36507, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36507, new Class[0], Void.TYPE);
            return;
        }
        // Set before doOnBackPressed runs, for the same reason.
        mIsCloseBtnClicked = true;
        doOnBackPressed(false);
    }

    @Override
    public void handleInfoBackBtnClicked() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36508, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36508, new Class[0], Void.TYPE);
        } else {
            toggleInfo();
        }
    }

    @Override
    public void handleWriteCommentClicked(boolean isComment) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(isComment ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36509, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(isComment ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36509, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        // The event is logged under "comment" while the comment list is shown, and through onEvent
        // otherwise.
        if (isCommentShown()) {
            MobClickCombiner.onEvent(getContext(), "comment", "write_button");
        } else {
            onEvent("write_button");
        }
        handleWriteComment(isComment);

        // The hot comment bubble is paused while the comment editor is open.
        if (hotCommentBubblePopupWindow != null && hotCommentBubblePopupWindow.isShowing()) {
            pauseShowBottomBubbleComment();
        }

        // A logging failure is caught here, so it never stops the write action that already ran.
        try {
            JSONObject commentPostJsonObj = new JSONObject();
            commentPostJsonObj.put("group_id", mParams.mGroupId);
            commentPostJsonObj.put("item_id", mParams.mItemId);
            commentPostJsonObj.put("enter_from", mParams.mEnterFrom);
            commentPostJsonObj.put("category_name", mParams.mCategoryName);
            commentPostJsonObj.put("stay_time", getStaytime());
            commentPostJsonObj.put("tab_name", "homepage");
            commentPostJsonObj.put("comment_post", true);
            AppLogNewUtils.onEventV3("rt_comment", commentPostJsonObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleCommentBtnClicked() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36510, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36510, new Class[0], Void.TYPE);
            return;
        }
        // Both flags are set before handleViewComment, so they are already true while it runs.
        mIsClickCommentBtn = true;
        hasGoToCommentClicked = true;
        handleViewComment();
        // A logging failure is caught here, so it never affects the comment view action above.
        try {
            JSONObject commentViewJsonObj = new JSONObject();
            commentViewJsonObj.put("group_id", mParams.mGroupId);
            commentViewJsonObj.put("item_id", mParams.mItemId);
            commentViewJsonObj.put("enter_from", mParams.mEnterFrom);
            commentViewJsonObj.put("category_name", mParams.mCategoryName);
            commentViewJsonObj.put("stay_time", getStaytime());
            commentViewJsonObj.put("tab_name", "homepage");
            commentViewJsonObj.put("comment_view", true);
            AppLogNewUtils.onEventV3("rt_comment", commentViewJsonObj);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void handleRepostBtnClicked() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36511, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36511, new Class[0], Void.TYPE);
            return;
        }
        if (mArticle != null && mArticle.mAdId <= 0 && !mArticle.isWebType()) {
            getPresenter().getDetailParams().isPictureGroupArticle();
        }
    }

    @Override
    public void onPostSuccess(String uuid, CommentItem item) {
        if (PatchProxy.isSupport(new Object[]{uuid, item}, this, changeQuickRedirect, false, 36512, new Class[]{String.class, CommentItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{uuid, item}, this, changeQuickRedirect, false, 36512, new Class[]{String.class, CommentItem.class}, Void.TYPE);
            return;
        }
        // Posts can finish after the page is closing or the views are gone. In that case the
        // result is dropped.
        if (isFinishing()) {
            return;
        }
        ArticleDetailViewHolder holder = mHolder;
        if (holder == null) {
            return;
        }
        Article article = mArticle;
        if (article != null && item != null) {
            boolean judgeByGroupItemId = (article.mGroupId == item.mGroupId && article.mItemId == item.mItemId);
            // When group id and item id both match, the comment is accepted; otherwise it is
            // accepted only if the article's item key equals the comment's key.
            if ((judgeByGroupItemId ? !judgeByGroupItemId : !article.getItemKey().equals(item.key))) {
                return;
            }
            if (StringUtils.isEmpty(item.mContent)) {
                return;
            }
            TabCommentInfo commentInfo = instanceCommentInfo(mGroupId, holder);
            TabCommentListData curTabData = commentInfo.mTabCommentList[commentInfo.mTabIndex];
            // The new comment goes to the head of both tabs, so switching tabs shows it without
            // reloading.
            curTabData.mList.add(0, CommentCell.trans(item));
            // A negative total means the count is not known, and it is left as is rather than
            // turned into a wrong number.
            if (curTabData.mTotalNumber >= 0) {
                ++curTabData.mTotalNumber;
            }

            // This assumes exactly two tabs: the other tab is 1 when the current one is 0, and 0
            // otherwise.
            TabCommentListData otherTabData = commentInfo.mTabCommentList[commentInfo.mTabIndex == 0 ? 1 : 0];
            otherTabData.mList.add(0, CommentCell.trans(item));
            if (otherTabData.mTotalNumber >= 0) {
                ++otherTabData.mTotalNumber;
            }

            ++article.mCommentCount;
            // The adapter is only refreshed when the holder is still showing this comment info.
            if (holder.commentInfo == commentInfo) {
                holder.info_holder.setSofaVisible(false);
                holder.commentAdapter.setList(curTabData.mList);
                holder.commentAdapter.setNewCommentAdded();
                holder.commentAdapter.setNewCommentId(item.mId);
                holder.commentAdapter.notifyDataSetChanged();

                reloadArticle(article);
            }
            toggleInfo(true, 2, true);
            // js回调
            if (mJsCommentReqId > 0) {
                getPresenter().checkCommentCallback(mJsCommentReqId, item.mId);
            }
        }
    }

    private void showProfileGuideDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36513, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36513, new Class[0], Void.TYPE);
            return;
        }
        if (mHolder == null || mHolder.listview == null || mHolder.commentAdapter == null ||
                mHolder.commentAdapter.getList() == null || isFinishing()) {
            return;
        }
        int cellY = -1;
        int pos = -1;
        int headerViewsCount = mHolder.listview.getHeaderViewsCount();
        int adapterSize = mHolder.commentAdapter.getList().size();
        int childCount = mHolder.listview.getChildCount();

        int firstVisibleItem = mHolder.listview.getFirstVisiblePosition();
        int startPosition = Math.max(firstVisibleItem - headerViewsCount, 0);

        int patchUp = 0;
        if (firstVisibleItem < headerViewsCount) {
            patchUp = headerViewsCount - firstVisibleItem;
        }

        // 查找当前可见区域内当前用户自己的评论
        for (int i = 0; i < childCount; i++) {
            int adapterIndex = startPosition + i;
            // Clamped so the visible child count never indexes past the end of the comment list.
            int closestIndex = Math.min(adapterIndex, adapterSize - 1);
            CommentCell cell = (CommentCell) mHolder.commentAdapter.getList().get(closestIndex);
            if (cell.comment.mUserId == SpipeData.instance().getUserId()) {
                // When header views are still on screen, the first comment row sits that many
                // children further down. For example, with 2 headers and first visible position 0,
                // comment i is child i + 2.
                int patchIndex = i + patchUp;
                // Clamped for the same reason on the child side, so getChildAt never goes past the
                // last visible child.
                int closestPatchIndex = Math.min(patchIndex, childCount - 1);
                View view = mHolder.listview.getChildAt(closestPatchIndex);
                // The row counts as on screen while its top plus 50dp is not above the list top,
                // so a row mostly scrolled off is still found.
                cellY = (int) (view.getTop() + UIUtils.dip2Px(getActivity(), 50f));
                if (cellY >= 0) {
                    pos = i;
                    break;
                }
            }
        }

        if (pos < 0) {
            return;
        }

        // 去除在屏幕下以满屏35%之上的用户评论
        if (cellY + getTitlebarHeight() > UIUtils.getScreenHeight(getActivity()) * 0.35) {
            return;
        }

    }


    @Override
    public void handleJsComment(String uuid, String content, long groupId, int requestCode) {
        if (PatchProxy.isSupport(new Object[]{uuid, content, new Long(groupId), Integer.valueOf(requestCode)}, this, changeQuickRedirect, false, 36514, new Class[]{String.class, String.class, Long.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{uuid, content, new Long(groupId), Integer.valueOf(requestCode)}, this, changeQuickRedirect, false, 36514, new Class[]{String.class, String.class, Long.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (!isActive()) {
            return;
        }
        ArticleDetailViewHolder holder = mHolder;
        Article article = mArticle;
        if (holder == null || article == null || mSpipe == null || mDetailHelper == null) {
            return;
        }
        // Stored before writing, so onPostSuccess can pass the id back to JS when the post
        // succeeds.
        mJsCommentReqId = requestCode;
        mDetailHelper.writeComment(CommentItem.getText4Repost(mSpipe, uuid, content), groupId, true, false);
    }

    void doShowComments(ArticleDetailViewHolder holder, TabCommentInfo comment_info) {
        if (PatchProxy.isSupport(new Object[]{holder, comment_info}, this, changeQuickRedirect, false, 36515, new Class[]{ArticleDetailViewHolder.class, TabCommentInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, comment_info}, this, changeQuickRedirect, false, 36515, new Class[]{ArticleDetailViewHolder.class, TabCommentInfo.class}, Void.TYPE);
            return;
        }
        if (holder != null && comment_info != null) {
            // An empty tab hides the footer and shows the sofa (empty-comments) view. Otherwise
            // "load more" appears only while the tab has more pages.
            if (comment_info.mTabCommentList[comment_info.mTabIndex].isNoComments()) {
                holder.commentFooter.hide();

                holder.info_holder.setSofaVisible(true);
            } else {
                holder.commentFooter.setMoreText(R.string.ss_load_more_comment);
                if (comment_info.mTabCommentList[comment_info.mTabIndex].mHasMore) {
                    holder.commentFooter.showMore();
                } else {
                    holder.commentFooter.hide();
                }

                holder.info_holder.setSofaVisible(false);
            }
            // The loading state takes precedence. The no-network footer shows only when nothing is
            // loading.
            if (comment_info.mLoadingComments[comment_info.mTabIndex]) {
                holder.commentFooter.showLoading();
            } else if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                holder.commentFooter.showNoNetViewComment();
            }
            holder.commentAdapter.setList(comment_info.mTabCommentList[comment_info.mTabIndex].mList);
            holder.commentAdapter.notifyDataSetChanged();
        }
    }

    private void loadMoreComment(int tabIndex) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(tabIndex)}, this, changeQuickRedirect, false, 36516, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(tabIndex)}, this, changeQuickRedirect, false, 36516, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        ArticleDetailViewHolder detail_holder = mHolder;
        if (detail_holder == null) {
            return;
        }

        Article article = mArticle;
        if (article == null) {
            detail_holder.commentFooter.hide();
            return;
        }

        // Read before it is set to true below, so the first call can tell that comments have not
        // been viewed yet.
        boolean view_comments = detail_holder.view_comments;

        detail_holder.view_comments = true;

        TabCommentInfo comment_info = instanceCommentInfo(article.mGroupId, detail_holder);

        // A load is already running for the current tab, so no second request is sent.
        if (comment_info.mLoadingComments[comment_info.mTabIndex]) {
            return;
        }

        TabCommentListData cur_list = comment_info.mTabCommentList[tabIndex];

        // The first page, 20 comments from offset 0, goes through the presenter. Later pages run
        // on a TabCommentThread whose result is posted to mHandler.
        if (!cur_list.isHasInited()) {
            if (NetworkUtils.isNetworkAvailable(mContext)) {
                TabCommentQueryObj commentQueryObj = new TabCommentQueryObj(comment_info.mTabCommentList[tabIndex].increaseAndGetRequestId(), article, tabIndex, 0, 20, 0L);

                getPresenter().loadComment(commentQueryObj.createRequestKey(), commentQueryObj);
                // Marked as loading right after the request, so repeated calls return early until
                // the result arrives.
                comment_info.mLoadingComments[comment_info.mTabIndex] = true;
                detail_holder.commentFooter.showLoading();
            } else {
                showNoNetViewComment();
            }
            return;
        }

        if (article.mGroupId != comment_info.mItemId) {
            detail_holder.commentFooter.hide();
            return;
        }

        // The first entry into comments with an empty adapter only shows the cached data, and does
        // not fetch more.
        if (!view_comments && detail_holder.commentAdapter.isAllSectionEmpty()) {
            doShowComments(detail_holder, comment_info);
            // enter_comment is sent at most once per holder. finish_comment below works the same
            // way.
            if (!detail_holder.sent_enter_comment) {
                detail_holder.sent_enter_comment = true;
                sendEventWithSrc("enter_comment", article, mParams.mAdId);
            }
            return;
        }

        if (cur_list.isNoComments()) {
            detail_holder.commentFooter.hide();
            return;
        }

        if (comment_info.mLoadingComments[tabIndex]) {
            detail_holder.commentFooter.showLoading();
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            showNoNetViewComment();
        } else {
            MobClickCombiner.onEvent(getContext(), "detail", "comment_loadmore");
            // Marked before the thread starts, so a second scroll to the footer cannot start a
            // duplicate page request.
            comment_info.mLoadingComments[tabIndex] = true;
            detail_holder.commentFooter.showLoading();
            int offset = cur_list.offset;

            // Each request gets a fresh id from the tab's list data, and the next page starts at
            // the list's current offset.
            TabCommentQueryObj commentQueryObj = new TabCommentQueryObj(cur_list.increaseAndGetRequestId(), article, tabIndex, offset, 20, 0L);
            TabCommentThread commentThread = new TabCommentThread(mContext, mHandler, commentQueryObj);
            commentThread.start();

            if (!detail_holder.sent_finish_comment) {
                detail_holder.sent_finish_comment = true;
                sendEventWithSrc("finish_comment", article, mParams.mAdId);
            }
        }
    }

    void onMyScrollViewScrolled(ArticleDetailViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 36517, new Class[]{ArticleDetailViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 36517, new Class[]{ArticleDetailViewHolder.class}, Void.TYPE);
            return;
        }
        if (holder == null || holder.info_holder == null) {
            return;
        }
        // Impressions are checked again on every scroll, so anything that scrolls into view gets
        // logged.
        handleTagImpression(holder);
        handleLikeShareImpression(holder);
        handleAdImpression(holder);
        handleCommentListImpression(holder);
        handleRelatedNewsImpression(holder);

        if (holder.info_holder != null) {
            holder.info_holder.onScroll(mListViewVisibleRange);
        }
    }

    private void setStartStayPageTime(long startStayPageTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(startStayPageTime)}, this, changeQuickRedirect, false, 36518, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(startStayPageTime)}, this, changeQuickRedirect, false, 36518, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        mStartStayPageTime = startStayPageTime;
        // Resetting here makes comment reading time count from the same start as the page stay
        // time.
        if (mCommentDurationRecorder != null) {
            mCommentDurationRecorder.reset(false);
        }
    }

    @Override
    public long getCommentDurationAndReset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36519, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36519, new Class[0], Long.TYPE)).longValue();
        }

        // Returns 0 when no recorder exists.
        return mCommentDurationRecorder != null ? mCommentDurationRecorder.getTotalDurationAndReset() : 0;
    }

    @Override
    public void onCheckCommentEnterOrExitEvent(boolean isEnter) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(isEnter ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36520, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(isEnter ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36520, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (mCommentDurationRecorder != null) {
            if (isEnter) {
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
    public boolean checkIsEnterCommentRegion() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36521, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36521, new Class[0], Boolean.TYPE)).booleanValue();
        }

        boolean isEnter = false;

        // Without the web view layout or info holder, the region is never counted as entered.
        if (mHolder != null && mHolder.webview_layout != null && mHolder.info_holder != null) {
            int[] webviewLocation = new int[2];
            int[] clientRect = new int[2];
            mHolder.webview_layout.getLocationInWindow(webviewLocation);
            mHolder.webview_layout.getLocationOnScreen(clientRect);
            int bottom = webviewLocation[1] + mHolder.webview_layout.getHeight();
            // Set to MAX_VALUE so that, when the second header is not shown, height stays
            // MAX_VALUE and the height < bottom test can never pass.
            webviewLocation[1] = Integer.MAX_VALUE;
            int height = Integer.MAX_VALUE;
            if (mHolder.info_holder.mSecondHeaderContent != null && mHolder.info_holder.mSecondHeaderContent.isShown()) {
                //只有当second_header真正显示后，才记录它的bottom Y
                mHolder.info_holder.mSecondHeaderContent.getLocationInWindow(webviewLocation);
                height = webviewLocation[1] + mHolder.info_holder.mSecondHeaderContent.getHeight();
            }
            ListView listView = mHolder.listview;
            // The comment region counts as entered when the second header's bottom is above the
            // web view's bottom, or when the list has scrolled past all its header views.
            if (height < bottom || (listView != null && listView.isShown() && listView.getFirstVisiblePosition() - listView.getHeaderViewsCount() >= 0)) {
                isEnter = true;
            }
        }

        return isEnter;
    }

}
