package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiBase
import com.bytedance.bdp.appbase.base.ApiContext
import com.bytedance.bdp.bdpbase.manager.BdpManager

/**
 * The SDK versions that system info reports: the native SDK's version code, from the host's
 * AppInfoService, and the JS SDK version and update version the runtime was started with.
 */
open class SdkInfoService @JvmOverloads constructor(
        context: ApiContext,
        private val sdkVersion: String? = null,
        private val sdkUpdateVersion: String? = null
) : ApiBase<ApiContext>(context) {
    class SdkInfo(val nativeSdkVersion: String, val sdkVersion: String?, val sdkUpdateVersion: String?)

    /** Read afresh on each call. */
    open val locationInfo: SdkInfo
        get() {
            val appInfoService = BdpManager.getInst().getService(AppInfoService::class.java)
            return SdkInfo(appInfoService?.createOptions()?.sdkVersionCode?.toString() ?: "", sdkVersion, sdkUpdateVersion)
        }
}
