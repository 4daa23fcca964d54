package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity

/**
 * Adds nothing to MonitorEventApiBase; it only passes both constructor arguments through.
 */
public class MonitorEventApiHandler constructor(sandboxAppApiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) : MonitorEventApiBase(sandboxAppApiRuntime, apiInfoEntity)
