package com.bytedance.bdp

import com.bytedance.bdp.appbase.service.protocol.request.entity.http.HttpRequestTask
import com.meituan.robust.ChangeQuickRedirect

/**
 * Keeps a request task together with its config, which may be null.
 */
class HttpTaskHolder(val task: HttpRequestTask, val config: HttpRequestConfig?) {

    companion object {
        @JvmField var changeQuickRedirect : ChangeQuickRedirect? = null
    }
}
