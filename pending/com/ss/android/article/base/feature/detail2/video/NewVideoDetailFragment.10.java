package com.ss.android.article.base.feature.detail2.video;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import com.bytedance.article.common.recordduration.IRecodCommentDurationView;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.detail.model.CommentCell;
import com.ss.android.article.base.feature.detail.presenter.ArticleCommentListener;
import com.ss.android.article.base.feature.detail.presenter.DetailHelper;
import com.ss.android.article.base.feature.detail.presenter.DetailLoader;
import com.ss.android.article.base.feature.detail.presenter.TabCommentQueryObj;
import com.ss.android.article.base.feature.detail2.IDetailFavoriteListener;
import com.ss.android.article.base.feature.detail2.IDetailFragment;
import com.ss.android.article.base.feature.detail2.IDetailPageListener;
import com.ss.android.article.base.feature.detail2.comment.NewCommentAdapter;
import com.ss.android.article.base.feature.detail2.video.holder.VideoDetailViewHolder;
import com.ss.android.article.base.feature.detail2.widget.DetailToolBar;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.report.model.DialogParamsModelUtils;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.article.base.feature.video.IVideoControllerContext;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.comment.CommentPostCallback;
import com.ss.android.common.app.AbsFragment;
import com.ss.android.common.callback.CallbackCenter;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.detail.R;
import com.ss.android.newmedia.app.ISwipeBackContext;
import com.ss.android.recommend.RecommendData;
import java.util.Iterator;
import java.util.List;
import org.json.JSONObject;

/**
 * Video detail screen that hosts the player, the related-content list and the comment list. Every
 * method first asks PatchProxy whether a replacement is registered through changeQuickRedirect; if
 * one is, the call is routed there and the body below is skipped.
 */
public class NewVideoDetailFragment extends AbsFragment implements IRecodCommentDurationView, WeakHandler.IHandler, ArticleCommentListener, DetailHelper.IItemDetailContext, DetailLoader.CallBack, IDetailFavoriteListener, IDetailFragment, IDetailPageListener, NewCommentAdapter.ICommentContext, IVideoDetailContext, DetailToolBar.IDetailToolBarChildViewClickCallback, IVideoControllerContext, CommentPostCallback, ISwipeBackContext {
    public static ChangeQuickRedirect changeQuickRedirect;
    AppData mAppData;
    long mAdId;
    private int mCurrentListItemCur;
    private boolean mFlagFollow;
    private boolean mFlagRecommend;
    long mGroupId;
    private VideoDetailViewHolder mHolder;
    private final WeakHandler mHandler;
    private boolean mIsScrolledToTop;
    private MotionDirectionHelper.Callback mMotionCallback;
    private MotionFrameLayout mVideoHolder;
    private int mMaxVideoHeight;
    private int mMinVideoHeight;
    boolean isEnterByClickComment;
    private boolean mWillScrollToTop;
    private IVideoController mVideoController;
    private CommentCell replyComment;
    private Article mArticle;
    private RecommendData mRecommendResult;
    private boolean mCanReportUmengForVideo;
    private DetailHelper mDetailHelper;
    protected Context mContext;
    private DetailToolBar mDetailToolbar;

