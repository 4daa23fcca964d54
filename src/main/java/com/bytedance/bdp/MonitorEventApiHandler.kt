package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity

/** sendUmengEventV1: the event (tag, label, value, ext_value, ext_json) goes to the host's analytics as a "umeng" event. */
class MonitorEventApiHandler(runtime: AppApiRuntime, apiInfo: ApiInfoEntity) : MonitorEventApiBase(runtime, apiInfo)
