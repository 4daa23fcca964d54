/*
 * Passes its runtime and API info straight to VisibleApi without adding behavior.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity

class PreviewApiAdapter(sandboxAppApiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) : VisibleApi(sandboxAppApiRuntime, apiInfoEntity)
