package com.ss.android.wenda.answer.detail2;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.DownloadListener;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.bytedance.common.util.KitKatV19Compat;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.ImageProvider;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.article.base.feature.detail.presenter.ArticleCommentListener;
import com.ss.android.article.base.feature.detail.presenter.DetailHelper;
import com.ss.android.article.base.feature.detail.presenter.DetailLoader;
import com.ss.android.article.base.feature.detail.presenter.TabCommentInfo;
import com.ss.android.article.base.feature.detail.view.DetailScrollView;
import com.ss.android.article.base.feature.detail.view.MyWebChromeClient;
import com.ss.android.article.base.feature.detail.view.MyWebViewClient;
import com.ss.android.article.base.feature.detail.view.MyWebViewClientV11;
import com.ss.android.article.base.feature.detail.view.ScrollWebView;
import com.ss.android.article.base.feature.detail2.IDetailFragment;
import com.ss.android.article.base.feature.detail2.IWebClientCallback;
import com.ss.android.article.base.feature.detail2.article.holder.ArticleInfoHolder;
import com.ss.android.article.base.feature.detail2.jsbridge.DetailTTAndroidObject;
import com.ss.android.article.base.feature.detail2.v2.ArticleDetailViewHolder;
import com.ss.android.article.base.feature.detail2.widget.IDetailBarPresenter;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.ui.DiggAnimationView;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.comment.CommentPostCallback;
import com.ss.android.common.app.AbsFragment;
import com.ss.android.common.app.WebViewTweaker;
import com.ss.android.common.ui.view.FullscreenVideoFrame;
import com.ss.android.common.ui.view.SwipeOverlayFrameLayout;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.image.loader.ILargeImageContext;
import com.ss.android.newmedia.app.ISwipeBackContext;
import com.ss.android.newmedia.helper.BaseTTAndroidObject;
import com.ss.android.newmedia.helper.ShareHelper;
import com.ss.android.newmedia.util.AppUtil;
import com.ss.android.newmedia.util.InfoLRUCache;
import com.ss.android.newmedia.webview.SSWebSettings;
import com.ss.android.ugc.R;

import im.quar.autolayout.utils.AutoUtils;

/**
 * Answer detail screen: a web view on top and a comment ListView below, both hosted in one
 * DetailScrollView. The many interfaces let helpers, loaders and the JS bridge call back into this
 * fragment.
 */
