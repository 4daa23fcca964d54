package com.tt.miniapp.launchcache.meta

import com.bytedance.bdp.AbstractAppContextService
import com.bytedance.bdp.BaseAppContext

/**
 * The app context's meta service, registered under AbstractAppContextService.
 */
class MetaService(context: BaseAppContext) : AbstractAppContextService(context)
