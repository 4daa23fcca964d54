/*
 * Answers an API call by forwarding a named method and an optional extra object to the host's
 * HostMethodManager for the current mini-app activity, then wrapping the host's reply as an
 * ApiResult. ParamParser validates the arguments first, and buildResult returns its error before
 * touching the runtime. The concrete instance must be a DefaultSandboxApiB and the runtime must
 * supply an ActivityApiHandler, or buildResult throws. The host call itself runs only when an
 * activity is present.
 */
package com.bytedance.bdp

import android.app.Activity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult
import com.bytedance.bdp.serviceapi.hostimpl.hostmethod.BdpHostMethodResult
import com.bytedance.bdp.serviceapi.hostimpl.hostmethod.HostMethodManager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.tt.miniapp.AppbrandApplicationImpl
import com.tt.miniapp.jsbridge.JsBridgeEvents
import com.tt.miniapphost.host.HostDependManager
import org.json.JSONObject

/**
 * 单独提供了调用宿主processor的api
 */
abstract class HostMethodApi(apiRuntime: AppApiRuntime?, apiInfoEntity: ApiInfoEntity?) : ContextApiBase(apiRuntime, apiInfoEntity) {
    /**
     * 业务方协议解析类
     *
     * @param apiInvokeInfo api 调用协议
     */
    class ParamParser(apiInvokeInfo: ApiInvokeInfo) {
        /**
         * 调用宿主processor的 method 字段
         */
        val method: String?
        /**
         * 调用宿主processor的 extra 字段
         */
        val extra: JSONObject?
        /**
         * 参数解析错误
         */
        var error: ApiResult? = null
            private set

        init {
            val apiName = apiInvokeInfo.getApiName()
            val methodObj = apiInvokeInfo.getParam("method", String::class.java)
            if (methodObj is String) {
                this.method = methodObj
            } else {
                this.method = null
                // Only method is required: a null value gives the params-is-null error, and any
                // other non-String value gives the type-invalid error naming String.
                error = if (methodObj == null) ApiErrorHelper.buildParamsIsNull(apiName, "method") else ApiErrorHelper.buildParamTypeInvalid(apiName, "method", "String")
            }
            val extraObj = apiInvokeInfo.getParam("extra", JSONObject::class.java)
            // extra is optional; a value of the wrong type is treated as absent and does not set
            // error.
            this.extra = if (extraObj is JSONObject) extraObj else null
        }
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }
    final override fun buildResult(apiInvokeInfo: ApiInvokeInfo): ApiResult {
        if (PatchProxy.isSupport(arrayOf<Any>(apiInvokeInfo), this, changeQuickRedirect, false, 5667, arrayOf<Class<*>>(ApiInvokeInfo::class.java), ApiResult::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any>(apiInvokeInfo), this, changeQuickRedirect, false, 5667, arrayOf<Class<*>>(ApiInvokeInfo::class.java), ApiResult::class.java) as ApiResult
        }

        // 解析参数
        val dataArgs = ParamParser(apiInvokeInfo)
        if (dataArgs.error != null) {
            // 解析失败 返回错误结果
            return dataArgs.error as ApiResult
        }
        // 参数合法性校验成功，调用 api 子类内部真正的逻辑
        val api = this as DefaultSandboxApiB
        val handler = api.getApiRuntime().getService2(ActivityApiHandler::class.java)
        val method = dataArgs.method!!
        // The handler is fetched only so that its presence can be required; when it is missing the
        // call ends in a NullPointerException, not an ApiResult.
        if ((handler as ActivityApiHandler?) == null) {
            throw NullPointerException()
        }
        // The method is recorded and host dependencies are initialised before the activity lookup,
        // so both happen even when the call then fails with 'activity is null'.
        JsBridgeEvents.recordMethod(method)
        HostDependManager.getInst().ensureInit()
        val currentActivity: Activity?
        val miniAppContext = AppbrandApplicationImpl.getInst().miniAppContext
        currentActivity = miniAppContext.currentActivity

        // 调用宿主的 processor 实现
        val result: BdpHostMethodResult?
        if (currentActivity != null) {
            result = HostMethodManager.getInstance().invokeHostMethod(currentActivity, method, dataArgs.extra)
        } else {
            return api.buildFailResponse("activity is null")
        }
        if (result == null) {
            // 实现业务方逻辑时失败 返回错误结果
            return api.buildFailResponse("noDataResponse")
        }
        // result.data is attached to the ok result and to the fail result alike, so a host error
        // can still return a payload.
        val data = JsonDataWrapper(result.data)
        return ApiResult.Builder
                .let {
                    // 构建api调用结果，如果 processor 返回错误码不是 0 则调用异常错误信息构建函数
                    if (result.errCode != 0) {
                        // A non-zero errCode becomes a failure that carries the host's errMsg
                        // (empty if null) with code 0, not the host's own code.
                        it.createFail(api.getApiName(), result.errMsg ?: "", 0)
                    } else {
                        it.createOk(api.getApiName())
                    }
                }
                .responseData(data)
                .build()
    }
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
