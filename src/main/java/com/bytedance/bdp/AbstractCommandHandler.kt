package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiBase
import org.json.JSONArray

/**
 * The app's audio service, as its APIs call it: numbered commands on an audio instance (1 play,
 * 2 pause, 3 stop, 4 seek, whose argument is the time), answered through the handler that asked;
 * a new instance's id requested by value; an audio track added to a video, whose failure comes
 * back through the callback.
 */
abstract class AbstractCommandHandler(context: BaseTask) : ApiBase<BaseTask>(context) {
    abstract fun dispatch(audioId: Int, command: Int, handler: BaseApiHandler, vararg args: Any?)

    abstract fun requestValue(callback: ResultCallback<Any>)

    /** Returns an error message, or null when the track was added. */
    abstract fun handleCommand(videoPath: String?, audioParams: JSONArray?, callback: FailCallback): String?

    interface ResultCallback<T> {
        fun onResult(result: T)
    }

    interface FailCallback {
        fun onFail(msg: String)
    }

    interface ActionCallback {
        fun onSuccess()

        fun onFailed(code: Int, msg: String)
    }
}
