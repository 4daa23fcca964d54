package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity

/**
 * The handler for the setStorage and setStorageSync context APIs (the service API's handlers build on
 * SetStorageApi). Adds nothing of its own; all behaviour comes from BaseSetStorageApi.
 */
class ContextSetStorageApi(apiRuntime: SandboxAppApiRuntime, apiInfoEntity: ApiInfoEntity): BaseSetStorageApi(apiRuntime, apiInfoEntity) {
}
