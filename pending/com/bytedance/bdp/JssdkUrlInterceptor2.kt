/*
 * Serves JS SDK files to a WebView from the local JS bundle directory. shouldIntercept accepts
 * URLs that begin with a fixed host and end with "?from=ttjssdk". interceptRequest turns such a
 * URL into a file name and reads that file only if it resolves inside the bundle directory. It
 * wraps the bytes in a WebResourceResponse. Both methods throw NullPointerException when
 * OpenApi.getInst() returns null. A missing or rejected file still produces a response, with an
 * empty body, after an error is logged.
 */
package com.bytedance.bdp

import android.webkit.WebResourceResponse
import com.bytedance.bdp.bdpbase.util.FileUtils2
import com.tt.miniapp.AppbrandConstant
import com.tt.miniapp.report.TimeLogger
import com.tt.miniapp.util.MimeTypeUtil
import com.tt.miniapphost.AppBrandLogger
import com.tt.miniapphost.AppbrandContext
import java.io.ByteArrayInputStream
import java.io.File

class JssdkUrlInterceptor2 : UrlInterceptor {

    override fun shouldIntercept(url: String): Boolean {
        if (AppbrandConstant.OpenApi.getInst() == null)
        {
            throw NullPointerException()
        }
        val validPrefix = "https://pageframe-fakehost-jssdk.example"
        val result = url.startsWith(validPrefix) && url.endsWith("?from=ttjssdk")
        return result
    }

    override fun interceptRequest(url: String): WebResourceResponse? {
        if (AppbrandConstant.OpenApi.getInst() == null)
        {
            throw NullPointerException()
        }
        // strip the fake host plus "/" (41 chars) and the "?from=ttjssdk" suffix (13 chars)
        val fileName = url.substring(41, url.length - 13)
        TimeLogger.getInstance().logTimeDuration("AppbrandWebviewClient_jssdkStartLoad2$fileName");
        var responseByte: ByteArray? = ByteArray(0)
        val jsBundleDir = AppbrandConstant.getJsBundleDir(AppbrandContext.getInst().getApplicationContext())
        val file = File(jsBundleDir, fileName)
        // The canonical root and the separator suffix reject names such as "../x.js" that resolve
        // outside the directory, and sibling directories whose names merely share the prefix.
        val bundleRoot = File(jsBundleDir, ".").canonicalPath
        if (file.canonicalPath.startsWith(bundleRoot + File.separator) && file.exists()) {
            responseByte = FileUtils2.readBytes(file.getAbsolutePath())
        } else {
            TimeLogger.getInstance().logError("AppbrandWebviewClient_ttjssdk_filenotfound2",fileName,file.getAbsolutePath())
            AppBrandLogger.e("AppbrandWebviewClient", "Intercept file not exist2 : " + file.getAbsolutePath())
        }
        // readBytes may return null, so the body falls back to zero bytes and the length logged
        // below is 0.
        responseByte = responseByte ?: ByteArray(0)
        TimeLogger.getInstance().logTimeDuration("AppbrandWebviewClient_jssdkStartLoad2", "length:" + responseByte.size,fileName);
        // MimeTypeUtil picks the content type from the file name, and the charset is always
        // reported as UTF-8.
        val response = WebResourceResponse(
                MimeTypeUtil.getMimeType(fileName),
                "UTF-8",
                ByteArrayInputStream(responseByte))
        return response
    }
}
