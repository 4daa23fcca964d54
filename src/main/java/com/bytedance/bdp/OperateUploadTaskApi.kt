package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity

/**
 * operateUploadTask / operateInnerUploadTask: hands the operation ("abort") on an upload task to the
 * app's request service.
 */
class OperateUploadTaskApi(sandboxAppApiRuntime: SandboxAppApiRuntime, apiInfoEntity: ApiInfoEntity) :
    AbstractUploadTaskApi(sandboxAppApiRuntime, apiInfoEntity)
