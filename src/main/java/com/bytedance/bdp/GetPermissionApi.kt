package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult
import com.bytedance.bdp.WebVideoConfigApi.WebVideoConfigBuilder

class GetPermissionApi (
        sandboxAppApiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) : WebVideoConfigApi(sandboxAppApiRuntime, apiInfoEntity){

    override fun buildResult(apiInvokeInfo: ApiInvokeInfo): ApiResult {
        val permissionModule = this.getContext().getService(AuthCheck::class.java)

        // Each builder flag is copied straight from one AuthCheck property. Canvas
        // rendering in the browser is turned on only when isEnabled and isGranted are both true.
        return buildOkResult(WebVideoConfigBuilder.builder().setUseWebVideo(permissionModule.isDenied).setUseWebLivePlayer(permissionModule.isSupported).
        setUseTTWebviewRender(permissionModule.isGranted)
                .setEnableCanvasRenderInBrowser(permissionModule.isEnabled && permissionModule.isGranted).build())
    }

}
