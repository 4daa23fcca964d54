package com.bytedance.bdp

import android.content.Context
import com.bytedance.bdp.appbase.base.ApiBase
import com.bytedance.bdp.appbase.base.ApiContext
import org.json.JSONObject

/**
 * Service that builds a JSON description of the running context (SystemInfoProvider gives the
 * system info).
 */
abstract class JsonContextApi(context: ApiContext) : ApiBase<ApiContext>(context) {
    abstract fun getJsonData(context: Context): JSONObject
}
