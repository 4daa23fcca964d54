package com.bytedance.bdp

class ContextRefreshApi : ApiHandlerBase {
    constructor(sandboxAppApiRuntime: SandboxAppApiRuntime, apiInfoEntity: com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity) : super(sandboxAppApiRuntime, apiInfoEntity)

    override fun handleInvoke(apiInvokeInfo: com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo) {
        // No result is sent when invoked; callback runs only from the listener, once for each
        // scan result it reports.
        getServiceRegistry().getService2(ScreenApiBase::class.java).startScanCode(
                object : ScreenApiBase.ScanCodeListener {
                    override fun onScanSuccess() {
                        callback(buildOkResult())
                    }

                    override fun onScanCodeFailed() {
                        callbackFail("scan code fail")
                    }
                }
        )
    }
}
