package com.bytedance.bdp

import android.content.Context
import android.os.Vibrator
import com.bytedance.bdp.appbase.base.ApiBase
import com.bytedance.bdp.appbase.base.ApiContext
import org.json.JSONObject

/**
 * The device module of a running mini-app: its app info, the phone's vibrator and the screen's
 * keep-on flag.
 */
open class AppInfoModule(context: ApiContext) : ApiBase<ApiContext>(context) {
    val vibrator = DeviceVibrator(context)
    val keepScreenOnManager = KeepScreenOnManager(context)

    /** The running mini-app's info as JSON; an error result while the task has none. */
    fun getAppInfo(): DataOperateResult<JSONObject> {
        val appInfo = (context as? BaseTask)?.createTask() ?: return DataOperateResult.ofError("app info not ready")
        return DataOperateResult.ofData(appInfo.toJSON())
    }

    class DeviceVibrator(private val context: ApiContext) {
        private val vibrator: Vibrator?
            get() = context.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?

        /** False on a device without a vibrator. */
        fun isEnabled(): Boolean = vibrator?.hasVibrator() == true

        /** Needs android.permission.VIBRATE. */
        fun vibrate(milliseconds: Long) {
            vibrator?.vibrate(milliseconds)
        }
    }
}
