package com.tt.miniapp.launchschedule

import com.bytedance.bdp.BaseTask
import com.bytedance.bdp.appbase.base.ApiBase

/** The key the context registers its launch schedule service under. */
abstract class LaunchScheduleService(context: BaseTask) : ApiBase<BaseTask>(context)
