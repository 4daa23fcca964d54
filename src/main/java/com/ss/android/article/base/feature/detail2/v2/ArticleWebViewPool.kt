/*
 * Keeps at most one spare article web view in each of two slots: one whose shell page is still
 * loading and one that has finished and is ready to hand out. onIdle builds a view only when the
 * preload setting is on, the sizes are valid and both slots are empty. tryCreateWebView loads the
 * shell page through bindWebContent and parks the view as preparing. PreparingWebViewClient moves
 * it into the ready slot when the page finishes, and obtainPreparedWebView empties that slot so
 * each view is handed out once. releaseWebView tears down any view leaving the pool.
 */
package com.ss.android.article.base.feature.detail2.v2

import android.content.Context
import android.content.MutableContextWrapper
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup

import com.bytedance.article.common.monitor.stack.ExceptionMonitor
import com.bytedance.common.util.HoneyCombV11Compat
import com.bytedance.common.utility.Logger
import com.bytedance.common.utility.StringUtils
import com.ss.android.article.base.app.AppData
import com.ss.android.article.base.app.setting.LocalSettings
import com.ss.android.article.base.feature.detail.view.MyWebViewV9
import com.ss.android.article.base.feature.detail.view.ScrollWebView
import com.ss.android.article.base.feature.detail2.preload.ArticleDetailUtils
import com.ss.android.article.base.feature.detail2.preload.ArticleWebViewPreloadHelper
import com.ss.android.article.base.utils.DebugUtils
import com.ss.android.common.app.AbsApplication
import com.ss.android.common.util.LoadUrlUtils
import com.ss.android.detail.R
import com.ss.android.night.NightModeManager

import java.io.File

object ArticleWebViewPool : NightModeManager.Listener {

    /**
     * Set only by PreparingWebViewClient.onPageFinished and cleared by obtainPreparedWebView.
     */
    internal var preparedWebView: MyWebViewV9? = null
    /**
     * View whose shell page is still loading; its client promotes it to preparedWebView.
     */
    internal var preparingWebView: MyWebViewV9? = null
    internal var TAG = "ArticleWebViewPool"

    init {
        NightModeManager.registerListener(this)
    }

    fun onIdle(params: SizeParams?, context: Context?) {
        val appData = AppData.inst()
        val abSettings = appData.abSettings
        if (!abSettings.isDetailWebViewPreload) {
            return
        }

        // Requiring both slots to be empty caps the pool at one spare view, and every size must be
        // positive, so SizeParams(0, 1080, 1920, 1080) is rejected.
        if (context != null && params?.sizeValid() == true && preparingWebView == null && preparedWebView == null) {
            tryCreateWebView(context, params)
        }
    }

    /**
     * Does nothing when no view is loading; otherwise destroys it after loading about:blank and
     * empties the slot.
     */
    fun tryClearPreparingWebView() {
        preparingWebView?.let {
            releaseWebView(it, true)
            preparingWebView = null
        }
    }

    private fun tryCreateWebView(context: Context, params: SizeParams) {
        // The wrapper lets the view's base context be swapped after creation, and it is stored on
        // the view under a tag.
        val mutableContextWrapper = MutableContextWrapper(context)
        val themeContext = ContextThemeWrapper(mutableContextWrapper, R.style.Theme_Transparent)
        val v = MyWebViewV9(themeContext)

        v.setTag(R.id.webview_preload_mutable_context, mutableContextWrapper)
        v.id = R.id.detail_webview
        v.setBackgroundColor(context.resources.getColor(R.color.ssxinmian4))
        v.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        v.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        // Copies the caller's measured and layout sizes onto the view before it has a parent.
        params.applyTo(v)

        // Enabling JavaScript can throw; the failure is only logged and the view is still used.
        try {
            v.settings?.javaScriptEnabled = true
        } catch (e: Exception) {
            Logger.w("SSWebSettings", "setJavaScriptEnabled failed")
        }
        HoneyCombV11Compat.resumeWebView(v)

        // This client is what moves the view into preparedWebView once the shell page finishes.
        PreparingWebViewClient(null).let { v.webViewClient = it }
        bindWebContent(AbsApplication.getInst(), v)
        val appData = AppData.inst()
        // Unless the setting keeps the activity context, the base is switched to the application
        // context after loading starts, so the view's context chain no longer points at the
        // creating activity.
        if (!appData.abSettings.webViewPreloadUseActivityContext()) {
            mutableContextWrapper.baseContext = AbsApplication.getInst()
        }

        tryClearPreparingWebView()
        preparingWebView = v
    }

    /**
     * Only the ready view is refreshed here; a view still loading receives the theme call when its
     * client promotes it.
     */
    override fun onNightModeChanged(isNight: Boolean) {
        refreshTheme(preparedWebView)
    }

