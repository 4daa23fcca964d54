/*
 * Binds a BaseTask to ContextBoundBase and adds no members.
 */
package com.bytedance.bdp

class ContextBoundApi(context: BaseTask): ContextBoundBase(context)
