/*
 * Takes all behaviour from NavigateApiHandler, passing both constructor arguments through
 * unchanged.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity

class ShowErrorPageApi(sandboxAppApiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) :
    NavigateApiHandler(sandboxAppApiRuntime, apiInfoEntity)
