/*
 * Serves the page-frame HTML template to a WebView from the local JS bundle directory.
 * isPageFrameUrl tests a URL by exact string equality against a fixed address. interceptTemplate
 * reads page-frame.html from the bundle directory and wraps the bytes as a UTF-8 text/html
 * response. Both methods first offer the call to PatchProxy.
 */
package com.bytedance.bdp

import android.text.TextUtils
import android.util.Log
import android.webkit.WebResourceResponse
import com.bytedance.bdp.bdpbase.util.FileUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.tt.miniapp.AppbrandConstant
import com.tt.miniapp.report.TimeLogger
import com.tt.miniapphost.AppBrandLogger
import com.tt.miniapphost.AppbrandContext
import com.tt.miniapphost.monitor.AppBrandMonitor
import com.tt.miniapphost.util.JsonBuilder
import java.io.ByteArrayInputStream
import java.io.File

class PageFrameInterceptor : UrlInterceptor {

    /**
     * The match is exact and case-sensitive, so the address with a query string or fragment
     * appended gives false.
     */
    override fun isPageFrameUrl(urlString: String): Boolean {
        // If PatchProxy reports a patch, its result is returned and the check below is skipped.
        if (PatchProxy.isSupport(arrayOf<Any?>(urlString), this, changeQuickRedirect, false, 2351, arrayOf<Class<*>>(String::class.java), Boolean::class.javaPrimitiveType)) {
            return PatchProxy.accessDispatch(arrayOf<Any?>(urlString), this, changeQuickRedirect, false, 2351, arrayOf<Class<*>>(String::class.java), Boolean::class.javaPrimitiveType) as Boolean
        }
        val sb = StringBuilder()
        // The page frame is served from the open API base URL.
        AppbrandConstant.OpenApi.getInst()
        return TextUtils.equals(urlString, sb.append("https://openapi.example").append("/").append("page-frame.html").toString())
    }

    override fun interceptTemplate(urlString: String): WebResourceResponse {
        if (PatchProxy.isSupport(arrayOf<Any?>(urlString), this, changeQuickRedirect, false, 2352, arrayOf<Class<*>>(String::class.java), WebResourceResponse::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any?>(urlString), this, changeQuickRedirect, false, 2352, arrayOf<Class<*>>(String::class.java), WebResourceResponse::class.java) as WebResourceResponse
        }
        TimeLogger.getInstance().logTimeDuration("AppbrandWebviewClient_intercept_templateHtml")
        val instance = AppbrandContext.getInst()
        val jsBundleDir = AppbrandConstant.getJsBundleDir(instance.applicationContext)
        // The file is read again on each call; nothing is cached in this class.
        var bytes: ByteArray? = FileUtils.readBytes(File(jsBundleDir, "page-frame.html").absolutePath)
        // A null read still yields a response, with an empty body. Before that, the failure is
        // logged, recorded in TimeLogger and reported as an mp_start_error event with errCode
        // 6002.
        if (bytes == null) {
            Log.e("AppbrandWebviewClient", "preloadTemplate is null")
            bytes = ByteArray(0)
            TimeLogger.getInstance().logError("AppbrandWebviewClient_templatefile_null")
            AppBrandMonitor.event("mp_start_error", JsonBuilder().put("errCode", 6002).put("errMsg", "templatefile_not_found_at_intercept").build(), null, null)
        }
        AppBrandLogger.i("AppbrandWebviewClient", "preloadTemplate size", bytes.size)
        // An in-memory stream over zero bytes gives an empty page rather than an error.
        val stream = ByteArrayInputStream(bytes)
        return WebResourceResponse("text/html", "UTF-8", stream)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
