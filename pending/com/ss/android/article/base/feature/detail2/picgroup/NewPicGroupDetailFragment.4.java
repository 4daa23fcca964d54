package com.ss.android.article.base.feature.detail2.picgroup;

import android.animation.Animator;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.bytedance.article.common.comment.CommentFooter;
import com.bytedance.article.common.recordduration.IRecodCommentDurationView;
import com.bytedance.common.util.KitKatV19Compat;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.app.social.SpipeUserMgr;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.detail.presenter.ArticleCommentListener;
import com.ss.android.article.base.feature.detail.presenter.DetailHelper;
import com.ss.android.article.base.feature.detail.presenter.DetailLoader;
import com.ss.android.article.base.feature.detail.view.MyWebChromeClient;
import com.ss.android.article.base.feature.detail.view.MyWebViewClient;
import com.ss.android.article.base.feature.detail.view.MyWebViewClientV11;
import com.ss.android.article.base.feature.detail.view.ScrollWebView;
import com.ss.android.article.base.feature.detail2.IDetailFavoriteListener;
import com.ss.android.article.base.feature.detail2.IDetailFragment;
import com.ss.android.article.base.feature.detail2.IWebClientCallback;
import com.ss.android.article.base.feature.detail2.comment.NewCommentAdapter;
import com.ss.android.article.base.feature.detail2.jsbridge.DetailTTAndroidObject;
import com.ss.android.article.base.feature.detail2.picgroup.holder.NewPicGroupDetailViewHolder;
import com.ss.android.article.base.feature.detail2.picgroup.holder.NewPicGroupInfoHolder;
import com.ss.android.article.base.feature.detail2.picgroup.view.PictureDetailLayout;
import com.ss.android.article.base.feature.detail2.widget.DetailTitleBar;
import com.ss.android.article.base.feature.impression.TTImpressionManager;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.subscribe.presenter.SubscribeManager;
import com.ss.android.article.base.ui.LoadingFlashView;
import com.ss.android.article.base.ui.SwipeBackLayout;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.comment.CommentPostCallback;
import com.ss.android.common.app.AbsFragment;
import com.ss.android.common.app.WebViewTweaker;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.detail.R;
import com.ss.android.newmedia.helper.BaseTTAndroidObject;
import com.ss.android.newmedia.util.AppUtil;
import com.ss.android.newmedia.webview.SSWebSettings;

