/*
 * Turns base64 data into a temporary file through the runtime's media service and reports the file
 * path, or an error, as the API result. invokeParse hands the data to readFile and lets its
 * callback fill in a local result, which is returned once readFile returns.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult

class Base64ToTempFileApi(sandboxAppApiRuntime: SandboxAppApiRuntime,
                          apiInfoEntity: ApiInfoEntity) : Base64ToTempFilePathApiBase(sandboxAppApiRuntime, apiInfoEntity) {
    /**
     * Only a callback that runs before readFile returns shapes the answer. If neither callback has
     * fired by then, apiResult is still null and the internal error result is returned.
     */
    override fun invokeParse(paramParser: Base64ToTempFilePathApiBase.ApiParamParser, apiInvokeInfo: ApiInvokeInfo): ApiResult {
        // 构造一个临时状态
        var apiResult: ApiResult? = null
        // 保存到临时文件
        runtime().getService(AbstractMediaService::class.java).readFile(paramParser.base64Data, object : AbstractMediaService.MediaCallback<String?> {
            override fun onSuccess(result: String?) {
                apiResult = buildResponseSuccess(Base64ToTempFilePathApiBase.ResultBuilder.create().tempFilePath(result).toApiResult())
            }

            override fun onFailed(errType: Int, extraMsg: String?) {
                // Error types map to fixed codes, e.g. errType 5 gives code 21103 with "base64
                // data error". Any type other than 4, 5 or 8 becomes the internal error result.
                apiResult = when (errType) {
                    4 -> {
                        ApiResult.ErrorBuilder.createFail(apiName(),
                            "decode image fail",
                            21102).build()
                    }
                    5 -> {
                        ApiResult.ErrorBuilder.createFail(apiName(),
                            "base64 data error",
                            21103).build()
                    }
                    8 -> {
                        ApiResult.ErrorBuilder.createFail(apiName(),
                            "save temp file fail",
                            21101).build()
                    }
                    else -> {
                        this@Base64ToTempFileApi.buildInternalErrorResult("base64ToTempFilePath")
                    }
                }
            }
        })
        return apiResult ?: buildInternalErrorResult("base64ToTempFilePath")
    }
}
