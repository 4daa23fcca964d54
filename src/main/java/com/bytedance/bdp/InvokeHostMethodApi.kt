/*
 * Forwards a method call from the mini app to the host app through ActivityApiHandler, using the
 * mini app's current activity. handle records the call, makes sure the host dependency manager is
 * initialized, then passes the method name and extra data to invokeWithActivity with a callback.
 * The callback turns a BdpHostMethodResult into an ApiResult. A nonzero errCode becomes a fail and
 * zero becomes ok, and in both cases the result's data is attached as response data. A missing
 * activity or a null result ends in fail with a plain message instead.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult
import com.bytedance.bdp.serviceapi.hostimpl.hostmethod.BdpHostMethodResult
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.tt.miniapp.AppbrandApplicationImpl
import com.tt.miniapp.jsbridge.JsBridgeEvents
import com.tt.miniapphost.host.HostDependManager

class InvokeHostMethodApi constructor(sandboxAppApiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) : InvokeHostMethodApiBase(sandboxAppApiRuntime, apiInfoEntity) {

    override fun handle(paramParser: InvokeHostMethodApiBase.ApiRequest, apiInvokeInfo: ApiInvokeInfo) {
        if (PatchProxy.isSupport(arrayOf<Any?>(paramParser, apiInvokeInfo), this, changeQuickRedirect, false, 2346, arrayOf<Class<*>>(InvokeHostMethodApiBase.ApiRequest::class.java, ApiInvokeInfo::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(paramParser, apiInvokeInfo), this, changeQuickRedirect, false, 2346, arrayOf<Class<*>>(InvokeHostMethodApiBase.ApiRequest::class.java, ApiInvokeInfo::class.java), Void.TYPE)
            return
        }
        val activityApiHandler: ActivityApiHandler = getAppContext().getService(ActivityApiHandler::class.java)
        val method: String = paramParser.method
        // The call is recorded in JsBridgeEvents before the activity check, so it is logged even
        // when the request then fails for lack of an activity.
        JsBridgeEvents.onMethodCall(method)
        HostDependManager.obtain().ensureInit()
        val inst = AppbrandApplicationImpl.getInst()
        val currentActivity = inst.miniAppContext.currentActivity
        // Without an activity there is no host call at all: fail is sent and no callback is
        // registered.
        if (currentActivity == null) {
            fail("activity is null")
            return
        }
        val methodName: String = paramParser.method
        activityApiHandler.invokeWithActivity(currentActivity, methodName, paramParser.extra, object : ActivityCallback {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null

            override fun onResult(result: BdpHostMethodResult?) {
                if (PatchProxy.isSupport(arrayOf<Any?>(result), this, changeQuickRedirect, false, 2347, arrayOf<Class<*>>(BdpHostMethodResult::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(result), this, changeQuickRedirect, false, 2347, arrayOf<Class<*>>(BdpHostMethodResult::class.java), Void.TYPE)
                    return
                }
                if (result == null) {
                    this@InvokeHostMethodApi.fail("noDataResponse")
                    return
                }
                val jsonDataWrapper = JsonDataWrapper(result.data)
                val builder: ApiResult.Builder
                if (result.errCode != 0) {
                    val apiName = this@InvokeHostMethodApi.getApiName()
                    val errMsg = result.errMsg
                    // Fail results use code 0 whatever errCode was, and a null errMsg becomes an
                    // empty string. For example, errCode 5 with a null errMsg gives a fail with an
                    // empty message and code 0.
                    builder = ApiResult.Builder.createFail(apiName, errMsg ?: "", 0)
                } else {
                    builder = ApiResult.Builder.createOk(this@InvokeHostMethodApi.getApiName())
                }
                val apiResult = builder.responseData(jsonDataWrapper).build()
                this@InvokeHostMethodApi.callbackResult(apiResult)
            }
        })
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
