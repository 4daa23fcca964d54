/*
 * Binds event API handling to the sandbox app runtime without adding behaviour of its own.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity

class ReportAppLogApi(sandboxAppApiRuntime: SandboxAppApiRuntime, apiInfoEntity: ApiInfoEntity) : EventApiHandler(sandboxAppApiRuntime, apiInfoEntity)
