package com.bytedance.bdp

import android.content.Context
import java.io.File

/**
 * Where a mini app's installed packages live: <files dir>/appbrand/pkg/<appId>/<versionCode>/code.
 */
class LaunchCacheManager {
    /** The directory of one app, holding a directory per installed version. */
    class AppDir(val dir: File) {
        /** The version's directory; a package of that version goes to the same place however it was requested. */
        fun getVersionDir(versionCode: Long, requestType: InitRequestType): VersionDir = VersionDir(File(dir, versionCode.toString()))
    }

    class VersionDir(val dir: File) {
        /** The unpacked code of the version: the mini app's root for relative paths. */
        fun getCodeDir(): File = File(dir, "code")
    }

    companion object {
        @JvmStatic
        fun getAppDir(context: Context, appId: String): AppDir = AppDir(File(File(context.filesDir, "appbrand/pkg"), appId))
    }
}
