/*
 * Abstract base that fixes ApiBase's context type to ApiContext and adds no members.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiBase
import com.bytedance.bdp.appbase.base.ApiContext

abstract class BaseContextApi(context: ApiContext): ApiBase<ApiContext>(context){
}
