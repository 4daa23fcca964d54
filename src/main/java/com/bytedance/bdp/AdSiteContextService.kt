/*
 * Wraps a BaseAppContext as a host API with no members of its own.
 */
package com.bytedance.bdp

class AdSiteContextService(context: BaseAppContext) : AbstractHostApi(context)
