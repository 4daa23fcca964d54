/*
 * Abstract service base that only binds ApiBase to a BaseTask context and adds no members.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiBase

abstract class BaseService(context: BaseTask) : ApiBase<BaseTask>(context)
