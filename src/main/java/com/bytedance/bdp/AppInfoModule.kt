package com.bytedance.bdp

import android.content.Context
import android.os.Vibrator
import com.bytedance.bdp.appbase.base.ApiBase
import com.bytedance.bdp.appbase.base.ApiContext

/**
 * The device module of a running mini-app: the phone's vibrator and the screen's keep-on flag.
 */
open class AppInfoModule(context: ApiContext) : ApiBase<ApiContext>(context) {
    val vibrator = DeviceVibrator(context)
    val keepScreenOnApi2 = KeepScreenOnApi2(context)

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
