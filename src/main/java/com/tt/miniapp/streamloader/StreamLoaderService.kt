package com.tt.miniapp.streamloader

import com.bytedance.bdp.AbstractFileManager
import com.bytedance.bdp.AppInfo
import com.bytedance.bdp.AppPackageInfo
import com.bytedance.bdp.BaseAppContext
import com.bytedance.bdp.DecodeListener
import com.bytedance.bdp.ErrorCode
import com.bytedance.bdp.InitRequestType
import com.bytedance.bdp.LaunchCacheManager
import com.bytedance.bdp.PackageFile
import com.bytedance.bdp.PackageLoader
import com.bytedance.bdp.PkgInfo
import com.bytedance.bdp.TriggerType
import com.tt.miniapp.AppbrandApplicationImpl
import java.io.File
import java.io.FileNotFoundException
import java.io.InputStream

/**
 * The running mini app's file manager: the files of its code package, read through one
 * PackageLoader over the sub-packages its meta lists (started on first use). A sub-package is
 * loaded by writeFile (its root, "__APP__" for the main package); files of a package still loading
 * wait for it.
 */
class StreamLoaderService(context: BaseAppContext) : AbstractFileManager(context) {
    @Volatile
    private var loader: PackageLoader? = null

    private val appInfo: AppInfo
        get() = AppbrandApplicationImpl.getInst().appInfo ?: throw IllegalStateException("no mini app launched")

    override fun getStatistics(): PackageLoader {
        loader?.let { return it }
        synchronized(this) {
            loader?.let { return it }
            val info = appInfo
            val newLoader = PackageLoader(appContext.applicationContext, info, InitRequestType.normal)
            newLoader.start(info.metaInfo?.packageConfigs ?: emptyList())
            loader = newLoader
            return newLoader
        }
    }

    override fun resolvePath(relativePath: String): String =
        getStatistics().getRealPath(relativePath) ?: throw FileNotFoundException(relativePath)

    override fun readText(relativePath: String): String = String(readBytes(relativePath), Charsets.UTF_8)

    override fun readBytes(relativePath: String): ByteArray =
        getStatistics().readBytes(relativePath) ?: throw FileNotFoundException(relativePath)

    override fun openStream(relativePath: String): InputStream =
        getStatistics().openStream(relativePath) ?: throw FileNotFoundException(relativePath)

    override fun exists(relativePath: String): Boolean = getStatistics().exists(relativePath)

    override fun listChildren(relativePath: String): Set<String> = getStatistics().listFiles(relativePath)

    /** Deletes these packages' files of the running version, so that a later load downloads them again. */
    override fun deleteFiles(packages: List<AppPackageInfo.PackageConfig>) {
        val info = appInfo
        val versionDir = LaunchCacheManager.getAppDir(appContext.applicationContext, info.appId!!)
            .getVersionDir(info.versionCode, InitRequestType.normal)
        for (config in packages) {
            val file = versionDir.getDir(config.md5)
            if (file.exists() && !file.delete()) {
                throw FileException(config.root, ErrorCode.UNKNOWN, "delete failed: " + file.absolutePath)
            }
        }
    }

    /** Loads the sub-package of that root ("__APP__" when null), reporting to the listener. */
    override fun writeFile(filter: String?, triggerType: TriggerType?, decodeListener: DecodeListener?) {
        getStatistics().startDecode(filter ?: "__APP__", triggerType ?: TriggerType.normal, decodeListener ?: SilentListener)
    }

    override fun findEntry(relativePath: String): PackageFile =
        getStatistics().getFile(relativePath) ?: throw FileNotFoundException(relativePath)

    /** For a load nobody listens to. */
    private object SilentListener : DecodeListener {
        override fun onLoadStart(packageConfig: AppPackageInfo.PackageConfig, fromFile: Boolean, pkgFile: File, url: String?) {}
        override fun onLoadHeader(packageConfig: AppPackageInfo.PackageConfig, pkgInfo: PkgInfo) {}
        override fun onLoadProgress(packageConfig: AppPackageInfo.PackageConfig, progress: Int, current: Long, total: Long) {}
        override fun onLoadRetry(packageConfig: AppPackageInfo.PackageConfig, errorCode: ErrorCode, errMsg: String?, failUrl: String?, retryUrl: String?) {}
        override fun onLoadSuccess(packageConfig: AppPackageInfo.PackageConfig, pkgFile: File, fromFile: Boolean, url: String?, duration: Long) {}
        override fun onLoadError(packageConfig: AppPackageInfo.PackageConfig?, fromFile: Boolean, url: String?, errorCode: ErrorCode, errMsg: String?) {}
    }
}
