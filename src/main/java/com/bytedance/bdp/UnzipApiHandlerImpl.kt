package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity

/** unzip: all behaviour comes from UnzipApiHandler. */
class UnzipApiHandlerImpl(appApiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) : UnzipApiHandler(appApiRuntime, apiInfoEntity)
