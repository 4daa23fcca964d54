/*
 * Stores a string under a key in the app's storage service. handleSetStorage builds
 * SetStorageParamParser and returns its error if one was set. Otherwise it casts itself to
 * SetStorageApiImpl and calls setStorageValue on the AbstractStorageApi service, mapping the
 * boolean it returns to an ok or error entity. Any JSONException raised while parsing propagates
 * to the caller.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiCallInfo
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiErrorEntity
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiInfoEntity
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import org.json.JSONException

abstract class SetStorageApi(apiContext: ApiContext?, apiInfo: ApiInfoEntity?) : AbstractApiHandler2(apiContext, apiInfo) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    @Throws(JSONException::class)
    override final fun handleSetStorage(apiInvokeInfo: ApiCallInfo): ApiErrorEntity {
        if (PatchProxy.isSupport(arrayOf(apiInvokeInfo), this, changeQuickRedirect, false, 8183,
                        arrayOf(ApiCallInfo::class.java), ApiErrorEntity::class.java)) {
            return PatchProxy.accessDispatch(arrayOf(apiInvokeInfo), this, changeQuickRedirect, false, 8183,
                    arrayOf(ApiCallInfo::class.java), ApiErrorEntity::class.java) as ApiErrorEntity
        }
        val param = SetStorageParamParser(apiInvokeInfo)
        if (param.result != null) {
            return param.result!!
        }
        return (this as SetStorageApiImpl).run {
            // key and data are non-null here because the parser sets result whenever either is
            // null; a missing or non-String dataType is passed as an empty string.
            val result = getAppContext().getService(AbstractStorageApi::class.java)
            (if (result.setStorageValue(param.key!!, param.data!!, param.dataType ?: "")) {
                makeOkResult()
            } else {
                // A false return becomes an error with code 0 that names the key; for example, key
                // token gives set storage fail, key == token.
                ApiErrorEntity.ErrorCodes.ErrorBuilder.create(getApiName(), String.format("set storage fail, key == %s", param.key), 0).build()
            })
        }
    }

    class SetStorageParamParser @Throws(JSONException::class) constructor(apiInvokeInfo: ApiCallInfo?) {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        var result: ApiErrorEntity? = null
            private set
        @JvmField
        val dataType: String?
        @JvmField
        val key: String?
        @JvmField
        val data: String?

        init {
            val api = apiInvokeInfo!!.apiName
            val obj = apiInvokeInfo.getParam("key", String::class.java)
            key = if (obj is String) {
                obj
            } else {
                result = if (obj == null) ParamErrorFactory.paramMissing(api, "key") else ParamErrorFactory.paramTypeError(api, "key", "String")
                null
            }
            // A present but empty key is rejected as paramInvalid, while an empty data string is
            // accepted.
            if (key != null && key == "") {
                result = ParamErrorFactory.paramInvalid(api, "key")
            }
            // data is checked last among the required fields, so a data error replaces any key
            // error in result.
            val obj2 = apiInvokeInfo.getParam("data", String::class.java)
            data = if (obj2 is String) {
                obj2
            } else {
                result = if (obj2 == null) ParamErrorFactory.paramMissing(api, "data") else ParamErrorFactory.paramTypeError(api, "data", "String")
                null
            }
            // dataType is optional: a missing or non-String value leaves it null without recording
            // an error.
            dataType = apiInvokeInfo.getParam("dataType", String::class.java) as? String
        }
    }
}
