/*
 * Handles command 100. It checks that extra carries a code and a non-empty message, then passes
 * the message to AntiAddictionManager together with whether the code equals -15098. Success is
 * replied from the listener callback on the scheduled executor.
 */
package com.bytedance.bdp

import android.text.TextUtils
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import org.json.JSONObject

class ShowSuspendDialogApi(sandboxAppApiRuntime: SandboxAppApiRuntime, apiInfoEntity: ApiInfoEntity) : AbstractCpApi(sandboxAppApiRuntime, apiInfoEntity) {
    override fun handleRequest(requestParams: AbstractCpApi.RequestParams, apiInvokeInfo: ApiInvokeInfo) {
        if (requestParams.cmd != 100) {
            replyInvalidParam("cmd")
            return
        }

        // -1 doubles as the marker for an absent code, so an explicit code of -1 is rejected as
        // well.
        val code = requestParams.extra.optInt("code", -1)
        val message = requestParams.extra.optString("message", "")

        if (-1 == code || TextUtils.isEmpty(message)) {
            // When both values are bad, only extra.code is named in the reply.
            replyInvalidParam(if (-1 == code) "extra.code" else "extra.message")
            return
        }

        AntiAddictionManager.getInst().dispatchMessageWithG2v(message, code == -15098, object : LoginListener {
            // The callback's result and result_data are not read, so success is replied for any
            // result delivered.
            override fun onResult(result: Int, result_data: JSONObject?) {
                ThreadUtils.execute2(object : AsyncTask2 {
                    override fun run() {
                        replySuccess()
                    }
                }, ThreadPools.scheduledExecutor(), true)
            }
        })
    }
}
