package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiBase
import java.io.InputStream

/**
 * @description: 文件管理的顶级抽象接口
 *
 */
abstract class AbstractFileManager(val appContext: BaseAppContext) : ApiBase<BaseAppContext>(appContext) {
    /**
     * 返回顶级 Loader
     */
    abstract fun getStatistics(): PackageLoader

    /**
     * 解析相对路径
     */
    abstract fun resolvePath(relativePath: String): String

    /**
     * 直接读相对路径的文本
     */
    abstract fun readText(relativePath: String): String

    /**
     * 直接读相对路径data
     */
    abstract fun readBytes(relativePath: String): ByteArray

    /**
     * 获取一个 InputStream
     */
    abstract fun openStream(relativePath: String): InputStream

    /**
     * 判断 文件/文件夹 是否存在
     */
    abstract fun exists(relativePath: String): Boolean

    /**
     * 可以用于判断 根文件夹下具体包含有哪些子文件/文件夹名
     */
    abstract fun listChildren(relativePath: String): Set<String>

    /**
     * 删除指定包的文件
     */
    @Throws(FileException::class)
    abstract fun deleteFiles(packages: List<AppPackageInfo.PackageConfig>)

    /**
     * 写入文件
     */
    abstract fun writeFile(filter: String?, triggerType: TriggerType?, decodeListener: DecodeListener?)

    /**
     * 获取相对路径对应的文件条目
     */
    abstract fun findEntry(relativePath: String): PackageFile


    /**
     * The message has the form "root: <root>, <errMsg>"; the code is kept in errorCode.
     */
    class FileException(root: String?, val errorCode: ErrorCode, errMsg: String) : Exception("root: $root, $errMsg")
}
