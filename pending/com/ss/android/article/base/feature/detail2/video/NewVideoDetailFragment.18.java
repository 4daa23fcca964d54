package com.ss.android.article.base.feature.detail2.video;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import com.bytedance.article.common.recordduration.IRecodCommentDurationView;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.db.DBHelper;
import com.ss.android.article.base.feature.detail.model.ArticleDetail;
import com.ss.android.article.base.feature.detail.model.CommentCell;
import com.ss.android.article.base.feature.detail.presenter.ArticleCommentListener;
import com.ss.android.article.base.feature.detail.presenter.DetailHelper;
import com.ss.android.article.base.feature.detail.presenter.DetailLoader;
import com.ss.android.article.base.feature.detail.presenter.TabCommentListData;
import com.ss.android.article.base.feature.detail.presenter.TabCommentQueryObj;
import com.ss.android.article.base.feature.detail2.IDetailFavoriteListener;
import com.ss.android.article.base.feature.detail2.IDetailFragment;
import com.ss.android.article.base.feature.detail2.IDetailPageListener;
import com.ss.android.article.base.feature.detail2.comment.NewCommentAdapter;
import com.ss.android.article.base.feature.detail2.video.holder.VideoDetailViewHolder;
import com.ss.android.article.base.feature.detail2.widget.DetailToolBar;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.NewVideoRef;
import com.ss.android.article.base.feature.share.VideoAutoPlayHelperDetail;
import com.ss.android.article.base.feature.video.IVideoControllerContext;
import com.ss.android.comment.CommentPostCallback;
import com.ss.android.common.app.AbsFragment;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.detail.R;
import com.ss.android.model.ItemIdInfo;
import com.ss.android.model.SpipeItem;
import com.ss.android.newmedia.app.ISwipeBackContext;
import java.util.ArrayList;
import java.util.List;

