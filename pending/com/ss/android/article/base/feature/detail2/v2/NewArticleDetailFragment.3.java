package com.ss.android.article.base.feature.detail2.v2;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.bytedance.article.baseapp.app.SSMvpFragment;
import com.bytedance.article.common.comment.CommentFooter;
import com.bytedance.article.common.comment.CommentImpressionHelper;
import com.bytedance.article.common.comment.bubble.IShowHotCommentBubbleView;
import com.bytedance.article.common.impression.ImpressionGroup;
import com.bytedance.common.util.KitKatV19Compat;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.account.app.social.SpipeUserMgr;
import com.ss.android.action.ItemActionHelper;
import com.ss.android.article.base.ImageProvider;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.setting.LocalSettings;
import com.ss.android.article.base.feature.app.db.DBHelper;
import com.ss.android.article.base.feature.detail.presenter.ArticleCommentListener;
import com.ss.android.article.base.feature.detail.presenter.DetailHelper;
import com.ss.android.article.base.feature.detail.presenter.TabCommentInfo;
import com.ss.android.article.base.feature.detail.view.DetailScrollView;
import com.ss.android.article.base.feature.detail.view.MyWebViewV9;
import com.ss.android.article.base.feature.detail.view.ScrollWebView;
import com.ss.android.article.base.feature.detail2.IDetailFragment;
import com.ss.android.article.base.feature.detail2.article.ArticleReadingRecorder;
import com.ss.android.article.base.feature.detail2.article.holder.ArticleInfoHolder;
import com.ss.android.article.base.feature.detail2.article.view.ArticleDetailMvpView;
import com.ss.android.article.base.feature.detail2.comment.NewCommentAdapter;
import com.ss.android.article.base.feature.detail2.preload.ArticleWebViewPreloadHelper;
import com.ss.android.article.base.feature.detail2.widget.IDetailBarPresenter;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.subscribe.presenter.SubscribeManager;
import com.ss.android.article.base.feature.video.IVideoControllerContext;
import com.ss.android.article.base.ui.DiggAnimationView;
import com.ss.android.article.base.utils.JsonBuilder;
import com.ss.android.comment.CommentPostCallback;
import com.ss.android.common.callback.CallbackCenter;
import com.ss.android.common.callback.SSCallback;
import com.ss.android.common.pendant.FloatRecordView;
import com.ss.android.common.taskcenter.ReadReportUtils;
import com.ss.android.common.ui.view.FullscreenVideoFrame;
import com.ss.android.detail.R;
import com.ss.android.model.ItemType;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.app.ISwipeBackContext;
import com.ss.android.newmedia.download.common.WebViewDownloadProgressView;
import com.ss.android.newmedia.util.InfoLRUCache;
import com.ss.android.polaris.adapter.ArticleAwardHelper;
import org.json.JSONObject;

/**
 * Article detail screen: the article body is shown in a web view at the top of a DetailScrollView,
 * with a ListView below it holding the info header, the sofa view and the comment footer. Every
 * method first asks PatchProxy whether a replacement is registered; if one is, its result is
 * returned and the body below is skipped.
 */
