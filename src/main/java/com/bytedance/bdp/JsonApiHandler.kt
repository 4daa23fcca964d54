/*
 * Declares an API handler bound to a BaseAppContext whose subclasses return a JSONObject config
 * for a file path and sub-package flag, or null.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiBase
import com.meituan.robust.ChangeQuickRedirect
import org.json.JSONObject

abstract class JsonApiHandler(context: BaseAppContext) : ApiBase<BaseAppContext>(context) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    abstract fun getConfig(filePath: String?, hasSubPackage: Boolean): JSONObject?

}
