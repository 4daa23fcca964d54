package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiBase
import com.bytedance.bdp.appbase.base.ApiContext

/** The app's sharing, as the share APIs look it up; one share's outcome comes back through a ProgressCallback. */
open class ShareService(context: ApiContext) : ApiBase<ApiContext>(context) {

    /** One share's outcome: success (with data or not), cancel, failure, or a step's code (6 = shared). */
    abstract class ProgressCallback {
        abstract fun onSuccess()

        abstract fun onSuccessWithData(jsonDataWrapper: JsonDataWrapper)

        abstract fun onCancel()

        abstract fun onError(throwable: Throwable)

        abstract fun onFail(message: String)

        abstract fun onProgress(msgCode: Int)
    }
}
