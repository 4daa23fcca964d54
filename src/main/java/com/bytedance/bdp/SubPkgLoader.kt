/*
 * Loads one subpackage of an app, either by streaming it from the configured URLs in turn or by
 * reading it back from the local version directory, and then serves its files. Each private start
 * method restarts the timer, notifies listeners, creates a new TtPkgDecoder and hands a task to
 * the shared priority pool; the companion accessors are how outside tasks reach these methods and
 * the private state. Decoder events come back through DefaultDecodeCallback, which advances status
 * under the loader's lock, verifies the MD5 at the end, and on failure retries with the next URL
 * until none is left. Listeners are cleared after success or the final error, and release stops
 * the decoder and frees the header data.
 */
package com.bytedance.bdp

import android.content.Context
import android.os.SystemClock
import android.text.TextUtils
import com.bytedance.bdp.appbase.base.log.BdpLogger
import com.bytedance.bdp.bdpbase.util.FileUtils2
import com.tt.miniapphost.util.TimeMeter
import org.json.JSONException
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.net.URI

class SubPkgLoader(
    private val context: Context,
    requestType: InitRequestType,
    val appInfo: AppInfo,
    val packageConfig: AppPackageInfo.PackageConfig
) {

    companion object {
        private const val TAG = "SubPkgLoader"

        /**
         * Status values are compared numerically: progress states run 0 to 3, and the terminal
         * ones start at 100, so they compare above every progress state and the "status <
         * LOAD_HEADER" or "status < LOAD_FINISH" guards also reject events that arrive after a
         * failure or release.
         */
        private const val LOAD_INIT = 0
        private const val LOAD_START = 1
        private const val LOAD_HEADER = 2
        private const val LOAD_FINISH = 3
        private const val LOAD_SUCCESS = 100
        private const val LOAD_FAIL = 101
        private const val LOAD_RELEASE = 102

        // The loader's state as DecodeStartRunnable, SubPkgLoadTask and SubPkgFileLoadTask reach it
        @JvmStatic fun getStatus(loader: SubPkgLoader) = loader.status
        @JvmStatic fun setStatus(loader: SubPkgLoader, status: Int) { loader.status = status }
        @JvmStatic fun setUrlIndex(loader: SubPkgLoader, index: Int) { loader.urlIndex = index }
        @JvmStatic fun getErrorMsg(loader: SubPkgLoader) = loader.errorMsg
        @JvmStatic fun setErrorMsg(loader: SubPkgLoader, msg: String?) { loader.errorMsg = msg }
        @JvmStatic fun getTimer(loader: SubPkgLoader) = loader.timer
        @JvmStatic fun getListeners(loader: SubPkgLoader) = loader.listeners
        @JvmStatic fun getSubType(loader: SubPkgLoader) = loader.mSubType
        @JvmStatic fun setSubType(loader: SubPkgLoader, type: TriggerType) { loader.mSubType = type }
        @JvmStatic fun getDecoder(loader: SubPkgLoader) = loader.decoder
        @JvmStatic fun getInstaller(loader: SubPkgLoader) = loader.installer
        @JvmStatic fun getInstallDirHolder(loader: SubPkgLoader) = loader.installDirHolder
        /**
         * The two load methods are private, so these entry points are the only way to start a load
         * from outside the class.
         */
        @JvmStatic fun loadWithFileLocked(loader: SubPkgLoader) = loader.loadWithFileLocked()
        @JvmStatic fun loadWithUrlLocked(loader: SubPkgLoader, url: String) = loader.loadWithUrlLocked(url)
        @JvmStatic fun notifyErrorLocked(loader: SubPkgLoader, url: String?, errorCode: ErrorCode, errMsg: String?) =
            loader.notifyErrorLocked(url, errorCode, errMsg)
    }

    /**
     * This class never creates it: the decode callbacks write into it only when it is already
     * non-null, and release sets it back to null.
     */
    var headerInfo: HeaderInfo? = null
    var fromFile = false
    private var errorMsg: String? = null
    /**
     * The getter takes the loader's lock so other threads see the latest state; writes happen in
     * locked code or through the companion setter.
     */
    var status = LOAD_INIT
        get() = synchronized(this) { field }
        private set

    /**
     * Starts at -1 so that the first nextUrl call returns path[0]; until then getCurrentUrl
     * returns null.
     */
    private var urlIndex = -1
    private val listeners = ArrayList<DecodeListener>()
    /**
     * Started at the beginning of every attempt and stopped on finish or failure; its duration is
     * passed to success listeners.
     */
    private val timer = TimeMeter()

    // 保存解码过的数据
    private val installer: LaunchCacheManager.AppDir =
        LaunchCacheManager.getAppDir(context, appInfo.appId!!)
    /**
     * Version directory for appInfo.versionCode and the request type; both subPkgDir and the
     * extraction code directory come from it.
     */
    private val installDirHolder: LaunchCacheManager.VersionDir =
        installer.getVersionDir(appInfo.versionCode, requestType)

    /**
     * Keyed by the package md5; file loads read from here, and decode failures and MD5 mismatches
     * delete it.
     */
    val subPkgDir: File = installDirHolder.getDir(packageConfig.md5)

    private var decoder: TtPkgDecoder? = null

    /**
     * Reading it through getSubType before setSubType has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mSubType: TriggerType

    /**
     * 下载子包
     *
     * @param url 第index个url
     */
    private fun loadWithUrlLocked(url: String) {
        BdpLogger.i(TAG, "loadWithUrlLocked", url)
        timer.start(SystemClock.uptimeMillis())
        notifyLoadStartLocked(false, url)
        val tasker = StreamLoadSource(context, url)
        // Every attempt gets a new decoder, so a retry after a failed URL does not reuse the
        // previous one.
        decoder = TtPkgDecoder()
        PriorityThreadPool.getInstance().execute(SubPkgLoadTask(this, tasker))
    }

    /**
     * 从本地文件加载子包
     */
    private fun loadWithFileLocked() {
        BdpLogger.i(TAG, "loadWithFileLocked")
        timer.start(SystemClock.uptimeMillis())
        notifyLoadStartLocked(true, null)
        val tasker = RandomAccessFileSource(context, subPkgDir)
        decoder = TtPkgDecoder()
        PriorityThreadPool.getInstance()
            .execute(SubPkgFileLoadTask(this, tasker))
    }

    /**
     * Advances before reading: with two paths, successive calls return path[0], path[1] and then
     * null, and the index keeps growing past the end.
     */
    fun nextUrl(): String? {
        urlIndex++
        return if (urlIndex in packageConfig.path.indices) packageConfig.path[urlIndex] else null
    }

    fun getCurrentUrl(): String? {
        return if (urlIndex in packageConfig.path.indices) packageConfig.path[urlIndex] else null
    }

    /**
     * Puts status back to LOAD_START, which also lets a retry's header and finish events pass
     * their guards again; the fromFile flag is later reported to success and error listeners.
     */
    private fun notifyLoadStartLocked(fromFile: Boolean, url: String?) {
        status = LOAD_START
        this.fromFile = fromFile
        for (listener in listeners) {
            listener.onLoadStart(packageConfig, fromFile, subPkgDir, url)
        }
    }

    private fun notifyLoadHeaderLocked(pkgInfo: PkgInfo) {
        BdpLogger.i(TAG, "notifyLoadHeaderLocked")
        for (listener in listeners) {
            listener.onLoadHeader(packageConfig, pkgInfo)
        }
    }

    private fun notifyLoadSuccessLocked() {
        BdpLogger.i(TAG, "notifyLoadSuccessLocked")
        status = LOAD_SUCCESS
        for (listener in listeners) {
            listener.onLoadSuccess(
                packageConfig, subPkgDir, fromFile,
                getCurrentUrl(), timer.getDuration()
            )
        }
        // After success no further callback on this loader reaches a listener.
        listeners.clear()
    }

    private fun notifyProgressLocked(progress: Int, current: Long, total: Long) {
        for (listener in listeners) {
            listener.onLoadProgress(packageConfig, progress, current, total)
        }
    }

    private fun notifyRetryLocked(
        errorCode: ErrorCode, errMsg: String?, failUrl: String?,
        retryUrl: String?
    ) {
        BdpLogger.i(TAG, "notifyRetryLocked")
        for (listener in listeners) {
            listener.onLoadRetry(packageConfig, errorCode, errMsg, failUrl, retryUrl)
        }
    }

    /**
     * Ends the load by storing the message for getErrorMsg, setting LOAD_FAIL so reads and later
     * decode events are rejected, dropping listeners and stopping the decoder.
     */
    private fun notifyErrorLocked(url: String?, errorCode: ErrorCode, errMsg: String?) {
        BdpLogger.i(TAG, "notifyErrorLocked", url, errorCode.code, errMsg)
        errorMsg = errMsg
        status = LOAD_FAIL
        for (listener in listeners) {
            listener.onLoadError(packageConfig, fromFile, url, errorCode, errMsg)
        }
        listeners.clear()
        if (decoder != null) {
            decoder!!.stop()
            decoder = null
        }
    }

    private val isStatusValid: Boolean
        /**
         * Check is status valid, it is not init|error|released
         *
         * @return true is valid
         */
        get() {
            synchronized(this) {
                if (status == LOAD_INIT
                    || status == LOAD_FAIL
                    || status == LOAD_RELEASE
                ) {
                    // The Throwable is logged only so the log shows the calling stack.
                    BdpLogger.e(TAG, "invalidStatus", status, Throwable())
                    return false
                }
            }
            return true
        }

    /**
     * 根据path查找文件
     *
     * @param path 相对主包的路径
     * @return PackageFile
     */
    fun findFile(path: String): PackageFile? {
        // Unlike readFileBytes and openFileStream, this lookup ignores status and works whenever
        // header info with a package index exists.
        var pFile: PackageFile? = null
        if (headerInfo?.pkgInfo != null) {
            pFile = headerInfo?.pkgInfo?.getFile(path)
        } else {
            BdpLogger.e(TAG, "findFile, headerInfo is null", path, Throwable())
        }
        return pFile
    }

    /**
     * 读文件
     */
    fun readFileBytes(path: String): ByteArray? {
        // Returns null either when the status rejects reads or when no header info is set.
        return if (!isStatusValid) {
            null
        } else headerInfo?.readFileBytes(path)
    }

    fun openFileStream(path: String): InputStream? {
        return if (!isStatusValid) {
            null
        } else headerInfo?.openFileStream(path)
    }

    fun hasFile(path: String): Boolean {
        // Matches by plain string prefix, so "a" also matches "ab/c.js"; an empty path returns
        // true whenever any file is listed, and no listing gives false.
        val fileNames: Collection<String>? = headerInfo?.pkgInfo?.fileNames
        if (fileNames != null) {
            for (p in fileNames) {
                if (p.startsWith(path)) {
                    return true
                }
            }
        }
        return false
    }

    fun listTopLevelNames(path: String): Set<String> {
        var child: URI
        var file: String
        val results = HashSet<String>()
        headerInfo?.pkgInfo?.fileNames?.forEach { fileName ->
            if (fileName?.startsWith(path) == true) {
                // With path "pages/", the file "pages/home/index.js" relativizes to
                // "home/index.js" and adds "home", while "pages/app.js" adds "app.js"; a file
                // equal to path gives an empty relative path and adds "".
                child = URI.create(path).relativize(URI.create(fileName))
                file = child.path
                file.split('/').let {
                    if (it.isNotEmpty()) {
                        results.add(it[0])
                    }
                }
            }
        }
        return results
    }

    /**
     * 将文件解压到安装目录
     *
     * @param path 相对子包的路径，或者是主包的路径
     * @return 解压后文件的绝对路径
     */
    fun extractFile(path: String): String? {
        // The status is checked before any directory is created, so a loader that cannot read
        // makes none.
        if (!isStatusValid) {
            return null
        }
        val installDir = installDirHolder.getCodeDir()
        if (!installDir.exists()) {
            installDir.mkdirs()
        }
        // Checked again because mkdirs can fail without throwing.
        if (!installDir.exists()) {
            BdpLogger.e(TAG, "InstallDir mkdir fail")
            return null
        }
        val bytes = readFileBytes(path)
        return if (bytes == null) {
            BdpLogger.e(TAG, "Extract bytes is null: $path")
            null
        } else {
            try {
                val file = File(installDir, path)
                val installDirPath = installDir.canonicalPath
                val filePath = file.canonicalPath
                // Canonical paths resolve ".." and links, so a path such as "../x" that ends up
                // outside the code directory is refused; the separator suffix also keeps a sibling
                // like "code2" from passing the prefix test.
                if (!filePath.startsWith(installDirPath + File.separator)) {
                    BdpLogger.e(TAG, "Extract path outside install dir: $path")
                    return null
                }
                // An existing file whose length differs from the data is deleted before the write.
                if (file.exists() && file.length() != bytes.size.toLong()) {
                    FileUtils2.deleteFile(file)
                }
                val parent = file.parentFile
                parent?.mkdirs()
                val absolutePath = file.absolutePath
                FileUtils2.writeBytes(absolutePath, bytes)
                // Returns the absolute path, not the canonical one checked above.
                absolutePath
            } catch (e: IOException) {
                BdpLogger.e(TAG, e)
                null
            }
        }
    }

    /**
     * Runs once under the lock; a second call returns at once. Afterwards isStatusValid rejects
     * every read, and the status guards ignore later header and finish events.
     */
    fun release() {
        BdpLogger.e(TAG, "releaseSubPkgLoader", packageConfig.root, Throwable())
        synchronized(this) {
            if (status == LOAD_RELEASE) {
                return
            }
            status = LOAD_RELEASE
            if (decoder != null) {
                decoder!!.stop()
                decoder = null
            }
            if (headerInfo != null) {
                headerInfo!!.release()
                headerInfo = null
            }
        }
    }

    /**
     * Feeds decoder events into the loader: header, finish and failure take the loader's lock and
     * check status, while the per-file callbacks only forward data into headerInfo when it exists.
     */
    inner class DefaultDecodeCallback : PkgDecodeCallback {
        override fun onDecodeProgress(
            decoder: TtPkgDecoder,
            progress: Int,
            current: Long,
            total: Long
        ) {
            synchronized(this@SubPkgLoader) { notifyProgressLocked(progress, current, total) }
        }

        override fun onDecodeHeader(decoder: TtPkgDecoder, index: Int, info: PkgInfo) {
            BdpLogger.i(TAG, "DefaultDecodeCallback, onDecodeHeader")
            synchronized(this@SubPkgLoader) {
                if (status < LOAD_HEADER) {
                    status = LOAD_HEADER
                    if (headerInfo != null) {
                        headerInfo!!.setPkgInfo(info)
                    }
                    notifyLoadHeaderLocked(info)
                } else {
                    BdpLogger.i(TAG, "onDecodeHeader, already head Loaded", status)
                }
            }
        }

        override fun onDecodeFile(decoder: TtPkgDecoder, file: PackageFile) {
            if (headerInfo != null) {
                headerInfo!!.onFile(file)
            }
        }

        override fun onDecodeFileData(
            decoder: TtPkgDecoder,
            file: PackageFile,
            data: ByteArray
        ) {
            if (headerInfo != null) {
                headerInfo!!.onFileData(file, data)
            }
        }

        override fun onDecodeFileBytes(
            decoder: TtPkgDecoder,
            file: PackageFile,
            bytes: ByteArray,
            len: Int,
            offset: Int
        ) {
            if (headerInfo != null) {
                headerInfo!!.onFileBytes(file, bytes, len, offset)
            }
        }

        @Throws(ErrorCodeException::class, JSONException::class)
        override fun onDecodeFinished(decoder: TtPkgDecoder, info: PkgInfo) {
            BdpLogger.i(TAG, "DefaultDecodeCallback, onDecodeFinished")
            synchronized(this@SubPkgLoader) {
                if (status < LOAD_FINISH) {
                    status = LOAD_FINISH
                    timer.stop()
                    val errorMsg = HashMap<String, String>()
                    // Checks the files written under subPkgDir against the configured md5; details
                    // of a mismatch go into the map and then into the error message.
                    val verify = Md5Verifier.verify(packageConfig.md5, subPkgDir, errorMsg)
                    if (verify) {
                        notifyLoadSuccessLocked()
                    } else {
                        // Deleting the directory means a later file load cannot pick up the
                        // rejected package.
                        FileUtils2.deleteFile(subPkgDir)
                        notifyErrorLocked(
                            getCurrentUrl(),
                            ErrorCode.PkgError.PKG_MD5_ERROR,
                            "md5 verify failed, $errorMsg"
                        )
                    }
                } else {
                    BdpLogger.i(TAG, "DefaultDecodeCallback, onDecodeFinished, already finished", status)
                }
            }
        }

        override fun onDecodeFailed(decoder: TtPkgDecoder, errorCode: ErrorCode, errMsg: String) {
            BdpLogger.e(TAG, "DefaultDecodeCallback, onDecodeFailed", errorCode.code, errMsg)
            FileUtils2.deleteFile(subPkgDir)
            // With no current URL, as after a local file load, a fixed placeholder text is
            // reported instead.
            var failUrl = getCurrentUrl()
            if (TextUtils.isEmpty(failUrl)) {
                failUrl = "Default failUrl, maybe decode local file failed."
            }
            // Advancing here makes the retry use the following path: failing on path[0] of two
            // retries path[1], and failing on path[1] reports the error because nextUrl returns
            // null.
            val next = nextUrl()
            synchronized(this@SubPkgLoader) {
                // A failure reported once the status has reached FINISH or any terminal state
                // leads to no listener event and no retry.
                if (status < LOAD_FINISH) {
                    timer.stop()
                    if (next.isNullOrEmpty()) { //抛最后一个错误
                        notifyErrorLocked(failUrl, errorCode, errMsg)
                    } else {
                        notifyRetryLocked(errorCode, errMsg, failUrl, next)
                        // The retry restarts the timer and resets status to LOAD_START inside
                        // notifyLoadStartLocked.
                        loadWithUrlLocked(next)
                    }
                }
            }
        }
    }
}
