package com.ss.android.article.base.feature.detail2.v2;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebBackForwardList;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bytedance.article.baseapp.app.SSMvpFragment;
import com.bytedance.article.common.comment.bubble.HotCommentBubbleUtil;
import com.bytedance.article.common.comment.bubble.IBottomPopupWindowView;
import com.bytedance.article.common.comment.bubble.IShowHotCommentBubbleView;
import com.bytedance.article.common.helper.ParamsTransHelper;
import com.bytedance.article.common.ui.EmojiAppendableEllipsisTextView;
import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.account.SpipeHelper;
import com.ss.android.account.app.social.SpipeUserMgr;
import com.ss.android.account.model.UserInfoModel;
import com.ss.android.action.comment.model.CommentItem;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.detail.presenter.ArticleCommentListener;
import com.ss.android.article.base.feature.detail.presenter.DetailHelper;
import com.ss.android.article.base.feature.detail2.IDetailFragment;
import com.ss.android.article.base.feature.detail2.article.view.ArticleDetailMvpView;
import com.ss.android.article.base.feature.detail2.comment.NewCommentAdapter;
import com.ss.android.article.base.feature.detail2.widget.IDetailBarPresenter;
import com.ss.android.article.base.feature.feed.IArticleMainActivity;
import com.ss.android.article.base.feature.main.MainContext;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.subscribe.presenter.SubscribeManager;
import com.ss.android.article.base.feature.update.activity.UpdateDetailBuilder;
import com.ss.android.article.base.feature.update.model.UpdateItem;
import com.ss.android.article.base.feature.update.model.UpdateItemRef;
import com.ss.android.article.base.feature.update.presenter.UpdateItemMgr;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.article.base.feature.video.IVideoControllerContext;
import com.ss.android.article.common.NightModeAsyncImageView;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.comment.CommentPostCallback;
import com.ss.android.common.util.LoadUrlUtils;
import com.ss.android.detail.R;
import com.ss.android.newmedia.app.ISwipeBackContext;
import com.ss.android.newmedia.util.AppUtil;
import java.util.List;
import java.util.Map;

