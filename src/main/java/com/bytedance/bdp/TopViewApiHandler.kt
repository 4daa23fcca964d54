/*
 * Answers a request by asking the StorageService to remove storage for the parsed url, then
 * reports the outcome through an anonymous ApiPageStackCallback. The caller gets a CodeResultAlt
 * extra whose code is 0 on success and 1 on failure. handle itself returns nothing, so the result
 * arrives only through callbackResult or callbackData.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class TopViewApiHandler(sandboxAppApiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) :
    CodeResultAltApiHandler(sandboxAppApiRuntime, apiInfoEntity) {

    override fun handle(paramParser: CodeResultAltApiHandler.UrlAltParams, apiInvokeInfo: ApiInvokeInfo) {
        // When PatchProxy reports a patch for this method, the call goes to it and the body is
        // skipped.
        if (PatchProxy.isSupport(arrayOf<Any>(paramParser, apiInvokeInfo), this, changeQuickRedirect, false, 7084,
                arrayOf<Class<*>>(CodeResultAltApiHandler.UrlAltParams::class.java, ApiInvokeInfo::class.java),
                Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(paramParser, apiInvokeInfo), this, changeQuickRedirect, false, 7084,
                arrayOf<Class<*>>(CodeResultAltApiHandler.UrlAltParams::class.java, ApiInvokeInfo::class.java),
                Void.TYPE)
            return
        }

        getContext().getService(StorageService::class.java).removeStorage(paramParser.url,
            object : ApiPageStackCallback {
                override fun onFailure(errorResult: ErrorResult) {
                    // Inside the anonymous callback, this is the callback object, while
                    // changeQuickRedirect resolves to TopViewApiHandler's companion field. Both
                    // callback methods therefore share the handler's patch slot.
                    if (PatchProxy.isSupport(arrayOf<Any>(errorResult), this, changeQuickRedirect, false, 7086,
                            arrayOf<Class<*>>(ErrorResult::class.java),
                            Void.TYPE)) {
                        PatchProxy.accessDispatch(arrayOf<Any>(errorResult), this, changeQuickRedirect, false, 7086,
                            arrayOf<Class<*>>(ErrorResult::class.java),
                            Void.TYPE)
                        return
                    }

                    // Whatever errorResult holds, the failure is reported as code 21101 with the
                    // fixed text "top view is null" and extra code 1.
                    val extraInfo = CodeResultAltApiHandler.CodeResultAltBuilder.builder().setCode(1).build()
                    this@TopViewApiHandler.callbackResult(
                        ApiResult.ErrorCodes.ErrorBuilder.createFail(
                            this@TopViewApiHandler.getApiName(),
                            String.format("top view is null"),
                            21101
                        ).setExtraInfo(extraInfo).build()
                    )
                }

                override fun onSuccess() {
                    if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 7085, arrayOf<Class<*>>(), Void.TYPE)) {
                        PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 7085, arrayOf<Class<*>>(), Void.TYPE)
                        return
                    }
                    // Success carries no error, only the extra data with code 0.
                    this@TopViewApiHandler.callbackData(CodeResultAltApiHandler.CodeResultAltBuilder.builder().setCode(0).build())
                }
            })
    }

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
