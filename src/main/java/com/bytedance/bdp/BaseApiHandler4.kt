/*
 * Declares an abstract ApiBase bound to ApiContext, adding no members.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiBase
import com.bytedance.bdp.appbase.base.ApiContext

abstract class BaseApiHandler4(context: ApiContext) : ApiBase<ApiContext>(context)
