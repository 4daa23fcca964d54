/*
 * Holds mutable card settings that OneCardModule reads when it builds its API context, each
 * starting from a default value.
 */
package com.bytedance.bdp.app.onecard.api

import android.app.Activity
import com.bytedance.bdp.ApiCardInvoker
import com.bytedance.bdp.bdlynxapi.LynxApi
import com.bytedance.bdp.bdpbase.util.MicroSchemaEntity

/**
 * 卡片业务定制内容
 */
open class OneCardParams {
    /**
     * 卡片分组
     */
    var groupId: String = ""
        set(value){
            field = value
        }
    /**
     * 目前卡片Id
     */
    var cardId: String = ""
        set(value) {
            field = value
        }
    /**
     * 是否懒加载
     */
    var isLazy: Boolean = false
    var schema:String = ""
        set(value) {
            field = value
        }
    var schemaEntity: MicroSchemaEntity? = null
    /**
     * Unlike the other strings, extra may be set to null, and OneCardModule passes it on as is.
     */
    var extra: String? = ""
    var target: String = "current"
        set(value) {
            field = value
        }
    var activity: Activity? = null

    var bdlynxInfo: LynxApi? = null

    var pageConfig: ApiCardInvoker? = null

    companion object
}
