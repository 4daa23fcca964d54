package com.ss.android.article.base.feature.detail2.video;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.article.common.comment.CommentFooter;
import com.bytedance.article.common.recordduration.IRecodCommentDurationView;
import com.bytedance.article.common.recordduration.ScrollDurationRecoder;
import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.action.comment.model.CommentItem;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.detail.model.ArticleDetail;
import com.ss.android.article.base.feature.detail.model.CommentCell;
import com.ss.android.article.base.feature.detail.presenter.ArticleCommentListener;
import com.ss.android.article.base.feature.detail.presenter.DetailHelper;
import com.ss.android.article.base.feature.detail.presenter.DetailLoader;
import com.ss.android.article.base.feature.detail2.IDetailFavoriteListener;
import com.ss.android.article.base.feature.detail2.IDetailFragment;
import com.ss.android.article.base.feature.detail2.IDetailPageListener;
import com.ss.android.article.base.feature.detail2.comment.NewCommentAdapter;
import com.ss.android.article.base.feature.detail2.v2.DetailParams;
import com.ss.android.article.base.feature.detail2.v2.NewDetailActivity;
import com.ss.android.article.base.feature.detail2.video.holder.VideoContentHolder;
import com.ss.android.article.base.feature.detail2.video.holder.VideoDetailViewHolder;
import com.ss.android.article.base.feature.detail2.widget.DetailToolBar;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.update.presenter.UpdateItemMgr;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.article.base.feature.video.IVideoControllerContext;
import com.ss.android.article.base.feature.video.IVideoFullscreen;
import com.ss.android.article.base.utils.URLUtil;
import com.ss.android.article.common.ShareType;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.comment.CommentPostCallback;
import com.ss.android.common.app.AbsApplication;
import com.ss.android.common.app.AbsFragment;
import com.ss.android.common.callback.CallbackCenter;
import com.ss.android.common.callback.SSCallback;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.model.SpipeItem;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.app.ISwipeBackContext;
import com.ss.android.newmedia.util.AppUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail page for a video article. It serves as the callback target for the comment list, the
 * toolbar, the video controller and the detail loader.
 */
