package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiContext
import com.bytedance.bdp.appbase.base.ApiBase

/**
 * A service that hands out an int value, its default chosen by the subclass (IntValueApi).
 */
abstract class ApiValueBase(context: ApiContext) : ApiBase<ApiContext>(context) {
    abstract fun getDefaultValue(): Int
}
