package com.ss.android.article.base.feature.detail2.picgroup;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import com.bytedance.article.common.recordduration.IRecodCommentDurationView;
import com.bytedance.article.common.recordduration.ScrollDurationRecoder;
import com.bytedance.common.util.HoneyCombV11Compat;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.account.SpipeData;
import com.ss.android.account.SpipeHelper;
import com.ss.android.account.app.social.SpipeUserMgr;
import com.ss.android.account.auth.QZone;
import com.ss.android.action.impression.ImpressionHelper;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.detail.presenter.ActivityStackManager;
import com.ss.android.article.base.feature.detail.presenter.ArticleCommentListener;
import com.ss.android.article.base.feature.detail.presenter.DetailHelper;
import com.ss.android.article.base.feature.detail.presenter.DetailLoader;
import com.ss.android.article.base.feature.detail.view.MyWebChromeClient;
import com.ss.android.article.base.feature.detail2.IDetailFavoriteListener;
import com.ss.android.article.base.feature.detail2.IDetailFragment;
import com.ss.android.article.base.feature.detail2.IWebClientCallback;
import com.ss.android.article.base.feature.detail2.comment.NewCommentAdapter;
import com.ss.android.article.base.feature.detail2.jsbridge.DetailTTAndroidObject;
import com.ss.android.article.base.feature.detail2.picgroup.holder.NewPicGroupDetailViewHolder;
import com.ss.android.article.base.feature.detail2.picgroup.view.PictureDetailLayout;
import com.ss.android.article.base.feature.detail2.widget.DetailTitleBar;
import com.ss.android.article.base.feature.impression.TTImpressionManager;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.share.ArticleShareHelper;
import com.ss.android.article.base.feature.subscribe.presenter.SubscribeManager;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.comment.CommentPostCallback;
import com.ss.android.common.app.AbsFragment;
import com.ss.android.common.app.WebViewTweaker;
import com.ss.android.common.callback.CallbackCenter;
import com.ss.android.common.callback.SSCallback;
import com.ss.android.messagebus.BusProvider;
import com.ss.android.model.ItemIdInfo;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.app.PopupToast;
import com.ss.android.newmedia.helper.BaseTTAndroidObject;
import com.ss.android.newmedia.helper.ShareHelper;
import com.ss.android.newmedia.helper.WebHistoryTrackerHelper;
import com.ss.android.newmedia.util.AppUtil;
import com.ss.android.polaris.adapter.ArticleAwardHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail screen for picture-group articles, shown either as a native picture layout or as a web
 * page. It ties lifecycle events to stay-time, comment-duration, impression and ad statistics.
 */
public class NewPicGroupDetailFragment extends AbsFragment implements IRecodCommentDurationView, WeakHandler.IHandler, SpipeUserMgr.ISpipeUserClient, ArticleCommentListener, DetailHelper.IItemDetailContext, DetailLoader.CallBack, IDetailFavoriteListener, IDetailFragment, IWebClientCallback, NewCommentAdapter.ICommentContext, DetailTTAndroidObject.PicGroupDetailJsCallback, PictureDetailLayout.PictureDetailCallback, DetailTitleBar.OnUserAvatarClickListener, SubscribeManager.SubscribeListener, CommentPostCallback, BaseTTAndroidObject.IJsDataProvider {
    public static final String TAG = ((NewPicGroupDetailFragment.class.getSimpleName()));

    /**
     * Posted 2 minutes after a non-finishing pause and removed again on resume and on destroy.
     */
    public static final int MSG_CLOSE_PAGE = 10011;

    protected Context mContext;
    protected boolean mFromApn;

    // data
    long mGroupId;
    long mItemId;
    int mAggrType;
    long mAdId;
    String mLogExtra;
    int mFontSizePref;
    ItemIdInfo mStayPageIdInfo;
    long mStartStayPageTime;
    long mStayPageAdId;
    boolean mFirstResume;

    private FrameLayout mWebContainer;
    private TTImpressionManager mImpressionManager;

    // Helper & manager
    AppData mAppData;
    PopupToast mPopupToast;
    private DetailHelper mDetailHelper;
    private DetailLoader mDetailLoader;
    MyWebChromeClient mChromeClient;
    public ArticleShareHelper mArticleShareHelper;
    private DetailTTAndroidObject mJsObject;
    private ArticleAwardHelper mPicAwardHelper;

    private NewPicGroupDetailViewHolder mHolder;
    private WebHistoryTrackerHelper mWebHistoryTrackerHelper;

    Article mArticle;
    ShareHelper mShareHelper;
    private boolean mShouldReAddWebView;
    private boolean mPendingShowDlg;

