package com.bytedance.bdp

import com.tt.miniapp.manager.NetManager
import java.util.HashMap

internal class NetRequestTask<T>(private val url: String, private val method: String, private val params: HashMap<String, String>) : TaskCallable {
    override fun call(): Any? {
        // Builds the request from url, method and params on the shared factory and returns the
        // response holder's data.
        val fileHolder = NetManager.getInst().request(RequestUrlFactory.buildRequest(RequestUrlFactory.instance, this.url, this.method, this.params))
        return fileHolder.getData()
    }
}