public class NewAnswerDetailFragment extends AbsFragment implements
        WeakHandler.IHandler, ImageProvider.ImageClient, ArticleCommentListener, DetailHelper.IItemDetailContext, DetailLoader.CallBack,
        IDetailFragment, IWebClientCallback, IDetailBarPresenter, CommentPostCallback, ILargeImageContext, ISwipeBackContext,
        BaseTTAndroidObject.IJsDataProvider {
    int mReqId;
    protected LayoutInflater mInflater;
    protected Context mContext;
    protected String mApiParams;
    protected boolean mNoHwAcceleration;
    private ArticleDetailViewHolder mHolder;
    private boolean mIsSwipeRight;
    int mFontSizePref;   // font size of article
    float mDensity;
    Article mArticle;
    AppData mAppData;
    boolean mDisableInfoLayer;
    boolean mAllowVideo;
    FullscreenVideoFrame mCustomViewLayout;
    ProgressBar mProgressBar;
    ShareHelper mShareHelper;
    MyWebChromeClient mChromeClient;
    MyWebViewClient mWebViewClient;
    InfoLRUCache<Long, ArticleInfo> mInfoCache;
    InfoLRUCache<Long, TabCommentInfo> mCommentCache;
    String mUserAgent;
    private DetailHelper mDetailHelper;
    private boolean mIsPgcLayoutReady;
    private boolean mIsPgcLayoutShown;
    /**
     * Window y of the top and bottom of webview_layout. It stays null until the first global
     * layout.
     */
    private int[] mListViewVisibleRange;
    private boolean mIsCommentListAdapterInScreen;
    /**
     * Set once, the first time the comment rows scroll into view.
     */
    private boolean mHasRefreshWhenCommentListAdapterInScreen;
    private DetailTTAndroidObject.UgcDetailJsCallback mUgcDetailJsCallback;

    ProgressBar mCenterProgressBar;
    ViewGroup mRootView;
    SwipeOverlayFrameLayout mSwipeOverlay;
    DetailTTAndroidObject mJsObject;
    String mDefaultUA;
    DiggAnimationView mDiggAnimationView;
    private LinearLayout info_header_first;

    private boolean mShowPgcTitleBar;
    private boolean mIsCommentOpened;
    /**
     * Consumed by the list scroll handler once the first list row lines up under the title bar.
     */
    private boolean mPendingScrollDownWebView;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Reading stats for one page. maxscrollheight only grows as the web view scrolls.
     */
    private static class ImpressionInfo {
        public String url;
        public int screencount;
        public float percentage;
        public int maxscrollheight;
        public int index = 0;
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58098, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58098, new Class[0], String.class);
            }
            return "url = " + url + ", screencount = " + screencount + ", precentage = " + percentage + ", maxscrollheight = " + maxscrollheight;
        }
    }

    /**
     * initialize article adapter etc
     */
    private void initArticleAdapter() {
        // When a Robust patch is registered for this method id, the patched body runs in its place
        // and the original body below is skipped. The same guard opens every method in this class.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57913, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57913, new Class[0], void.class);
            return;
        }
        // Needs mAppData to be set and the fragment to have a context, since both are read without
        // null checks.
        Context context = this.getContext();
        mInflater = LayoutInflater.from(context);
        mFontSizePref = mAppData.getFontSizePref();
        mDensity = context.getResources().getDisplayMetrics().density;
        mInfoCache = new InfoLRUCache<Long, ArticleInfo>(8, 8);
        mCommentCache = new InfoLRUCache<Long, TabCommentInfo>(8, 8);
        mWebViewClient = new MyWebViewClientV11(this);
        mChromeClient = new MyWebChromeClient(this);
        ImageProvider.addClient(this);
        mDisableInfoLayer = mAppData.getDisableInfoLayer();
    }

    /**
     * Expects mDetailHelper and mAppData to be set and the layout to contain the looked-up ids;
     * none of them is null-checked here.
     */
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57914, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57914, new Class[0], void.class);
            return;
        }

        mDetailHelper.init();
        mShareHelper = new ShareHelper(getContext(), this, mAppData, false);
        mReqId++;
        mAllowVideo = mAppData.getAllowHtmlVideo();

        mCustomViewLayout = (FullscreenVideoFrame) findViewById(R.id.customview_layout);
        mCustomViewLayout.setListener(new FullscreenVideoFrame.Listener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onHideFullscreenVideoFrame() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58097, new Class[0], void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58097, new Class[0], void.class);
                    return;
                }
                client_onHideCustomView();
            }
        });
        mProgressBar = (ProgressBar) findViewById(R.id.ss_htmlprogessbar);
        mCenterProgressBar = (ProgressBar) findViewById(R.id.center_progress_bar);
        mSwipeOverlay = (SwipeOverlayFrameLayout) findViewById(R.id.swipe_overlay);
        mSwipeOverlay.setVisibility(View.VISIBLE);
        mSwipeOverlay.setOnSwipeListener(new SwipeOverlayFrameLayout.OnSwipeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public boolean onSwipeRight() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58066, new Class[0], Boolean.TYPE)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58066, new Class[0], Boolean.TYPE);
                }
                // The flag is set before doOnBackPressed so back handling already sees that a
                // right swipe caused it. Returning true consumes the swipe.
                mIsSwipeRight = true;
                ((NewAnswerDetailFragment) NewAnswerDetailFragment.this).doOnBackPressed();
                return true;
            }

            @Override
            public boolean onSwipeLeft() {
                // Left swipes are not handled and pass through.
                return false;
            }
        });

        // mRootView must already be assigned, because the animation view is attached to it.
        mDiggAnimationView = DiggAnimationView.addDiggAnimationView(mRootView);

    }

    public void initViewHolder(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 57915, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 57915, new Class[]{View.class}, void.class);
            return;
        }


        ArticleDetailViewHolder holder = new ArticleDetailViewHolder();
        holder.webview_layout = (DetailScrollView) view.findViewById(R.id.webview_layout);
        holder.webview_layout.setVerticalScrollBarEnabled(true);
        holder.webview = (ScrollWebView) view.findViewById(R.id.top_webview);
        holder.listview = (ListView) view.findViewById(R.id.bottom_listview);
        holder.night_shadow = view.findViewById(R.id.night_mode_overlay);

        // Hardware acceleration is used only on API 16 and up, and only when it has not been
        // turned off for this fragment.
        boolean hwAcc = !mNoHwAcceleration && (Build.VERSION.SDK_INT >= 16);
        SSWebSettings.with(getContext()).enableHardwareAcceleration(hwAcc).apply(holder.webview);
        holder.webview.setWebViewClient(mWebViewClient);
        holder.webview.setWebChromeClient(mChromeClient);

        if (mAppData.isTestChannel()) {
            KitKatV19Compat.setWebContentsDebuggingEnabled(true);
        }
        // send user agent to app log
        String userAgent = holder.webview.getSettings().getUserAgentString();
        // Only a non-empty user agent is forwarded to the app log.
        if (!StringUtils.isEmpty(userAgent)) {
            AppLogNewUtils.setUserAgent(userAgent);
        }
        mUserAgent = mAppData.getCustomUserAgent(getContext(), holder.webview);
        mDefaultUA = AppUtil.getWebViewDefaultUserAgent(getContext(), holder.webview);
        // Called only after both mUserAgent and mDefaultUA have been filled in above.
        tryBindUserAgent(mArticle, holder.webview);
        holder.webview.setDownloadListener(new DownloadListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                if (PatchProxy.isSupport(new Object[]{url, userAgent, contentDisposition, mimetype, new Long(contentLength)}, this, changeQuickRedirect, false, 58067, new Class[]{String.class, String.class, String.class, String.class, long.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{url, userAgent, contentDisposition, mimetype, new Long(contentLength)}, this, changeQuickRedirect, false, 58067, new Class[]{String.class, String.class, String.class, String.class, long.class}, void.class);
                } else {
                    ((NewAnswerDetailFragment) NewAnswerDetailFragment.this).handleDownload(url, userAgent, contentDisposition, mimetype, contentLength);
                }
            }
        });

        holder.webview.setOnScrollChangeListener(new ScrollWebView.OnScrollListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onScrollChanged(int scrollY) {
                if (PatchProxy.isSupport(new Object[]{new Integer(scrollY)}, this, changeQuickRedirect, false, 58068, new Class[]{int.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(scrollY)}, this, changeQuickRedirect, false, 58068, new Class[]{int.class}, void.class);
                    return;
                }
                // Runs before the holder checks, so impression scrolling is reported even while
                // mHolder is still null.
                onImpressionListScroll(scrollY);
                if (mHolder == null || mHolder.webview == null) {
                    return;
                }
                ImpressionInfo currentImpression = getCurrentImpressionInfo();
                if (currentImpression == null) {
                    return;
                }
                // Keeps the deepest scroll position reached. For example, scrolls to 300, 800 and
                // then 500 leave 800.
                currentImpression.maxscrollheight = Math.max(currentImpression.maxscrollheight, scrollY);
            }
        });

        // Created only on the first call. Later calls keep the existing object and the web view it
        // was first bound to.
        if (mJsObject == null) {
            mJsObject = new DetailTTAndroidObject(mAppData, getContext());
            mJsObject.setFragment(this);
            mJsObject.setWebView(holder.webview);
            mJsObject.setApiParams(mApiParams);
            mJsObject.setDetailJsCallback(mUgcDetailJsCallback);
        }

        view.setTag(holder);

        WebViewTweaker.tryTweakWebCoreHandler(mAppData.getHackWebCoreHandler(), mAppData.getHackWebCoreHandlerZte(),
                mAppData.getHackWebCoreHandlerAll());

        // Inflated with the list as parent for layout params but not attached; addFooterView
        // attaches it, and false there makes the footer unselectable.
        View footer = mInflater.inflate(R.layout.ss_new_comment_footer,
                holder.listview, false);
        View footerContent = footer.findViewById(R.id.ss_footer_content);
        holder.listFooter = new MyListFooter(footerContent);
        // The footer starts hidden.
        holder.listFooter.hide();
        holder.footerText = (TextView) footer.findViewById(R.id.ss_more);
        holder.listview.addFooterView(footer, null, false);

        info_header_first = (LinearLayout) mInflater.inflate(R.layout.detail_info_first_header2, holder.listview, false);
        ViewGroup info_header_second = (ViewGroup) mInflater.inflate(R.layout.new_article_detail_info_second_header, holder.listview, false);
        holder.webview_layout.setListHeaderFooterView(info_header_first, footer);
        holder.webview_layout.setDisableInfoLayer(mDisableInfoLayer);
        holder.info_holder = new ArticleInfoHolder(getActivity(), info_header_first, info_header_second, false);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 58069, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 58069, new Class[]{View.class}, void.class);
                    return;
                }
                ((NewAnswerDetailFragment) NewAnswerDetailFragment.this).handleWriteComment(false);
            }
        };

        holder.info_holder.setSofaClickListener(onClickListener);

        // Records the window top and bottom of webview_layout. For example, a top of 120 and a
        // height of 1500 give [120, 1620].
        holder.listview.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58070, new Class[0], void.class)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58070, new Class[0], void.class);
                            return;
                        }
                        // mHolder is assigned only at the end of initViewHolder, so layouts before
                        // that are ignored.
                        if (mHolder == null || mHolder.listview == null) {
                            return;
                        }
                        if (mListViewVisibleRange == null) {
                            mListViewVisibleRange = new int[2];
                        }
                        int[] outLocation = new int[2];
                        mHolder.webview_layout.getLocationInWindow(outLocation);
                        mListViewVisibleRange[0] = outLocation[1];
                        mListViewVisibleRange[1] = outLocation[1] + mHolder.webview_layout.getHeight();
                        // stop listening once the visible range has been measured
                        if (mListViewVisibleRange[0] < mListViewVisibleRange[1]) {
                            mHolder.listview.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    }
                });
        // Order matters: the first info header sits above the second. Headers and the footer are
        // added before initOrNewCommentAdapter; pre-KitKat ListView requires header and footer
        // views to be added before an adapter is set.
        holder.listview.addHeaderView(info_header_first, null, false);
        holder.listview.addHeaderView(info_header_second, null, false);

        initOrNewCommentAdapter(holder);
        holder.listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            private ArticleDetailViewHolder getHolder(AbsListView view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 58071, new Class[]{AbsListView.class}, ArticleDetailViewHolder.class)) {
                    return (ArticleDetailViewHolder) PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 58071, new Class[]{AbsListView.class}, ArticleDetailViewHolder.class);
                }
                // The view argument is ignored and the fragment's current holder is always
                // returned.
                return mHolder;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (PatchProxy.isSupport(new Object[]{view, new Integer(scrollState)}, this, changeQuickRedirect, false, 58072, new Class[]{AbsListView.class, int.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{view, new Integer(scrollState)}, this, changeQuickRedirect, false, 58072, new Class[]{AbsListView.class, int.class}, void.class);
                    return;
                }
                ArticleDetailViewHolder holder = getHolder(view);
                if (holder == null)
                    return;
            }

            @Override
            public void onScroll(AbsListView view, final int first, final int visible, final int totalCount) {
                if (PatchProxy.isSupport(new Object[]{view, new Integer(first), new Integer(visible), new Integer(totalCount)}, this, changeQuickRedirect, false, 58073, new Class[]{AbsListView.class, int.class, int.class, int.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{view, new Integer(first), new Integer(visible), new Integer(totalCount)}, this, changeQuickRedirect, false, 58073, new Class[]{AbsListView.class, int.class, int.class, int.class}, void.class);
                    return;
                }

                ArticleDetailViewHolder holder = getHolder(view);
                if (holder == null)
                    return;
                handleTagImpression(holder);
                handleLikeShareImpression(holder);
                handleAdImpression(holder);
                handleRelatedNewsImpression(holder);
                if (holder.info_holder != null) {
                    holder.info_holder.onScroll(mListViewVisibleRange);
                }

                // over is the index just past the last visible row. The comment rows count as on
                // screen once over passes the header count and the outer layout has scrolled. For
                // example, with 2 headers, first 0 and visible 3 give over 3, which is greater
                // than 2.
                int over = first + visible;
                mIsCommentListAdapterInScreen = over > ((ListView) view).getHeaderViewsCount() &&
                        holder.webview_layout.getScrollY() > 0;
                // The comment adapter is refreshed only the first time its rows come into view.
                // The flag is never reset here.
                if (!mHasRefreshWhenCommentListAdapterInScreen && mIsCommentListAdapterInScreen) {
                    holder.commentAdapter.notifyDataSetChanged();
                    mHasRefreshWhenCommentListAdapterInScreen = true;
                }
                // The pending scroll is used at most once, only while comments are open and the
                // list shows its first row.
                if (mIsCommentOpened && mPendingScrollDownWebView && first == 0 && view.getChildCount() > 0) {
                    View child = view.getChildAt(0);
                    int[] childLocation = new int[2];
                    int[] listLocation = new int[2];
                    child.getLocationOnScreen(childLocation);
                    holder.webview_layout.getLocationInWindow(listLocation);
                    // 当headerView和title栏衔接在一起时，scrollWebView下去一部分
                    if (childLocation[1] > listLocation[1] - AutoUtils.scaleValue(44)) {
                        mPendingScrollDownWebView = false;
                        mHolder.webview_layout.scrollWebView(true);
                    }
                }
                // Loading more starts only when the last row is visible. For example, first 10
                // with 5 visible and 15 in total gives over 15, so it proceeds.
                if (over < totalCount) {
                    return;
                }
                // totalCount contains header view and footer view
                if (view instanceof ListView) {
                    ListView lv = ((ListView) view);
                    // A list holding only headers and footers, such as 2 headers and 1 footer with
                    // a totalCount of 3, has no comments to page.
                    if (totalCount <= (lv.getHeaderViewsCount() + lv.getFooterViewsCount())) {
                        return;
                    }
                }
                if (!NetworkUtils.isNetworkAvailable(mContext)) {
                    return;
                }
                int what = needLoadMore(holder);
                // A negative value from needLoadMore means there is nothing to load. Any other
                // value is passed to loadMoreComment as is.
                if (what < 0) {
                    return;
                }
                loadMoreComment(what);
            }
        });

        // Assigned last, so scroll and layout callbacks that check mHolder ignore events until the
        // holder is fully built.
        mHolder = holder;
    }

    private void showTitleBarPgcLayoutInternal(boolean show) {
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 57916, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 57916, new Class[]{boolean.class}, void.class);
            return;
        }
        // Nothing happens once the activity is finishing, so a closing screen is not touched.
        if (isFinishing()) {
            return;
        }
        // Acts only after the PGC layout is ready and the PGC title bar is enabled.
        // mIsPgcLayoutShown makes repeated calls with the same value no-ops, so the activity sees
        // one call for each change.
        if (mIsPgcLayoutReady && mShowPgcTitleBar) {
            if ( show && !mIsPgcLayoutShown) {
                mIsPgcLayoutShown = true;
                getDetailActivity().showPgcLayout();
            } else if (!show && mIsPgcLayoutShown) {
                mIsPgcLayoutShown = false;
                getDetailActivity().hidePcgLayout();
            }
        }
    }
}
