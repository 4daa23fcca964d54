/*
 * Declares the settings operations that concrete modules must implement, bound to a BaseAppContext
 * through ApiBase; it holds no state beyond the patch slot, and each operation returns a nullable
 * result.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiBase
import com.meituan.robust.ChangeQuickRedirect

abstract class SettingsModuleBase(context: BaseAppContext) : ApiBase<BaseAppContext>(context) {
    abstract fun getSettingDetail(
        scope: String,
        title: String,
        author: String,
        state: Boolean
    ): StatusResult?

    abstract fun getSettingByName(title: String, state: Boolean): DataPayload?

    abstract fun getSettingState(state: Boolean): StatusResult?

    abstract fun updateSettingByName(title: String, state: Boolean): StatusResult?

    abstract fun updateSettingState(state: Boolean): KeyRangeParam?

    companion object {
        // Static patch slot for this class, exposed as a plain field by @JvmField.
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
