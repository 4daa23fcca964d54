/*
 * Answers a synchronous app-info call. It reads the JSON data from the AppInfoModule service in
 * the current context, puts it under the key appInfo through a small builder, and returns the
 * result as a success callback.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import org.json.JSONObject

class GetAppInfoSyncApi(sandboxAppApiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity)
    : ApiHandlerBase(sandboxAppApiRuntime, apiInfoEntity){
    override fun handleInvoke(apiInvokeInfo: ApiInvokeInfo) {
        var appInfo = CallbackParamBuilder.builder().setAppInfo(this.getContext().getService(AppInfoModule::class.java).getAppInfo().data).build()
        this.callbackOk(appInfo);
    }

    class CallbackParamBuilder private constructor() {
        private val params = ParamMap2()

        /**
         * A null JSONObject is stored under appInfo as it is.
         */
        fun setAppInfo(appInfo: JSONObject?): CallbackParamBuilder = apply { params.put("appInfo", appInfo) }

        /**
         * Returns the builder's own map, not a copy.
         */
        fun build(): ParamMap2 = params

        companion object {
            @JvmStatic
            fun builder(): CallbackParamBuilder = CallbackParamBuilder()
        }
    }
}
