/*
 * Forwards the request's index and text to TabBarService.setTabBarBadge with true as the first
 * argument. Success maps to callbackOk and failure to callbackFail with extraMsg, so the numeric
 * code is dropped.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo

class SetTabBarBadgeApi(
  sandboxAppApiRuntime: SandboxAppApiRuntime,
  apiInfoEntity: ApiInfoEntity
)  : IndexedTextHandler(sandboxAppApiRuntime, apiInfoEntity) {
  override fun onHandle(paramParser: IndexedTextParams, apiInvokeInfo: ApiInvokeInfo) {
    getRuntime().getService(TabBarService::class.java)
      .setTabBarBadge(true, paramParser.index, paramParser.text, object : ServiceCallback {
        override fun onSuccess() {
          // The qualified this is needed because a plain this here refers to the anonymous
          // ServiceCallback, not the API handler.
          this@SetTabBarBadgeApi.callbackOk()
        }
        override fun onFailed(code: Int, extraMsg: String) {
          this@SetTabBarBadgeApi.callbackFail(extraMsg)
        }
      })
  }
}
