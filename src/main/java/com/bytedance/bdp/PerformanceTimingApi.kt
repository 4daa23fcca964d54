/*
 * Returns the performance timing data as an ok result. The call requires a registered
 * TimingService, but the timings themselves are read from the application-wide PerformanceService.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult
import com.tt.miniapp.AppbrandApplicationImpl
import com.tt.miniapp.debug.PerformanceService

/**
 * 小程序性能耗时信息
 */
internal class PerformanceTimingApi(sandboxAppApiRuntime: SandboxAppApiRuntime, apiInfoEntity: ApiInfoEntity): TimingsApiBase(sandboxAppApiRuntime, apiInfoEntity) {
    override fun handleInvoke(apiInvokeInfo: ApiInvokeInfo): ApiResult {
        val builder = TimingsBuilder.create();
        // the timing service has to be registered
        if ((getServiceRegistry().getService2(TimingService::class.java) as TimingServiceImpl?) == null) {
            throw NullPointerException()
        }
        // The data comes from the application instance rather than from the service registry used
        // above.
        val service: PerformanceService = AppbrandApplicationImpl.getInst().getService(PerformanceService::class.java)
        val performanceTimingMap = service.performanceTimingArray
        return ApiResult.Builder.createOk(getApiName(), builder.setTimings(performanceTimingMap).build()).build()
    }
}
