/*
 * Base for APIs that dispatch a request code with a ResultCallback that receives the activity
 * result, and that must be released.
 */
package com.bytedance.bdp

import android.content.Context
import android.content.Intent
import com.bytedance.bdp.appbase.base.ApiBase

abstract class AbstractIntentApi(appContext: BaseAppContext) : ApiBase<BaseAppContext>(appContext) {
    interface ResultCallback {
        fun onActivityResult(code: Int, context: Context, intent: Intent)
    }

    abstract fun dispatch(requestCode: Int, callback: ResultCallback)

    abstract fun release()
}
