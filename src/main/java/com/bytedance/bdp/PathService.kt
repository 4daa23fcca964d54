package com.bytedance.bdp

import android.text.TextUtils
import com.bytedance.bdp.appbase.base.ApiContext
import com.bytedance.bdp.bdpbase.util.ThrowableUtil
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.tt.miniapp.AppbrandApplicationImpl
import com.tt.miniapphost.AppBrandLogger
import com.tt.miniapphost.monitor.AppBrandMonitor
import com.tt.miniapphost.util.AppLogger
import com.tt.miniapphost.util.StorageUtil
import java.io.File
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject

class PathService(context: ApiContext) : FileBase(context) {
    /**
     * Holds canonical root paths keyed by DirectoryType. A path is stored only after its directory
     * is confirmed to exist, so a root whose creation failed is computed again on the next call.
     */
    private val pathCache = ConcurrentHashMap<DirectoryType, String>()

    private fun resolveDirPath(dirType: DirectoryType): String {
        // As in every method of this class, a patch registered through PatchProxy takes over the
        // call and the body is skipped.
        if (PatchProxy.isSupport(arrayOf<Any?>(dirType), this, changeQuickRedirect, false, 7150, arrayOf<Class<*>>(DirectoryType::class.java), String::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any?>(dirType), this, changeQuickRedirect, false, 7150, arrayOf<Class<*>>(DirectoryType::class.java), String::class.java) as String
        }
        // This lookup takes no lock. The second lookup inside synchronized stops two threads from
        // both building the same entry.
        pathCache[dirType]?.let { return it }
        synchronized(this) {
            var cacheDirPath = pathCache[dirType]
            if (cacheDirPath == null) {
                // Requires a launched app. getFilePath and getTempFilePath catch this exception.
                // moveFile and deleteFile catch only IOException and getRootDir and getTempDir
                // catch nothing, so for them it reaches the caller.
                val appInfo = AppbrandApplicationImpl.getInst().appInfo
                    ?: throw IllegalStateException("appInfo is null when access user|temp dir")
                val baseDir: File = when (dirType) {
                    DirectoryType.DIR_USER -> SandboxPaths.getUserSandboxFile(apiContext.getApplicationContext(), appInfo.appId)
                    DirectoryType.DIR_TEMP -> SandboxPaths.getTempSandboxFile(apiContext.getApplicationContext(), appInfo.appId)
                    // The code root depends on appInfo.versionCode, but the cache key is only the
                    // DirectoryType. Once cached, this path stays whatever was computed on first
                    // use.
                    DirectoryType.DIR_CODE_ROOT -> LaunchCacheManager.Companion.getAppDir(apiContext.getApplicationContext(), appInfo.appId).getVersionDir(appInfo.versionCode, InitRequestType.normal).getCodeDir()
                    DirectoryType.DIR_SDCARD_ROOT -> StorageUtil.getExternalFilesDir(apiContext.getApplicationContext())
                }
                try {
                    // canonicalPath resolves symlinks and dot segments, so the later prefix checks
                    // compare against one stable form of each root.
                    cacheDirPath = baseDir.canonicalPath
                } catch (e: IOException) {
                    AppBrandLogger.e("PathService", e)
                    val properties = JSONObject()
                    properties.put("path", baseDir.absolutePath ?: "")
                    properties.put("dirType", dirType.value)
                    properties.put("stackTrace", ThrowableUtil.getStackTrace(Throwable(), 1, 5))
                    AppBrandMonitor.statusRate("mp_path_service_error", 1002, properties)
                    // Nothing is cached on this path, so the next call for this type tries again.
                    return ""
                }
                // The canonical path is returned even when the directory could not be created. It
                // is cached only once the directory exists, so creation is retried on later calls.
                if (ensureDirExists(baseDir)) {
                    pathCache[dirType] = cacheDirPath as String
                } else {
                    AppLogger.logError("PathService", "dir not exist", dirType.value, cacheDirPath)
                    val properties2 = JSONObject()
                    properties2.put("dirType", dirType.value)
                    properties2.put("dirPath", cacheDirPath)
                    AppBrandMonitor.statusRate("mp_path_service_error", 1000, properties2)
                }
            }
            return cacheDirPath as String
        }
    }

