/*
 * Handler that only forwards its ApiContext to BaseApiHandler4's constructor, adding nothing.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiContext

internal class ModuleHandler : BaseApiHandler4 {

    internal constructor(context: ApiContext): super(context)
}
