/*
 * Adds nothing to AbstractBaseService beyond binding it to an ApiContext.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiContext

class ContextBridgeService(context: ApiContext) : AbstractBaseService(context)
