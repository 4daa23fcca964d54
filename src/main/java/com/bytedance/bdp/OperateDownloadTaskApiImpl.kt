package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity

/**
 * operateDownloadTask / operateInnerDownloadTask: hands the operation ("abort") on a download task to
 * the app's request service.
 */
class OperateDownloadTaskApiImpl(sandboxAppApiRuntime: SandboxAppApiRuntime, apiInfo: ApiInfoEntity) :
    OperateDownloadTaskApi(sandboxAppApiRuntime, apiInfo)
