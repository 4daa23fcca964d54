package com.ss.android.article.base.feature.detail2.video;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import com.bytedance.article.common.recordduration.IRecodCommentDurationView;
import com.bytedance.article.common.recordduration.ScrollDurationRecoder;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ad.model.BaseAd;
import com.ss.android.article.base.feature.detail.model.ArticleDetail;
import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.article.base.feature.detail.presenter.ArticleCommentListener;
import com.ss.android.article.base.feature.detail.presenter.DetailHelper;
import com.ss.android.article.base.feature.detail.presenter.DetailLoader;
import com.ss.android.article.base.feature.detail2.IDetailFavoriteListener;
import com.ss.android.article.base.feature.detail2.IDetailFragment;
import com.ss.android.article.base.feature.detail2.IDetailPageListener;
import com.ss.android.article.base.feature.detail2.comment.NewCommentAdapter;
import com.ss.android.article.base.feature.detail2.v2.DetailParams;
import com.ss.android.article.base.feature.detail2.video.holder.VideoDetailViewHolder;
import com.ss.android.article.base.feature.detail2.widget.DetailToolBar;
import com.ss.android.article.base.feature.mine.UgcJsManager;
import com.ss.android.article.base.feature.model.AppAd;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.share.VideoAutoPlayHelperDetail;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.article.base.feature.video.IVideoControllerContext;
import com.ss.android.article.base.ui.AnimationListenerAdapter;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.comment.CommentPostCallback;
import com.ss.android.common.app.AbsFragment;
import com.ss.android.common.callback.CallbackCenter;
import com.ss.android.detail.R;
import com.ss.android.newmedia.app.BrowserFragment;
import com.ss.android.newmedia.app.ISwipeBackContext;
import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

