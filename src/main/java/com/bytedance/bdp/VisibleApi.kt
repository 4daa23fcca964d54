/*
 * Passes the boolean "visible" parameter to NavigationBarService.setActive and then reports
 * success. A missing or non-boolean value counts as true, so the parser never records a parse
 * error and every call reaches the service.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult

abstract class VisibleApi(appContext: AppApiRuntime, apiInfoEntity: ApiInfoEntity) : ApiHandlerBase(appContext, apiInfoEntity) {

    final override fun invoke(apiInvokeInfo: ApiInvokeInfo) {
        val paramParser = VisibleParamParser(apiInvokeInfo)
        paramParser.parseError?.let { it ->
            callback(it)
            return
        }
        // The flag reaches NavigationBarService before success is reported.
        this.appContext.getService(NavigationBarService::class.java).setActive(paramParser.visible)
        callbackSuccess()
    }

    class VisibleParamParser(invokeInfo: ApiInvokeInfo) {

        var parseError: ApiResult? = null

        var visible: Boolean = false
            get() = field
            private set(value) {
                field = value
            }

        init {
            val apiName = invokeInfo.apiName
            // Boolean::class.javaObjectType asks for the boxed type, so an absent value comes back
            // as null rather than false; for example, a missing key gives true, and only an
            // explicit false gives false.
            val visibleParam = invokeInfo.getParam("visible", Boolean::class.javaObjectType)
            when (visibleParam) {
                is Boolean -> visible = visibleParam
                else -> visible = true
            }
        }
    }
}