    internal fun refreshTheme(v: MyWebViewV9?) {
        if (v != null) {
            val appData = AppData.inst()
            // Night mode passes 0 and day mode passes 1, and the script first checks that the
            // page's object exists, so nothing runs on a page without it.
            val themeSwitch = if (appData.isNightModeToggled) "javascript: window.TouTiao&&TouTiao.setDayMode(0)" else "javascript: window.TouTiao&&TouTiao.setDayMode(1)"
            LoadUrlUtils.loadUrl(v, themeSwitch)
        }
    }

    fun bindWebContent(context: Context, v: MyWebViewV9) {
        val appData = AppData.inst()
        val localJsV60Path = appData.localJsPath + "/v60"
        val file = File(localJsV60Path)
        val exist = file.exists()

        var path = "v60/"
        if (exist) {
            path = "file://$localJsV60Path/"
        }
        if (DebugUtils.isDebugMode(context)) {
            val appData = AppData.inst()
            val host = appData.feArticleHost
            if (!StringUtils.isEmpty(host)) {
                path = "$host/v60/"
            } else if (LocalSettings.isDetailUseInsideJs()) {
                path = "v60/"
            }
        }
        val androidJsUrl = "$path" + "js/android.js"
        val androidCssUrl = "$path" + "css/android.css"
        val androidLibJsUrl = "$path" + "js/lib.js"

        val html = StringBuilder()

        html.append("<!DOCTYPE html>\n")
        html.append("<html>\n")
        html.append("<head>\n")
        html.append("<meta charset=\"utf-8\">\n")
        html.append("<meta name=\"viewport\" content=\"initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no\">\n")
        html.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"$androidCssUrl\">\n")
        html.append("</head>\n")

        // Only the part before the first "_" becomes a body class, so a font value of "m_large"
        // yields "font_m".
        val fontSizeSplits = ArticleDetailUtils.getFontSize(context, appData.fontSizePref).split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val sizebody = if (fontSizeSplits.isNotEmpty()) "font_" + fontSizeSplits[0] else ""
        if (appData.isNightModeToggled) {
            html.append("<body class=\"night $sizebody\">")
        }else {
            html.append("<body class=\"$sizebody\">")
        }
        // The page holds only empty header, article and footer elements; lib.js is listed before
        // android.js so it runs first.
        html.append("<header></header><article></article><footer></footer>")
        html.append("<script type=\"text/javascript\" src=\"$androidLibJsUrl\"></script>")
        html.append("<script type=\"text/javascript\" src=\"$androidJsUrl\" ></script>\n")

        html.append("</body>\n")
        html.append("</html>")

        // BASEURL serves as both the base and the history URL, so the relative "v60/" paths
        // resolve against it.
        v.loadDataWithBaseURL(ArticleWebViewPreloadHelper.BASEURL, html.toString(), "text/html", "utf-8", ArticleWebViewPreloadHelper.BASEURL)
        v.setTag(R.id.webview_transform_key, true)
        v.setTag(R.id.webview_client_transform_key, null)
        v.setTag(R.id.webview_support_js, null)
        v.setTag(R.id.webview_clear_history_key, ArticleWebViewPreloadHelper.BASEURL)
    }

    /**
     * Returns null when no view has finished loading; otherwise the view leaves the pool and the
     * caller owns it.
     */
    fun obtainPreparedWebView(): MyWebViewV9? {
        val v = preparedWebView
        //从池中移除
        preparedWebView = null
        return v
    }

    fun releaseWebView(view: ScrollWebView?, loadAboutBlank: Boolean) {
        try {
            if (view != null) {
                // Replacing the clients first means loading about:blank below cannot reach
                // PreparingWebViewClient and put this view back into the ready slot.
                view.webChromeClient = null
                view.webViewClient = android.webkit.WebViewClient()
                val p = view.parent
                // WebView needs to be detached from its parent before destroy() is called.
                if (p is ViewGroup) {
                    p.removeView(view)
                }
                if (loadAboutBlank) {
                    view.onPause()
                    view.loadUrl("about:blank")
                }
                view.clearHistory()
                // The isDestroyed check keeps destroy() from running twice when a view is released
                // more than once.
                if (!view.isDestroyed) {
                    view.destroy()
                }
                view.settings?.javaScriptEnabled = false
                view.clearScrollChangeListener()
                view.setOnTouchListener(null)
                if (view is MyWebViewV9) {
                    view.setOnOverScrolledListener(null)
                    view.setOnScrollBarShowListener(null)
                    view.setContentSizeChangeListener(null)
                }
                view.setDownloadListener(null)
            }
        } catch (e: Throwable) {
            // Any failure during teardown is reported rather than thrown, so callers such as
            // onPageFinished carry on.
            ExceptionMonitor.ensureNotReachHere(e)
        }
    }
}
