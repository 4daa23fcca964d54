/*
 * Overrides each of these ApiBase2 getters with an empty result: null for the JSON arrays, the
 * JSON object and the strings, and 0 for the long and int values.
 */
package com.bytedance.bdp

import org.json.JSONArray
import org.json.JSONObject

class EmptyApiStub (baContext: BaseTask) : ApiBase2(baContext) {
    override fun getOptionArray(): JSONArray? {
        return null
    }

    override fun getListArray(): JSONArray? {
        return null
    }

    override fun getStringValue(): String? {
        return null
    }

    override fun getJsonObject(): JSONObject? {
        return null
    }

    override fun getLongValue(): Long {
        return 0
    }

    override fun getIntValue(): Int {
        return 0
    }

    override fun getNullableString(): String? {
        return null
    }

    override fun getNameString(): String? {
        return null
    }

}