public class NewVideoDetailFragment extends AbsFragment implements IRecodCommentDurationView,
        WeakHandler.IHandler, ArticleCommentListener, DetailHelper.IItemDetailContext,
        DetailLoader.CallBack, IDetailFavoriteListener, IDetailFragment, IDetailPageListener,
        NewCommentAdapter.ICommentContext,
        IVideoDetailContext, DetailToolBar.IDetailToolBarChildViewClickCallback,
        IVideoControllerContext, CommentPostCallback, ISwipeBackContext {
    public static ChangeQuickRedirect changeQuickRedirect;

    protected boolean mFromApn;

    protected boolean mShowWriteCommentDialog;

    protected String mDetailSrcLabel;
    String mLogExtra;

    JSONObject mLogPb;

    /**
     * 可以扩展的参数
     */
    protected String mGdExtJson;

    protected boolean mIsHideVideoSubject;
    protected boolean mIsJumpComment;

    int mArticleType;
    int mGroupFlags;

    /**
     * 当前阅读文章
     */
    private Article mArticle;

    /**
     * 数据详情
     */
    private ArticleDetail mDetail;
    private Stack<Article> mArticleLastStack;

    /**
     * 视频页面播放
     */
    private VideoAutoPlayHelperDetail mVideoAutoPlayHelperDetail;

    private VideoDetailViewHolder mHolder;

    long mGroupId;
    long mItemId;
    long mFromGid;
    int mAggrType;
    protected long mTopCommentId;
    protected long mTopCommentGroupId;

    /**
     * 广告ID
     */
    long mAdId;

    private String mGrowthFrom;

    boolean mViewSingleId;

    /**
     * 是否点击评论按钮进入
     */
    boolean isEnterByClickComment;
    private boolean isEnterByClickFeedCommentBtn;

    private VideoDetailCommentFragment videoDetailCommentFragment;

    protected int mStayTt;

    protected int mPreviousTaskId;
    protected String mPreviousTaskIntent;
    private ScrollDurationRecoder mCommentDurationRecorder;

    private long mVideoPlayPosition;

    /**
     * 进入详情的入口
     */
    protected String mEnterFrom;

    /**
     * 上一页Category
     */
    private String mCategoryName;
    private int mListType;

    private String mSearchQuery;
    private String mSearchResultId;
    private String mSearchSource;

    private int mVideoDetailFrom;
    private View extendWebViewLayout;
    private BrowserFragment webviewFragment;
    private Animation showAnim;
    private Animation hideAnim;
    private DetailToolBar mDetailToolbar;

    private boolean mVideoDirectPlayInFeed;
    private boolean isFullScreen;
    private VideoAlbumFragment videoAlbumFragment;
    private boolean mCanReportUmengForVideo;

    boolean mIsUgcStyle;

    private boolean mIsAutoRePlay;
    private String mOriginLabel;
    private boolean hasPendingShowToolbarCmd;


    /**
     * Closes a comment panel and undoes what opening it changed. It acts only while a comment
     * fragment is tracked. A null current skips the removal but still runs the rest and clears the
     * tracked fragment.
     */
    public void hideCommentFragment(VideoDetailCommentFragment current) {
        // When a patch is registered in changeQuickRedirect, it replaces this method body and the
        // code below is skipped. Every method here starts with the same guard.
        if (PatchProxy.isSupport(new Object[]{current}, this, changeQuickRedirect, false, 36902, new Class[]{VideoDetailCommentFragment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{current}, this, changeQuickRedirect, false, 36902, new Class[]{VideoDetailCommentFragment.class}, Void.TYPE);
            return;
        }
        if (videoDetailCommentFragment != null) {
            try {
                if (current != null) {
                    FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                    ft.setCustomAnimations(R.anim.slide_show, R.anim.slide_hide);
                    // commitAllowingStateLoss does not throw after the host state is saved. The
                    // removal can then be lost on restore.
                    ft.remove(current).commitAllowingStateLoss();
                    CallbackCenter.notifyCallback(IVideoController.RESHOW_END_COVER);
                }
                // This flag is set only when hideToolBarIfNeed actually hid a visible toolbar. It
                // is shared by every overlay that hides the toolbar, so the first one to close
                // restores it, and clearing it first makes that happen once.
                if (hasPendingShowToolbarCmd) {
                    hasPendingShowToolbarCmd = false;
                    setToolBarVisibility(true);
                }
                if (mCommentDurationRecorder != null) {
                    mCommentDurationRecorder.resume();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // This sits outside the try, so a failed transaction still leaves no comment fragment
            // tracked.
            videoDetailCommentFragment = null;
        }
    }

    /**
     * Shows the bottom web overlay for an extend link. The layout is inflated once and reused. Its
     * title and close handler are bound only on that first inflation, so they keep the link from
     * the first call.
     */
    private void showWebExtendView(final ArticleInfo.VideoExtendLink videoExtendLink) {
        if (PatchProxy.isSupport(new Object[]{videoExtendLink}, this, changeQuickRedirect, false, 36903, new Class[]{ArticleInfo.VideoExtendLink.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{videoExtendLink}, this, changeQuickRedirect, false, 36903, new Class[]{ArticleInfo.VideoExtendLink.class}, Void.TYPE);
            return;
        }
        if (extendWebViewLayout == null) {
            // Inflating against contentLayout without attaching gives the root MarginLayoutParams.
            // positionExtendWebView casts to that type.
            extendWebViewLayout = LayoutInflater.from(getContext()).inflate(R.layout.video_detail_web_extend, mHolder.contentLayout, false);
            mHolder.contentLayout.addView(extendWebViewLayout);
            TextView title = (TextView) extendWebViewLayout.findViewById(R.id.video_detail_web_extend_title);
            ImageView close = (ImageView) extendWebViewLayout.findViewById(R.id.video_detail_web_extend_close);
            title.setText(videoExtendLink.wapTitle);
            close.setOnClickListener(new View.OnClickListener() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 37078, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 37078, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    hideWebExtendView(true);
                    sendExtendWebViewLog("close", videoExtendLink.id);
                }
            });
        }
        // The browser fragment is dropped whenever the overlay is hidden. So each show after a
        // hide builds a new one with the current link's URL.
        if (webviewFragment == null) {
            webviewFragment = new BrowserFragment();
            webviewFragment.setAllowShowCustomView(false);
            Bundle arguments = new Bundle();
            arguments.putString("bundle_download_app_log_extra", mLogExtra);
            arguments.putLong("ad_id", videoExtendLink.id);
            arguments.putString("bundle_url", videoExtendLink.url);
            arguments.putBoolean("show_toolbar", false);
            arguments.putBoolean("bundle_user_webview_title", false);
            arguments.putBoolean("bundle_show_load_anim", false);
            tryAddAppAdParams(arguments);
            webviewFragment.setArguments(arguments);
            try {
                getChildFragmentManager().beginTransaction().replace(R.id.video_detail_web_extend_webview_container, webviewFragment).commitAllowingStateLoss();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        extendWebViewLayout.setTag(videoExtendLink);
        extendWebViewLayout.setVisibility(View.VISIBLE);
        // This must come after setVisibility. hideToolBarIfNeed reads the overlay's visibility to
        // decide whether to hide the toolbar.
        hideToolBarIfNeed();
        if (showAnim == null) {
            // Slides up from one own height below its place (Y offset 1f to 0f of its height) over
            // 300 ms.
            showAnim = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
            showAnim.setDuration(300);
        }
        extendWebViewLayout.startAnimation(showAnim);
        positionExtendWebView();
        sendExtendWebViewLog("detail_show", videoExtendLink.id);
    }

    /**
     * Adds ad extras to a browser bundle, only when the article carries a button ad. The source
     * falls back to the article source when the ad has no app name.
     */
    public void tryAddAppAdParams(Bundle arguments) {
        if (PatchProxy.isSupport(new Object[]{arguments}, this, changeQuickRedirect, false, 36904, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{arguments}, this, changeQuickRedirect, false, 36904, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        if (mArticle != null && mArticle.mBaseBtnAd != null) {
            BaseAd baseAd = mArticle.mBaseBtnAd;
            String source = TextUtils.isEmpty(baseAd.mAppName) ? mArticle.mSource : baseAd.mAppName;
            arguments.putString("bundle_source", source);
            // Type 1 is treated as a download ad. The cast below requires every type 1 ad to be an
            // AppAd, otherwise it throws ClassCastException.
            if (baseAd.mType == 1) {
                arguments.putBoolean("bundle_is_from_app_ad", true);
                arguments.putString("bundle_app_ad_event", "detail_download_ad");

                arguments.putString("bundle_download_url", baseAd.mDownloadUrl);
                arguments.putString("bundle_download_app_name", baseAd.mAppName);
                arguments.putString("package_name", baseAd.mPackage);
                arguments.putString("bundle_download_app_extra", String.valueOf(baseAd.mId));
                arguments.putInt("bundle_link_mode", ((AppAd)baseAd).mLinkMode);
                arguments.putString("bundle_deeplink_open_url", baseAd.mOpenUrl);
                arguments.putString("bundle_deeplink_web_url", baseAd.mWebUrl);
                arguments.putString("title", baseAd.mWebTitle);
                arguments.putString("bundle_deeplink_web_title", baseAd.mWebTitle);
            }
        }
    }

    /**
     * Hides the toolbar when any overlay is open (extend web view, comments, full screen or album)
     * and the toolbar is currently visible. Callers must update that overlay state before calling.
     * The pending flag tells the closing overlay to show the toolbar again.
     */
    private void hideToolBarIfNeed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36905, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36905, new Class[0], Void.TYPE);
            return;
        }
        if ((extendWebViewLayout != null && extendWebViewLayout.getVisibility() == View.VISIBLE ||
                videoDetailCommentFragment != null ||
                isFullScreen || videoAlbumFragment != null) && UIUtils.isViewVisible(mDetailToolbar)) {
            hasPendingShowToolbarCmd = true;
            setToolBarVisibility(false);
        }
    }

    /**
     * Sends a landing page event for the extend overlay. The group id is 0 when there is no
     * article. If building the JSON fails, the event is still sent with whatever fields were
     * already put.
     */
    private void sendExtendWebViewLog(String tag, long adId) {
        if (PatchProxy.isSupport(new Object[]{tag, new Long(adId)}, this, changeQuickRedirect, false, 36906, new Class[]{String.class, long.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, new Long(adId)}, this, changeQuickRedirect, false, 36906, new Class[]{String.class, long.class}, Void.TYPE);
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("is_ad_event", "1");
            if (!TextUtils.isEmpty(mLogExtra)) {
                json.put("log_extra", mLogExtra);
            }
        } catch (JSONException e1) {
        }
        MobClickCombiner.onEvent(getContext(), "detail_landingpage", tag, adId, mArticle != null ? mArticle.mGroupId : 0, json);
    }

    /**
     * Puts the overlay's top margin at the height of the ad button area, so the overlay starts
     * right below it. Without that holder the margin is left as it is.
     */
    private void positionExtendWebView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36907, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36907, new Class[0], Void.TYPE);
            return;
        }
        if (mHolder.videoContentHolder.mAdVideoInfoHolder != null && mHolder.videoContentHolder.mAdVideoInfoHolder.detail_btn_ad_root != null) {
            final View anchorView = mHolder.videoContentHolder.mAdVideoInfoHolder.detail_btn_ad_root;
            // Comparing first avoids needless setLayoutParams. It requests a new layout, which
            // would fire the global layout listener again.
            if (anchorView.getHeight() != ((ViewGroup.MarginLayoutParams)extendWebViewLayout.getLayoutParams()).topMargin) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)extendWebViewLayout.getLayoutParams();
                params.topMargin = anchorView.getHeight();
                extendWebViewLayout.setLayoutParams(params);
            }
            // Keeps the margin in step when the anchor's height changes after later layout passes.
            anchorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onGlobalLayout() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37079, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37079, new Class[0], Void.TYPE);
                        return;
                    }
                    if (anchorView.getHeight() != ((ViewGroup.MarginLayoutParams)extendWebViewLayout.getLayoutParams()).topMargin) {
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)extendWebViewLayout.getLayoutParams();
                        params.topMargin = anchorView.getHeight();
                        extendWebViewLayout.setLayoutParams(params);
                    }

                }
            });
        }

    }

    /**
     * Hides the extend overlay. It does nothing unless the overlay is visible. With animation,
     * removing the browser fragment and restoring the toolbar wait for the animation to end;
     * without it, both happen at once.
     */
    private void hideWebExtendView(boolean needAnim) {

        if (PatchProxy.isSupport(new Object[]{new Byte(needAnim ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36908, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(needAnim ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36908, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        if (extendWebViewLayout != null && extendWebViewLayout.getVisibility() == View.VISIBLE) {
            extendWebViewLayout.setVisibility(View.GONE);
            if (needAnim) {
                // The animation and its listener are built once and reused. The listener reads the
                // fields when the animation ends, not when it was created.
                if (hideAnim == null) {
                    // Slides down from its place to one own height below over 300 ms.
                    hideAnim = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
                    hideAnim.setDuration(300);
                    hideAnim.setAnimationListener(new AnimationListenerAdapter() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 37080, new Class[]{Animation.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 37080, new Class[]{Animation.class}, Void.TYPE);
                                return;
                            }
                            super.onAnimationEnd(animation);
                            if (webviewFragment != null) {
                                try {
                                    getChildFragmentManager().beginTransaction().remove(webviewFragment).commitAllowingStateLoss();
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                                webviewFragment = null;
                            }
                            if (hasPendingShowToolbarCmd) {
                                hasPendingShowToolbarCmd = false;
                                setToolBarVisibility(true);
                            }
                        }
                    });
                }
                extendWebViewLayout.startAnimation(hideAnim);
            } else {
                if (webviewFragment != null) {
                    try {
                        getChildFragmentManager().beginTransaction().remove(webviewFragment).commitAllowingStateLoss();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    webviewFragment = null;
                }
                if (hasPendingShowToolbarCmd) {
                    hasPendingShowToolbarCmd = false;
                    setToolBarVisibility(true);
                }
            }
        }

    }

    /**
     * Fills the fragment state from its arguments and the detail activity. Returns false when
     * there are no arguments or no article, and true once every field is set. The auto play helper
     * gets the article before the null check, so it is updated even when the article is null.
     */
    boolean extractParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36909, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36909, new Class[0], Boolean.TYPE);
        }
        Bundle bundle = getArguments();
        if (bundle == null) {
            return false;
        }
        setArticle(getDetailActivity().getArticle());

        if (getDetailActivity() != null) {
            DetailParams params = getDetailActivity().getDetailParams();
            if (params != null && !TextUtils.isEmpty(params.mLogPbStr)) {
                try {
                    addLogpbToQueue(new JSONObject((params).mLogPbStr));
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger.e("NewVideoDetailFragment", e.getMessage());
                }
            }
        }

        mVideoAutoPlayHelperDetail.setCurrentArticle(mArticle, mVideoDetailFrom);
        mVideoAutoPlayHelperDetail.setIsCurrentArticleFromDetailAutoPlay(false);
        if (mArticle == null) {
            return false;
        }

        // The stack is seeded with the activity's article only while it is empty. That first
        // article stays at the bottom.
        if (mArticleLastStack == null) {
            mArticleLastStack = new Stack<>();
        }
        if (mArticleLastStack.isEmpty()) {
            mArticleLastStack.push(getDetailActivity().getArticle());
        }

        // A matching group id is consumed once: it is reset to 0, so only this entry counts as
        // coming from the feed comment button.
        if (mArticle.getGroupId() == UgcJsManager.instance().getGroupId()
                ) {
            isEnterByClickFeedCommentBtn = true;
            UgcJsManager.instance().setGroupId(0);
        }

        mDetail = getDetailActivity().getArticleDetail();

        mFromApn = bundle.getBoolean("from_notification", false);

        mGdExtJson = bundle.getString("gd_ext_json");
        mCategoryName = bundle.getString("category");

        mEnterFrom = bundle.getString("enter_from");
        isEnterByClickComment = bundle.getBoolean("view_comments", false);
        mIsJumpComment = bundle.getBoolean("is_jump_comment", false);
        mShowWriteCommentDialog = bundle.getBoolean("show_write_comment_dialog", false);
        mGrowthFrom = bundle.getString("growth_from");
        // An explicit detail_source wins. Entry from a notification falls back to click_apn.
        // Otherwise the previous label is kept. mOriginLabel keeps a copy of the label that was
        // chosen.
        if (bundle.containsKey("detail_source")) {
            mDetailSrcLabel = bundle.getString("detail_source");
        } else if (mFromApn) {
            mDetailSrcLabel = "click_apn";
        }
        mOriginLabel = mDetailSrcLabel;

        // The previous task fields are read only when stay_tt is present and equals 0.
        if (bundle.containsKey("stay_tt")) {
            mStayTt = bundle.getInt("stay_tt");
            if (mStayTt == 0) {
                mPreviousTaskId = bundle.getInt("previous_task_id");
                mPreviousTaskIntent = bundle.getString("previous_task_intent");
            }
        }
        mIsUgcStyle = bundle.getBoolean("is_ugc_style");

        mViewSingleId = bundle.getBoolean("view_single_id", false);
        mGroupId = mArticle.mGroupId;
        mItemId = mArticle.mItemId;
        mAggrType = mArticle.mAggrType;
        // The search fields default to empty strings, never null.
        mSearchQuery = bundle.getString("query", "");
        mSearchResultId = bundle.getString("search_result_id", "");
        mSearchSource = bundle.getString("source", "");
        try {
            // A missing log_pb gives "". new JSONObject("") throws, so mLogPb becomes null both
            // when the key is absent and when the value is malformed.
            String logPb = bundle.getString("log_pb", "");
            mLogPb = new JSONObject(logPb);
        } catch (Exception e) {
            mLogPb = null;
        }

        mGroupFlags = mArticle.mGroupFlags;
        mArticleType = mArticle.mArticleType;

        mAdId = bundle.getLong("ad_id", 0L);
        mLogExtra = bundle.getString("bundle_download_app_extra");

        // A single id entry reads only from_gid. The list type, the comment adapter's ad id and
        // the top comment target are left unchanged.
        if (mViewSingleId) {
            mFromGid = bundle.getLong("from_gid", 0);
        } else {
            mListType = bundle.getInt("list_type", 0);
            if (mHolder != null && mHolder.commentAdapter != null) {
                mHolder.commentAdapter.mAdId = mAdId;
            }
            if (isEnterByClickComment && mArticle != null) {
                mTopCommentGroupId = mArticle.mGroupId;
                if (mArticle.mComment != null) {
                    mTopCommentId = mArticle.mComment.mId;
                }
            }
        }
        // For example, list_type 1 without jump_comment gives false. Any list type of 0 or below,
        // including the default, hides the subject.
        mIsHideVideoSubject = mIsJumpComment || mListType <= 0;

        mVideoPlayPosition = bundle.getLong("video_play_position");

        mVideoDirectPlayInFeed = bundle.getBoolean("video_direct_play_in_feed",false);
        // Video reporting is enabled only when entering to jump to comments.
        mCanReportUmengForVideo = mIsJumpComment? true : false;

        mIsAutoRePlay = bundle.getBoolean("video_auto_replay", false);

        return true;
    }
}
