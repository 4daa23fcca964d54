package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiBase

/**
 * The key the app context registers its extension service under (ExtensionServiceImpl).
 */
abstract class ExtensionServiceBase(context: BaseAppContext) : ApiBase<BaseAppContext>(context)
