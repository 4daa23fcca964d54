/*
 * Abstract service base whose ApiBase is typed on, and constructed with, a BaseAppContext.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiBase

abstract class AbstractAppContextService(mAppContext: BaseAppContext) : ApiBase<BaseAppContext>(mAppContext)
