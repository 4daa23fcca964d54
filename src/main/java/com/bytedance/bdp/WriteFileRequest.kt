/*
 * Carries a write request's path, payload and encoding; toString prints all three, with the
 * payload through its own toString.
 */
package com.bytedance.bdp

import com.meituan.robust.ChangeQuickRedirect

data class WriteFileRequest(val filePath: String, val data: Any?, val encoding: String) {

    override fun toString(): String {
        return "Request(filePath='$filePath', data=$data, encoding='$encoding')"
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
