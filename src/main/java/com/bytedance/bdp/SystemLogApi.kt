/*
 * Adds nothing to ConsoleLogApi and keeps that handler's behavior under a separate class.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity

internal class SystemLogApi(sandboxAppApiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) : ConsoleLogApi(sandboxAppApiRuntime, apiInfoEntity) {

}
