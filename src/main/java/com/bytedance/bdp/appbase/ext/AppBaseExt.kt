package com.bytedance.bdp.appbase.ext

import com.bytedance.bdp.ServiceRegistry

/**
 * The app base's own part of an app context's start: called by initServices before the context
 * registers its services. The app base of this build brings no context services of its own, so
 * there is nothing to add to the registry.
 */
object AppBaseExt {
    @JvmStatic
    fun initContextService(registry: ServiceRegistry) {
    }
}
