/*
 * Builds the result of an API call that forwards a user id. Unless ParamParser holds a cached
 * result, a String mp_user_id param is dispatched through BaseEventModule as a raw event of the
 * same name, and an ok result is returned.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity

abstract class MpUserIdApiBase(runtime:AppApiRuntime,info:ApiInfoEntity) : ContextApiBase(runtime,info) {

    /**
     * Declared final, so subclasses cannot replace this flow.
     */
    final override fun buildResult(info: ApiInvokeInfo): ApiResult {
        val paramParser = ParamParser(info)
        if (paramParser.cachedResult != null) {
            return paramParser.cachedResult!!
        } else {
            var mpId = paramParser.userId
            if (mpId != null) {
                getAppContext().getService(BaseEventModule::class.java).dispatchRawEvent("mp_user_id", mpId)
            }
            return buildOkResult()
        }
    }

    class ParamParser(apiInvokeInfo:ApiInvokeInfo) {

        var cachedResult: ApiResult? = null
        val userId:String?

        init {
            apiInvokeInfo.getJsonParams()
            // The as? cast gives null for an absent or non-String value, and a null value skips
            // the event.
            userId = apiInvokeInfo.getParam("mp_user_id", String::class.java) as? String
        }
    }
}
