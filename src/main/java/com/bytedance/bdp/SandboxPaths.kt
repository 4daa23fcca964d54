/*
 * Builds storage paths: a camera folder chosen by device brand, and per-appId user and temp
 * directories under the storage root, created on demand. The two sandbox methods share one layout
 * and differ only in the user or temp segment. The two predicates classify path strings by their
 * ttfile prefix.
 */
package com.bytedance.bdp

import android.content.Context
import android.os.Build
import android.os.Environment
import android.text.TextUtils
import com.tt.miniapphost.host.HostDependManager
import com.tt.miniapphost.util.StorageUtil
import java.io.File

object SandboxPaths {

    /**
     * The result always ends with a separator; on a non-vivo device it is the external storage
     * path followed by /DCIM/Camera/.
     */
    @JvmStatic
    fun getCameraPath(): String {
        // Some vivo devices keep camera shots in a "相机" folder instead of DCIM/Camera
        return if (Build.BRAND.equals(
                "vivo",
                ignoreCase = true
            ) && !CameraFolderUtils.usesDcimCameraFolder()
        ) Environment.getExternalStorageDirectory()
            .toString() + File.separator + "相机" + File.separator else Environment.getExternalStorageDirectory()
            .toString() + File.separator + "DCIM" + File.separator + "Camera" + File.separator
    }

    /**
     * The layout is <storage root>/TT/sandbox/user/<userId>/<appId>, or .../user/<appId> when
     * userId is null or empty. For example, userId 42 and appId a1 give .../user/42/a1. The File
     * is returned whether or not mkdirs succeeds.
     */
    @JvmStatic
    fun getUserSandboxFile(context: Context, appId: String): File {
        val userId = HostDependManager.getInst().getUserId()
        var baseDir = File(StorageUtil.getStorageRoot(context), "TT/sandbox")
        baseDir = File(
            baseDir,
            "user/" + if (!TextUtils.isEmpty(userId)) userId + java.io.File.separator + appId else appId
        )
        if (!baseDir.exists()) {
            baseDir.mkdirs()
        }
        return baseDir
    }

    /**
     * Uses the same layout as getUserSandboxFile, but under temp/ instead of user/.
     */
    @JvmStatic
    fun getTempSandboxFile(context: Context, appId: String): File {
        val userId = HostDependManager.getInst().getUserId()
        var baseDir = File(StorageUtil.getStorageRoot(context), "TT/sandbox")
        baseDir = File(
            baseDir,
            "temp/" + if (!TextUtils.isEmpty(userId)) userId + java.io.File.separator + appId else appId
        )
        if (!baseDir.exists()) {
            baseDir.mkdirs()
        }
        return baseDir
    }

    @JvmStatic
    fun isUserFilePath(path: String?): Boolean {
        return (path != null
                && path.startsWith("ttfile://user"))
    }

    /**
     * Any ttfile prefix matches, so every path accepted by isUserFilePath is also accepted here;
     * null gives false.
     */
    @JvmStatic
    fun isTtFilePath(path: String?): Boolean {
        return path != null && path.startsWith("ttfile")
    }
}
