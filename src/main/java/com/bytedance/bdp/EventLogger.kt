package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.event.EventFactory

/**
 * Events of adding a mini app to the desktop: the start, and the result of each attempt.
 */
object EventLogger {
    /** The source of the request, as it goes into the events. */
    @JvmStatic
    fun toSource(source: Int): String = source.toString()

    @JvmStatic
    fun logInstallStart(context: BaseAppContext, source: String) {
        EventFactory.EventHandle("mp_add_desktop_icon_click", (context as BaseTask).createTask())
            .addParam("source", source).send()
    }

    /** result: success, fail or cancel; type: shortcut or apk. */
    @JvmStatic
    fun logInstallResult(context: BaseAppContext, result: String, errMsg: String, source: String, type: String) {
        EventFactory.EventHandle("mp_add_desktop_icon_result", (context as BaseTask).createTask())
            .addParam("result", result).addParam("error_msg", errMsg)
            .addParam("source", source).addParam("type", type).send()
    }
}
