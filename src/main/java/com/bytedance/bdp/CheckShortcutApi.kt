/*
 * Answers a shortcut check through the runtime's BaseSessionHandler service. When that handler is
 * not ready, the call finishes ok at once. When it is ready, it gets a ListItemState built from
 * its own result, plus a callback. The callback then ends the call in one of two ways: with exist
 * and needUpdate flags when shortcut info arrives, or with an ok or error result when a status
 * arrives.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult
import org.json.JSONObject

class CheckShortcutApi(sandboxAppApiRuntime: SandboxAppApiRuntime, apiInfoEntity: ApiInfoEntity) :
    AbstractStatusCpApi(sandboxAppApiRuntime, apiInfoEntity) {

    override fun invoke(apiInvokeInfo: ApiInvokeInfo) {
        val baseSessionHandler = runtime.getService(BaseSessionHandler::class.java)
        if (baseSessionHandler.isReady()) {
            baseSessionHandler.handleState(ListItemState(1, baseSessionHandler.getResult()), object: ShortcutCallback {
                override fun notifyShortcutInfo(shortcutInfo: ShortcutCallback.ShortcutInfo?) {
                    val params = JSONObject()
                    // A null shortcutInfo reports both exist and needUpdate as false.
                    params.put("exist", shortcutInfo?.isInstalled ?: false)
                    params.put("needUpdate", shortcutInfo?.isNeedUpdate ?: false)
                    finish(AbstractStatusCpApi.StatusResultBuilder.obtain().setParams(params).toJson())
                }

                override fun notifyStatus(status: ShortcutCallback.ShortcutStatus) {
                    when (status) {
                        ShortcutCallback.ShortcutStatus.CONFIRMED -> {
                            finish(makeOkResult())
                        }
                        else -> {
                            // Any status other than CONFIRMED ends the call with error code 21101.
                            finish(ApiResult.ErrorCodes.ErrorBuilder.error(apiName, String.format("check shortcut fail"), 21101).build())
                        }
                    }
                }
            })
        } else {
            finish(makeOkResult())
        }
    }
}
