package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiBase

/**
 * <p>
 * 基于上下文的Command
 * </p>
 */
abstract class AbstractContextCommand(context: BaseTask) : ApiBase<BaseTask>(context)
