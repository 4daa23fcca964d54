package com.ss.android.article.base.feature.detail2.picgroup;

import android.net.Uri;
import android.webkit.ConsoleMessage;
import android.webkit.WebView;
import com.bytedance.article.common.recordduration.IRecodCommentDurationView;
import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.account.app.social.SpipeUserMgr;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.constant.UrlHelper;
import com.ss.android.article.base.feature.app.db.DBHelper;
import com.ss.android.article.base.feature.app.impression.ImpressionListAdapter;
import com.ss.android.article.base.feature.app.jsbridge.TTAndroidObject;
import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.article.base.feature.detail.presenter.ArticleCommentListener;
import com.ss.android.article.base.feature.detail.presenter.DetailHelper;
import com.ss.android.article.base.feature.detail.presenter.DetailLoader;
import com.ss.android.article.base.feature.detail2.IDetailFavoriteListener;
import com.ss.android.article.base.feature.detail2.IDetailFragment;
import com.ss.android.article.base.feature.detail2.IWebClientCallback;
import com.ss.android.article.base.feature.detail2.comment.NewCommentAdapter;
import com.ss.android.article.base.feature.detail2.jsbridge.DetailTTAndroidObject;
import com.ss.android.article.base.feature.detail2.picgroup.holder.NewPicGroupDetailViewHolder;
import com.ss.android.article.base.feature.detail2.picgroup.view.PictureDetailLayout;
import com.ss.android.article.base.feature.detail2.widget.DetailTitleBar;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.subscribe.presenter.SubscribeManager;
import com.ss.android.article.base.helper.OpenAppHelper;
import com.ss.android.article.base.helper.TTJumpOutHelper;
import com.ss.android.comment.CommentPostCallback;
import com.ss.android.common.app.AbsFragment;
import com.ss.android.common.util.LoadUrlUtils;
import com.ss.android.detail.R;
import com.ss.android.newmedia.app.AdsAppBaseActivity;
import com.ss.android.newmedia.helper.BaseTTAndroidObject;
import com.ss.android.newmedia.helper.WebHistoryTrackerHelper;
import com.ss.android.newmedia.model.HttpResponseData;
import com.ss.android.newmedia.util.AppUtil;
import com.ss.android.newmedia.util.InfoLRUCache;
import com.ss.android.newmedia.webview.SSWebSettings;
import java.util.Map;

/**
 * 图集详情页
 */
