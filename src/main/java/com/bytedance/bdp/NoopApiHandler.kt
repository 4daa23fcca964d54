package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity

/**
 * Adds nothing of its own; all behaviour comes from BaseSetStorageApi.
 */
class NoopApiHandler(apiRuntime: SandboxAppApiRuntime, apiInfoEntity: ApiInfoEntity): BaseSetStorageApi(apiRuntime, apiInfoEntity) {
}
