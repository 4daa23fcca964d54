/*
 * Creates a follow button by forwarding the parsed button type, image, text and style to the
 * FileTransferHandler service. The returned result's type is then turned into an ApiResult, and
 * the message or button id is taken straight from that returned object.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class CreateFollowButtonApi(sandboxAppApiRuntime: SandboxAppApiRuntime, apiInfoEntity: ApiInfoEntity) : ButtonApi(sandboxAppApiRuntime, apiInfoEntity) {
    public override fun handleButton(paramParser: ButtonApi.ButtonParam, apiInvokeInfo: ApiInvokeInfo): ApiResult {
        if (PatchProxy.isSupport(arrayOf<Any>(paramParser, apiInvokeInfo), this, changeQuickRedirect, false, 6231, arrayOf(ButtonApi.ButtonParam::class.java, ApiInvokeInfo::class.java), ApiResult::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any>(paramParser, apiInvokeInfo), this, changeQuickRedirect, false, 6231, arrayOf(ButtonApi.ButtonParam::class.java, ApiInvokeInfo::class.java), ApiResult::class.java) as ApiResult;
        }
        val result = getContext().getService(FileTransferHandler::class.java).request(paramParser.type, paramParser.image, paramParser.text, paramParser.style);
        // Branches on the ordinal of the request result type
        return when (result.type.ordinal) {
            1 -> ApiResult.ErrorCodes.ErrorBuilder.create(getApiName(), String.format("%s", result.msg), 21101).build();
            2 -> buildFailResult(result.msg);
            0 -> buildSuccessResult(ButtonApi.ButtonIdBuilder.create().setButtonId(result.buttonId).build())
            else -> buildUnknownErrorResult();
        }
    }

    companion object {
        @JvmField
        public var changeQuickRedirect: ChangeQuickRedirect? = null;
    }
}
