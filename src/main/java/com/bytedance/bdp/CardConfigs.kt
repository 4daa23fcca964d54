/*
 * Exposes a read-only map of MiniAppLaunchInfo keyed by string, constructible only within the
 * module.
 */
package com.bytedance.bdp

class CardConfigs internal constructor(version: String, val cardConfigs: Map<String, MiniAppLaunchInfo>) {

    companion object {

    }
}
