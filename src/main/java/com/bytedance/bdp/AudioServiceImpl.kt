package com.bytedance.bdp

import com.tt.miniapphost.entity.QueryInfo
import org.json.JSONArray

/**
 * The app's audio service: new instances and the numbered commands (1 play, 2 pause, 3 stop, 4 seek
 * to the time given) run on AudioInstanceManager; the handler that asked hears the outcome as its
 * ActionCallback (a failure as code 2 with the reason).
 */
class AudioServiceImpl(context: BaseTask) : AbstractCommandHandler(context) {
    override fun dispatch(audioId: Int, command: Int, handler: BaseApiHandler, vararg args: Any?) {
        val manager = AudioInstanceManager.getInst()
        val queryInfo = QueryInfo()
        val done = when (command) {
            1 -> manager.play(audioId, queryInfo)
            2 -> manager.pause(audioId, queryInfo)
            3 -> manager.stop(audioId, queryInfo)
            4 -> manager.seek(audioId, (args.getOrNull(0) as? Number)?.toInt() ?: 0, queryInfo)
            else -> {
                queryInfo.errMsg = "Unknown command $command"
                false
            }
        }
        val callback = handler as? ActionCallback ?: return
        if (done) callback.onSuccess() else callback.onFailed(2, queryInfo.errMsg ?: "")
    }

    override fun requestValue(callback: ResultCallback<Any>) {
        callback.onResult(AudioInstanceManager.getInst().createAudio())
    }

    /** Mixing audio into a video needs the host's video editor, which this app does not have. */
    override fun handleCommand(videoPath: String?, audioParams: JSONArray?, callback: FailCallback): String? {
        return "feature is not supported in app"
    }
}