public class NewArticleDetailFragment extends
        SSMvpFragment<ArticleDetailPresenter> implements IShowHotCommentBubbleView,
        WeakHandler.IHandler, SpipeUserMgr.ISpipeUserClient, ArticleCommentListener, DetailHelper.IItemDetailContext,
        IDetailFragment, ArticleDetailMvpView, NewCommentAdapter.ICommentContext, IRecodCommentDurationView,
        IDetailBarPresenter, SubscribeManager.SubscribeListener, IVideoControllerContext, CommentPostCallback,
        ISwipeBackContext {

    public static final String TAG = NewArticleDetailFragment.class.getSimpleName();

    PopupWindow hotCommentBubblePopupWindow;
    private long mAdId;
    AppData mAppData;
    Article mArticle;
    private List<CommentItem> mBottomBubbleCommentList;
    protected Context mContext;
    private int mCurrentBubbleShowCommentPos;
    private DetailHelper mDetailHelper;
    long mGroupId;
    private ArticleDetailViewHolder mHolder;
    private boolean mIsBottomBubbleCommentShowed;
    long mItemId;
    private DetailParams mParams;
    private long mStartCheckFinishTime;
    protected IVideoController mVideoController;
    private boolean mPendingShowDlg;
    private boolean mIsBackBtnClicked;
    private boolean mIsCloseBtnClicked;
    private boolean mIsSwipeRight;
    private final WeakHandler mHandler;
    private Map<String,String> mLeaveEventContext;
    private boolean mIsWebLoadFinished;
    boolean mHasLocalDataBinded;
    private Runnable mFinishingTask;

    private void startShowBottomBubbleComment() {
        mIsBottomBubbleCommentShowed = true;
        // Starting always restarts from the first comment.
        mCurrentBubbleShowCommentPos = 0;
        resumeShowBottomBubbleComment();
    }

    private void stopShowBottomBubbleComment() {
        // Cancels any pending message 18 so no queued carousel poll runs after the stop.
        mHandler.removeMessages(18);
        if (hotCommentBubblePopupWindow != null && hotCommentBubblePopupWindow.isShowing()) {
            // Switches to the quick fade-out animation just for this dismissal. Pause dismisses
            // with the normal style.
            hotCommentBubblePopupWindow.setAnimationStyle(R.style.bubble_comment_window_style_fastout);
            hotCommentBubblePopupWindow.dismiss();
        }
    }

    private void pauseShowBottomBubbleComment() {
        if (hotCommentBubblePopupWindow != null && hotCommentBubblePopupWindow.isShowing()) {
            hotCommentBubblePopupWindow.dismiss();
        }
        mHandler.removeMessages(18);
    }

    private void resumeShowBottomBubbleComment() {
        // Only resumes a carousel that was started. The position is kept, so it continues where it
        // was paused.
        if (mIsBottomBubbleCommentShowed) {
            mHandler.sendEmptyMessage(18);
        }
    }

    private void handleOnePollShowBottomBubbleComment() {
        if (mBottomBubbleCommentList == null) {
            return;
        }
        // A position past the end means the carousel already finished, so nothing is shown or
        // dismissed.
        if (mCurrentBubbleShowCommentPos > mBottomBubbleCommentList.size()) {
            return;
        }
        // One poll after the last comment was shown, the last bubble is dismissed and the carousel
        // stops. With 2 comments: the first shows at 0s, the second at 3s, and the bubble is
        // dismissed at 6s.
        if (mCurrentBubbleShowCommentPos == mBottomBubbleCommentList.size()) {
            if (hotCommentBubblePopupWindow != null) {
                hotCommentBubblePopupWindow.dismiss();
            }
            return;
        }
        showBottomBubbleComment(mBottomBubbleCommentList.get(mCurrentBubbleShowCommentPos));
        mCurrentBubbleShowCommentPos++;
        // This is always true after the increment, so every shown bubble schedules one more poll.
        // That poll either shows the next comment or, at the end, dismisses the bubble.
        if (mCurrentBubbleShowCommentPos <= mBottomBubbleCommentList.size()) {
            mHandler.sendEmptyMessageDelayed(18, 3000);// 没一条轮播完后，3s后启动下一条轮播
        }

    }

    private void goToCommentDetail(final CommentItem comment) {
        if (comment != null) {
            UpdateItem item = UpdateItem.forCommentItem(comment);
            if (item == null) {
                return;
            }
            if (mArticle != null && item.group != null) {
                item.group.thumbUrl = mArticle.getSharedImageUrl();
                item.group.title = mArticle.mTitle;
            }

            UpdateItemRef ref = new UpdateItemRef<UpdateItem>(item);

            // A comment with no replies opens the detail in comment-dialog mode.
            boolean isCommentDialog = comment.mCommentCount <= 0;
            ParamsTransHelper.getInstance().putParams("comment_item_from_article_detail", comment);
            // The detail is opened only for a positive comment id and an attached context. The
            // item ref is stored before the activity starts.
            if (comment.mId > 0) {
                if (mContext != null) {
                    UpdateItemMgr.getInstance(mContext).setUpdateItemRef(ref);
                    // Request code 100 is matched in onActivityResult to delete the comment when
                    // the detail returns RESULT_OK.
                    UpdateDetailBuilder.create(mContext)
                            .withUpdateItemSource(5)
                            .withUpdateExplicitDesc(null)
                            .withUpdateItemType(0)
                            .withUpdateAdId(mArticle.mAdId)
                            .withEnterPosition("detail")
                            .withEnterForm("bubble")
                            .withUpdateCommentDialog(isCommentDialog)
                            .withReplayZZComment(!TextUtils.isEmpty(comment.mMediaId))
                            .withEnterFromPage(200)
                            .withUpdateExtValue(3)
                            .withUpdateExtJson(null)
                            .withCommentId(comment.mId)
                            .startActivityForResult(this, 100);
                }
            }
        }
    }

    private void showBottomBubbleComment(final CommentItem comment) {
        // The previous window is dismissed before its reference is replaced, otherwise it would
        // stay on screen with no way to close it.
        if (hotCommentBubblePopupWindow != null) {
            hotCommentBubblePopupWindow.dismiss();
        }
        hotCommentBubblePopupWindow = new PopupWindow(getActivity());
        hotCommentBubblePopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        int height =  getResources().getDimensionPixelSize(R.dimen.hot_comment_bubble_window_height);
        hotCommentBubblePopupWindow.setHeight(height);
        hotCommentBubblePopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        hotCommentBubblePopupWindow.setAnimationStyle(R.style.bubble_comment_window_style);
        hotCommentBubblePopupWindow.setOutsideTouchable(false);
        // The popup is not focusable, so touches and keys keep going to the article page
        // underneath.
        hotCommentBubblePopupWindow.setFocusable(false);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.hot_comment_bubble_layout, null);
        NightModeAsyncImageView imgAvatar = (NightModeAsyncImageView) view.findViewById(R.id.img_avatar);
        UserInfoModel userInfoModel =  comment.mUserInfoModel;
        if (userInfoModel != null && userInfoModel.avatarUrl.get() != null) {
            imgAvatar.setImageURI(Uri.parse(userInfoModel.avatarUrl.get()));
        }

        TextView tvHot = (TextView) view.findViewById(R.id.comment_hot);
        tvHot.setTextColor(this.getResources().getColor(R.color.ssxinzi12));
        
        EmojiAppendableEllipsisTextView tvContent = (EmojiAppendableEllipsisTextView) view.findViewById(R.id.comment_content);
        tvContent.setRealText(HotCommentBubbleUtil.parseToColorHtmlText(comment.mContent));
        tvContent.setTextColor(this.getResources().getColor(R.color.ssxinzi12));

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCommentBubbleClick(comment);
            }});

        hotCommentBubblePopupWindow.setContentView(view);

        int[] values = new int[2];
        int yOfWindow = 0;
        int offset = getResources().getDimensionPixelSize(R.dimen.hot_comment_bubble_window_offset);
        if(getActivity() instanceof IBottomPopupWindowView) {
            ((IBottomPopupWindowView) getActivity()).getBottomViewOnScreenLocation(values);
            // Places the bubble above the bottom view, with a gap of offset pixels. With the
            // bottom view at y=1800, height 120 and offset 20, the bubble goes at y=1660. For
            // other activities y stays 0.
            yOfWindow = values[1] - hotCommentBubblePopupWindow.getHeight() - offset;
        }
        // The bubble is only shown, and bubble_show only logged, while the fragment is not
        // finishing.
        if(!isFinishing()) {
            hotCommentBubblePopupWindow.showAtLocation(this.getView(), Gravity.NO_GRAVITY, 0, yOfWindow);
            Bundle detailEventBundle = commentBubbleEventBundle(comment);
            // The position has not been incremented yet, so it is 0-based here and the logged
            // order is 1-based: the first bubble logs "1".
            detailEventBundle.putString("bubble_order", "" + (mCurrentBubbleShowCommentPos+ 1));
            AppLogNewUtils.onEventV3Bundle("bubble_show", detailEventBundle);
        }

    }

    private void onCommentBubbleClick(CommentItem comment) {
        // Pausing first keeps the carousel from posting new bubbles while the comment detail is
        // open.
        pauseShowBottomBubbleComment();
        goToCommentDetail(comment);
        hotCommentBubblePopupWindow.dismiss();
        Bundle detailEventBundle = commentBubbleEventBundle(comment);
        // The position was incremented after the bubble was shown, so it already equals the
        // 1-based order of the visible bubble.
        detailEventBundle.putString("bubble_order", "" + mCurrentBubbleShowCommentPos);
        AppLogNewUtils.onEventV3Bundle("bubble_click", detailEventBundle);
    }

    private Bundle commentBubbleEventBundle(CommentItem comment) {
        Bundle bundle = new Bundle();
        bundle.putString("group_id", ""+mGroupId);
        bundle.putString("item_id", ""+mItemId);
        bundle.putString("comment_id", ""+comment.mId);
        bundle.putString("user_id", ""+comment.mUserId);
        bundle.putString("position", "detail");
        return bundle;
    }

    @Override
    public void onBackPressed() {
        onWebViewImpression();
        if (mHolder != null) {
            AppUtil.debugWebHistory(mHolder.webview, TAG, "backPressed");
        }
        if (mHolder != null && mHolder.webview != null && mHolder.webview.canGoBack()) {
            String url = mHolder.webview.getUrl();
            // Pages under the bundled article asset path are the local template, so back leaves
            // the detail instead of stepping through web history.
            if (url != null && url.startsWith("file:///android_asset/article/")) {
                doOnBackPressed(false);
                return;
            }
            WebBackForwardList list = null;
            // A local template was bound and there is at most one step back, so going back would
            // only reach the entry the page was loaded over.
            if (mHasLocalDataBinded && !mHolder.webview.canGoBackOrForward(-2)) {
                try {
                    list = mHolder.webview.copyBackForwardList();
                } catch (Exception e) {
                    // without the history the local content is bound again below
                }
                // The history is exactly [about:blank, current page], so there is nothing real to
                // go back to and the page is left instead.
                if (list != null && list.getCurrentIndex() == 1 && "about:blank".equals(list.getItemAtIndex(0).getUrl())) {
                    doOnBackPressed(false);
                    return;
                }
                long groupId = mArticle != null ? mArticle.mGroupId : 0L;
                // Otherwise the local content is bound again instead of calling goBack.
                tryBindContent(mHolder, mArticle, groupId, mParams.mAdId, true);
            } else {
                mHolder.webview.goBack();
                mHolder.webview.setTag(R.id.webview_transform_key, null);
                showCloseAllWebpageBtn();
            }
            mHolder.webview_layout.closeDrawer();
            // The back button flag only picks the event name and is cleared after each use.
            onEvent(mIsBackBtnClicked ? "page_back_button" : "page_back_key");
            mIsBackBtnClicked = false;
            return;
        }
        doOnBackPressed(false);
        stopShowBottomBubbleComment();
    }

    private void showCloseAllWebpageBtn() {
        if (!isFinishing()) {
            getDetailActivity().showCloseWebPageBtn();
        }
    }

    public void onSwipeBack() {
        mIsSwipeRight = true;
        doOnBackPressed(true);
    }

    void doOnBackPressed(boolean fromSwipe) {
        // The video controller may consume back, for example to leave fullscreen. A swipe-back
        // always proceeds to leave the page.
        if (mVideoController != null && mVideoController.backPress(getActivity()) && !fromSwipe) {
            return;
        }
        if (shouldInterceptBack()) {
            // clear the page first and finish a little later
            mStartCheckFinishTime = System.currentTimeMillis();
            LoadUrlUtils.loadUrl(mHolder.webview, "about:blank");
            // The pending task is removed first so repeated back presses leave only one delayed
            // finish queued.
            mHandler.removeCallbacks(mFinishingTask);
            mHandler.postDelayed(mFinishingTask, 100L);
            return;
        }
        showCloseAllWebpageBtn();
        String leaveType = "close_button";
        String backType = "back_gesture";
        // Swipe takes precedence over the close button, which takes precedence over the page back
        // button. Anything else counts as the hardware key.
        if (mIsSwipeRight) {
            leaveType = "back_gesture";
        } else if (mIsCloseBtnClicked) {
            backType = "close_button";
        } else if (mIsBackBtnClicked) {
            backType = "page_close_button";
            leaveType = "page_back_button";
        } else {
            backType = "page_close_key";
            leaveType = "back_key";
        }
        mLeaveEventContext.put("type", leaveType);
        if (!isFinishing()) {
            onPushBackFeedEvent();
            // Only for a non-web article opened from outside with push tips enabled: the "__all__"
            // feed is marked to refresh when it is shown again.
            if (AppData.inst().getAbSettings().isDetailPushTipsEnable() && getPresenter().isDetailInvocaByOuter()
                    && mParams.mArticle != null && !mParams.isWebType()) {
                AppData.inst().setCategoryPendingRefresh("__all__", true);
            }
            getDetailActivity().doOnBackPressed(backType);
        }
        mIsBackBtnClicked = false;
    }

    private void onPushBackFeedEvent() {
        if (AppData.inst().getAbSettings().isDetailPushTipsEnable() && getPresenter().isDetailInvocaByOuter()) {
            Bundle bundle = new Bundle();
            if (mArticle != null) {
                bundle.putLong("group_id", mArticle.getGroupId());
                bundle.putLong("item_id", mArticle.getItemId());
                bundle.putString("back_button_name",
                        mIsSwipeRight ? "gesture" : mIsBackBtnClicked ? "back_button" : "physical");
                // A main activity that is not an IArticleMainActivity, including none at all, logs
                // back_to_feed as 1.
                if (mAppData.getMainActivity() instanceof IArticleMainActivity) {
                    IArticleMainActivity mainActivity = (IArticleMainActivity) mAppData.getMainActivity();
                    if (mainActivity != null) {
                        MainContext tabFragmentMainContext = mainActivity.getTabFragmentMainContext();
                        // Logs 1 only when the stream tab is current and its category is
                        // "__all__".
                        bundle.putInt("back_to_feed",
                                mainActivity.isStreamTab() && "__all__"
                                .equals(tabFragmentMainContext != null ? tabFragmentMainContext.getCategory() : null)
                                ? 1 : 0);
                    }
                } else {
                    bundle.putInt("back_to_feed", 1);
                }
                AppLogNewUtils.onEventV3Bundle("push_back", bundle);
            }
        }
    }

    /** Whether finishing should wait until the web page has been cleared (API 19 web pages only). */
    private boolean shouldInterceptBack() {
        return Build.VERSION.SDK_INT == 19 && !mIsWebLoadFinished && getPresenter().isWebType()
                && getPresenter().getDetailParams().mAdId <= 0L && !mAppData.getAppSettings().disabledDelayFinish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A repeat-bind account error only marks the dialog as pending and skips the other result
        // handling.
        if (SpipeHelper.isRepeatBindAccountError(requestCode, resultCode, data)) {
            mPendingShowDlg = true;
            return;
        }
        if (requestCode == 1003) {
            mDetailHelper.onLoginWhenComment();
            return;
        }
        // -1 is RESULT_OK. A missing comment_id extra arrives as 0.
        if (100 == requestCode && -1 == resultCode && data != null) {
            doDeleteCommentFromDetail(data.getLongExtra("comment_id", 0L));
        }
    }
}
