/*
 * Runs an article detail screen inside NewDetailActivity. A WebView shows either the article's
 * external URL or an HTML page built here from fetched content, and it sits in a DetailScrollView
 * above a ListView of comments whose headers carry article info, ads and related items.
 * bindArticle copies the article out of detailParams and calls loadArticle, which loads the page,
 * asks for article info and requests the first comment page; results come back through the
 * presenter callbacks and, for later comment pages, through the WeakHandler into handleMsg. The
 * fragment and ArticleDetailPresenter share one ArticleDetailHolder, so the holder is created in
 * onCreate before the presenter is built. Reading analytics use shared fields: a stay timer
 * (stayStartTime, stayItem, stayAdId) and per-URL read records keyed by stripUrl.
 */
package com.ss.android.article.base.feature.detail2.article;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bytedance.article.base.mvp.AbsMvpFragment;
import com.bytedance.article.common.helper.EventParams;
import com.bytedance.article.common.helper.WebLoader;
import com.bytedance.article.common.monitor.FpsTracer;
import com.bytedance.article.common.monitor.MonitorUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.common.webview.WebViewLifecycle;
import com.bytedance.common.webview.WebViewPreloader;
import com.bytedance.common.webview.WebViewScale;
import com.bytedance.common.webview.WebViewTextZoom;
import com.bytedance.frameworks.base.mvp.MvpPresenter;
import com.ss.android.account.AccountManager;
import com.ss.android.account.AccountResultHandler;
import com.ss.android.account.anim.ViewAnimUtils;
import com.ss.android.action.ItemActionHelper;
import com.ss.android.action.comment.model.CommentItem;
import com.ss.android.action.comment.ui.CommentActionHelper;
import com.ss.android.action.impression.ImpressionGroup;
import com.ss.android.action.impression.ImpressionHelper;
import com.ss.android.ad.model.AdModel;
import com.ss.android.article.base.ImageProvider;
import com.ss.android.article.base.app.AbClientProvider;
import com.ss.android.article.base.app.AppSettingsHolder;
import com.ss.android.article.base.feature.app.LoginDialog;
import com.ss.android.article.base.feature.app.constant.FontConstants;
import com.ss.android.article.base.feature.app.db.DBHelper;
import com.ss.android.article.base.feature.app.monitor.ReadMonitor;
import com.ss.android.article.base.feature.detail.model.ArticleDetail;
import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.article.base.feature.detail.model.CommentCell;
import com.ss.android.article.base.feature.detail.model.PhoneAdModel;
import com.ss.android.article.base.feature.detail.presenter.ActivityStackManager;
import com.ss.android.article.base.feature.detail.presenter.CommentDialogPresenter;
import com.ss.android.article.base.feature.detail.presenter.CommentListData;
import com.ss.android.article.base.feature.detail.presenter.CommentQuery;
import com.ss.android.article.base.feature.detail.presenter.CommentQueryThread;
import com.ss.android.article.base.feature.detail.presenter.CommentTab;
import com.ss.android.article.base.feature.detail.presenter.DetailLoadCallback;
import com.ss.android.article.base.feature.detail.view.DetailScrollView;
import com.ss.android.article.base.feature.detail2.IDetailFragment;
import com.ss.android.article.base.feature.detail2.article.callback.ArticleWebCallback;
import com.ss.android.article.base.feature.detail2.article.holder.ArticleDetailHolder;
import com.ss.android.article.base.feature.detail2.article.holder.ArticleInfoHeader;
import com.ss.android.article.base.feature.detail2.article.presenter.ArticleDetailPresenter;
import com.ss.android.article.base.feature.detail2.article.presenter.ArticleInfoCallback;
import com.ss.android.article.base.feature.detail2.article.presenter.ArticleWebHelper;
import com.ss.android.article.base.feature.detail2.article.presenter.DetailRefreshCallback;
import com.ss.android.article.base.feature.detail2.article.presenter.TranscodeCallback;
import com.ss.android.article.base.feature.detail2.comment.CommentListAdapter;
import com.ss.android.article.base.feature.detail2.config.DetailBackgroundHelper;
import com.ss.android.article.base.feature.detail2.config.DetailStyleConfig;
import com.ss.android.article.base.feature.detail2.data.DetailDataManager;
import com.ss.android.article.base.feature.detail2.data.DetailParams;
import com.ss.android.article.base.feature.detail2.event.PayResultEvent;
import com.ss.android.article.base.feature.detail2.event.ThumbPreviewStatusEvent;
import com.ss.android.article.base.feature.detail2.js.DetailJsBridge;
import com.ss.android.article.base.feature.detail2.presenter.NewDetailPresenter;
import com.ss.android.article.base.feature.detail2.view.NewDetailActivity;
import com.ss.android.article.base.feature.detail2.widget.DetailTitleBar;
import com.ss.android.article.base.feature.detail2.widget.DetailToolbarListener;
import com.ss.android.article.base.feature.detail2.widget.PgcShowAnimatorListener;
import com.ss.android.article.base.feature.detail2.widget.SerialCatalogClickListener;
import com.ss.android.article.base.feature.detail2.widget.SerialCatalogView;
import com.ss.android.article.base.feature.detail2.widget.SerialNextClickListener;
import com.ss.android.article.base.feature.detail2.widget.SerialPrevClickListener;
import com.ss.android.article.base.feature.download.addownload.AdDownloadManager;
import com.ss.android.article.base.feature.download.listener.DownloadStatusListener;
import com.ss.android.article.base.feature.feed.FeedProvider;
import com.ss.android.article.base.feature.model.AppAdModel;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.subscribe.manager.SubscribeManager;
import com.ss.android.article.base.feature.update.manager.UpdateItemManager;
import com.ss.android.article.base.feature.update.model.UpdateUser;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.article.base.feature.video.IVideoControllerContext;
import com.ss.android.article.base.feature.video.IVideoFullscreen;
import com.ss.android.article.base.helper.menu.DetailMenuHelper;
import com.ss.android.article.base.ui.DetailWebView;
import com.ss.android.article.base.ui.NoDataButtonInfo;
import com.ss.android.article.base.ui.NoDataButtonOption;
import com.ss.android.article.base.ui.NoDataImageOption;
import com.ss.android.article.base.ui.NoDataTextOption;
import com.ss.android.article.base.ui.NoDataView;
import com.ss.android.article.base.ui.NoDataViewFactory;
import com.ss.android.article.base.ui.OverlayLayout;
import com.ss.android.article.base.utils.FeedCellUtils;
import com.ss.android.article.base.utils.JsonBuilder;
import com.ss.android.article.calendar.R;
import com.ss.android.article.common.ThumbPreviewActivity;
import com.ss.android.article.common.module.VideoDependManager;
import com.ss.android.common.ad.AdEventLogger;
import com.ss.android.common.app.IComponent;
import com.ss.android.common.app.WebViewPauseHelper;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.callback.CallbackCenter;
import com.ss.android.common.callback.EventCallback;
import com.ss.android.common.dialog.ThemedAlertDialog;
import com.ss.android.common.download.DownloadShortInfo;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.ui.view.FullscreenVideoFrame;
import com.ss.android.common.ui.view.SwipeOverlayFrameLayout;
import com.ss.android.common.util.NetworkHelper;
import com.ss.android.common.util.PackageUtils;
import com.ss.android.common.util.WebViewUtils;
import com.ss.android.image.Image;
import com.ss.android.image.loader.ImageClickListener;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.messagebus.BusProvider;
import com.ss.android.messagebus.Subscriber;
import com.ss.android.model.BaseItem;
import com.ss.android.model.ItemIdInfo;
import com.ss.android.model.ItemType;
import com.ss.android.newmedia.NewMediaConstants;
import com.ss.android.newmedia.UrlMatcher;
import com.ss.android.newmedia.common.ListFooter;
import com.ss.android.newmedia.common.SchemeUtils;
import com.ss.android.newmedia.common.WebClientCallback;
import com.ss.android.newmedia.download.common.WebViewDownloadProgressView;
import com.ss.android.newmedia.event.LandingStayLogger;
import com.ss.android.newmedia.preload.WebResponse;
import com.ss.android.newmedia.util.AppUtil;
import com.ss.android.newmedia.util.InfoLRUCache;
import com.ss.android.newmedia.webview.WebViewSettingsHelper;
import com.ss.android.theme.ThemeDialogs;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewArticleDetailFragment extends AbsMvpFragment
        implements WeakHandler.IHandler, CommentActionHelper.Callback, ImageProvider.ImageLoadListener,
        DetailLoadCallback, CommentDialogPresenter.Callback, ArticleWebCallback, CommentListAdapter.Callback,
        IDetailFragment, DetailToolbarListener, IVideoControllerContext, ImageClickListener, WebClientCallback {
    private static String TAG = NewArticleDetailFragment.class.getSimpleName();
    /**
     * Launch parameters taken from the host activity in initData; bindArticle copies the article,
     * ids, log fields and stick-comment targets out of it, and onArticleDetailLoaded stores the
     * fetched ArticleDetail back into it.
     */
    DetailParams detailParams;
    /**
     * Scroll offset saved in onDestroy through ReadPositionManager, either per item or under the
     * serial key when the article belongs to a serial.
     */
    int readPosition;
    /**
     * Passed to infoHeader.checkVisibility on every visibility pass in checkVisibleViews.
     */
    int[] screenLocation;
    NoDataView noNetworkView;
    /**
     * The ReadMonitor that the latest updateReadMonitor call made current; onUrlLoading resumes it
     * and updateReadProgress pauses it.
     */
    ReadMonitor currentReadMonitor;
    private String logExtra;
    private long itemId;
    private int aggrType;
    private String adLandingInfo;
    private String categoryName;
    private SwipeOverlayFrameLayout swipeLayout;
    private Resources resources;
    private ProgressBar progressBar;
    private boolean isLocalContent;
    private FrameLayout videoContainer;
    private OverlayLayout overlayLayout;
    private View downloadBarView;
    private LinearLayout downloadBarLayout;
    private WebViewDownloadProgressView downloadProgressView;
    private DetailMenuHelper menuHelper;
    private String webPageUserAgent;
    private int fontSizeIndex;
    /**
     * Comment pages per group id, created in initData with capacity arguments (8, 8);
     * getCommentData reads and fills it so that revisiting a group reuses loaded tabs.
     */
    private InfoLRUCache<Long, CommentListData> commentCache;
    private boolean disableInfoLayer;
    /**
     * Id of a pending JavaScript comment request set by onJsWriteComment; onCommentPublished
     * reports the new comment id to the page only while it is positive, and writeComment and
     * onReplyComment reset it to 0 so a native dialog does not answer a stale page request.
     */
    private int jsCommentCallbackId;
    private ReadPositionManager readPositionManager;
    /**
     * Set when onArticleDetailLoaded starts a refresh of stale detail content; while set,
     * onPageFinished skips restoreReadPosition, and onDetailRefreshed clears it after rebinding.
     */
    private boolean refreshingDetail;
    /**
     * Set when restoreReadPosition found a saved serial position, so onArticleInfoLoaded does not
     * scroll again to the server's readPosition.
     */
    private boolean restoredSerialPosition;
    /**
     * Creation time from initData; restoreReadPosition and scrollToPosition only act within 1000
     * ms of it.
     */
    private long createTime;
    /**
     * Resume position handed to the video controller; playVideo sets it to -1 once a positive
     * value has been used.
     */
    private long videoPlayPosition;
    private ValueAnimator scrollAnimator;
    private FrameLayout webContainer;
    private boolean disablePreload;
    private AccountManager accountManager;
    private FullscreenVideoFrame fullscreenVideoFrame;
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private String videoId;
    private int videoDirection;
    private int videoWidth;
    private int videoHeight;
    private String videoUrl;
    private DownloadStatusListener downloadStatusListener;
    private String adWebUrl;
    /**
     * Set while a delayed transcode request (message 17) is running; resetTranscodeState then sets
     * articleType back to 1 and clears it.
     */
    private boolean transcoding;
    /**
     * Set once by setupPgcTitle; updatePgcTitle does nothing until then.
     */
    private boolean pgcTitleReady;
    private boolean pgcShowEventSent;
    /**
     * Result of the last scrollView.switchToComment call, or true after a smooth scroll to
     * comments.
     */
    private boolean commentVisible;
    ItemIdInfo stayItem;
    long groupId;
    Article article;
    AppSettingsHolder appData;
    ViewGroup rootView;
    SerialCatalogView serialCatalogView;
    ItemActionHelper itemActionHelper;
    ArticleDetailHolder holder;
    CommentDialogPresenter commentDialogPresenter;
    protected IVideoController videoController;
    boolean videoFullscreen;
    boolean bottomReached;
    IVideoFullscreen fullscreenListener;
    boolean pgcTitleShown;
    boolean pgcTitleAutoShown;
    boolean scrollingToComment;
    /**
     * Time tryFinish blanked the page on API 19 before scheduling delayFinishRunnable.
     */
    long delayFinishTime;
    FpsTracer articleFpsTracer;
    FpsTracer commentFpsTracer;
    protected Context context;
    boolean contentShown;
    /**
     * Page fade-in animations in onPageStarted and onPageFinished run only while this is 0.
     */
    int appearStatus = 0;
    /**
     * Cleared by onThumbClick so that the pause caused by opening the image preview does not
     * report stay time; while it is false, onThumbPreviewStatusChanged handles the timer, and the
     * next startStayTimer only sets it back to true.
     */
    private boolean resumeStayTiming = true;
    /**
     * Start of the current stay period in milliseconds, or 0 when no stay is being timed; stayItem
     * and stayAdId name what is timed.
     */
    private long stayStartTime = 0L;
    private long stayAdId = 0L;
    private boolean nightMode = false;
    /**
     * True until the first onResume, which adds the scroll view back when preload is disabled,
     * logs push opens and may bind the article.
     */
    private boolean firstResume = true;
    /**
     * Group and comment to pin, copied from detailParams by bindArticle; loadArticle passes the
     * comment id with the first comment query only once, guarded by stickCommentUsed.
     */
    private long stickGroupId = 0L;
    private long stickCommentId = 0L;
    private boolean stickCommentUsed = false;
    /**
     * Set when AccountResultHandler consumed an activity result; the next onResume syncs the
     * account and clears it.
     */
    private boolean accountChanged = false;
    /**
     * Flags that choose the label of the back or close event in handleBackPress and tryFinish;
     * backButtonClicked is cleared after each use.
     */
    private boolean backButtonClicked = false;
    private boolean closeButtonClicked = false;
    boolean backGesture = false;
    /**
     * Copied from app settings in initData; onShowCustomView ignores fullscreen requests while it
     * is false.
     */
    private boolean fullscreenVideoEnabled = true;
    /**
     * Delivers messages to handleMsg; comment query threads, the comment dialog presenter and the
     * delayed transcode and network-block messages all post to it.
     */
    final WeakHandler handler = new WeakHandler(this);
    /**
     * Exit statistics: tryFinish records the exit type, onPause and the preview callback add
     * read_pct and page_count, hand the map to a.a and clear it.
     */
    private Map<String, String> pageStats = new HashMap<>();
    /**
     * Set by onPageFinished; the delayed finish path in tryFinish only runs before any page has
     * finished.
     */
    boolean pageFinished = false;
    private IVideoController.ICloseListener videoCloseListener = new VideoCloseListener(this);
    private EventCallback articleActionCallback = new ArticleActionCallback(this);
    private EventCallback commentActionCallback = new CommentActionCallback(this);
    private IVideoController.IPlayCompleteListener playCompleteListener = new VideoPlayCompleteListener(this);
    private String customUserAgent = null;
    /**
     * Makes the transcode_false event fire at most once per fragment.
     */
    private boolean transcodeFalseSent = false;
    /**
     * Set once bindContent loaded locally built HTML; handleBackPress uses it to decide between
     * reloading the article and stepping back in history.
     */
    private boolean localContentLoaded = false;
    private boolean enteredComment = false;
    /**
     * Comment cells already reported as shown, read and written by the adapter through
     * isCommentShown and markCommentShown.
     */
    private ArrayList<CommentCell> shownComments = new ArrayList<>();
    /**
     * Offset of the web content inside the page, stored already scaled by the WebView scale.
     */
    int webContentOffset = 0;
    Runnable delayFinishRunnable = new DelayFinishRunnable(this);
    private boolean commentModeEventSent = false;
    /**
     * Set while the mobile-data alert of checkNetworkAndPlay is on screen, so a second play
     * request does not stack another alert.
     */
    boolean netAlertShowing = false;
    /**
     * Read monitors keyed by "groupId_urlKey"; the index inside each entry is its insertion order
     * and is part of the monitor name.
     */
    private final Map<String, ReadMonitorEntry> readMonitors = new HashMap<>();
    /**
     * Read progress per normalized URL; the entry with index 0 is the first page recorded and is
     * the one read-percent reporting uses.
     */
    private final Map<String, PageReadInfo> pageReadInfos = new HashMap<>();
    private IVideoFullscreen videoFullscreenHandler = new VideoFullscreenHandler(this);

    // Accessors used by the listener classes of this package.
    static void sendV3EventFor(NewArticleDetailFragment fragment, String event, JSONObject params, ItemIdInfo item) {
        fragment.sendV3Event(event, params, item);
    }

    /**
     * Clears the flag so checkNetworkAndPlay may show the alert again; the result is always false.
     */
    static boolean clearNetAlertShowing(NewArticleDetailFragment fragment) {
        fragment.netAlertShowing = false;
        return false;
    }

    @Override
    public final Activity getHostActivity() {
        return super.getActivity();
    }

    @Override
    @NonNull
    protected final MvpPresenter createPresenter(Context context) {
        // The host must be a NewDetailActivity; the presenter gets the same holder instance, so
        // both sides work on one set of views and comment data.
        return new ArticleDetailPresenter(context,
                ((NewDetailActivity) getActivity()).getDetailParams(), holder,
                ((NewDetailPresenter) ((NewDetailActivity) getActivity()).detailPresenter).eventHelper);
    }

    @Override
    public final BaseItem getItem() {
        return article;
    }

    /**
     * Only valid after initViews has set rootView.
     */
    private View findView(int id) {
        return rootView.findViewById(id);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Assigned before super.onCreate because createPresenter hands this holder to the
        // presenter, so it has to exist before the presenter is built.
        holder = new ArticleDetailHolder();
        super.onCreate(bundle);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
        // Paired with the unregister in onDestroyView so the @Subscriber methods only receive
        // events while the view exists.
        BusProvider.register(this);
        return super.onCreateView(inflater, container, bundle);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The null checks keep a recreated view from building second tracers; tracers exist only
        // when monitoring is enabled.
        if (articleFpsTracer == null && MonitorUtils.isEnabled()) {
            articleFpsTracer = new FpsTracer(getContext(), "detail_article");
        }
        if (commentFpsTracer == null && MonitorUtils.isEnabled()) {
            commentFpsTracer = new FpsTracer(getContext(), "detail_article_comment");
        }
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.gf;
    }

    private WebViewDownloadProgressView getDownloadProgressView() {
        // Both accessors inflate the download bar on first use, so callers never see null fields.
        ensureDownloadBar();
        return downloadProgressView;
    }

    private LinearLayout getDownloadBarLayout() {
        ensureDownloadBar();
        return downloadBarLayout;
    }

    private void ensureDownloadBar() {
        // A ViewStub can be inflated only once, so the non-null downloadBarView marks that
        // inflation already happened.
        if (downloadBarView == null) {
            downloadBarView = ((ViewStub) findView(R.id.aa0)).inflate();
            downloadBarLayout = (LinearLayout) downloadBarView.findViewById(R.id.ll);
            downloadProgressView = (WebViewDownloadProgressView) downloadBarView.findViewById(R.id.lm);
        }
    }

    @Override
    protected final void initViews(View view) {
        // rootView goes first because findView searches under it.
        rootView = (ViewGroup) view;
        fullscreenVideoFrame = (FullscreenVideoFrame) findView(R.id.jl);
        videoContainer = (FrameLayout) findView(R.id.v0);
        progressBar = (ProgressBar) findView(R.id.jf);
        swipeLayout = (SwipeOverlayFrameLayout) findView(R.id.bk);
        webContainer = (FrameLayout) findView(R.id.jq);
        holder.scrollView = (DetailScrollView) findView(R.id.jr);
        holder.scrollView.setVerticalScrollBarEnabled(true);
        holder.webView = (DetailWebView) findView(R.id.js);
        holder.commentListView = (ListView) findView(R.id.jv);
        findView(R.id.jt);
        holder.nightMask = findView(R.id.ak);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The footer and both headers are added here, before setupViews calls setAdapter on the
        // list.
        View footerView = inflater.inflate(R.layout.jd, holder.commentListView, false);
        View footerContent = footerView.findViewById(R.id.a2e);
        // CommentFooter shows the loading, more, error and no-network states below the comments;
        // it starts hidden.
        holder.footer = new CommentFooter(footerContent);
        holder.footer.hide();
        holder.footerText = (TextView) footerView.findViewById(R.id.ba);
        holder.commentListView.addFooterView(footerView, null, false);
        LinearLayout headerLayout = (LinearLayout) inflater.inflate(R.layout.ca, holder.commentListView, false);
        View infoView = inflater.inflate(R.layout.gg, holder.commentListView, false);
        // The same header layout is given to the scroll view, which positions the WebView and the
        // comment list together with it.
        holder.scrollView.headerView = headerLayout;
        holder.infoHeader = new ArticleInfoHeader(getActivity(), headerLayout, infoView);
        // Order matters: headerLayout becomes header 0 and infoView header 1, so the first comment
        // row sits at getHeaderViewsCount(), which is 2, and scrollToComment mode 4 selects row 1,
        // the info view.
        holder.commentListView.addHeaderView(headerLayout, null, false);
        holder.commentListView.addHeaderView(infoView, null, false);
    }

    @Override
    protected final void initData() {
        context = getContext();
        createTime = System.currentTimeMillis();
        appData = AppSettingsHolder.getInstance();
        // Warms up WebViews in the background when the setting allows.
        if (appData.isWebViewPreloadEnabled()) {
            WebViewPreloader.preload();
        }
        // Both callbacks stay registered until onDestroy removes them.
        CallbackCenter.addCallback(NewMediaConstants.TYPE_ARTICLE_ACTION, articleActionCallback);
        CallbackCenter.addCallback(NewMediaConstants.TYPE_COMMENT_ACTION, commentActionCallback);
        itemActionHelper = new ItemActionHelper(getContext(), null, null);
        fullscreenVideoEnabled = appData.enableFullscreenVideo;
        // True only when A/B settings exist and turn preload off; setupViews then detaches the
        // scroll view until the first onResume.
        disablePreload = appData.hasAbSettings() && appData.getAbSettings().disableDetailFragmentPreload();
        resources = context.getResources();
        accountManager = AccountManager.getInstance();
        nightMode = AppSettingsHolder.isNightMode();
        firstResume = true;
        DBHelper.getInstance(getContext());
        detailParams = ((NewDetailActivity) getActivity()).getDetailParams();
        readPositionManager = ReadPositionManager.getInstance();
        // The presenter posts to the same handler; handleMsg offers every message to it first and
        // only handles what it did not consume.
        commentDialogPresenter = new CommentDialogPresenter((NewDetailActivity) getActivity(),
                ItemType.ARTICLE, handler, itemActionHelper, "detail");
        commentDialogPresenter.init();
        // Index 0 to 3 into the font tables; onResume reads it again and loadWebUrl and
        // bindContent turn it into size codes.
        fontSizeIndex = appData.fontSizePref;
        float density = context.getResources().getDisplayMetrics().density;
        commentCache = new InfoLRUCache<>(8, 8);
        ImageProvider.register(this);
        disableInfoLayer = appData.detailInfoLayerDisabled;
        ((ArticleDetailPresenter) presenter).dataManager.detailLoader.autoLoad = true;
        ((ArticleDetailPresenter) presenter).dataManager.detailLoader.cacheMode = 0;
        // Does nothing while article is still null, because updateLoaderUserAgent returns early
        // then; bindArticle repeats the call with the bound article.
        updateLoaderUserAgent(article);
        Bundle arguments = getArguments();
        if (arguments != null) {
            arguments.getBoolean("from_notification", false);
        }
    }

    @Override
    protected final void setupViews(View view) {
        if (appData.getFeatureConfig().isNormalShare()) {
            ((NewDetailActivity) getActivity()).showShareEntry();
        }
        // 0 is View.VISIBLE.
        swipeLayout.setVisibility(0);
        overlayLayout = OverlayLayout.attach(rootView);
        DetailBackgroundHelper.setBackgroundColor(rootView, resources.getColor(R.color.ap));
        holder.webView.setBackgroundColor(resources.getColor(R.color.ap));
        // When the a.h() check holds, the title bar shows a search icon wired to
        // SearchClickListener.
        if (android.support.design.a.h()) {
            NewDetailActivity activity = (NewDetailActivity) getActivity();
            SearchClickListener searchClickListener = new SearchClickListener(this);
            activity.titleBar.setSearchIconVisibility(0);
            activity.titleBar.setSearchClickListener(searchClickListener);
        }
        // Hardware acceleration needs API 16 or later and can be turned off per launch through
        // detailParams.
        boolean enableAccel = Build.VERSION.SDK_INT >= 16 && !detailParams.disableHardwareAccel;
        WebViewSettingsHelper settingsHelper = WebViewSettingsHelper.with(getContext());
        settingsHelper.enableHardwareAccel = enableAccel;
        settingsHelper.apply(holder.webView);
        // The WebView's clients belong to the presenter's webHelper, so page events are handled
        // there first.
        holder.webView.setWebViewClient(((ArticleDetailPresenter) presenter).webHelper.webViewClient);
        holder.webView.setWebChromeClient(((ArticleDetailPresenter) presenter).webHelper.webChromeClient);
        String userAgentString = holder.webView.getSettings().getUserAgentString();
        // The WebView's default user agent goes to AppLog unless the a.f check on it holds.
        if (!android.support.design.a.f(userAgentString)) {
            AppLog.setUserAgent(userAgentString);
        }
        // Two candidate user agents are kept: a custom one from settings and one for external web
        // pages; applyUserAgent and updateLoaderUserAgent choose between them per article.
        customUserAgent = appData.getCustomUserAgent(getContext(), holder.webView);
        webPageUserAgent = AppUtil.getWebViewUserAgent(getContext(), holder.webView);
        applyUserAgent(article, holder.webView);
        holder.scrollView.setDisableInfoLayer(disableInfoLayer);
        findView(R.id.jd).setTag(holder);
        WebViewPauseHelper.configure(appData.webViewPauseMode, appData.webViewPauseDelay, appData.webViewPauseLimit);
        ArticleDetailHolder detailHolder = holder;
        if (detailHolder != null) {
            // An adapter left from an earlier setup is paused and destroyed before it is replaced,
            // so its work stops before the new one is attached.
            if (detailHolder.commentAdapter != null) {
                detailHolder.commentAdapter.onPause();
                detailHolder.commentAdapter.onDestroy();
            }
            // The adapter is set up fully (article, callback, ad id) before it is attached and set
            // on the list, because the list starts reading it at once.
            detailHolder.commentAdapter = new CommentListAdapter(context, this, null, true, overlayLayout);
            detailHolder.commentAdapter.article = article;
            detailHolder.commentAdapter.attachListView(detailHolder.commentListView);
            detailHolder.commentAdapter.callback = this;
            detailHolder.commentAdapter.expandable = true;
            detailHolder.commentAdapter.adId = detailParams.adId;
            detailHolder.commentListView.setAdapter(detailHolder.commentAdapter);
            detailHolder.commentListView.setRecyclerListener(detailHolder.commentAdapter);
        }
        // With preload off, the WebView scroll view leaves the hierarchy here and the first
        // onResume adds it back.
        if (disablePreload) {
            webContainer.removeView(holder.scrollView);
        }
    }

    @Override
    protected final void initActions() {
        fullscreenVideoFrame.setListener(new FullscreenFrameListener(this));
        swipeLayout.setOnSwipeListener(new SwipeListener(this));
        holder.webView.setDownloadListener(new WebDownloadListener(this));
        holder.webView.setOnScrollChangeListener(new WebScrollListener(this));
        holder.webView.setOnTouchListener(new WebTouchListener(this));
        holder.infoHeader.writeCommentView.setOnClickListener(new WriteCommentClickListener(this));
        holder.commentListView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new CommentListLayoutListener(this));
        holder.commentListView.setOnScrollListener(new CommentListScrollListener(this));
        holder.scrollView.setMyOnChangedListener(new ScrollChangeListener(this));
        // Only ad pages wire the download bar, because getDownloadProgressView inflates its stub
        // on first call.
        if (detailParams.adId > 0L) {
            getDownloadProgressView().setOnClickListener(new DownloadBarClickListener(this));
        }
    }

    @Override
    public void onDestroyView() {
        if (webContainer != null) {
            // Cancels a running fade on the container before the view hierarchy is torn down.
            ViewAnimUtils.cancel(webContainer);
        }
        super.onDestroyView();
        BusProvider.unregister(this);
    }

    /**
     * Shows or hides the author (pgc) block of the title bar; nothing happens until setupPgcTitle
     * has set pgcTitleReady. pgcTitleShown records the requested state even when
     * activity.pgcTitleMode is false and the title bar is not changed, and the show_titlebar_pgc
     * event goes out only on the first show per fragment.
     */
    final void updatePgcTitle(boolean show) {
        if (!isHostFinishing() && pgcTitleReady) {
            if (show && !pgcTitleShown) {
                pgcTitleShown = true;
                if (!pgcShowEventSent) {
                    pgcShowEventSent = true;
                    JSONObject params = new JSONObject();
                    try {
                        params.put("item_id", article.mItemId);
                        // media_id falls back to 0 when detail content has not arrived.
                        params.put("media_id", detailParams.articleDetail != null ? detailParams.articleDetail.mediaId : 0L);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    sendDetailEvent("show_titlebar_pgc", params);
                }
                NewDetailActivity activity = (NewDetailActivity) getActivity();
                if (activity.pgcTitleMode) {
                    activity.titleBar.showPgcLayout();
                }
            } else if (!show && pgcTitleShown) {
                pgcTitleShown = false;
                NewDetailActivity activity = (NewDetailActivity) getActivity();
                if (activity.pgcTitleMode) {
                    activity.titleBar.hidePgcLayout();
                }
            }
        }
    }

    @Override
    public final void disableSwipe() {
        if (swipeLayout != null) {
            swipeLayout.setSwipeEnabled(false);
        }
    }

    @Override
    public final void handleBackPress() {
        // Back handling order: pages built from local assets finish at once; pages without history
        // finish; an external page reached from locally built content is replaced by a fresh
        // loadArticle run; anything else steps back in WebView history.
        WebBackForwardList list = null;
        // Read progress is recorded before the page can change or the screen close.
        updateReadProgress();
        if (holder != null && holder.webView != null && holder.webView.canGoBack()) {
            String url = holder.webView.getUrl();
            if (url != null && url.startsWith("file:///android_asset/article/")) {
                tryFinish();
            } else {
                // With local content loaded and no entry two steps back, history holds at most the
                // entry before and the current page.
                if (localContentLoaded && !holder.webView.canGoBackOrForward(-2)) {
                    try {
                        list = holder.webView.copyBackForwardList();
                    } catch (Exception e) {
                        // history is optional here
                    }
                    // Example: history [about:blank, article page] at index 1 means the blank page
                    // placed before a reload is the only thing behind, so the screen closes
                    // instead of going back to it.
                    if (list != null && list.getCurrentIndex() == 1
                            && "about:blank".equals(list.getItemAtIndex(0).getUrl())) {
                        tryFinish();
                        return;
                    }
                    Article article = this.article;
                    long adId = detailParams.adId;
                    // reload is true, so loadArticle blanks the view if the same URL is showing
                    // and stores the loaded URL in tag ch.
                    loadArticle(holder, article, adId, true);
                } else {
                    holder.webView.goBack();
                    // Tag cl is set to TRUE by bindContent for local content; it is cleared
                    // because the page now comes from history.
                    holder.webView.setTag(R.id.cl, null);
                    resetTitleBar();
                }
                holder.scrollView.reset();
                // The label tells the on-screen back button apart from the back key; the flag is
                // cleared so the next key press is labeled correctly.
                onDetailEvent(backButtonClicked ? "page_back_button" : "page_back_key");
                backButtonClicked = false;
            }
        } else {
            tryFinish();
        }
    }

    private void resetTitleBar() {
        if (!isHostFinishing()) {
            ((NewDetailActivity) getActivity()).titleBar.resetTitle();
        }
    }

    final void tryFinish() {
        // The video controller gets the back press first; when it consumes it, for example to
        // leave fullscreen, the screen stays.
        if (videoController == null || !videoController.backPress(getActivity())) {
            // On KitKat the page is blanked first and the activity finishes a moment later.
            if ((Build.VERSION.SDK_INT == 19 && !pageFinished
                    && ((ArticleDetailPresenter) presenter).detailParams.isFromList()
                    && ((ArticleDetailPresenter) presenter).detailParams.adId <= 0L
                    && !appData.getAbSettings().disabledDelayFinish() ? 1 : 0) != 0) {
                // On API 19 the page is blanked and the finish runs 100 ms later; removing the
                // runnable first keeps repeated presses from queueing two finishes.
                delayFinishTime = System.currentTimeMillis();
                WebViewUtils.loadUrl(holder.webView, "about:blank");
                handler.removeCallbacks(delayFinishRunnable);
                handler.postDelayed(delayFinishRunnable, 100L);
            } else {
                resetTitleBar();
                // Label priority: back gesture, then close button, then back button, then back
                // key; for example, with closeButtonClicked and backButtonClicked both set the
                // type is close_button.
                String type = backGesture ? "back_gesture" : closeButtonClicked ? "close_button"
                        : backButtonClicked ? "page_back_button" : "back_key";
                pageStats.put("type", type);
                backButtonClicked = false;
                if (!isHostFinishing()) {
                    ((NewDetailActivity) getActivity()).finishDetail();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Account results only mark the account as changed; the sync runs in the next onResume.
        if (AccountResultHandler.handle(requestCode, resultCode, data)) {
            accountChanged = true;
        } else if (requestCode == 1003) {
            commentDialogPresenter.onAuthResult();
        } else if (100 == requestCode && -1 == resultCode && data != null) {
            long commentId = data.getLongExtra("comment_id", 0L);
            // Only when removeComment found the id are the list, the article's comment count and
            // the toolbar updated; tab 0 is what the adapter shows.
            if (holder != null && holder.commentData.removeComment(commentId)) {
                holder.commentAdapter.setComments(holder.commentData.tabs[0].comments);
                holder.commentAdapter.notifyDataSetChanged();
                article.mCommentCount--;
                updateToolbar(article);
                bindComments(holder, holder.commentData);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ArticleDetailHolder detailHolder = holder;
        if (detailHolder != null) {
            // Cancels the block of network loads that onPause schedules as message 10011, and
            // lifts a block that already happened.
            handler.removeMessages(10011);
            detailHolder.webView.getSettings().setBlockNetworkLoads(false);
            // On the first resume the info header has just been bound, so only later resumes
            // forward the event.
            if (!firstResume && detailHolder.infoHeader != null) {
                detailHolder.infoHeader.onResume();
            }
        }
        if (firstResume) {
            firstResume = false;
            // Puts back the scroll view that setupViews removed when preload is disabled.
            if (disablePreload && holder.scrollView.getParent() == null) {
                webContainer.addView(holder.scrollView);
            }
            if (detailParams.fromPush) {
                JSONObject params = new JSONObject();
                try {
                    params.put("item_id", itemId);
                    params.put("aggr_type", aggrType);
                } catch (Exception e) {
                    // best effort
                }
                getContext();
                AppLog.onEvent("apn", "notice", null, groupId, 0L, params);
            }
            // With preload disabled the article is bound only now, on the first visible resume,
            // rather than earlier.
            if (appData.getAbSettings().disableDetailFragmentPreload()) {
                bindArticle();
            }
        } else {
            // Later resumes restart the stay timer, or only re-arm it after an image preview.
            startStayTimer();
        }
        if (isActive()) {
            boolean isNight = AppSettingsHolder.isNightMode();
            // Theme work runs only when night mode changed while this screen was in the
            // background.
            if (isNight != nightMode) {
                if (holder.infoHeader != null) {
                    holder.infoHeader.refreshUi();
                }
                if (noNetworkView != null) {
                    noNetworkView.refreshTheme();
                }
                nightMode = isNight;
                commentDialogPresenter.refreshTheme();
                DetailBackgroundHelper.setBackgroundColor(rootView, resources.getColor(R.color.ap));
                String script;
                // setDayMode receives 0 for night and 1 for day.
                if (isNight) {
                    script = "javascript: TouTiao.setDayMode(0)";
                } else {
                    script = "javascript: TouTiao.setDayMode(1)";
                }
                ArticleDetailHolder themeHolder = holder;
                if (themeHolder != null) {
                    Article article = this.article;
                    // The script and the background change are applied unless the external web
                    // page is shown, or whenever the article's page accepts the font parameters.
                    if (!themeHolder.isWebPageShown(article) || article != null && article.isWebFontEnabled()) {
                        holder.webView.setBackgroundColor(resources.getColor(R.color.ap));
                        WebViewUtils.loadUrl(themeHolder.webView, script);
                        Logger.d(TAG, script);
                    }
                    applyNightMode(themeHolder, isNight);
                    updateNightMask();
                    themeHolder.commentAdapter.notifyDataSetChanged();
                }
                if (this.serialCatalogView != null) {
                    SerialCatalogView serialCatalogView = this.serialCatalogView;
                    Resources catalogResources = serialCatalogView.getResources();
                    serialCatalogView.prevButton.setTextColor(catalogResources.getColorStateList(R.color.a01));
                    serialCatalogView.nextButton.setTextColor(catalogResources.getColorStateList(R.color.a01));
                    serialCatalogView.catalogButton.setTextColor(catalogResources.getColorStateList(R.color.a01));
                    serialCatalogView.divider.setBackgroundColor(catalogResources.getColor(R.color.b2));
                    serialCatalogView.setBackgroundColor(catalogResources.getColor(R.color.ap));
                }
            }
        }
        fontSizeIndex = appData.fontSizePref;
        if (detailHolder != null && detailHolder.commentAdapter != null) {
            detailHolder.commentAdapter.onResume();
            WebViewLifecycle.resume(detailHolder.webView);
        }
        // Syncs once per account change; the flag is cleared either way.
        if (accountChanged) {
            AccountManager.syncAccount(getActivity());
        }
        accountChanged = false;
        // Ad pages with an existing download binding rebind; the bar is shown (0) only when
        // binding succeeds and the A/B flag allows it, otherwise hidden (8).
        if (detailParams.adId > 0L && AdDownloadManager.getInstance().hasBinding(detailParams.adId)) {
            if (AdDownloadManager.getInstance().bind(getContext(), detailParams.adId, detailParams.logExtra,
                    getDownloadStatusListener())
                    && AppSettingsHolder.getInstance().getAbSettings().isLandingPageProgressBarVisible()) {
                getDownloadBarLayout().setVisibility(0);
            } else {
                getDownloadBarLayout().setVisibility(8);
            }
        }
    }

    /**
     * Copies the article and its launch data out of detailParams into fields, points the adapter
     * and the user agents at it, schedules a transcode check, and either reports a deleted article
     * to the host or loads the page and comments. It does nothing when detailParams has no
     * article.
     */
    public final void bindArticle() {
        if (detailParams != null && detailParams.article != null) {
            Article current = article = detailParams.article;
            detailParams.article = current;
            if (article != null && article.mGroupId > 0L) {
                appData.onArticleOpened(article);
            }
            this.groupId = article.mGroupId;
            itemId = article.mItemId;
            aggrType = article.mAggrType;
            categoryName = detailParams.categoryName;
            logExtra = detailParams.logExtra;
            adWebUrl = detailParams.adWebUrl;
            stickGroupId = detailParams.stickGroupId;
            stickCommentId = detailParams.stickCommentId;
            if (holder != null && holder.commentAdapter != null) {
                holder.commentAdapter.article = article;
            }
            if (holder != null) {
                applyUserAgent(article, holder.webView);
            }
            updateLoaderUserAgent(article);
            // Transcoding is scheduled only for non-ad web articles that allow it and only for
            // delays over one second; message 17 fires after delaySeconds * 1000 ms, for example
            // 2.5 s gives 2500 ms.
            if (!appData.disableTranscode && detailParams.adId <= 0L) {
                float delaySeconds = appData.transcodeDelaySeconds;
                if (article != null && article.isWebArticle() && !article.noTranscode && delaySeconds > 1.0F) {
                    handler.sendEmptyMessageDelayed(17, (long) (delaySeconds * 1000.0F));
                }
            }
            if (holder != null) {
                if (article != null && article.deleted) {
                    if (!isHostFinishing()) {
                        ((NewDetailActivity) getActivity()).onArticleDeleted(article);
                    }
                } else {
                    ArticleDetailHolder detailHolder = holder;
                    long adId = detailParams.adId;
                    long currentGroupId = this.groupId;
                    detailHolder.infoHeader.bindArticle(article);
                    if (article != null) {
                        currentGroupId = article.mGroupId;
                    }
                    if (currentGroupId > 0L) {
                        detailHolder.commentAdapter.groupId = String.valueOf(currentGroupId);
                    }
                    // When this is the group named by the stick-comment target, comments are
                    // marked shown and the scroll view opens at the comment area on first layout.
                    if (article != null && article.mGroupId == stickGroupId && stickGroupId > 0L) {
                        detailHolder.commentShown = true;
                        detailHolder.scrollView.setShowBottomViewOnFirstLayout(true);
                    }
                    // reload is false, so a web article goes through preload rather than a direct
                    // load.
                    loadArticle(detailHolder, article, adId, false);
                    applyNightMode(detailHolder, AppSettingsHolder.isNightMode());
                    updateScrollOver(article);
                    updateCommentMode();
                    updateNightMask();
                }
            }
            startStayTimer();
        }
    }

    /**
     * Starts timing only once content is loaded and the article is known; otherwise the timer
     * fields are cleared. Right after an image preview resumeStayTiming is false, so this call
     * only sets it back to true and leaves the timer as onThumbPreviewStatusChanged left it; the
     * toolbar is refreshed in every case.
     */
    private void startStayTimer() {
        Article article = this.article;
        if (resumeStayTiming) {
            if (article != null && holder != null && holder.contentLoaded) {
                stayStartTime = System.currentTimeMillis();
                stayItem = new ItemIdInfo(article.mGroupId, article.mItemId, article.mAggrType);
                stayAdId = detailParams.adId;
            } else {
                stayStartTime = 0L;
                stayItem = null;
                stayAdId = 0L;
            }
        } else {
            resumeStayTiming = true;
        }
        updateToolbar(article);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (holder.webView != null) {
            // Lets the page run its on_page_disappear hook if it defines one.
            WebViewUtils.loadUrl(holder.webView, "javascript:window.on_page_disappear&&on_page_disappear()");
        }
        // A visible video is released and its controller dropped; onVideoClosed restores the bars
        // and the WebView height.
        if (videoController != null && videoController.isVideoVisible()) {
            videoController.releaseMedia();
            videoController = null;
            onVideoClosed();
        }
        // Read progress is stored before the read_pct figures below are computed from it.
        updateReadProgress();
        ArticleDetailHolder detailHolder = holder;
        Article article = this.article;
        // Stay and read reporting is skipped while an image preview is open;
        // onThumbPreviewStatusChanged reports instead.
        if (resumeStayTiming) {
            // The stay is reported only when the timed item is still the shown article's group.
            if (detailHolder != null && article != null && detailHolder.contentLoaded && stayItem != null
                    && article.mGroupId == stayItem.mGroupId) {
                sendStayPageEvent();
            }
            stayStartTime = 0L;
            stayItem = null;
            stayAdId = 0L;
            sendReadPctEvent(article);
            if (pageStats != null) {
                pageStats.put("read_pct", String.valueOf(getReadPercent()));
                pageStats.put("page_count", String.valueOf(getPageCount()));
                android.support.design.a.a(pageStats);
                pageStats.clear();
            }
        }
        appData.setDetailVisible(false);
        resetTranscodeState();
        // The leave event is sent only when the host is finishing and the article is a web
        // article.
        if (isHostFinishing() && article != null && detailHolder != null && article.isWebArticle()) {
            JSONObject params = null;
            try {
                params = new JSONObject();
                params.put("article_type", article.articleType);
                if (!android.support.design.a.f(logExtra)) {
                    params.put("log_extra", logExtra);
                }
            } catch (JSONException e) {
                // best effort
            }
            detailHolder.statHelper.sendLeaveEvent(detailHolder.webView, article, detailParams.adId, null, params);
        }
        if (detailHolder != null) {
            detailHolder.commentAdapter.onPause();
            if (detailHolder.infoHeader != null) {
                detailHolder.infoHeader.onPause();
            }
            WebViewLifecycle.pause(detailHolder.webView);
            WebViewPauseHelper.pause(context, detailHolder.webView);
            // A finishing screen stops JavaScript; otherwise network loads are blocked if the
            // screen is still inactive after 120000 ms (2 minutes), through message 10011.
            if (isHostFinishing()) {
                detailHolder.webView.getSettings().setJavaScriptEnabled(false);
            } else {
                handler.sendEmptyMessageDelayed(10011, 120000L);
            }
        }
        // Releases the ad download binding that onResume took.
        if (detailParams.adId > 0L) {
            AdDownloadManager.getInstance().unbind(detailParams.adId);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (holder != null && holder.commentAdapter != null) {
            holder.commentAdapter.onStop();
        }
        if (noNetworkView != null) {
            noNetworkView.onActivityStop();
        }
        if (readPositionManager != null) {
            // save(false) writes the read positions recorded so far.
            readPositionManager.save(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (appData.getFeatureConfig().isEnableArticleRecord() && holder != null && holder.webView != null
                && article != null) {
            // Serial articles keep one position per serial key, tied to the item key, plus a
            // per-item position; both key strings must pass the a.f check and the position must be
            // positive.
            if (isSerialArticle()) {
                String serialKey = detailParams.articleDetail.serialInfo.getKey();
                String itemKey = article.getItemKey();
                ReadPositionManager manager = this.readPositionManager;
                int position = readPosition;
                if (position > 0 && !android.support.design.a.f(serialKey) && !android.support.design.a.f(itemKey)) {
                    manager.serialPositions.put(serialKey, new ReadPositionManager.SerialPosition(itemKey, position));
                }
                ReadPositionManager.saveItemPosition(article.mItemId, readPosition);
            } else {
                ReadPositionManager manager = this.readPositionManager;
                String itemKey = article.getItemKey();
                int position = readPosition;
                // A zero position only overwrites an entry that already exists; example: position
                // 0 with no entry stores nothing, position 0 with an entry resets it to 0.
                if (position >= 0 && !android.support.design.a.f(itemKey)
                        && (position != 0 || manager.positions.containsKey(itemKey))) {
                    manager.positions.put(itemKey, position);
                }
            }
        }
        // Saves the impressions gathered by each read monitor's impression group under the
        // monitor's key.
        for (Map.Entry<String, ReadMonitorEntry> entry : readMonitors.entrySet()) {
            ReadMonitorEntry value = entry.getValue();
            if (value != null && value.index >= 0) {
                ReadMonitor monitor = value.monitor;
                if (monitor != null) {
                    ImpressionGroup group = monitor.impressionGroup;
                    if (group != null) {
                        ImpressionHelper.getInstance().saveImpression(group, monitor.key);
                    }
                }
            }
        }
        // Removes the callbacks that initData registered.
        CallbackCenter.removeCallback(NewMediaConstants.TYPE_ARTICLE_ACTION, articleActionCallback);
        CallbackCenter.removeCallback(NewMediaConstants.TYPE_COMMENT_ACTION, commentActionCallback);
        appData.onArticleClosed(article);
        VideoDependManager.getInstance().getInst().clearOnCloseListener();
        ArticleDetailHolder detailHolder = holder;
        if (detailHolder != null) {
            if (detailHolder.commentAdapter != null) {
                detailHolder.commentAdapter.onDestroy();
            }
            if (article != null) {
                detailHolder.statHelper.sendStayStat((NewDetailActivity) getActivity(), detailParams.adId, logExtra);
                detailHolder.statHelper.sendCloseStat((NewDetailActivity) getActivity(), detailParams.adId, logExtra);
            }
            WebViewPauseHelper.release(detailHolder.webView);
        }
        ImageProvider.unregister(this);
        if (enteredComment) {
            appData.loginPromptSuppressed = false;
        }
        // Drops every pending message and runnable, including transcode, network-block and
        // delayed-finish work.
        handler.removeCallbacksAndMessages(null);
        ActivityStackManager.remove(ActivityStackManager.Type.DETAIL_ACTIVITY, getActivity());
        if (videoController != null) {
            videoController.unRegisterReceiver();
        }
        // Releases the ad download state for good, while onPause only unbinds.
        if (detailParams.adId > 0L) {
            AdDownloadManager.getInstance().release(detailParams.adId);
        }
    }

    /**
     * Reports how far the first recorded page was read. The entry with index 0 is taken; its
     * figures count only when it is a locally built article page or the same URL as the article,
     * otherwise percent and page count are 0. Example: percentage 0.734 gives Math.round(73.4) =
     * 73. Old and new log formats are each sent when their feature flag is on.
     */
    private void sendReadPctEvent(Article target) {
        if (target != null) {
            PageReadInfo firstPage = null;
            for (PageReadInfo info : pageReadInfos.values()) {
                if (info.index == 0) {
                    firstPage = info;
                }
                if (Logger.isDebug()) {
                    Logger.v(TAG, "== " + info.index + " " + info.url + " " + info.percentage + " " + info.screenCount);
                }
            }
            int pageCount;
            int percent;
            if (firstPage != null && firstPage.url != null
                    && (firstPage.url.startsWith("file:///android_asset/article/")
                    || UrlMatcher.isSameUrl(firstPage.url, target.articleUrl))) {
                percent = Math.round(firstPage.percentage * 100.0F);
                pageCount = firstPage.screenCount;
            } else {
                pageCount = 0;
                percent = 0;
            }
            String enterFrom = getEnterFrom();
            if (AppSettingsHolder.getInstance().getFeatureConfig().isAppLogOld()) {
                JSONObject params = new JSONObject();
                try {
                    params.put("pct", percent);
                    params.put("page_count", pageCount);
                    params.put("item_id", target.mItemId);
                    params.put("aggr_type", target.mAggrType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                getContext();
                AppLog.onEvent("article", "read_pct", enterFrom, target.mGroupId, detailParams.adId, params);
            }
            if (AppSettingsHolder.getInstance().getFeatureConfig().isAppLogNew()) {
                JSONObject params = new JSONObject();
                try {
                    params.put("ad_id", detailParams.adId);
                    params.put("page_count", pageCount);
                    params.put("percent", percent);
                } catch (JSONException e) {
                    // best effort
                }
                sendV3Event("read_pct", params, new ItemIdInfo(target.mGroupId, target.mItemId, target.mAggrType));
            }
        }
    }

    /**
     * Keeps one stay period per article group: when the timed item is missing or belongs to
     * another group, the old period is flushed and a new item is set. An already running start
     * time is kept, so repeated calls within one group do not reset the clock.
     */
    private void restartStayTimer(ArticleDetailHolder detailHolder) {
        if (detailHolder != null) {
            Article article = this.article;
            if (isActive() && article != null) {
                if (stayItem == null || stayItem.mGroupId != article.mGroupId) {
                    sendStayPageEvent();
                    stayStartTime = 0L;
                    stayItem = new ItemIdInfo(article.mGroupId, article.mItemId, article.mAggrType);
                }
                stayAdId = detailParams.adId;
                if (stayStartTime <= 0L) {
                    stayStartTime = System.currentTimeMillis();
                }
            }
        }
    }

    /**
     * Reports time spent on stayItem when it is longer than 3000 ms; example: start at t and now t
     * + 5000 gives duration 5000, which is sent. Ad pages attach ad_id, the new format adds
     * stay_time, landing stay goes to LandingStayLogger, and stay_page2 carries stayAdId as its
     * value.
     */
    private void sendStayPageEvent() {
        if (stayItem != null && stayItem.mGroupId > 0L && stayStartTime > 0L) {
            long duration = System.currentTimeMillis() - stayStartTime;
            if (duration > 3000L) {
                JSONObject params;
                if (stayAdId > 0L) {
                    params = null;
                    try {
                        // The ad id is a number, so concatenating it gives valid JSON.
                        String json = "{\"ad_id\":" + stayAdId + "}";
                        params = new JSONObject(json);
                    } catch (Exception e) {
                        // best effort
                    }
                } else {
                    params = null;
                }
                if (AppSettingsHolder.getInstance().getFeatureConfig().isAppLogOld()) {
                    sendEvent("stay_page", stayItem, duration, params);
                }
                if (AppSettingsHolder.getInstance().getFeatureConfig().isAppLogNew()) {
                    if (params == null) {
                        params = new JSONObject();
                    }
                    try {
                        params.put("stay_time", duration);
                    } catch (JSONException e) {
                        // best effort
                    }
                    sendV3Event("stay_page", params, stayItem);
                }
                if (holder != null && detailParams.adId > 0L) {
                    JSONObject adParams = new JSONObject();
                    try {
                        adParams.put("log_extra", logExtra);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    LandingStayLogger.logStay((NewDetailActivity) getActivity(), duration, detailParams.adId, null, adParams);
                }
                if (stayAdId > 0L) {
                    sendEvent("stay_page2", stayItem, stayAdId);
                }
            }
        }
    }

    /**
     * Refreshes the host's favor state, comment count, comment switch and title. Counts come from
     * the bound article field and the title from target; nothing happens when target is null.
     */
    void updateToolbar(Article target) {
        if (target != null) {
            BaseItem item = this.article;
            if (item != null) {
                // Favor state is shown only in comment mode 0.
                switch (getCommentMode()) {
                    case 0:
                        setFavorState(item.mUserRepin);
                        break;
                    default:
                        break;
                }
                int commentCount = item.mCommentCount;
                boolean commentEnabled = !item.mBanComment;
                if (!isHostFinishing()) {
                    ((NewDetailActivity) getActivity()).setCommentCount(commentCount);
                    ((NewDetailActivity) getActivity()).setCommentEnabled(commentEnabled);
                }
            }
            if (!isHostFinishing()) {
                NewDetailActivity activity = (NewDetailActivity) getActivity();
                String title = target.title;
                activity.titleBar.setInfoTitle(title);
            }
        }
    }

    void showToast(int iconRes, int textRes) {
        if (!isHostFinishing()) {
            android.support.design.a.a(getContext(), textRes, iconRes);
        }
    }

    @Override
    public final Fragment getFragment() {
        return this;
    }

    @Override
    public final void onThumbClick(List<ImageInfo> list, int index) {
        // Clears resumeStayTiming before opening the preview so onPause does not report this stay;
        // ThumbPreviewStatusEvent and the next startStayTimer take over.
        resumeStayTiming = false;
        List<Image> images = android.support.design.a.b(list);
        ThumbPreviewActivity.start(getContext(), images, index);
    }

    @Override
    public final int getCommentMode() {
        Article article = this.article;
        // Mode 0 when no article is bound.
        return article == null ? 0 : article.getCommentMode();
    }

    final boolean isCommentHidden() {
        int mode = getCommentMode();
        // Modes 1 and 2 hide comments; updateCommentMode labels them no_comments_mode and
        // hide_mode.
        return mode == 1 || mode == 2;
    }

    @Override
    public final void onRemoteImageLoaded(long imageGroupId, int index, boolean success, boolean asyncLoad) {
        // Forwards an image load result to the page as image_load_cb, only for the current group
        // and only after content was loaded.
        if (!isHostFinishing() && imageGroupId > 0L && index >= 0) {
            if (Logger.isDebug()) {
                Logger.v(TAG, "onRemoteImageLoaded " + imageGroupId + " " + index + " " + success + " " + asyncLoad);
            }
            ArticleDetailHolder detailHolder = holder;
            if (detailHolder != null) {
                long currentGroupId;
                if (article != null) {
                    currentGroupId = article.mGroupId;
                } else {
                    currentGroupId = groupId;
                }
                if (Logger.isDebug()) {
                    Logger.v(TAG, "== check image_load_cb " + imageGroupId + " " + index + " " + currentGroupId + " "
                            + detailHolder.webMode);
                }
                if (currentGroupId == imageGroupId && detailHolder.contentLoaded) {
                    StringBuilder builder = new StringBuilder();
                    builder.append("javascript:image_load_cb(");
                    builder.append(index);
                    builder.append(", ").append(success ? "true" : "false");
                    builder.append(", ").append(asyncLoad ? "true" : "false");
                    // Example: index 3, success true, async false gives
                    // "javascript:image_load_cb(3, true, false)".
                    String script = builder.append(")").toString();
                    WebViewUtils.loadUrl(detailHolder.webView, script);
                }
            }
        }
    }

    final void tryHandleDownload(String url, String userAgent, String contentDisposition, String mimeType,
            long contentLength) {
        String pageUrl = null;
        if (holder != null && holder.webView != null) {
            pageUrl = holder.webView.getUrl();
        }
        // Non-ad pages whose URL passes the a.f check and is not a trusted download source go to
        // a.b instead of downloading.
        if (detailParams.adId <= 0L && !android.support.design.a.f(pageUrl) && !appData.isTrustedDownloadUrl(pageUrl)) {
            android.support.design.a.b(getContext(), url, pageUrl);
        } else {
            try {
                JSONObject params = android.support.design.a.a(context, detailParams.adId, detailParams.logExtra, url,
                        pageUrl, article.articleUrl, article);
                // Ad pages download through AdDownloadManager with the status listener that drives
                // the download bar; other pages use the generic downloader. Any failure is only
                // logged.
                if (detailParams.adId > 0L) {
                    AdDownloadManager.getInstance().download(context, appData, url, userAgent, mimeType,
                            detailParams.adId, detailParams.logExtra, params, new long[1], false,
                            getDownloadStatusListener());
                } else {
                    AppUtil.startDownload(context, appData, url, userAgent, contentDisposition, mimeType,
                            contentLength, params, new long[1]);
                }
            } catch (Exception e) {
                Logger.w(TAG, "tryHandleDownload exception " + url + " : " + e);
            }
        }
    }

    @Override
    public void handleMsg(Message message) {
        // Messages are ignored once the view is invalid, and the comment dialog presenter gets the
        // first chance to consume each one.
        if (isViewValid() && (commentDialogPresenter == null || !commentDialogPresenter.handleMessage(message))) {
            AppSettingsHolder.isNightMode();
            boolean success;
            switch (message.what) {
                case 14:
                    hideProgress();
                    return;
                case 17:
                    // Transcoding needs a holder whose stat helper has not blocked it and an
                    // article that allows it; articleType 0 is set for the duration and
                    // resetTranscodeState sets 1 back.
                    if (holder != null && !holder.statHelper.transcodeBlocked && this.article != null
                            && !this.article.noTranscode) {
                        transcoding = true;
                        this.article.articleType = 0;
                        String itemKey;
                        Article target;
                        if (this.article != null) {
                            itemKey = this.article.getItemKey();
                            target = this.article;
                        } else {
                            itemKey = Article.buildItemKey(groupId, itemId);
                            target = new Article(groupId, itemId, aggrType);
                        }
                        // Without network the transcode is abandoned at once; the transcode_start
                        // event is still logged below.
                        if (!NetworkHelper.isNetworkAvailable(getActivity())) {
                            resetTranscodeState();
                        } else {
                            ArticleDetailPresenter detailPresenter = (ArticleDetailPresenter) this.presenter;
                            Article current = this.article;
                            TranscodeCallback callback = new TranscodeCallback(detailPresenter);
                            detailPresenter.dataManager.transcode(itemKey, current, target, false, callback);
                        }
                        JSONObject params = new JSONObject();
                        try {
                            params.put("item_id", this.article.mItemId);
                            params.put("aggr_type", this.article.mAggrType);
                        } catch (Exception e) {
                            // best effort
                        }
                        EventLogger.onEvent(context, "detail", "transcode_start", this.article.mGroupId, 0L, params);
                    }
                    return;
                // 1003 and 1004 carry the success or failure of a comment page query posted by
                // CommentQueryThread; both fall through to onCommentLoaded.
                case 1003:
                    success = true;
                    break;
                case 1004:
                    success = false;
                    break;
                case 10001:
                    showToast(R.drawable.q6, R.string.x6);
                    return;
                case 10002:
                    showToast(R.drawable.os, R.string.x3);
                    return;
                case 10011:
                    // Message 10011 blocks network loads only if the screen is still inactive; a
                    // resume before then removed the message.
                    if (!isActive() && holder != null) {
                        try {
                            holder.webView.getSettings().setBlockNetworkLoads(true);
                            return;
                        } catch (Exception e) {
                            return;
                        }
                    }
                    return;
                default:
                    return;
            }
            if (message.obj instanceof CommentQuery) {
                onCommentLoaded((CommentQuery) message.obj, success);
            }
        }
    }

    /**
     * Undoes the articleType change made when message 17 started a transcode; it runs on pause, on
     * no network and after detail content loads.
     */
    private void resetTranscodeState() {
        if (transcoding && !article.noTranscode) {
            article.articleType = 1;
            transcoding = false;
        }
    }

    /**
     * Jumps the comment list to a row and then either smooth-scrolls the page to the comments or
     * toggles the comment view. The default row is the first comment, right after the headers (2
     * with both headers added); mode 4 selects row 1, the info header; a gallery article reached
     * from publishing is forced to mode 2, which uses the default.
     */
    private void scrollToComment(boolean smooth, int mode, boolean fromPublish) {
        if (!isHostFinishing()) {
            ArticleDetailHolder detailHolder = holder;
            if (detailHolder != null) {
                int headerViewsCount = detailHolder.commentListView.getHeaderViewsCount();
                Article article = this.article;
                switch (article != null && article.isGallery() && fromPublish ? 2 : mode) {
                    case 4:
                        headerViewsCount = 1;
                        break;
                    default:
                        break;
                }
                try {
                    // setSelection can throw before the list is laid out; the jump is then
                    // skipped.
                    detailHolder.commentListView.setSelection(headerViewsCount);
                } catch (Exception e) {
                    // list may not be laid out yet
                }
                if (detailHolder.commentAdapter.needScrollReset) {
                    detailHolder.commentAdapter.needScrollReset = false;
                }
                if (smooth) {
                    commentVisible = true;
                    detailHolder.scrollView.smoothScrollToComment();
                } else {
                    toggleCommentView();
                }
            }
        }
    }

    /**
     * Switches the scroll view between article and comments; when already at the bottom with no
     * comments it opens the write dialog first. The first time comments become visible, cached
     * comment data is bound if the adapter is still empty.
     */
    private void toggleCommentView() {
        if (!isHostFinishing()) {
            ArticleDetailHolder detailHolder = holder;
            if (detailHolder != null) {
                if (detailHolder.commentAdapter.needScrollReset) {
                    detailHolder.commentAdapter.needScrollReset = false;
                }
                if (detailHolder.scrollView.atBottom && article != null && article.mCommentCount == 0) {
                    writeComment();
                }
                commentVisible = detailHolder.scrollView.switchToComment(true);
                if (!commentVisible) {
                    scrollingToComment = false;
                }
                if (detailHolder.scrollView.getVisibility() == 0 && commentVisible && !detailHolder.commentShown) {
                    detailHolder.commentShown = true;
                    if (detailHolder.commentAdapter.hasNoComments() && detailHolder.commentData != null) {
                        bindComments(detailHolder, detailHolder.commentData);
                    }
                }
            }
        }
    }

    @Override
    public final long getAdId() {
        return detailParams.adId;
    }

    /**
     * Applies the article's comment mode to the bottom bar, the info header and the adapter, and
     * logs the mode once per fragment. Hidden modes 1 and 2 clear the list; other modes show it
     * and rebind cached data.
     */
    private void updateCommentMode() {
        if (this.article != null && holder != null) {
            switch (getCommentMode()) {
                case 1:
                case 2:
                    if (!isHostFinishing()) {
                        ((NewDetailActivity) getActivity()).setBottomBarVisible(false);
                    }
                    holder.footer.hide();
                    holder.infoHeader.setCommentVisibility(8);
                    holder.commentAdapter.setComments((List) null);
                    holder.commentAdapter.notifyDataSetChanged();
                    break;
                default:
                    if (!isHostFinishing()) {
                        ((NewDetailActivity) getActivity()).setBottomBarVisible(true);
                    }
                    holder.infoHeader.setCommentVisibility(0);
                    if (holder.commentData != null) {
                        bindComments(holder, holder.commentData);
                    }
                    break;
            }
            Article article = this.article;
            if (!commentModeEventSent) {
                commentModeEventSent = true;
                String label = "";
                switch (article.getCommentMode()) {
                    case 1:
                        label = "no_comments_mode";
                        break;
                    case 2:
                        label = "hide_mode";
                        break;
                    default:
                        break;
                }
                // Modes 1 and 2 set a label; the event is gated on the a.f check of the label and
                // on a positive group id.
                if (!android.support.design.a.f(label) && article != null && article.mGroupId > 0L) {
                    JSONObject params = new JSONObject();
                    try {
                        params.put("item_id", article.mItemId);
                        params.put("aggr_type", article.mAggrType);
                    } catch (JSONException e) {
                        // best effort
                    }
                    EventLogger.onEvent(getContext(), "detail", label, article.mGroupId, 0L, params);
                }
            }
        }
    }

    private int getTitleBarHeight() {
        return isHostFinishing() ? 0 : ((NewDetailActivity) getActivity()).getTitleBarHeight();
    }

    final int getViewportHeight() {
        // 0 before the swipe layout is laid out; getPageCount and updateReadProgress then skip
        // their division.
        return swipeLayout == null ? 0 : swipeLayout.getHeight();
    }

    private int getWebContentHeight() {
        // Content height is in page units, so it is multiplied by the WebView scale; example:
        // scale 2.0 and height 1500 give 3000 px.
        return holder != null && holder.webView != null
                ? (int) (WebViewScale.getScale(holder.webView) * holder.webView.getContentHeight()) : 0;
    }

    public final void writeComment() {
        BaseItem item = this.article;
        if (item != null) {
            // A banned article only disables the comment entry on the host.
            if (item.mBanComment) {
                if (!isHostFinishing()) {
                    ((NewDetailActivity) getActivity()).setCommentEnabled(false);
                }
            } else if (commentDialogPresenter != null) {
                commentDialogPresenter.showWriteDialog("", 0L, true);
                // A native comment must not answer a JavaScript request made earlier, so the
                // callback id is reset.
                jsCommentCallbackId = 0;
            }
        }
    }

    @Override
    public final void onReplyComment(CommentItem comment) {
        // Replies are accepted only for comments of the bound group.
        if (isViewValid() && comment != null && holder != null && article != null && comment != null
                && article.mGroupId == comment.groupId) {
            EventLogger.onEvent(getContext(), "comment", "click_comment");
            EventLogger.onEvent(getContext(), "comment", "repost_menu");
            if (commentDialogPresenter != null) {
                commentDialogPresenter.resetDialog();
                commentDialogPresenter.setReplyComment(comment);
                jsCommentCallbackId = 0;
            }
        }
    }

    @Override
    public final void onDeleteComment(CommentItem comment) {
        // Only users allowed by UpdateItemManager get the delete confirmation;
        // CommentDeleteListener does the deletion.
        if (comment != null && UpdateItemManager.getInstance(getContext()).canDelete(comment.userId)) {
            UpdateItemManager.confirmDelete(getContext(), new CommentDeleteListener(this, comment));
        }
    }

    @Override
    public final void setFavorState(boolean favored) {
        if (!isHostFinishing()) {
            ((NewDetailActivity) getActivity()).setFavorState(favored);
        }
    }

    @Override
    public final void handleFavor() {
        if (!isHostFinishing()) {
            ((NewDetailActivity) getActivity()).handleFavor();
        }
    }

    @Override
    public final IComponent getComponent() {
        return this;
    }

    @Override
    public final IDetailFragment getDetailFragment() {
        return this;
    }

    @Override
    public final String getFavorEventLabel() {
        return "article_detail_favor";
    }

    @Override
    public final ArticleInfo getArticleInfo() {
        return holder != null && holder.infoHeader != null ? holder.infoHeader.articleInfo : null;
    }

    /**
     * INVISIBLE (4) in day mode. In night mode the mask stays hidden for non-web articles and for
     * web articles whose page takes the font parameters, which are themed through setDayMode, and
     * is shown (0) over other external web pages.
     */
    private void updateNightMask() {
        ArticleDetailHolder detailHolder = holder;
        if (detailHolder != null && detailHolder.nightMask != null) {
            if (!detailHolder.nightMode) {
                detailHolder.nightMask.setVisibility(4);
            } else {
                Article article = this.article;
                int hideMask = article != null && (!article.isWebArticle()
                        || (detailHolder.contentLoaded ? article.isWebFontEnabled() : article.isWebFontEnabled())) ? 0 : 1;
                detailHolder.nightMask.setVisibility(hideMask == 0 ? 4 : 0);
            }
        }
    }

    private void applyNightMode(ArticleDetailHolder detailHolder, boolean isNight) {
        // holder.nightMode caches the applied theme, so colors are reloaded only when it changes.
        if (detailHolder != null && detailHolder.nightMode != isNight) {
            detailHolder.nightMode = isNight;
            detailHolder.infoHeader.commentTitleView.setTextColor(resources.getColor(R.color.c8));
            detailHolder.footerText.setTextColor(getResources().getColor(R.color.m6));
            detailHolder.footerText.setBackgroundResource(R.color.rc);
            if (detailHolder.footer.topDivider != null) {
                detailHolder.footer.topDivider.setBackgroundResource(R.color.gt);
            }
            if (detailHolder.footer.bottomDivider != null) {
                detailHolder.footer.bottomDivider.setBackgroundResource(R.color.gt);
            }
        }
    }

    private void onDetailEvent(String label) {
        EventLogger.onEvent(getContext(), "detail", label);
    }

    final void sendItemEvent(String label) {
        JSONObject params = new JSONObject();
        try {
            params.put("item_id", article.mItemId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendDetailEvent(label, params);
    }

    private void sendDetailEvent(String label, JSONObject params) {
        // Needs a bound article and uses the page's ad id as the event value.
        EventLogger.onEvent(context, "detail", label, article.mGroupId, detailParams.adId, params);
    }

    final void sendMediaEvent(String label) {
        // Needs both the article and loaded detail, because the event value is the media id.
        if (article != null && detailParams.articleDetail != null) {
            JSONObject params = new JSONObject();
            try {
                params.put("item_id", article.mItemId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            EventLogger.onEvent(context, "detail", label, detailParams.articleDetail.mediaId, 0L, params);
        }
    }

    private String getEnterFrom() {
        return ((ArticleDetailPresenter) presenter).detailParams.getEnterFrom();
    }

    private void sendEvent(String event, ItemIdInfo item, long value) {
        sendEvent(event, item, value, null);
    }

    /**
     * Logs an event with item_id and aggr_type added to extra only when missing, so callers can
     * override them; a null item gives zero ids. The passed JSONObject is changed in place.
     */
    private void sendEvent(String event, ItemIdInfo item, long value, JSONObject extra) {
        long defaultGroupId = 0L;
        String enterFrom = getEnterFrom();
        if (!android.support.design.a.f(event)) {
            long eventItemId = item != null ? item.mItemId : 0L;
            int eventAggrType = item != null ? item.mAggrType : 0;
            JSONObject params = extra;
            if (params == null) {
                params = new JSONObject();
            }
            try {
                if (!params.has("item_id")) {
                    params.put("item_id", eventItemId);
                }
                if (!params.has("aggr_type")) {
                    params.put("aggr_type", eventAggrType);
                }
            } catch (Exception e) {
                // best effort
            }
            EventLogger.onEvent(getContext(), event, enterFrom, item != null ? item.mGroupId : defaultGroupId, value, params);
        }
    }

    private void sendV3Event(String event, JSONObject extra, ItemIdInfo item) {
        EventParams params = new EventParams();
        String enterFrom = getEnterFrom();
        long eventItemId = item != null ? item.mItemId : 0L;
        int eventAggrType = item != null ? item.mAggrType : 0;
        params.put("group_id", Long.valueOf(item != null ? item.mGroupId : 0L)).put("item_id", Long.valueOf(eventItemId))
                .put("aggr_type", Integer.valueOf(eventAggrType))
                .put("log_pb", detailParams != null ? detailParams.logPb : "");
        String category = categoryName;
        // Example with categoryName news: enterFrom click_news becomes enter_from click_category
        // with category news; click_headline keeps its name with category news; click_search gives
        // category search.
        if (enterFrom != null) {
            if (enterFrom.equals("click_" + categoryName)) {
                enterFrom = "click_category";
                category = categoryName;
            } else if (enterFrom.equals("click_headline")) {
                category = categoryName;
            } else {
                category = enterFrom.replaceFirst("click_", "");
            }
        }
        params.put("enter_from", enterFrom).put("category_name", category);
        if (AppSettingsHolder.getInstance().getFeatureConfig().isApplogStaging()) {
            params.put("_staging_flag", Integer.valueOf(1));
        }
        // Search fields are attached only when the screen was opened from a search result.
        if (detailParams.searchResultId != 0L) {
            params.put("search_result_id", Long.valueOf(detailParams.searchResultId)).put("source", detailParams.source)
                    .put("query", detailParams.query);
        }
        params.merge(extra);
        android.support.design.a.c(event, params.params);
    }

    private void sendAdShowEvent(AdModel ad) {
        // Both validity checks must hold for a show event.
        if (ad != null && ad.isValid() && ad.mIsDataValid) {
            AdModel.sendShowAdEvent(context, "detail_ad", ad, 1);
        }
    }

    /**
     * Tells the page that the video closed, passing the URL when videoUrl fails the a.f check and
     * the vid otherwise, then restores the bars. If playVideo hid the title bar, the WebView loses
     * the height it gained; example: 1000 px became 1120 px with a 120 px bar and goes back to
     * 1000 px.
     */
    final void onVideoClosed() {
        try {
            ArticleDetailHolder detailHolder = holder;
            if (android.support.design.a.f(videoUrl)) {
                WebViewUtils.loadUrl(detailHolder.webView, "javascript:appCloseVideoNoticeWeb(" + toJsString(videoId) + ")");
            } else {
                WebViewUtils.loadUrl(detailHolder.webView, "javascript:appCloseVideoNoticeWeb(" + toJsString(videoUrl) + ")");
            }
            if (!isHostFinishing()) {
                if (getCommentMode() == 0) {
                    ((NewDetailActivity) getActivity()).setBottomBarVisible(true);
                }
                if (((NewDetailActivity) getActivity()).titleBar.getVisibility() == 8) {
                    ((NewDetailActivity) getActivity()).setTitleBarVisible(true);
                    if (holder != null && holder.webView != null) {
                        int titleBarHeight = getTitleBarHeight();
                        holder.webView.getLayoutParams().height = holder.webView.getLayoutParams().height - titleBarHeight;
                        holder.webView.requestLayout();
                    }
                }
            }
        } catch (Exception e) {
            // the page may already be gone
        }
    }

    private static String toJsString(String value) {
        return JSONObject.quote(String.valueOf(value)).replace("%", "\\u0025")
                .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
    }

    @Override
    public final void onPlayVideo(String vid, int direction, int width, int height, int extra, String callbackId) {
        // Stores the page's video request and plays only after the network check.
        videoId = vid;
        this.videoDirection = direction;
        this.videoWidth = width;
        this.videoHeight = height;
        checkNetworkAndPlay(callbackId);
    }

    @Override
    public final void onPlayVideoUrl(String url, int width, int height, String callbackId) {
        this.videoUrl = url;
        this.videoWidth = width;
        this.videoHeight = height;
        checkNetworkAndPlay(callbackId);
    }

    @Override
    public final void showPgcTitle(boolean show) {
        // Records that the page itself asked to toggle the author block.
        if (!pgcTitleAutoShown) {
            pgcTitleAutoShown = true;
        }
        updatePgcTitle(show);
    }

    @Override
    public final void setWebViewMinHeight(int height) {
        if (holder != null && holder.webView != null) {
            // The page reports height in page units; it is scaled and capped at the scroll view
            // height, and the WebView only ever grows. Example: 400 at scale 2.0 with a 700 px
            // scroll view gives 700, applied only if the current height is below it.
            int min = Math.min((int) (height * WebViewScale.getScale(holder.webView)), holder.scrollView.getHeight());
            if (holder.webView.getLayoutParams().height < min) {
                holder.webView.getLayoutParams().height = min;
                holder.webView.requestLayout();
            }
        }
    }

    @Override
    public final void setWebContentOffset(int offset) {
        webContentOffset = (int) (offset * WebViewScale.getScale(holder.webView));
    }

    @Override
    public IVideoController getVideoController() {
        // Built lazily once a container exists: when video was paused from the list the shared
        // controller is reused with a new media view here, otherwise a new one is created; either
        // way the fullscreen and close listeners are attached.
        if (videoController == null && videoContainer != null) {
            if (VideoDependManager.getInstance().getInst().isPauseFromList()) {
                videoController = VideoDependManager.getInstance().getInst();
                VideoDependManager.getInstance().getInst().initMediaView(getContext(), videoContainer, false, null);
            } else {
                videoController = VideoDependManager.getInstance().createNew(getContext(), videoContainer, false, null);
            }
            videoController.setFullScreenListener(videoFullscreenHandler);
            videoController.setOnCloseListener(videoCloseListener);
        }
        return videoController;
    }

    @Override
    public void initVideoView() {}

    @Override
    public boolean isStreamTab() {
        return false;
    }

    private void checkNetworkAndPlay(String callbackId) {
        // No network closes the video area and shows a toast; mobile data without permission asks
        // first; otherwise play at once.
        if (!NetworkHelper.isNetworkAvailable(context)) {
            onVideoClosed();
            showToast(R.drawable.os, R.string.nu);
        } else if (!NetworkHelper.isWifi(context) && !AppSettingsHolder.getInstance().allowMobileVideoPlay) {
            Context dialogContext = context;
            // netAlertShowing keeps a second alert from stacking. It is cleared through
            // clearNetAlertShowing and by the negative button.
            if (!netAlertShowing) {
                netAlertShowing = true;
                ThemedAlertDialog.Builder builder = ThemeDialogs.createBuilder(dialogContext);
                long adId = detailParams.adId;
                long currentGroupId;
                if (article == null) {
                    currentGroupId = 0L;
                } else {
                    currentGroupId = article.mGroupId;
                }
                // The dialog cannot be cancelled, so the buttons are the way out; the negative
                // wrapper clears netAlertShowing before its listener runs.
                builder.setMessage(R.string.z0);
                builder.setPositiveButton(R.string.yz,
                        new NetAlertPositiveListener(this, callbackId, dialogContext, currentGroupId, adId));
                final DialogInterface.OnClickListener negativeListener =
                        new NetAlertNegativeListener(dialogContext, currentGroupId, adId);
                builder.setNegativeButton(R.string.z1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        netAlertShowing = false;
                        negativeListener.onClick(dialog, which);
                    }
                });
                builder.setOnCancelListener(new NetAlertCancelListener(this));
                EventLogger.onEvent(dialogContext, "video", "net_alert_show", currentGroupId, adId);
                builder.setCancelable(false);
                builder.show();
            }
        } else {
            playVideo(callbackId);
        }
    }

    /**
     * Starts playback with the stored video fields and launch data, then answers the page's
     * callback and makes room for the video. A positive videoPlayPosition is used once and then
     * set to -1.
     */
    final void playVideo(String callbackId) {
        IVideoController controller = getVideoController();
        if (controller != null) {
            Article article = this.article;
            if (article != null) {
                JSONObject params = new JSONObject();
                try {
                    params.put("log_pb", detailParams.logPb);
                    params.put("search_result_id", detailParams.searchResultId);
                    params.put("source", detailParams.source);
                    params.put("query", detailParams.query);
                } catch (JSONException e) {
                    // best effort
                }
                boolean play = controller.play(this.videoUrl, categoryName, article.title, detailParams.adId, article,
                        videoId, videoDirection, videoWidth, videoHeight, article.videoInfo, videoPlayPosition,
                        getEnterFrom(), false, adLandingInfo, logExtra, params);
                controller.setPlayCompleteListener(playCompleteListener);
                if (videoPlayPosition > 0L) {
                    videoPlayPosition = -1L;
                }
                int titleBarHeight = getTitleBarHeight();
                // The page gets code 1, the container height in dp and the vid or URL it asked
                // for; example: 540 px at density 3 is 180 dp. Nothing is sent for a zero height.
                if (play && !android.support.design.a.f(callbackId)) {
                    if (android.support.design.a.f(this.videoUrl)) {
                        ArticleDetailPresenter detailPresenter = (ArticleDetailPresenter) this.presenter;
                        String vid = videoId;
                        int heightDp = UIUtils.px2dip(context, controller.getContainerHeight());
                        DetailJsBridge jsBridge = detailPresenter.webHelper.jsBridge;
                        if (heightDp > 0 && !android.support.design.a.f(callbackId)) {
                            try {
                                JSONObject result = new JSONObject();
                                result.put("code", 1);
                                result.put("height", heightDp);
                                result.put("vid", vid);
                                jsBridge.sendCallback(callbackId, result);
                            } catch (Exception e) {
                                // best effort
                            }
                        }
                    } else {
                        ArticleDetailPresenter detailPresenter = (ArticleDetailPresenter) this.presenter;
                        String url = this.videoUrl;
                        int heightDp = UIUtils.px2dip(context, controller.getContainerHeight());
                        DetailJsBridge jsBridge = detailPresenter.webHelper.jsBridge;
                        if (heightDp > 0 && !android.support.design.a.f(callbackId)) {
                            try {
                                JSONObject result = new JSONObject();
                                result.put("code", 1);
                                result.put("height", heightDp);
                                result.put("url", url);
                                jsBridge.sendCallback(callbackId, result);
                            } catch (Exception e) {
                                // best effort
                            }
                        }
                    }
                }
                if (holder != null && holder.webView != null) {
                    // The WebView grows by the title bar height because the bar is hidden next;
                    // onVideoClosed takes the same amount off.
                    holder.webView.getLayoutParams().height = holder.webView.getLayoutParams().height + titleBarHeight;
                    holder.webView.requestLayout();
                }
                if (!isHostFinishing()) {
                    ((NewDetailActivity) getActivity()).setTitleBarVisible(false);
                }
            }
        }
    }

    @Override
    public final boolean interceptArticle(Article target) {
        return false;
    }

    @Override
    public final boolean interceptArticle(Article target, int index) {
        return false;
    }

    /**
     * Loads an external article URL into the WebView and returns the URL actually loaded, or the
     * empty string with no holder. With fontEnable the page gets settings in the URL fragment;
     * otherwise the WebView text zoom follows the font index. It also marks the article read and
     * restarts the stay timer.
     */
    @Override
    public final String loadWebUrl(ArticleDetailHolder detailHolder, String url, boolean fontEnable) {
        int dayMode = 0;
        if (detailHolder == null) {
            url = "";
        } else {
            UIUtils.setViewVisibility(detailHolder.scrollView, 0);
            UIUtils.setViewVisibility(detailHolder.webView, 0);
            if (detailParams.articleDetail != null) {
                setupPgcTitle(detailParams.articleDetail.pgcName, detailParams.articleDetail.pgcAvatar,
                        detailParams.articleDetail.mediaId, false);
            }
            updateNightMask();
            detailHolder.webView.setTag(R.id.cj, null);
            detailHolder.contentLoaded = true;
            if (fontEnable) {
                String font = "m";
                // Font index 1 is s, 2 is l, 3 is xl, anything else m.
                if (this.fontSizeIndex == 1) {
                    font = "s";
                } else if (this.fontSizeIndex == 2) {
                    font = "l";
                } else if (this.fontSizeIndex == 3) {
                    font = "xl";
                }
                int imageLoadMode = appData.imageLoadMode;
                NetworkUtils.NetworkType type = NetworkHelper.getNetworkType(context);
                int load4G = appData.getFeatureConfig().isLoadImage4G() && type == NetworkUtils.NetworkType.MOBILE_4G ? 1 : 0;
                // Images are on with Wi-Fi, off without network, and on for mobile unless
                // imageLoadMode is 2 and the 4G allowance does not apply.
                int showImage = type != NetworkUtils.NetworkType.NONE
                        && (type == NetworkUtils.NetworkType.WIFI || imageLoadMode != 2 || load4G != 0) ? 1 : 0;
                if (!AppSettingsHolder.isNightMode()) {
                    dayMode = 1;
                }
                StringBuilder builder = new StringBuilder(url);
                // Settings join an existing fragment with & or start one with #. Example: a URL
                // with no fragment, font index 2, day mode, Wi-Fi gives
                // ...#tt_font=l&tt_daymode=1&tt_image=1&tt_from=app; stripUrl removes these again
                // for read tracking.
                if (url != null && url.indexOf('#') > 0) {
                    builder.append("&");
                } else {
                    builder.append("#");
                }
                builder.append("tt_font=").append(font);
                builder.append("&tt_daymode=").append(dayMode);
                builder.append("&tt_image=").append(showImage);
                builder.append("&tt_from=app");
                String h5Settings = appData.getAbSettings().getH5Settings();
                if (!android.support.design.a.f(h5Settings)) {
                    try {
                        // A malformed settings string or a missing key only skips the grid flag.
                        if (new JSONObject(h5Settings).getInt("pic_top_grid") == 1) {
                            builder.append("&pic_top_grid=1");
                        }
                    } catch (JSONException e) {
                        // ignore malformed settings
                    }
                }
                url = builder.toString();
            } else {
                DetailWebView webView = detailHolder.webView;
                int fontIndex = this.fontSizeIndex;
                if (webView != null) {
                    // Zoom levels: font index 3 maps to 4, 2 to 3, 1 to 1, others to 2.
                    WebViewTextZoom.apply(webView, fontIndex == 3 ? 4 : fontIndex == 2 ? 3 : fontIndex == 1 ? 1 : 2);
                }
            }
            // Tag ck records whether the page takes font parameters; ci and cl are cleared because
            // this is not locally built content.
            detailHolder.webView.setTag(R.id.ck, fontEnable ? Boolean.TRUE : null);
            detailHolder.webView.setTag(R.id.ci, null);
            detailHolder.webView.setTag(R.id.cl, null);
            HashMap<String, String> headers = new HashMap<>();
            if (article != null) {
                String userAgent = this.customUserAgent;
                // Web articles that want the web-page user agent get webPageUserAgent, others the
                // custom one, merged with the article's own headers.
                AppUtil.appendHeaders(headers, article.isWebArticle() && article.useWebUserAgent() ? webPageUserAgent : userAgent,
                        article.webHeaders);
            }
            WebLoader.loadUrl(url, detailHolder.webView, headers);
            // Registers the URL for read tracking before the page starts.
            onUrlLoading(url);
            if (article != null) {
                markRead(article);
            }
            restartStayTimer(detailHolder);
            detailHolder.scrollView.setEnableDetectContentSizeChange(true);
        }
        return url;
    }

    /**
     * Starts displaying target. Web articles with a URL either get a preload (first load, no ad)
     * or a direct load through loadWebUrl; articles without a URL are treated as local content
     * whose HTML comes later in onArticleDetailLoaded. It then fetches article info and the first
     * comment page when cached copies are older than 600000 ms (10 minutes).
     */
    private void loadArticle(ArticleDetailHolder detailHolder, Article target, long adId, boolean reload) {
        if (detailHolder != null) {
            if (target.deleted) {
                if (!isHostFinishing()) {
                    ((NewDetailActivity) getActivity()).onArticleDeleted(target);
                }
            } else {
                String url = null;
                boolean fontEnable = false;
                int webOnly = 0;
                long targetGroupId = target.mGroupId;
                long targetItemId = target.mItemId;
                int targetAggrType = target.mAggrType;
                if (target.isWebArticle()) {
                    url = target.articleUrl;
                    fontEnable = target.isWebFontEnabled();
                    // Web-only articles without an ad never get transcoded content;
                    // transcode_false is logged once for them.
                    webOnly = target.isWebOnly() && adId <= 0L ? 1 : 0;
                }
                if (!android.support.design.a.f(url)) {
                    if (webOnly != 0 && !transcodeFalseSent) {
                        transcodeFalseSent = true;
                        onDetailEvent("transcode_false");
                    }
                    // The preload path shows the scroll view and 10 % progress while the
                    // presenter's detailLoader fetches the URL; loadState 2 is set on the web
                    // helper.
                    if (!reload && adId <= 0L) {
                        detailHolder.scrollView.setVisibility(0);
                        updateNightMask();
                        ArticleWebHelper webHelper = ((ArticleDetailPresenter) this.presenter).webHelper;
                        DetailDataManager dataManager = webHelper.dataManager;
                        dataManager.preloadCallback = new DetailDataManager.WebPreloadCallback(webHelper);
                        dataManager.detailLoader.preload(url, targetGroupId);
                        showProgress(10);
                        ((ArticleDetailPresenter) this.presenter).webHelper.loadState = 2;
                    } else {
                        // When the same URL is already showing, the view is blanked first so the
                        // load that follows starts from an empty page.
                        if (url.equals(detailHolder.webView.getUrl())) {
                            WebViewUtils.loadUrl(detailHolder.webView, "about:blank");
                        }
                        WebResponse response = ((ArticleDetailPresenter) this.presenter).webHelper.preloadResponse;
                        // A usable preload (status 200, content that passes the a.f check, same
                        // URL) replaces url with the response's URL.
                        if (response != null && response.statusCode == 200 && !android.support.design.a.f(response.content)
                                && AppUtil.isSameUrl(response.url, url)) {
                            url = response.url;
                        }
                        if (adId <= 0L) {
                            ArticleWebHelper webHelper = ((ArticleDetailPresenter) this.presenter).webHelper;
                            if (webHelper.webViewClient != null) {
                                webHelper.webViewClient.setMainUrl(url);
                            }
                        }
                        String loadedUrl = loadWebUrl(detailHolder, url, fontEnable);
                        // Reloads store the loaded URL in tag ch, as bindContent does for its base
                        // URL.
                        if (reload) {
                            detailHolder.webView.setTag(R.id.ch, loadedUrl);
                        }
                    }
                } else {
                    isLocalContent = true;
                    sendAdShowEvent(detailParams.articleDetail);
                }
                if (detailHolder.contentLoaded) {
                    long currentTimeMillis = System.currentTimeMillis();
                    // A read mark newer than 60 seconds is refreshed; the stay timer starts only
                    // if it is not already running.
                    if (target != null && currentTimeMillis - target.mReadTimestamp < 60000L) {
                        markRead(target);
                    }
                    if (stayStartTime <= 0L) {
                        stayStartTime = currentTimeMillis;
                        stayItem = new ItemIdInfo(targetGroupId, targetItemId, targetAggrType);
                        stayAdId = adId;
                    }
                }
                detailHolder.infoHeader.bindArticle(target);
                if (target != null) {
                    ArticleDetailPresenter detailPresenter = (ArticleDetailPresenter) this.presenter;
                    long infoGroupId = target.mGroupId;
                    ArticleInfo info = detailPresenter.dataManager.getArticleInfo(infoGroupId);
                    long currentTimeMillis = System.currentTimeMillis();
                    // Article info is fetched when none is cached or it is older than 10 minutes,
                    // and only with network; push launches use the source apn.
                    if ((info != null && currentTimeMillis - info.fetchTime <= 600000L ? 0 : 1) != 0
                            && NetworkHelper.isNetworkAvailable(context)) {
                        ArticleDetailPresenter infoPresenter = (ArticleDetailPresenter) this.presenter;
                        String itemKey = target.getItemKey();
                        String from = detailParams.fromPush ? "apn" : detailParams.infoFrom;
                        ArticleInfoCallback callback = new ArticleInfoCallback(infoPresenter);
                        infoPresenter.dataManager.loadArticleInfo(itemKey, target, from, callback);
                    }
                }
                if (target != null && !isCommentHidden()) {
                    CommentListData data = getCommentData(target.mGroupId, detailHolder);
                    // A tab that never loaded has lastLoadTime 0, so it is always older than 10
                    // minutes and the first page is requested.
                    if ((System.currentTimeMillis() - data.tabs[0].lastLoadTime > 600000L ? 1 : 0) != 0) {
                        long stickId = 0L;
                        // The pinned comment id is sent only for its group and only once per
                        // fragment.
                        if (target.mGroupId > 0L && target.mGroupId == stickGroupId && !stickCommentUsed) {
                            stickId = stickCommentId;
                            stickCommentUsed = true;
                        }
                        CommentQuery query = new CommentQuery(data.tabs[0].newQueryKey(), target, 0, 0, stickId);
                        ((ArticleDetailPresenter) this.presenter).loadComments(query.getKey(), query);
                        data.loading[0] = true;
                        // Tab 1 is preloaded together with tab 0, with the same pinned comment id.
                        preloadCommentTab(1, stickId);
                        if (detailHolder != null && NetworkHelper.isNetworkAvailable(context)
                                && detailHolder.commentAdapter.getCount() == 0) {
                            detailHolder.footer.showLoading();
                        }
                    }
                }
            }
        }
    }

    private void bindContent(ArticleDetailHolder detailHolder, String content, String h5Extra) {
        if (detailHolder != null && this.article != null) {
            detailHolder.webMode = false;
            detailHolder.contentLoaded = true;
            // Each bind raises token, so the base URL differs per bind; stripUrl removes &token=
            // so all binds of one item share one read-tracking key.
            detailHolder.token++;
            detailHolder.scrollView.setVisibility(0);
            Article article = this.article;
            if (article != null) {
                markRead(article);
                restartStayTimer(detailHolder);
                String baseUrl = "file:///android_asset/article/?item_id=" + article.mGroupId + "&token=" + detailHolder.token;
                String jsDir = appData.getJsResourceDir() + "/v55";
                String resourcePrefix;
                // Scripts and styles come from the v55 directory under the JS resource dir when it
                // exists; otherwise the relative v55/ path is used and js_load_fail is reported.
                // When the a.o check on the context holds, a debug prefix that passes the a.f
                // check replaces it.
                if (new File(jsDir).exists()) {
                    resourcePrefix = "file://" + jsDir + "/";
                } else {
                    try {
                        JSONObject params = new JSONObject();
                        params.put("jsPath", jsDir);
                        MonitorUtils.monitorEvent("js_load_fail", params);
                    } catch (JSONException e) {
                        // best effort
                    }
                    resourcePrefix = "v55/";
                }
                if (android.support.design.a.o(getContext())) {
                    String debugPrefix = AppSettingsHolder.getInstance().debugJsUrlPrefix;
                    if (!android.support.design.a.f(debugPrefix)) {
                        resourcePrefix = debugPrefix;
                    }
                }
                String androidJs = resourcePrefix + "js/android.js";
                String androidCss = resourcePrefix + "css/android.css";
                String libJs = resourcePrefix + "js/lib.js";
                StringBuilder builder = new StringBuilder();
                if (Logger.isDebug()) {
                    Logger.v(TAG, "bindContent for " + article.mGroupId + " " + resourcePrefix);
                }
                int imageLoadMode = appData.imageLoadMode;
                boolean loadImage4G = appData.getFeatureConfig().isLoadImage4G();
                NetworkUtils.NetworkType type = NetworkHelper.getNetworkType(context);
                String loadImage = "thumb";
                int showAvatar = 1;
                // Image loading: no network gives none and hides avatars; Wi-Fi or imageLoadMode 1
                // gives origin; other mobile types give origin on 4G with the 4G flag, none when
                // imageLoadMode is 2, and thumb otherwise.
                if (type == NetworkUtils.NetworkType.NONE) {
                    showAvatar = 0;
                    loadImage = "none";
                } else if (type != NetworkUtils.NetworkType.WIFI && imageLoadMode != 1) {
                    if (type == NetworkUtils.NetworkType.MOBILE_4G && loadImage4G) {
                        loadImage = "origin";
                    } else if (imageLoadMode == 2) {
                        loadImage = "none";
                        showAvatar = 0;
                    }
                } else {
                    loadImage = "origin";
                }
                // Content-size detection is needed only for thumbnails, since the page can grow as
                // they load.
                detailHolder.scrollView.setEnableDetectContentSizeChange("thumb".equals(loadImage));
                int userDigg = 0;
                int userBury = 0;
                if (article.mUserDigg) {
                    userDigg = 1;
                }
                if (article.mUserBury) {
                    userBury = 1;
                }
                int fontIndex = this.fontSizeIndex;
                String fontSize = null;
                int fontPixels;
                // Example: font index 2 with a configured size of 18 dp at density 3 gives "l_54",
                // and the body class becomes font_l.
                if (DetailStyleConfig.getFontSize(fontIndex) > 0) {
                    fontPixels = (int) UIUtils.dip2Px(getContext(), (float) DetailStyleConfig.getFontSize(fontIndex));
                } else {
                    fontPixels = (int) UIUtils.dip2Px(getContext(), (float) FontConstants.FONT_SIZES[fontIndex]);
                }
                if (fontIndex == 0) {
                    fontSize = "m_" + fontPixels;
                } else if (fontIndex == 1) {
                    fontSize = "s_" + fontPixels;
                } else if (fontIndex == 2) {
                    fontSize = "l_" + fontPixels;
                } else if (fontIndex == 3) {
                    fontSize = "xl_" + fontPixels;
                }
                builder.append("<html><head>");
                builder.append("<meta name=\"viewport\" content=\"width=device-width, user-scalable=no, initial-scale=1.0\" >\n");
                if (AppSettingsHolder.isNightMode()) {
                    builder.append("<meta name=\"night_mode\" content=\"1\" >\n");
                }
                int showVideo = 0;
                if (NetworkHelper.isNetworkAvailable(context)) {
                    showVideo = 1;
                }
                String urlPrefix = null;
                int aid = appData.getAppContext().getAid();
                // Every app id above 0 except 13 gets an image URL prefix pointing at
                // ImageProvider under that id.
                if (aid != 13 && aid > 0) {
                    urlPrefix = "content://com.ss.android.article.base.ImageProvider" + aid + "/";
                }
                int lazyLoadMode = appData.lazyLoadMode;
                int closeLazyLoad = 0;
                // Lazy loading is closed for mode 2 on 3G or Wi-Fi and for mode 1 on Wi-Fi; other
                // modes keep it.
                if (lazyLoadMode == 1 || lazyLoadMode == 2) {
                    if (lazyLoadMode == 2 && (type == NetworkUtils.NetworkType.MOBILE_3G || type == NetworkUtils.NetworkType.WIFI)) {
                        closeLazyLoad = 1;
                    }
                    if (lazyLoadMode == 1 && type == NetworkUtils.NetworkType.WIFI) {
                        closeLazyLoad = 1;
                    }
                }
                builder.append("<meta name=\"show_avatar\" content=\"").append(showAvatar).append("\" >\n");
                builder.append("<meta name=\"show_video\" content=\"").append(showVideo).append("\" >\n");
                builder.append("<meta name=\"load_image\" content=\"").append(loadImage).append("\" >\n");
                builder.append("<meta name=\"digg_count\" content=\"").append(article.mDiggCount).append("\" >\n");
                builder.append("<meta name=\"bury_count\" content=\"").append(article.mBuryCount).append("\" >\n");
                builder.append("<meta name=\"user_digg\" content=\"").append(userDigg).append("\" >\n");
                builder.append("<meta name=\"user_bury\" content=\"").append(userBury).append("\" >\n");
                builder.append("<meta name=\"font_size\" content=\"").append(fontSize).append("\" >\n");
                builder.append("<meta name=\"group_id\" content=\"").append(article.mGroupId).append("\" >\n");
                builder.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"");
                builder.append(androidCss);
                builder.append("\" />\n");
                if (urlPrefix != null || closeLazyLoad != 0) {
                    builder.append("<script type=\"text/javascript\">\n");
                    if (urlPrefix != null) {
                        builder.append("  var url_prefix = \"" + urlPrefix + "\";\n");
                    }
                    if (closeLazyLoad != 0) {
                        builder.append("  var close_lazyload = true;\n");
                    }
                    builder.append("</script>\n");
                }
                builder.append("</head>");
                String[] fontParts = fontSize.split("_");
                String fontClass = "";
                if (fontParts != null && fontParts.length > 0) {
                    fontClass = "font_" + fontParts[0];
                }
                if (AppSettingsHolder.isNightMode()) {
                    builder.append("<body class=\"night ").append(fontClass).append("\">");
                } else {
                    builder.append("<body class=\"").append(fontClass).append("\">");
                }
                builder.append(content);
                if (!android.support.design.a.f(h5Extra)) {
                    // If h5Extra fails to parse, extra stays null and the raw string is written;
                    // if a later put fails, the object built so far is written.
                    JSONObject extra = null;
                    try {
                        extra = new JSONObject(h5Extra);
                        extra.put("is_subscribed",
                                SubscribeManager.getInstance().isSubscribed(detailParams.articleDetail.mediaId, this.article.mediaUserId));
                        extra.put("is_author", accountManager.isLogin && accountManager.mediaId == detailParams.articleDetail.mediaId);
                        extra.put("gid", this.article.mGroupId);
                        extra.put("item_id", this.article.mItemId);
                        String h5Settings = appData.getAbSettings().getH5Settings();
                        if (!android.support.design.a.f(h5Settings)) {
                            extra.put("h5_settings", new JSONObject(h5Settings).toString());
                        }
                        Context applicationContext = context.getApplicationContext();
                        if (applicationContext instanceof AbClientProvider) {
                            extra.put("ab_client", ((AbClientProvider) applicationContext).getAbClient());
                        }
                        extra.put("is_gallery", ((ArticleDetailPresenter) presenter).detailParams.isGallery());
                        if (!TextUtils.isEmpty(detailParams.articleDetail.novelData)) {
                            extra.put("novel_data", new JSONObject(detailParams.articleDetail.novelData));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    builder.append("<script type=\"text/javascript\">window.h5_extra = ")
                            .append(extra != null ? extra.toString() : h5Extra).append("; </script>");
                }
                if (!android.support.design.a.f(DetailStyleConfig.getCustomStyle())) {
                    builder.append("<script type=\"text/javascript\">window.custom_style = ")
                            .append(DetailStyleConfig.getCustomStyle()).append("; </script>");
                }
                if (this.article.zzComments != null && !this.article.zzComments.isEmpty()) {
                    JSONArray array = new JSONArray();
                    for (CommentItem comment : this.article.zzComments) {
                        array.put(comment.toJson());
                    }
                    builder.append("<script type=\"text/javascript\">window.zz_comments = ").append(array.toString())
                            .append("; </script>");
                }
                // lib.js is placed before android.js at the end of the body.
                StringBuilder html = builder.append("<script type=\"text/javascript\" src=\"").append(libJs)
                        .append("\"></script>").append("<script type=\"text/javascript\" src=\"").append(androidJs)
                        .append("\" ></script>").append("</body></html>");
                // The base URL is also the history URL, which handleBackPress and getCurrentUrlKey
                // recognize by its asset prefix.
                detailHolder.webView.loadDataWithBaseURL(baseUrl, html.toString(), "text/html", "utf-8", baseUrl);
                // Tag cl marks locally built content, tag ch keeps the base URL; ci and ck are
                // cleared.
                detailHolder.webView.setTag(R.id.cl, Boolean.TRUE);
                detailHolder.webView.setTag(R.id.ci, null);
                detailHolder.webView.setTag(R.id.ck, null);
                detailHolder.webView.setTag(R.id.ch, baseUrl);
                localContentLoaded = true;
                onUrlLoading(baseUrl);
                if (detailParams.articleDetail.serialInfo != null) {
                    // The catalog bar is inflated once and starts invisible; prev and next are
                    // enabled only when their URL is non-empty.
                    if (this.serialCatalogView == null) {
                        this.serialCatalogView = (SerialCatalogView) ((ViewStub) findView(R.id.a_z)).inflate();
                        this.serialCatalogView.setVisibility(4);
                    }
                    SerialCatalogView serialCatalogView = this.serialCatalogView;
                    ArticleDetail.SerialInfo serialInfo = detailParams.articleDetail.serialInfo;
                    long currentGroupId = this.groupId;
                    long currentItemId = itemId;
                    serialCatalogView.catalogButton.setText(serialCatalogView.getResources()
                            .getString(R.string.e1, Integer.valueOf(serialInfo.index)));
                    serialCatalogView.prevButton.setEnabled(!TextUtils.isEmpty(serialInfo.prevUrl));
                    serialCatalogView.nextButton.setEnabled(!TextUtils.isEmpty(serialInfo.nextUrl));
                    serialCatalogView.prevButton.setOnClickListener(
                            new SerialPrevClickListener(serialCatalogView, serialInfo, currentGroupId, currentItemId));
                    serialCatalogView.nextButton.setOnClickListener(
                            new SerialNextClickListener(serialCatalogView, serialInfo, currentGroupId, currentItemId));
                    serialCatalogView.catalogButton.setOnClickListener(
                            new SerialCatalogClickListener(serialCatalogView, serialInfo, currentGroupId, currentItemId));
                }
            }
        }
    }

    /**
     * Stamps the article as read, persists the stamp, and marks the same group read inside the
     * feed cell at FeedCellUtils.sPosition. Only that cell's sub-cells are searched, and the first
     * match is updated and notified.
     */
    private void markRead(Article target) {
        if (target != null) {
            target.mReadTimestamp = System.currentTimeMillis();
            DBHelper dbHelper = DBHelper.getInstance(context);
            if (dbHelper != null) {
                dbHelper.updateReadTimestamp(target);
                if (FeedCellUtils.sPosition >= 0 && target != null && appData != null) {
                    FeedProvider feedProvider = appData.getFeedProvider();
                    if (feedProvider != null && feedProvider.getFeedList() != null) {
                        List<CellRef> list = new ArrayList<>();
                        feedProvider.getFeedList().getCurrentList(-1, list);
                        if (list.size() > FeedCellUtils.sPosition) {
                            CellRef cell = list.get(FeedCellUtils.sPosition);
                            if (cell != null && cell.subCells != null && cell.subCells.size() != 0) {
                                for (int i = 0; i < cell.subCells.size(); i++) {
                                    CellRef subCell = cell.subCells.get(i);
                                    if (subCell.article.mGroupId == target.mGroupId) {
                                        subCell.article.mReadTimestamp = System.currentTimeMillis();
                                        FeedCellUtils.notifyRead(getContext(), cell, i);
                                        return;
                                    }
                                }
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    private void updateScrollOver(Article target) {
        if (holder != null) {
            // Gallery articles turn scroll-over off.
            holder.scrollView.setDisableScrollOver(target != null && target.isGallery());
        }
    }

    @Override
    public final void onBackClick() {
        // The flag makes handleBackPress label the event page_back_button.
        backButtonClicked = true;
        handleBackPress();
    }

    @Override
    public final void onMoreClick() {}

    @Override
    public final void onDiggEvent(String event, JSONObject params) {}

    @Override
    public final void onBuryEvent(String event, JSONObject params) {}

    @Override
    public final void onRepostEvent(String event, JSONObject params) {}

    @Override
    public final void onFontSizeChanged(int size) {}

    @Override
    public final void onCloseClick() {
        closeButtonClicked = true;
        tryFinish();
    }

    @Override
    public final void onCommentButtonClick() {
        toggleCommentView();
    }

    @Override
    public final void onWriteCommentClick() {
        onDetailEvent("write_button");
        writeComment();
    }

    @Override
    public final void onCommentCountClick() {
        // Mode 4 lands the list on the info header row.
        scrollToComment(false, 4, false);
    }

    @Override
    public final void onDiggClick() {}

    @Override
    public final void onBuryClick() {}

    /**
     * Inserts a just-published comment at the top of both tabs of the current group and scrolls to
     * it. The comment matches when group and item ids are equal, or else when item keys are equal;
     * empty text is rejected by the a.f check. Total counts grow only when they are not negative.
     * The adapter is refreshed only if it shows this data, and a pending JavaScript request gets
     * the new comment id.
     */
    @Override
    public final void onCommentPublished(CommentItem comment) {
        if (!isHostFinishing()) {
            ArticleDetailHolder detailHolder = holder;
            if (detailHolder != null) {
                Article article = this.article;
                if (article != null && comment != null) {
                    boolean sameItem;
                    if (article.mGroupId == comment.groupId && article.mItemId == comment.itemId) {
                        sameItem = true;
                    } else {
                        sameItem = false;
                    }
                    if ((!sameItem ? article.getItemKey().equals(comment.itemKey) : sameItem)
                            && !android.support.design.a.f(comment.text)) {
                        CommentListData data = getCommentData(groupId, holder);
                        CommentTab firstTab = data.tabs[0];
                        firstTab.comments.add(0, CommentCell.from(comment));
                        if (firstTab.totalCount >= 0) {
                            firstTab.totalCount++;
                        }
                        CommentTab secondTab = data.tabs[1];
                        secondTab.comments.add(0, CommentCell.from(comment));
                        if (secondTab.totalCount >= 0) {
                            secondTab.totalCount++;
                        }
                        article.mCommentCount++;
                        if (detailHolder.commentData == data) {
                            detailHolder.infoHeader.setEmptyCommentVisible(false);
                            detailHolder.commentAdapter.setComments(firstTab.comments);
                            detailHolder.commentAdapter.notifyDataSetChanged();
                            updateToolbar(article);
                        }
                        scrollToComment(true, 2, true);
                        if (this.jsCommentCallbackId > 0) {
                            ArticleDetailPresenter detailPresenter = (ArticleDetailPresenter) this.presenter;
                            int callbackId = this.jsCommentCallbackId;
                            long commentId = comment.id;
                            detailPresenter.webHelper.jsBridge.notifyComment(callbackId, commentId);
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onJsWriteComment(String commentGroupId, String commentItemId, long replyId, int callbackId) {
        if (isActive()) {
            ArticleDetailHolder detailHolder = holder;
            Article article = this.article;
            if (detailHolder != null && article != null && !article.mBanComment && accountManager != null
                    && commentDialogPresenter != null) {
                // onCommentPublished later reports the result to this page callback id.
                this.jsCommentCallbackId = callbackId;
                commentDialogPresenter.showReplyDialog(CommentItem.create(accountManager, commentGroupId, commentItemId),
                        replyId, true);
            }
        }
    }

    /**
     * Shows tab 0 of data. An empty tab hides the footer and shows the empty-comment hint unless
     * comments are banned, by the tab or, when the tab is not banned, by the article; a non-empty
     * tab shows More only when more pages exist. A running load overrides both with the loading
     * footer.
     */
    void bindComments(ArticleDetailHolder detailHolder, CommentListData data) {
        if (detailHolder != null && data != null) {
            if (data.tabs[0].isEmpty()) {
                detailHolder.footer.hide();
                boolean tabBanned = data.tabs[0].banComment;
                boolean banned = !tabBanned && article != null ? article.mBanComment : tabBanned;
                detailHolder.infoHeader.setEmptyCommentVisible(!banned);
            } else {
                detailHolder.footer.setMoreText(R.string.tm);
                if (data.tabs[0].hasMore) {
                    detailHolder.footer.showMore();
                } else {
                    detailHolder.footer.hide();
                }
                detailHolder.infoHeader.setEmptyCommentVisible(false);
            }
            if (data.loading[0]) {
                detailHolder.footer.showLoading();
            }
            detailHolder.commentAdapter.setComments(data.tabs[0].comments);
            detailHolder.commentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reacts to a footer tap or load request. In order: a tab never loaded gets its first page (or
     * the no-network view); data for another group hides the footer; the first reveal binds cached
     * comments and logs enter_comment once; an empty tab hides the footer; a running load shows
     * loading; no network shows the no-network view; otherwise the next page is fetched.
     */
    final void loadMoreComments(int tab) {
        ArticleDetailHolder detailHolder = holder;
        if (detailHolder != null) {
            Article article = this.article;
            if (article == null) {
                detailHolder.footer.hide();
            } else {
                // wasShown keeps the earlier value because commentShown is set to true right
                // below.
                boolean wasShown = detailHolder.commentShown;
                detailHolder.commentShown = true;
                CommentListData data = getCommentData(article.mGroupId, detailHolder);
                if (!data.loading[0]) {
                    CommentTab firstTab = data.tabs[0];
                    if (!firstTab.loaded) {
                        if (NetworkHelper.isNetworkAvailable(context)) {
                            CommentQuery query = new CommentQuery(data.tabs[0].newQueryKey(), article, 0, 0, 0L);
                            ((ArticleDetailPresenter) presenter).loadComments(query.getKey(), query);
                            data.loading[0] = true;
                            detailHolder.footer.showLoading();
                            preloadCommentTab(1, 0L);
                        } else {
                            showNoNetworkView();
                        }
                    } else if (article.mGroupId != data.groupId) {
                        detailHolder.footer.hide();
                    } else if (!wasShown && detailHolder.commentAdapter.hasNoComments()) {
                        bindComments(detailHolder, data);
                        if (!detailHolder.enterCommentSent) {
                            detailHolder.enterCommentSent = true;
                            sendEvent("enter_comment", article, detailParams.adId);
                        }
                    } else if (firstTab.isEmpty()) {
                        detailHolder.footer.hide();
                    } else if (data.loading[0]) {
                        detailHolder.footer.showLoading();
                    } else if (!NetworkHelper.isNetworkAvailable(context)) {
                        showNoNetworkView();
                    } else {
                        EventLogger.onEvent(getContext(), "detail", "comment_loadmore");
                        data.loading[0] = true;
                        detailHolder.footer.showLoading();
                        int offset = firstTab.offset;
                        CommentQuery query = new CommentQuery(firstTab.newQueryKey(), article, 0, offset, 0L);
                        // The thread posts its result to handler as message 1003 or 1004, which
                        // reaches onCommentLoaded; the query starts at the tab's current offset.
                        new CommentQueryThread(context, handler, query).start();
                        if (!detailHolder.finishCommentSent) {
                            detailHolder.finishCommentSent = true;
                            sendEvent("finish_comment", article, detailParams.adId);
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs the one-time visibility checks while the page scrolls; each has its own flag in the
     * holder, so every event is sent at most once per holder.
     */
    final void checkVisibleViews(ArticleDetailHolder detailHolder) {
        if (detailHolder != null && detailHolder.infoHeader != null) {
            checkConcernWordsShow(detailHolder);
            checkLikeShow(detailHolder);
            checkAdShow(detailHolder);
            checkCommentEnter(detailHolder);
            checkRelatedShow(detailHolder);
            if (detailHolder.infoHeader != null) {
                detailHolder.infoHeader.checkVisibility(screenLocation);
            }
            if (detailHolder.commentAdapter.needScrollReset) {
                detailHolder.commentAdapter.needScrollReset = false;
            }
            dispatchScroll(detailHolder);
        }
    }

    static void dispatchScroll(ArticleDetailHolder detailHolder) {
        if (detailHolder != null && detailHolder.commentListView != null && detailHolder.commentAdapter != null
                && !detailHolder.scrollView.isScrolling) {
            detailHolder.commentAdapter.onScroll(detailHolder.scrollView.getScrollY());
        }
    }

    /**
     * Sends enter_comment once the bottom of the comment header is above the bottom of the scroll
     * view on screen. When the header is missing or not shown, headerBottom stays at
     * Integer.MAX_VALUE and nothing fires. Logged-out users may get a login dialog; its time and
     * count are recorded even if the view is no longer valid.
     */
    final void checkCommentEnter(ArticleDetailHolder detailHolder) {
        if (detailHolder != null && detailHolder.scrollView != null && detailHolder.infoHeader != null
                && !detailHolder.enterCommentSent) {
            Article article = this.article;
            if (article != null) {
                int[] location = new int[2];
                detailHolder.scrollView.getLocationInWindow(location);
                int top = location[1];
                int bottom = detailHolder.scrollView.getHeight() + top;
                int headerBottom = Integer.MAX_VALUE;
                location[1] = Integer.MAX_VALUE;
                if (detailHolder.infoHeader.commentHeaderView != null && detailHolder.infoHeader.commentHeaderView.isShown()) {
                    detailHolder.infoHeader.commentHeaderView.getLocationInWindow(location);
                    headerBottom = location[1] + detailHolder.infoHeader.commentHeaderView.getHeight();
                }
                if (headerBottom < bottom) {
                    detailHolder.enterCommentSent = true;
                    sendEvent("enter_comment", article, detailParams.adId);
                    if (!appData.loginPromptSuppressed) {
                        Context dialogContext = context;
                        if (!accountManager.isLogin && appData.shouldShowCommentLoginDialog()) {
                            LoginDialogClickListener listener = new LoginDialogClickListener(this);
                            if (isViewValid()) {
                                LoginDialog dialog = new LoginDialog(dialogContext, "login_detail_comment");
                                dialog.setContent(0, R.string.p5, R.string.p3);
                                dialog.setButton(R.string.p2, listener);
                                dialog.show();
                            }
                            appData.setLoginDialogTime(System.currentTimeMillis());
                            appData.increaseLoginDialogCount();
                        }
                    }
                    // onDestroy resets loginPromptSuppressed when this was set.
                    enteredComment = true;
                }
            }
        }
    }

    /**
     * Returns the comment data for a group and makes it the holder's current data. Order: cache,
     * then the holder's own data if it has the same group, then a new object, which is cached.
     * Example: holder on group 5 and group 7 not cached gives a new CommentListData(7), cached and
     * set on the holder.
     */
    final CommentListData getCommentData(long commentGroupId, ArticleDetailHolder detailHolder) {
        CommentListData data = commentCache.get(commentGroupId);
        if (data == null) {
            data = detailHolder.commentData;
            if (data == null || commentGroupId != data.groupId) {
                data = new CommentListData(commentGroupId);
            }
            commentCache.put(commentGroupId, data);
        }
        if (detailHolder.commentData != data) {
            detailHolder.commentData = data;
        }
        return data;
    }

    private void preloadCommentTab(int tab, long stickId) {
        // Loads the first page of another tab ahead of time when preload is enabled and that tab
        // is not loaded yet.
        if (holder != null && holder.commentData != null && appData.isCommentPreloadEnabled()) {
            CommentTab commentTab = holder.commentData.tabs[tab];
            if (!commentTab.loaded) {
                CommentQuery query = new CommentQuery(commentTab.newQueryKey(), article, tab, 0, stickId);
                ((ArticleDetailPresenter) presenter).loadComments(query.getKey(), query);
                holder.commentData.loading[tab] = true;
            }
        }
    }

    private void showNoNetworkView() {
        // Shown only while the network is still missing; the view is built once on the footer's
        // root and then reused. CommentFooter.showLoading hides it again.
        if (holder != null && holder.footer != null && holder.footer.rootView != null
                && !NetworkHelper.isNetworkAvailable(getContext())) {
            if (noNetworkView == null) {
                noNetworkView = android.support.design.a.a(getContext(), holder.footer.rootView,
                        NoDataImageOption.of(NoDataViewFactory.ImgType.NOT_NETWORK),
                        NoDataTextOption.of(getString(R.string.oa)),
                        NoDataButtonOption.of(new NoDataButtonInfo(getString(R.string.lv), new RetryClickListener(this))));
            }
            noNetworkView.refreshTheme();
            noNetworkView.setVisibility(0);
            holder.footer.showNoNetwork();
        }
    }

    @Override
    public final void onPageCommitVisible(WebView view) {}

    @Override
    public final void onPageStarted(WebView view) {
        // The container fades in after 400 ms over 100 ms, except on API 19, when the A/B setting
        // disables it, or when appearStatus is not 0.
        if (Build.VERSION.SDK_INT != 19 && !appData.getAbSettings().disableDetailWebViewAnimation() && appearStatus == 0
                && webContainer != null) {
            webContainer.setAlpha(0.0F);
            Animator animator = ViewAnimUtils.fadeIn(webContainer, new PageStartAnimatorListener(this));
            animator.setInterpolator(new LinearInterpolator());
            animator.setStartDelay(400L);
            animator.setDuration(100L);
            animator.start();
        }
        // Local content is revealed by ShowContentRunnable after 5000 ms, since onProgressChanged
        // keeps the root hidden until the page reports 100.
        if (isLocalContent) {
            view.postDelayed(new ShowContentRunnable(this), 5000L);
        }
    }

    @Override
    public final void onPageFinished(String url) {
        pageFinished = true;
        // A read monitor with no records yet gets ReadMonitorRunnable one second later.
        if (!android.support.design.a.f(updateReadMonitor(url)) && currentReadMonitor != null
                && currentReadMonitor.records.isEmpty()) {
            handler.postDelayed(new ReadMonitorRunnable(this), 1000L);
        }
        if (Build.VERSION.SDK_INT != 19 && !appData.getAbSettings().disableDetailWebViewAnimation() && appearStatus == 0
                && webContainer != null) {
            // The page-start fade is cancelled and replaced by a shorter one with a 200 ms delay.
            ViewAnimUtils.cancel(webContainer);
            Animator animator = ViewAnimUtils.fadeIn(webContainer, new PageFinishAnimatorListener(this));
            animator.setInterpolator(new LinearInterpolator());
            animator.setStartDelay(200L);
            animator.setDuration(100L);
            animator.start();
        }
        // While a refresh of the detail runs, the position is restored after rebinding in
        // onDetailRefreshed.
        if (!refreshingDetail) {
            restoreReadPosition();
        }
    }

    /**
     * Scrolls back to a saved read position, only with article records enabled, within the first
     * second after creation and when detailParams allows. Serial articles use the serial entry
     * only if its item key matches and then remove it so it is used once; example: saved ("k1",
     * 900) with current item k1 restores 900, with item k2 restores nothing and still drops the
     * entry.
     */
    private void restoreReadPosition() {
        if (appData.getFeatureConfig().isEnableArticleRecord() && !isHostFinishing()
                && System.currentTimeMillis() - createTime <= 1000L && !detailParams.disableRestoreRead) {
            int position;
            if (isSerialArticle()) {
                ReadPositionManager manager = this.readPositionManager;
                String serialKey = detailParams.articleDetail.serialInfo.getKey();
                String itemKey = article.getItemKey();
                if (manager.serialPositions.containsKey(serialKey) && !android.support.design.a.f(itemKey)
                        && itemKey.equals(manager.serialPositions.get(serialKey).itemKey)) {
                    position = manager.serialPositions.get(serialKey).position;
                } else {
                    position = 0;
                }
                if (position > 0) {
                    restoredSerialPosition = true;
                }
                ReadPositionManager serialManager = this.readPositionManager;
                String removeKey = detailParams.articleDetail.serialInfo.getKey();
                serialManager.serialPositions.remove(removeKey);
            } else {
                ReadPositionManager manager = this.readPositionManager;
                String itemKey = article.getItemKey();
                if (manager.positions.containsKey(itemKey)) {
                    position = manager.positions.get(itemKey).intValue();
                } else {
                    position = 0;
                }
            }
            scrollToPosition(position);
        }
    }

    /**
     * Animates the WebView scroll to position over 500 ms with deceleration, starting 40 dp above
     * it and never below 0. Example: position 900 with 40 dp = 120 px gives 780 to 900. It runs
     * only while the WebView is at the top and position is positive, under the same gating as
     * restoreReadPosition.
     */
    private void scrollToPosition(int position) {
        if (appData.getFeatureConfig().isEnableArticleRecord() && !isHostFinishing()
                && System.currentTimeMillis() - createTime <= 1000L && holder != null
                && holder.webView != null && !detailParams.disableRestoreRead && holder.webView.getScrollY() == 0
                && position > 0) {
            if (scrollAnimator == null) {
                scrollAnimator = new ValueAnimator();
                scrollAnimator.setInterpolator(new DecelerateInterpolator());
                scrollAnimator.setDuration(500L);
                scrollAnimator.addUpdateListener(new ScrollAnimatorUpdateListener(this));
            }
            scrollAnimator.setIntValues(Math.max(0, position - (int) UIUtils.toPixels(context, 40.0F)), position);
            scrollAnimator.start();
        }
    }

    private boolean isSerialArticle() {
        return detailParams != null && detailParams.articleDetail != null && detailParams.articleDetail.serialInfo != null;
    }

    private void showProgress(int progress) {
        progressBar.setProgress(progress);
        // Removes a pending hide (message 14) so it cannot hide the bar after this update.
        handler.removeMessages(14);
        try {
            // Fades in only when the bar is not already visible.
            if (progressBar.getVisibility() != 0) {
                Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
                if (animation != null) {
                    progressBar.startAnimation(animation);
                    progressBar.setVisibility(0);
                }
            }
        } catch (Throwable e) {
            // animation is optional
        }
    }

    @Override
    public final void hideProgress() {
        // Hides with a fade to GONE (8); skipped while the host finishes.
        if (!isHostFinishing()) {
            try {
                Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
                if (progressBar.getVisibility() == 0) {
                    progressBar.startAnimation(animation);
                    progressBar.setVisibility(8);
                }
            } catch (Throwable e) {
                // animation is optional
            }
        }
    }

    @Override
    public final void onProgressChanged(WebView view, int progress) {
        if (!isHostFinishing()) {
            ArticleDetailHolder detailHolder = holder;
            if (detailHolder != null && detailHolder.webView == view) {
                // Local content never shows the bar; at 100 the root hidden by
                // onArticleDetailLoaded becomes visible and the host's loading view goes away.
                if (isLocalContent) {
                    hideProgress();
                    if (progress >= 100) {
                        rootView.setVisibility(0);
                        ((NewDetailActivity) getActivity()).getLoadingHelper().hide();
                    }
                } else if (progress >= 100) {
                    hideProgress();
                } else {
                    showProgress(progress);
                }
            }
        }
    }

    @Override
    public final void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // Only one custom view is shown at a time; a second request is turned down right away
        // through its callback.
        if (fullscreenVideoEnabled) {
            try {
                if (this.customView != null) {
                    callback.onCustomViewHidden();
                } else {
                    this.customViewCallback = callback;
                    fullscreenVideoFrame.addView(view);
                    UIUtils.setFullScreen((NewDetailActivity) getActivity(), true);
                    this.customView = view;
                    if (!isHostFinishing() && this.customView != null) {
                        // The title bar is hidden only in comment mode 0, the bottom bar in every
                        // mode.
                        if (getCommentMode() == 0) {
                            ((NewDetailActivity) getActivity()).setTitleBarVisible(false);
                        }
                        ((NewDetailActivity) getActivity()).setBottomBarVisible(false);
                    }
                    fullscreenVideoFrame.setVisibility(0);
                    fullscreenVideoFrame.requestFocus();
                }
            } catch (Throwable e) {
                Logger.e(TAG, "exception in : client_onHideCustomView : " + e.toString());
            }
        }
    }

    @Override
    public final void onHideCustomView() {
        // Without a shown custom view only the stored callback is dropped.
        if (customView == null) {
            customViewCallback = null;
        } else {
            try {
                fullscreenVideoFrame.setVisibility(8);
                fullscreenVideoFrame.removeView(customView);
                UIUtils.setFullScreen(getActivity(), false);
                if (!isHostFinishing()) {
                    if (getCommentMode() == 0) {
                        ((NewDetailActivity) getActivity()).setBottomBarVisible(true);
                    }
                    if (((NewDetailActivity) getActivity()).titleBar.getVisibility() == 8) {
                        ((NewDetailActivity) getActivity()).setTitleBarVisible(true);
                    }
                }
                // customView is cleared before the callback runs, so a new request can be
                // accepted.
                customView = null;
                customViewCallback.onCustomViewHidden();
            } catch (Throwable e) {
                Logger.e(TAG, "exception in : client_onHideCustomView : " + e.toString());
            }
        }
    }

    /**
     * Logs the ad show events of the info header once, when its ad container is visible, the ads
     * are ready and its top is within [0, scroll view bottom] on screen. Example: scroll view top
     * 200 and height 1600 give bottom 1800, so a container top of 1750 fires. App ads already
     * installed are skipped.
     */
    final void checkAdShow(ArticleDetailHolder detailHolder) {
        if (detailHolder != null && !detailHolder.adShown && detailHolder.infoHeader != null
                && detailHolder.infoHeader.adContainer != null && detailHolder.infoHeader.adContainer.getVisibility() == 0
                && detailHolder.infoHeader.articleInfo != null && detailHolder.infoHeader.isAdReady()) {
            int[] location = new int[2];
            detailHolder.scrollView.getLocationOnScreen(location);
            int bottom = location[1] + detailHolder.scrollView.getHeight();
            detailHolder.infoHeader.adContainer.getLocationOnScreen(location);
            if (location[1] >= 0 && location[1] <= bottom) {
                sendAdShowEvent(detailHolder.infoHeader.articleInfo.ad);
                sendAdShowEvent(detailHolder.infoHeader.articleInfo.bannerAd);
                sendAdShowEvent(detailHolder.infoHeader.articleInfo.imageAd);
                AppAdModel appAd = detailHolder.infoHeader.articleInfo.appAd;
                if (appAd != null && appAd.isValid() && !PackageUtils.isInstalled(context, appAd.mPackage) && appAd.mIsDataValid) {
                    AdModel.sendShowAdEvent(context, "detail_ad", appAd, 1);
                }
                PhoneAdModel phoneAd = detailHolder.infoHeader.articleInfo.phoneAd;
                if (phoneAd != null && phoneAd.isValid() && phoneAd.mIsDataValid) {
                    AdModel.sendShowAdEvent(context, "detail_call", phoneAd, 1);
                }
                sendAdShowEvent(detailHolder.infoHeader.articleInfo.textAd);
                ArticleInfo info = detailHolder.infoHeader.articleInfo;
                if (info != null && info.embedAd != null && info.embedAd.isValid()) {
                    JSONObject params = null;
                    try {
                        params = new JSONObject();
                        params.put("log_extra", info.embedAd.mLogExtra);
                        params.put("item_id", info.itemId);
                        if (info.mediaInfo != null) {
                            params.put("media_id", info.mediaInfo.id);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    AdEventLogger.onEvent(context, "detail_ad", "show", info.embedAd.mId, 0L, params, 1);
                }
                detailHolder.adShown = true;
            }
        }
    }

    final void checkConcernWordsShow(ArticleDetailHolder detailHolder) {
        if (detailHolder != null && !detailHolder.concernWordsShown && detailHolder.infoHeader != null
                && detailHolder.infoHeader.concernWordsView != null && detailHolder.infoHeader.articleInfo != null) {
            int[] location = new int[2];
            detailHolder.scrollView.getLocationOnScreen(location);
            int bottom = location[1] + detailHolder.scrollView.getHeight();
            detailHolder.infoHeader.concernWordsView.getLocationOnScreen(location);
            // Unlike checkAdShow, the bottom edge itself does not count as visible.
            if (location[1] >= 0 && location[1] < bottom) {
                detailHolder.concernWordsShown = true;
                sendItemEvent("concern_words_show");
            }
        }
    }

    final void checkLikeShow(ArticleDetailHolder detailHolder) {
        if (detailHolder != null && !detailHolder.likeShown && detailHolder.infoHeader != null
                && detailHolder.infoHeader.likeView != null && detailHolder.infoHeader.articleInfo != null) {
            int[] location = new int[2];
            detailHolder.scrollView.getLocationOnScreen(location);
            int bottom = location[1] + detailHolder.scrollView.getHeight();
            detailHolder.infoHeader.likeView.getLocationOnScreen(location);
            if (location[1] >= 0 && location[1] < bottom) {
                detailHolder.likeShown = true;
                JSONObject params = new JSONObject();
                try {
                    // has_rewards is always sent as 0.
                    params.put("item_id", article.mItemId);
                    params.put("has_rewards", 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sendDetailEvent("like_and_rewards_show", params);
            }
        }
    }

    /**
     * Logs related_article_show once when the related view's top enters the scroll view, then a
     * show_related event for each forum or concern link. Forum ids come from fid, falling back to
     * id; concern ids from cid, or -1. The catch wraps the whole loop, so one unparsable link ends
     * the loop for the items after it.
     */
    final void checkRelatedShow(ArticleDetailHolder detailHolder) {
        if (detailHolder != null && !detailHolder.relatedShown && detailHolder.infoHeader != null
                && detailHolder.infoHeader.articleInfo != null && detailHolder.infoHeader.relatedView != null) {
            int[] location = new int[2];
            detailHolder.scrollView.getLocationOnScreen(location);
            int bottom = location[1] + detailHolder.scrollView.getHeight();
            if (detailHolder.infoHeader.relatedView != null) {
                detailHolder.infoHeader.relatedView.getLocationOnScreen(location);
                if (location[1] >= 0 && location[1] < bottom) {
                    detailHolder.relatedShown = true;
                    EventLogger.onEvent(context, "detail", "related_article_show", groupId, 0L);
                    List<ArticleInfo.RelatedItem> list = detailHolder.infoHeader.articleInfo.relatedItems;
                    if (list != null) {
                        try {
                            for (ArticleInfo.RelatedItem item : list) {
                                if (item != null && !android.support.design.a.f(item.openUrl)) {
                                    Uri uri = Uri.parse(SchemeUtils.adjustScheme(item.openUrl));
                                    String host = uri.getHost();
                                    if ("forum".equals(host)) {
                                        String forumId = uri.getQueryParameter("fid");
                                        long id;
                                        if (android.support.design.a.f(forumId)) {
                                            id = -1L;
                                        } else {
                                            id = Long.valueOf(forumId);
                                        }
                                        if (id == -1L) {
                                            id = Long.valueOf(uri.getQueryParameter("id"));
                                        }
                                        EventLogger.onEvent(context, "forum_detail", "show_related", id, groupId);
                                        continue;
                                    }
                                    if ("concern".equals(host)) {
                                        String concernId = uri.getQueryParameter("cid");
                                        long id = android.support.design.a.f(concernId) ? -1L
                                                : Long.valueOf(concernId).longValue();
                                        EventLogger.onEvent(context, "concern_page", "show_related", id, groupId);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // malformed related links are skipped
                        }
                    }
                }
            }
        }
    }

    /**
     * Records that a URL starts loading: makes its read monitor current and sets up its page read
     * entry. The loop pauses the monitor stored under monitorKey, which is the one
     * updateReadMonitor just made current, and the lines after it resume currentReadMonitor. A
     * known page gets its maxScrollHeight reset to 0; a new page gets the next index.
     */
    @Override
    public final void onUrlLoading(String url) {
        String urlKey = stripUrl(url);
        if (urlKey != null) {
            String monitorKey = updateReadMonitor(urlKey);
            if (!android.support.design.a.f(monitorKey) && !readMonitors.isEmpty()) {
                for (Map.Entry<String, ReadMonitorEntry> entry : readMonitors.entrySet()) {
                    if (monitorKey.equals(entry.getKey())) {
                        ReadMonitorEntry value = entry.getValue();
                        if (value != null && value.index >= 0) {
                            ReadMonitor monitor = value.monitor;
                            if (monitor != null) {
                                monitor.onPause();
                            }
                        }
                    }
                }
            }
            if (currentReadMonitor != null) {
                currentReadMonitor.onResume();
            }
            PageReadInfo info = pageReadInfos.get(urlKey);
            if (info != null) {
                info.maxScrollHeight = 0;
            } else {
                PageReadInfo newInfo = new PageReadInfo();
                newInfo.url = urlKey;
                newInfo.index = pageReadInfos.size();
                pageReadInfos.put(urlKey, newInfo);
            }
        }
    }

    // Drops the font parameters and the load token so that one page maps to one key.
    private static String stripUrl(String url) {
        if (android.support.design.a.f(url)) {
            url = null;
        } else {
            int hashIndex = url.indexOf('#');
            if (hashIndex > 0) {
                int fontIndex = url.indexOf("tt_font=", hashIndex);
                if (fontIndex == hashIndex + 1) {
                    url = url.substring(0, hashIndex);
                } else if (fontIndex > hashIndex) {
                    int paramIndex = url.indexOf("&tt_font=", hashIndex);
                    if (paramIndex > hashIndex) {
                        url = url.substring(0, paramIndex);
                    }
                }
            }
            if (url.startsWith("file:///android_asset/article/")) {
                int tokenIndex = url.indexOf("&token=");
                if (tokenIndex > 0) {
                    url = url.substring(0, tokenIndex);
                }
            }
        }
        return url;
    }

    /**
     * Returns the read entry for the WebView's current URL, creating one with the next index if
     * needed; null when no usable URL is loaded.
     */
    final PageReadInfo getCurrentPageInfo() {
        String urlKey = getCurrentUrlKey();
        PageReadInfo info;
        if (urlKey == null) {
            info = null;
        } else {
            info = pageReadInfos.get(urlKey);
            if (info == null) {
                info = new PageReadInfo();
                info.url = urlKey;
                info.index = pageReadInfos.size();
                pageReadInfos.put(urlKey, info);
            }
        }
        return info;
    }

    private String getCurrentUrlKey() {
        String urlKey = null;
        if (holder != null && holder.webView != null) {
            // The original URL is the one requested, before redirects; about:blank and values
            // caught by the a.f check give no key.
            String originalUrl = holder.webView.getOriginalUrl();
            if (!android.support.design.a.f(originalUrl) && !originalUrl.equals("about:blank")) {
                urlKey = stripUrl(originalUrl);
            }
        }
        return urlKey;
    }

    /**
     * Screens needed to show the whole page, rounding up; example: content 3000 px over a 1280 px
     * viewport gives 2 full screens plus a partial one, so 3. Returns 0 before layout.
     */
    private int getPageCount() {
        int count = 0;
        int viewportHeight = getViewportHeight();
        int contentHeight = getWebContentHeight();
        if (viewportHeight != 0 && contentHeight != 0) {
            int fullPages = contentHeight / viewportHeight;
            if (contentHeight % viewportHeight != 0) {
                count = 1;
            }
            count += fullPages;
        }
        return count;
    }

    final String updateReadMonitor(String url) {
        String result = null;
        String urlKey;
        if (android.support.design.a.f(url)) {
            urlKey = getCurrentUrlKey();
        } else {
            urlKey = stripUrl(url);
        }
        if (!android.support.design.a.f(urlKey)) {
            Article article = this.article;
            long currentGroupId = 0L;
            if (article != null) {
                currentGroupId = article.mGroupId;
            }
            String monitorKey = String.valueOf(currentGroupId) + "_" + urlKey;
            ReadMonitorEntry entry = readMonitors.get(monitorKey);
            ReadMonitor monitor;
            if (entry == null) {
                ReadMonitorEntry newEntry = new ReadMonitorEntry();
                newEntry.index = readMonitors.size();
                String extra;
                if (article != null) {
                    JsonBuilder builder = new JsonBuilder();
                    builder.put("item_id", article.mItemId);
                    builder.put("aggr_type", article.mAggrType);
                    extra = builder.json.toString();
                } else {
                    extra = null;
                }
                monitor = new ReadMonitor(String.valueOf(currentGroupId) + "_" + newEntry.index + "_" + urlKey, extra);
                newEntry.monitor = monitor;
                registerLifeCycleMonitor(monitor);
                readMonitors.put(monitorKey, newEntry);
            } else {
                monitor = entry.monitor;
            }
            if (monitor != null) {
                monitor.setPageCount(getPageCount());
                currentReadMonitor = monitor;
                result = monitorKey;
            }
        }
        return result;
    }

    /**
     * Pauses the current monitor and stores read progress for the current page. percentage =
     * (maxScrollHeight + viewport) / content, kept at its largest value; example: 2000 + 1000 over
     * 4000 gives 0.75, and 4000 / 1000 gives 4 screens. Before layout both fields are set to 0.
     */
    @Override
    public final void updateReadProgress() {
        int extraPage = 0;
        updateReadMonitor("");
        if (currentReadMonitor != null) {
            currentReadMonitor.onPause();
        }
        int viewportHeight = getViewportHeight();
        int contentHeight = getWebContentHeight();
        PageReadInfo info = getCurrentPageInfo();
        if (info != null) {
            int maxScrollHeight = info.maxScrollHeight;
            if (viewportHeight != 0 && contentHeight != 0) {
                float percentage = (float) (maxScrollHeight + viewportHeight) / contentHeight;
                int fullPages = contentHeight / viewportHeight;
                info.screenCount = (contentHeight % viewportHeight != 0 ? 1 : extraPage) + fullPages;
                info.percentage = Math.max(info.percentage, percentage);
            } else {
                info.screenCount = 0;
                info.percentage = 0.0F;
            }
        }
    }

    @Override
    public final void onDetailLoaded(String itemKey, Article target, ArticleDetail detail) {
        if (!isHostFinishing()) {
            onArticleDetailLoaded(detail);
        }
    }

    /**
     * Fills the author block of the title bar once per fragment, when name and avatar pass the a.f
     * checks and mediaId is positive. showLater true keeps it invisible and sets pgcTitleMode, so
     * updatePgcTitle shows it later; false fades it in now after 50 ms. loadWebUrl passes false
     * and onArticleDetailLoaded true, so whichever runs first decides.
     */
    private void setupPgcTitle(String name, String avatarUrl, long mediaId, boolean showLater) {
        if (!isHostFinishing() && !pgcTitleReady && !android.support.design.a.f(name)
                && !android.support.design.a.f(avatarUrl) && mediaId > 0L) {
            pgcTitleReady = true;
            NewDetailActivity activity = (NewDetailActivity) getActivity();
            Uri uri = Uri.parse(avatarUrl);
            PgcClickListener listener = new PgcClickListener(this, mediaId);
            activity.pgcTitleMode = showLater;
            if (showLater) {
                activity.titleBar.setPgcLayoutVisibility(4);
            } else {
                DetailTitleBar titleBar = activity.titleBar;
                titleBar.pgcLayout.setAlpha(0.0F);
                titleBar.pgcLayout.animate().alpha(1.0F).setStartDelay(50L)
                        .setListener(new PgcShowAnimatorListener(titleBar)).start();
            }
            activity.titleBar.setPgcName(name);
            activity.titleBar.setPgcAvatar(uri);
            activity.titleBar.setPgcClickListener(listener);
        }
    }

    /**
     * Handles detail content from the presenter: reports deletion, or binds the content, may
     * refresh stale content, updates comment mode and the stay timer, and for preloaded details
     * syncs progress and comments. Local content keeps the root hidden behind the host's loading
     * view until onProgressChanged reaches 100.
     */
    @Override
    public final void onArticleDetailLoaded(ArticleDetail detail) {
        if (detail != null) {
            if (detail.deleted) {
                if (!isHostFinishing()) {
                    ((NewDetailActivity) getActivity()).onArticleDeleted(this.article);
                }
            } else {
                if (isLocalContent) {
                    ((NewDetailActivity) getActivity()).getLoadingHelper().show();
                    hideProgress();
                    rootView.setVisibility(4);
                }
                String content = detail.content;
                String h5Extra = detail.h5Extra;
                detailParams.articleDetail = detail;
                setupPgcTitle(detail.pgcName, detail.pgcAvatar, detail.mediaId, true);
                // Ad pages with an ad URL load that URL as the article URL.
                if (detailParams.adId > 0L && !android.support.design.a.f(adWebUrl)) {
                    this.article.articleUrl = adWebUrl;
                }
                if (holder != null) {
                    applyUserAgent(this.article, holder.webView);
                }
                updateLoaderUserAgent(this.article);
                boolean contentEmpty = android.support.design.a.f(content);
                boolean networkAvailable = NetworkHelper.isNetworkAvailable(context);
                bindContent(holder, content, h5Extra);
                long currentTimeMillis = System.currentTimeMillis();
                long cacheSeconds = appData.detailRefreshInterval;
                // The detail's own cache time wins when positive, else the app interval; values
                // not in 1 to 3600 seconds become 600. Example: 7200 gives 600, and 300 means a
                // refresh once more than 300000 ms have passed since the fetch.
                if (detail.cacheSeconds > 0L) {
                    cacheSeconds = detail.cacheSeconds;
                }
                if (cacheSeconds <= 0L || cacheSeconds > 3600L) {
                    cacheSeconds = 600L;
                }
                long elapsed = currentTimeMillis - detail.fetchTime;
                if (Logger.isDebug()) {
                    Logger.v(TAG, "check refresh: " + currentTimeMillis + " - " + detail.fetchTime + " = " + elapsed + "  "
                            + 1000L * cacheSeconds);
                }
                if (elapsed > cacheSeconds * 1000L && networkAvailable) {
                    String refreshToken = detail.refreshToken;
                    if (Logger.isDebug()) {
                        Logger.d(TAG, "try refresh detail: " + this.article.mGroupId + " " + refreshToken);
                    }
                    String itemKey = this.article.getItemKey();
                    ArticleDetailPresenter detailPresenter = (ArticleDetailPresenter) this.presenter;
                    Article article = this.article;
                    DetailRefreshCallback callback = new DetailRefreshCallback(detailPresenter);
                    DetailDataManager dataManager = detailPresenter.dataManager;
                    dataManager.refreshCallback = callback;
                    dataManager.detailLoader.refresher.refresh(itemKey, article, refreshToken, null);
                    // onPageFinished skips restoring the read position until onDetailRefreshed
                    // rebinds.
                    refreshingDetail = true;
                }
                updateScrollOver(this.article);
                updateCommentMode();
                if (holder.contentLoaded) {
                    stayStartTime = System.currentTimeMillis();
                    stayItem = new ItemIdInfo(this.article.mGroupId, this.article.mItemId, this.article.mAggrType);
                    stayAdId = detailParams.adId;
                }
                // For preloaded details with content, the stay timer, progress bar and comment
                // footer are brought in line with what was loaded during preload.
                if (detailParams.detailPreloaded && !contentEmpty) {
                    ArticleDetailHolder detailHolder = holder;
                    Article article = this.article;
                    long adId = detailParams.adId;
                    stayStartTime = 0L;
                    stayItem = null;
                    if (article != null) {
                        if (detailHolder != null && detailHolder.webMode) {
                            markRead(article);
                        }
                        if (detailHolder != null && detailHolder.contentLoaded) {
                            stayStartTime = System.currentTimeMillis();
                            stayItem = new ItemIdInfo(article.mGroupId, article.mItemId, article.mAggrType);
                            stayAdId = adId;
                        }
                    }
                    if (!detailParams.detailPreloaded && article != null && detailHolder != null && !detailHolder.contentLoaded) {
                        loadArticle(detailHolder, article, adId, false);
                    }
                    int needHide = 1;
                    if (detailHolder != null && detailHolder.isWebPageShown(article)) {
                        int progress = detailHolder.webView.getProgress();
                        // A page still loading keeps the bar at its progress; anything else hides
                        // it.
                        if (progress > 0 && progress < 100) {
                            showProgress(progress);
                            needHide = 0;
                        }
                    }
                    if (needHide != 0) {
                        hideProgress();
                    }
                    CommentListData data = getCommentData(groupId, holder);
                    if (detailHolder != null && detailHolder != null && data != null) {
                        detailHolder.infoHeader.bindArticle(article);
                        CommentTab firstTab = data.tabs[0];
                        // A loaded tab shows its state; an unloaded tab starts its first page when
                        // the network is up, and the list is cleared until results come.
                        if (firstTab.loaded) {
                            if (data.loading[0]) {
                                detailHolder.footer.showLoading();
                            } else if (firstTab.isEmpty()) {
                                detailHolder.footer.hide();
                                boolean tabBanned = firstTab.banComment;
                                boolean banned = !tabBanned && article != null ? article.mBanComment : tabBanned;
                                detailHolder.infoHeader.setEmptyCommentVisible(!banned);
                            } else if (firstTab.hasMore) {
                                detailHolder.footer.showMore();
                            } else {
                                detailHolder.footer.hide();
                            }
                            detailHolder.commentAdapter.setComments(firstTab.comments);
                            detailHolder.commentAdapter.notifyDataSetChanged();
                        } else {
                            if (article != null) {
                                if (NetworkHelper.isNetworkAvailable(context)) {
                                    if (data.loading[0]) {
                                        detailHolder.footer.showLoading();
                                    } else {
                                        CommentQuery query = new CommentQuery(firstTab.newQueryKey(), article, 0, 0, 0L);
                                        ((ArticleDetailPresenter) this.presenter).loadComments(query.getKey(), query);
                                        data.loading[0] = true;
                                        detailHolder.footer.showLoading();
                                        preloadCommentTab(1, 0L);
                                    }
                                } else {
                                    showNoNetworkView();
                                }
                            } else {
                                detailHolder.footer.hide();
                            }
                            detailHolder.commentAdapter.setComments((List) null);
                            detailHolder.commentAdapter.notifyDataSetChanged();
                        }
                    }
                }
                resetTranscodeState();
            }
        }
    }

    @Override
    public final void onWebPreloaded(String url, long preloadGroupId, WebResponse response) {}

    @Override
    public final void onDetailCached(Article target, BaseItem item, ArticleDetail detail) {}

    /**
     * Handles refreshed detail content. A refresh for another group, or one with content caught by
     * the a.f check, only restores the read position; new content is rebound only if target is
     * still the bound article object, and only that path clears refreshingDetail.
     */
    @Override
    public final void onDetailRefreshed(Article target, ArticleDetail detail) {
        if (!isHostFinishing()) {
            if (target != null && detail != null && target.mGroupId == detail.groupId) {
                String content = detail.content;
                String h5Extra = detail.h5Extra;
                if (detail.deleted) {
                    if (!isHostFinishing()) {
                        ((NewDetailActivity) getActivity()).onArticleDeleted(target);
                    }
                } else if (android.support.design.a.f(content)) {
                    restoreReadPosition();
                } else {
                    ArticleDetailHolder detailHolder = holder;
                    Article article = this.article;
                    detailParams.articleDetail = detail;
                    if (detailHolder != null && article != null && article == target) {
                        bindContent(detailHolder, content, h5Extra);
                        Logger.d(TAG, "rebind content upon refresh: " + article.mGroupId);
                        refreshingDetail = false;
                        updateScrollOver(article);
                        updateCommentMode();
                    }
                }
            } else {
                restoreReadPosition();
            }
        }
    }

    /**
     * Applies a finished comment query to its tab. Results are ignored unless the query's key is
     * still the tab's current query key, so superseded or stale replies do nothing. firstTab is 1
     * only for tab 0 with comments not hidden, and only then does the visible list, footer or
     * toolbar change.
     */
    @Override
    public final void onCommentLoaded(CommentQuery query, boolean success) {
        if (!isHostFinishing() && query != null && query.article != null
                && query.key == holder.commentData.tabs[query.tabIndex].queryKey) {
            int firstTab;
            if (query.tabIndex == 0 && !isCommentHidden()) {
                firstTab = 1;
            } else {
                firstTab = 0;
            }
            long queryGroupId = query.article.mGroupId;
            long queryItemId = query.article.mItemId;
            if (Logger.isDebug()) {
                Logger.d(TAG, "onCommentLoaded " + queryGroupId + " " + query.tabIndex + " " + query.offset + " " + success);
            }
            ArticleDetailHolder detailHolder = holder;
            // The tab's loading flag is cleared for success and failure alike.
            detailHolder.commentData.loading[query.tabIndex] = false;
            if (!success) {
                if (detailHolder != null && firstTab != 0) {
                    // Error code 12 shows the no-network view; other errors show an error text in
                    // the footer.
                    if (query.errorCode == 12) {
                        showNoNetworkView();
                    } else {
                        detailHolder.footer.showError(R.string.t5);
                    }
                }
            } else {
                CommentTab tab = holder.commentData.tabs[query.tabIndex];
                // lastLoadTime is set on the first success only, so loadArticle refetches 10
                // minutes after the first load.
                if (tab.lastLoadTime <= 0L) {
                    tab.lastLoadTime = System.currentTimeMillis();
                }
                tab.appendComments(query.comments, 1);
                updateCommentPositions(tab.comments);
                // The offset advances by the count the query reports, giving the start of the next
                // page request in loadMoreComments.
                tab.offset += query.count;
                if (tab.comments.isEmpty()) {
                    tab.hasMore = false;
                }
                if ((tab.comments.size() == 0 ? 1 : 0) != 0) {
                    if (firstTab != 0) {
                        detailHolder.footer.hide();
                        int banned = !tab.banComment && !query.article.mBanComment ? 0 : 1;
                        detailHolder.infoHeader.setEmptyCommentVisible(banned == 0);
                    }
                } else if (firstTab != 0) {
                    // Folded comments stay behind a More footer until comments are shown.
                    if (tab.folded && !detailHolder.commentShown) {
                        detailHolder.footer.setMoreText(R.string.li);
                        detailHolder.footer.showMore();
                    } else {
                        detailHolder.footer.setMoreText(R.string.tm);
                        if (tab.hasMore) {
                            detailHolder.footer.showMore();
                        } else {
                            detailHolder.footer.hide();
                        }
                    }
                }
                if (firstTab != 0) {
                    int scrollToHeader = 0;
                    if (tab.folded && !detailHolder.commentShown) {
                        detailHolder.commentAdapter.setComments((List) null);
                    } else {
                        detailHolder.commentAdapter.setComments(tab.comments);
                        // A pinned comment moves the list to the first comment row.
                        if (query.stickCommentId > 0L) {
                            scrollToHeader = 1;
                        }
                    }
                    detailHolder.commentAdapter.expandable = tab.expandable;
                    detailHolder.commentAdapter.notifyDataSetChanged();
                    if (scrollToHeader != 0) {
                        int headerViewsCount = detailHolder.commentListView.getHeaderViewsCount();
                        try {
                            detailHolder.commentListView.setSelection(headerViewsCount);
                        } catch (Exception e) {
                            // list may not be laid out yet
                        }
                    }
                }
                // A known total is raised to at least the comments held; a changed total updates
                // the article, the database and, for the visible tab of the bound article, the
                // toolbar and ban flag.
                if (tab.totalCount >= 0 && query.article != null) {
                    if (tab.totalCount < tab.comments.size()) {
                        tab.totalCount = tab.comments.size();
                    }
                    if (query.article.mCommentCount != tab.totalCount) {
                        query.article.mCommentCount = tab.totalCount;
                        DBHelper.getInstance(context).updateCommentCount(queryGroupId, queryItemId, tab.totalCount);
                        ArticleDetailHolder currentHolder = holder;
                        Article article = this.article;
                        if (currentHolder != null && article != null && article == query.article) {
                            if (tab.banComment) {
                                query.article.mBanComment = true;
                            }
                            if (firstTab != 0) {
                                updateToolbar(article);
                            }
                        }
                    }
                }
                // A requested jump to comments and a requested write dialog each happen once,
                // after the visible tab's first result.
                if (firstTab != 0 && detailParams.scrollToComment) {
                    detailParams.scrollToComment = false;
                    if (!android.support.design.a.f(detailParams.enterCommentLabel)) {
                        EventLogger.onEvent(getContext(), "enter_comment", detailParams.enterCommentLabel);
                    }
                    scrollToComment(true, 4, true);
                }
                if (detailParams.showWriteComment) {
                    detailParams.showWriteComment = false;
                    writeComment();
                }
            }
        }
    }

    @Override
    public final boolean isCommentShown(CommentCell cell) {
        // Uses equals on the cells in the list; markCommentShown does not check for duplicates.
        return shownComments.contains(cell);
    }

    @Override
    public final void markCommentShown(CommentCell cell) {
        shownComments.add(cell);
    }

    @Override
    public final boolean isVideoFullscreen() {
        return videoFullscreen;
    }

    // Marks the last item of each group of replies (1) and the last item of the list (2).
    private static void updateCommentPositions(List<CommentCell> list) {
        if (list != null && list.size() != 0) {
            // Example: types [1, 1, 0, 1] give positions [0, 1, 0, 2]. Each cell is reset at its
            // own step, before the next step may mark it.
            for (int i = 0; i < list.size(); i++) {
                CommentCell cell = list.get(i);
                cell.position = 0;
                if (cell.type != 1 && i > 0) {
                    CommentCell previous = list.get(i - 1);
                    if (previous.type == 1) {
                        previous.position = 1;
                    }
                }
                if (i == list.size() - 1) {
                    list.get(i).position = 2;
                }
            }
        }
    }

    /**
     * Applies article info: updates the toolbar, stat source and ad landing info, may inject the
     * info's div and script into the page, binds the info header and, for serial articles without
     * a restored position, scrolls to the server's read position. A deleted article is reported
     * and nothing else is bound.
     */
    @Override
    public final void onArticleInfoLoaded(Article target, ArticleInfo info) {
        updateToolbar(target);
        ArticleDetailHolder detailHolder = holder;
        adLandingInfo = info.adLandingInfo;
        if (detailHolder != null) {
            String source = info.source;
            if (!android.support.design.a.f(source)) {
                detailHolder.statHelper.source = source;
            }
            if (target.deleted) {
                if (!isHostFinishing()) {
                    ((NewDetailActivity) getActivity()).onArticleDeleted(target);
                }
                return;
            }
            // Injection runs only in web mode and only on a local article page or on an external
            // page that is the article URL with no back history; insertDiv goes only to the local
            // page, the script to both.
            if ((!android.support.design.a.f(info.contextDiv) || !android.support.design.a.f(info.script))
                    && detailHolder.webMode) {
                String urlKey = stripUrl(detailHolder.webView.getOriginalUrl());
                int localPage;
                if (urlKey != null && urlKey.startsWith("file:///android_asset/article/")) {
                    localPage = 1;
                } else {
                    localPage = 0;
                }
                int matchedPage = localPage == 0 && !detailHolder.webView.canGoBack() && target.isWebArticle()
                        && urlKey != null && UrlMatcher.isSameUrl(urlKey, target.articleUrl) ? 1 : localPage;
                if ((localPage != 0 || matchedPage != 0) && info != null && detailHolder != null) {
                    String contextDiv = info.contextDiv;
                    boolean divInserted;
                    if (localPage != 0 && !android.support.design.a.f(contextDiv)) {
                        String script = "javascript:insertDiv(" + contextDiv + ")";
                        WebViewUtils.loadUrl(detailHolder.webView, script);
                        divInserted = true;
                    } else {
                        divInserted = false;
                    }
                    boolean scriptLoaded = true;
                    try {
                        if (android.support.design.a.f(info.script)) {
                            scriptLoaded = false;
                        } else {
                            String script = "javascript:" + info.script;
                            WebViewUtils.loadUrl(detailHolder.webView, script);
                        }
                    } catch (Exception e) {
                        Logger.w(TAG, "load info script exception: " + e);
                    }
                    if (Logger.isDebug()) {
                        long currentGroupId = this.groupId;
                        Logger.v(TAG, "embedContextInfo " + currentGroupId + " " + divInserted + " " + scriptLoaded);
                    }
                }
            }
            detailHolder.infoHeader.bindArticleInfo(info, detailParams.adId, new RelatedNewsClickListener(this),
                    new InfoItemClickListener(this));
        }
        holder.commentAdapter.article = article;
        // getVideoController may create the controller just to show the landing link.
        if (!android.support.design.a.f(adLandingInfo) && getVideoController() != null) {
            getVideoController().showAdGoLanding(adLandingInfo);
        }
        if (detailHolder != null) {
            detailHolder.infoHeader.refreshUi();
        }
        if (isSerialArticle() && !restoredSerialPosition) {
            scrollToPosition(info.readPosition);
        }
    }

    @NonNull
    public final DetailMenuHelper getMenuHelper() {
        if (menuHelper == null) {
            menuHelper = new DetailMenuHelper(context);
        }
        return menuHelper;
    }

    /**
     * Web articles that want the web-page user agent get webPageUserAgent, all others
     * customUserAgent; nothing is set when the chosen value is caught by the a.f check.
     */
    private void applyUserAgent(Article target, WebView view) {
        if (view != null) {
            String userAgent = this.customUserAgent;
            if (target != null && target.isWebArticle() && target.useWebUserAgent()) {
                userAgent = webPageUserAgent;
            }
            if (!android.support.design.a.f(userAgent)) {
                view.getSettings().setUserAgentString(userAgent);
            }
        }
    }

    /**
     * Gives the detail loader the article's web headers and the user agent chosen as in
     * applyUserAgent, only for web articles.
     */
    private void updateLoaderUserAgent(Article target) {
        if (target != null && target.isWebArticle()) {
            ArticleDetailPresenter detailPresenter = (ArticleDetailPresenter) this.presenter;
            JSONObject headers = target.webHeaders;
            detailPresenter.dataManager.detailLoader.requestHeaders = headers;
            String userAgent = this.webPageUserAgent;
            if (!target.useWebUserAgent()) {
                userAgent = customUserAgent;
            }
            if (!android.support.design.a.f(userAgent)) {
                ((ArticleDetailPresenter) this.presenter).dataManager.detailLoader.userAgent = userAgent;
            }
        }
    }

    @Override
    public final int getDetailType() {
        return 0;
    }

    @Override
    public final void setVideoFullscreenListener(IVideoFullscreen listener) {
        // A null listener leaves the earlier one in place.
        if (listener != null) {
            fullscreenListener = listener;
        }
    }

    /**
     * Read percent for the exit statistics. The loop leaves firstPage at the entry with index 0,
     * or null; a first page that is neither local nor the article URL gives 0. Otherwise live
     * heights and the stored maximum are combined; example: viewport 1000, maxScrollHeight 2000,
     * content 4000 and stored 0.6 give round(0.75 * 100) = 75.
     */
    @Override
    public final int getReadPercent() {
        int percent = 0;
        PageReadInfo firstPage = null;
        for (PageReadInfo info : pageReadInfos.values()) {
            if (info.index != 0) {
                info = firstPage;
            }
            firstPage = info;
        }
        if (firstPage != null && firstPage.url != null && article != null
                && (firstPage.url.startsWith("file:///android_asset/article/")
                || UrlMatcher.isSameUrl(firstPage.url, article.articleUrl))) {
            int viewportHeight = getViewportHeight();
            int contentHeight = getWebContentHeight();
            if (contentHeight != 0) {
                PageReadInfo current = getCurrentPageInfo();
                if (current != null) {
                    float percentage = (float) (viewportHeight + current.maxScrollHeight) / contentHeight;
                    percent = Math.round(Math.max(current.percentage, percentage) * 100.0F);
                }
            }
        } else {
            percent = 0;
        }
        return percent;
    }

    @Override
    public final long getStayTime() {
        // Milliseconds since stayStartTime; -1 only for a negative start.
        return stayStartTime < 0L ? -1L : System.currentTimeMillis() - stayStartTime;
    }

    @Subscriber
    public void onPayCallback(PayResultEvent event) {
        // Status 0 with a logged-in account adds that account to the payer list in the info
        // header.
        if (event.status == 0 && accountManager.isLogin) {
            UpdateUser user = new UpdateUser(accountManager.userId);
            user.name = accountManager.userName;
            user.avatarUrl = accountManager.avatarUrl;
            holder.infoHeader.addPayUser(user);
        }
    }

    @Subscriber
    public void onThumbPreviewStatusChanged(ThumbPreviewStatusEvent event) {
        // Acts only while resumeStayTiming is false, that is between onThumbClick and the next
        // startStayTimer. Status 0 restarts the stay timer; status 1 flushes stay, read percent
        // and page stats in the same way onPause does.
        if (event != null && !resumeStayTiming) {
            if (event.status == 0) {
                ArticleDetailHolder detailHolder = holder;
                Article article = this.article;
                long adId = detailParams.adId;
                if (article != null && detailHolder != null && detailHolder.contentLoaded) {
                    stayStartTime = System.currentTimeMillis();
                    stayItem = new ItemIdInfo(article.mGroupId, article.mItemId, article.mAggrType);
                    stayAdId = adId;
                }
            } else if (event.status == 1) {
                ArticleDetailHolder detailHolder = holder;
                Article article = this.article;
                if (detailHolder != null && article != null && detailHolder.contentLoaded && stayItem != null
                        && article.mGroupId == stayItem.mGroupId) {
                    sendStayPageEvent();
                }
                stayStartTime = 0L;
                stayItem = null;
                stayAdId = 0L;
                sendReadPctEvent(article);
                if (pageStats != null) {
                    pageStats.put("read_pct", String.valueOf(getReadPercent()));
                    pageStats.put("page_count", String.valueOf(getPageCount()));
                    android.support.design.a.a(pageStats);
                    pageStats.clear();
                }
            }
        }
    }

    private DownloadStatusListener getDownloadStatusListener() {
        // One listener per fragment, so each download binding reports to the same handler.
        if (downloadStatusListener == null) {
            downloadStatusListener = new DownloadStatusHandler();
        }
        return downloadStatusListener;
    }

    /**
     * Download state callbacks for ad pages; each shows the download bar and sets one fixed state
     * or progress kind on the progress view. All of them do nothing unless the fragment is added
     * and the A/B flag allows the bar.
     */
    final class DownloadStatusHandler implements DownloadStatusListener {
        private NewArticleDetailFragment fragment = NewArticleDetailFragment.this;

        DownloadStatusHandler() {}

        @Override
        public final void onIdle() {
            if (isBarVisible()) {
                fragment.getDownloadBarLayout().setVisibility(0);
                fragment.getDownloadProgressView().setState(0);
            }
        }

        @Override
        public final void onDownloading(DownloadShortInfo info, int percent) {
            if (isBarVisible()) {
                fragment.getDownloadBarLayout().setVisibility(0);
                fragment.getDownloadProgressView().setProgress(1, percent);
            }
        }

        @Override
        public final void onPaused(DownloadShortInfo info, int percent) {
            if (isBarVisible()) {
                fragment.getDownloadBarLayout().setVisibility(0);
                fragment.getDownloadProgressView().setProgress(2, percent);
            }
        }

        @Override
        public final void onDownloadFailed(DownloadShortInfo info) {
            if (isBarVisible()) {
                fragment.getDownloadBarLayout().setVisibility(0);
                fragment.getDownloadProgressView().setState(5);
            }
        }

        @Override
        public final void onInstalled(DownloadShortInfo info) {
            if (isBarVisible()) {
                fragment.getDownloadBarLayout().setVisibility(0);
                fragment.getDownloadProgressView().setState(4);
            }
        }

        @Override
        public final void onDownloadFinished(DownloadShortInfo info) {
            if (isBarVisible()) {
                fragment.getDownloadBarLayout().setVisibility(0);
                fragment.getDownloadProgressView().setState(3);
            }
        }

        private boolean isBarVisible() {
            return fragment.isAdded()
                    && AppSettingsHolder.getInstance().getAbSettings().isLandingPageProgressBarVisible();
        }
    }

    /**
     * Source retention only, so it leaves nothing in the class files; it declares no members.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface APPEAR_STATUS {}

    /**
     * index is the map size when the entry was made, so entries are numbered in order of creation.
     */
    static final class ReadMonitorEntry {
        int index;
        ReadMonitor monitor;
    }

    /**
     * Read record per normalized URL: maxScrollHeight is the deepest scroll seen, percentage the
     * best fraction read, screenCount the screens of content, and index the order of first sight.
     */
    static final class PageReadInfo {
        public String url;
        public int screenCount;
        public int maxScrollHeight;
        public float percentage;
        public int index = 0;

        PageReadInfo() {}

        @Override
        public final String toString() {
            return "url = " + url + ", screencount = " + screenCount + ", precentage = " + percentage
                    + ", maxscrollheight = " + maxScrollHeight;
        }
    }

    /**
     * Footer of the comment list that loads more comments on request and hides the no-network view
     * whenever it shows loading.
     */
    final class CommentFooter extends ListFooter {
        private NewArticleDetailFragment fragment;

        public CommentFooter(View view) {
            super(view);
            fragment = NewArticleDetailFragment.this;
        }

        @Override
        protected final void onLoadMore() {
            // getCommentData first points the holder at the current group's data, which
            // loadMoreComments then reads.
            if (fragment.holder != null) {
                fragment.getCommentData(fragment.groupId, fragment.holder);
                fragment.loadMoreComments(0);
            }
        }

        @Override
        public final void showLoading() {
            super.showLoading();
            if (fragment.noNetworkView != null) {
                fragment.noNetworkView.setVisibility(8);
            }
        }
    }
}
