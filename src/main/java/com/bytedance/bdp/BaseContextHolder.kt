/*
 * Abstract base that passes its ApiContext straight through to ApiBase.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiBase
import com.bytedance.bdp.appbase.base.ApiContext

abstract class BaseContextHolder(context: ApiContext) :
    ApiBase<ApiContext>(context)
