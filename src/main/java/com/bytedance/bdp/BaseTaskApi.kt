/*
 * Abstract base that binds ApiBase to a BaseTask context and adds no members.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiBase

abstract class BaseTaskApi(context: BaseTask) : ApiBase<BaseTask>(context) {

}
