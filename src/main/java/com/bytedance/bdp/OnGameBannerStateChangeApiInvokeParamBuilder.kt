package com.bytedance.bdp

import org.json.JSONObject

/** The params of an onGameBannerStateChange event: the banner's id, its state (loaded, resize, error) and the state's data. */
class OnGameBannerStateChangeApiInvokeParamBuilder private constructor() {
    private var bannerId = 0
    private var state: String? = null
    private var data: JSONObject? = null

    fun bannerId(value: Int): OnGameBannerStateChangeApiInvokeParamBuilder = apply { bannerId = value }

    fun state(value: String): OnGameBannerStateChangeApiInvokeParamBuilder = apply { state = value }

    fun data(value: JSONObject?): OnGameBannerStateChangeApiInvokeParamBuilder = apply { data = value }

    fun build(): EmptyDataStore = EmptyDataStore(ParamMap2().put("bannerId", bannerId).put("state", state).put("data", data))

    companion object {
        @JvmStatic
        fun create(): OnGameBannerStateChangeApiInvokeParamBuilder = OnGameBannerStateChangeApiInvokeParamBuilder()
    }
}
