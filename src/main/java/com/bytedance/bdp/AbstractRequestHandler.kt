/*
 * Declares the contract a subclass fulfils for socket tasks, downloads and plain network requests,
 * built on ApiBase with an ApiContext. Callers get outcomes through the typed callbacks they pass
 * in.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiBase
import com.bytedance.bdp.appbase.base.ApiContext
import com.bytedance.bdp.appbase.service.protocol.request.entity.DownloadCallback
import com.bytedance.bdp.appbase.service.protocol.request.entity.DownloadRequest
import com.bytedance.bdp.appbase.service.protocol.request.entity.NetCallback
import com.bytedance.bdp.appbase.service.protocol.request.entity.NetRequest
import com.bytedance.bdp.appbase.service.protocol.request.entity.SocketCallback
import com.bytedance.bdp.appbase.service.protocol.request.entity.SocketCloseParams
import com.bytedance.bdp.appbase.service.protocol.request.entity.SocketConnectCallback
import com.bytedance.bdp.appbase.service.protocol.request.entity.SocketDataParams
import com.bytedance.bdp.appbase.service.protocol.request.entity.SocketResponse
import com.bytedance.bdp.appbase.service.protocol.request.entity.SocketTaskRequest

abstract class AbstractRequestHandler(apiContext:ApiContext) : ApiBase<ApiContext>(apiContext) {

    /**
     * The only method that returns a value; every other one reports through a callback or returns
     * nothing.
     */
    abstract fun handleRequest(param0: SocketTaskRequest,param1: SocketConnectCallback): SocketResponse

    /**
     * Socket updates and actions take an Int first and report through a SocketCallback.
     */
    abstract fun handleUpdate(param0: Int,param1: SocketCloseParams,param2: SocketCallback)

    abstract fun handleAction(param0: Int,param1: SocketDataParams,param2: SocketCallback)

    abstract fun notifyEvent(param0: Int,param1: String)

    abstract fun handleEntity(param0: DownloadRequest,param1: DownloadCallback)

    abstract fun handlePayload(param0: NetRequest,param1: NetCallback)

    abstract fun notifyError(param0: Int,param1: String)

}
