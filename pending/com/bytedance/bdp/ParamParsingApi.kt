/*
 * Builds a context API result in a fixed order. It reads the isClosed flag from the invocation
 * params and returns early with any cached result. Otherwise it reports the flag to the
 * sub-package loader service and hands off to handleApi.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult

abstract class ParamParsingApi(runtime: AppApiRuntime, apiInfo: ApiInfoEntity) :
    ContextApiBase(runtime, apiInfo) {
    /**
     * Final, so subclasses cannot skip the loader notification; they supply handleApi instead.
     */
    final override fun buildResult(apiInvokeInfo: ApiInvokeInfo): ApiResult {
        val paramParser = ParamParser(apiInvokeInfo)
        paramParser.cachedResult?.apply { return this }
        runtime.getService2(SubPkgLoaderBase::class.java).onLoadStateChanged(paramParser.isClosed)
        return handleApi()
    }

    inner class ParamParser(apiInvokeInfo: ApiInvokeInfo) {
        val isClosed: Boolean
        var cachedResult: ApiResult? = null

        init {
            apiInvokeInfo.callBackId
            val closed = apiInvokeInfo.getParam("isClosed", Boolean::class.javaObjectType)
            // A missing or non-boolean value counts as false
            isClosed = closed as? Boolean ?: false
        }
    }
}
