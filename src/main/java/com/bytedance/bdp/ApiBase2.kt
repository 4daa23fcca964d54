package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiBase
import org.json.JSONArray
import org.json.JSONObject

/**
 * The app's launch-info service under the names its callers look it up by: the JS APIs it offers,
 * the launch query, the ext config, the time since launch, the launch mode and the launch schema.
 * LaunchInfoService is the same service under its full method names.
 */
abstract class ApiBase2(context: BaseTask) : ApiBase<BaseTask>(context) {
    abstract fun getOptionArray(): JSONArray?

    abstract fun getListArray(): JSONArray?

    abstract fun getStringValue(): String?

    abstract fun getJsonObject(): JSONObject?

    abstract fun getLongValue(): Long

    abstract fun getIntValue(): Int

    abstract fun getNullableString(): String?

    abstract fun getNameString(): String?

    open fun getBaseJsApis(): JSONArray? = getOptionArray()

    open fun getCustomJsApis(): JSONArray? = getListArray()

    open fun getLaunchQuery(): String? = getStringValue()

    open fun getExtConfigJson(): JSONObject? = getJsonObject()

    fun getExtConfig(): JSONObject? = getExtConfigJson()

    open fun getRuntimeMillis(): Long = getLongValue()

    open fun getLaunchMode(): Int = getIntValue()

    open fun getDecodedSchema(): String? = getNullableString()

    open fun getSchema(): String? = getNameString()

    /** The running app's id: the systemLog tag names it. */
    open fun getAppId(): String? = com.tt.miniapp.AppbrandApplicationImpl.getInst().appInfo?.appId
}
