/*
 * Defines an abstract ApiBase handler over a BaseTask context, whose subclasses run a named event
 * with JSON arguments.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiBase
import org.json.JSONArray

abstract class ShareInfoService(
    context: BaseTask
) : ApiBase<BaseTask>(context) {

    /**
     * Both inputs may be null; outcomes go to callback as success data, a failure message or a
     * throwable.
     */
    abstract fun execute(eventName: String?, argArray: JSONArray?, callback: Callback2)

    interface ProgressCallback {
        fun onProgress(progress: Int)
        fun onSuccess3(data: ParamMap2?)
        fun onFail(errMsg: String?)
        fun onError(err: Throwable?)
        fun onCancel()
        fun onSuccess()
    }

    interface Callback2 {
        fun onSuccess2(data: ParamMap2?)
        fun onFail(errMsg: String?)
        fun onError(err: Throwable?)
    }
}
