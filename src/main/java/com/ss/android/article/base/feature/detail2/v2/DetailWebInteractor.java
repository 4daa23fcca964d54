/*
 * Connects an article detail WebView to its MVP view. onCreate builds the WebView client, the
 * Chrome client, a JavaScript bridge object and a scroll monitor, and these then report page
 * events back here, where they are passed on to the view, load-time statistics, the database and
 * event logging. client_shouldOverrideUrlLoading splits navigation into three paths:
 * bytedance-scheme links are parsed as in-page commands by handleAppHref, http links load in
 * place, and other schemes are either intercepted or handed to an activity. loadWapContent keeps
 * the fetched page in mWebData, and client_interceptRequest returns it when the WebView asks for
 * the same URL. onCreate must run first, because most other methods dereference the objects it
 * creates.
 */
package com.ss.android.article.base.feature.detail2.v2;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.bytedance.article.common.monitor.stack.ExceptionMonitor;
import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.utility.DigestUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.frameworks.base.mvp.Interactor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ad.model.AdEventCorrelator;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.constant.UrlHelper;
import com.ss.android.article.base.feature.app.db.DBHelper;
import com.ss.android.article.base.feature.app.jsbridge.TTAndroidObject;
import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.article.base.feature.detail.view.MyWebChromeClient;
import com.ss.android.article.base.feature.detail.view.MyWebViewClient;
import com.ss.android.article.base.feature.detail.view.MyWebViewClientV11;
import com.ss.android.article.base.feature.detail2.IWebClientCallback;
import com.ss.android.article.base.feature.detail2.article.view.DetailWebMvpView;
import com.ss.android.article.base.feature.detail2.helper.DetailScrollMonitor;
import com.ss.android.article.base.feature.detail2.jsbridge.DetailTTAndroidObject;
import com.ss.android.article.base.feature.detail2.v2.interactor.EventInteractor;
import com.ss.android.article.base.feature.impression.TTImpressionManager;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.video.MediaHelper;
import com.ss.android.article.base.helper.OpenAppHelper;
import com.ss.android.article.base.helper.TTJumpOutHelper;
import com.ss.android.article.base.manager.ProfileManager;
import com.ss.android.article.base.utils.URLUtil;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.ad.AdEventModel;
import com.ss.android.common.ad.MobAdClickCombiner;
import com.ss.android.common.dialog.AlertDialog;
import com.ss.android.common.util.LoadUrlUtils;
import com.ss.android.common.util.MiscUtils;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.detail.R;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.newmedia.MediaAppUtil;
import com.ss.android.newmedia.app.AdsAppBaseActivity;
import com.ss.android.newmedia.browser.BaseBrowser;
import com.ss.android.newmedia.browser.BrowserFactory;
import com.ss.android.newmedia.helper.BaseTTAndroidObject;
import com.ss.android.newmedia.helper.WebHistoryTrackerHelper;
import com.ss.android.newmedia.model.HttpResponseData;
import com.ss.android.newmedia.util.AppUtil;
import com.ss.android.newmedia.webview.SSWebSettings;
import com.ss.android.theme.ThemeConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IWebClientCallback so the clients built in onCreate can call back into it, and
 * IJsDataProvider so the bridge object can pull ad values through queryContextData.
 */
