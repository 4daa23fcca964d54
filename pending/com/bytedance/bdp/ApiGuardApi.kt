/*
 * Guards an API call on the host login state. invoke reads the login flag from ClientInfoService's
 * user info. When logged in, it registers a storage error listener with HostDependManager;
 * otherwise it hands itself to the PkgTaskBase service as the callback. Start and error events
 * from that task, and errors the listener reports later, all end in reportLoginFailure, while a
 * cancel runs the same registration path as a logged-in call.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo

class ApiGuardApi(sandboxAppApiRuntime: SandboxAppApiRuntime, apiInfoEntity: ApiInfoEntity) :
        LoginFailureReporter(sandboxAppApiRuntime, apiInfoEntity),
        PkgTaskBase.Callback2 {

    private fun registerCallback() {
        val storageBase = getContext().getService(StorageBase::class.java)
        val callback = object : StorageBase.Callback2 {
            override fun onError(failReason: String) {
                errorCallback(failReason)
            }

        }
        // The storage service must be the concrete implementation
        if ((storageBase as StorageBaseImpl?) == null) {
            throw NullPointerException()
        }
        HostDependManager.getInst().addListener(callback)
        // The ok result is sent right after the listener is added, without waiting for any
        // listener callback.
        callbackData(buildOkResult())
    }

    override fun errorCallback(failReason: String) {
        reportLoginFailure()
    }

    override fun onCancel() {
        registerCallback()
    }

    override fun onStart() {
        reportLoginFailure()
    }

    override fun onError() {
        reportLoginFailure()
    }

    override fun invoke(apiInvokeInfo: ApiInvokeInfo) {
        val pkgTask = getContext().getService(PkgTaskBase::class.java)
        val clientInfoService = getContext().getService(ClientInfoService::class.java)
        if (clientInfoService.userInfo2.isLogin()) {
            registerCallback()
        } else {
            pkgTask.dispatch(this)

        }
    }
}
