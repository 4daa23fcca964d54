/*
 * Declares the file operations a mini-program file module must supply: deleting, checking and
 * moving files by File or path, and resolving temp and root directories and file paths from an ID.
 * Subclasses provide every implementation.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiBase
import com.bytedance.bdp.appbase.base.ApiContext
import java.io.File

/**
 * 小程序文件管理模块基类，使用方可以复写实现自己的业务逻辑
 */
abstract class FileBase(context: ApiContext) : ApiBase<ApiContext>(context) {

    abstract fun deleteFile(file: File): Boolean

    abstract fun hasFile(path: String): Boolean

    abstract fun getTempDir(): File

    abstract fun getRootDir(): File

    abstract fun getTempFilePath(fileID: String): String

    abstract fun getFilePath(fileID: String): String

    abstract fun moveFile(file: File): Boolean

    abstract fun deleteFileByPath(path: String): Boolean

    abstract fun moveFileByPath(path: String): Boolean

}