public class NewArticleDetailFragment extends SSMvpFragment<ArticleDetailPresenter> implements
        IShowHotCommentBubbleView, WeakHandler.IHandler, SpipeUserMgr.ISpipeUserClient,
        ArticleCommentListener, DetailHelper.IItemDetailContext,
        IDetailFragment, ArticleDetailMvpView, NewCommentAdapter.ICommentContext,
        IRecodCommentDurationView, IDetailBarPresenter, SubscribeManager.SubscribeListener,
        IVideoControllerContext, CommentPostCallback, ISwipeBackContext {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String TAG = NewArticleDetailFragment.class.getSimpleName();

    private ArticleDetailViewHolder mHolder;

    private boolean hasEmojTipsShowed;
    private boolean mShouldReAddWebView;
    AppData mAppData;
    DBHelper mDBHelper;
    Resources mResource;
    Article mArticle;
    private DetailParams mParams;
    protected SpipeData mSpipe;
    protected Context mContext;
    long mGroupId;
    long mItemId;
    private long mEnterTimestamp;
    int mAggrType;
    float mDensity;
    boolean mNightMode;
    private DetailHelper mDetailHelper;
    int mFontSizePref;

    InfoLRUCache<Long, TabCommentInfo> mCommentCache;

    boolean mFirstResume;
    boolean mAllowVideo;
    ItemActionHelper mActionHelper;

    boolean mDisableInfoLayer;

    private ArticleAwardHelper mArticleAwardHelper;

    private ImpressionGroup mCommentImpressionGroup;

    ViewGroup mRootView;
    private FrameLayout mWebContainer;
    private View mVideoRelatedRoot;
    FullscreenVideoFrame mCustomViewLayout;
    FrameLayout mTopVideoView;
    WebViewDownloadProgressView mDownloadProgressView;
    ProgressBar mProgressBar;
    private ImageProvider.ImageClient mImageClient;
    private ArticleWebViewPreloadHelper mWebViewPreloadHelper;
    private boolean isWebViewPreload;
    private ArticleReadingRecorder mReadingRecorder;
    private final WeakHandler mHandler;

    private SSCallback mOnCommentAddListener;

    private CommentFooter.CommentFooterCallBack mFooterCallBack;

    @Override
    public int getContentViewLayoutId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36365, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36365, new Class[0], Integer.TYPE);
        }

        Logger.i(TAG, "isWebViewPreload: " + isWebViewPreload);
        // The layout depends on isWebViewPreload as it stands when this is called.
        return isWebViewPreload ?
                R.layout.new_article_detail_fragment_preload : R.layout.new_article_detail_fragment_v2;
    }

    /**
     * A ViewStub can be inflated only once, and after that it leaves the hierarchy.
     * mVideoRelatedRoot guards against a second lookup, which would find no stub.
     */
    private void ensureVideoRelatedLayout() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36366, new Class[0], Void.TYPE)) {
            if (mVideoRelatedRoot == null) {
                mVideoRelatedRoot = ((ViewStub) findViewById(R.id.article_detail_video_related_view_stub)).inflate();
                mCustomViewLayout = (FullscreenVideoFrame) mVideoRelatedRoot.findViewById(R.id.customview_layout);
                // This is looked up on the whole fragment view, not inside the inflated stub.
                mTopVideoView = (FrameLayout) findViewById(R.id.top_video_holder);
                mCustomViewLayout.setListener(new FullscreenVideoFrame.Listener() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onHideFullscreenVideoFrame() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36638, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36638, new Class[0], Void.TYPE);
                        } else {
                            // Hiding the fullscreen frame goes through the same path as the web
                            // client hiding its custom view.
                            client_onHideCustomView();
                        }
                    }
                });
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36366, new Class[0], Void.TYPE);
    }

    private FullscreenVideoFrame getCustomViewLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36367, new Class[0], FullscreenVideoFrame.class)) {
            return (FullscreenVideoFrame) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36367, new Class[0], FullscreenVideoFrame.class);
        }
        ensureVideoRelatedLayout();
        return mCustomViewLayout;
    }

    private FrameLayout getTopVideoView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36368, new Class[0], FrameLayout.class)) {
            return (FrameLayout) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36368, new Class[0], FrameLayout.class);
        }
        ensureVideoRelatedLayout();
        return mTopVideoView;
    }

    private ProgressBar getProgressBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36369, new Class[0], ProgressBar.class)) {
            return (ProgressBar) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36369, new Class[0], ProgressBar.class);
        }
        // Inflated on first use. A second inflate of the same stub is not possible, so the field
        // is the only handle to the bar.
        if (mProgressBar == null) {
            ViewStub stub = (ViewStub) findViewById(R.id.ss_htmlprogessbar_view_stub);
            mProgressBar = (ProgressBar) stub.inflate();
        }
        return mProgressBar;
    }

    private WebViewDownloadProgressView getDownloadProgressView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36370, new Class[0], WebViewDownloadProgressView.class)) {
            return (WebViewDownloadProgressView) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36370, new Class[0], WebViewDownloadProgressView.class);
        }
        ensureDownloadArea();
        return mDownloadProgressView;
    }

    View mDownloadAreaStub;

    private void ensureDownloadArea() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36371, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36371, new Class[0], Void.TYPE);
            return;
        }
        // Same one-shot stub rule as the video layout. The progress view exists only after this
        // has run.
        if (mDownloadAreaStub == null) {
            mDownloadAreaStub = ((ViewStub) findViewById(R.id.article_detail_download_area_stub)).inflate();
            mDownloadProgressView = (WebViewDownloadProgressView) mDownloadAreaStub.findViewById(R.id.download_progress_view);
        }
    }

    /**
     * Picks the web view holder for this page. A web view already in the layout gets a new helper,
     * and any previous helper is destroyed. In preload mode a helper that already exists is
     * reused, otherwise a clean one is found for the activity, and nothing is destroyed. In every
     * other case the old helper is destroyed and a fresh web view is inflated. The method returns
     * without changes if the activity or the holder is null.
     */
    private void ensureArticlePreloadHelper() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36372, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36372, new Class[0], Void.TYPE);
            return;
        }
        Activity activity = getDetailActivity();
        if (activity == null) {
            return;
        }
        ArticleDetailViewHolder holder = mHolder;
        if (holder == null) {
            return;
        }
        if (holder.webview != null) {
            if (mWebViewPreloadHelper != null) {
                mWebViewPreloadHelper.destroy(true);
            }
            mWebViewPreloadHelper = new ArticleWebViewPreloadHelper((MyWebViewV9) holder.webview);
        } else {
            if (isWebViewPreload) {
                if (mWebViewPreloadHelper == null) {
                    mWebViewPreloadHelper = ArticleWebViewPreloadHelper.Companion.findCleanWebViewHelper(activity);
                }
            } else {
                if (mWebViewPreloadHelper != null) {
                    mWebViewPreloadHelper.destroy(true);
                }

                LayoutInflater inflater = LayoutInflater.from(activity);
                // attachToRoot is false, so the web view is not added here. bindViews adds it to
                // webview_layout.
                MyWebViewV9 webView = (MyWebViewV9) inflater.inflate(R.layout.detail_webview, holder.webview_layout, false);
                webView.setBackgroundColor(activity.getResources().getColor(R.color.ssxinmian4));
                webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                webView.setLayoutParams(params);

                mWebViewPreloadHelper = new ArticleWebViewPreloadHelper(webView);
            }
        }
    }

    /**
     * Builds a new sofa view on every call. It is a ListView header, so it needs
     * AbsListView.LayoutParams.
     */
    private LinearLayout getLazySofaView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36374, new Class[0], LinearLayout.class)) {
            return (LinearLayout) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36374, new Class[0], LinearLayout.class);
        }
        LinearLayout sofaView = new LinearLayout(getDetailActivity());
        sofaView.setBackgroundDrawable(getDetailActivity().getResources()
                .getDrawable(R.color.transparent));
        sofaView.setOrientation(LinearLayout.VERTICAL);
        // This is 15dp of horizontal padding. For example, at density 2.0 it comes to 30px on each
        // side.
        int p = (int) UIUtils.dip2Px(getDetailActivity(), 15f);
        sofaView.setPadding(p, 0, p, 0);
        // The id lets the view be found by R.id.contents_wrapper once it is attached.
        sofaView.setId(R.id.contents_wrapper);
        // view type -2: header or footer item
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT,
                -2);
        sofaView.setLayoutParams(layoutParams);
        return sofaView;
    }

    @Override
    public void bindViews(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 36373, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 36373, new Class[]{View.class}, Void.TYPE);
            return;
        }
        mRootView = (ViewGroup) view;
        mWebContainer = (FrameLayout) findViewById(R.id.web_container);
        mHolder.webview_layout = (DetailScrollView) findViewById(R.id.webview_layout);
        mHolder.webview_layout.setVerticalScrollBarEnabled(true);
        mHolder.webview = (ScrollWebView) findViewById(R.id.top_webview);
        mHolder.floatRecordView = (FloatRecordView) findViewById(R.id.float_record_view);

        mParams = getDetailActivity().getDetailParams();
        if (mParams != null && mParams.mArticle != null) {
            // Preloading is kept only for articles that are not web type, and is switched off
            // whenever the params or the article are missing. ensureArticlePreloadHelper and the
            // branch below both read this flag, so it has to be settled first.
            isWebViewPreload = isWebViewPreload && !mParams.mArticle.isWebType();
        } else {
            isWebViewPreload = false;
        }
        // This has to run before the branch below, which takes its web view from
        // mWebViewPreloadHelper.
        ensureArticlePreloadHelper();

        // When the layout has no top_webview, the web view comes from the preload helper instead
        // of the layout.
        if (mHolder.webview == null) {
            if (!isWebViewPreload) {
                MyWebViewV9 webView = mWebViewPreloadHelper.getWebViewV9();
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);

                // Index 0 makes the web view the first child of webview_layout, ahead of anything
                // the layout already placed there.
                mHolder.webview_layout.addView(webView, 0, params);
                mHolder.webview = webView;
            } else {
                mHolder.webview = mWebViewPreloadHelper.getWebViewV9();
                ArticleWebViewPreloadHelper.Companion.attach(
                        mHolder.webview_layout, getDetailActivity(), mWebViewPreloadHelper.getWebViewV9());
            }
            // Both branches tell the scroll view which web view it is now driving.
            mHolder.webview_layout.setPreloadWebView(mHolder.webview);
        }

        ArticleWebViewPool.INSTANCE.tryClearPreparingWebView();

        mHolder.listview = (ListView) findViewById(R.id.bottom_listview);
        mHolder.night_shadow = findViewById(R.id.night_mode_overlay);
        LayoutInflater inflater = LayoutInflater.from(getContext());

        mHolder.commentFooter = new CommentFooter(getContext(), this.mHolder.listview, mFooterCallBack, true);
        mHolder.commentFooter.hide();
        // The footer row is not selectable. It starts hidden and stays that way until comments
        // show it.
        mHolder.listview.addFooterView(mHolder.commentFooter.getView(), null, false);

        LinearLayout headerView = (LinearLayout) inflater.inflate(R.layout.detail_info_first_header2,
                this.mHolder.listview, false);
        LinearLayout sofaView = getLazySofaView();

        mHolder.webview_layout.setListHeaderFooterView(headerView, mHolder.commentFooter.getView());
        mHolder.info_holder = new ArticleInfoHolder(getActivity(), headerView, sofaView, true);
        mHolder.info_holder.setIsReport(false);
        mHolder.info_holder.setDiggAnimationView(DiggAnimationView.addDiggAnimationView(mRootView));

        // Headers show in the order they are added, so the info header stays above the sofa view.
        mHolder.listview.addHeaderView(headerView, null, false);
        mHolder.listview.addHeaderView(sofaView, null, false);
    }

    @Override
    public void initData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36375, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36375, new Class[0], Void.TYPE);
            return;
        }
        mCommentImpressionGroup = new ImpressionGroup() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String getKeyName() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36639, new Class[0], String.class)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36639, new Class[0], String.class);
                }
                // Uses the loaded article's group id. Before the article arrives, it falls back to
                // the group id in the presenter's detail params.
                return String.valueOf(mArticle != null ? mArticle.mGroupId : (getPresenter().getDetailParams().mGroupId));
            }

            @Override
            public int getListType() {
                return 2;
            }

            @Override
            public JSONObject getExtra() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36640, new Class[0], JSONObject.class)) {
                    return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36640, new Class[0], JSONObject.class);
                }
                // With no article yet, the extra is built from null instead of item_id and
                // aggr_type.
                if (null == mArticle) {
                    return CommentImpressionHelper.fillArticleCommentExtra(null);
                }
                JsonBuilder builder = new JsonBuilder();
                builder.put("item_id", mArticle.mItemId);
                builder.put("aggr_type", mArticle.mAggrType);
                return CommentImpressionHelper.fillArticleCommentExtra(builder.create());
            }
        };

        this.mContext = getContext();
        this.mEnterTimestamp = System.currentTimeMillis();
        this.mAppData = AppData.inst();
        // Web contents debugging is enabled only on the test channel.
        if (this.mAppData.isTestChannel()) {
            KitKatV19Compat.setWebContentsDebuggingEnabled(true);
        }
        CallbackCenter.addCallback(BaseAppData.TYPE_ADD_ARTICLE_COMMENT_FROM_UPDATE, this.mOnCommentAddListener);
        this.mActionHelper = new ItemActionHelper(this.getContext(), null, null);

        this.mAllowVideo = this.mAppData.getAllowHtmlVideo();
        // The web view is re-added only when both settings agree.
        this.mShouldReAddWebView = mAppData.shouldReAddWebView() && mAppData.getAppSettings().disableDetailFragmentPreload();
        this.mResource = this.mContext.getResources();
        this.mSpipe = SpipeData.instance();
        this.mNightMode = this.mAppData.isNightModeToggled();
        this.mFirstResume = true;
        this.mDBHelper = DBHelper.getInstance(this.getContext());
        this.mReadingRecorder = ArticleReadingRecorder.getInstance();
        // DetailHelper posts through this fragment's mHandler, so its messages come back to this
        // fragment as the WeakHandler.IHandler.
        this.mDetailHelper = new DetailHelper(this.getDetailActivity(), ItemType.ARTICLE, this.mHandler,
                this.mActionHelper, "detail");
        this.mDetailHelper.init();
        this.mFontSizePref = this.mAppData.getFontSizePref();
        this.mDensity = this.mContext.getResources().getDisplayMetrics().density;
        this.mCommentCache = new InfoLRUCache<>(8, 8);

        // The registered client is kept in mImageClient, so the same instance stays reachable
        // after registration. Loaded images are forwarded to the fragment's own
        // onRemoteImageLoaded.
        ImageProvider.addClient(this.mImageClient = new ImageProvider.ImageClient() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRemoteImageLoaded(ImageProvider.RemoteImageInfo remoteImageInfo) {
                if (PatchProxy.isSupport(new Object[]{remoteImageInfo}, this, changeQuickRedirect, false, 36641, new Class[]{ImageProvider.RemoteImageInfo.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{remoteImageInfo}, this, changeQuickRedirect, false, 36641, new Class[]{ImageProvider.RemoteImageInfo.class}, Void.TYPE);
                } else {
                    NewArticleDetailFragment.this.onRemoteImageLoaded(remoteImageInfo);
                }
            }
        });
        this.mDisableInfoLayer = this.mAppData.getDisableInfoLayer();
        // Sets the presenter to the new info API and page 0 before any loading starts.
        getPresenter().setUseNewInfoApi(true);
        getPresenter().setArticlePage(0);
        LocalSettings.getInstance();
        this.hasEmojTipsShowed = LocalSettings.isEmojiTipsShown();

        // The award helper exists only while read reporting is open. Otherwise mArticleAwardHelper
        // stays null.
        if (ReadReportUtils.isOpen()) {
            mArticleAwardHelper = new ArticleAwardHelper(mHandler, 2);
        }
    }

}
