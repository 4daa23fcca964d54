package com.bytedance.bdp

/** The settings URLs the one-card monitor is made with (the runtime's monitor settings, as MonitorInitializer names them). */
class ConfigUrlHolder {
    companion object {
        fun getArr(): Array<String> = arrayOf(
            "https://mon.appmonitor.example/monitor/appmonitor/v2/settings",
            "https://settings.appmonitor.example/monitor/appmonitor/v2/settings"
        )
    }
}
