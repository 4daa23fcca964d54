/*
 * Opens another mini program from the parsed user name, path and type, then reports the outcome to
 * the caller. handleRequest builds LaunchParams and asks the host to launch them from the current
 * activity. In either outcome it first notifies the pay operation's state and then sends a result.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiParcelableCallbackData
import com.tt.miniapphost.host.HostDependManager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class PayApiHandler(apiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) : UserPathApiHandler(apiRuntime, apiInfoEntity) {

    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Resolved once, when the handler is built. handleRequest also casts it to HostAsyncOperation
     * to reach the activity host, and that cast throws if the service is another subtype.
     */
    private val payService: AbstractAsyncOperation = this.apiRuntime().getService(AbstractAsyncOperation::class.java)
    /**
     * Replaced with the service's current state on every request.
     */
    private var payCallback: AbstractAsyncOperation.OperationState? = null

    override fun handleRequest(paramParser: UserPathApiHandler.UserPathParams, apiInvokeInfo: ApiInvokeInfo) {
        if (PatchProxy.isSupport(arrayOf<Any?>(paramParser, apiInvokeInfo), this, changeQuickRedirect, false, 5151, arrayOf<Class<*>>(UserPathApiHandler.UserPathParams::class.java, ApiInvokeInfo::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(paramParser, apiInvokeInfo), this, changeQuickRedirect, false, 5151, arrayOf<Class<*>>(UserPathApiHandler.UserPathParams::class.java, ApiInvokeInfo::class.java), Void.TYPE)
            return
        }
        val params: LaunchParams = LaunchParams()
        params.setUserName(paramParser.userName)
        params.setPath(paramParser.path)
        params.setMiniProgramType(paramParser.miniprogramType)
        // Keeps the raw invocation parameters as a string alongside the parsed fields.
        params.setOriginArgs(apiInvokeInfo.params().toString())
        payCallback = payService.getState()
        val currentActivity = (payService as HostAsyncOperation).activityHost().getCurrentActivity()
        // Nothing can be launched without an activity, so a failed result with the message
        // "activity is null" is sent instead.
        if (currentActivity == null) {
            val failResult: ApiParcelableCallbackData = ApiParcelableCallbackData(false, false)
            failResult.setFailMsg("activity is null")
            payCallback?.let { (it as HostAsyncOperation.HostCallback).notifyResult() }
            sendResult(failResult.buildResult(apiName()))
            return
        }
        HostDependManager.getInst().launch(currentActivity, params)
        payCallback?.let { (it as HostAsyncOperation.HostCallback).notifyResult() }
        sendResult(this.buildOkResult())
    }
}
