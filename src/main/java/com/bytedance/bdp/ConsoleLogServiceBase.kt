package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiBase

/**
 * The console-log service ConsoleLogApi looks up; the app context registers ConsoleLogService
 * under it. It adds nothing to ApiBase.
 */
abstract class ConsoleLogServiceBase(context: BaseTask) : ApiBase<BaseTask>(context)
