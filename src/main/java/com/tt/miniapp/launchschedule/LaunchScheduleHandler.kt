package com.tt.miniapp.launchschedule

import com.bytedance.bdp.BaseTask
import com.bytedance.bdp.appbase.base.ApiBase

/** The context's launch schedule handler, registered under its own class; nothing asks it for anything yet. */
class LaunchScheduleHandler(context: BaseTask) : ApiBase<BaseTask>(context)
