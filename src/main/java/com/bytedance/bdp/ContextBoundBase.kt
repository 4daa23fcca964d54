/*
 * Fixes ApiBase to BaseTask as its context type.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiBase

abstract class ContextBoundBase(context: BaseTask): ApiBase<BaseTask>(context) {
}