    /**
     * A null article is ignored. The favourite icon is updated only for display type 0. The
     * comment count and write button are updated whenever the toolbar exists and the screen is not
     * finishing.
     */
    private void reloadArticle(Article article) {
        if (PatchProxy.isSupport(new Object[]{article}, this, changeQuickRedirect, false, 36933, new Class[]{Article.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{article}, this, changeQuickRedirect, false, 36933, new Class[]{Article.class}, Void.TYPE);
        } else if (article != null) {
            if (getCurrentDisplayType() == 0 && !isFinishing() && this.mDetailToolbar != null) {
                this.mDetailToolbar.setFavorIconSelected(article.mUserRepin);
            }
            int i = article.mCommentCount;
            if (!isFinishing() && this.mDetailToolbar != null) {
                this.mDetailToolbar.updateCommentCountView(i);
                // While a reply target is set, the input hint names the user being replied to.
                if (!(this.replyComment == null || this.replyComment.comment == null)) {
                    this.mDetailToolbar.setCommentText(String.format(getResources().getString(R.string.fmt_update_comment_reply_hint), new Object[]{this.replyComment.comment.mUserName}));
                }
                this.mDetailToolbar.setWriteCommentEnabled(true);
            }
        }
    }

    /**
     * Opens or toggles the comment section immediately, with no drawer animation, as if not
     * triggered from the header.
     */
    private void handleViewComment(boolean by_client) {
        if (PatchProxy.isSupport(new Object[]{new Byte(by_client ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36934, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(by_client ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36934, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        toggleInfo(false, 4, false, by_client);
    }

    /**
     * The current article may be null here. Report extras come from the hosting activity's intent.
     */
    private void tryStartReportActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36935, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36935, new Class[0], Void.TYPE);
            return;
        }
        Article article = getCurrentItem();
        if (this.mDetailHelper != null) {
            Bundle reportExtras = DialogParamsModelUtils.getReportExtrasFromIntent(getActivity().getIntent());
            this.mDetailHelper.startReportActivity(article, null, this.mAdId, reportExtras);
        }
    }

    /**
     * Toasts are dropped while the screen is finishing.
     */
    private void showToast(int iconid, int textid) {
        if (PatchProxy.isSupport(new Object[]{new Integer(iconid), new Integer(textid)}, this, changeQuickRedirect, false, 36936, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(iconid), new Integer(textid)}, this, changeQuickRedirect, false, 36936, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else if (!isFinishing()) {
            ToastUtils.showToast(getContext(), textid, iconid);
        }
    }

    private void showToast(int iconid, int textid, int time) {
        if (PatchProxy.isSupport(new Object[]{new Integer(iconid), new Integer(textid), new Integer(time)}, this, changeQuickRedirect, false, 36937, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(iconid), new Integer(textid), new Integer(time)}, this, changeQuickRedirect, false, 36937, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else if (!isFinishing()) {
            ToastUtils.showToastWithDuration(getContext(), getResources().getString(textid), getResources().getDrawable(iconid), time);
        }
    }

    @Override
    public int getCurrentDisplayType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36938, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36938, new Class[0], Integer.TYPE)).intValue();
        }
        Article item = getCurrentItem();
        if (item == null) {
            return 0;
        }
        return item.getDisplayType();
    }

    /**
     * True only for display types 1 and 2. With no current item the result is false.
     */
    private boolean shouldHideComment() {
        boolean z = true;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36939, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36939, new Class[0], Boolean.TYPE)).booleanValue();
        }
        int displayType = getCurrentDisplayType();
        boolean z2 = displayType == 1 || displayType == 2;
        if (!z2) {
            z = false;
        }
        return z;
    }

    /**
     * Ignored once the view is no longer valid. DetailHelper handles the message first; only
     * messages it leaves unhandled reach the switch below.
     */
    @Override
    public void handleMsg(Message msg) {
        boolean z = true;
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 36940, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 36940, new Class[]{Message.class}, Void.TYPE);
        } else if (isViewValid()) {
            if (this.mDetailHelper == null || !this.mDetailHelper.handleMsg(msg)) {
                this.mAppData.isNightModeToggled();
                switch (msg.what) {
                    case 10:
                        // Marked as received even when the payload is not RecommendData.
                        this.mFlagRecommend = true;
                        if (msg.obj instanceof RecommendData) {
                            // Recommendations are shown only if the follow flag was already set.
                            // The result is cached either way.
                            if (this.mFlagFollow) {
                                showRecommendFollow((RecommendData) msg.obj);
                            }
                            this.mRecommendResult = (RecommendData) msg.obj;
                            return;
                        }
                        return;
                    case 11:
                        this.mHolder.videoContentHolder.onGetRecommendError();
                        return;
                    case 15:
                        doReloadVideoPage((Article) msg.obj, false);
                        return;
                    case 16:
                        // An arg1 of 0 carries no play status and is ignored.
                        if (msg.arg1 != 0) {
                            switchVideoPlayStatus(msg.arg1, this.mHolder);
                            return;
                        }
                        return;
                    // 1003 and 1004 share a handler and differ only in the boolean passed on: true
                    // for 1003, false for 1004.
                    case 1003:
                    case 1004:
                        if (msg.what == 1004) {
                            z = false;
                        }
                        if (msg.obj instanceof TabCommentQueryObj) {
                            onCommentLoaded((TabCommentQueryObj) msg.obj, z);
                            return;
                        }
                        return;
                    case 10001:
                        showToast(R.drawable.doneicon_popup_textpage, R.string.toast_report_ok);
                        return;
                    case 10002:
                        showToast(R.drawable.close_popup_textpage, R.string.toast_report_fail);
                        return;
                    default:
                        return;
                }
            }
        }
    }

    /**
     * Clears both flags, so another recommendation is shown only after the follow flag is set
     * again.
     */
    private void showRecommendFollow(RecommendData data) {
        this.mFlagFollow = false;
        this.mFlagRecommend = false;
    }

    /**
     * Removes, in place, every entity missing a name, description or avatar URL. The caller's list
     * is changed. An empty list stays empty, and a null list throws.
     */
    private void filterRecommendResult(List<RecommendData.RecommendEntity> entityList) {
        if (PatchProxy.isSupport(new Object[]{entityList}, this, changeQuickRedirect, false, 36941, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{entityList}, this, changeQuickRedirect, false, 36941, new Class[]{List.class}, Void.TYPE);
            return;
        }
        Iterator<RecommendData.RecommendEntity> iterator = entityList.iterator();
        while (iterator.hasNext()) {
            RecommendData.RecommendEntity entity = iterator.next();
            if (StringUtils.isEmpty(entity.name) || StringUtils.isEmpty(entity.description) || StringUtils.isEmpty(entity.avatar_url)) {
                iterator.remove();
            }
        }
    }

    /**
     * Scrolls the list either to the comment section or back to the top, then resizes the video.
     * Position 4 means the comment section; any other position scrolls to the first row after the
     * list headers.
     */
    private void toggleInfo(boolean smooth_transition, int position, boolean from_header, boolean by_click_comment) {
        if (PatchProxy.isSupport(new Object[]{new Byte(smooth_transition ? (byte) 1 : (byte) 0), new Integer(position), new Byte(from_header ? (byte) 1 : (byte) 0), new Byte(by_click_comment ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36942, new Class[]{Boolean.TYPE, Integer.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(smooth_transition ? (byte) 1 : (byte) 0), new Integer(position), new Byte(from_header ? (byte) 1 : (byte) 0), new Byte(by_click_comment ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36942, new Class[]{Boolean.TYPE, Integer.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (isFinishing() || this.mHolder == null) {
            return;
        }
        boolean shouldScrollToCommentTop;
        int headerViewsCount = this.mHolder.listview.getHeaderViewsCount();
        Article article = getCurrentItem();
        // A natant article opened from the header is forced off position 4, so it always lands
        // just past the list headers.
        if (article != null && article.isNatant() && from_header) {
            position = 2;
        }
        int commentPosition;
        // Comment row index: video articles use 2, or 4 when the commodity list is shown; other
        // articles use 1.
        if (position != 4) {
            commentPosition = headerViewsCount;
        } else if (isVideoArticle()) {
            commentPosition = 2;
            if (AppData.inst().getAbSettings().isVideoDetailShowCommodityList()) {
                commentPosition = 4;
            }
        } else {
            commentPosition = 1;
        }
        // This makes position 4 a toggle. If the list is already scrolled and the comment row is
        // on screen, the target becomes 0 (top). For example, with the commodity list on and rows
        // 3 to 7 visible, the target 4 becomes 0.
        if (this.mHolder.listview.getFirstVisiblePosition() > 0 && this.mHolder.listview.getLastVisiblePosition() >= commentPosition && position == 4) {
            commentPosition = 0;
        }
        // Any target above 0 counts as moving into the comments, including the header-count case
        // for positions other than 4.
        if (commentPosition > 0) {
            shouldScrollToCommentTop = true;
        } else {
            shouldScrollToCommentTop = false;
        }
        if (by_click_comment) {
            if (shouldScrollToCommentTop) {
                MobClickCombiner.onEvent(this.mContext, "xiangping", "video_detail_enter_comment", this.mArticle.mGroupId, 0L);
            } else {
                MobClickCombiner.onEvent(this.mContext, "xiangping", "video_detail_enter_backtop", this.mArticle.mGroupId, 0L);
            }
        }
        // Set only on moves into the comments and never cleared here.
        if (commentPosition > 0) {
            this.mCanReportUmengForVideo = true;
        }
        if (this.mHolder.listview != null) {
            if (AppData.inst().getAbSettings().isVideoDetailShowCommodityList()) {
                // With the commodity list shown, the target row is placed 44dp below the list's
                // top edge rather than flush with it.
                this.mHolder.listview.setSelectionFromTop(commentPosition, (int) UIUtils.dip2Px(getContext(), 44.0f));
            } else {
                this.mHolder.listview.setSelection(commentPosition);
            }
            // Records the first visible row's offset after the jump, so later scroll handling
            // starts from the new position.
            if (this.mHolder.listview.getChildAt(0) != null) {
                this.mCurrentListItemCur = this.mHolder.listview.getChildAt(0).getTop();
            }
        }
        if (shouldScrollToCommentTop) {
            this.mIsScrolledToTop = false;
        } else {
            this.mIsScrolledToTop = true;
            // Returning to the top asks the player to show its end cover again.
            CallbackCenter.notifyCallback(IVideoController.RESHOW_END_COVER);
        }
        if (smooth_transition) {
            onEvent("handle_open_drawer");
        } else {
            toggleInfo();
        }
        if (this.mHolder != null && this.mHolder.listview != null) {
            switchDidiverVisible(this.mHolder.listview);
        }
        // The mWillScrollToTop branch collapses the video and the other branch expands it. Both
        // are posted, so they run after this method returns.
        if (this.mWillScrollToTop) {
            this.mHandler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37092, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37092, new Class[0], Void.TYPE);
                    } else if (NewVideoDetailFragment.this.isEnterByClickComment) {
                        NewVideoDetailFragment.this.isEnterByClickComment = false;
                    } else if (!(NewVideoDetailFragment.this.mMotionCallback == null || NewVideoDetailFragment.this.mVideoHolder == null || NewVideoDetailFragment.this.mVideoHolder.getMotionDirectionHelper() == null)) {
                        JSONObject extJson = new JSONObject();
                        // A failed put is ignored. The event is still sent with whatever the JSON
                        // object holds.
                        try {
                            extJson.put("action_type", "comment_button");
                        } catch (Exception e) {
                        }
                        // "reduction" is logged only when the player is not already at its minimum
                        // height, so a no-op collapse is not counted.
                        if (!(NewVideoDetailFragment.this.mVideoController == null || NewVideoDetailFragment.this.mVideoController.getContainerHeight() == NewVideoDetailFragment.this.mMinVideoHeight || NewVideoDetailFragment.this.mArticle == null)) {
                            MobClickCombiner.onEvent(NewVideoDetailFragment.this.mContext, "video_player", "reduction", NewVideoDetailFragment.this.mArticle.mGroupId, 0L, extJson);
                        }
                        NewVideoDetailFragment.this.mVideoHolder.getMotionDirectionHelper().smoothAutoScrollToEdge(true);
                    }
                }
            });
            return;
        }
        this.mHandler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37093, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37093, new Class[0], Void.TYPE);
                } else if (!(NewVideoDetailFragment.this.mMotionCallback == null || NewVideoDetailFragment.this.mVideoHolder == null || NewVideoDetailFragment.this.mVideoHolder.getMotionDirectionHelper() == null)) {
                    JSONObject extJson = new JSONObject();
                    try {
                        extJson.put("action_type", "comment_button");
                    } catch (Exception e) {
                    }
                    // "enlargement" is logged only when the player is not already at its maximum
                    // height.
                    if (!(NewVideoDetailFragment.this.mVideoController == null || NewVideoDetailFragment.this.mVideoController.getContainerHeight() == NewVideoDetailFragment.this.mMaxVideoHeight || NewVideoDetailFragment.this.mArticle == null)) {
                        MobClickCombiner.onEvent(NewVideoDetailFragment.this.mContext, "video_player", "enlargement", NewVideoDetailFragment.this.mArticle.mGroupId, 0L, extJson);
                    }
                    NewVideoDetailFragment.this.mVideoHolder.getMotionDirectionHelper().smoothAutoScrollToEdge(false);
                }
            }
        });
    }

    /**
     * The video collapses whether or not is_full_screen is set. The flag only decides whether a
     * "reduction" event is logged, and only when the player is not already at its minimum height.
     */
    public void scaleVideo(boolean is_full_screen) {
        if (PatchProxy.isSupport(new Object[]{new Byte(is_full_screen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36943, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(is_full_screen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36943, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (this.mMotionCallback != null && this.mVideoHolder != null && this.mVideoHolder.getMotionDirectionHelper() != null) {
            JSONObject extJson = new JSONObject();
            if (is_full_screen) {
                try {
                    extJson.put("action_type", "album_float");
                } catch (Exception e) {
                }
                if (!(this.mVideoController == null || this.mVideoController.getContainerHeight() == this.mMinVideoHeight || this.mArticle == null)) {
                    MobClickCombiner.onEvent(this.mContext, "video_player", "reduction", this.mArticle.mGroupId, 0L, extJson);
                }
            }
            this.mVideoHolder.getMotionDirectionHelper().smoothAutoScrollToEdge(true);
        }
    }

    /**
     * Marks comments as viewed. An article with zero comments also opens the comment writer.
     */
    void toggleInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36944, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36944, new Class[0], Void.TYPE);
            return;
        }
        if (!isFinishing()) {
            VideoDetailViewHolder vh = this.mHolder;
            if (vh != null) {
                if (!(this.mArticle == null || this.mArticle.mCommentCount != 0)) {
                    handleWriteComment(false);
                }
                // view_comments is set only once. Cached commentInfo is rendered only if the
                // adapter has no sections yet, so an already loaded list is not rebuilt.
                if (!vh.view_comments) {
                    vh.view_comments = true;
                    if (vh.commentAdapter.isAllSectionEmpty() && vh.commentInfo != null) {
                        doShowComments(vh, vh.commentInfo);
                    }
                }
            }
        }
    }

    /**
     * Does nothing when the list is GONE (visibility 8).
     */
    void scrollListViewToTop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36945, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36945, new Class[0], Void.TYPE);
        } else if (this.mHolder != null && this.mHolder.listview != null && this.mHolder.listview.getVisibility() != 8) {
            this.mHolder.listview.setSelection(0);
            if (this.mHolder.listview.getChildAt(0) != null) {
                this.mCurrentListItemCur = this.mHolder.listview.getChildAt(0).getTop();
            }
        }
    }

    @Override
    public long getCurrentAdId() {
        return this.mAdId;
    }

    /**
     * Display types 1 and 2 hide the toolbar and the whole comment area and clear the adapter.
     * Every other type restores them and re-renders any cached comments. This is the same 1-or-2
     * test as shouldHideComment.
     */
    private void handleDisplayType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36946, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36946, new Class[0], Void.TYPE);
            return;
        }
        Article item = getCurrentItem();
        if (item != null) {
            this.mAppData.isNightModeToggled();
            if (this.mHolder != null) {
                int display_type = getCurrentDisplayType();
                boolean should_hide = display_type == 1 || display_type == 2;
                if (should_hide) {
                    if (!isFinishing()) {
                        setToolBarVisibility(false);
                    }
                    this.mHolder.commentFooter.hide();
                    this.mHolder.mVideoRelatedHolder.setSecondHeaderVisible(8);
                    this.mHolder.commentAdapter.setList(null);
                    this.mHolder.commentAdapter.notifyDataSetChanged();
                } else {
                    if (!isFinishing()) {
                        setToolBarVisibility(true);
                        hideToolBarIfNeed();
                    }
                    this.mHolder.mVideoRelatedHolder.setSecondHeaderVisible(0);
                    if (this.mHolder.commentInfo != null) {
                        doShowComments(this.mHolder, this.mHolder.commentInfo);
                    }
                }
                // Sent for both outcomes, but only when a current item and holder exist.
                sendModeEvent();
            }
        }
    }

    /**
     * With no current item, neither the event nor the report screen is triggered.
     */
    public void handleReportClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36947, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36947, new Class[0], Void.TYPE);
        } else if (getCurrentItem() != null) {
            onEvent("report_button");
            tryStartReportActivity();
        }
    }
}