    /**
     * Converts a scheme path to a real path. The ttfile prefixes are tested before the
     * pass-through check, so a scheme path is always rewritten. Any Throwable, including a missing
     * appInfo, ends as a logged error and an empty result.
     */
    override fun getFilePath(schemePath: String): String {
        if (PatchProxy.isSupport(arrayOf<Any?>(schemePath), this, changeQuickRedirect, false, 7153, arrayOf<Class<*>>(String::class.java), String::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any?>(schemePath), this, changeQuickRedirect, false, 7153, arrayOf<Class<*>>(String::class.java), String::class.java) as String
        }
        return try {
            if (TextUtils.isEmpty(schemePath)) {
                resolveDirPath(DirectoryType.DIR_CODE_ROOT)
            } else if (schemePath.startsWith("ttfile://user")) {
                replaceDirPrefix(schemePath, resolveDirPath(DirectoryType.DIR_USER), "ttfile://user")
            } else if (schemePath.startsWith("ttfile://temp")) {
                replaceDirPrefix(schemePath, resolveDirPath(DirectoryType.DIR_TEMP), "ttfile://temp")
            } else if (schemePath.startsWith("http") || schemePath.startsWith(resolveDirPath(DirectoryType.DIR_CODE_ROOT)) || schemePath.startsWith(resolveDirPath(DirectoryType.DIR_USER)) || schemePath.startsWith(resolveDirPath(DirectoryType.DIR_TEMP)) || schemePath.startsWith(resolveDirPath(DirectoryType.DIR_SDCARD_ROOT))) {
                schemePath
            } else {
                // Anything else counts as relative to the code root. For example, pages/a.js with
                // code root /c becomes /c/pages/a.js.
                resolveDirPath(DirectoryType.DIR_CODE_ROOT) + File.separator + schemePath
            }
        } catch (e: Throwable) {
            AppBrandLogger.e("PathService", e)
            val properties = JSONObject()
            properties.put("type", "schemeToReal")
            properties.put("errorMsg", ThrowableUtil.getStackTrace(e, 1, 5))
            AppBrandMonitor.statusRate("mp_path_service_error", 1001, properties)
            ""
        }
    }

    override fun getTempFilePath(absolutePath: String): String {
        if (PatchProxy.isSupport(arrayOf<Any?>(absolutePath), this, changeQuickRedirect, false, 7154, arrayOf<Class<*>>(String::class.java), String::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any?>(absolutePath), this, changeQuickRedirect, false, 7154, arrayOf<Class<*>>(String::class.java), String::class.java) as String
        }
        return try {
            if (TextUtils.isEmpty(absolutePath)) {
                ""
            } else if (TextUtils.equals(absolutePath, resolveDirPath(DirectoryType.DIR_USER)) || absolutePath.startsWith(resolveDirPath(DirectoryType.DIR_USER) + File.separator)) {
                "ttfile://user" + absolutePath.substring(resolveDirPath(DirectoryType.DIR_USER).length)
            } else if (TextUtils.equals(absolutePath, resolveDirPath(DirectoryType.DIR_TEMP)) || absolutePath.startsWith(resolveDirPath(DirectoryType.DIR_TEMP) + File.separator)) {
                "ttfile://temp" + absolutePath.substring(resolveDirPath(DirectoryType.DIR_TEMP).length)
            } else if (TextUtils.equals(absolutePath, resolveDirPath(DirectoryType.DIR_CODE_ROOT)) || absolutePath.startsWith(resolveDirPath(DirectoryType.DIR_CODE_ROOT) + File.separator)) {
                val code = resolveDirPath(DirectoryType.DIR_CODE_ROOT)
                absolutePath.substring(if (absolutePath.length - code.length > 0) code.length + 1 else code.length)
            } else {
                // Paths under the sdcard root or anywhere else are returned as given.
                absolutePath
            }
        } catch (e: Throwable) {
            AppBrandLogger.e("PathService", e)
            val properties = JSONObject()
            properties.put("type", "realToScheme")
            properties.put("errorMsg", ThrowableUtil.getStackTrace(e, 1, 5))
            AppBrandMonitor.statusRate("mp_path_service_error", 1001, properties)
            ""
        }
    }

