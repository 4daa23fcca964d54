/*
 * Handles an add-shortcut API call. If the BaseSessionHandler service is not ready, it replies at
 * once with the default callback data. Otherwise it hands the handler a ListItemState built from 1
 * and the handler's current result. Replies then come back through a ShortcutCallback: statuses
 * become default data or an error code, and shortcut info becomes a plain success.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult

class AddShortcut(sandboxAppApiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) : BaseShortcutApi(sandboxAppApiRuntime, apiInfoEntity) {
    override fun invokeApi(apiInvokeInfo: ApiInvokeInfo) {
        val sessionHandler = getContext().getService(BaseSessionHandler::class.java)
        if (!sessionHandler.isReady()) {
            callbackData(createDefaultCallbackData())
            return
        }
        // Both callback methods reply through callbackData, so the outcome depends on which one
        // the handler calls.
        sessionHandler.handleStateChange(ListItemState(1, sessionHandler.getResult()), object: ShortcutCallback {
            override fun notifyStatus(status: ShortcutCallback.ShortcutStatus) {
                // status ordinals map to the shortcut error codes
                when(status.ordinal) {
                    0 -> callbackData(ApiResult.ErrorCodes.ErrorBuilder.createError(getApiName(), "system auth deny", 21301).build())
                    1 -> callbackData(createDefaultCallbackData())
                    2 -> callbackData(ApiResult.ErrorCodes.ErrorBuilder.createError(getApiName(), "get results timed out", 21302).build())
                    4 -> callbackData(ApiResult.ErrorCodes.ErrorBuilder.createError(getApiName(), "update deny", 21304).build())
                    else -> callbackData(ApiResult.ErrorCodes.ErrorBuilder.createError(getApiName(), "add shortcut fail", 21303).build())
                }
            }

            // The info object is ignored, including when it is null.
            override fun notifyShortcutInfo(result: ShortcutCallback.ShortcutInfo?) {
                callbackOk()
            }
        })
    }
}
