/*
 * Handles authorization outcomes for an AuthStore. A system denial is reported as a failed
 * download and passed to the store's callback as SYSTEM_AUTH_DENY. A grant posts a cancel of the
 * store's task through ThreadUtil.
 */
package com.bytedance.bdp

class SystemAuthDenyHandler internal constructor(internal val authorizer: AuthStore) : SimpleCallback() {
    override fun onSystemAuthDeny(systemAuthDenyGroup: String) {
        ObtainEventReporter.INSTANCE.reportDownloadResult("fail", "system auth deny")
        val callback: ObtainContract.Callback? = AuthStore.getCallback(authorizer)
        callback?.onResult(ObtainContract.ObtainResult.SYSTEM_AUTH_DENY, "system auth deny")
    }

    override fun onAuthorized() {
        ThreadUtil.post(Runnable {
            AuthStore.cancelTask(authorizer)
        })
    }
}
