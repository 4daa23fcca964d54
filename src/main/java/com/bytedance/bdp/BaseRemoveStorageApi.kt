/*
 * Removes one stored value by key. The nested parser checks that key is a non-empty String, and a
 * parse error is returned as the result. Otherwise the AbstractStorageApi service removes the
 * entry, and its boolean outcome selects a success result or an error entity. Unlike the
 * reply-based handlers, the outcome is handed back as the return value.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiCallInfo
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiErrorEntity
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiInfoEntity
import org.json.JSONException

/**
 * 删除本地缓存
 */
abstract class BaseRemoveStorageApi(h: ApiContext, b: ApiInfoEntity) : AbstractApiHandler2(h, b) {

    @Throws(JSONException::class)
    override fun handleRemoveStorage(apiCallInfo: ApiCallInfo): ApiErrorEntity {
        val paramParser = RemoveStorageParamParser(apiCallInfo)

        paramParser.errorEntity?.let {
            return@handleRemoveStorage it
        }

        val storageService: AbstractStorageApi = getServiceRegistry().getService2(AbstractStorageApi::class.java)
        // key is non-null here because a null key always sets errorEntity in the parser. A false
        // return from removal, for key "a" for example, yields "remove storage fail, key == a"
        // with code 0.
        return if (storageService.removeStorageValue(paramParser.key!!)) {
            buildSuccessResult(null)
        } else {
            ApiErrorEntity.ErrorCodes.errorBuilder.create(apiName, String.format("remove storage fail, key == %s", paramParser.key), 0).build()
        }
    }

    class RemoveStorageParamParser @Throws(JSONException::class) constructor(apiCallInfo: ApiCallInfo) {
        val key: String?
        var errorEntity: ApiErrorEntity? = null
            private set

        init {
            val apiName = apiCallInfo.apiName
            val keyParam = apiCallInfo.getParam("key", String::class.java)
            key = when (keyParam) {
                is String -> keyParam
                null -> {
                    errorEntity = ApiErrors2.paramErrors.missingParam(apiName, "key")
                    null
                }
                else -> {
                    errorEntity = ApiErrors2.paramErrors.invalidType(apiName, "key", "String")
                    null
                }
            }
            // Only a present String key reaches this check, and an empty key is rejected as an
            // invalid value.
            if (key != null && key.isEmpty()) {
                errorEntity = ApiErrors2.paramErrors.invalidValue(apiName, "key")
            }
        }
    }

}
