/*
 * Uses a new IdGenerator id as the default value on every call.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiContext

class IntValueApi(context: ApiContext) : ApiValueBase(context) {
    override fun getDefaultValue(): Int {
        return IdGenerator.nextId()
    }
}