public class NewPicGroupDetailFragment extends AbsFragment implements IRecodCommentDurationView, WeakHandler.IHandler, SpipeUserMgr.ISpipeUserClient,
        ArticleCommentListener, DetailHelper.IItemDetailContext, DetailLoader.CallBack, IDetailFavoriteListener, IDetailFragment,
        IWebClientCallback, NewCommentAdapter.ICommentContext, DetailTTAndroidObject.PicGroupDetailJsCallback, PictureDetailLayout.PictureDetailCallback,
        DetailTitleBar.OnUserAvatarClickListener, SubscribeManager.SubscribeListener, CommentPostCallback, BaseTTAndroidObject.IJsDataProvider
{

    public static ChangeQuickRedirect changeQuickRedirect;

    protected Context mContext;
    protected LayoutInflater mInflater;

    private DetailHelper mDetailHelper;

    MyWebViewClient mWebViewClient;
    MyWebChromeClient mChromeClient;

    private DetailTTAndroidObject mJsObject;

    Article mArticle;

    AppData mAppData;
    private CommentFooter.CommentFooterCallBack mFooterCallBack;
    String mUserAgent, mDefaultUA;
    protected boolean mNoHwAcceleration;

    private boolean mShouldReAddWebView; // 是否需要webview每次移除重建
    private FrameLayout mWebContainer; // webview外包容器
    private int mJsCommentReqId = 0;

    private boolean mIsCommentListAdapterInScreen;
    private boolean mHasRefreshWhenCommentListAdapterInScreen;
    private TTImpressionManager mImpressionManager;
    private NewPicGroupDetailViewHolder mHolder;

    /**
     * Per-page impression data. maxscrollheight only grows, and toString leaves out index.
     */
    private static class ImpressionInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String url;
        public int screencount;
        public float percentage;
        public int maxscrollheight;
        public int index = 0;

        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35924, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35924, new Class[0], String.class);
            }
            return "url = " + url + ", screencount = " + screencount + ", precentage = " + percentage + ", maxscrollheight = " + maxscrollheight;
        }
    }

    /**
     * Builds the view holder and wires the WebView, the swipe-to-close comment list, its headers,
     * footer and scroll paging. It needs mAppData, mContext and mInflater set beforehand, and
     * mHolder is published only at the end.
     */
    public void initViewHolder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35721, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35721, new Class[0], void.class);
            return;
        }
        NewPicGroupDetailViewHolder holder = new NewPicGroupDetailViewHolder();
        mShouldReAddWebView = mAppData.shouldReAddWebView();
        mWebContainer = (FrameLayout) findViewById(R.id.web_container);
        holder.webview = (ScrollWebView) findViewById(R.id.top_webview);

        // Clients, user agent, actions and the JS bridge are set up only for web picture articles.
        // Otherwise the WebView is left without them.
        if (isWebPictureArticle()) {
            if (Build.VERSION.SDK_INT >= 11) {
                mWebViewClient = new MyWebViewClientV11(this);
            } else {
                mWebViewClient = new MyWebViewClient(this);
            }
            mChromeClient = new MyWebChromeClient(this);
            holder.webview.setWebViewClient(mWebViewClient);
            holder.webview.setWebChromeClient(mChromeClient);

            String ua = holder.webview.getSettings().getUserAgentString();
            // Only a non-empty WebView user agent is passed to the app log.
            if (!StringUtils.isEmpty(ua)) {
                AppLogNewUtils.setUserAgent(ua);
            }
            // Both user agent fields are set before tryBindUserAgent runs.
            mUserAgent = mAppData.getCustomUserAgent(getContext(), holder.webview);
            mDefaultUA = AppUtil.getWebViewDefaultUserAgent(getContext(), holder.webview);
            tryBindUserAgent(mArticle, holder.webview);
            initActions(holder);
            // Hardware acceleration needs API 16 or later and is turned off whenever
            // mNoHwAcceleration is set.
            boolean enableHwAcceleration = Build.VERSION.SDK_INT >= 16 && !mNoHwAcceleration;
            SSWebSettings.with(getContext()).enableHardwareAcceleration(enableHwAcceleration).apply(holder.webview);

            // The JS object is created only once. A later call keeps the existing object and its
            // bindings as they are.
            if (mJsObject == null) {
                mJsObject = new DetailTTAndroidObject(mAppData, getContext());
                mJsObject.setFragment(this);
                mJsObject.setWebView(holder.webview);
                mJsObject.setDetailJsCallback(this);
                mJsObject.setSrcLabel(getDetailSrcLabel());
                mJsObject.register(this);
                mJsObject.setImpressionManager(mImpressionManager);
            }

        }
        holder.bottomCommentListview = (ListView) findViewById(R.id.bottom_listview);
        holder.closeHintView = findViewById(R.id.close_hint_view);
        holder.bottomCommentListview.setBackgroundColor(mContext.getResources().getColor(R.color.ssxinmian4));
        holder.bottomListviewLayout = (SwipeBackLayout) findViewById(R.id.bottom_listview_layout);
        holder.bottomListviewLayout.setOnFinishListener(new SwipeBackLayout.OnFinishListener() {
            @Override
            public void onFinish() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35919, new Class[0], void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35919, new Class[0], void.class);
                    return;
                }
                // A swipe finish records the comment exit first, then dismisses the list with
                // false. An animated dismissal passes true instead.
                onCheckCommentEnterOrExitEvent(false);
                holder.pictureContentHolder.onCommentListDismiss(false);
            }
        });
        holder.bottomListviewLayout.setTransparencyEnabled(true);
        holder.bottomListviewLayout.setSwipeBackDelegate(new SwipeBackLayout.SwipeBackDelegate() {
            @Override
            public boolean enabled(MotionEvent event, int direction) {
                if (PatchProxy.isSupport(new Object[]{event, direction}, this, changeQuickRedirect, false, 35920, new Class[]{MotionEvent.class, Integer.TYPE}, Boolean.TYPE)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{event, direction}, this, changeQuickRedirect, false, 35920, new Class[]{MotionEvent.class, Integer.TYPE}, Boolean.TYPE);
                }
                // No swipe is accepted while the fragment is finishing. onMove and onUp return
                // early for the same reason.
                if (isFinishing()) {
                    return false;
                }
                // Direction 0 is always allowed. Direction 2 is allowed only when the list is
                // already at its top, so a drag inside a scrolled list scrolls it instead of
                // dragging the panel. && binds tighter than ||, so the canScrollVertically check
                // applies only to direction 2.
                return direction == 0 || direction == 2 && !holder.bottomCommentListview.canScrollVertically(-1);
            }

            @Override
            public void onMove(int delta, int direction) {
                if (PatchProxy.isSupport(new Object[]{new Integer(delta), new Integer(direction)}, this, changeQuickRedirect, false, 35921, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(delta), new Integer(direction)}, this, changeQuickRedirect, false, 35921, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
                    return;
                }
                if (isFinishing()) {
                    return;
                }
                // Negative deltas are clamped to 0, so the list and hint never move above their
                // resting position.
                delta = delta < 0 ? 0 : delta;
                holder.bottomCommentListview.setTranslationY(delta);
                holder.closeHintView.setTranslationY(delta);
            }

            @Override
            public void onUp(int distance, int direction) {
                if (PatchProxy.isSupport(new Object[]{new Integer(distance), new Integer(direction)}, this, changeQuickRedirect, false, 35922, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(distance), new Integer(direction)}, this, changeQuickRedirect, false, 35922, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
                    return;
                }
                if (isFinishing()) {
                    return;
                }
                // A release under 30dp springs the list and hint back to rest over 200ms. A longer
                // drag slides the whole layout down by its own height.
                if (distance < UIUtils.dip2Px(mContext, 30)) {
                    holder.bottomCommentListview.animate().setDuration(200).translationY(0);
                    holder.closeHintView.animate().setDuration(200).translationY(0);
                } else {
                    holder.bottomListviewLayout.animate().setDuration(200).translationY(holder.bottomListviewLayout.getHeight()).
                            setListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animator) {
                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 35923, new Class[]{Animator.class}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 35923, new Class[]{Animator.class}, Void.TYPE);
                                        return;
                                    }
                                    holder.bottomCommentListview.setTranslationY(0f);
                                    holder.closeHintView.setTranslationY(0f);
                                    holder.pictureContentHolder.onCommentListDismiss(true);
                                    holder.bottomListviewLayout.setTranslationY(0f);
                                }

                                @Override
                                public void onAnimationCancel(Animator animator) {
                                }

                                @Override
                                public void onAnimationRepeat(Animator animator) {
                                }
                            });
                }
            }
        });
        holder.bottomListviewLayout.setDrawShadow(false);
        holder.bottomListviewLayout.getChildAt(0).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch on the first child is consumed, so it does not fall through to the
                // views behind the comment panel.
                return true;
            }
        });
        ensurePictureWeb(holder);
        holder.pictureContentHolder.defAnimationListener();
        holder.progress = (LoadingFlashView) findViewById(R.id.progressbar);
        holder.night_shadow = findViewById(R.id.night_mode_overlay);
        // WebView content debugging is enabled only on the test channel.
        if (mAppData.isTestChannel()) {
            KitKatV19Compat.setWebContentsDebuggingEnabled(true);
        }
        holder.bottomCommentListview.setTag(holder);
        WebViewTweaker.tryTweakWebCoreHandler(mAppData.getHackWebCoreHandler(), mAppData.getHackWebCoreHandlerZte(), mAppData.getHackWebCoreHandlerAll());
        holder.commentFooter = new CommentFooter(getContext(), holder.bottomCommentListview, mFooterCallBack);
        holder.commentFooter.hide();
        // The footer is added as a non-selectable row and hidden until needed. Headers and footer
        // are added before initOrNewCommentAdapter, because older ListView versions reject them
        // once an adapter is set.
        holder.bottomCommentListview.addFooterView(holder.commentFooter.getView(), null, false);

        // Both headers are inflated with the list as parent but not attached. They get list layout
        // params and are added as non-selectable headers below, first header before second.
        ViewGroup infoFirstHead = (ViewGroup) mInflater.inflate(R.layout.detail_info_first_header, holder.bottomCommentListview, false);
        ViewGroup infoSecondHead = (ViewGroup) mInflater.inflate(R.layout.new_article_detail_sofa_header, holder.bottomCommentListview, false);
        holder.info_holder = new NewPicGroupInfoHolder(getActivity(), infoFirstHead, infoSecondHead);

        View.OnClickListener oclSofa = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 35883, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 35883, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (mDetailHelper != null) {
                    // The sofa opens an empty comment editor. The JS comment request id is reset
                    // to 0 only when the helper exists.
                    mDetailHelper.writeComment("", 0, true, false);
                    mJsCommentReqId = 0;
                }
            }
        };
        holder.info_holder.mSofaText.setOnClickListener(oclSofa);

        holder.bottomCommentListview.addHeaderView(infoFirstHead, null, false);
        holder.bottomCommentListview.addHeaderView(infoSecondHead, null, false);
        initOrNewCommentAdapter(holder);
        holder.bottomCommentListview.setOnScrollListener(new AbsListView.OnScrollListener() {
            private NewPicGroupDetailViewHolder getHolder(AbsListView view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 35884, new Class[]{AbsListView.class}, NewPicGroupDetailViewHolder.class)) {
                    return (NewPicGroupDetailViewHolder) PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 35884, new Class[]{AbsListView.class}, NewPicGroupDetailViewHolder.class);
                }
                return mHolder;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (PatchProxy.isSupport(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, changeQuickRedirect, false, 35885, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, changeQuickRedirect, false, 35885, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                    return;
                }
                // mHolder is assigned only at the end of initViewHolder, so scroll events before
                // that return here.
                NewPicGroupDetailViewHolder holder = getHolder(view);
                if (holder == null) {
                    return;
                }

                handleCommentFooterShowImpression();
                handleCommentListImpression(holder);
                int lastItemIndex = firstVisibleItem + visibleItemCount;
                // lastItemIndex is one past the last visible row. For example, with 2 headers,
                // firstVisibleItem 0 and visibleItemCount 3 give 3 > 2, so a comment row is on
                // screen. The list must also have a positive scrollY.
                mIsCommentListAdapterInScreen = lastItemIndex > ((ListView) view).getHeaderViewsCount() && holder.bottomCommentListview.getScrollY() > 0;
                // The adapter is refreshed only the first time comment rows come into view. The
                // flag is not reset here.
                if (!mHasRefreshWhenCommentListAdapterInScreen && mIsCommentListAdapterInScreen) {
                    holder.commentAdapter.notifyDataSetChanged();
                    mHasRefreshWhenCommentListAdapterInScreen = true;
                }
                // Loading more starts only when the last row is visible. For example, 25 rows with
                // first 20 and 5 visible gives 25, which passes.
                if (lastItemIndex < totalItemCount) {
                    return;
                }
                // Nothing is loaded while the list holds only headers and the footer, for example
                // 2 headers + 1 footer = 3 rows.
                if (totalItemCount <= ((ListView) view).getHeaderViewsCount() + ((ListView) view).getFooterViewsCount()) {
                    return;
                }
                if (!NetworkUtils.isNetworkAvailable(mContext)) {
                    return;
                }
                int index = needLoadMore(holder);
                if (index < 0) {
                    return;
                }
                int tabIndex = holder.commentInfo.mTabIndex;
                // After a failed request, scrolling does not retry, so failures are not
                // re-requested on every scroll event.
                if (holder.commentInfo.mTabCommentList[tabIndex].isLastRequestError()) {
                    return;
                }
                loadMoreComment(index);
            }
        });
        mHolder = holder;

        // When re-adding is enabled, the WebView is detached from its container after setup. It
        // stays configured in the holder.
        if (mShouldReAddWebView) {
            mWebContainer.removeView(holder.webview);
        }
    }

    private void initActions(NewPicGroupDetailViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 35722, new Class[]{NewPicGroupDetailViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 35722, new Class[]{NewPicGroupDetailViewHolder.class}, Void.TYPE);
            return;
        }
        holder.webview.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                if (PatchProxy.isSupport(new Object[]{url, userAgent, contentDisposition, mimetype, new Long(contentLength)}, this, changeQuickRedirect, false, 35886, new Class[]{String.class, String.class, String.class, String.class, Long.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{url, userAgent, contentDisposition, mimetype, new Long(contentLength)}, this, changeQuickRedirect, false, 35886, new Class[]{String.class, String.class, String.class, String.class, Long.TYPE}, Void.TYPE);
                    return;
                }
                tryHandleDownload(url, userAgent, mimetype, contentDisposition, contentLength);
            }
        });

        holder.webview.setOnScrollChangeListener(new ScrollWebView.OnScrollListener() {
            @Override
            public void onScrollChanged(int nowDY) {
                if (PatchProxy.isSupport(new Object[]{new Integer(nowDY)}, this, changeQuickRedirect, false, 35887, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(nowDY)}, this, changeQuickRedirect, false, 35887, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }
                onImpressionListScroll(nowDY);
                if (mHolder != null && mHolder.webview != null) {
                    ImpressionInfo mastinfo = getCurrentImpressionInfo();
                    if (mastinfo == null) {
                        return;
                    }
                    // Keeps the largest scroll offset seen for the current impression.
                    mastinfo.maxscrollheight = Math.max(mastinfo.maxscrollheight, nowDY);
                }
            }
        });

        holder.webview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, 35888, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, 35888, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                }
                getClickMonitor().handleTouchEvent(event);
                // The monitor only observes the event. Returning false lets the WebView handle it
                // as usual.
                return false;
            }
        });
    }

    /**
     * Returns the current tab index when more comments can be loaded. It returns -1 when there is
     * no holder or comment info, comments are hidden, that tab is already loading, or it has no
     * more.
     */
    int needLoadMore(NewPicGroupDetailViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 35723, new Class[]{NewPicGroupDetailViewHolder.class}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 35723, new Class[]{NewPicGroupDetailViewHolder.class}, Integer.TYPE);
        }
        int cur;
        if (holder == null || holder.commentInfo == null
                || shouldHideComment()) {
            return -1;
        }
        cur = holder.commentInfo.mTabIndex;
        if (holder.commentInfo.mLoadingComments[cur]
                || !holder.commentInfo.mTabCommentList[cur].mHasMore) {
            return -1;
        } else {
            return cur;
        }
    }

    @Override
    public Article getCurrentItem() {
        return mArticle;
    }

}
