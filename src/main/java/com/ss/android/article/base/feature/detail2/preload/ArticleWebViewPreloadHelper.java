package com.ss.android.article.base.feature.detail2.preload;

import android.app.Activity;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ss.android.article.base.feature.detail.model.ArticleDetail;
import com.ss.android.article.base.feature.detail.view.DetailScrollView;
import com.ss.android.article.base.feature.detail.view.MyWebViewV9;
import com.ss.android.article.base.feature.detail2.v2.ArticleDetailPresenter;
import com.ss.android.article.base.feature.detail2.v2.ArticleWebViewPool;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.common.util.LoadUrlUtils;
import com.ss.android.detail.R;

import org.json.JSONObject;

/**
 * Drives one article web view whose page shell (header, article and footer elements plus the
 * detail scripts, loaded under BASEURL by ArticleWebViewPool) may already be loaded: it puts the
 * article's content into the shell's article element, tells its page events from those of other
 * pages, runs a job once the shell's DOM is ready, and releases the view.
 * The status goes NEW, then CONTENT_SET once content is in, then DOM_READY, or DESTROYED.
 */
public class ArticleWebViewPreloadHelper {
    public static final String BASEURL = "file:///android_asset/article/";

    public static final int STATUS_NEW = 0;
    public static final int STATUS_CONTENT_SET = 1;
    public static final int STATUS_DOM_READY = 2;
    public static final int STATUS_DESTROYED = 3;

    public static final Companion Companion = new Companion();

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private MyWebViewV9 mWebView;
    private int mStatus = STATUS_NEW;
    private boolean mShellLoaded;
    private long mPreloadOnDomReadyTime;
    private Runnable mJobAfterRendered;
    private String mPendingContent;
    private String mPendingExtraInfo;

    public ArticleWebViewPreloadHelper(MyWebViewV9 webView) {
        mWebView = webView;
        mShellLoaded = webView != null && BASEURL.equals(webView.getUrl());
    }

    public MyWebViewV9 getWebViewV9() {
        return mWebView;
    }

    public int getStatus() {
        return mStatus;
    }

    public long getPreloadOnDomReadyTime() {
        return mPreloadOnDomReadyTime;
    }

    /**
     * Puts an article's content in before its page opens; false when there is no view or no
     * content yet.
     */
    public boolean startPreload(Article article, ArticleDetail articleDetail) {
        if (article == null || articleDetail == null || articleDetail.mContent == null) {
            return false;
        }
        return injectContent(articleDetail.mContent, null);
    }

    /**
     * Puts the page's content (and its extra info, handed to the page as data-extra) into the
     * shell; true when it went in.
     */
    public boolean setContent(Context context, DetailScrollView scrollView, ArticleDetailPresenter presenter,
                              String content, String extraInfo, Article article, ArticleDetail articleDetail,
                              boolean isPictureGroup) {
        if (mWebView == null || content == null) {
            return false;
        }
        if (scrollView != null && mWebView.getParent() == null) {
            scrollView.addView(mWebView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            scrollView.setPreloadWebView(mWebView);
        }
        return injectContent(content, extraInfo);
    }

    private boolean injectContent(String content, String extraInfo) {
        if (mWebView == null || mStatus == STATUS_DESTROYED) {
            return false;
        }
        if (!mShellLoaded) {
            // A view without the shell (a new one, or the layout's own) is given it now, and the
            // content goes in once it has loaded (onPreloadPageFinish).
            if (mPendingContent == null) {
                ArticleWebViewPool.INSTANCE.bindWebContent(mWebView.getContext(), mWebView);
            }
            mPendingContent = content;
            mPendingExtraInfo = extraInfo;
            return true;
        }
        String js = "javascript:(function(){var a=document.querySelector('article');if(a){a.innerHTML="
                + JSONObject.quote(content) + ";a.setAttribute('data-extra'," + JSONObject.quote(extraInfo == null ? "" : extraInfo)
                + ");}})()";
        LoadUrlUtils.loadUrl(mWebView, js);
        if (mStatus == STATUS_NEW) {
            mStatus = STATUS_CONTENT_SET;
        }
        return true;
    }

    /**
     * Runs the job once the shell's DOM is ready (at once when it already is).
     */
    public void setJobAfterPreloadRendered(Runnable job) {
        if (mStatus == STATUS_DOM_READY) {
            if (job != null) {
                job.run();
            }
            return;
        }
        mJobAfterRendered = job;
    }

    public void onDomReady() {
        mPreloadOnDomReadyTime = System.currentTimeMillis();
        if (mStatus != STATUS_DESTROYED) {
            mStatus = STATUS_DOM_READY;
        }
        Runnable job = mJobAfterRendered;
        mJobAfterRendered = null;
        if (job != null) {
            job.run();
        }
    }

    /**
     * True when the page starting is the shell, which this helper handles.
     */
    public boolean onPageStart(WebView webView, String url) {
        return webView == mWebView && isShellUrl(url);
    }

    public boolean onPreloadPageFinish(WebView webView, String url) {
        if (webView == mWebView && isShellUrl(url)) {
            mShellLoaded = true;
            String content = mPendingContent;
            mPendingContent = null;
            if (content != null) {
                injectContent(content, mPendingExtraInfo);
            }
            return true;
        }
        return false;
    }

    /**
     * The shell carries the detail scripts itself, so no script detection is needed for it.
     */
    public boolean onDetectJs(WebView webView, String url, String token, boolean isFlowTest) {
        return webView == mWebView && mShellLoaded && isShellUrl(url);
    }

    private static boolean isShellUrl(String url) {
        return url != null && url.startsWith(BASEURL);
    }

    /**
     * Releases the view: off its parent, optionally blanked, then destroyed.
     */
    public void destroy(boolean loadAboutBlank) {
        MyWebViewV9 view = mWebView;
        mWebView = null;
        mStatus = STATUS_DESTROYED;
        mJobAfterRendered = null;
        if (view == null) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view.setWebChromeClient(null);
        if (loadAboutBlank) {
            view.onPause();
            view.loadUrl("about:blank");
        }
        view.clearHistory();
        if (!view.isDestroyed()) {
            view.destroy();
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public String getBASEURL() {
            return BASEURL;
        }

        public void postDelay(Runnable runnable, long delayMillis) {
            sMainHandler.postDelayed(runnable, delayMillis);
        }

        /**
         * A helper over the pool's prepared web view (its shell already loaded), moved onto the
         * activity; a helper over a new web view when the pool has none.
         */
        public ArticleWebViewPreloadHelper findCleanWebViewHelper(Activity activity) {
            MyWebViewV9 webView = ArticleWebViewPool.INSTANCE.obtainPreparedWebView();
            if (webView == null) {
                webView = new MyWebViewV9(activity);
            } else {
                switchContext(webView, activity);
            }
            return new ArticleWebViewPreloadHelper(webView);
        }

        /**
         * Puts the preloaded web view first in the detail's scroll view, on the activity's context.
         */
        public void attach(DetailScrollView scrollView, Activity activity, MyWebViewV9 webView) {
            if (scrollView == null || webView == null) {
                return;
            }
            switchContext(webView, activity);
            if (webView.getParent() instanceof ViewGroup && webView.getParent() != scrollView) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            if (webView.getParent() == null) {
                scrollView.addView(webView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }

        private static void switchContext(MyWebViewV9 webView, Activity activity) {
            Object tag = webView.getTag(R.id.webview_preload_mutable_context);
            if (tag instanceof MutableContextWrapper && activity != null) {
                ((MutableContextWrapper) tag).setBaseContext(activity);
            }
        }
    }
}
