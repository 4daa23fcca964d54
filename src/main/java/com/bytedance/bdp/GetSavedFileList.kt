package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult
import org.json.JSONArray
import org.json.JSONObject

class GetSavedFileList(sandboxAppApiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) : AbstractFileListApi(sandboxAppApiRuntime, apiInfoEntity) {
    override fun invokeApi(apiInvokeInfo: ApiInvokeInfo) {
        val getFileInfoResult = getContext().getService(FileApiHandler::class.java)
                .createSession(GetFileInfoRequest("ttfile://user", FileType.DIR, null))
        if (getFileInfoResult.type.ordinal != 0) {
            callbackData(ApiResult.ErrorCodes.ErrorBuilder.createError(getApiName(), String.format("get saved file list fail"), 21100).build())
        } else {
            val fileList = JSONArray()
            // A null list still counts as success and returns an empty array.
            getFileInfoResult.getFileInfoList()?.let {
                it.forEach {
                    val fileJson = JSONObject()
                    fileJson.put("filePath", it.path)
                    fileJson.put("createTime", it.createTime)
                    fileJson.put("size", it.size)
                    fileList.put(fileJson)
                }
            }
            callbackData(AbstractFileListApi.FileListBuilder.create().setFileList(fileList).build())
        }
    }
}
