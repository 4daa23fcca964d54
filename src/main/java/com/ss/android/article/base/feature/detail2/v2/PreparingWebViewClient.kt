/*
 * Promotes a web view whose shell page has finished from the pool's loading slot to its ready
 * slot. A different view still loading is destroyed, and so is any earlier ready view other than
 * this one. The new ready view then gets the current day/night theme.
 */
package com.ss.android.article.base.feature.detail2.v2

import android.webkit.WebView

import com.bytedance.common.utility.Logger
import com.ss.android.article.base.feature.detail.view.MyWebViewClientV11
import com.ss.android.article.base.feature.detail.view.MyWebViewV9
import com.ss.android.article.base.feature.detail2.IWebClientCallback

class PreparingWebViewClient internal constructor(callback: IWebClientCallback?) : MyWebViewClientV11(callback) {

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)

        Logger.i(ArticleWebViewPool.TAG, url + "  onPageFinished")
        if (ArticleWebViewPool.preparingWebView != view) {
            ArticleWebViewPool.tryClearPreparingWebView()
        }
        ArticleWebViewPool.preparingWebView = null
        val v = ArticleWebViewPool.preparedWebView
        ArticleWebViewPool.preparedWebView = (view as MyWebViewV9)
        // Skips release when the same view finishes twice, so the view now in the slot is never
        // destroyed.
        if (v != ArticleWebViewPool.preparedWebView) {
            ArticleWebViewPool.releaseWebView(v, true)
        }

        ArticleWebViewPool.refreshTheme(ArticleWebViewPool.preparedWebView)
    }
}
