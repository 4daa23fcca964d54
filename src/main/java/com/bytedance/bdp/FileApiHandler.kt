/*
 * Declares the file operations a concrete ApiBase over ApiContext must provide: three
 * request-to-result calls, of which only readFile may throw IOException, plus a quota check for a
 * write size and release.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiBase
import com.bytedance.bdp.appbase.base.ApiContext
import java.io.IOException

abstract class FileApiHandler(context: ApiContext) : ApiBase<ApiContext>(context) {
    companion object {
        @JvmField
        var changeQuickRedirect:com.meituan.robust.ChangeQuickRedirect?=null
    }

    @Throws(IOException::class)
    abstract fun readFile(request: SaveFileRequest): SaveFileResult

    abstract fun openStream(request: DeleteFileRequest): ResultHolder

    abstract fun createSession(request: GetFileInfoRequest): FileInfoResult

    abstract fun checkQuota(writeSize: Long): Boolean

    abstract fun release()
}
