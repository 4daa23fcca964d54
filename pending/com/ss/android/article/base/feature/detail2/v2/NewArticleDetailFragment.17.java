package com.ss.android.article.base.feature.detail2.v2;

import android.animation.ValueAnimator;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.bytedance.article.baseapp.app.SSMvpFragment;
import com.bytedance.article.common.comment.bubble.IShowHotCommentBubbleView;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.app.social.SpipeUserMgr;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.impression.ImpressionListAdapter;
import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.article.base.feature.detail.presenter.ArticleCommentListener;
import com.ss.android.article.base.feature.detail.presenter.DetailHelper;
import com.ss.android.article.base.feature.detail2.IDetailFragment;
import com.ss.android.article.base.feature.detail2.ad.DetailAdEventDispatcher;
import com.ss.android.article.base.feature.detail2.article.view.ArticleDetailMvpView;
import com.ss.android.article.base.feature.detail2.comment.NewCommentAdapter;
import com.ss.android.article.base.feature.detail2.widget.IDetailBarPresenter;
import com.ss.android.article.base.feature.feed.model.FilterWord;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.subscribe.presenter.SubscribeManager;
import com.ss.android.article.base.feature.video.IVideoControllerContext;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.comment.CommentPostCallback;
import com.ss.android.newmedia.app.AdsAppBaseActivity;
import com.ss.android.newmedia.app.ISwipeBackContext;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public class NewArticleDetailFragment extends SSMvpFragment<ArticleDetailPresenter>
        implements IShowHotCommentBubbleView, WeakHandler.IHandler, SpipeUserMgr.ISpipeUserClient,
        ArticleCommentListener, DetailHelper.IItemDetailContext, IDetailFragment,
        ArticleDetailMvpView, NewCommentAdapter.ICommentContext, IRecodCommentDurationView,
        IDetailBarPresenter, SubscribeManager.SubscribeListener, IVideoControllerContext,
        CommentPostCallback, ISwipeBackContext {

    /**
     * When PatchProxy reports a replacement for a method, every method below hands the call to it
     * and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = NewArticleDetailFragment.class.getSimpleName();
    protected Context mContext;
    AppData mAppData;
    private final WeakHandler mHandler;
    Article mArticle;
    long mGroupId;
    private DetailParams mParams;
    private long mEnterTimestamp;
    private ArticleDetailViewHolder mHolder;
    ViewGroup mRootView;
    private ValueAnimator mScrollAnimator;
    ProgressBar mProgressBar;
    boolean mAllowVideo;
    View mCustomView;
    WebChromeClient.CustomViewCallback mCustomViewCallback;
    private boolean mDisableProgressBar;
    private boolean mProgressCompleteFlag;
    private List<FilterWord> mDislikeItems;

    /**
     * Scroll statistics for one page address, keyed by the normalized URL in mWebImpressionMap.
     * toString leaves out index.
     */
    private static class ImpressionInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String url;
        public int screencount;
        public int maxscrollheight;
        public float percentage;
        public int index = 0;

        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36654, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36654, new Class[0], String.class);
            }
            return "url = " + this.url + ", screencount = " + this.screencount
                    + ", precentage = " + this.percentage + ", maxscrollheight = " + this.maxscrollheight;
        }
    }

    private final Map<String, ImpressionInfo> mWebImpressionMap;
    private ImpressionListAdapter mImpressionListAdapter;

    /**
     * Restores a saved reading position. This runs only if the AB setting is on, the fragment is
     * not finishing, the call comes within 2000 ms of entering, the page is not opening at the
     * comments, the WebView is still at the top, and position is positive.
     */
    private void scrollToRecord(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 36533, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 36533, new Class[]{int.class}, Void.TYPE);
        } else if (this.mAppData.getAbSettings().isEnableArticleRecord() && !isFinishing()) {
            // Ignores late calls so a page the reader has already started using is not moved.
            if (System.currentTimeMillis() - this.mEnterTimestamp > 2000) {
                return;
            }
            // A WebView scrolled away from 0 means the reader already moved, so the saved position
            // is not applied.
            if (this.mHolder != null && this.mHolder.webview != null && !this.mParams.mJumpToComment && this.mHolder.webview.getScrollY() == 0 && position > 0) {
                // The animator is built once and reused. Its listener reads mHolder.webview on
                // every frame, so the holder must still hold a WebView while it runs.
                if (this.mScrollAnimator == null) {
                    this.mScrollAnimator = new ValueAnimator();
                    this.mScrollAnimator.setInterpolator(new DecelerateInterpolator());
                    this.mScrollAnimator.setDuration(500L);
                    this.mScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            if (PatchProxy.isSupport(new Object[]{valueAnimator}, this, changeQuickRedirect, false, 36629, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{valueAnimator}, this, changeQuickRedirect, false, 36629, new Class[]{ValueAnimator.class}, Void.TYPE);
                            } else {
                                NewArticleDetailFragment.this.mHolder.webview.scrollTo(0, ((Integer) valueAnimator.getAnimatedValue()).intValue());
                            }
                        }
                    });
                }
                // Animates from 40dp above the target down to the target. With position 1000 and a
                // density of 2, 40dp is 80 px, giving 920 to 1000. With position 30 the start is
                // clamped to 0, giving 0 to 30.
                this.mScrollAnimator.setIntValues(new int[]{Math.max(0, position - ((int) UIUtils.dip2Px(this.mContext, 40.0f))), position});
                this.mScrollAnimator.start();
            }
        }
    }

    /**
     * True only when mParams, its article detail and that detail's serial data are all non-null.
     */
    private boolean isSerialArticle() {
        return (this.mParams == null || this.mParams.mArticleDetail == null || this.mParams.mArticleDetail.mSerialData == null) ? false : true;
    }

    /**
     * Once mProgressCompleteFlag is set, further progress updates are ignored.
     */
    void updateProgress(int progress) {
        if (PatchProxy.isSupport(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 36534, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 36534, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (this.mProgressCompleteFlag) {
        } else {
            // The bar is shown only for pages without an ad id (mAdId <= 0).
            if (this.mParams == null || this.mParams.mAdId <= 0) {
                ProgressBar progressBarLazy = getProgressBar();
                progressBarLazy.setProgress(progress);
                this.mHandler.removeMessages(14);
                try {
                    // Fades the bar in only when it is not already VISIBLE (0). Any failure
                    // loading or starting the animation is swallowed and the bar is left as it
                    // was.
                    if (progressBarLazy.getVisibility() != 0) {
                        Animation loadAnimation = AnimationUtils.loadAnimation(this.mContext, android.R.anim.fade_in);
                        if (loadAnimation != null) {
                            progressBarLazy.startAnimation(loadAnimation);
                            progressBarLazy.setVisibility(0);
                        }
                    }
                } catch (Throwable t) {
                }
            }
        }
    }

    @Override
    public void hideProgressBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36535, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36535, new Class[0], Void.TYPE);
        } else if (!isFinishing() && this.mProgressBar != null) {
            try {
                Animation loadAnimation = AnimationUtils.loadAnimation(this.mContext, android.R.anim.fade_out);
                // Fades out and sets GONE (8) only when currently VISIBLE.
                if (this.mProgressBar.getVisibility() == 0) {
                    this.mProgressBar.startAnimation(loadAnimation);
                    this.mProgressBar.setVisibility(8);
                }
            } catch (Throwable t) {
            }
        }
    }

    /**
     * Callbacks from any WebView other than the holder's current one are dropped.
     */
    @Override
    public void client_onProgressChanged(WebView webView, int progress) {
        if (PatchProxy.isSupport(new Object[]{webView, new Integer(progress)}, this, changeQuickRedirect, false, 36536, new Class[]{WebView.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{webView, new Integer(progress)}, this, changeQuickRedirect, false, 36536, new Class[]{WebView.class, Integer.TYPE}, Void.TYPE);
        } else if (!isFinishing() && this.mHolder != null && this.mHolder.webview == webView) {
            // With the bar disabled, the root view stays hidden and the error view stays up until
            // progress reaches 100.
            if (this.mDisableProgressBar) {
                hideProgressBar();
                if (progress >= 100) {
                    this.mRootView.setVisibility(0);
                    getDetailActivity().dismissErrorView();
                    this.mProgressCompleteFlag = true;
                }
            } else if (progress >= 100) {
                hideProgressBar();
                this.mProgressCompleteFlag = true;
            } else {
                updateProgress(progress);
            }
        }
    }

    /**
     * Puts the WebView's full-screen view into the custom view layout, forces landscape and hides
     * the title and tool bars. Nothing happens unless mAllowVideo is set.
     */
    @Override
    public void client_onShowCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback) {
        if (PatchProxy.isSupport(new Object[]{view, customViewCallback}, this, changeQuickRedirect, false, 36537, new Class[]{View.class, WebChromeClient.CustomViewCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, customViewCallback}, this, changeQuickRedirect, false, 36537, new Class[]{View.class, WebChromeClient.CustomViewCallback.class}, Void.TYPE);
        } else if (this.mAllowVideo) {
            try {
                // Only one custom view at a time. A second request is declined at once through its
                // own callback.
                if (this.mCustomView != null) {
                    customViewCallback.onCustomViewHidden();
                    return;
                }
                // The callback is stored before addView, but mCustomView is set only after it. If
                // addView throws, mCustomView stays null and a later show request is not refused.
                this.mCustomViewCallback = customViewCallback;
                getCustomViewLayout().addView(view);
                UIUtils.requestOrienation(getDetailActivity(), true);
                this.mCustomView = view;
                if (!(isFinishing() || this.mCustomView == null)) {
                    if (getCurrentDisplayType() == 0) {
                        getDetailActivity().setTitleBarVisibility(false);
                    }
                    getDetailActivity().setToolBarVisibility(false);
                }
                getCustomViewLayout().setVisibility(0);
                getCustomViewLayout().requestFocus();
            } catch (Throwable t) {
                Logger.e(TAG, "exception in : client_onHideCustomView : " + t.toString());
            }
        }
    }

    /**
     * Returns true only when it closed a visible custom view, and false when there was nothing to
     * close.
     */
    private boolean checkCustomView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36538, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36538, new Class[0], Boolean.TYPE)).booleanValue();
        } else if (this.mCustomView == null || getCustomViewLayout() == null || getCustomViewLayout().getVisibility() != 0) {
            return false;
        } else {
            client_onHideCustomView();
            return true;
        }
    }

    @Override
    public void client_onHideCustomView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36539, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36539, new Class[0], Void.TYPE);
        } else if (this.mCustomView == null) {
            this.mCustomViewCallback = null;
        } else {
            try {
                // Hides and detaches the view and releases the forced orientation before the
                // WebView is told the view is gone.
                getCustomViewLayout().setVisibility(8);
                getCustomViewLayout().removeView(this.mCustomView);
                UIUtils.requestOrienation(getActivity(), false);
                if (!isFinishing()) {
                    if (getCurrentDisplayType() == 0) {
                        getDetailActivity().setToolBarVisibility(true);
                    }
                    // The title bar is restored whenever it is GONE. The tool bar is restored only
                    // for display type 0.
                    if (getDetailActivity().getTitleBarVisibility() == 8) {
                        getDetailActivity().setTitleBarVisibility(true);
                    }
                }
                this.mCustomView = null;
                this.mCustomViewCallback.onCustomViewHidden();
            } catch (Throwable t) {
                Logger.e(TAG, "exception in : client_onHideCustomView : " + t.toString());
            }
        }
    }

    /**
     * Sends the ad show event at most once per holder, guarded by sent_enter_ad. It fires only
     * when the ad layout is visible and the holder reports an ad.
     */
    private void handleAdImpression(ArticleDetailViewHolder articleDetailViewHolder) {
        if (PatchProxy.isSupport(new Object[]{articleDetailViewHolder}, this, changeQuickRedirect, false, 36540, new Class[]{ArticleDetailViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{articleDetailViewHolder}, this, changeQuickRedirect, false, 36540, new Class[]{ArticleDetailViewHolder.class}, Void.TYPE);
        } else if (articleDetailViewHolder != null && !articleDetailViewHolder.sent_enter_ad && articleDetailViewHolder.info_holder != null && articleDetailViewHolder.info_holder.mAdLayout != null && articleDetailViewHolder.info_holder.mAdLayout.getVisibility() == 0 && articleDetailViewHolder.info_holder.mInfo != null && articleDetailViewHolder.info_holder.hasAd()) {
            // The same array first gets the WebView layout position, then is overwritten with the
            // ad layout position.
            int[] location = new int[2];
            articleDetailViewHolder.webview_layout.getLocationOnScreen(location);
            int height = location[1] + articleDetailViewHolder.webview_layout.getHeight();
            articleDetailViewHolder.info_holder.mAdLayout.getLocationOnScreen(location);
            // Counts the ad as shown when its top lies within 0 and the bottom of the WebView
            // layout, both inclusive. With the layout at top 100 and height 1600, tops 0 through
            // 1700 count. The tag, like and related checks below use a strict upper bound.
            if (location[1] >= 0 && location[1] <= height) {
                DetailAdEventDispatcher.sendShowAdEvent(this.mContext, articleDetailViewHolder.info_holder.mInfo);
                articleDetailViewHolder.sent_enter_ad = true;
            }
        }
    }

    /**
     * Logs the folded comment footer only when sendViewAllFoldCommentEvent returns true. A
     * JSONException while building params skips the event.
     */
    private void handleCommentFooterShowImpression() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36541, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36541, new Class[0], Void.TYPE);
        } else if (this.mHolder != null && this.mHolder.commentFooter != null && this.mArticle != null && this.mHolder.commentFooter.sendViewAllFoldCommentEvent()) {
            JSONObject params = new JSONObject();
            try {
                params.put("item_id", this.mArticle.mItemId);
                MobClickCombiner.onEvent(getActivity(), "fold_comment", "show", this.mArticle.mGroupId, 0L, params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends concern_words_show once per holder, when the tag layout's top is within 0 and just
     * below the WebView layout's bottom.
     */
    private void handleTagImpression(ArticleDetailViewHolder articleDetailViewHolder) {
        if (PatchProxy.isSupport(new Object[]{articleDetailViewHolder}, this, changeQuickRedirect, false, 36542, new Class[]{ArticleDetailViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{articleDetailViewHolder}, this, changeQuickRedirect, false, 36542, new Class[]{ArticleDetailViewHolder.class}, Void.TYPE);
        } else if (articleDetailViewHolder != null && !articleDetailViewHolder.send_enter_tag && articleDetailViewHolder.info_holder != null && articleDetailViewHolder.info_holder.mTagLayout != null && articleDetailViewHolder.info_holder.mInfo != null) {
            int[] location = new int[2];
            articleDetailViewHolder.webview_layout.getLocationOnScreen(location);
            int height = location[1] + articleDetailViewHolder.webview_layout.getHeight();
            articleDetailViewHolder.info_holder.mTagLayout.getLocationOnScreen(location);
            if (location[1] >= 0 && location[1] < height) {
                articleDetailViewHolder.send_enter_tag = true;
                onEventWithItemId("concern_words_show");
            }
        }
    }

    /**
     * Logs the like/rewards row and the report/dislike row once per holder, when the emotion
     * layout's top enters the WebView layout's span.
     */
    private void handleLikeShareImpression(ArticleDetailViewHolder articleDetailViewHolder) {
        int hasRewards = 0;
        if (PatchProxy.isSupport(new Object[]{articleDetailViewHolder}, this, changeQuickRedirect, false, 36543, new Class[]{ArticleDetailViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{articleDetailViewHolder}, this, changeQuickRedirect, false, 36543, new Class[]{ArticleDetailViewHolder.class}, Void.TYPE);
        } else if (articleDetailViewHolder != null && !articleDetailViewHolder.send_enter_like_share && articleDetailViewHolder.info_holder != null && articleDetailViewHolder.info_holder.mEmotionLayout != null && articleDetailViewHolder.info_holder.mInfo != null) {
            int[] location = new int[2];
            articleDetailViewHolder.webview_layout.getLocationOnScreen(location);
            int height = location[1] + articleDetailViewHolder.webview_layout.getHeight();
            articleDetailViewHolder.info_holder.mEmotionLayout.getLocationOnScreen(location);
            if (location[1] >= 0 && location[1] < height) {
                articleDetailViewHolder.send_enter_like_share = true;
                JSONObject params = new JSONObject();
                try {
                    params.put("item_id", this.mArticle.mItemId);
                    if (articleDetailViewHolder.info_holder.mHasRewards) {
                        hasRewards = 1;
                    }
                    // has_rewards is sent as 1 or 0.
                    params.put("has_rewards", hasRewards);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Sent even if building params failed partway.
                onEventWithIds("like_and_rewards_show", params);
                // The reported type is "report" when there are no dislike words, otherwise
                // "report_and_dislike".
                onDislikeAndReportEvent("report_and_dislike_show", null, (this.mDislikeItems == null || this.mDislikeItems.isEmpty()) ? "report" : "report_and_dislike");
            }
        }
    }

    /**
     * Logs related_article_show once, then one show_related event per forum or concern link. Other
     * hosts are skipped.
     */
    private void handleRelatedNewsImpression(ArticleDetailViewHolder articleDetailViewHolder) {
        if (PatchProxy.isSupport(new Object[]{articleDetailViewHolder}, this, changeQuickRedirect, false, 36544, new Class[]{ArticleDetailViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{articleDetailViewHolder}, this, changeQuickRedirect, false, 36544, new Class[]{ArticleDetailViewHolder.class}, Void.TYPE);
        } else if (articleDetailViewHolder != null && !articleDetailViewHolder.send_enter_related_news && articleDetailViewHolder.info_holder != null && articleDetailViewHolder.info_holder.mInfo != null && articleDetailViewHolder.info_holder.mRelatedNewsView != null) {
            int[] location = new int[2];
            articleDetailViewHolder.webview_layout.getLocationOnScreen(location);
            int height = location[1] + articleDetailViewHolder.webview_layout.getHeight();
            if (articleDetailViewHolder.info_holder.mRelatedNewsView == null) {
                return;
            }
            articleDetailViewHolder.info_holder.mRelatedNewsView.getLocationOnScreen(location);
            // The flag and the summary event come before the per-link loop, so a failure inside
            // the loop does not repeat them.
            if (location[1] >= 0 && location[1] < height) {
                articleDetailViewHolder.send_enter_related_news = true;
                MobClickCombiner.onEvent(this.mContext, "detail", "related_article_show", this.mGroupId, 0L);
                List<ArticleInfo.RelatedNews> list = articleDetailViewHolder.info_holder.mInfo.mRelatedNews;
                // Any exception, such as a non-numeric id, ends the loop silently. Links after it
                // are not logged.
                if (list != null) {
                    try {
                        for (ArticleInfo.RelatedNews next : list) {
                            if (next != null && !StringUtils.isEmpty(next.openPageUrl)) {
                                Uri parse = Uri.parse(AdsAppBaseActivity.tryConvertScheme(next.openPageUrl));
                                String host = parse.getHost();
                                if ("forum".equals(host)) {
                                    String queryParameter = parse.getQueryParameter("fid");
                                    // A missing or empty fid falls back to the id parameter.
                                    long longValue = StringUtils.isEmpty(queryParameter) ? -1 : Long.valueOf(queryParameter).longValue();
                                    if (longValue == -1) {
                                        longValue = Long.valueOf(parse.getQueryParameter("id")).longValue();
                                    }
                                    MobClickCombiner.onEvent(this.mContext, "forum_detail", "show_related", longValue, this.mGroupId);
                                } else if ("concern".equals(host)) {
                                    // A missing or empty cid is logged as -1.
                                    String queryParameter2 = parse.getQueryParameter("cid");
                                    long longValue2 = StringUtils.isEmpty(queryParameter2) ? -1 : Long.valueOf(queryParameter2).longValue();
                                    MobClickCombiner.onEvent(this.mContext, "concern_page", "show_related", longValue2, this.mGroupId);
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Makes the normalized URL the active impression list and resumes the adapter. Null or empty
     * URLs are ignored.
     */
    @Override
    public void setWebUrl(String str) {
        String unifyUrlForImpression;
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, 36545, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, 36545, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (str != null && (unifyUrlForImpression = unifyUrlForImpression(str)) != null) {
            pauseOtherImpressionLists(ensureImpressionListAdapter(unifyUrlForImpression));
            if (this.mImpressionListAdapter != null) {
                this.mImpressionListAdapter.onResume();
            }
            ImpressionInfo impressionInfo = this.mWebImpressionMap.get(unifyUrlForImpression);
            // Revisiting a known page keeps its entry and index but resets maxscrollheight to 0.
            if (impressionInfo != null) {
                impressionInfo.maxscrollheight = 0;
            } else {
                // New entries get index equal to the map size, so pages are numbered 0, 1, 2 in
                // the order first seen.
                ImpressionInfo newInfo = new ImpressionInfo();
                newInfo.url = unifyUrlForImpression;
                newInfo.index = this.mWebImpressionMap.size();
                this.mWebImpressionMap.put(unifyUrlForImpression, newInfo);
            }
        }
    }

    // Drops the tt_font part after '#' and, for local article pages, the token parameter,
    // so that the same page always maps to one impression entry.
    public String unifyUrlForImpression(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, 36546, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, 36546, new Class[]{String.class}, String.class);
        } else if (StringUtils.isEmpty(str)) {
            return null;
        } else {
            // A '#' at position 0 is ignored. For "a.html#tt_font=m" the result is "a.html". For
            // "a.html#x=1&tt_font=m" it is "a.html#x=1". A tt_font elsewhere without a leading '&'
            // leaves the URL unchanged.
            int hashIndex = str.indexOf(35);
            if (hashIndex > 0) {
                int fontIndex = str.indexOf("tt_font=", hashIndex);
                if (fontIndex == hashIndex + 1) {
                    str = str.substring(0, hashIndex);
                } else if (fontIndex > hashIndex) {
                    int ampFontIndex = str.indexOf("&tt_font=", hashIndex);
                    if (ampFontIndex > hashIndex) {
                        str = str.substring(0, ampFontIndex);
                    }
                }
            }
            // Everything from "&token=" onward is cut, including any parameters after it. For
            // example, "…/article/index.html?x=1&token=t&y=2" becomes "…/article/index.html?x=1".
            if (str.startsWith("file:///android_asset/article/")) {
                int tokenIndex = str.indexOf("&token=");
                if (tokenIndex > 0) {
                    str = str.substring(0, tokenIndex);
                }
            }
            return str;
        }
    }

    /**
     * Returns the entry for the current normalized URL, creating it when absent. Returns null only
     * when there is no current URL.
     */
    private ImpressionInfo getCurrentImpressionInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36547, new Class[0], ImpressionInfo.class)) {
            return (ImpressionInfo) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36547, new Class[0], ImpressionInfo.class);
        }
        String currentUnifyUrl = getCurrentUnifyUrl();
        if (currentUnifyUrl == null) {
            return null;
        }
        ImpressionInfo impressionInfo = this.mWebImpressionMap.get(currentUnifyUrl);
        if (impressionInfo != null) {
            return impressionInfo;
        }
        // Numbered the same way as in setWebUrl, so both paths share one sequence.
        ImpressionInfo newInfo = new ImpressionInfo();
        newInfo.url = currentUnifyUrl;
        newInfo.index = this.mWebImpressionMap.size();
        this.mWebImpressionMap.put(currentUnifyUrl, newInfo);
        return newInfo;
    }

}
