/*
 * Declares an abstract API base whose subclasses implement loadData and report failures through
 * the nested MeasureErrorCallback as an integer code plus a message.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiBase
import com.bytedance.bdp.appbase.base.ApiContext
import com.meituan.robust.ChangeQuickRedirect

abstract class BaseTextMeasureService(context: ApiContext) : ApiBase<ApiContext>(context) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    interface MeasureErrorCallback {
        fun onError(i: Int, str: String)
    }

    abstract fun loadData(data: String, str: String, errorCallback: MeasureErrorCallback)
}
