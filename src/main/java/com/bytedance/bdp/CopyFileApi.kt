/*
 * Binds the base copy-file handler to an AppApiRuntime, adding no behaviour.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity

class CopyFileApi(appApiRuntime: AppApiRuntime, apiEntity: ApiInfoEntity) : BaseCopyFileApiHandler(appApiRuntime, apiEntity)