    private fun replaceDirPrefix(innerPath: String, outerDirPath: String, innerPrefix: String): String {
        if (PatchProxy.isSupport(arrayOf<Any?>(innerPath, outerDirPath, innerPrefix), this, changeQuickRedirect, false, 7148, arrayOf<Class<*>>(String::class.java, String::class.java, String::class.java), String::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any?>(innerPath, outerDirPath, innerPrefix), this, changeQuickRedirect, false, 7148, arrayOf<Class<*>>(String::class.java, String::class.java, String::class.java), String::class.java) as String
        }
        return if (!TextUtils.isEmpty(innerPath.substring(innerPrefix.length)) && innerPath.substring(innerPrefix.length).startsWith(File.separator)) {
            outerDirPath + innerPath.substring(innerPrefix.length)
        } else outerDirPath + File.separator + innerPath.substring(innerPrefix.length)
    }

    /**
     * The result of mkdirs is ignored and existence is checked again. A directory that another
     * thread created at the same moment therefore still counts as success.
     */
    private fun ensureDirExists(dir: File): Boolean {
        if (PatchProxy.isSupport(arrayOf<Any?>(dir), this, changeQuickRedirect, false, 7149, arrayOf<Class<*>>(File::class.java), Boolean::class.javaPrimitiveType)) {
            return PatchProxy.accessDispatch(arrayOf<Any?>(dir), this, changeQuickRedirect, false, 7149, arrayOf<Class<*>>(File::class.java), Boolean::class.javaPrimitiveType) as Boolean
        }
        if (dir.exists()) {
            return true
        }
        dir.mkdirs()
        return dir.exists()
    }

    override fun hasFile(schemePath: String): Boolean {
        if (PatchProxy.isSupport(arrayOf<Any?>(schemePath), this, changeQuickRedirect, false, 7157, arrayOf<Class<*>>(String::class.java), Boolean::class.javaPrimitiveType)) {
            return PatchProxy.accessDispatch(arrayOf<Any?>(schemePath), this, changeQuickRedirect, false, 7157, arrayOf<Class<*>>(String::class.java), Boolean::class.javaPrimitiveType) as Boolean
        }
        return moveFile(File(getFilePath(schemePath)))
    }

    /**
     * Tests containment in the user root only and never reads the file. canonicalPath collapses
     * dot segments, so /data/u/../x falls outside the root and gives false.
     */
    override fun moveFile(localFile: File): Boolean {
        if (PatchProxy.isSupport(arrayOf<Any?>(localFile), this, changeQuickRedirect, false, 7158, arrayOf<Class<*>>(File::class.java), Boolean::class.javaPrimitiveType)) {
            return PatchProxy.accessDispatch(arrayOf<Any?>(localFile), this, changeQuickRedirect, false, 7158, arrayOf<Class<*>>(File::class.java), Boolean::class.javaPrimitiveType) as Boolean
        }
        try {
            val file = localFile.canonicalPath
            if (TextUtils.isEmpty(file)) {
                return false
            }
            if (TextUtils.equals(file, resolveDirPath(DirectoryType.DIR_USER)) || file.startsWith(resolveDirPath(DirectoryType.DIR_USER) + File.separator)) {
                return true
            }
        } catch (e: IOException) {
            AppBrandLogger.e("PathService", e)
        }
        return false
    }