    /** 标记返回按钮是否被点击了. */
    private boolean mIsBackBtnClicked;

    private final WeakHandler mHandler;
    final QZone.IShareListener mQQListener;
    private SSCallback mOnCommentAddListener;
    /** 用于记录是否有评论的变量，若在退出前查看评论，则当下次登录时做提示更改 */
    private boolean mHasViewedComment;
    private ScrollDurationRecoder mCommentDurationRecorder;

    // interface IItemDetailContext
    @Override
    public void onBackPressed() {
        // Back presses are ignored while the comment list is animating.
        if (mHolder == null || mHolder.pictureContentHolder.mIsCommentListInAnimation) {
            return;
        }

        if (checkPictureHolder(mHolder)) {
            // When the comment list is open, back closes it instead of leaving the page.
            if (mHolder.pictureContentHolder.mIsCommentListShown) {
                handlePictureViewComment();
                return;
            }
        }

        AppUtil.debugWebHistory(mHolder.webview, TAG, "backPressed");
        doOnBackPressed();

    }

    void doOnBackPressed() {

        if (isWebPictureArticle()) {
            if (mJsObject != null) {
                mJsObject.sendEventMsg("close", null);
            }
        }

        final String fromPage;
        if (mIsBackBtnClicked) {
            fromPage = "page_close_button";
        } else {
            fromPage = "page_close_key";
        }

        // Cleared after being read, so a later hardware key press is not reported as a button
        // click.
        mIsBackBtnClicked = false;

        // Skipped when the activity is already finishing, so the exit path runs once.
        if (!isFinishing()) {
            getDetailActivity().doOnBackPressed(fromPage);
        }
    }

    // END: interface IItemDetailContext

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // The fail-bind dialog is deferred: onResume shows it and then clears the flag.
        if (SpipeHelper.isRepeatBindAccountError(requestCode, resultCode, data)) {
            mPendingShowDlg = true; // if it's repeat error, this call is delayed.
            return;
        }

        if (requestCode == 1003) {
            mDetailHelper.onLoginWhenComment();
            return;
        }

        // Each handler that claims the request code ends the chain. The chrome client and super
        // only see results nobody claimed.
        if (mShareHelper != null && mShareHelper.onActivityResult(requestCode)) return;

        if (QZone.checkShareToQQResult(requestCode, resultCode, data, mQQListener)) return;
        if (QZone.checkShareResult(requestCode, resultCode, data, mQQListener, true)) return;

        if (mChromeClient != null) {
            mChromeClient.onActivityResult(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);

        // A missing comment_id extra arrives as 0.
        if (100 == requestCode && Activity.RESULT_OK == resultCode && null != data) {
            long comment_id = data.getLongExtra("comment_id", 0);
            doDeleteCommentFromDetail(comment_id);
        }
    }

    @Override
    public void onResume() {

        if (mImpressionManager != null) {
            mImpressionManager.resumeImpressions();
        }

        final NewPicGroupDetailViewHolder holder = mHolder;
        if (holder != null) {
            // Cancels the MSG_CLOSE_PAGE posted by onPause, so returning within two minutes keeps
            // it from firing. Network loads blocked elsewhere are allowed again.
            mHandler.removeMessages(MSG_CLOSE_PAGE);
            holder.webview.getSettings().setBlockNetworkLoads(false);
        }

        super.onResume();

        if (mFirstResume) {

            // Cleared first, so this block runs on the first resume only.
            mFirstResume = false;

            if (mShouldReAddWebView) {
                // mWebContainer must already exist whenever this flag is set.
                mWebContainer.addView(mHolder.webview);
            }

            if (mFromApn) {
                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("item_id", mItemId);
                    jsonObj.put("aggr_type", mAggrType);
                } catch (Exception e) {

                }
                MobClickCombiner.onEvent(getContext(), "apn", "notice", null, mGroupId, 0, jsonObj);
            }

            // Web transcoding is never scheduled when it is disabled or when the page is an ad
            // (mAdId > 0).
            if (mAppData.isWebTransDisable() || mAdId > 0) {
                // do nothing
            } else {
                float t = mAppData.getWebTransDelaySec();
                if (mArticle != null) {
                    // The delay must exceed one second. For example, 2.5 s posts message 17 after
                    // 2500 ms.
                    if (mArticle.isWebType() && !mArticle.mDisAllowWebTrans && t > 1) {
                        mHandler.sendEmptyMessageDelayed(17, (long) (t * 1000));
                    }
                }
            }
            bindItem();
        }