public class NewVideoDetailFragment extends AbsFragment implements
        IRecodCommentDurationView, WeakHandler.IHandler, ArticleCommentListener, DetailHelper.IItemDetailContext,
        DetailLoader.CallBack,
        IDetailFavoriteListener, IDetailFragment,
        IDetailPageListener, NewCommentAdapter.ICommentContext, IVideoDetailContext,
        DetailToolBar.IDetailToolBarChildViewClickCallback,
        IVideoControllerContext, CommentPostCallback,
        ISwipeBackContext {
    private Article mArticle;
    protected Context mContext;
    long mGroupId;
    long mItemId;
    long mAdId;
    private boolean mIsReload;

    private ArticleDetail mDetail;
    private DetailHelper mDetailHelper;
    private boolean mIsCommentListAdapterInScreen = true;
    private VideoDetailViewHolder mHolder;
    private boolean mSendEnterCommentEvent;
    private int mCurrentListItemCur;
    private DetailLoader mDetailLoader;
    private boolean articleInfoLoadComplete = true;
    private Pair<TabCommentQueryObj, Boolean> pendingCommentResponse;
    long mStayPageAdId;
    protected long mTopCommentId;
    private VideoAutoPlayHelperDetail mVideoAutoPlayHelperDetail;

    private VideoAlbumFragment videoAlbumFragment;

    private DetailToolBar mDetailToolbar;

    ItemIdInfo mStayPageIdInfo;

    private ArrayList<CommentCell> mHasShowList = new ArrayList<CommentCell>();

    private boolean isFirstLoadComment;
    private long msgId;
    private void showRetryView() {
        if (mHolder != null) {
            mHolder.detailErrorView.showRetryView(false);
        }
    }

    private void downloadImage(Uri uri){
        ImagePipelineFactory imagePipeline = null;
        try {
            // The application context is used for initialization so the pipeline does not hold
            // this fragment's activity. Without a context the pipeline stays null and nothing is
            // requested.
            imagePipeline = ImagePipelineFactory.getInstance();
        } catch (NullPointerException e) {
            // 图片库尚未初始化时，先初始化再重新获取
            if (getContext() != null) {
                ImagePipelineFactory.initialize(getContext().getApplicationContext());
                imagePipeline = ImagePipelineFactory.getInstance();
            }
        }

        if (imagePipeline != null) {

            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                    .b(true)
                    .build();
            imagePipeline.h().b(imageRequest, null);

        }
    }

    void doOnDetailLoaded(ArticleDetail data) {
        // A deleted article is handed to the activity and nothing is bound.
        if (data != null && data.mDeleted) {
            if (!isFinishing()) {
                getDetailActivity().handleArticleDeleted(mArticle);
            }
            return;
        }

        // The enter event is sent once per reload.
        if (mIsReload) {
            mIsReload = false;
            sendEnterEvent();
        }
        Article article = mArticle;
        VideoDetailViewHolder holder = mHolder;
        bindVideoPage(article, holder, data);
        // The middle image is requested only when its URL is non-empty.
        if(mArticle != null && mArticle.mMiddleImage != null && mArticle.mMiddleImage.mImage != null  && !StringUtils.isEmpty(mArticle.mMiddleImage.mImage.url)){
            downloadImage(Uri.parse(mArticle.mMiddleImage.mImage.url));
        }

        // Without content, mDetail keeps its previous value and the retry view is shown.
        if (data != null && (!TextUtils.isEmpty(data.mContent))) {
            this.mDetail = data;

            UIUtils.setViewVisibility(mHolder.contentLayout, View.VISIBLE);
            // Stay-time tracking starts only once the page is bound, recording the ids and ad id
            // for that stay.
            if (holder.pageBinded) {
                setStartStayPageTime(System.currentTimeMillis());
                mStayPageIdInfo = new ItemIdInfo(article.mGroupId, article.mItemId, article.mAggrType);
                mStayPageAdId = mAdId;
            }
            getDetailActivity();

        } else {
            showRetryView();
        }
    }


    private boolean isLocalCache;

    @Override
    public void onLocalDetailLoaded(Article item, SpipeItem localItem, ArticleDetail detail) {
        if (isFinishing()) {
            return;
        }

        if (detail != null && detail.mDeleted) {
            if (!isFinishing()) {
                getDetailActivity().handleArticleDeleted(mArticle);
            }
            return;
        }

        // A network fetch happens only when there is no cached content and the network is up.
        // Otherwise the cached detail is used, even if empty, and doOnDetailLoaded then shows the
        // retry view.
        final boolean hasLocalCache = detail != null && !TextUtils.isEmpty(detail.mContent);
        if (!hasLocalCache && NetworkUtils.isNetworkAvailable(mContext)) {
            mDetailLoader.loadDetail(localItem.getItemKey(), item, localItem);
        } else {
            isLocalCache = true;
            doOnDetailLoaded(detail);
        }
    }

    @Override
    public void onCommentLoaded(TabCommentQueryObj queryObj, boolean success) {
        if (isFinishing()) {
            return;
        }
        if (queryObj == null || queryObj.mItem == null) {
            return;
        }
        // Only the newest request for this sort tab is accepted. A response whose request id
        // differs from the tab's current one is stale and ignored.
        if (queryObj.mReqId != mHolder.commentInfo.mTabCommentList[queryObj.mSortType].getRequestId()) {
            return;
        }

        // The detail has to render before comments. If it has not finished loading, this response
        // is parked in pendingCommentResponse and the method returns. Once it has, any parked
        // response is dropped.
        if (articleInfoLoadComplete) { // 详情数据和回复数据同时返回
            pendingCommentResponse = null;
        } else { // 要求详情先刷新
            pendingCommentResponse = Pair.create(queryObj, success);
            return;
        }
        mSendEnterCommentEvent = true;

        VideoDetailViewHolder holder = mHolder;
        boolean isTabSelected = queryObj.mSortType == holder.commentInfo.mTabIndex && !shouldHideComment();
        long groupId = queryObj.mItem.mGroupId;
        long itemId = queryObj.mItem.mItemId;
        if (Logger.debug()) {
            Logger.d("NewVideoDetailFragment", "onCommentLoaded " +
                    groupId + " " + queryObj.mSortType + " " + queryObj.mOffset + " " + success);
        }

        // Cleared before the success check, so a failed request does not leave the tab marked as
        // loading.
        holder.commentInfo.mLoadingComments[queryObj.mSortType] = false;
        TabCommentListData data = holder.commentInfo.mTabCommentList[queryObj.mSortType];
        data.setLastRequestError(!success);

        if (!success) {
            if (holder != null && isTabSelected) {
                // Error 12 shows the no-network view; any other failure shows the footer error.
                // Both happen only for the visible tab.
                if (queryObj.mError == 12) {
                    showNoNetViewComment();
                } else {
                    holder.commentFooter.showError();
                }
            }
            return;
        }

        // Set only on the first successful load; later pages keep the original fetch time.
        if (data.mFetchTime <= 0) {
            data.mFetchTime = System.currentTimeMillis();
        }

        // The first comment goes to setReplyComment only on the first load, with a positive msgId
        // and a non-empty page. The flag is cleared after any successful response, even an empty
        // one.
        if(isFirstLoadComment && msgId > 0 && queryObj.mTabCommentListData != null &&
                queryObj.mTabCommentListData.mList.size() > 0){
            setReplyComment(queryObj.mTabCommentListData.mList.get(0));
        }
        isFirstLoadComment = false;

        data.merge(queryObj.mTabCommentListData); //将queryObj.mTabCommentListData和data.mList合并

        // 调整几个属性
        adjustCommentCellAttributes(data.mList);
        // The offset advances by the response's data size, not by the merged list length. An empty
        // merged list forces mHasMore off, so the footer never offers more.
        data.offset += queryObj.mDataSize;
        if (data.mList.isEmpty()) {
            data.mHasMore = false;
        }

        boolean commentsHidden = false;
        if (isTabSelected) { // 当前 comment row 在可见 tab 内

            // When the detail reports no comments and view_comments is off, the adapter gets a
            // null list, and the footer later offers "click to view comments".
            if (data.mDetailNoComments && !holder.view_comments) {
                commentsHidden = true;
                holder.commentAdapter.setList(null);
            } else {

                holder.commentAdapter.setList(data.mList);
            }
            holder.commentAdapter.setShouldGoTopicDetail(data.mGoTopicDetail);
            holder.commentAdapter.notifyDataSetChanged();

            // Scrolls to the first row after the headers. mCurrentListItemCur keeps its previous
            // value when no child is laid out yet.
            if (!commentsHidden && queryObj.mTopCommentId > 0) { // 指定了置顶评论时，滚动到评论列表顶部

                int index = holder.listview.getHeaderViewsCount();
                if (holder.listview != null) {
                    holder.listview.setSelection(index);
                    if (holder.listview.getChildAt(0) != null) {
                        mCurrentListItemCur = holder.listview.getChildAt(0).getTop();
                    }
                    setListScrolledState(Math.abs(mCurrentListItemCur));
                }
            }
        }


        if (isTabSelected) {
            if (data.mList.size() == 0) { // 没有评论
                holder.commentFooter.hide();
                foldCommentLogic(queryObj.fold, data.getFoldCommentCount(),
                        new Runnable() {
                            @Override
                            public void run() {
                                // 显示沙发视图
                                holder.mVideoRelatedHolder.setSofaVisible(true);
                            }
                        }, new Runnable() {
                            @Override
                            public void run() {
                                // 有折叠评论：隐藏沙发视图，底部显示折叠入口
                                holder.mVideoRelatedHolder.setSofaVisible(false);
                                holder.commentFooter.showFoldLayout(false, -1);
                            }
                        });
            } else {
                if (data.mDetailNoComments && !holder.view_comments) {
                    holder.commentFooter.setMoreText(R.string.label_click_to_view_comments);
                    holder.commentFooter.showMore();
                } else {
                    holder.commentFooter.setMoreText(R.string.ss_load_more_comment);
                    if (data.mHasMore) {
                        holder.commentFooter.showMore();
                    } else {
                        foldCommentLogic(queryObj.fold, data.getFoldCommentCount(),
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        // 评论足够多时底部显示“已显示全部”，否则隐藏底部
                                        if (canShowAlreadyShowAll()) {
                                            holder.commentFooter.showAlreadyShowAll(-1);
                                        } else {
                                            holder.commentFooter.hide();
                                        }
                                    }
                                }, new Runnable() {
                                    @Override
                                    public void run() {
                                        // 有评论且有折叠评论，底部显示折叠入口
                                        holder.commentFooter.showFoldLayout(true, -1);
                                    }
                                });
                    }
                }
            }
        }

        // 数量有更新的时候及时保存，保证数据统一
        if (data.mTotalNumber >= 0 && queryObj.mItem != null) {
            // The stored total never falls below the loaded count: a total of 3 with 5 loaded
            // becomes 5. The database is written only when the count actually changes.
            if (data.mTotalNumber < data.mList.size()) {
                data.mTotalNumber = data.mList.size();
            }
            if (queryObj.mItem.mCommentCount != data.mTotalNumber) {
                queryObj.mItem.mCommentCount = data.mTotalNumber;
                DBHelper.getInstance(NewVideoDetailFragment.this.mContext).updateArticleCommentCount(groupId, itemId,
                        data.mTotalNumber);
                VideoDetailViewHolder currentHolder = mHolder;
                Article article = mArticle;
                // Reference comparison: the ban flag and reload apply only when the response
                // belongs to the exact article instance shown now.
                if (currentHolder != null && article != null && article == queryObj.mItem) {
                    if (data.mBanComment) {
                        queryObj.mItem.mBanComment = true;
                    }
                    if (isTabSelected) {
                        reloadArticle(article);
                    }
                }
            }
        }

        if (isTabSelected) {
            // Any ad id above 0 bans faces, and once set the flag stays on for this tab's data.
            data.mBanFace = data.mBanFace || mAdId > 0;
            DetailToolBar detailToolbar = mDetailToolbar;
            if (detailToolbar != null) {
                detailToolbar.banFace(data.mBanFace);
            }
            DetailHelper detailHelper = mDetailHelper;
            if (detailHelper != null) {
                detailHelper.getDialog().banFace(data.mBanFace);
            }
        }
        if (isTabSelected) {
            tryJumpToComment();
        }
        // Runs for every successful response, whether or not the tab is visible.
        tryShowWriteCommentDialog();
    }

    /**
     * "Already showed all" appears only with at least 10 adapter rows; with fewer, the footer is
     * hidden instead.
     */
    private boolean canShowAlreadyShowAll () {
        VideoDetailViewHolder holder = mHolder;
        return holder != null && holder.commentAdapter != null && holder.commentAdapter.getCount() >= 10;
    }

    /**
     * 折叠评论展示逻辑
     *
     * @param fold       fold类型
     * @param foldCount  折叠评论数量
     * @param noFoldRun  无折叠评论时执行
     * @param hasFoldRun 有折叠评论时执行
     */
    private void foldCommentLogic(int fold, long foldCount, Runnable noFoldRun, Runnable hasFoldRun) {
        // Fold 0 always runs noFoldRun. Fold 1 runs hasFoldRun only with a positive count. Any
        // other value logs and runs neither, leaving the footer unchanged.
        switch (fold) {
            case 0:
                noFoldRun.run();
                break;
            case 1:
                if (foldCount > 0) {
                    hasFoldRun.run();
                } else {
                    noFoldRun.run();
                }
                break;
            default:
                Logger.e("NewVideoDetailFragment", "wrong value: query.fold = " + fold);
        }
    }

    @Override
    public boolean hasSendShowAction(CommentCell cell) {
        return mHasShowList.contains(cell);
    }

    @Override
    public void setHasSendShowAction(CommentCell cell, boolean value) {
        mHasShowList.add(cell);
    }

    @Override
    public boolean isCommentListAdapterInScreen() {
        return mIsCommentListAdapterInScreen;
    }

    @Override
    public Article getNextPreparedArticle() {
        VideoDetailViewHolder holder = mHolder;
        // Auto-play continues only on Wi-Fi. Other networks return null without firing any
        // auto-play event.
        if (NetworkUtils.getNetworkType(mContext) != com.bytedance.common.utility.NetworkUtils.NetworkType.WIFI) {
            return null;
        }

        //限制条数
        if (mVideoAutoPlayHelperDetail != null && AppData.inst().getAbSettings().getVideoAutoPlayCount() == mVideoAutoPlayHelperDetail.getAutoPlayArticleCountTotal() + 1) {
            return null;
        }

        if (holder != null && holder.mVideoRelatedHolder != null && holder.mVideoRelatedHolder.mInfo != null &&
                holder.mVideoRelatedHolder.mInfo.newRelatedVideoList != null &&
                !holder.mVideoRelatedHolder.mInfo.newRelatedVideoList.isEmpty()) {
            List<NewVideoRef> videoRefList = holder.mVideoRelatedHolder.mInfo.newRelatedVideoList;

            // With an album, the next article is the entry after the one matching the current
            // group id. If the current one is last, the no-next event fires. If it is not in the
            // list at all, playback restarts from the first entry. A null entry fires the exit
            // event and null is still returned.
            if (videoAlbumFragment != null) {
                if (videoAlbumFragment.mDataList.size() > 0) {
                    int size = videoAlbumFragment.mDataList.size();
                    for (int i = 0; i < size; i++) {
                        Article article = videoAlbumFragment.mDataList.get(i);
                        if (mArticle.mGroupId == article.mGroupId) {
                            if (i < size - 1) {
                                Article nextArticle = videoAlbumFragment.mDataList.get(i + 1);
                                if (nextArticle == null) {
                                    mVideoAutoPlayHelperDetail.handleAutoPlayExitEvents(mContext);
                                }
                                return nextArticle;
                            } else {
                                mVideoAutoPlayHelperDetail.handleAutoPlayNoneNextEvents(mContext, true);
                                return null;
                            }
                        }
                    }
                    Article firstArticle = videoAlbumFragment.mDataList.get(0);
                    if (firstArticle == null) {
                        mVideoAutoPlayHelperDetail.handleAutoPlayExitEvents(mContext);
                    }
                    return firstArticle;
                } else {
                    mVideoAutoPlayHelperDetail.handleAutoPlayExitEvents(mContext);
                    return null;
                }
            } else {
                // Without an album, the first related entry is picked that has type 0, is not an
                // ad (no list fields, or an ad id of 0 or less) and is not already in the player
                // queue. A null article passes these checks, fires the exit event and yields null.
                for (int i = 0; i < videoRefList.size(); i++) {
                    NewVideoRef ref = videoRefList.get(i);
                    // 广告不能自动播放
                    if (ref.type == 0 && (ref.article == null || ref.article.mListFields == null || ref.article.mListFields.mAdId <= 0)
                            && (mVideoAutoPlayHelperDetail.getPlayerVideoQueue() == null || ref.article == null || !mVideoAutoPlayHelperDetail.getPlayerVideoQueue().contains(ref.article.getGroupId()))) {
                        if (ref.article == null) {
                            mVideoAutoPlayHelperDetail.handleAutoPlayExitEvents(mContext);
                        }
                        return ref.article;
                    }
                }
                // 没有下一个视频
                mVideoAutoPlayHelperDetail.handleAutoPlayNoneNextEvents(mContext, false);
                return null;
            }
        } else {
            mVideoAutoPlayHelperDetail.handleAutoPlayNoneNextEvents(mContext, false);
            mVideoAutoPlayHelperDetail.handleAutoPlayExitEvents(mContext);
            return null;
        }
    }
}
