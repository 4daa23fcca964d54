package com.ss.android.article.base.feature.detail2.v2;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.DownloadListener;
import android.widget.AbsListView;
import android.widget.ListView;

import com.bytedance.article.baseapp.app.SSMvpFragment;
import com.bytedance.article.baseapp.app.slideback.ActivityStack;
import com.bytedance.article.common.comment.bubble.IShowHotCommentBubbleView;
import com.bytedance.article.common.monitor.MonitorFPS;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.app.social.SpipeUserMgr;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.detail.presenter.ArticleCommentListener;
import com.ss.android.article.base.feature.detail.presenter.DetailHelper;
import com.ss.android.article.base.feature.detail.view.DetailScrollView;
import com.ss.android.article.base.feature.detail.view.ScrollWebView;
import com.ss.android.article.base.feature.detail2.IDetailFragment;
import com.ss.android.article.base.feature.detail2.article.view.ArticleDetailMvpView;
import com.ss.android.article.base.feature.detail2.comment.NewCommentAdapter;
import com.ss.android.article.base.feature.detail2.widget.IDetailBarPresenter;
import com.ss.android.article.base.feature.detail2.widget.SerialCatalogView;
import com.ss.android.article.base.feature.download.addownload.WebViewAdDownloadManager;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.subscribe.presenter.SubscribeManager;
import com.ss.android.article.base.feature.video.IVideoControllerContext;
import com.ss.android.comment.CommentPostCallback;
import com.ss.android.common.util.AnimatorUtil;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.newmedia.app.ISwipeBackContext;
import com.ss.android.polaris.adapter.ArticleAwardHelper;

import im.quar.autolayout.utils.AutoUtils;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Article detail screen: a web view inside webview_layout, above a comment list. initActions wires
 * their scroll, touch and download callbacks to impression, read-time, reward and title-bar logic.
 */
public class NewArticleDetailFragment extends SSMvpFragment<ArticleDetailPresenter> implements IShowHotCommentBubbleView, WeakHandler.IHandler, SpipeUserMgr.ISpipeUserClient, ArticleCommentListener, DetailHelper.IItemDetailContext, IDetailFragment, ArticleDetailMvpView, NewCommentAdapter.ICommentContext, IRecodCommentDurationView, IDetailBarPresenter, SubscribeManager.SubscribeListener, IVideoControllerContext, CommentPostCallback, ISwipeBackContext {
    /**
     * Robust hook used by every method here: when PatchProxy.isSupport reports a patch installed
     * for the method, accessDispatch runs that body instead and the original code is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private long mAdId;
    Article mArticle;
    private ArticleAwardHelper mArticleAwardHelper;
    private SerialCatalogView mCatalogLayout;
    protected Context mContext;
    private boolean mHasRefreshWhenCommentListAdapterInScreen;
    private ArticleDetailViewHolder mHolder;
    private boolean mIsCatalogShown;
    private boolean mIsCommentListAdapterInScreen;
    private boolean mIsPgcLayoutShown;
    /**
     * Top and bottom of webview_layout in window coordinates. Stays null until the first global
     * layout pass, so consumers may receive null.
     */
    private int[] mListViewVisibleRange;
    private MonitorFPS mMonitorFPS;
    private MonitorFPS mMonitorFPSComment;
    private DetailParams mParams;
    /**
     * Set once webview_layout has scrolled at least one root-view height. Cleared, with a web view
     * scroll-down, when the list returns to its first item.
     */
    private boolean mPendingScrollDownWebView;
    ViewGroup mRootView;
    private boolean mShownPgcLayoutByJsCallback;
    /**
     * Reset to 0 by recordReadTimeCost on every scroll event from the web view, the list or
     * webview_layout.
     */
    private AtomicInteger atomicIdleScreen;
    private int mWebviewScrolled;
    private int mWebVieweScrollHeight;
    private int mWebCatalogHeight;
    private int mWebLayoutScrollHeight;

