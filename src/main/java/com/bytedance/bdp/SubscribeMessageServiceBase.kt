/*
 * Abstract handler that takes a JSONArray and reports an ArrayMap of strings or a
 * TemplateErrorCode through the typed handler.
 */
package com.bytedance.bdp

import android.util.ArrayMap

import com.bytedance.bdp.appbase.base.ApiBase

import org.json.JSONArray

abstract class SubscribeMessageServiceBase(context: BaseAppContext) : ApiBase<BaseAppContext>(context) {
    abstract fun handle(jsArray: JSONArray, callback: TypedOperateResultHandler<ArrayMap<String, String>, TemplateErrorCode>)
}