public class NewVideoDetailFragment extends AbsFragment implements IRecodCommentDurationView, WeakHandler.IHandler,
        ArticleCommentListener, DetailHelper.IItemDetailContext, DetailLoader.CallBack, IDetailFavoriteListener,
        IDetailFragment, IDetailPageListener, NewCommentAdapter.ICommentContext, IVideoDetailContext,
        DetailToolBar.IDetailToolBarChildViewClickCallback, IVideoControllerContext, CommentPostCallback,
        ISwipeBackContext {

    int mAggrType;
    private Article mArticle;
    protected Context mContext;
    private ArticleDetail mDetail;
    private boolean mFlagFollow;
    long mGroupId;
    private VideoDetailViewHolder mHolder;
    long mItemId;
    private long mToUserID;
    /**
     * 1000 * 60 * 10 = 600000 ms, i.e. 10 minutes.
     */
    final long INFO_EXPIRE_TIME = 1000 * 60 * 10;
    /**
     * 3000 ms, i.e. 3 seconds.
     */
    final long MIN_STAY_TIME = 3000;
    private final WeakHandler mHandler = new WeakHandler(this);
    private final boolean isVideoDetailIntensifyAuthorEnabled = true;
    private final Map<String, ImpressionListHolder> mImpressionListMap = new HashMap<String, ImpressionListHolder>();
    protected boolean mIsHideVideoSubject = false;
    protected boolean mIsJumpComment = false;
    protected boolean mShowWriteCommentDialog = false;
    protected String mDetailSrcLabel = null;
    protected int mStayTt = 1;
    protected String mGdExtJson = null;
    protected String mEnterFrom = null;
    protected long mTopCommentGroupId = 0L;//置顶评论的groupid
    protected long mTopCommentId = 0L;//置顶评论的基本id
    protected boolean mFromApn = false;
    protected int mPreviousTaskId = -1;
    protected String mPreviousTaskIntent = null;
    long mStartStayPageTime = 0L;
    long mStayPageAdId = 0L;
    long mRelatedVideoAlbumDialogOpenTime = 0L;
    int mGroupFlags = 0;
    int mArticleType = -1;
    /**
     * Holds at most two log entries.
     */
    JSONObject[] mLogPbQueue = new JSONObject[2];
    boolean mNightMode = false;
    boolean mFirstResume = true;
    boolean isEnterByClickComment = false;
    boolean mIsEnterEventSent = false;
    boolean mUsedTopCommentGroupId = false;
    boolean mUsedTopCommentId = false;
    boolean mHasLocalDataBinded = false;
    boolean isOpenShareStrongTest = AppData.inst().getAbSettings().isVideoDetailShareStrong();
    private boolean mIsScrolledToTop = true;
    private boolean mWillScrollToTop = false;
    private int mCurrentListItemCur = 0;
    private boolean mIsplayFinished = false;
    private boolean mIsplayError = false;
    private boolean mHasSetSkipNeedReset = false;
    private boolean mPendingShowDlg = false;
    private boolean mIsBackBtnClicked = false;
    private boolean mIsSwipeRight = false;
    private int mEventEnterCommentSource = 2;
    private boolean mSendEnterCommentEvent = false;
    private boolean mHasRelatedVideos = false;
    private boolean isFirstLoadComment = true;
    private String mSearchQuery = "";
    private String mSearchResultId = "";
    private String mSearchSource = "";
    private boolean mIsOverHeightVideo = false;
    private boolean isLocalCache = false;
    private boolean isEnterByClickFeedCommentBtn = false;

    private SSCallback mOnSpipeItemStateListener = new SSCallback() {
        @Override
        public Object onCallback(Object... params) {
            // params[1] must be a Long and params[2] a UserActionState. A missing or differently
            // typed entry throws here instead of being ignored.
            long groupId = (Long) params[1];
            SpipeItem.UserActionState state = (SpipeItem.UserActionState) params[2];
            // The state is applied only to the article with the same group id, so updates for
            // other items leave this page unchanged.
            if (mArticle != null && mArticle.getGroupId() == groupId && state != null) {
                state.applyNewStateToSpipeItem(mArticle);
                onDiggUpdate();
            }
            return null;
        }
    };

    private IVideoController.IPlayCompleteListener playCompleteListener = new VideoPlayCompleteListener(this);

    private IVideoController.IShareListener videoShareListener = new VideoShareListener(this);

    private int mScreenHeight = 0;

    private CommentItem mPendingActionItem = null;
    /**
     * Handles the comment list footer: loading more, explaining folded comments, and opening the
     * full list of folded comments.
     */
    private CommentFooter.CommentFooterCallBack mFooterCallBack = new CommentFooter.CommentFooterCallBack() {
        @Override
        public void loadMore() {
            // Loading more is skipped until the holder and its comment info exist. It uses the tab
            // currently shown.
            if (mHolder != null && mHolder.commentInfo != null)
                loadMoreComment(mHolder.commentInfo.mTabIndex);
        }

        @Override
        public void clickWhyFold() {
            // Without an article, neither the event nor the link is sent.
            if (mArticle == null) {
                return;
            }

            JSONObject params = new JSONObject();
            try {
                params.put("position", "comment_bottom");
                params.put("item_id", mArticle.mItemId);
                MobClickCombiner.onEvent(getActivity(), "fold_comment_reason", "click", mArticle.mGroupId, 0, params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AppUtil.startAdsAppActivity(getContext(),
                    "snssdk143://detail?groupid=6390437677456851202" +
                            "&item_id=6390494584190796290");
        }

        @Override
        public void viewAllFoldComment() {
            DetailParams params = getDetailActivity().getDetailParams();
            // Returns without logging or navigating when there are no detail params or no article.
            if (params == null || mArticle == null) {
                return;
            }

            JSONObject object = new JSONObject();
            try {
                object.put("item_id", mArticle.mItemId);
                MobClickCombiner.onEvent(getActivity(), "fold_comment", "click", mArticle.mGroupId, 0, object);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Intent intent = new Intent();
            intent.setClassName(getContext(), "com.ss.android.article.base.feature.fold_comment.FoldCommentActivity");
            long groupId = 0;
            long itemId = 0;
            int aggrType = 0;
            // Stays null when there is no article or its mZZCommentList is empty, and the extra is
            // then sent as null.
            long[] zzCommentIds = null;

            if (params.mArticle != null) {
                groupId = params.mArticle.mGroupId;
                itemId = params.mArticle.mItemId;
                aggrType = params.mArticle.mAggrType;
                List<CommentItem> list = params.mArticle.mZZCommentList;
                if (list != null && !list.isEmpty()) {
                    int size = list.size();
                    zzCommentIds = new long[size];
                    for (int i = 0; i < size; i++) {
                        zzCommentIds[i] = list.get(i).mId;
                    }
                }
            }

            // A non-positive id or aggregation type from params.mArticle counts as missing and
            // falls back to the DetailParams value.
            if (groupId <= 0) {
                groupId = params.mGroupId;
            }

            if (itemId <= 0) {
                itemId = params.mItemId;
            }

            if (aggrType <= 0) {
                aggrType = params.mAggrType;
            }

            intent.putExtra("group_id", groupId);
            intent.putExtra("item_id", itemId);
            intent.putExtra("aggr_type", aggrType);
            intent.putExtra("zz_comment_ids", zzCommentIds);
            getContext().startActivity(intent);
        }
    };

    private boolean mHasViewedComment = false;

    private ArrayList<CommentCell> mHasShowList = new ArrayList<>();

    private SSCallback commentDeletedCallback = new SSCallback() {
        @Override
        public Object onCallback(Object... params) {
            // The callback ignores a call unless params[0] is a Long. The comment is removed from
            // this page first, then from UpdateItemMgr.
            if (params == null || params.length <= 0 || !(params[0] instanceof Long)) {
                return null;
            }
            long commentId = (Long) params[0];
            doDeleteCommentFromDetail(commentId);

            Article article = getCurrentItem();
            // Read from the current item, with 0 used when there is none.
            long groupId = article != null ? article.mGroupId : 0L;

            UpdateItemMgr.getInstance(AbsApplication.getInst()).deleteComment(commentId);

            return null;
        }
    };

    private long lastClickId = -1;
    private boolean commentForPerson = false;

    private boolean mHasSentModeEvent = false;
    private int mCurrVideoStatus = -1;
    private boolean mVideoDirectPlayInFeed = false;

    /**
     * Two slots for the visible range of the list.
     */
    private int[] mListViewVisibleRange = new int[2];

    private int mLastVideoHeight = Integer.MIN_VALUE;

    private int mMinVideoHeight = Integer.MIN_VALUE;

    /**
     * Keeps the activity's slide-back and the toolbar in step with the video's fullscreen state.
     */
    private IVideoFullscreen mInternalVideoFullscreenListener = new IVideoFullscreen() {
        @Override
        public void onFullscreen(boolean fullscreen) {
            // No changes are made after the page begins finishing. Swiping back is disabled while
            // the video is fullscreen.
            if (!isFinishing()) {
                getDetailActivity().setSlideable(!fullscreen);
                // the toolbar follows the fullscreen state only for display type 0
                boolean video_detail = getCurrentDisplayType() == 0;
                if (video_detail) {
                    setToolBarVisibility(!fullscreen);
                    hideToolBarIfNeed();
                }
            }
        }

    };

    private ScrollDurationRecoder mCommentDurationRecorder = new ScrollDurationRecoder();

    private IVideoController.IThirdPartnerListner mThirdPartnerListner = new IVideoController.IThirdPartnerListner() {
        @Override
        public void onClick() {
            handleThirdPartnerClick(true);
        }

        @Override
        public void onShowEvent(String eventName, boolean impression) {
            onThirdVideoEvent(eventName, impression);
        }
    };

    private SSCallback mOnCommentAddListener = new SSCallback() {
        @Override
        public Object onCallback(Object... params) {
            // params[0] must be a CallbackCenter.TYPE; only TYPE_ADD_ARTICLE_COMMENT_FROM_UPDATE
            // is handled. params[1] is unboxed into a long and compared with mGroupId, not
            // mItemId. params[2] is the posted comment, replayed through onPostSuccess with an
            // empty string.
            if ((CallbackCenter.TYPE)params[0] == BaseAppData.TYPE_ADD_ARTICLE_COMMENT_FROM_UPDATE) {
                long itemId = (long)params[1];
                CommentItem item = (CommentItem)params[2];
                if(itemId == mGroupId) {
                    onPostSuccess("", item);
                }
            }

            return null;
        }
    };

    final IVideoController.ICloseListener mVideoCloseListener = new IVideoController.ICloseListener() {
        @Override
        public void onClose(boolean closeThrowable) {
            // A close that is not throwable, or one arriving while finishing, leaves the page
            // open.
            if (isFinishing() || !closeThrowable) {
                return;
            }
            try {
                JSONObject jo = new JSONObject();
                jo.put("enter_from", getShareSrcLabel());
                MobClickCombiner.onEvent(mContext, "detail", "page_close_button", mGroupId, 0, jo);
            } catch (JSONException e) {

            }
            // The close event is logged before the back action runs, so it is sent even though the
            // page is leaving.
            doOnBackPressed(true);
        }
    };

    final VideoContentHolder.VideoContentCallback mVideoContentCallback = new VideoContentHolder.VideoContentCallback() {
        @Override
        public void onPlayVideo() {
            switchVideoPlayStatus(1, mHolder);
            // Data is loaded on play only if the page was never bound and the network is up.
            // Without network, the next play tries again.
            if (!mHolder.pageBinded && NetworkUtils.isNetworkAvailable(getContext())) {
                loadData();
            }
        }

        @Override
        public DetailParams getDetailParams() {
            // Returns null when the fragment has no detail activity.
            return getDetailActivity() != null ? getDetailActivity().getDetailParams(): null;
        }

        @Override
        public void onBackPressed() {
            try {
                JSONObject jo = new JSONObject();
                jo.put("enter_from", getShareSrcLabel());
                MobClickCombiner.onEvent(mContext, "detail", "page_close_button", mGroupId, 0, jo);
            } catch (JSONException e) {

            }
            doOnBackPressed(true);
        }

        @Override
        public void onPraiseClick(View view) {
            // Clicking does nothing unless the detail has praise data with a non-empty select
            // link.
            if (null == mDetail || mDetail.praise_data == null || StringUtils.isEmpty(mDetail.praise_data.select_link))
                return;

            AppUtil.startAdsAppActivity(getDetailActivity(), mDetail.praise_data.select_link);
        }

        @Override
        public void onThirdPartnerClick() {
            handleThirdPartnerClick(false);
        }

        @Override
        public void onThirdPartnerShowEvent(String eventName, boolean impression) {
            onThirdVideoEvent(eventName, impression);
        }

        @Override
        public void onGetPgcSubscribeStat(boolean subscribed) {
            NewVideoDetailFragment.this.mFlagFollow = true;
        }

        @Override
        public void onPgcSubscribe(boolean subscribe, long toUserID) {
            NewVideoDetailFragment.this.mToUserID = toUserID;
        }

        @Override
        public void onShareClick() {
            shareArticle(true);
        }

        @Override
        public void onDirectShareClick(ShareType.Share share) {
            shareArticleDirect(share, "centre_button_exposed");
        }

        @Override
        public void onAbstractUrlClick(String url) {
            // Empty urls are ignored, and no click event is logged for them.
            if (TextUtils.isEmpty(url)) {
                return;
            }
            final NewDetailActivity context = getDetailActivity();
            MobClickCombiner.onEvent(context, "video", "detail_abstract_click");
            // Only http urls open in the web browser. Any other url is parsed as a uri: one with a
            // keyword goes to search, and everything else goes through startAdsAppActivity.
            if (TTUtils.isHttpUrl(url)) {
                URLUtil.startWebBrowserActivity(context, url, true);
            } else {
                Uri uri = Uri.parse(url);
                try {
                    String keyword = uri.getQueryParameter("keyword");
                    if (!StringUtils.isEmpty(keyword)) {
                        JSONObject params = new JSONObject();
                        try {
                            params.put("click_keyword", keyword);
                        } catch (Exception e) {

                        }
                        MobClickCombiner.onEvent(context, "video", "detail_abstract_click",0,0, params);
                        Intent intent = new Intent();
                        intent.setClassName(context, "com.ss.android.article.base.feature.search.SearchActivity");
                        intent.putExtra("keyword", keyword);
                        intent.putExtra("from", "content");
                        long groupId = 0l;
                        long itemId = 0l;
                        int aggType = 0;
                        // The group, item and aggregation ids stay 0 when there is no current
                        // item.
                        SpipeItem item = getCurrentItem();
                        if (item != null) {
                            groupId = item.mGroupId;
                            itemId = item.mItemId;
                            aggType = item.mAggrType;
                        }
                        intent.putExtra("group_id", groupId);
                        intent.putExtra("item_id", itemId);
                        intent.putExtra("aggr_type", aggType);

                        startActivity(intent);
                    } else {
                        JSONObject params = new JSONObject();
                        try {
                            // Long.valueOf throws when the groupid parameter is absent or not
                            // numeric. The event is then logged without click_groupid.
                            params.put("click_groupid", Long.valueOf(uri.getQueryParameter("groupid")).longValue());
                        } catch (Exception e) {

                        }
                        MobClickCombiner.onEvent(context, "video", "detail_abstract_click",0,0, params);
                        AppUtil.startAdsAppActivity(context, url);
                    }
                } catch (Exception e) {
                }
            }

        }

        @Override
        public void onClickRecommendSwitch(boolean autoPlay) {
        }

        @Override
        public void onPgcAvatarClick() {

        }
    };

    public NewVideoDetailFragment() {
    }
}