public class NewPicGroupDetailFragment extends AbsFragment implements IRecodCommentDurationView,
        WeakHandler.IHandler, SpipeUserMgr.ISpipeUserClient, ArticleCommentListener,
        DetailHelper.IItemDetailContext, DetailLoader.CallBack,
        IDetailFavoriteListener, IDetailFragment, IWebClientCallback, NewCommentAdapter.ICommentContext,
        DetailTTAndroidObject.PicGroupDetailJsCallback, PictureDetailLayout.PictureDetailCallback,
        DetailTitleBar.OnUserAvatarClickListener,
        SubscribeManager.SubscribeListener, CommentPostCallback, BaseTTAndroidObject.IJsDataProvider {


    public static final String TAG = NewPicGroupDetailFragment.class.getSimpleName();

    Article mArticle;
    AppData mAppData;
    DBHelper mDBHelper;
    long mGroupId;
    long mItemId;
    long mAdId;

    HttpResponseData mWebData;

    private final WeakHandler mHandler;

    private NewPicGroupDetailViewHolder mHolder;
    private DetailTTAndroidObject mJsObject;

    InfoLRUCache<Long, ArticleInfo> mInfoCache;

    private ImpressionListAdapter mImpressionListAdapter;

    private WebHistoryTrackerHelper mWebHistoryTrackerHelper;

    private static class ImpressionInfo {
        public int screencount;
        public float percentage;
        public int maxscrollheight;
        public String url;

        /**
         * Order in which this URL was first seen within mWebImpressionMap.
         */
        public int index = 0;

        @Override
        public String toString() {
            return "url = " + url + ", screencount = " + screencount + ", precentage = " + percentage
                    + ", maxscrollheight = " + maxscrollheight;
        }
    }

    private final Map<String, ImpressionInfo> mWebImpressionMap;

    /**
     * 600 * 1000 ms is 10 minutes. Cached article info younger than this is reused instead of
     * fetched again.
     */
    private static final long LOAD_BOTTOM_INFO_DELAY_TIME = 600 * 1000;

    /** 是否添加了推荐广告和相关图集 */
    boolean mHasAppendRecomAdAndRelatedGallery;

    @SuppressWarnings("deprecation")
    @Override
    public boolean client_shouldOverrideUrlLoading(WebView view, String url_str) {
        // Returning true stops the WebView from loading the URL. Empty URLs and a finishing
        // fragment are swallowed here.
        if (StringUtils.isEmpty(url_str)) {
            return true;
        }
        if (isFinishing()) {
            return true;
        }

        if (Logger.debug()) {
            Logger.v(TAG, "check url: " + System.currentTimeMillis() + " " + url_str);
        }
        Uri url = null;
        String scheme = null;
        try {

            url = Uri.parse(url_str);

            scheme = url.getScheme();
        } catch (Exception ignored) {
        }

        // A URL that fails to parse or has no scheme is dropped rather than loaded.
        if (url == null || scheme == null) {
            return true;
        }

        // Every parsed URL is recorded in the history tracker before dispatch, including the ones
        // that are intercepted below.
        if (mWebHistoryTrackerHelper != null) {
            mWebHistoryTrackerHelper.addPagesObject(url_str, 1);
        }
        if (scheme.equals("bytedance")) {
            handleAppHref(view, url_str);
            return true;
        }
        // HTTP URL: 在当前 webview 中加载
        else if (TTUtils.isHttpUrl(url_str)) {
            // These tags belong to the previous page. Clearing them keeps the new HTTP page from
            // being treated as transformed or JS-enabled.
            view.setTag(R.id.webview_client_transform_key, null);
            view.setTag(R.id.webview_transform_key, null);
            view.setTag(R.id.webview_support_js, null);

            setWebUrl(url_str);

            if (mHolder != null) {
                mHolder.stat_helper.shouldOverrideUrlLoading(view, url_str);
            }

            // False lets the WebView load the HTTP page itself.
            return false;
        }
        else if (scheme.equals("about") || "about:blank".equals(url_str)) {
            view.setTag(R.id.webview_transform_key, null);
            return false;
        }

        try {
            String urlNormal = url_str;
            // sslocal and localsdk URLs are converted first, so both interception checks and the
            // activity launch see the converted form.
            if (scheme.equals("sslocal") || scheme.equals("localsdk")) {
                urlNormal = AdsAppBaseActivity.tryConvertScheme(url_str);
            }

            if (UrlHelper.shouldInterceptUrl(mAdId, urlNormal) || shouldInterceptOpenApp(scheme, urlNormal)) {
                return true;
            }

            AppUtil.startAdsAppActivity(getContext(), urlNormal);

        } catch (Exception e) {
        }

        // Any scheme not handled above is never loaded in this WebView, and a failing launch is
        // ignored.
        return true;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void client_onReceivedError(WebView view, int errorCode, String description,
                                       String failingUrl) {
        if (Logger.debug()) {
            Logger.v(TAG, "onReceivedError " + errorCode + " " + description);
        }
        if (isFinishing()) {
            return;
        }

        if (mHolder != null) {
            mHolder.stat_helper.onReceivedError(view, errorCode, failingUrl);
        }
    }

    @Override
    public void client_onPageStarted(WebView view, String url) {
        if (Logger.debug()) {
            Logger.v(TAG, "onPageStarted " + url + " " + view.getOriginalUrl());
        }

        // The finished flag and the append flag are reset before the null checks, so every new
        // load clears them.
        if (mHolder != null) {
            mHolder.pageFinished = false;
        }
        mHasAppendRecomAdAndRelatedGallery = false;

        if (mHolder == null || mArticle == null) {
            return;
        }
        boolean isFirstPage = !mHolder.isClientTransform();
        // Local asset pages and the prefetched end URL are reported under their loaded URL. Any
        // other page is reported under the article's original URL.
        if (url.startsWith("file:///android_asset/article/")) {
            mHolder.stat_helper.onPageStarted(view, url, isFirstPage, url);
        } else if (mWebData != null && AppUtil.isSameUrl(mWebData.end_url, url)) {
            mHolder.stat_helper.onPageStarted(view, url, isFirstPage, url);
        } else { // 打点使用文章的原始 URL 链接
            mHolder.stat_helper.onPageStarted(view, url, isFirstPage, mArticle.mArticleUrl);
        }
    }

    @Override
    public void client_onPageFinished(WebView view, String url) {
        if (isFinishing()) {
            return;
        }
        if (Logger.debug()) {
            Logger.v(TAG, "onPageFinished " + url);
        }
        boolean needLoadInfo = false;
        // 是否为本地 asset 文章页
        boolean isLocalPage = false;
        if (url == null) {
            return;
        }

        if (url.equals("about:blank")) {
            return;
        }

        if (mHolder == null) {
            return;
        }
        Article article = mArticle;
        if (article == null) {
            return;
        }

        // The page parameters are injected only when prefetched response data exists.
        if (mWebData != null) {
            LoadUrlUtils.loadUrl(mHolder.webview, "javascript:window._toutiao_param_originUrl=\"" + mWebData.url + "\"");
            LoadUrlUtils.loadUrl(mHolder.webview, "javascript:window._toutiao_param_groupid=\"" + article.mGroupId + "\"");
            LoadUrlUtils.loadUrl(mHolder.webview, "javascript:window._toutiao_param_itemid=\"" + article.mItemId + "\"");
        }
        this.getDetailActivity();

        if (url.startsWith("file:///android_asset/article/")) {
            needLoadInfo = true;
            isLocalPage = true;
            mHolder.pageFinished = true;
        } else if (TTUtils.isHttpUrl(url)) { // web type
            mHolder.pageFinished = true;
            if (article.isWebType()) {
                String originalURL = view.getOriginalUrl();
                if (AppUtil.isSameUrl(article.mArticleUrl, url)
                        || AppUtil.isSameUrl(article.mArticleUrl, originalURL)
                        || (mWebData != null && AppUtil.isSameUrl(mWebData.end_url, url))) {
                    needLoadInfo = true;
                    // Both load times share one timestamp, so the in-memory article and both
                    // database updates agree.
                    long now = System.currentTimeMillis();
                    article.mWebTcLoadTime = now;
                    article.mWebTypeLoadTime = now;
                    mDBHelper.updateWebTypeLoadTime(article.mGroupId, article.mItemId, now, true);
                    mDBHelper.updateWebTypeLoadTime(article.mGroupId, article.mItemId, now, false);
                }
            }
        }

        if (mAdId > 0 && view != null && mAppData != null) {
            String js = SSWebSettings.getAdJsCommand(mAppData.getAdWebJsUrl(), mAdId);
            if (!StringUtils.isEmpty(js)) {
                LoadUrlUtils.loadUrl(view, js);
            }
        }
        // hijack js
        SSWebSettings.invokeHijackJsCommand(view, mAppData.getHijackJsString(), mArticle.isWebType());

        mHolder.stat_helper.onPageFinished(view, url);

        // Info is loaded only for the article's own page, either the local asset page or the
        // matching web page, and not for pages navigated to from it.
        if (needLoadInfo) {
            ArticleInfo articleInfo = mInfoCache.get(article.mGroupId);
            long now = System.currentTimeMillis();
            if (articleInfo == null || now - articleInfo.fetchTime >= LOAD_BOTTOM_INFO_DELAY_TIME) { // load article from web api
                tryLoadInfo(article);
            } else { // use article cached in memory
                embedContextInfo(mHolder, articleInfo, isLocalPage);
            }
        }

        // If the impression list is still empty after the page finishes, it is retried once after
        // 1000 ms.
        String curUnifyUrl = ensureImpressionListAdapter(url);
        if (!StringUtils.isEmpty(curUnifyUrl) && mImpressionListAdapter != null &&
                mImpressionListAdapter.getImpressionHolderList().isEmpty()) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ensureImpressionListAdapter("");
                }
            }, 1000);
        }

        // This runs last, after pageFinished has been set for asset and HTTP pages.
        appendRecomAdAndRelatedGallery(mHolder);
    }

    @Override
    public void client_doUpdateVisitedHistory(WebView view, String url, boolean isReload, boolean single) {
        if (isFinishing()) {
            return;
        }

        if (view == null) {
            return;
        }

        if (mHolder == null) {
            return;
        }
        if (mArticle == null) {
            return;
        }

        // Ad click counting applies only to ad pages.
        if (mAdId > 0) {
            mHolder.stat_helper.accumulateAdClickCount(view, url, isReload);
        }
    }

    @Override
    public HttpResponseData client_interceptRequest(String url) {
        // A request for the prefetched URL gets the stored response back, so the WebView uses it
        // instead of the network.
        if (mWebData != null && url != null && mWebData.url != null &&
                AppUtil.isSameUrl(url, mWebData.url)) {
            return mWebData;
        }
        return null;
    }

    @Override
    public boolean client_onConsoleMessage(ConsoleMessage message) {
        try {
            String url = mArticle.mArticleUrl;
            if (StringUtils.isEmpty(url)) {
                url = mHolder.webview.getOriginalUrl();
            }
            if (StringUtils.isEmpty(url)) {
                url = mHolder.webview.getUrl();
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
        // False leaves the console message to the WebView's default handling.
        return false;
    }

    @Override
    public TTAndroidObject getJsObject() {
        return mJsObject;
    }

    private boolean shouldInterceptOpenApp(String scheme, String url) {
        if (mAdId > 0) {
            // Ad pages decide by scheme through the open-app check. Other pages check the full URL
            // with the jump-out rule.
            return !OpenAppHelper.isAllowOpenApp(getContext(), getClickMonitor(), scheme);
        } else {
            return TTJumpOutHelper.shouldIntercept(url, getClickMonitor());
        }
    }

    private void setWebUrl(String url) {
        String unifyUrl = unifyUrlForImpression(url);
        if (unifyUrl == null) {
            return;
        }
        String curUnifyUrl = ensureImpressionListAdapter(unifyUrl);

        // The other lists are paused before the current one resumes, so only the current URL's
        // list is active.
        pauseOtherImpressionLists(curUnifyUrl);

        if (mImpressionListAdapter != null) {
            mImpressionListAdapter.onResume();
        }

        ImpressionInfo info = mWebImpressionMap.get(unifyUrl);
        // Revisiting a URL resets its max scroll height but keeps its original index.
        if (info != null) {
            info.maxscrollheight = 0;
            return;
        }
        info = new ImpressionInfo();
        info.url = unifyUrl;
        // Index equals the map size at insertion, so entries are numbered 0, 1, 2… in first-visit
        // order.
        info.index = mWebImpressionMap.size();
        mWebImpressionMap.put(unifyUrl, info);
    }

    /**
     * Unify url for impression:
     * Remove tt_font, token flags.
     * @param url The original url in webview.
     * @return The unified url.
     */
    public String unifyUrlForImpression(String url) {
        if (StringUtils.isEmpty(url)) {
            return null;
        }

        int hashIndex = url.indexOf('#');
        // url must have same format as http://domain/path#tt_font=xxxx or
        // http://domain/path?params#tt_font=xxxx, so valid hashIndex > 0
        if (hashIndex > 0) {
            // strip trailing tt_font param
            int fontFlagIndex = url.indexOf("tt_font=", hashIndex);
            if (fontFlagIndex == hashIndex + 1) {
                // strip tail
                url = url.substring(0, hashIndex);
            } else if (fontFlagIndex > hashIndex){
                int endIndex = url.indexOf("&tt_font=", hashIndex);
                if (endIndex > hashIndex) {
                    // substring to endIndex
                    url = url.substring(0, endIndex);
                }
            }
        }
        // Local article pages carry a token that changes per load. Everything from "&token=" on is
        // dropped, so reloads of the same article share one impression key.
        if (url.startsWith("file:///android_asset/article/")) {
            int tokenIndex = url.indexOf("&token=");
            if (tokenIndex > 0) {
                // substring to tokenIndex
                url = url.substring(0, tokenIndex);
            }
        }
        return url;
    }

    private ImpressionInfo getCurrentImpressionInfo() {
        String url = getCurrentUnifyUrl();
        if (url == null) {
            return null;
        }
        ImpressionInfo info = mWebImpressionMap.get(url);
        // Created on demand with the same indexing rule as setWebUrl.
        if (info == null) {
            info = new ImpressionInfo();
            info.url = url;
            info.index = mWebImpressionMap.size();
            mWebImpressionMap.put(url, info);
        }
        return info;
    }

    private String getCurrentUnifyUrl() {
        if (mHolder == null || mHolder.webview == null) {
            return null;
        }
        // Keyed by the original URL, not the current URL, so redirects map to the page that was
        // requested.
        String url = mHolder.webview.getOriginalUrl();
        if (StringUtils.isEmpty(url) || url.equals("about:blank")) {
            return null;
        }
        url = unifyUrlForImpression(url);
        return url;
    }

    private int getPageCount() {
        int windowHeight = getWebWindowHeight();
        int height = getPageHeight();
        // Rounds up, so a partial last screen counts as a page. Example: height 2500 and window
        // 1000 give 3. The window height must not be zero, or the division throws.
        int pageCount = (height / windowHeight);
        if (height % windowHeight != 0) {
            pageCount += 1;
        }

        return pageCount;
    }

}
