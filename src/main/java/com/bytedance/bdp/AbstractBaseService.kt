/*
 * Abstract service base whose ApiBase is typed on, and constructed with, an ApiContext.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiBase
import com.bytedance.bdp.appbase.base.ApiContext

abstract class AbstractBaseService(context: ApiContext) : ApiBase<ApiContext>(context)
