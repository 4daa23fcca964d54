/*
 * Joins a root path, two directory names and a file name into one canonical path, and returns null
 * when the root or the file name is null.
 */
package com.bytedance.bdp

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.io.File

open class FilePathBuilder {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    /**
     * Open so that subclasses can override it. Example: ("/data/root", "img", "g1", "a.png") gives
     * "/data/root/img/g1/a.png".
     */
    open fun buildPath(
        rootPath: String?,
        reqTypes: String,
        groupId: String,
        fileName: String?
        ): String? {
        if (PatchProxy.isSupport(
                arrayOf(rootPath, reqTypes, groupId, fileName),
                this,
                changeQuickRedirect,
                false,
                5955,
                arrayOf(String::class.java, String::class.java, String::class.java, String::class.java),
                String::class.java
            )
        ) {
            return PatchProxy.accessDispatch(
                arrayOf(rootPath, reqTypes, groupId, fileName),
                this,
                changeQuickRedirect,
                false,
                5955,
                arrayOf(String::class.java, String::class.java, String::class.java, String::class.java),
                String::class.java
            ) as String?
        }
        val fileRoot: String
        fileRoot = if (rootPath != null && fileName != null) {
            // canonicalPath resolves "." and ".." segments and symbolic links, and can throw
            // IOException. Kotlin's File.resolve returns its argument unchanged when that argument
            // is an absolute path.
            File(rootPath)
                .resolve(reqTypes)
                .resolve(groupId)
                .resolve(fileName).canonicalPath
        } else {
            // This return leaves the whole function, so fileRoot is only ever assigned the built
            // path.
            return null
        }
        return fileRoot
    }

}
