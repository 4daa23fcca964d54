package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiContext

/**
 * The context's auth check. The flags come from the host app, which this build does not have:
 * nothing is supported, enabled, granted or denied.
 */
class AuthCheckImpl(context: ApiContext) : AuthCheck(context) {
    override val isSupported: Boolean get() = false

    override val isEnabled: Boolean get() = false

    override val isGranted: Boolean get() = false

    override val isDenied: Boolean get() = false
}
