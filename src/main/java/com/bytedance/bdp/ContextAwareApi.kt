package com.bytedance.bdp

/**
 * Adds nothing beyond BaseService; it only binds it to a BaseTask.
 */
class ContextAwareApi(context: BaseTask) : BaseService(context) {
}
