package com.bytedance.bdp

/** The params of an onClickGameBanner event: the tapped banner's id. */
class OnClickGameBannerApiInvokeParamBuilder private constructor() {
    private var bannerId = 0

    fun bannerId(value: Int): OnClickGameBannerApiInvokeParamBuilder = apply { bannerId = value }

    fun build(): EmptyDataStore = EmptyDataStore(ParamMap2().put("bannerId", bannerId))

    companion object {
        @JvmStatic
        fun create(): OnClickGameBannerApiInvokeParamBuilder = OnClickGameBannerApiInvokeParamBuilder()
    }
}
