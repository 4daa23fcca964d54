package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiBase

/**
 * The key the app context registers its app service under (AppServiceImpl).
 */
abstract class AppServiceBase(context: BaseAppContext) : ApiBase<BaseAppContext>(context)
