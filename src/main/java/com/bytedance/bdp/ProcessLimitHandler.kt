/*
 * Takes its limit from the shared ProcessLimitConfig instance rather than from the context.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiContext

class ProcessLimitHandler(context: ApiContext) : BaseLimitHandler(context) {

    override fun getLimit(): Int {
        return ProcessLimitConfig.instance.getLimit()
    }
}
