package com.bytedance.bdp

/**
 * Adds nothing beyond BaseService; it only binds it to a BaseAppContext.
 */
class ContextAwareApi(context: BaseAppContext) : BaseService(context) {
}
