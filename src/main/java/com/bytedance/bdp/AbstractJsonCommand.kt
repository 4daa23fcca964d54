/*
 * Declares an abstract API command whose subclasses map an integer code, a JSON array of
 * parameters and a string to a string result.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiBase
import com.meituan.robust.ChangeQuickRedirect
import org.json.JSONArray
import org.json.JSONException

/**
 * <p>
 * 基于Json的Command
 * </p>
 */
abstract class AbstractJsonCommand(context: BaseTask) : ApiBase<BaseTask>(context) {
    @Throws(JSONException::class)
    abstract fun execute(code: Int, jsonParams: JSONArray, string: String): String

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
