package com.bytedance.bdp

import org.json.JSONArray
import org.json.JSONObject

/**
 * The launch-info service written with its full method names (the host's HostLaunchInfo is one);
 * ApiBase2's names answer through them.
 */
abstract class LaunchInfoService(context: BaseTask) : ApiBase2(context) {
    abstract override fun getBaseJsApis(): JSONArray?

    abstract override fun getCustomJsApis(): JSONArray?

    abstract override fun getLaunchQuery(): String?

    abstract override fun getExtConfigJson(): JSONObject?

    abstract override fun getRuntimeMillis(): Long

    abstract override fun getLaunchMode(): Int

    abstract override fun getDecodedSchema(): String?

    abstract override fun getSchema(): String?

    abstract fun getConfigProvider(): LocationInfo

    /** The schema the app was launched with, before decoding. */
    open fun getRawSchema(): String? = getSchema()

    final override fun getOptionArray(): JSONArray? = getBaseJsApis()

    final override fun getListArray(): JSONArray? = getCustomJsApis()

    final override fun getStringValue(): String? = getLaunchQuery()

    final override fun getJsonObject(): JSONObject? = getExtConfigJson()

    final override fun getLongValue(): Long = getRuntimeMillis()

    final override fun getIntValue(): Int = getLaunchMode()

    final override fun getNullableString(): String? = getDecodedSchema()

    final override fun getNameString(): String? = getSchema()
}
