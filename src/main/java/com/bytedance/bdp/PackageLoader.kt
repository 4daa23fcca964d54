/*
 * Loads a mini-app's packages by building one SubPkgLoader per configured root and sending each
 * path lookup to the loader whose root matches it best. start must run first. It fills packageMap,
 * requires a "__APP__" root, and, while holding the launch-cache lock, moves or copies earlier
 * cached package directories (matched by md5) into each loader's directory. Later calls normalize
 * the path, pick a loader and delegate to it. startDecode hands decoding to a pooled runnable, and
 * release tears down every loader.
 */
package com.bytedance.bdp

import android.content.Context
import android.os.Looper
import com.bytedance.bdp.AbstractFileManager.FileException
import com.bytedance.bdp.appbase.base.log.BdpLogger
import com.bytedance.bdp.bdpbase.util.FileUtils2
import java.io.InputStream

class PackageLoader(
    private val context: Context,
    private val appInfo: AppInfo,
    private val initRequestType: InitRequestType
) {
    /**
     * Set at the top of start() and never reset, not even by release. Every lookup except
     * isPackageReady checks it.
     */
    private var launched = false
    /**
     * Keyed by package root. A later config with the same root replaces the earlier loader.
     */
    private val packageMap = mutableMapOf<String, SubPkgLoader>()

    /**
     * 启动加载，这里因为会访问本地文件，因此不要在主线程调用.
     */
    fun start(configs: List<AppPackageInfo.PackageConfig>) {
        BdpLogger.i(TAG, "launch")
        launched = true
//        step1: 创建子包加载器
        configs.forEach {
            packageMap[it.root] = SubPkgLoader(
                context,
                initRequestType,
                appInfo,
                it
            )
        }

        // findPackage falls back to this root, so start fails here when it is missing.
        if (packageMap["__APP__"] == null) {
            throw FileException(
                "__APP__",
                ErrorCode.LoadTaskErrorCode.LOADTASK_ROOT_NOT_FOUND,
                "launch fail, main package not found"
            )
        }
//        step2: 尝试把已经有缓存的包放到新目录下

        BdpLogger.i(TAG, "copyUseableLocalPkg")
        // Throws a NullPointerException if the app id is null.
        val appId = appInfo.appId!!
        val launchCache = LaunchCacheManager.getAppDir(context, appId)
        val newEntry = launchCache.getVersionDir(appInfo.versionCode, initRequestType)
        // A null lock fails start before any cached directory is touched.
        val acquiredLock = launchCache.acquireLock()
        if (acquiredLock == null) {
            throw FileException(
                null,
                ErrorCode.CacheErrorCode.GET_LAUNCHCACHE_FILE_LOCK_FAIL,
                "copyUseableLocalPkg get lock failed"
            )
        }
        try {
            for (next in packageMap.values) {
                val pkgFile = next.subPkgDir
                // An existing directory is already in place for this version and is left as is.
                if (pkgFile.exists()) {
                    BdpLogger.i(TAG, "pkgFile exist, no need to copy. " + pkgFile.absolutePath)
                    continue
                }

                val md5 = next.packageConfig.md5
                // The first cache entry holding a directory named by this md5 wins. Because of the
                // break below, no later entry is tried, even after a failure.
                for (cacheEntry in launchCache.entries) {
                    val foundCache = cacheEntry.getDir(md5)
                    if (foundCache.exists()) {
                        try {
                            // An entry at or below the new version is moved with renameTo, whose
                            // result is ignored. A newer entry is copied and stays in place. For
                            // example, with a new version of 5, a version 3 entry is renamed and a
                            // version 7 entry is copied.
                            if (cacheEntry.version <= newEntry.version) {
                                foundCache.renameTo(pkgFile)
                            } else {
                                FileUtils2.copyFile(foundCache, pkgFile, false)
                            }
                        } catch (e: Exception) {
                            BdpLogger.e(TAG, e)
                        }

                        break
                    }
                }
            }
        } finally {
            // The lock is released even when the loop throws.
            acquiredLock.release()
        }
    }

    /**
     * 开始包解压
     *
     * @param root 本次需要解压的root
     * @param triggerType 触发类型
     * @param listener 解压回调
     */
    fun startDecode(root: String, triggerType: TriggerType, listener: DecodeListener) {
        checkLaunched()
        BdpLogger.i(TAG, "startDecode", root, triggerType)

        val target = packageMap[root]
        // An unknown root is reported through the listener on the calling thread, not thrown.
        if (target == null) {
            listener.onLoadError(
                null,
                false,
                null,
                ErrorCode.LoadTaskErrorCode.LOADTASK_ROOT_NOT_FOUND,
                "root not found: $root"
            )
            return
        }

        // Decoding runs off the calling thread on the shared PriorityThreadPool.
        PriorityThreadPool.getInstance().execute(DecodeStartRunnable(target, listener, triggerType))
    }

    private fun checkLaunched() {
        if (!launched) {
            throw IllegalStateException("Call launch() first!")
        }
    }

    /**
     * 根据完整路径找到对应的子包
     */
    private fun findPackage(fullPath: String): SubPkgLoader {
        val matchedList = packageMap.values.filter {
            val root = it.packageConfig.root
            // Matching works on directory boundaries. Root "pages" matches "pages" and
            // "pages/index.js" but not "pagesX/a.js". A root that already ends in "/" is used as
            // is.
            fullPath.startsWith(if (root.endsWith("/")) root else "$root/") || fullPath == root
        }
        //若有多个符合条件，取root最长的
        return matchedList.maxByOrNull { it.packageConfig.root.length } ?: packageMap["__APP__"]!!
    }

    /**
     * Strips only one leading prefix. "./a/b" becomes "a/b", "/a" becomes "a", and "//a" becomes
     * "/a".
     */
    private fun normalizePath(path: String): String {
        return when {
            path.startsWith("./") -> path.substring(2)
            path.startsWith("/") -> path.substring(1)
            else -> path
        }
    }

    fun getFile(path: String): PackageFile? {
        checkLaunched()
        val fullpath = normalizePath(path)
        val pkg = findPackage(fullpath)
        return pkg.findFile(fullpath)
    }

    fun release() {
        for (next in packageMap.values) {
            next.release()
        }
        packageMap.clear()
    }

    fun exists(path: String?): Boolean {
        checkLaunched()
        // Null or empty paths return false before any lookup.
        if (path.isNullOrEmpty()) {
            return false
        }
        val fullpath = normalizePath(path)
        val pkg = findPackage(fullpath)
        return pkg.hasFile(fullpath)
    }

    /**
     * 判断某个子包是否加载完成
     */
    fun isPackageReady(root: String) = packageMap[root]?.status == 100

    /**
     * 列出某个目录下一级子目录的名称
     */
    fun listFiles(path: String): Set<String> {
        checkLaunched()
        val fullpath = normalizePath(path)
        val pkg = findPackage(fullpath)
        return pkg.listTopLevelNames(fullpath)
    }

    fun readBytes(path: String): ByteArray? {
        BdpLogger.i(TAG, "requestBytes", path)
        checkLaunched()
        // 检查避免阻塞主线程
        if (Looper.getMainLooper() == Looper.myLooper()) {
            BdpLogger.logOrThrow(
                TAG, "should not block in main thread: $path",
                Throwable()
            )
        }

        val fullpath = normalizePath(path)
        val pkg = findPackage(fullpath)
        return pkg.readFileBytes(fullpath)
    }

    fun openStream(path: String): InputStream? {
        BdpLogger.i(TAG, "requestStream", path)
        checkLaunched()
        // 检查避免阻塞主线程
        if (Looper.getMainLooper() == Looper.myLooper()) {
            BdpLogger.logOrThrow(
                TAG, "should not block in waiting file stream:$path",
                Throwable()
            )
        }

        val fullpath = normalizePath(path)
        val pkg = findPackage(fullpath)
        return pkg.openFileStream(fullpath)
    }

    fun getRealPath(path: String?): String? {
        checkLaunched()
        // Null or empty paths return null instead of resolving a package.
        if (path.isNullOrEmpty()) {
            return null
        }

        val fullPath = normalizePath(path)
        val pkg = findPackage(fullPath)
        return pkg.extractFile(fullPath)
    }

    companion object {
        private const val TAG = "LoadTask"
    }
}
