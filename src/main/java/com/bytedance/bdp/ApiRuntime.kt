package com.bytedance.bdp

import android.app.Activity
import android.content.Context
import com.bytedance.bdp.appbase.base.ApiBase
import com.bytedance.bdp.appbase.base.ApiContext
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiCallInfo
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiServiceResult

/**
 * Runtime that APIs run in: it executes a call (ApiCallInfo) by name and gives the app's context,
 * whose services, activity and Android context it hands on (handlers are built with it as their
 * ApiContext). AppApiRuntime, the context APIs' runtime, is one.
 */
interface ApiRuntime : ApiContext {
    fun getApiContext(): ApiContext

    fun execute(apiInvokeInfo: ApiCallInfo): ApiServiceResult

    fun handleApiInvoke(apiCallInfo: ApiCallInfo): ApiServiceResult = execute(apiCallInfo)

    override fun <T : ApiBase<*>> getService(serviceClass: Class<T>): T = getApiContext().getService(serviceClass)

    override fun getCurrentActivity(): Activity? = getApiContext().currentActivity

    override fun getContext(): Context = getApiContext().context
}
