package com.bytedance.bdp

import android.text.TextUtils
import com.bytedance.bdp.bdpplatform.AppbrandManager
import com.bytedance.bdp.bdpplatform.adapter.ShareEventListener
import com.tt.miniapphost.AppbrandContext
import com.tt.option.share.ShareInfoModel
import org.json.JSONObject

/**
 * Runs one share a mini app asks for (the call's params in [originParams]) through the host's share
 * (AppbrandConfig's ShareProvider) and reports its outcome to [callback]; without a host share it fails.
 */
class ShareController(
    val originParams: String,
    val shareInfo: ShareInfoModel,
    private val callback: ShareService.ProgressCallback
) {
    fun start() {
        val provider = AppbrandManager.getInstance().config?.shareProvider
        val activity = AppbrandContext.getInst().currentActivity
        try {
            if (provider == null || !provider.share(activity, shareInfo, object : ShareEventListener {
                    override fun onSuccess(data: String?) {
                        if (TextUtils.isEmpty(data)) {
                            callback.onSuccess()
                        } else {
                            callback.onSuccessWithData(JsonDataWrapper(JSONObject(data!!)))
                        }
                    }

                    override fun onFail(errMsg: String?) {
                        callback.onFail(errMsg ?: "share fail")
                    }

                    override fun onCancel(extraInfo: String?) {
                        callback.onCancel()
                    }
                })) {
                callback.onFail("host share is not available")
            }
        } catch (e: Exception) {
            callback.onError(e)
        }
    }
}
