/*
 * Declares four JSONArray-taking entry points for an ApiBase bound to a BaseAppContext; subclasses
 * supply every body and report either through a typed handler that carries a JSONObject or through
 * one that carries only an ApiErrorCode.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiBase
import com.meituan.robust.ChangeQuickRedirect
import org.json.JSONArray
import org.json.JSONObject

abstract class BaseJsonArrayApi(context: BaseAppContext) : ApiBase<BaseAppContext>(context) {
    abstract fun invoke(jsonArray: JSONArray, operateResultHandler2: TypedOperateResultHandler<JSONObject, ApiErrorCode>)
    abstract fun invokeAsync(jsonArray: JSONArray, operateResultHandler3: FailTypeResultHandler<ApiErrorCode>)
    /**
     * Only this variant also receives a UserRelation with the array.
     */
    abstract fun invokeWithCallback(jsonArray: JSONArray, userRelation: UserRelation, operateResultHandler2: TypedOperateResultHandler<JSONObject, ApiErrorCode>)
    abstract fun invokeOneShot(jsonArray: JSONArray, operateResultHandler3: FailTypeResultHandler<ApiErrorCode>)
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