    /**
     * Resolves the scheme path and applies deleteFile's containment test, which accepts the user,
     * temp and code roots.
     */
    override fun moveFileByPath(schemePath: String): Boolean {
        if (PatchProxy.isSupport(arrayOf<Any?>(schemePath), this, changeQuickRedirect, false, 7155, arrayOf<Class<*>>(String::class.java), Boolean::class.javaPrimitiveType)) {
            return PatchProxy.accessDispatch(arrayOf<Any?>(schemePath), this, changeQuickRedirect, false, 7155, arrayOf<Class<*>>(String::class.java), Boolean::class.javaPrimitiveType) as Boolean
        }
        return deleteFile(File(getFilePath(schemePath)))
    }

    /**
     * The result of ensureDirExists is ignored, so the returned File may name a directory that
     * does not exist. getTempDir below works the same way for the temp root.
     */
    override fun getRootDir(): File {
        if (PatchProxy.isSupport(arrayOf<Any?>(), this, changeQuickRedirect, false, 7151, arrayOf<Class<*>>(), File::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any?>(), this, changeQuickRedirect, false, 7151, arrayOf<Class<*>>(), File::class.java) as File
        }
        val userPath = resolveDirPath(DirectoryType.DIR_USER)
        val dir = File(userPath)
        ensureDirExists(dir)
        return dir
    }

    override fun getTempDir(): File {
        if (PatchProxy.isSupport(arrayOf<Any?>(), this, changeQuickRedirect, false, 7152, arrayOf<Class<*>>(), File::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any?>(), this, changeQuickRedirect, false, 7152, arrayOf<Class<*>>(), File::class.java) as File
        }
        val tmpPath = resolveDirPath(DirectoryType.DIR_TEMP)
        val dir = File(tmpPath)
        ensureDirExists(dir)
        return dir
    }

    /**
     * Only classifies the path and never touches the file. It accepts anything at or under the
     * user, temp or code root. Paths under the sdcard root, or outside all roots, give false.
     */
    override fun deleteFile(localFile: File): Boolean {
        if (PatchProxy.isSupport(arrayOf<Any?>(localFile), this, changeQuickRedirect, false, 7156, arrayOf<Class<*>>(File::class.java), Boolean::class.javaPrimitiveType)) {
            return PatchProxy.accessDispatch(arrayOf<Any?>(localFile), this, changeQuickRedirect, false, 7156, arrayOf<Class<*>>(File::class.java), Boolean::class.javaPrimitiveType) as Boolean
        }
        try {
            val filePath = localFile.canonicalPath
            if (TextUtils.isEmpty(filePath)) {
                return false
            }
            if (TextUtils.equals(filePath, resolveDirPath(DirectoryType.DIR_USER)) || filePath.startsWith(resolveDirPath(DirectoryType.DIR_USER) + File.separator)) {
                return true
            }
            if (TextUtils.equals(filePath, resolveDirPath(DirectoryType.DIR_TEMP)) || filePath.startsWith(resolveDirPath(DirectoryType.DIR_TEMP) + File.separator)) {
                return true
            }
            if (TextUtils.equals(filePath, resolveDirPath(DirectoryType.DIR_CODE_ROOT))) {
                return true
            }
            if (filePath.startsWith(resolveDirPath(DirectoryType.DIR_CODE_ROOT) + File.separator)) {
                return true
            }
        } catch (e: IOException) {
            AppBrandLogger.e("PathService", e)
        }
        return false
    }

    override fun deleteFileByPath(filePath: String): Boolean {
        if (PatchProxy.isSupport(arrayOf<Any?>(filePath), this, changeQuickRedirect, false, 7159, arrayOf<Class<*>>(String::class.java), Boolean::class.javaPrimitiveType)) {
            return PatchProxy.accessDispatch(arrayOf<Any?>(filePath), this, changeQuickRedirect, false, 7159, arrayOf<Class<*>>(String::class.java), Boolean::class.javaPrimitiveType) as Boolean
        }
        val parentDir = File(getFilePath(filePath)).parentFile
        return parentDir?.exists() ?: false
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
