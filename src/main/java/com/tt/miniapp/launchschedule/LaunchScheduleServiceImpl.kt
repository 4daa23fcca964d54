package com.tt.miniapp.launchschedule

import com.bytedance.bdp.BaseTask

/** The context's launch schedule service; nothing in the program asks it for anything yet. */
class LaunchScheduleServiceImpl(context: BaseTask) : LaunchScheduleService(context)
