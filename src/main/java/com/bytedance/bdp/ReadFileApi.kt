/*
 * Resolves the protocol path parameter to an absolute path through the file service. It returns
 * that path as the API result, built with AbsPathResultBuilder.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity

class ReadFileApi(sandboxAppApiRuntime: AppApiRuntime, apiInfo: ApiInfoEntity) :
    PathResultHandler(sandboxAppApiRuntime, apiInfo) {
    override fun parseResult(paramParser: PathResultHandler.ProtocolPathParams, apiInvokeInfo: ApiInvokeInfo): ApiResult {
        // A null protocolPath is passed on as an empty string. The absPath that comes back is
        // returned unchanged.
        val realPath = (getAppContext().getService(FileApiHandler::class.java) as FileOperateHandler).protocolToAbsPath(
            ProtocolToAbsPathRequest(
                paramParser.protocolPath ?: ""
            )
        ).absPath
        return ApiResult.Builder.create(getApiName(), PathResultHandler.AbsPathResultBuilder.create().setAbsPath(realPath).build()).build()
    }
}
