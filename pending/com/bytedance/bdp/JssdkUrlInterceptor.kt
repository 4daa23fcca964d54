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

class JssdkUrlInterceptor : UrlInterceptor {
    /**
     * interceptRequest strips this same prefix by length without checking it, so a URL passed to
     * it should pass this test first.
     */
    override fun isTtjssdkUrl(urlString: String): Boolean {
        return urlString.startsWith("ttjssdk://")
    }

    override fun interceptRequest(originUrl: String): WebResourceResponse {
        val fileName: String = originUrl.substring("ttjssdk://".length)
        TimeLogger.getInstance().logTimeDuration("AppbrandWebviewClient_jssdkStartLoad1" + fileName)
        // Starts as an empty array so a rejected or missing file still produces a response, with
        // an empty body.
        var targetBytes: ByteArray? = ByteArray(0)
        val jsBundleDirFile = AppbrandConstant.getJsBundleDir(AppbrandContext.getInst().applicationContext)
        val targetFile = File(jsBundleDirFile, fileName)
        // The containment check comes before exists(), so a name such as ../x cannot reach files
        // outside the bundle directory, because bundle/../x resolves to a canonical path not under
        // bundle/.
        if (isInsideDir(jsBundleDirFile, targetFile) && targetFile.exists()) {
            targetBytes = FileUtils2.readBytes(targetFile.absolutePath)
        } else {
            TimeLogger.getInstance().logError(
                "AppbrandWebviewClient_ttjssdk_filenotfound1",
                fileName,
                targetFile.absolutePath
            )
            AppBrandLogger.e(
                "AppbrandWebviewClient",
                "Intercept file not exist1 : " + targetFile.absolutePath
            )
        }
        // Reached only when the file existed but FileUtils2.readBytes returned null.
        if (targetBytes == null) {
            targetBytes = ByteArray(0)
            TimeLogger.getInstance().logError(
                "AppbrandWebviewClient_ttjssdk_file_empty", fileName, targetFile.absolutePath
            )
        }
        return WebResourceResponse(
            MimeTypeUtil.getMimeType(fileName),
            "UTF-8",
            ByteArrayInputStream(targetBytes)
        )
    }

    private fun isInsideDir(baseDir: File, file: File): Boolean {
        return try {
            val basePath = baseDir.canonicalPath
            val filePath = file.canonicalPath
            // The separator suffix stops a sibling such as /data/js2 from matching a base of
            // /data/js; an equal path counts as inside.
            filePath == basePath || filePath.startsWith(basePath + File.separator)
        } catch (e: java.io.IOException) {
            // An unresolvable path is treated as outside, so the request falls back to the empty
            // response.
            false
        }
    }
}
