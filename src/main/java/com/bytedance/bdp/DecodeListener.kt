package com.bytedance.bdp

import java.io.File

/**
 * What a sub-package load reports to whoever asked for it (PackageLoader.startDecode): start, header,
 * progress, a retry with the next url, then one of success or error.
 */
interface DecodeListener {
    fun onLoadStart(packageConfig: AppPackageInfo.PackageConfig, fromFile: Boolean, pkgFile: File, url: String?)

    fun onLoadHeader(packageConfig: AppPackageInfo.PackageConfig, pkgInfo: PkgInfo)

    fun onLoadProgress(packageConfig: AppPackageInfo.PackageConfig, progress: Int, current: Long, total: Long)

    fun onLoadRetry(packageConfig: AppPackageInfo.PackageConfig, errorCode: ErrorCode, errMsg: String?, failUrl: String?, retryUrl: String?)

    fun onLoadSuccess(packageConfig: AppPackageInfo.PackageConfig, pkgFile: File, fromFile: Boolean, url: String?, duration: Long)

    fun onLoadError(packageConfig: AppPackageInfo.PackageConfig?, fromFile: Boolean, url: String?, errorCode: ErrorCode, errMsg: String?)
}