        onNightModeChanged();

        mFontSizePref = mAppData.getFontSizePref(); // 显示该页面时优先取存储的值

        if (mDetailLoader != null) {
            mDetailLoader.resume();
        }

        if (holder != null) {
            if (holder.pictureContentHolder.mIsCommentListShown) {
                holder.commentAdapter.onResume();
            }
            HoneyCombV11Compat.resumeWebView(holder.webview);
        }

        // 记录统计停留时长的时间戳
        final Article article = mArticle;
        final long adId = mAdId;

        // Stay time is only measured for a bound page or a native picture article. Otherwise the
        // zero time and null id tell onPause there is nothing to report.
        if (article != null && holder != null) {
            if (holder.pageBinded || isNativePictureArticle()) {
                setStartStayPageTime(System.currentTimeMillis());
                mStayPageIdInfo = new ItemIdInfo(article.mGroupId, article.mItemId, article.mAggrType);
                mStayPageAdId = adId;
            } else {
                setStartStayPageTime(0);
                mStayPageIdInfo = null;
                mStayPageAdId = 0;
            }
        } else {
            setStartStayPageTime(0);
            mStayPageIdInfo = null;
            mStayPageAdId = 0;
        }

        if (article != null) {
            reloadArticle(article);
        }

        if (mPendingShowDlg) {
            SpipeData.showFailBindAccountDlg(getActivity(), true);
        }
        // Cleared whether or not the dialog was shown, so it appears at most once per failure.
        mPendingShowDlg = false;

        if (mJsObject != null) {

            mJsObject.onResume();
        }

        if (holder != null) {

            // Only one of the two picture modes is resumed, and only if its views exist.
            if (isNativePictureArticle() && ensurePictureArticle(holder)) {
                holder.pictureContentHolder.mPictureDetailLayout.onResume();
            } else if (isWebPictureArticle() && ensurePictureWeb(holder)) {
                UIUtils.setViewVisibility(holder.webview, View.VISIBLE);
                holder.pictureContentHolder.onResumeWebPicture();
            }
        }

        if (mPicAwardHelper != null) {
            // Group id 0 is passed when no article is loaded.
            mPicAwardHelper.onResume(mArticle != null ? mArticle.getGroupId() : 0, mFromApn);
        }

