/*
 * A callable that builds a request from the url, method and params when it runs, sends it through
 * RequestManager and returns the response data.
 */
package com.bytedance.bdp

import com.tt.miniapp.manager.RequestManager
import java.util.HashMap

internal class NetRequestTask(private val url: String, private val method: String, private val params: HashMap<String, Any>) : TaskCallable<Any?> {
    override fun call(): Any? {
        val fileHolder = RequestManager.getInst().request(RequestUrlFactory.buildRequestInternal(this.url, this.method, this.params))
        return fileHolder.getData()
    }
}
