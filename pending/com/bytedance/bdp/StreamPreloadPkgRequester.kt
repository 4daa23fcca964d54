/*
 * Preloads every package of an app on a caller-supplied executor and forwards the results to an
 * InstallListener. load creates a PackageLoader under this object's lock, launches it with all
 * package configs, then decodes "__APP__" through PreloadDownloadListener. The loader and the
 * canceled flag share that lock with cancel, which releases the loader and blocks any later load
 * from creating one. A second load while a loader exists reports REQUEST_TWICE, and any exception
 * during setup is reported to the monitor and then to the listener as UNKNOWN.
 */
package com.bytedance.bdp

import android.content.Context
import android.os.SystemClock
import android.util.Log
import com.bytedance.bdp.MetaInfo.PackageConfig
import com.bytedance.bdp.appbase.base.event.Event
import com.bytedance.bdp.appbase.base.log.BdpLogger
import com.tt.miniapphost.AppBrandLogger
import org.json.JSONException
import org.json.JSONObject
import java.io.File

class StreamPreloadPkgRequester(private val context: Context, private val appInfo: AppInfo) {
    /**
     * Created only by load and released and cleared by cancel; while it is non-null, a further
     * load reports REQUEST_TWICE instead of starting again.
     */
    private var loadTask: PackageLoader? = null
    private var loadStartTime: Long = 0
    /**
     * Holds the key from the latest non-main package download start.
     */
    private var downloadKey: String? = null
    /**
     * One-way flag: once cancel sets it, load creates no loader, and a second cancel only logs an
     * error.
     */
    private var canceled = false

    fun cancel() {
        synchronized(this) {
            if (!canceled) {
                canceled = true
                // The loader gets its release call before the reference is dropped, so it is not
                // simply abandoned.
                if (loadTask != null) {
                    loadTask!!.release()
                }
                loadTask = null
            } else {
                BdpLogger.e(TAG, "Already canceled before!!")
            }

        }
    }


    fun load(scheduler: TaskExecutor, streamDownloadInstallListener: InstallListener) {
        // All work runs on the executor's thread, so load returns at once and errors reach the
        // caller only through the listener.
        scheduler.execute(object : Runnable {
            override fun run() {
                try {
                    // Locks the outer requester, not the Runnable; a plain synchronized(this) here
                    // would lock the anonymous object and would not exclude cancel.
                    synchronized(this@StreamPreloadPkgRequester) {
                        if (loadTask != null) {
                            streamDownloadInstallListener.reportError(ErrorCode.Common.REQUEST_TWICE, "StreamPreloadPkgRequester mLoadTask is not null")
                            return
                        }
                        if (!canceled) {
                            loadTask = PackageLoader(context, appInfo, InitRequestType.preload)
                            // Throws NullPointerException when metaInfo or its package configs are
                            // null; the catch below turns that into an UNKNOWN error report.
                            val allPackage = appInfo.metaInfo!!.packageConfigs()!!
                            loadTask?.launch2(allPackage)
                            loadStartTime = SystemClock.uptimeMillis()
                        }
                    }
                    // Runs outside the lock; after a cancel, loadTask is null and the ?. call
                    // skips decoding, so the listener hears nothing.
                    loadTask?.startDecode("__APP__", TriggerType.preload, PreloadDownloadListener(appInfo, streamDownloadInstallListener))
                } catch (e: Exception) {
                    AppBrandLogger.e(TAG, e)
                    var errMsg = e.message + "\n" + Log.getStackTraceString(e)
                    Md5Verifier.instance.report(appInfo, null, TriggerType.preload, null, -1L, errMsg, -2, -2L)
                    val errCode = ErrorCode.Common.UNKNOWN.code()
                    try {
                        val json = JSONObject()
                        json.put("errMsg", errMsg)
                        json.put("appInfo", appInfo.toString())
                        val requestType = TriggerType.preload.toRequestType()
                        // ordinal 2 of the request type picks the preload error event
                        MpMonitor.report(appInfo, if (requestType == null || requestType.ordinal != 2) "mp_start_error" else "mp_preload_error", errCode, json)
                    } catch (e1: JSONException) {
                        AppBrandLogger.eWithThrowable("PkgDownloadHelper", "uploadDownloadInstallFailMpMonitor", e1)
                    }
                    streamDownloadInstallListener.reportError(ErrorCode.Common.UNKNOWN, errMsg)
                }
            }
        })
    }

