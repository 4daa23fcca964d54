package com.tt.miniapp.jsbridge

import com.bytedance.bdp.BaseAppContext
import com.bytedance.bdp.appbase.base.ApiBase

/**
 * The app context's JS bridge service, registered under its own class.
 */
class JsBridgeService(context: BaseAppContext) : ApiBase<BaseAppContext>(context)
