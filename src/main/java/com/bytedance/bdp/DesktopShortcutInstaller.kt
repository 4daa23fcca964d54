/*
 * Queues desktop-shortcut install requests for mini apps and runs them one at a time. enqueue
 * hands a request to the lazily built RequestQueue2, which merges requests by appId and, for the
 * request at the head, calls fetchApkInfo to get the target package, version and page URL and
 * compare them with the installed package. A missing or outdated package goes through the
 * storage-permission check to createShortcut, which sets isInstalling; finishPending later
 * rechecks the package and completes the request. Each completion notifies every callback for that
 * appId and starts the next queued request.
 */
package com.bytedance.bdp

import android.Manifest
import android.content.pm.PackageInfo
import android.text.TextUtils
import android.widget.Toast
import com.bytedance.bdp.bdpbase.manager.BdpManager
import com.tt.miniapp.permission.PermissionsManager
import com.bytedance.bdp.pluginapp.R
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.LinkedList
import java.util.Queue
import kotlin.LazyThreadSafetyMode
import org.json.JSONObject

class DesktopShortcutInstaller constructor(
    val context: BaseAppContext
) {

    /**
     * Carries the final status code for a request back into the queue; drainQueue wires it to
     * complete for the request it started.
     */
    interface InstallCallback {
        fun onResult(apkRequest: MicroAppInfo, i: Int)
    }

    /**
     * Set only by createShortcut once a shortcut task is handed off; finishPending does nothing
     * until it is true.
     */
    private var isInstalling: Boolean = false
    /**
     * The request the queue is running now, set by drainQueue and read by finishPending.
     */
    private var pendingRequest: MicroAppInfo? = null
    /**
     * Requests whose install status has been checked, keyed by appId; fetchApkInfo reuses an entry
     * instead of fetching again.
     */
    private val requestsByAppId = HashMap<String, MicroAppInfo>()

    fun finishPending() {
        if (!isInstalling) {
            return
        }
        val apkRequest = pendingRequest ?: return
        val status = getInstallStatus(apkRequest)
        // Only status 9 (installed at or above the required level) counts as success; for example,
        // status 10 or 11 logs cancel.
        val event = if (status == 9) "success"
        else "cancel"
        EventLogger.logInstallResult(context, event, "", EventLogger.toSource(apkRequest.getType()), "apk")
        // The pending request is cleared before the queue completes it, so the next request that
        // the queue starts keeps its own state.
        pendingRequest = null
        isInstalling = false
        queue.complete(apkRequest, status)
    }

    // 提交安装请求
    fun enqueue(request: MicroAppInfo, callback: RequestResultCallback?) {
        queue.submit(request, callback)
    }

    // 7: no current activity, 10: not installed, 11: installed version too old, 9: installed
    private fun getInstallStatus(request: MicroAppInfo): Int {
        val activity = context.currentActivity
        val status = if (activity == null) {
            7
        } else {
            // PackageManager throws when the package is not installed; the swallowed exception
            // leaves packageInfo null, which gives 10.
            var packageInfo: PackageInfo? = null
            try {
                packageInfo = activity.packageManager.getPackageInfo(request.microPackageName, 0)
            } catch (ignore: Exception) {
            }

            when {
                packageInfo == null -> 10
                // Example: installed versionCode 3 with request.level 5 gives 11, while
                // versionCode 5 gives 9.
                packageInfo.versionCode < request.level -> 11
                else -> 9
            }
        }
        // The request is cached for every outcome, including 7, so a later fetchApkInfo for the
        // same appId skips the network.
        requestsByAppId[request.appId] = request
        return status
    }

    /**
     * Fills the request's version name, version code and page URL from the server, or from a
     * cached request, and reports one code to callback: 7 for an empty URL, 12 for a failed or
     * malformed response, 13 and 1 for errcodes 40001 and 40007, 14 for a package mismatch,
     * otherwise the install status.
     */
    fun fetchApkInfo(
        apkRequest: MicroAppInfo, callback: RequestResultCallback?
    ) {
        requestsByAppId[apkRequest.appId]?.let {
            // copyFrom brings over the fields fetched earlier, so the status is computed against
            // the cached level.
            apkRequest.copyFrom(it)
            callback?.onResult(getInstallStatus(apkRequest))
            return
        }

        val service = BdpManager.getInst().getService(ApkUrlService::class.java)
        val url = apkRequest.buildUrlWithAppParams(service.apkInfoUrl)
        if (TextUtils.isEmpty(url)) {
            callback?.onResult(7)
            return
        }

        NetRequestManager.get(context.applicationContext, url, null,
            object : HttpCallback {
                override fun onResponse(response: BdpResponse?) {
                    if (response == null || !response.isSuccess) {
                        callback?.onResult(12)
                        return
                    }

                    try {
                        val responseJson = JSONObject(response.bodyString)
                        when (val errorCode = responseJson.getInt("errcode")) {
                            0 -> {
                                val dataJson = responseJson.getJSONObject("data")
                                apkRequest.extraData = dataJson.getString("version_name")
                                apkRequest.level = dataJson.getInt("version_code")
                                apkRequest.pageUrl = dataJson.getString("desktop_app_url")
                                // The version name and the page URL must both be non-empty; the
                                // version code is not checked here.
                                if (TextUtils.isEmpty(apkRequest.extraData) || TextUtils.isEmpty(
                                        apkRequest.pageUrl
                                    )
                                ) {
                                    callback?.onResult(12)
                                } else {

                                    val pkgName = dataJson.getString("application_id")
                                    // A server reply that names a different package than the
                                    // request is rejected with 14 before any install check.
                                    if (apkRequest.microPackageName != pkgName) {
                                        callback?.onResult(14)
                                        return
                                    }
                                    callback?.onResult(getInstallStatus(apkRequest))
                                }
                            }
                            40001 -> {
                                callback?.onResult(13)
                            }
                            40007 -> {
                                callback?.onResult(1)
                            }
                            else -> callback?.onResult(12)
                        }
                    } catch (e: Exception) {
                        // Non-JSON bodies and missing keys throw from the JSONObject constructor
                        // or getters and end here as 12.
                        callback?.onResult(12)
                    }

                }
            })
    }

    /**
     * Unlike getInstallStatus, this ignores the version and does not cache the request; with no
     * current activity it returns false.
     */
    fun isAppInstalled(apkRequest: MicroAppInfo): Boolean {
        val activity = context.currentActivity ?: return false
        var packageInfo: PackageInfo? = null
        try {
            packageInfo = activity.packageManager.getPackageInfo(apkRequest.microPackageName, 0)
        } catch (ignore: Exception) {
        }
        return packageInfo != null
    }

    /**
     * Built on first use under a lock, so every caller shares one queue.
     */
    private val queue: RequestQueue2 by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { RequestQueue2() }

    /**
     * Serializes requests: runningCount is 0 when idle and maxConcurrent (1) while a request is in
     * flight, so at most one request runs at a time.
     */
    inner class RequestQueue2 {
        /**
         * Reads and writes lock the queue's own monitor, the same lock the other synchronized
         * blocks use.
         */
        private var runningCount: Int = 0
            get() = synchronized(this) { field }
            set(v) = synchronized(this) { field = v }
        private val maxConcurrent = 1

        private val waitingRequests: Queue<MicroAppInfo> = LinkedList()
        /**
         * Callbacks per appId in insertion order; an existing key means that appId is already
         * queued or running.
         */
        private val pendingCallbacks = LinkedHashMap<String, ArrayList<RequestResultCallback>>()

        /**
         * Takes the next request, records it as pendingRequest and keeps runningCount at 1, or
         * sets it to 0 when the queue is empty so the next submit restarts draining; the network
         * and permission work runs outside the lock.
         */
        private fun drainQueue() {
            var req: MicroAppInfo? = null
            synchronized(this) {
                req =  waitingRequests.poll()
                req?.let {
                    pendingRequest = it
                }
                runningCount = if (req != null) maxConcurrent else 0
            }
            req?.let {
                EventLogger.logInstallStart(context, EventLogger.toSource(it.type))
                // Every path for this request ends in callback2, which completes the request taken
                // from the queue, whatever request object it is given.
                val callback2 = object : InstallCallback {
                    override fun onResult(apkRequest: MicroAppInfo, i: Int) {
                        this@RequestQueue2.complete(it, i)
                    }
                }
                fetchApkInfo(it, object : RequestResultCallback {
                    override fun onResult(status: Int) {
                        // Only 10 (not installed) and 11 (too old) lead to a shortcut; every other
                        // code, including 9 and the error codes, finishes the request at once.
                        if (status == 10
                            || status == 11
                        ) {
                            ensureStoragePermission(context = this@DesktopShortcutInstaller,
                                callback = object : SimpleCallback() {
                                    override fun onSuccess() {
                                        // 有存储权限
                                        createShortcut(
                                            this@DesktopShortcutInstaller,
                                            it,
                                            callback2
                                        )
                                    }

                                    // A denied permission finishes the request with status 0.
                                    override fun onDenied(permission: String) {
                                        callback2.onResult(it, 0)
                                    }
                                })
                            // In this branch the completion comes later, from createShortcut's
                            // callbacks or from finishPending.
                            return
                        }
                        callback2.onResult(it, status)
                    }
                })
            }
        }

        /**
         * Merges duplicates: enqueuing appId "a" twice before it completes queues one request and
         * stores both callbacks, and both receive the same status.
         */
        private fun addToQueue(
            apkRequest: MicroAppInfo, callback: RequestResultCallback?
        ) {
            val appId = apkRequest.appId
            synchronized(this) {
                val callbacks = pendingCallbacks.get(appId) ?: ArrayList<RequestResultCallback>().also {
                    waitingRequests.offer(apkRequest)
                    pendingCallbacks[appId] = it
                }
                callback?.let(callbacks::add)
            }
        }

        // 完成回调并尝试处理下一个请求
        fun complete(request: MicroAppInfo, i: Int) {
            val appId = request.appId

            // Removing the list under the lock means a second complete for the same appId skips
            // the toast, logging and callbacks.
            synchronized(this) {
                pendingCallbacks.remove(appId)
            }?.let {
                when (i) {
                    // 5 and 9 show the added-to-desktop toast and log success, 11 logs fail, and
                    // any other code only notifies the callbacks.
                    5, 9 -> {
                        ToastHelper.showToast(
                            context.applicationContext,
                            context.applicationContext.getString(R.string.bdpapp_m_added_desktop), Toast.LENGTH_SHORT
                        )
                        EventLogger.logInstallResult(context, "success", "", EventLogger.toSource(request.type), "apk")
                    }
                    11 -> {
                        EventLogger.logInstallResult(context, "fail", "", EventLogger.toSource(request.type), "apk")
                    }
                }

                it.forEach { cb -> cb.onResult(i) }
                it.clear()
            }
            // Runs whether or not callbacks were found, so the queue keeps moving.
            drainQueue()
        }

        fun submit(request: MicroAppInfo, callback: RequestResultCallback?) {
            addToQueue(request, callback)
            // Only the caller that changes runningCount from 0 to 1 drains; any other request
            // waits for complete to reach it.
            val shouldDrain = synchronized(this) {
                if (runningCount == 0) {
                    runningCount = maxConcurrent
                    true
                } else {
                    false
                }
            }
            if (shouldDrain) {
                drainQueue()
            }
        }
    }
    companion object {
        /**
         * Calls onSuccess at once if the storage permission is already granted; otherwise asks the
         * PermissionManager service, which answers through the same callback.
         */
        private fun ensureStoragePermission(
            context: DesktopShortcutInstaller, callback: SimpleCallback
        ) {
            if (PermissionsManager.getInstance().hasPermission(context.context.applicationContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                callback.onSuccess()
                return
            }
            var requestList = HashSet<String>().apply {
                add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
            val permissionService = context.context.getService2(PermissionManager::class.java)
            permissionService.requestPermissions(requestList, callback)
        }

        /**
         * Reports 7 and returns false when the request has no page URL; otherwise sets
         * isInstalling, hands a shortcut task to DxppTaskService and returns true without waiting
         * for it.
         */
        private fun createShortcut(
            installer: DesktopShortcutInstaller, apkRequest: MicroAppInfo, callback: InstallCallback?
        ): Boolean {
            val guid = apkRequest.pageUrl
            if (guid == null) {
                callback?.onResult(apkRequest, 7)
                return false
            }
            // 创建快捷方式
            val shortcutInfo = JSONObject().apply {
                put("guid", guid)
                put("app_name", (installer.context as BaseTask).createTask().appName)
                put("pkg_name", apkRequest.microPackageName)
                // The page URL serves as both the task's guid and its download URL.
                put("download_url", guid)
                put("target_version", apkRequest.level)
                put("extra", JSONObject().apply { put("product_type", "shortcut_apk") })
            }
            val shortcutRequest = LaunchTaskModel.parse(shortcutInfo)
            val shortcutHandler = installer.context.getService2(DxppTaskService::class.java)
            // Set before the hand-off, so a later finishPending sees an install in progress.
            installer.isInstalling = true
            shortcutHandler.handle(shortcutRequest, FailureCallback(installer, apkRequest, callback))

            return true
        }
    }
}
