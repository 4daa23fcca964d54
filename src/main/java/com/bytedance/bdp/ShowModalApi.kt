/*
 * Shows a modal dialog for a mini-app call: it validates the parameters, settles the cancel text,
 * then posts a task that asks the BaseAuthApi service to show the dialog. The dialog's confirm and
 * cancel outcomes come back as success results with opposite flags. A missing title and content
 * ends the call with an error before anything is posted.
 */
package com.bytedance.bdp

import android.text.TextUtils
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiErrorEntity
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiInfoEntity
import com.bytedance.sdk.bdlynx.module.R

/**
 * 显示模态弹窗 API
 */
class ShowModalApi(apiRuntime: ApiContext, apiInfoEntity: ApiInfoEntity) :
    ModalHandler(apiRuntime, apiInfoEntity) {

    /**
     * showCancel accepts an Int (only 1 is true) or a Boolean; any other value, including null,
     * counts as true.
     */
    override fun handle(params: ModalHandler.ModalParams, apiInvokeInfo: ApiInvokeInfo) {
        // Cancel button text
        var cancelText = params.cancelText

        // Show cancel button
        val showCancel = when (val any = params.showCancel) {
            is Int -> any == 1
            is Boolean -> any
            else -> true
        }

        // Title or content must exist
        if (TextUtils.isEmpty(params.content) && TextUtils.isEmpty(params.title)) {
            // Fails with code 0 and returns before the auth service is looked up or any task is
            // posted.
            reportError(
                ApiErrorEntity.Builder.createFail(apiName(), String.format("require title or content"), 0).build()
            )
            return
        }

        // Example: showCancel true with an empty cancelText uses the localized cancel string;
        // showCancel false blanks the text even if the caller supplied one.
        if (showCancel) {
            // Set default cancel text if cancel text is not exists
            if (TextUtils.isEmpty(cancelText)) {
                cancelText = getContext().applicationContext.resources.getString(R.string.bdlynxapi_m_cancel)
            }
        } else {
            // Show cancel is false, will set cancel text empty
            cancelText = ""
        }


        // Looked up on the calling thread and captured by the posted runnable.
        val auth = getContext().getService(BaseAuthApi::class.java)

        TaskExecutor.postTask(
            Runnable {
                auth.requestAuth(
                    params.title,
                    params.content,
                    cancelText,
                    params.cancelColor,
                    params.confirmText,
                    params.confirmColor,
                    object : BaseAuthApi.AuthCallback {
                        // Confirm reports confirm=true, cancel=false; onCancel below reports the
                        // reverse.
                        override fun onConfirm() {
                            callbackOk(
                                ModalHandler.ModalOptionsBuilder.create().setConfirm(true)
                                    .setCancel(false).build()
                            )
                        }

                        // Text confirmation goes to showCreateFailure with the entered text
                        // instead of callbackOk.
                        override fun onConfirmWithText(user: String?) {
                            showCreateFailure(user)
                        }

                        override fun onCancel() {
                            callbackOk(
                                ModalHandler.ModalOptionsBuilder.create().setConfirm(false)
                                    .setCancel(true).build()
                            )
                        }
                    })
            })
    }
}
