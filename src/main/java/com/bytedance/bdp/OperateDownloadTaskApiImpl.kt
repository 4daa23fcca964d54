package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity

/**
 * Adds nothing to OperateDownloadTaskApi; it only passes both constructor arguments through.
 */
class OperateDownloadTaskApiImpl(sandboxAppApiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) : OperateDownloadTaskApi(sandboxAppApiRuntime as SandboxAppApiRuntime, apiInfoEntity)
