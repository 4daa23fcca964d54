/*
 * Checks the name and ID-card number of a facial-verification request and passes them to the
 * runtime's BaseTextMeasureService. It then turns the numeric code that the service reports into
 * either a success or an API error. handleVerify rejects an empty name or ID number before calling
 * the service. The outcome comes back through the MeasureErrorCallback, and every branch except
 * the one for unlisted codes passes along the same result object holding the service code and
 * message.
 */
package com.bytedance.bdp

import android.text.TextUtils
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class FacialVerifyApi(sandboxAppApiRuntime: SandboxAppApiRuntime, apiInfoEntity: ApiInfoEntity) : VerifyHandler(sandboxAppApiRuntime, apiInfoEntity) {
    override fun handleVerify(paramParser: VerifyParams, apiInvokeInfo: ApiInvokeInfo) {
        if (PatchProxy.isSupport(arrayOf(paramParser, apiInvokeInfo), this, changeQuickRedirect, false, 4176, arrayOf<Class<*>>(VerifyParams::class.java, ApiInvokeInfo::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(paramParser, apiInvokeInfo), this, changeQuickRedirect, false, 4176, arrayOf<Class<*>>(VerifyParams::class.java, ApiInvokeInfo::class.java), Void.TYPE)
            return
        }
        val realName = paramParser.name
        val idCardNumber = paramParser.idCardNumber
        // TextUtils.isEmpty treats null and an empty string alike. A missing name or ID therefore
        // fails here with errCode 2001, which is the same code the service itself can report for
        // bad parameters.
        if (TextUtils.isEmpty(realName) || TextUtils.isEmpty(idCardNumber)) {
            failInvalidParams(VerifyHandler.ResultBuilder.builder().setErrCode(2001).build())
            return
        }
        runtime().getService<BaseTextMeasureService?>(BaseTextMeasureService::class.java).loadData(realName, idCardNumber, object : BaseTextMeasureService.MeasureErrorCallback {
            override fun onError(errCode: Int, extraMsg: String) {
                if (PatchProxy.isSupport(arrayOf<Any?>(errCode, extraMsg), this, changeQuickRedirect, false, 4177, arrayOf<Class<*>>(Int::class.java, String::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(errCode, extraMsg), this, changeQuickRedirect, false, 4177, arrayOf<Class<*>>(Int::class.java, String::class.java), Void.TYPE)
                    return
                }
                // The result keeps the raw service code and message even on failure, so the caller
                // sees errCode next to the mapped API error.
                val result = VerifyHandler.ResultBuilder.builder().setErrCode(errCode).setVerifyResult(extraMsg).build()
                // Code 0 is the only success. Each listed failure code maps to a message and an
                // API error code; for example, 2100 becomes network error with 21103. Code 3200
                // gets the builder's default error with no custom message. Any unlisted code goes
                // to notHandled and produces no response here.
                when (errCode) {
                    0 -> callbackOk(result)
                    1001 -> fail(ApiResult.ErrorCodes.ErrorBuilder.create(apiName(), String.format("no permission"), 10101).appendData(result).build())
                    1100 -> fail(ApiResult.ErrorCodes.ErrorBuilder.create(apiName(), String.format("run out of credit"), 21101).appendData(result).build())
                    1200 -> fail(ApiResult.ErrorCodes.ErrorBuilder.create(apiName(), String.format("service error"), 21102).appendData(result).build())
                    // Takes the same route as the local check in handleVerify, so an
                    // invalid-params response has the same form whether the service or the
                    // pre-check rejected the input.
                    2001 -> failInvalidParams(result)
                    2100 -> fail(ApiResult.ErrorCodes.ErrorBuilder.create(apiName(), String.format("network error"), 21103).appendData(result).build())
                    2200 -> fail(ApiResult.ErrorCodes.ErrorBuilder.create(apiName(), String.format("user deny"), 10200).appendData(result).build())
                    2201 -> fail(ApiResult.ErrorCodes.ErrorBuilder.create(apiName(), String.format("user denied camera permission"), 10208).appendData(result).build())
                    2203 -> fail(ApiResult.ErrorCodes.ErrorBuilder.create(apiName(), String.format("user cancel login"), 21104).appendData(result).build())
                    3001 -> fail(ApiResult.ErrorCodes.ErrorBuilder.create(apiName(), String.format("user action error"), 21105).appendData(result).build())
                    3100 -> fail(ApiResult.ErrorCodes.ErrorBuilder.create(apiName(), String.format("user name or id card error"), 21106).appendData(result).build())
                    3200 -> fail(ApiResult.ErrorCodes.ErrorBuilder.createDefault(apiName()).appendData(result).build())
                    3999 -> fail(ApiResult.ErrorCodes.ErrorBuilder.create(apiName(), String.format("facial recognition failed"), 21107).appendData(result).build())
                    4001 -> fail(ApiResult.ErrorCodes.ErrorBuilder.create(apiName(), String.format("feature is not supported in app"), 10301).appendData(result).build())
                    else -> notHandled("startFacialRecognitionVerify")
                }
            }
        })
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