    private static class ImpressionInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String url;
        public int index = 0;
        public int screencount;
        public float percentage;
        public int maxscrollheight;

        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36654, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36654, new Class[0], String.class);
            }
            return "url = " + this.url + ", screencount = " + this.screencount + ", precentage = " + this.percentage + ", maxscrollheight = " + this.maxscrollheight;
        }
    }

    @Override
    public void initActions(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 36377, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 36377, new Class[]{View.class}, Void.TYPE);
            return;
        }
        this.mHolder.webview.setDownloadListener(new DownloadListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                if (PatchProxy.isSupport(new Object[]{url, userAgent, contentDisposition, mimetype, new Long(contentLength)}, this, changeQuickRedirect, false, 36642, new Class[]{String.class, String.class, String.class, String.class, Long.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{url, userAgent, contentDisposition, mimetype, new Long(contentLength)}, this, changeQuickRedirect, false, 36642, new Class[]{String.class, String.class, String.class, String.class, Long.TYPE}, Void.TYPE);
                    return;
                }
                NewArticleDetailFragment.this.tryHandleDownload(url, userAgent, contentDisposition, mimetype, contentLength);
            }
        });
        this.mHolder.webview.setOnScrollChangeListener(new ScrollWebView.OnScrollListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onScrollChanged(int i) {
                if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 36643, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 36643, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }
                // The offset is not stored once finishing, but impression and read tracking below
                // still run.
                if (!NewArticleDetailFragment.this.isFinishing()) {
                    NewArticleDetailFragment.this.mWebviewScrolled = i;
                }
                NewArticleDetailFragment.this.onImpressionListScroll(i);
                if (NewArticleDetailFragment.this.mHolder != null && NewArticleDetailFragment.this.mHolder.webview != null) {
                    ImpressionInfo impressionInfo = NewArticleDetailFragment.this.getCurrentImpressionInfo();
                    // With no current impression entry, max scroll, read percentage, reward and
                    // read time are all skipped for this event.
                    if (impressionInfo == null) {
                        return;
                    }
                    // Keeps the deepest offset reached, so scrolling back up never lowers it.
                    impressionInfo.maxscrollheight = Math.max(impressionInfo.maxscrollheight, i);
                    NewArticleDetailFragment.this.onWebViewScrollChange(i);
                    int readPct = NewArticleDetailFragment.this.getReadPct();
                    // The reward applies only to non-ad articles (mAdId <= 0) once the read
                    // percentage is at least 99. It is called on every such scroll event, not
                    // once.
                    if (NewArticleDetailFragment.this.mArticle != null && NewArticleDetailFragment.this.mArticle.mAdId <= 0 && readPct >= 99 && NewArticleDetailFragment.this.mArticleAwardHelper != null) {
                        NewArticleDetailFragment.this.mArticleAwardHelper.onScrollToEnd(NewArticleDetailFragment.this.mArticle.getGroupId(), NewArticleDetailFragment.this.mParams.mFromApn);
                    }
                    NewArticleDetailFragment.this.recordReadTimeCost(NewArticleDetailFragment.this.mHolder.webview, i);
                }
            }
        });
        this.mHolder.webview.setOnTouchListener(new View.OnTouchListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (PatchProxy.isSupport(new Object[]{view, motionEvent}, this, changeQuickRedirect, false, 36644, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{view, motionEvent}, this, changeQuickRedirect, false, 36644, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)).booleanValue();
                }
                NewArticleDetailFragment.this.getClickMonitor().handleTouchEvent(motionEvent);
                // Returning false leaves the event unconsumed, so the web view still scrolls and
                // handles taps. The monitor only observes.
                return false;
            }
        });
        this.mHolder.info_holder.setSofaClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 36597, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 36597, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                NewArticleDetailFragment.this.handleWriteComment(false);
            }
        });
        this.mHolder.listview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onGlobalLayout() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36598, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36598, new Class[0], Void.TYPE);
                } else if (NewArticleDetailFragment.this.mHolder != null && NewArticleDetailFragment.this.mHolder.listview != null) {
                    if (NewArticleDetailFragment.this.mListViewVisibleRange == null) {
                        NewArticleDetailFragment.this.mListViewVisibleRange = new int[2];
                    }
                    int[] location = new int[2];
                    NewArticleDetailFragment.this.mHolder.webview_layout.getLocationInWindow(location);
                    NewArticleDetailFragment.this.mListViewVisibleRange[0] = location[1];
                    NewArticleDetailFragment.this.mListViewVisibleRange[1] = location[1] + NewArticleDetailFragment.this.mHolder.webview_layout.getHeight();
                    // Removed only after the layout has a positive height. Until then top equals
                    // bottom, and the range is measured again on each layout pass.
                    if (NewArticleDetailFragment.this.mListViewVisibleRange[0] < NewArticleDetailFragment.this.mListViewVisibleRange[1]) {
                        NewArticleDetailFragment.this.mHolder.listview.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            }
        });
        this.mHolder.listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            private ArticleDetailViewHolder getHolder(AbsListView absListView) {
                if (PatchProxy.isSupport(new Object[]{absListView}, this, changeQuickRedirect, false, 36599, new Class[]{AbsListView.class}, ArticleDetailViewHolder.class)) {
                    return (ArticleDetailViewHolder) PatchProxy.accessDispatch(new Object[]{absListView}, this, changeQuickRedirect, false, 36599, new Class[]{AbsListView.class}, ArticleDetailViewHolder.class);
                }
                // Ignores the list argument and returns the fragment's holder, which may be null
                // once views are torn down.
                return NewArticleDetailFragment.this.mHolder;
            }

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                if (PatchProxy.isSupport(new Object[]{absListView, new Integer(i)}, this, changeQuickRedirect, false, 36600, new Class[]{AbsListView.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{absListView, new Integer(i)}, this, changeQuickRedirect, false, 36600, new Class[]{AbsListView.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                if (getHolder(absListView) == null) {
                    return;
                }
                // Any non-idle state (0 is SCROLL_STATE_IDLE) starts comment FPS monitoring.
                if (i != 0 && NewArticleDetailFragment.this.mMonitorFPSComment != null) {
                    NewArticleDetailFragment.this.mMonitorFPSComment.start();
                }
                // Video ad autoplay is attempted only when the list comes to rest.
                if (i == 0) {
                    NewArticleDetailFragment.this.tryVideoAdAutoPlay();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (PatchProxy.isSupport(new Object[]{absListView, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, changeQuickRedirect, false, 36601, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{absListView, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, changeQuickRedirect, false, 36601, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                    return;
                }
                ArticleDetailViewHolder holder = getHolder(absListView);
                if (holder == null) {
                    return;
                }
                NewArticleDetailFragment.this.handleCommentFooterShowImpression();
                NewArticleDetailFragment.this.handleTagImpression(holder);
                NewArticleDetailFragment.this.handleLikeShareImpression(holder);
                NewArticleDetailFragment.this.handleAdImpression(holder);
                NewArticleDetailFragment.this.handleCommentListImpression(holder);
                NewArticleDetailFragment.this.handleRelatedNewsImpression(holder);
                // The list has no pixel offset to report, so -1 is passed. recordReadTimeCost does
                // not read the value.
                NewArticleDetailFragment.this.recordReadTimeCost(NewArticleDetailFragment.this.mHolder.listview, -1);
                if (holder.info_holder != null) {
                    // The range may still be null if no layout pass has measured it yet.
                    holder.info_holder.onScroll(NewArticleDetailFragment.this.mListViewVisibleRange);
                }
                int visibleEnd = firstVisibleItem + visibleItemCount;
                ListView listView = (ListView) absListView;
                // Comments count as on screen only when the visible rows reach past the headers
                // and webview_layout is scrolled down. Example: 2 headers, firstVisibleItem 0 and
                // visibleItemCount 3 give visibleEnd 3 > 2.
                NewArticleDetailFragment.this.mIsCommentListAdapterInScreen = visibleEnd > listView.getHeaderViewsCount() && holder.webview_layout.getScrollY() > 0;
                // The adapter is refreshed only the first time comments come on screen. The flag
                // is never reset here.
                if (!NewArticleDetailFragment.this.mHasRefreshWhenCommentListAdapterInScreen && NewArticleDetailFragment.this.mIsCommentListAdapterInScreen) {
                    holder.commentAdapter.notifyDataSetChanged();
                    NewArticleDetailFragment.this.mHasRefreshWhenCommentListAdapterInScreen = true;
                }
                if (NewArticleDetailFragment.this.mIsCommentListAdapterInScreen) {
                    NewArticleDetailFragment.this.tryShowOpenAutoStartPermissionDlg();
                }
                if (NewArticleDetailFragment.this.mPendingScrollDownWebView && firstVisibleItem == 0 && absListView.getChildCount() > 0) {
                    View childAt = absListView.getChildAt(0);
                    int[] childLocation = new int[2];
                    int[] layoutLocation = new int[2];
                    childAt.getLocationInWindow(childLocation);
                    holder.webview_layout.getLocationInWindow(layoutLocation);
                    // Scrolls the web view down once the first child's top is lower than the
                    // layout's top minus 44 scaled units. Example: layout top 200 with 44 scaled
                    // to 66 triggers when the child top exceeds 134.
                    if (childLocation[1] > layoutLocation[1] - AutoUtils.scaleValue(44)) {
                        NewArticleDetailFragment.this.mPendingScrollDownWebView = false;
                        NewArticleDetailFragment.this.mHolder.webview_layout.scrollWebView(true);
                    }
                }
                // Load more comments once the end of the list is reached
                if (visibleEnd >= totalItemCount && (!(absListView instanceof ListView) || totalItemCount > listView.getHeaderViewsCount() + listView.getFooterViewsCount())) {
                    if (NetworkUtils.isNetworkAvailable(NewArticleDetailFragment.this.mContext)) {
                        int needLoadMore = NewArticleDetailFragment.this.needLoadMore(holder);
                        // A negative value means there is nothing more to load.
                        if (needLoadMore < 0) {
                            return;
                        }
                        // After a failed request on the current tab, loading is not retried on
                        // every scroll callback.
                        if (holder.commentInfo.mTabCommentList[holder.commentInfo.mTabIndex].isLastRequestError()) {
                            return;
                        }
                        NewArticleDetailFragment.this.loadMoreComment(needLoadMore);
                    }
                }
            }
        });
        this.mHolder.webview_layout.setMyOnChangedListener(new DetailScrollView.OnScrollListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onScrollChanged(int i) {
                if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 36603, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 36603, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }
                NewArticleDetailFragment.this.recordReadTimeCost(NewArticleDetailFragment.this.mHolder.webview_layout, i);
                if (!NewArticleDetailFragment.this.mShownPgcLayoutByJsCallback) {
                    // Skipped when the JS callback already showed the layout. It shows at a
                    // combined offset of 340 or more and hides below it; the flag checks keep it
                    // from toggling on every event. Example: 300 + 40 = 340 shows it.
                    if (NewArticleDetailFragment.this.mWebVieweScrollHeight + i >= 340 && !NewArticleDetailFragment.this.mIsPgcLayoutShown) {
                        NewArticleDetailFragment.this.showTitleBarPgcLayoutInternal(true);
                    } else if (NewArticleDetailFragment.this.mWebVieweScrollHeight + i < 340 && NewArticleDetailFragment.this.mIsPgcLayoutShown) {
                        NewArticleDetailFragment.this.showTitleBarPgcLayoutInternal(false);
                    }
                }
                NewArticleDetailFragment.this.mWebLayoutScrollHeight = i;
                NewArticleDetailFragment.this.setWebTypeShowPgcLayout();
                // The catalog is handled only when it exists and mWebCatalogHeight is positive. It
                // slides in at offset rootHeight - catalogHeight. Example: root 1920 and catalog
                // 120 slide it in at 1800 and out below.
                if (!(NewArticleDetailFragment.this.mCatalogLayout == null || NewArticleDetailFragment.this.mWebCatalogHeight <= 0)) {
                    if (i >= NewArticleDetailFragment.this.mRootView.getHeight() - NewArticleDetailFragment.this.mWebCatalogHeight && !NewArticleDetailFragment.this.mIsCatalogShown) {
                        NewArticleDetailFragment.this.mIsCatalogShown = true;
                        AnimatorUtil.animateTopSlideIn(NewArticleDetailFragment.this.mCatalogLayout);
                    } else if (i < NewArticleDetailFragment.this.mRootView.getHeight() - NewArticleDetailFragment.this.mWebCatalogHeight && NewArticleDetailFragment.this.mIsCatalogShown) {
                        NewArticleDetailFragment.this.mIsCatalogShown = false;
                        AnimatorUtil.animateTopSlideOut(NewArticleDetailFragment.this.mCatalogLayout);
                    }
                }
                // Set once the offset reaches a full root-view height. Cleared by the list's
                // onScroll.
                if (!NewArticleDetailFragment.this.mPendingScrollDownWebView && i >= NewArticleDetailFragment.this.mRootView.getHeight()) {
                    NewArticleDetailFragment.this.mPendingScrollDownWebView = true;
                }
                NewArticleDetailFragment.this.onMyScrollViewScrolled(NewArticleDetailFragment.this.mHolder);
                if (NewArticleDetailFragment.this.mMonitorFPS != null) {
                    NewArticleDetailFragment.this.mMonitorFPS.start();
                }
                NewArticleDetailFragment.this.checkAndStartShowBottomBubbleComment(1.0f);
            }

            @Override
            public void onScrollStop() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36604, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36604, new Class[0], Void.TYPE);
                    return;
                }
                NewArticleDetailFragment.this.tryVideoAdAutoPlay();
            }

            @Override
            public void onSwitchInfoLayer(boolean isShown) {
                if (PatchProxy.isSupport(new Object[]{new Byte(isShown ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36602, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(isShown ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36602, new Class[]{Boolean.TYPE}, Void.TYPE);
                    return;
                }
                Article article = NewArticleDetailFragment.this.mArticle;
                if (article == null) {
                    return;
                }
                // getDetailActivity is used without a null check, so this runs only while not
                // finishing.
                if (!NewArticleDetailFragment.this.isFinishing()) {
                    boolean visible = false;
                    NewDetailActivity detailActivity = NewArticleDetailFragment.this.getDetailActivity();
                    // The info title bar is visible only for natant articles while the info layer
                    // is shown. In every other case it is hidden.
                    if (article.isNatant() && isShown) {
                        visible = true;
                    }
                    detailActivity.setInfoTitleBarVisibility(visible);
                }
            }
        });
        // When opened from outside the app, finish the other activities except the main one
        if (AppData.inst().getAbSettings().isDetailPushTipsEnable() && getPresenter().isDetailInvocaByOuter()) {
            // A null stack is skipped. Null and already-finishing entries, this detail activity
            // and the main activity are kept.
            Activity[] activityStack = ActivityStack.getActivityStack();
            if (activityStack != null) {
                for (Activity activity : activityStack) {
                    if (!(activity == null || activity.isFinishing() || activity == getDetailActivity() || activity == AppData.inst().getMainActivity())) {
                        activity.finish();
                    }
                }
            }
        }
        // Uses mParams.mAdId, while the scroll callback checks mArticle.mAdId. The click handler
        // is set only when the value is positive.
        if (this.mParams.mAdId > 0) {
            getDownloadProgressView().setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 36605, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 36605, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    WebViewAdDownloadManager.inst().handleAdClick(NewArticleDetailFragment.this.mParams.mAdId);
                }
            });
        }
    }

    /**
     * Only resets the idle counter. Neither the view nor the offset is read.
     */
    private void recordReadTimeCost(View view, int i) {
        if (PatchProxy.isSupport(new Object[]{view, new Integer(i)}, this, changeQuickRedirect, false, 36378, new Class[]{View.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, new Integer(i)}, this, changeQuickRedirect, false, 36378, new Class[]{View.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        this.atomicIdleScreen.set(0);
    }

}