        if (null != mCommentDurationRecorder) {
            mCommentDurationRecorder.resume();
        }
    }

    /**
     * Restarting or clearing the stay timer also resets the comment duration recorder, so both
     * measure the same span. Zero means not timing.
     */
    private void setStartStayPageTime(long startStayPageTime) {
        mStartStayPageTime = startStayPageTime;
        if (mCommentDurationRecorder != null) {
            mCommentDurationRecorder.reset(false);
        }

    }

    @Override
    public void onCheckCommentEnterOrExitEvent(boolean isClick) {
        if (mCommentDurationRecorder != null) {
            // A click always counts as leaving the comment region. A scroll counts as entering
            // only if the comment list is visible.
            if (isClick) {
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
        return mCommentDurationRecorder != null ? mCommentDurationRecorder
                .getTotalDurationAndReset() : 0;
    }

    @Override
    public boolean checkIsEnterCommentRegion() {
        // Without a holder, info holder or article, the comment region never counts as entered.
        if (mHolder != null && mHolder.info_holder != null) {
            if (null == mArticle) {
                return false;
            }
            return mHolder.bottomCommentListview != null && mHolder.bottomCommentListview.isShown();
        } else {
            return false;
        }
    }

    @Override
    public void onPause() {
        if (mCommentDurationRecorder != null) {
            // The recorder is told whether the comment list was visible at the moment of pausing.
            mCommentDurationRecorder.pause(checkIsEnterCommentRegion());
        }

        if (mImpressionManager != null) {
            mImpressionManager.pauseImpressions();
        }

        final NewPicGroupDetailViewHolder holder = mHolder;
        final Article article = mArticle;

        if (holder != null && article != null) {
            // Stay time is reported only for the same group that onResume started timing.
            if ((holder.pageBinded || isNativePictureArticle()) && mStayPageIdInfo != null && article.mGroupId == mStayPageIdInfo.mGroupId) {
                checkPageStay();
            }
        }
        // Cleared so a second pause without a resume reports nothing.
        setStartStayPageTime(0);
        mStayPageIdInfo = null;
        mStayPageAdId = 0;

        mAppData.trySendUserSettings();

        resetWebTransStatus();

        // 发送读完通知
        sendReadPctEvent(article);
        // 发送页面退出通知：
        if (isFinishing() && article != null && holder != null && article.isWebType()) {
            JSONObject extra = null;
            // If put fails, the partly filled extra is still sent. log_extra is added only when
            // non-empty.
            try {
                extra = new JSONObject();
                extra.put("article_type", article.mArticleType);
                if (!StringUtils.isEmpty(mLogExtra)) {
                    extra.put("log_extra", mLogExtra);
                }
            } catch (JSONException e) {
            }
            holder.stat_helper.trySendStat(holder.webview, article, mAdId, "ad_wap_stat",
                    extra);
        }

        if (holder != null) {
            holder.commentAdapter.onPause();
            HoneyCombV11Compat.pauseWebView(holder.webview);
            WebViewTweaker.tweakPauseIfFinishing(mContext, holder.webview);

            // 2 * 60 * 1000 = 120000 ms. It is not scheduled when finishing, since the page is
            // leaving anyway.
            if (!isFinishing()) {
                mHandler.sendEmptyMessageDelayed(MSG_CLOSE_PAGE, 2 * 60 * 1000L);
            }

            if (checkPictureHolder(holder)) {
                holder.pictureContentHolder.onPauseWebPicture();
            }
        }
        super.onPause();
        if (mJsObject != null) {

            mJsObject.onPause();

        }
        if (mPopupToast != null) {
            mPopupToast.onDestroy();
        }

        if (null != mPicAwardHelper) {
            mPicAwardHelper.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mHolder != null) {
            if (mHolder.commentAdapter != null) {
                mHolder.commentAdapter.onStop();
            }
            if (mHolder.commentFooter != null) {
                mHolder.commentFooter.onActivityStop();
            }
        }
        if (mDetailLoader != null) {
            mDetailLoader.pause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BusProvider.unregister(this);
    }

    @Override
    public void onDestroy() {
        if (mImpressionManager != null) {
            // Impressions are packed and cleared in one step, then persisted, so none are saved
            // twice.
            ImpressionHelper.getInstance().saveImpressionData(
                    mImpressionManager.packAndClearImpressions());
        }

        packAndClearImpression();

        CallbackCenter.removeCallback(BaseAppData.TYPE_ADD_ARTICLE_COMMENT_FROM_UPDATE,
                mOnCommentAddListener);
        if (mAppData != null) {
            mAppData.removeArticleFromCache(mArticle);
        }
        if (mPopupToast != null) {
            mPopupToast.onDestroy();
        }

        NewPicGroupDetailViewHolder holder = mHolder;
        if (holder != null) {
            holder.commentAdapter.onDestroy();
            if (mArticle != null) {

                // Ad click and track-url stats are sent only when an article was loaded.
                holder.stat_helper.trySendAdClickStat(getDetailActivity(), mAdId, mLogExtra);
                holder.stat_helper.trySendTrackUrls(getDetailActivity(), mAdId, mLogExtra);
            }
            WebViewTweaker.clearWebviewOnDestroy(holder.webview);
        }

        if (mDetailLoader != null) {
            mDetailLoader.stop();
        }
        if (mJsObject != null) {
            mJsObject.onDestroy();
            mJsObject.unRegister(this);
        }

        // Having viewed comments turns off the first-comment login hint for later sessions.
        if (mHasViewedComment) {
            if (mAppData != null) {
                mAppData.setIsLoginCommentFirst(false);
            }
        }

        // Each picture mode releases only its own resources. The web mode also sends its
        // slide-over event before teardown.
        if (isNativePictureArticle() && checkPictureHolder(mHolder)) {
            if (mHolder.pictureContentHolder.mPictureDetailLayout != null) {
                mHolder.pictureContentHolder.mPictureDetailLayout.onDestroy();
            }
        }
        if (isWebPictureArticle() && checkPictureHolder(mHolder)) {
            sendSlideOverEvent();
            mHolder.pictureContentHolder.onDestroyWebPicture();
        }

        // Drops every pending message, including MSG_CLOSE_PAGE and the delayed message 17, so
        // none run after destroy.
        mHandler.removeCallbacksAndMessages(null);
        ActivityStackManager.removeActivity(ActivityStackManager.Type.DETAIL_ACTIVITY,
                getActivity());

        SubscribeManager.instance().removeWeakListener(this);
        SpipeUserMgr.getInstance(getContext()).removeWeakClient(this);

        super.onDestroy();

        if (mWebHistoryTrackerHelper != null) {
            mWebHistoryTrackerHelper.reportPagesInfo();
        }

        if (this.mArticleShareHelper != null) {
            BusProvider.unregister(mArticleShareHelper);
        }
    }
}
