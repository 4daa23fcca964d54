/*
 * Forwards its runtime and API info unchanged to AbstractParamApi and adds no members.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiInfoEntity

class GenericApiAdapter(sandboxAppApiRuntime: ApiRuntime, apiInfoEntity: ApiInfoEntity) : AbstractParamApi(sandboxAppApiRuntime, apiInfoEntity)