    /**
     * Maps loader callbacks onto the InstallListener and monitoring events; for main-pack
     * callbacks the download start and result events are not sent.
     */
    private inner class PreloadDownloadListener constructor(private val appInfo: AppInfo, private val streamDownloadInstallListener: InstallListener) : DecodeListener {

        override fun onUrlFailed(packageConfig: PackageConfig, errorCode: ErrorCode, errorStr: String, traceId: String?, nextUrl: String) {
            Md5Verifier.instance.report(appInfo, packageConfig, TriggerType.preload, traceId, -1L, errorStr, -2, -2L)
        }

        override fun onHeaderReceived(packageConfig: PackageConfig, headerInfo: PkgInfo) {
            streamDownloadInstallListener.reportHeader(packageConfig, headerInfo)
        }

        override fun onProgress(packageConfig: PackageConfig, progress: Int, downloadedSize: Long, totalSize: Long) {
            streamDownloadInstallListener.reportProgress(progress)
        }

        override fun onDownloadError(request: PackageConfig?, isMainPack: Boolean, downloadKey: String?, errCode: ErrorCode, errMsg: String) {
            AppBrandLogger.e(TAG, errCode.domain(), errCode.description(), errMsg)
            // Main-pack errors still reach the monitor and the listener; only the verifier report
            // is skipped.
            if (!isMainPack) {
                Md5Verifier.instance.report(appInfo, request, TriggerType.preload, downloadKey, -1L, errMsg, -2, -2L)
            }
            val code = errCode.code()
            try {
                val json = JSONObject()
                json.put("errMsg", errMsg)
                json.put("appInfo", appInfo.toString())
                val requestType = TriggerType.preload.toRequestType()
                // ordinal 2 of the request type picks the preload error event
                MpMonitor.report(appInfo, if (requestType == null || requestType.ordinal != 2) "mp_start_error" else "mp_preload_error", code, json)
            } catch (e: JSONException) {
                AppBrandLogger.eWithThrowable("PkgDownloadHelper", "uploadDownloadInstallFailMpMonitor", e)
            }
            streamDownloadInstallListener.reportError(errCode, errMsg)
        }

        override fun onDownloadStart(packageConfig: PackageConfig, isMainPack: Boolean, pkgFile: File, downloadKey: String?) {
            if (!isMainPack) {
                // Qualified because the parameter of the same name shadows the outer field.
                this@StreamPreloadPkgRequester.downloadKey = downloadKey
                Event.Builder("mp_download_start", appInfo)
                        .put("request_type", TriggerType.preload.toRequestType()).report()
            }
        }

        override fun onDownloadFinish(packageConfig: PackageConfig, pkgFile: File, isMainPack: Boolean, downloadKey: String?, duration: Long) {
            if (!isMainPack) {
                val triggerType = TriggerType.preload
                val eventBuilder = Event.Builder("mp_download_result", appInfo)
                        .put("request_type", triggerType.toRequestType()).put("pkg_name", packageConfig.pkgName())
                val metaInfo = appInfo.metaInfo
                // With no meta info the count falls back to 1, giving no_subpkg; with three
                // configs, an independent config gives independent, and one that is neither
                // independent nor main gives part.
                val size = metaInfo?.packageConfigs()?.size ?: 1
                val subPkgType = if (size == 1) "no_subpkg" else if (packageConfig.isIndependent()) "independent" else if (packageConfig.isMain()) "main" else "part"
                eventBuilder.put("subpkg_type", subPkgType).put("subpkg_trigger", triggerType).put("pkg_compress_type", 1)
                        .put("url", downloadKey).put("duration", duration).put("result_type", "success")
                        .put("http_status", -2).put("content_length", -2L).report()
            }
            // Every finished pack reports progress 100 and a status; the two status argument pairs
            // differ only by whether the pack is the main one.
            streamDownloadInstallListener.reportProgress(100)
            if (isMainPack) {
                streamDownloadInstallListener.reportStatus(1, 0)
            } else {
                streamDownloadInstallListener.reportStatus(0, 1)
            }
        }

    }

    companion object {
        private val TAG = "StreamPreloadPkgRequester"
    }
}
