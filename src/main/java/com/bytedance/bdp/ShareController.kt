package com.bytedance.bdp

import android.text.TextUtils
import com.bytedance.bdp.bdpplatform.AppbrandManager
import com.bytedance.bdp.bdpplatform.adapter.ShareEventListener
import com.tt.miniapphost.AppbrandContext
import com.tt.option.share.ShareInfoModel
import org.json.JSONObject

/**
 * Runs one share a mini app asks for (the call's params in [originParams]): its info comes from the share
 * server first (ShareInfoConverter, with a progress dialog the user may cancel), then it goes through the
 * host's share (AppbrandConfig's ShareProvider). Its outcome goes to [callback]; without a host share it fails.
 */
class ShareController(
    val originParams: String,
    val shareInfo: ShareInfoModel,
    private val callback: ShareService.ProgressCallback
) {
    var shareResult: ShareInfoConverter.ShareResult? = null
    var shareInfoReady = false
    private var canceled = false

    fun start() {
        ShareInfoConverter(ShareCallbackAdapter(this), null, DialogCancelListener(this)).share(shareInfo, null)
    }

    /** A share the converter refused, by its type (8 to 10), answered as the share API's step codes. */
    fun updateStatus(status: Int) {
        if (!canceled) {
            callback.onProgress(status)
        }
    }

    fun onShareError(errMsg: String?) {
        if (!canceled) {
            callback.onFail(errMsg ?: "share fail")
        }
    }

    /** The user closed the progress dialog: the share ends as canceled, whatever the server answers later. */
    fun onDialogCancel() {
        if (!canceled) {
            canceled = true
            callback.onCancel()
        }
    }

    fun showShare(info: ShareInfoModel) {
        if (canceled) {
            return
        }
        val provider = AppbrandManager.getInstance().config?.shareProvider
        val activity = AppbrandContext.getInst().currentActivity
        try {
            if (provider == null || !provider.share(activity, info, object : ShareEventListener {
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
