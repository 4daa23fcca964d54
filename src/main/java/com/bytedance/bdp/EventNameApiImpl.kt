/*
 * Plain subclass of EventNameApi for an AppApiRuntime; it overrides nothing.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity

class EventNameApiImpl(
    apiRuntime: AppApiRuntime,
    apiInfoEntity: ApiInfoEntity
) : EventNameApi(apiRuntime, apiInfoEntity) {
}
