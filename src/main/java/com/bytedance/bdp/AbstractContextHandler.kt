/*
 * Declares one abstract handler taking two Ints, a String and a ServiceCallback.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiBase

abstract class AbstractContextHandler(c: BaseAppContext) : ApiBase<BaseAppContext>(c) {

    abstract fun handleCallback(param0: Int,param1: Int,param2: String,param3: ServiceCallback)

}
