package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo

/**
 * Reads the clipboard's text through the device service's clipboard handler and answers it as "data" (empty when the
 * clipboard holds no text).
 */
class GetClipboardDataApiHandler(appApiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) :
    JsonDataHandler(appApiRuntime, apiInfoEntity) {

    override fun invoke(apiInvokeInfo: ApiInvokeInfo) {
        val clipboardHandler = getContext().getService(DeviceServiceHolder::class.java).getClipboardHandler()
        clipboardHandler.getClipboardText(object : DataResultHandler<String>() {
            override fun onOperateSuccess(data: String) {
                callbackOk(JsonDataWrapper().put("data", data))
            }

            override fun onOperateFailed(operateResult: DataOperateResult<String>) {
                callbackFail(operateResult.fullMessage)
            }
        })
    }
}
