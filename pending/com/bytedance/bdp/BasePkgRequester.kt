/*
 * Fetches the package files an app version needs, reusing a cached file with the same md5 where
 * one exists and otherwise streaming it down. request() starts a shared stopwatch, resolves one
 * PackageRequestContext per package, then on the scheduler reuses or downloads each one. Every
 * context ends in onRequestSuccess, onRequestFail or onRequestStop, which set its status (1 stop,
 * 2 fail, 3 success) and call checkRequestResult. That check reports the combined outcome to the
 * install listener once no context is left at status 0.
 */
package com.bytedance.bdp

import android.content.Context
import android.util.Log
import com.bytedance.bdp.appbase.base.log.BdpLogger
import com.bytedance.bdp.appbase.meta.impl.meta.SubPackageResolver
import com.bytedance.bdp.bdpbase.util.FileUtils
import com.tt.miniapphost.util.Stopwatch
import org.json.JSONObject
import java.io.File
import java.util.ArrayList
import java.util.HashMap

/**
 * Description: 包请求者(download 包文件)
 */
abstract class BasePkgRequester(
  val context: Context,
  private val appInfo: AppInfo,
  val triggerType: TriggerType,
  private val installListener: InstallListener,
) {
  /**
   * One stopwatch for the whole batch, started in request and restarted on every download retry,
   * so each context's cost time runs from the latest of those starts.
   */
  private var hostState: Stopwatch? = null

  private var requestContexts: List<PackageRequestContext> = ArrayList()

  open fun resolvePkgRequests(appInfo: AppInfo): List<PackageRequestContext> {
    // Without meta info or package configs the list is empty, so no callback fires and the
    // listener is not called.
    val packageConfigs = appInfo.metaInfo?.packageConfigs ?: return emptyList()
    // first throws NoSuchElementException when no config is marked as the app root.
    val appRoot = packageConfigs.first { it.isAppRoot }
    // 只在微入口场景才返回子包
    val path = appInfo.schemeInfo?.path
    // With a scheme path, request that path's subpackages plus the root, added only if absent: [A]
    // becomes [A, root], while [root, A] stays as is.
    if (path != null) {
      val requestsConfigs = SubPackageResolver.getSubpackageConfigs(packageConfigs, path).toMutableList()
      if (!requestsConfigs.contains(appRoot)) {
        requestsConfigs.add(appRoot)
      }
      BdpLogger.i(tag, "onResolvePkgRequester, size: ${requestsConfigs.size}")
      return requestsConfigs.map { PackageRequestContext(appInfo.appId!!, appInfo.versionCode, it) }
    }
    return listOf(PackageRequestContext(appInfo.appId!!, appInfo.versionCode, appRoot))
  }

  open fun onRequestSuccess(requestContext: PackageRequestContext) {
    requestContext.status = 3
    requestContext.setCostTime(Stopwatch.stop(hostState))
    requestContext.handle = null
    requestContext.entryPath = "success"
    BdpLogger.i(tag, "requestContextSuccess", triggerType, requestContext)
    checkRequestResult()
  }

  open fun onRequestFail(requestContext: PackageRequestContext) {
    requestContext.status = 2
    requestContext.setCostTime(Stopwatch.stop(hostState))
    // Handle and entry path keep whatever the caller set before this call; only status, cost time
    // and file change.
    requestContext.handle = requestContext.handle
    requestContext.entryPath = requestContext.entryPath
    requestContext.file = null
    BdpLogger.i(tag, "requestContextFail", triggerType, requestContext)
    checkRequestResult()
  }

  abstract fun downloadPkg(requestContext: PackageRequestContext)

  open fun onRequestStop(requestContext: PackageRequestContext) {
    requestContext.status = 1
    requestContext.setCostTime(Stopwatch.stop(hostState))
    requestContext.handle = ErrorCode.Download.REQUEST_STOP
    requestContext.entryPath = "onRequestPkgStop"
    requestContext.file = null
    BdpLogger.i(tag, "requestContextStop", triggerType, requestContext)
    checkRequestResult()
  }

  private fun checkRequestResult() {
    // status: 0 未完成, 1 停止, 2 失败, 3 成功
    var status = 3
    var handle: ErrorCode? = null
    var entryPath = ""
    requestContexts.forEach {
      when (it.status) {
        0 -> {
          BdpLogger.d(tag, "tasks is not finish")
          // Any unfinished context ends the check with no report, so only the last context to
          // finish triggers one.
          return
        }
        1, 2 -> {
          status = it.status
          handle = it.handle
          entryPath = it.entryPath
        }
      }
    }
    BdpLogger.i(tag, "checkRequestResult, status", status)
    when (status) {
      1 -> {
        installListener.onInstallStop()
      }
      2 -> {
        installListener.onInstallFail(handle!!, entryPath)
      }
      else -> {
        var successCount = 0
        val totalCount = requestContexts.size
        requestContexts.forEach {
          // isReady is false for contexts served from cache and true for those sent to download,
          // as set in request; three contexts with one cached give onInstallSuccess(1, 2).
          if (it.isReady) {
            successCount++
          }
        }
        installListener.onInstallSuccess(totalCount - successCount, successCount)
      }
    }
  }

  fun request(scheduler: TaskExecutor) {
    BdpLogger.i(tag, triggerType, "request")
    hostState = Stopwatch.start()
    requestContexts = resolvePkgRequests(appInfo)
    scheduler.execute {
      val tempUseableLocalPkgs = copyUsableLocalPkgs()
      requestContexts.forEach {
        BdpLogger.d(tag, it.packageConfig.root, triggerType)
        try {
          val md5 = it.packageConfig.md5
          val tempLocalPkg = tempUseableLocalPkgs[md5]
          // A cache hit points the context at the found file, which for an older version is the
          // old-version file, not the copy made in the current directory.
          if (tempLocalPkg != null) {
            it.file = tempLocalPkg
            it.isReady = false
          } else {
            // Otherwise the target is this md5's path in the current version directory, where
            // onStreamDownloadFinish moves the verified download.
            it.file = pkgFileStore.getPkgFile(it.packageConfig.md5)
            it.isReady = true
          }
          downloadPkg(it)
          if (tempLocalPkg != null) {
            onRequestSuccess(it)
          } else {
            onRequestSync(it)
          }
        } catch (e: Exception) {
          BdpLogger.e(tag, triggerType, e)
          it.handle = ErrorCode.Download.UNKNOWN
          it.entryPath = Log.getStackTraceString(e)
          onRequestFail(it)
        }
      }
    }
  }

  /**
   * 在其他版本目录中查找与当前包 md5 相同的缓存文件：优先使用同版本的；否则使用旧版本的，并将其拷贝到当前版本目录。
   * 返回key为md5，value为缓存文件的map。
   */
  private fun copyUsableLocalPkgs(): Map<String, File> {
    BdpLogger.i(tag, "copyUseableLocalPkg")
    val currentAppId = appInfo.appId!!
    val launchCacheManager = LaunchCacheManager.getAppCache(context, currentAppId)
    val localUseablePkgs: MutableMap<String, File> = HashMap()
    // If the cache lock is not obtained, nothing is scanned or copied and the empty map sends
    // every package to download.
    val lock = launchCacheManager.tryLock()
    try {
      if (lock != null) {
        pkgFileStore.prepareDir()
        for (packageConfig in appInfo.metaInfo?.packageConfigs.orEmpty()) {
          val currentVersionCode = pkgFileStore.versionCode
          val currentPkgFile: File = pkgFileStore.getPkgFile(packageConfig.md5)
          var similarNewPkgFile: File? = null
          var bestNewPkgFile: File? = null
          // A file from the same version code wins; otherwise an older one is used, the last met
          // in iteration order. Stores with a higher version code are ignored.
          for (store in launchCacheManager.versionStores) {
            val oldFile = store.getPkgFile(packageConfig.md5)
            if (!oldFile.exists()) {
              continue
            }
            if (store.versionCode < currentVersionCode) {
              similarNewPkgFile = oldFile
            } else if (store.versionCode == currentVersionCode) {
              bestNewPkgFile = oldFile
            }
          }
          if (bestNewPkgFile != null) {
            localUseablePkgs[packageConfig.md5] = bestNewPkgFile
          } else if (similarNewPkgFile != null) {
            localUseablePkgs[packageConfig.md5] = similarNewPkgFile
            BdpLogger.i(tag, "copyPkg", similarNewPkgFile.absolutePath, "to", currentPkgFile.absolutePath)
            // The older file is copied into the current version directory, while the map keeps the
            // older file's path.
            FileUtils.copyFile(similarNewPkgFile, currentPkgFile, false)
          }
        }
      }
    } catch (e: Exception) {
      BdpLogger.e(tag, "copyUseableLocalPkg failed", e)
    } finally {
      lock?.unlock()
    }
    return localUseablePkgs
  }

  open fun onRequestSync(requestContext: PackageRequestContext) {
    BdpLogger.i(tag, triggerType, "onRequestSync")
    // The stream writes to a temp file; only a verified download replaces the real package file.
    val tmpFile: File = pkgFileStore.getTempPkgFile(requestContext.packageConfig.md5)
    StreamDownloadManager.startStreamDownload(context, requestContext.packageConfig, tmpFile, object : DownloadCallback {
      override fun onDownloadStart(url: String) {
        requestContext.setDownloadUrl(url)
      }
      override fun onDownloadRetry(errorMsg: String, failedUrl: String, nextUrl: String, errorCode: Int, duration: Long) {
        hostState = Stopwatch.start()
        requestContext.setDownloadUrl(nextUrl)
      }
      override fun onDownloadStop() {
        onRequestStop(requestContext)
      }
      override fun onDownloadFail(errorMsg: String, errorCode: Int, duration: Long) {
        requestContext.handle = ErrorCode.Download.UNKNOWN
        requestContext.entryPath = "$errorCode: $errorMsg"
        onRequestFail(requestContext)
      }

      override fun onProgress(progress: Int) {}

      override fun onStreamDownloadFinish(file: File, code: Int, duration: Long) {
        val details: MutableMap<String, Any> = HashMap()
        if (Md5Verifier.verify(requestContext.packageConfig.md5, file, details)) {
          // Replacing the package needs the app cache lock; without it the context fails at once
          // with a lock error.
          val lock = pkgStore.tryLock()
          if (lock == null) {
            requestContext.handle = ErrorCode.LaunchCache.GET_LAUNCHCACHE_FILE_LOCK_FAIL
            requestContext.entryPath = "onStreamDownloadFinish, get lock fail"
            onRequestFail(requestContext)
            return
          }
          try {
            pkgFileStore.prepareDir()
            // Set in request for contexts that had no cache hit, so it is the current version path
            // here.
            val targetFile = requestContext.file!!
            // 若本地安装包已经存在，将其删除
            FileUtils.delete(targetFile)
            // Any existing file was deleted first; renameTo returns false rather than throwing,
            // which is reported as MOVE_FILE_FAILED.
            val success = file.renameTo(targetFile)
            if (success) {
              val cacheContext = pkgStore.context
              val cacheAppId = pkgStore.appId
              val type = triggerType.sourceType

              val launchCacheManager = LaunchCacheManager.getAppCache(cacheContext, cacheAppId)
              val infoJson = launchCacheManager.infoJson
              var sourceType = infoJson.optJSONObject("source_type")
              if (sourceType == null) {
                sourceType = JSONObject()
              }
              sourceType.put(targetFile.name, type.name)
              // Caps the map at 200 entries: after a 201st put, the key the iterator yields first
              // is removed.
              if (sourceType.length() > 200) {
                val k = sourceType.keys().next()
                sourceType.remove(k)
              }
              infoJson.put("source_type", sourceType)
              launchCacheManager.saveInfoJson(infoJson)

              requestContext.status = 3
            } else {
              FileUtils.delete(file)
              requestContext.status = 2
              requestContext.handle = ErrorCode.Download.MOVE_FILE_FAILED
              requestContext.entryPath = "move file ${file.absoluteFile} failed"
            }
          } catch (e: Exception) {
            FileUtils.delete(file)
            requestContext.status = 2
            requestContext.handle = ErrorCode.Download.UNKNOWN
            requestContext.entryPath = Log.getStackTraceString(e)
          } finally {
            lock.unlock()
          }
        } else {
          FileUtils.delete(file)
          requestContext.status = 2
          requestContext.handle = ErrorCode.Download.PKG_MD5_ERROR
          requestContext.entryPath = "md5 verify failed, $details"
        }
        // The branches above only set status, so exactly one final callback reports the outcome
        // here.
        if (requestContext.status == 3) {
          onRequestSuccess(requestContext)
        } else {
          onRequestFail(requestContext)
        }
      }
    })
  }

  private val pkgStore = LaunchCacheManager.getAppCache(context, appInfo.appId!!)

  /**
   * The version directory for this app's version code and trigger source type; cached copies and
   * downloads land here.
   */
  private val pkgFileStore = pkgStore.getVersionStore(appInfo.versionCode, triggerType.sourceType)

  companion object {
    private const val tag = "BasePkgRequester"
  }
}
