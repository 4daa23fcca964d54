/*
 * Looks up one key in the app's storage service and returns either its value with its stored type
 * or a "data not found" error. process reads the key from the ParamReader and asks
 * AbstractStorageApi for the value. Only when the value is non-null does it ask for the type, and
 * both go into a DataResultBuilder wrapped by makeResult.
 */
package com.bytedance.bdp

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiCallInfo
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiErrorEntity
import com.bytedance.bdp.appbase.service.protocol.api.entity.ProtocolApiInfoEntity

class GetStorageDataApi constructor(apiRuntime: ApiRuntime, apiInfoEntity: ProtocolApiInfoEntity) :
        GetStorageApiBase(apiRuntime, apiInfoEntity) {
    companion object{
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    override fun process(paramParser: GetStorageApiBase.ParamReader, apiCallInfo: ApiCallInfo): ApiErrorEntity {
        if (PatchProxy.isSupport(arrayOf<Any?>(paramParser, apiCallInfo), this, changeQuickRedirect, false, 8064, arrayOf<Class<*>>(GetStorageApiBase.ParamReader::class.java, ApiCallInfo::class.java), ApiErrorEntity::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any?>(paramParser, apiCallInfo), this, changeQuickRedirect, false, 8064, arrayOf<Class<*>>(GetStorageApiBase.ParamReader::class.java, ApiCallInfo::class.java), ApiErrorEntity::class.java) as ApiErrorEntity
        }
        // The cast needs the runtime to provide AbstractStorageApi; a missing service throws here.
        val storageApi = getRuntime().getService(AbstractStorageApi::class.java) as AbstractStorageApi
        // A null value is taken as a missing key.
        val data = storageApi.getStorageValue(paramParser.key)
        return if (data != null) {
            // The type comes from a second lookup by the same key, done only after a value was
            // found.
            val dataType = storageApi.getStorageType(paramParser.key)
            makeResult(GetStorageApiBase.DataResultBuilder.create().setData(data).setDataType(dataType).build())
        } else {
            val key = paramParser.key
            // For key "theme" the message reads "data not found, key == theme"; the last argument
            // passed to ErrorBuilder.create is 0.
            ApiErrorEntity.ErrorBuilder.create(apiName, String.format("data not found, key == %s", *arrayOf(key)), 0).build()
        }
    }
}
