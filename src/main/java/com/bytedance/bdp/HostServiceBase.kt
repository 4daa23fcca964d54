package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiBase

/**
 * The key the app context registers its host service under (HostServiceImpl).
 */
abstract class HostServiceBase(context: BaseAppContext) : ApiBase<BaseAppContext>(context)