public class DetailWebInteractor extends Interactor<DetailWebMvpView> implements
        IWebClientCallback, BaseTTAndroidObject.IJsDataProvider {
    /**
     * Passed to every PatchProxy check in this class; each anonymous class declares its own field
     * of the same name for its own checks.
     */
    public static ChangeQuickRedirect changeQuickRedirect;


    private static final String TAG = DetailWebInteractor.class.getName();

    /**
     * Pages under this bundled asset folder count as the local article template. onPageStarted
     * reports them under their own URL, and onPageFinished marks them as needing article info
     * together with the insertDiv context.
     */
    private static final String BASEURL_PREFIX = "file:///android_asset/article/";
    private DetailTTAndroidObject mJsObject;
    private DetailParams mParams;
    private ArticleDetailViewHolder mHolder;
    private EventInteractor mEventInteractor;
    private MyWebViewClient mWebViewClient;
    private MyWebChromeClient mChromeClient;
    private DBHelper mDBHelper;
    private DetailModel mDetailModel;
    private DetailTTAndroidObject.BaseDetailJsCallback mDetailJsCallback;
    private TTImpressionManager mImpressionManager;
    /**
     * Last progress value from client_onProgressChanged, reset to 0 whenever an http link is
     * followed. onPageFinished considers loadCspScript only when this has reached 100.
     */
    private int mHrefLoadingProgress;
    /**
     * Response saved by the loadWapContent callback and null until that callback accepts one. It
     * serves as the cached response in client_interceptRequest, its end_url is matched in
     * onPageStarted and onPageFinished, and its presence triggers the _toutiao_param injection.
     */
    private HttpResponseData mWebData;
    /**
     * Script handed to loadCspScript in onPageFinished for pages that are neither the template nor
     * the matched article URL.
     */
    private String mCspScript;
    private WebHistoryTrackerHelper mWebHistoryTrackerHelper;
    /**
     * Set when an http navigation follows a recent click, as judged by isUserClick; while true,
     * onPageFinished skips loadCspScript.
     */
    private boolean isUserClickHref;
    /**
     * Only the value 2 is tested. It lets the loadWapContent callback bind the article URL and
     * lets tryGoToTransPage act without force. Both reset it to 0 once they act on it.
     */
    private int mWapLoadAction = 0;
    private AppData mAppData;

    /**
     * Stores its collaborators only. The web clients and the JS object do not exist until onCreate
     * runs, so getWebViewClient, getWebChromeClient and getJsObject return null before then.
     */
    public DetailWebInteractor(Context ctx, DetailParams params,
            ArticleDetailViewHolder holder, DetailModel detailModel,
            EventInteractor eventInt,
            DetailTTAndroidObject.BaseDetailJsCallback detailJsCallback,
            TTImpressionManager impressionManager) {
        super(ctx);
        mParams = params;
        mAppData = AppData.inst();
        mDBHelper = DBHelper.getInstance(ctx);
        mDetailJsCallback = detailJsCallback;
        mEventInteractor = eventInt;
        mHolder = holder;
        mDetailModel = detailModel;
        mImpressionManager = impressionManager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState, Bundle persistentState) {
        // When PatchProxy reports support for this method, the call is dispatched through it and
        // the local body is skipped; the same guard opens most methods below.
        if (PatchProxy.isSupport(new Object[] {savedInstanceState, persistentState}, this,
                changeQuickRedirect, false, 36326, new Class[] {Bundle.class, Bundle.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] {savedInstanceState, persistentState}, this,
                    changeQuickRedirect, false, 36326, new Class[] {Bundle.class, Bundle.class},
                    Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState, persistentState);

        // Devices at API level 11 or above get the V11 client subclass; older ones get the base
        // client.
        if (Build.VERSION.SDK_INT >= 11) {
            mWebViewClient = new MyWebViewClientV11(this);
        } else {
            mWebViewClient = new MyWebViewClient(this);
        }
        // The Chrome client is tied to the view's fragment when one exists, otherwise to an
        // Activity context. Any other context type throws, so this interactor cannot be created
        // from an application context.
        if (getMvpView().getFragment() != null) {
            mChromeClient = new MyWebChromeClient(getMvpView().getFragment(), this);
        } else if (getContext() instanceof Activity) {
            mChromeClient = new MyWebChromeClient((Activity) getContext(), this);
        } else {
            throw new RuntimeException("DetailWebInteractor's context must be Activity for now.");
        }
        // Prompt messages from the page carrying the loadtime prefix on ad pages (mAdId > 0) are
        // turned into a wap_stat ad event; all other prompts are left to the default handling.
        mChromeClient.setJsPromptListener(new MyWebChromeClient.OnJsPromptListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onJsPrompt(String message) {
                if (PatchProxy.isSupport(new Object[] {message}, this, changeQuickRedirect, false,
                        36355, new Class[] {String.class}, Boolean.TYPE)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[] {message}, this,
                            changeQuickRedirect, false, 36355, new Class[] {String.class},
                            Boolean.TYPE);
                }
                if (!StringUtils.isEmpty(message) &&
                        message.startsWith("sslocal://loadtime:") && mParams.mAdId > 0) {
                    String time = message.substring(19);
                    long domCompleteTimeLong = -1; // -1暂时用来表示错误.
                    try {
                        domCompleteTimeLong = Long.parseLong(time);
                        // Clamps the time. 120000 is capped to 90000 ms, 0 or a negative value
                        // becomes -2, and text such as "abc" fails to parse and keeps -1.
                        if (domCompleteTimeLong >= 90 * 1000) {
                            domCompleteTimeLong = 90 * 1000;
                        } else if (domCompleteTimeLong <= 0) {
                            domCompleteTimeLong = -2; // -2代表时间不大于0.
                        }
                    }
                    catch (NumberFormatException ex) {
                        // not a numeric time
                    }
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.putOpt("dom_complete_time", domCompleteTimeLong);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    MobAdClickCombiner.onAdEvent(new AdEventModel.Builder()
                            .setCategory("wap_stat")
                            .setTag("dom_complete_time")
                            .setLabel("ad_wap_stat")
                            .setAdId(mParams.mAdId)
                            .setLogExtra(mParams.mLogExtra)
                            .setAdExtraData(jsonObject)
                            .build());
                    // True tells the Chrome client this prompt was consumed here; messages that do
                    // not match return false.
                    return true;
                }
                return false;
            }
        });
        // The bridge object works on the holder's WebView and asks this interactor for ad data via
        // queryContextData. It uses the view for large-image display and the shared impression
        // manager for impressions.
        mJsObject = new DetailTTAndroidObject(mAppData, getContext());
        mJsObject.setWebView(mHolder.webview);
        mJsObject.setJsDataProvider(this);
        mJsObject.setDetailJsCallback(mDetailJsCallback);
        mJsObject.setLargeImageContext(getMvpView());
        mJsObject.setSrcLabel(mParams.getDetailSrcLabel());
        mJsObject.setImpressionManager(mImpressionManager);
        // The monitor is attached only when the holder has a scroll layout; it forwards WebView
        // scrolling to the bridge object.
        if (mHolder != null && mHolder.webview_layout != null) {
            DetailScrollMonitor scrollMonitor = new DetailScrollMonitor(mHolder.webview);
            scrollMonitor.setTTAndroidObject(mJsObject);
            mHolder.webview_layout.setScrollMonitor(scrollMonitor);
        }
        // Collects every URL seen by client_shouldOverrideUrlLoading; onDestroy reports the
        // collected pages.
        mWebHistoryTrackerHelper = new WebHistoryTrackerHelper();
    }

    /**
     * Lifecycle forwarding to the bridge object; onCreate must have run, since mJsObject is
     * dereferenced without a check.
     */
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36327,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36327,
                    new Class[0], Void.TYPE);
            return;
        }
        mJsObject.onResume();
    }

    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36328,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36328,
                    new Class[0], Void.TYPE);
            return;
        }
        mJsObject.onPause();
    }

    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36329,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36329,
                    new Class[0], Void.TYPE);
            return;
        }
        mJsObject.onDestroy();
        // Clearing the listener stops the Chrome client from calling into this interactor's prompt
        // handler after destruction, and the history report is sent last.
        if (mChromeClient != null) {
            mChromeClient.setJsPromptListener(null);
        }
        if (mWebHistoryTrackerHelper != null) {
            mWebHistoryTrackerHelper.reportPagesInfo();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[] {requestCode, resultCode, data}, this,
                changeQuickRedirect, false, 36330, new Class[] {Integer.TYPE, Integer.TYPE,
                        Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] {requestCode, resultCode, data}, this,
                    changeQuickRedirect, false, 36330, new Class[] {Integer.TYPE, Integer.TYPE,
                            Intent.class}, Void.TYPE);
            return;
        }
        // Activity results are forwarded only when the Chrome client exists; it was created in
        // onCreate.
        if (ExceptionMonitor.ensureNotNull(mChromeClient)) {
            mChromeClient.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Last response accepted by loadWapContent, or null if none has arrived yet.
     */
    public HttpResponseData getCacheWebData() {
        return mWebData;
    }

    public MyWebViewClient getWebViewClient() {
        return mWebViewClient;
    }

    public MyWebChromeClient getWebChromeClient() {
        return this.mChromeClient;
    }

    /**
     * This and the two methods below relay native results to the page through the bridge object.
     */
    public void checkCallbackNativePlayVideo(String playUrl,
            int status, String playInfo) {
        if (PatchProxy.isSupport(new Object[] {playUrl, status, playInfo}, this,
                changeQuickRedirect, false, 36331, new Class[] {String.class, Integer.TYPE,
                        String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] {playUrl, status, playInfo}, this,
                    changeQuickRedirect, false, 36331, new Class[] {String.class, Integer.TYPE,
                            String.class}, Void.TYPE);
            return;
        }
        mJsObject.checkCallbackNativePlayVideo(playUrl, status, playInfo);
    }

    public void checkCallbackPlayVideo(String playUrl,
            int status, String playInfo) {
        if (PatchProxy.isSupport(new Object[] {playUrl, status, playInfo}, this,
                changeQuickRedirect, false, 36332, new Class[] {String.class, Integer.TYPE,
                        String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] {playUrl, status, playInfo}, this,
                    changeQuickRedirect, false, 36332, new Class[] {String.class, Integer.TYPE,
                            String.class}, Void.TYPE);
            return;
        }
        mJsObject.checkCallbackPlayVideo(playUrl, status, playInfo);
    }

    public void checkCommentCallback(int type, long cid) {
        if (PatchProxy.isSupport(new Object[] {type, cid}, this, changeQuickRedirect, false, 36333,
                new Class[] {Integer.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] {type, cid}, this, changeQuickRedirect, false,
                    36333, new Class[] {Integer.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        mJsObject.checkCommentCallback(type, cid);
    }

    @Override
    public void client_onProgressChanged(WebView view, int newProgress) {
        if (PatchProxy.isSupport(new Object[] {view, newProgress}, this, changeQuickRedirect, false,
                36334, new Class[] {WebView.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] {view, newProgress}, this, changeQuickRedirect,
                    false, 36334, new Class[] {WebView.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (hasMvpView()) {
            getMvpView().client_onProgressChanged(view, newProgress);
        }
        // Stored after the view is told, so onPageFinished can check whether loading reached 100.
        mHrefLoadingProgress = newProgress;
    }

    @Override
    public void client_onShowCustomView(View view, WebChromeClient.CustomViewCallback cb) {
        if (PatchProxy.isSupport(new Object[] {view, cb}, this, changeQuickRedirect, false, 36335,
                new Class[] {View.class, WebChromeClient.CustomViewCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] {view, cb}, this, changeQuickRedirect, false,
                    36335, new Class[] {View.class, WebChromeClient.CustomViewCallback.class},
                    Void.TYPE);
            return;
        }
        if (hasMvpView()) {
            getMvpView().client_onShowCustomView(view, cb);
        }
    }

    @Override
    public void client_onHideCustomView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36336,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36336,
                    new Class[0], Void.TYPE);
            return;
        }
        if (hasMvpView()) {
            getMvpView().client_onHideCustomView();
        }
    }

    @Override
    public TTAndroidObject getJsObject() {
        return mJsObject;
    }

    @Override
    public void client_onPageStarted(WebView view, String url) {
        if (PatchProxy.isSupport(new Object[] {view, url}, this, changeQuickRedirect, false, 36337,
                new Class[] {WebView.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] {view, url}, this, changeQuickRedirect, false,
                    36337, new Class[] {WebView.class, String.class}, Void.TYPE);
            return;
        }
        if (Logger.debug()) {
            Logger.v(TAG, "onPageStarted " + url + " " + view.getOriginalUrl());
        }
        // pageFinished is cleared at every start, and only onPageFinished sets it again. A missing
        // holder or article is reported and ends the call before the stats or the view are
        // touched.
        if (mHolder != null) {
            mHolder.pageFinished = false;
        }
        if (mHolder == null || mParams.mArticle == null) {
            ExceptionMonitor.ensureNotReachHere(
                    "holder null:" + (mHolder == null) + "mParams.mArticle null:" +
                            (mParams.mArticle == null));
            return;
        }

        boolean isPreload = !mHolder.isClientTransform();
        if (url.startsWith(BASEURL_PREFIX)) {
            mHolder.stat_helper.onPageStarted(view, url, isPreload, url);
        } else if (mWebData != null && AppUtil.isSameUrl(mWebData.end_url, url)) {
            mHolder.stat_helper.onPageStarted(view, url, isPreload, url);
        } else {
            mHolder.stat_helper.onPageStarted(view, url, isPreload, mParams.mArticle.mArticleUrl);
        }
        if (hasMvpView()) {
            getMvpView().client_onPageStarted(view, url);
        }
    }

    @Override
    public void client_onPageFinished(final WebView view, String url) {
        if (PatchProxy.isSupport(new Object[] {view, url}, this, changeQuickRedirect, false, 36338,
                new Class[] {WebView.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] {view, url}, this, changeQuickRedirect, false,
                    36338, new Class[] {WebView.class, String.class}, Void.TYPE);
            return;
        }
        // Bails out on a missing view, a null URL, about:blank, a missing holder or a missing
        // article, in that order, before any script is injected.
        if (!hasMvpView()) {
            return;
        }
        if (Logger.debug()) {
            Logger.v(TAG, "onPageFinished " + url);
        }
        if (url == null) {
            return;
        }
        if (url.equals("about:blank")) {
            return;
        }
        ArticleDetailViewHolder holder = mHolder;
        if (holder == null) {
            return;
        }
        Article article = mParams.mArticle;

        if (article == null) {
            return;
        }

        // If the view reports this as a finished preloaded page, no further work happens here.
        if (hasMvpView() && getMvpView().client_onPreloadPageFinished(view, url)) {
            // 处理预渲染完成
            return;
        }
        boolean needInfo = false;
        boolean handled = false;
        // 注入_toutiao_param_xxx
        if (mWebData != null) {
            // Runs before the URL checks, so template and web pages alike receive these globals. A
            // group id of 123, for example, becomes window._toutiao_param_groupid="123".
            LoadUrlUtils.loadUrl(mHolder.webview,
                    "javascript:" + "window._toutiao_param_originUrl=\"" + mWebData.url + "\"");
            LoadUrlUtils.loadUrl(mHolder.webview,
                    "javascript:" + "window._toutiao_param_groupid=\"" + mParams.mGroupId + "\"");
            LoadUrlUtils.loadUrl(mHolder.webview,
                    "javascript:" + "window._toutiao_param_itemid=\"" + mParams.mItemId + "\"");
        }

        // The template page needs both the article info and the insertDiv context.
        if (url.startsWith(BASEURL_PREFIX)) {
            mHolder.pageFinished = true;
            needInfo = true;
            handled = true;
        } else if (TTUtils.isHttpUrl(url)) {
            mHolder.pageFinished = true;

            if (article.isWebType()) {
                String originalUrl = view.getOriginalUrl();
                if (AppUtil.isSameUrl(article.mArticleUrl, url)
                        || AppUtil.isSameUrl(article.mArticleUrl, originalUrl)
                        || (mWebData != null && AppUtil.isSameUrl(mWebData.end_url, url))) {
                    long now = System.currentTimeMillis();
                    article.mWebTcLoadTime = now;
                    article.mWebTypeLoadTime = now;
                    mDBHelper.updateWebTypeLoadTime(article.mGroupId, article.mItemId, now, true);
                    mDBHelper.updateWebTypeLoadTime(article.mGroupId, article.mItemId, now, false);
                    handled = true;
                }
            }
        }
        // Ad pages get the ad script, but only when getAdJsCommand builds a non-empty command.
        if (mParams.mAdId > 0 && view != null && mAppData != null) {
            String adJs = SSWebSettings.getAdJsCommand(mAppData.getAdWebJsUrl(), mParams.mAdId);
            if (!StringUtils.isEmpty(adJs)) {
                LoadUrlUtils.loadUrl(view, adJs);
            }
        }
        // The hijack script command runs on every page that reaches this point, whether or not it
        // is an ad page.
        SSWebSettings.invokeHijackJsCommand(view, mAppData.getHijackJsString(),
                mParams.mArticle.isWebType());

        // 统计加载时间
        mHolder.stat_helper.onPageFinished(view, url);

        // Cached info is reused for up to 10 minutes (600000 ms). Info fetched 9 minutes ago is
        // injected directly; info 11 minutes old, or none at all, is reloaded if the network is
        // up. With no network and stale info nothing is injected.
        if (needInfo || handled) {
            ArticleInfo articleInfo = mDetailModel.getInfoFromCache(article.mGroupId);
            long curTime = System.currentTimeMillis();
            if (articleInfo == null || curTime - articleInfo.fetchTime >= 10 * 60 * 1000) {
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    // The fresh info goes to the view through onArticleInfoLoaded instead of
                    // setExtra here.
                    DetailModel.Callback2<Article, ArticleInfo> callback =
                            new DetailModel.Callback2<Article, ArticleInfo>() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onSuccess(Article article, ArticleInfo info) {
                                    if (PatchProxy.isSupport(new Object[] {article, info}, this,
                                            changeQuickRedirect, false, 36356, new Class[] {
                                            Article.class, ArticleInfo.class}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(
                                                new Object[] {article, info}, this,
                                                changeQuickRedirect, false, 36356,
                                                new Class[] {Article.class, ArticleInfo.class},
                                                Void.TYPE);
                                        return;
                                    }
                                    if (hasMvpView()) {
                                        getMvpView().onArticleInfoLoaded(article, info);
                                    }
                                }
                            };
                    // The source label is "apn" when mFromApn is set, otherwise the detail source
                    // label.
                    mDetailModel.loadArticleInfo(article.getItemKey(), article,
                            mParams.mFromApn ? "apn" : mParams.mDetailSrcLabel, callback);
                }
            } else {
                setExtra(mHolder, articleInfo);
                embedContextInfo(mHolder, articleInfo, needInfo);
            }
        } else {
            // Other pages get the CSP script only if they are not ads, loaded to 100, and not
            // reached by a user click.
            if (mParams.mAdId <= 0 && mHrefLoadingProgress == 100 && !isUserClickHref) {
                loadCspScript(view, mCspScript);
            }
        }

        // The view is told last, after all scripts for this page have been queued.
        if (hasMvpView()) {
            getMvpView().client_onPageFinished(view, url);
        }
    }

    /**
     * Returning true keeps the WebView from loading the URL. An empty URL, a missing view, or a
     * URL that fails to parse or has no scheme are all blocked.
     */
    @Override
    public boolean client_shouldOverrideUrlLoading(WebView view, String url) {
        if (PatchProxy.isSupport(new Object[] {view, url}, this, changeQuickRedirect, false, 36339,
                new Class[] {WebView.class, String.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[] {view, url}, this,
                    changeQuickRedirect, false, 36339, new Class[] {WebView.class, String.class},
                    Boolean.TYPE);
        }
        if (StringUtils.isEmpty(url) || !hasMvpView()) {
            return true;
        }
        if (Logger.debug()) {
            Logger.v(TAG, "check url: " + System.currentTimeMillis() + " " + url);
        }
        Uri uri = null;
        String uriScheme = null;
        try {
            uri = Uri.parse(url);
            uriScheme = uri.getScheme();
        } catch (Exception e) {
            uriScheme = null;
        }
        if (uri == null || uriScheme == null) {
            return true;
        }

        if (mWebHistoryTrackerHelper != null) {
            // Every URL with a scheme is recorded, including command and http links.
            mWebHistoryTrackerHelper.addPagesObject(url, 1);
        }

        // bytedance-scheme links are commands from the page; they are handled natively and never
        // loaded.
        if (uriScheme.equals("bytedance")) {
            handleAppHref(view, url);
            return true;
        } else if (TTUtils.isHttpUrl(url)) {
            // 点击网页内链接后清除转码相关标记.
            view.setTag(R.id.webview_client_transform_key, null);
            view.setTag(R.id.webview_transform_key, null);
            view.setTag(R.id.webview_support_js, null);

            // The view records an impression and the new URL, and the load statistics learn of the
            // navigation before the WebView loads it.
            if (hasMvpView()) {
                getMvpView().onWebViewImpression();
                getMvpView().setWebUrl(url);
            }
            if (mHolder != null) {
                mHolder.stat_helper.shouldOverrideUrlLoading(view, url);
            }

            // Progress is reset so that onPageFinished waits for this new page's own 100 before
            // trying the CSP script.
            if (isUserClick()) {
                isUserClickHref = true;
            }
            mHrefLoadingProgress = 0;
            return false;
        } else if (uriScheme.equals("about") || "about:blank".equals(url)) {
            // about: URLs load in place, clearing only the transform tag.
            view.setTag(R.id.webview_transform_key, null);
            return false;
        } else {
            try {
                String tempUrl = url;
                // sslocal and localsdk links are first converted by tryConvertScheme. The URL is
                // then either passed to fetchHtmlContent when an intercept rule applies, or opened
                // as an app activity. Exceptions are swallowed, and true is returned in every
                // case, so these schemes never load in the WebView.
                if (uriScheme.equals("sslocal") || uriScheme.equals("localsdk")) {
                    tempUrl = AdsAppBaseActivity.tryConvertScheme(tempUrl);
                }
                if (UrlHelper.shouldInterceptUrl(mParams.mAdId, tempUrl)
                        || shouldInterceptOpenApp(uriScheme, tempUrl)) {
                    fetchHtmlContent(view, tempUrl, false);
                } else {
                    AppUtil.startAdsAppActivity(getContext(), tempUrl);
                }
            } catch (Exception e) {
            }
            return true;

        }
    }

    @Override
    public void client_onReceivedError(WebView view, int errorCode, String description,
            String failingUrl) {
        if (PatchProxy
                .isSupport(new Object[] {view, errorCode, description, failingUrl}, this,
                        changeQuickRedirect, false, 36340, new Class[] {WebView.class,
                                Integer.TYPE, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] {view, errorCode, description, failingUrl},
                    this, changeQuickRedirect, false, 36340, new Class[] {WebView.class,
                            Integer.TYPE, String.class, String.class}, Void.TYPE);
            return;
        }
        if (Logger.debug()) {
            Logger.v(TAG, "onReceivedError " + errorCode + " " + description);
        }
        if (!hasMvpView()) {
            return;
        }
        if (mHolder != null) {
            mHolder.stat_helper.onReceivedError(view, errorCode, failingUrl);
        }
    }

    @Override
    public void client_doUpdateVisitedHistory(WebView view, String url, boolean isReload,
            boolean isRedirect) {
        if (PatchProxy.isSupport(new Object[] {view, url, new Byte(isReload ? (byte) 1 : (byte) 0),
                new Byte(isRedirect ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 36341, new Class[] {WebView.class, String.class,
                        boolean.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] {view, url,
                    new Byte(isReload ? (byte) 1 : (byte) 0),
                    new Byte(isRedirect ? (byte) 1 : (byte) 0)}, this,
                    changeQuickRedirect, false, 36341, new Class[] {WebView.class, String.class,
                            boolean.class, boolean.class}, Void.TYPE);
            return;
        }
        if (!hasMvpView()) {
            return;
        }
        if (mHolder == null) {
            return;
        }
        if (mParams.mArticle != null && mParams.mAdId > 0) {
            mHolder.stat_helper.accumulateAdClickCount(view, url, isReload);
        }
    }

    @Override
    public HttpResponseData client_interceptRequest(String url) {
        if (PatchProxy.isSupport(new Object[] {url}, this, changeQuickRedirect, false, 36342,
                new Class[] {String.class}, HttpResponseData.class)) {
            return (HttpResponseData) PatchProxy.accessDispatch(new Object[] {url}, this,
                    changeQuickRedirect, false, 36342, new Class[] {String.class},
                    HttpResponseData.class);
        }
        // Reads the field once, so the same object is checked and returned. Only a match with the
        // requested URL (webData.url) is served, not end_url; null means no cached response.
        HttpResponseData webData = mWebData;
        if (url != null && webData != null && webData.url != null
                && AppUtil.isSameUrl(url, webData.url)) {
            return webData;
        }
        return null;
    }

    @Override
    public boolean client_onConsoleMessage(ConsoleMessage consoleMessage) {
        // Console messages are never consumed here.
        return false;
    }

    /**
     * Acts only on ERROR-level messages that do not mention setContent. A Content Security Policy
     * script refusal is passed to fetchHtmlContent with the message text as the URL and isCspUrl
     * set to true.
     */
    private void handleErrorMessage(ConsoleMessage consoleMessage) {
        if (PatchProxy.isSupport(new Object[] {consoleMessage}, this, changeQuickRedirect, false,
                36343, new Class[] {ConsoleMessage.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] {consoleMessage}, this, changeQuickRedirect,
                    false, 36343, new Class[] {ConsoleMessage.class}, Void.TYPE);
            return;
        }
        // 只处理错误级别的消息。
        if (consoleMessage == null || consoleMessage.message() == null
                || consoleMessage.messageLevel() != ConsoleMessage.MessageLevel.ERROR
                || consoleMessage.message().contains("setContent")) {
            return;
        }
        // 是否是csp log.
        if (consoleMessage.message().contains("Refused to load the script")
                && consoleMessage.message().contains("Content Security Policy")) {
            if (mHolder == null || mHolder.webview == null) {
                return;
            }
            fetchHtmlContent(mHolder.webview, consoleMessage.message(), true);
        }
    }

    /**
     * Dispatches a bytedance command by its host. detectJs sits in its own if, so such a URL is
     * also run through the else-if chain below, ending at the bridge object's canHandleUri test.
     */
    private void handleAppHref(WebView wv, String url) {
        if (PatchProxy.isSupport(new Object[] {wv, url}, this, changeQuickRedirect, false, 36344,
                new Class[] {WebView.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] {wv, url}, this, changeQuickRedirect, false,
                    36344, new Class[] {WebView.class, String.class}, Void.TYPE);
            return;
        }
        Uri uri = null;
        try {
            uri = Uri.parse(url);
        } catch (Exception e) {
        }
        if (uri == null) {
            return;
        }

        String host = uri.getHost();
        Article article = mParams.mArticle;
        long adId = mParams.mAdId;

        int i;
        if ("detectJs".equals(host)) {
            if (hasMvpView()) {
                String function = uri.getQueryParameter("function");
                String result = uri.getQueryParameter("result");
                // Boolean.parseBoolean gives true only for "true" in any letter case; a missing
                // result parameter gives false.
                boolean support = Boolean.parseBoolean(result);

                getMvpView().client_onDetectJs(wv, url, function, support);

            }
        }
        // Only non-ad pages stop here; on ad pages a getHtmlContent host falls through the chain
        // to the bridge object.
        if ("getHtmlContent".equals(host) && adId <= 0) {
            String html = uri.getQueryParameter("html");
            String origin = uri.getQueryParameter("origin");
            String csp_log = uri.getQueryParameter("csp_log");
            TextUtils.isEmpty(html);
        }
        // domReady处理
        else if ("domReady".equals(host)) {
            // The view hears about domReady before the detail JS callback does.
            if (hasMvpView()) {
                getMvpView().onDomReady(wv);
            }
            if (mDetailJsCallback != null) {
                mDetailJsCallback.onDomReady(wv);
            }
        }
        else if ("large_image".equals(host)) {
            String imageUrl = uri.getQueryParameter("url");
            String indexStr = uri.getQueryParameter("index");
            // A missing or non-numeric index, such as "abc", leaves 0, so the viewer opens at the
            // first image.
            i = 0;
            try {
                i = Integer.parseInt(indexStr);
            } catch (NumberFormatException e) {
            }
            showLargeImage(imageUrl, i);
        } else if ("show_image".equals(host)) {
            mEventInteractor.onEvent("show_one_image");
        }
        else if ("video".equals(host)) {
            String playUrl = uri.getQueryParameter("play_url");
            String playInfo = uri.getQueryParameter("json");
            String pageUrl = wv.getUrl();
            // Ids come from the article when present, otherwise from the params. The extras bundle
            // is built only for a positive group id, but the play event is logged with whatever
            // group id was found.
            long groupId =
                    article != null ? article.mGroupId : mParams.mGroupId;
            long itemId = article != null ? article.mItemId : mParams.mItemId;
            int aggrType = article != null ? article.mAggrType : mParams.mAggrType;

            Bundle bundle = null;
            if (groupId > 0) {
                bundle = new Bundle();
                bundle.putLong("group_id", groupId);
                bundle.putLong("item_id", itemId);
                bundle.putInt("aggr_type", aggrType);
            }

            MediaHelper.startActivity(getContext(), playUrl, playInfo, pageUrl,
                    AppUtil.getWebViewDefaultUserAgent(getContext(), wv), bundle);
            JSONObject mobParams = new JSONObject();
            try {
                mobParams.put("item_id", itemId);
                mobParams.put("aggr_type", aggrType);
            } catch (JSONException e) {
                // ignore
            }
            MobClickCombiner.onEvent(getContext(), "video", "play", groupId, 0, mobParams);
        }
        else if ("contentchanged".equals(host)) {
            // Content changes are only logged, and only in debug builds.
            int height = wv.getHeight();
            int contentHeight = wv.getContentHeight();
            if (Logger.debug()) {
                Logger.d(TAG, "content changed " + url + " " + height + " " + contentHeight);
            }
        }
        else if ("toggle_image".equals(host) || "origin_image".equals(host)) {
            // Controls the large-image dialog. Without repeat the limit is 1: a count of 0 rises
            // to 1, the click at count 1 shows the dialog and saves 2, and later clicks change
            // nothing. With repeat the dialog appears at counts 1, 4, 9, 19 and 49. Confirming
            // saves 50, which is above both limits, so no further dialogs or increments happen.
            boolean isShowDlg = mAppData.getAppSettings().isLargeImageDialogRepeatEnabled();
            int displayCountMax = 1;
            if (isShowDlg) {
                displayCountMax = 49;
            }
            int displayCount = mAppData.getClickShowLargeImageBtn();

            // Precedence groups this as (repeat and count in the list) or count equals the limit.
            boolean addCount = (isShowDlg
                    && (displayCount == 1 || displayCount == 4 || displayCount == 9 || displayCount == 19)
                    || (displayCount == displayCountMax));

            if (addCount) {
                mAppData.saveClickShowLargeImageBtn(displayCount + 1);
                AlertDialog.Builder builder = ThemeConfig.getThemedAlertDlgBuilder(getContext());
                builder.setTitle(R.string.ss_hint);
                builder.setMessage(R.string.detail_show_large_image_dlg);
                builder.setPositiveButton(getContext().getString(R.string.ss_confirm),
                        new DialogInterface.OnClickListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (PatchProxy.isSupport(new Object[] {dialog, which}, this,
                                        changeQuickRedirect, false, 36357, new Class[] {
                                        DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[] {dialog, which}, this,
                                            changeQuickRedirect, false, 36357, new Class[] {
                                            DialogInterface.class, Integer.TYPE}, Void.TYPE);
                                    return;
                                }
                                mAppData.saveLoadImagePref(1);
                                mAppData.saveClickShowLargeImageBtn(50);
                            }
                        });
                builder.setNegativeButton(getContext().getString(R.string.ss_cancel), null);
                builder.show();
            } else if (displayCount < displayCountMax) {
                mAppData.saveClickShowLargeImageBtn(displayCount + 1);
            }
            // origin_image logs enlarger_image, and toggle_image logs show_image.
            if ("origin_image".equals(host)) {
                mEventInteractor.onEvent("enlarger_image");
            } else {
                mEventInteractor.onEvent("show_image");
            }
        }
        else if ("finish_content".equals(host)) {
            // finish_content always logs the plain event; the source-tagged event is added only
            // when an article exists.
            mEventInteractor.onEvent("finish_content");
            if (article != null) {
                mEventInteractor.sendEventWithSrc("finish_content", article, adId);
            }
        }
        else if ("finish_comment".equals(host)) {
            if (article != null) {
                mEventInteractor.sendEventWithSrc("finish_comment", article, adId);
            }
        }
        else if ("read_content".equals(host)) {
            if (article != null) {
                mEventInteractor.sendEventWithSrc("read_content", article, adId);
            }
        } else if ("user_profile".equals(host)) {
            // A missing or non-numeric user_id throws and is logged. The action only picks which
            // event is logged; the profile opens for any positive id.
            try {
                String userIdStr = uri.getQueryParameter("user_id");
                long userId = Long.parseLong(userIdStr);
                if (userId > 0) {
                    String action = uri.getQueryParameter("action");
                    if ("digg".equals(action)) {
                        mEventInteractor.onEvent("click_digg_users");
                    } else if ("bury".equals(action)) {
                        mEventInteractor.onEvent("click_bury_users");
                    } else if ("repin".equals(action)) {
                        mEventInteractor.onEvent("click_favorite_users");
                    }
                    mAppData.startProfileActivity(getContext(), userId, "", "", "com", true);
                }
            } catch (Exception e) {
                Logger.w(TAG, "url user_profile exception: " + url + " " + e);
            }
        } else if ("click_source".equals(host)) {
            mEventInteractor.onEvent("click_source");
        } else if ("keywords".equals(host)) { // keywords相关的search
            // The search activity is named by class. Ids default to 0 without an article, and the
            // activity starts only if the view is present.
            try {
                String keyword = uri.getQueryParameter("keyword");
                if (!StringUtils.isEmpty(keyword)) {
                    Intent intent = new Intent();
                    intent.setClassName(getContext(),
                            "com.ss.android.article.base.feature.search.SearchActivity");
                    intent.putExtra("keyword", keyword);
                    intent.putExtra("from", "content");
                    Article article_ = mParams.mArticle;

                    long groupId = 0;
                    long itemId = 0;
                    int aggrType = 0;
                    if (article_ != null) {
                        groupId = article_.mGroupId;
                        itemId = article_.mItemId;
                        aggrType = article_.mAggrType;
                    }
                    intent.putExtra("group_id", groupId);
                    intent.putExtra("item_id", itemId);
                    intent.putExtra("aggr_type", aggrType);
                    if (hasMvpView()) {
                        getMvpView().startActivity(intent);
                    }
                }
            } catch (Exception e) {
                Logger.w(TAG, "url search excepton: " + url + " " + e);
            }
        } else if ("media_account".equals(host)) {
            try {
                // A bad media_id or loc throws and is logged. A positive loc means the bottom
                // author link, otherwise the top. The click event is logged even when the profile
                // setting is off and no profile opens.
                String mediaIdStr = uri.getQueryParameter("media_id");
                Long mediaId = Long.parseLong(mediaIdStr);
                mEventInteractor.onEvent("click_pgc_profile");
                String location = uri.getQueryParameter("loc");
                int loc = 0;
                if (!StringUtils.isEmpty(location)) {
                    loc = Integer.parseInt(location);
                }
                String source = "";
                if (loc > 0) {
                    source = "article_bottom_author";
                } else {
                    source = "article_top_author";
                }
                if (AppData.inst().getAppSettings().isEnableProfile()) {
                    ProfileManager.getInstance().goToProfileActivity(getContext(), mediaId, source);
                }
            } catch (Exception e) {
                Logger.w(TAG, "url pgc's media_account excepton: " + url + " " + e);
            }
        } else if ("open_origin_url".equals(host)) {
            // Only http URLs are opened, always as an origin URL, so the configured browser list
            // is tried first.
            try {
                String theUrl = uri.getQueryParameter("url");
                if (TTUtils.isHttpUrl(theUrl)) {
                    openUrlWithBrowser(wv, theUrl, true);
                }
            } catch (Exception e) {
                Logger.w(TAG, "open_origin_url exception: " + url + " " + e);
            }
        } else if ("article_impression".equals(host)) {
            // Unparsable values become 0. The impression is recorded only when both the current
            // article's group id and the reported group id are positive.
            try {
                String groupIdStr = uri.getQueryParameter("groupid");
                String impressionIdStr = uri.getQueryParameter("item_id");
                String impressionTypeStr = uri.getQueryParameter("aggr_type");
                long groupId = MiscUtils.parseLong(groupIdStr, 0);
                long impressionId = MiscUtils.parseLong(impressionIdStr, 0);
                int impressionType = MiscUtils.parseInt(impressionTypeStr, 0);
                if (article != null && article.mGroupId > 0 && groupId > 0) {
                    mAppData.onSubjectImpression(article.mGroupId, groupId, impressionId, impressionType);
                }
            } catch (Exception e) {
            }
        } else if ("transcode_error".equals(host)) {
            // Applies only to a transformed, non-deleted article. The user is told and all three
            // transform tags are cleared from the WebView.
            if (mHolder != null && article != null && !article.mDeleted && article.getTransformWeb()) {
                ToastUtils.showToast(getContext(), R.string.detail_transform_failed,
                        R.drawable.close_popup_textpage);
                mHolder.webview.setTag(R.id.webview_transform_key, null);
                mHolder.webview.setTag(R.id.webview_client_transform_key, null);
                mHolder.webview.setTag(R.id.webview_support_js, null);
            }
        } else if (mJsObject != null && mJsObject.canHandleUri(uri)) {
            try {
                mJsObject.handleUri(uri);
            } catch (Exception e) {
                Logger.w(TAG, "TTAndroidObj handleUri exception: " + e);
            }
        }
    }

    /**
     * Builds the image list in order of preference: the WebP list when the AB setting is on and
     * the list exists, else the plain list, else the clicked URL alone if it is http. An empty
     * list means no events and no viewer.
     */
    private void showLargeImage(String url, int index) {
        if (PatchProxy.isSupport(new Object[] {url, index}, this, changeQuickRedirect, false, 36345,
                new Class[] {String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] {url, index}, this, changeQuickRedirect, false,
                    36345, new Class[] {String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (StringUtils.isEmpty(url)) {
            return;
        }

        List<ImageInfo> list = new ArrayList<ImageInfo>();
        if (AppData.inst().getAbSettings().isDetailWebPResources() && mParams.mArticleDetail != null
                && mParams.mArticleDetail.mWebPImageDetailList != null) {
            list.addAll(mParams.mArticleDetail.mWebPImageDetailList);
        } else if (mParams.mArticleDetail != null && mParams.mArticleDetail.mImageDetailList != null) {
            list.addAll(mParams.mArticleDetail.mImageDetailList);
        }

        if (list.isEmpty() && TTUtils.isHttpUrl(url)) {
            list.add(new ImageInfo(url, null));
        }

        if (list.isEmpty()) {
            return;
        }

        MobClickCombiner.onEvent(getContext(), "image", "enter_detail");
        mEventInteractor.onEvent("image_button");
        if (hasMvpView()) {
            getMvpView().showLargeImage(list, index);
        }
    }

    /**
     * For origin URLs, each configured browser type is tried in order, and the first that opens
     * the URL logs its label. If none does, or the URL is not an origin URL, the in-app browser
     * opens it, with the current page URL as referrer only when that is http. Exceptions are
     * printed.
     */
    private void openUrlWithBrowser(WebView webView, String url, boolean isOriginUrl) {
        if (PatchProxy.isSupport(new Object[] {webView, url,
                new Byte(isOriginUrl ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                false, 36346, new Class[] {WebView.class, String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] {webView, url,
                    new Byte(isOriginUrl ? (byte) 1 : (byte) 0)}, this,
                    changeQuickRedirect, false, 36346, new Class[] {WebView.class, String.class,
                            Boolean.TYPE}, Void.TYPE);
            return;
        }
        try {
            if (Logger.debug()) {
                Logger.d(TAG, webView.getUrl() + " " + url);
            }
            boolean opened = false;
            int[] browserList = mAppData.getOpenSrcWithBrowserList();
            if (isOriginUrl && browserList != null && browserList.length > 0) {
                for (int browserType : browserList) {
                    BaseBrowser browser = BrowserFactory.createBrowser(browserType);
                    if (browser != null && browser.openUrl(getContext(), url)) {
                        mEventInteractor.onEvent(browser.getEventLable());
                        opened = true;
                        break;
                    }
                }
            }
            if (!opened) {
                if (isOriginUrl) {
                    mEventInteractor.onEvent("open_src_url");
                }
                else {
                    mEventInteractor.onEvent("open_url");
                }
                String refer = webView.getUrl();
                if (!TTUtils.isHttpUrl(refer)) {
                    refer = null;
                }
                URLUtil.startWebBrowserActivity(getContext(), url,
                        true, refer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses h5Extra as JSON, adds category_name and passes it to window.setExtra only if the page
     * defines it. For example, {"a":1} becomes setExtra({"a":1,"category_name":"news"}). Invalid
     * JSON prints the exception and injects nothing.
     */
    private void setExtra(ArticleDetailViewHolder holder, ArticleInfo info) {
        if (PatchProxy.isSupport(new Object[] {holder, info}, this, changeQuickRedirect, false,
                36347, new Class[] {ArticleDetailViewHolder.class, ArticleInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] {holder, info}, this, changeQuickRedirect,
                    false, 36347, new Class[] {ArticleDetailViewHolder.class, ArticleInfo.class},
                    Void.TYPE);
            return;
        }
        if (info != null && !TextUtils.isEmpty(info.h5Extra)) {
            try {
                JSONObject extra = new JSONObject(info.h5Extra);
                extra.put("category_name", mParams.mCategoryName);
                String extraString = extra.toString();
                LoadUrlUtils.loadUrl(holder.webview,
                        "javascript:" + "window.setExtra&&setExtra(" + extraString + ")");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The insertDiv context is injected only when loadContext is set, which is true for template
     * pages. info.script and the CSP script are loaded whenever info exists. The two flags feed
     * only the debug log.
     */
    private void embedContextInfo(ArticleDetailViewHolder holder, ArticleInfo info,
            boolean loadContext) {
        if (PatchProxy.isSupport(new Object[] {holder, info,
                new Byte(loadContext ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                false, 36348, new Class[] {ArticleDetailViewHolder.class, ArticleInfo.class,
                        Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] {holder, info,
                    new Byte(loadContext ? (byte) 1 : (byte) 0)}, this,
                    changeQuickRedirect, false, 36348, new Class[] {ArticleDetailViewHolder.class,
                            ArticleInfo.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (info == null || holder == null) {
            return;
        }
        boolean loaded = false;
        boolean loadScriptSuccess = false;
        String js = info.context;

        if (loadContext && !StringUtils.isEmpty(js)) {
            String script = "javascript:" + "window.insertDiv&&insertDiv(" + js + ")";
            LoadUrlUtils.loadUrl(holder.webview, script);

            loaded = true;
        }

        try {
            if (!StringUtils.isEmpty(info.script)) {
                loadScriptSuccess = true;
                String script = "javascript:" + info.script;
                LoadUrlUtils.loadUrl(holder.webview, script);
            }

            loadCspScript(holder.webview, info.mCspScript);
        } catch (Exception e) {
            Logger.w(TAG, "load info script exception: " + e);
        }
        if (Logger.debug()) {
            Logger.v(TAG, "embedContextInfo " + mParams.mGroupId + " " + loaded + " "
                    + loadScriptSuccess);
        }
    }

    /**
     * Called from onPageFinished with mCspScript and from embedContextInfo with the info's CSP
     * script.
     */
    public void loadCspScript(WebView mWebView, String cspScript) {

    }

    public void tryUseTranscoding(Uri uri) {

    }

    /**
     * True only when the fragment is a NewArticleDetailFragment whose last recorded click lies
     * within the allowed interval. With an interval of 1000 ms, a click 400 ms ago gives true and
     * one 1500 ms ago gives false.
     */
    private boolean isUserClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36349,
                new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, 36349, new Class[0], Boolean.TYPE);
        }
        Fragment fragment = getMvpView().getFragment();
        if (fragment instanceof NewArticleDetailFragment) {
            long interval = AppData.inst().getAppSettings().getAdClickJumpAllowedInterval();
            return System.currentTimeMillis() -
                    ((NewArticleDetailFragment) fragment).getClickMonitor().getClickTimestamp()
                    < interval;
        }
        return false;
    }

    /**
     * On ad pages the link is intercepted when OpenAppHelper does not allow opening the app for
     * this scheme. On other pages it is intercepted when TTJumpOutHelper says so. Any fragment
     * other than NewArticleDetailFragment gives false.
     */
    private boolean shouldInterceptOpenApp(String uriScheme, String url) {
        if (PatchProxy.isSupport(new Object[] {uriScheme, url}, this, changeQuickRedirect, false,
                36350, new Class[] {String.class, String.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[] {uriScheme, url}, this,
                    changeQuickRedirect, false, 36350, new Class[] {String.class, String.class},
                    Boolean.TYPE);
        }
        Fragment fragment = getMvpView().getFragment();
        if (mParams.mAdId > 0
                && fragment != null
                && fragment instanceof NewArticleDetailFragment) {
            boolean allowed = OpenAppHelper.isAllowOpenApp(getContext(),
                    ((NewArticleDetailFragment) fragment).getClickMonitor(), uriScheme);
            if (!allowed) {
                return true;
            }
        } else if (mParams.mAdId <= 0
                && fragment != null
                && fragment instanceof NewArticleDetailFragment
                &&
                TTJumpOutHelper.shouldIntercept(url,
                        ((NewArticleDetailFragment) fragment).getClickMonitor())) {
            return true;
        }
        return false;
    }

    /**
     * Does nothing before onCreate, since the client does not exist yet.
     */
    public void setInterceptUrl(String interceptUrl) {
        if (PatchProxy.isSupport(new Object[] {interceptUrl}, this, changeQuickRedirect, false,
                36351, new Class[] {String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] {interceptUrl}, this, changeQuickRedirect, false,
                    36351, new Class[] {String.class}, Void.TYPE);
            return;
        }
        if (mWebViewClient != null) {
            mWebViewClient.setInterceptUrl(interceptUrl);
        }
    }

    /**
     * Set to 2 before loadWapContent so that its callback binds the article URL.
     */
    public void setWapLoadAction(int mWapLoadAction) {
        this.mWapLoadAction = mWapLoadAction;
    }

    /**
     * Succeeds only with a view, with force set or the action at 2, and when the view actually
     * opens the trans content; the action is then reset to 0. The callback passes false, so in
     * practice the action must be 2.
     */
    private boolean tryGoToTransPage(boolean force) {
        if (PatchProxy.isSupport(new Object[] {new Byte(force ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 36352,
                new Class[] {Boolean.TYPE}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(
                    new Object[] {new Byte(force ? (byte) 1 : (byte) 0)}, this,
                    changeQuickRedirect, false, 36352, new Class[] {Boolean.TYPE}, Boolean.TYPE);
        }
        if (hasMvpView() && (force || mWapLoadAction == 2)) {
            if (getMvpView().startWebTransContent()) {
                mWapLoadAction = 0;
                return true;
            }
        }
        return false;
    }

    public void loadWapContent(String articleUrl, final long groupId) {
        if (PatchProxy.isSupport(new Object[] {articleUrl, groupId}, this, changeQuickRedirect,
                false, 36353, new Class[] {String.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] {articleUrl, groupId}, this, changeQuickRedirect,
                    false, 36353, new Class[] {String.class, Long.TYPE}, Void.TYPE);
            return;
        }
        // The fetch is asynchronous; the callback must throw away answers that no longer fit the
        // article on screen.
        mDetailModel.loadWapContent(articleUrl, groupId,
                new DetailModel.Callback3<String, Long, HttpResponseData>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(String tempUrl, Long tempGroupId, HttpResponseData resp) {
                        if (PatchProxy.isSupport(new Object[] {tempUrl, tempGroupId, resp}, this,
                                changeQuickRedirect, false, 36358, new Class[] {String.class,
                                        Long.class, HttpResponseData.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[] {tempUrl, tempGroupId, resp},
                                    this, changeQuickRedirect, false, 36358, new Class[] {
                                            String.class, Long.class, HttpResponseData.class},
                                    Void.TYPE);
                            return;
                        }
                        // An empty URL, a null response or a missing holder ends the callback
                        // without storing anything.
                        if (StringUtils.isEmpty(tempUrl) || resp == null || mHolder == null) {
                            return;
                        }
                        Article article = mParams.mArticle;
                        // If the user moved from article 1 to article 2 before this response
                        // arrived, the group ids differ and mWebData stays as it was.
                        if (article == null || article.mGroupId != tempGroupId) {
                            return;
                        }
                        if (!hasMvpView()) {
                            return;
                        }
                        // Stored before the status checks, so a 404 body is cached too and
                        // client_interceptRequest can serve it for a matching URL.
                        mWebData = resp;
                        String respurl = null;
                        if (resp.status == 200) {
                            if (resp.end_url != null && !MediaAppUtil.isSameUrl(tempUrl, resp.end_url) &&
                                    MediaAppUtil.isSameUrl(tempUrl, article.mArticleUrl)) {
                                respurl = resp.end_url;
                            }
                            if (resp.data != null && resp.data.length > 0) {
                                // A body whose MD5 is on the blocked list switches to the trans
                                // page. If that switch fails, the code goes on to bind the page as
                                // usual.
                                String md5 = DigestUtils.md5Hex(resp.data);

                                if (AppData.inst().getAbSettings().getArticleWebContentBlockedList()
                                        .contains(md5) && tryGoToTransPage(false)) {
                                    return;
                                }
                            }
                        } else if (resp.status == 404) {
                            // A 404 also tries the trans page and otherwise falls through to the
                            // binding below.
                            if (tryGoToTransPage(false)) {
                                return;
                            }
                        }
                        // Only action 2 binds a URL: the article URL, or its redirect target, for
                        // web-type articles. Non-ad pages also pass it to the WebView client as
                        // the intercept URL. A non-web article binds nothing, but the action is
                        // still reset.
                        if (mWapLoadAction == 2) {
                            String articleUrl = null;
                            boolean supportJs = false;
                            if (article.isWebType()) {
                                articleUrl = article.mArticleUrl;
                                supportJs = article.supportJs();
                                if (respurl != null) {
                                    articleUrl = respurl;
                                }
                            }
                            if (!StringUtils.isEmpty(articleUrl)) {
                                if (mParams.mAdId <= 0) {
                                    mWebViewClient.setInterceptUrl(articleUrl);
                                }
                                if (hasMvpView()) {
                                    getMvpView().bindWebUrl(mHolder, articleUrl, supportJs);
                                }
                            }
                            mWapLoadAction = 0;
                        } else {
                            mWapLoadAction = 0;
                            return;
                        }
                    }
                });

    }
    /**
     * Fills m only for the three known keys: cid gets the ad id, log_extra gets the log extra, and
     * ad_extra_data gets a JSON string holding super_id. Any other key leaves m unchanged.
     */
    @Override
    public void queryContextData(String key, Object[] controlNames, HashMap<String, Object> m) {
        if (PatchProxy.isSupport(new Object[] {key, controlNames, m}, this, changeQuickRedirect,
                false, 36354, new Class[] {String.class, Object[].class, HashMap.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] {key, controlNames, m}, this, changeQuickRedirect,
                    false, 36354, new Class[] {String.class, Object[].class, HashMap.class},
                    Void.TYPE);
            return;
        }
        if ("cid".equals(key)) {
            m.put(key, mParams.mAdId);
        } else if ("log_extra".equals(key)) {
            m.put(key, mParams.mLogExtra);
        } else if ("ad_extra_data".equals(key)) {
            String superId = AdEventCorrelator.getClickEventInfo(mParams.mAdId);
            // Without a click event id from AdEventCorrelator, ad_extra_data is not put at all.
            if (!StringUtils.isEmpty(superId)) {
                JSONObject adExtraData = new JSONObject();
                try {
                    adExtraData.putOpt("super_id", superId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                m.put(key, adExtraData.toString());
            }
        }
    }

    /**
     * Receives intercepted navigation URLs from client_shouldOverrideUrlLoading with isCspUrl
     * false, and CSP console error text from handleErrorMessage with isCspUrl true.
     */
    private void fetchHtmlContent(WebView wv, String url, boolean isCspUrl) {
    }

}
