/*
 * Declares a class that only forwards its runtime and info entity to its superclass.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiInfoEntity

class BaseApi2(sandboxAppApiRuntime: ApiContext, apiInfoEntity: ApiInfoEntity) : UploadTaskApiBase(sandboxAppApiRuntime, apiInfoEntity)
