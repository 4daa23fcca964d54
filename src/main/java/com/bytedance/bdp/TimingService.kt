package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiBase

/**
 * The running app's timing service: getPerformanceTimingSync answers only while one is registered.
 */
abstract class TimingService(context: BaseTask) : ApiBase<BaseTask>(context)

class TimingServiceImpl(context: BaseTask) : TimingService(context)
