/*
 * Answers a navigate-style API call with the app's launch parameters. buildResult fetches the
 * LaunchOptionManager service from the app context and copies eight launch fields into a fresh
 * AbstractNavigateApi builder: path, query, scene, sub-scene, share ticket, group id, referer info
 * and the sticky flag. It then passes the built object to createResult. The apiInvokeInfo argument
 * is not read.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult

class ApiInfoContextHandler(
    pApiRuntime: SandboxAppApiRuntime,
    apiInfoEntity: ApiInfoEntity
): AbstractNavigateApi(pApiRuntime, apiInfoEntity) {
    override fun buildResult(apiInvokeInfo: ApiInvokeInfo): ApiResult {
        val launchOption = getAppContext().getService(LaunchOptionManager::class.java).launchOption
        return createResult(
            AbstractNavigateApi.Builder.builder()
                .setPath(launchOption.path)
                .setQuery(launchOption.query)
                .setScene(launchOption.scene)
                .setSubScene(launchOption.subScene)
                .setShareTicket(launchOption.shareTicket)
                .setGroupId(launchOption.groupId)
                .setRefererInfo(launchOption.refererInfo)
                .setIsSticky(launchOption.isSticky)
                .build()
        )
    }
}
