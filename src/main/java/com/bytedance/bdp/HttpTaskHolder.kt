package com.bytedance.bdp

import com.bytedance.bdp.appbase.service.protocol.request.entity.http.HttpRequestCallback
import com.bytedance.bdp.appbase.service.protocol.request.entity.http.HttpRequestTask
import com.meituan.robust.ChangeQuickRedirect

/**
 * Keeps a request task together with the callback that hears how it ends, which may be null.
 */
class HttpTaskHolder(val task: HttpRequestTask, val callback: HttpRequestCallback?) {

    companion object {
        @JvmField var changeQuickRedirect : ChangeQuickRedirect? = null
    }
}
