/*
 * Records analytics events for a mini program opening or downloading a third-party app. Each of
 * the four report functions follows the same order: it writes a debug log line, reads the current
 * AppInfoEntity from the application singleton, and sends one named event through EventBuilder
 * with the option or result values as parameters.
 */
package com.bytedance.bdp

import com.tt.miniapp.AppbrandApplicationImpl
import com.tt.miniapphost.AppBrandLogger
import com.tt.miniapphost.entity.AppInfoEntity

/**
 * 小程序调起app事件打点
 */
object LaunchAppEventUtil {

    /**
     * 上报调起第三方App弹窗点击事件
     *
     * @param optionId 弹窗选择栏Id
     */
    fun reportLaunchPopUp(optionId: String) {
        // The log text joins the label and value with no separator, so optionId "1" logs as
        // "selectOption:1".
        AppBrandLogger.d(
            "LaunchAppEventUtil",
            "reportLaunchPopUp",
            "selectOption:$optionId"
        )

        val appInfo = getAppInfo()

        EventBuilder("micro_app_call_app_pop_up", appInfo)
            .addParam("select_option", optionId)
            .send()
    }

    /**
     * 上报调起结果
     */
    fun reportLaunchResult(type: String, errMsg: String) {
        // Values are run together in the log, so type "fail" with errMsg "x" logs as
        // "resultType:failerrMsg:x".
        AppBrandLogger.d(
            "LaunchAppEventUtil",
            "reportLaunchResult",
            "resultType:${type}errMsg:${errMsg}"
        )

        val appInfo = getAppInfo()

        EventBuilder("micro_app_call_app_result", appInfo)
            .addParam("result_type", type)
            .addParam("error_msg", errMsg)
            .send()
    }

    /**
     * 上报下载第三方App弹窗点击事件
     *
     * @param optionId 弹窗选择栏Id
     */
    fun reportDownloadPopUp(optionId: String) {
        AppBrandLogger.d(
            "LaunchAppEventUtil",
            "reportDownloadPopUp",
            "selectOption:${optionId}"
        )

        val appInfo = getAppInfo()

        EventBuilder("micro_app_call_app_download_pop_up", appInfo)
            .addParam("select_option", optionId)
            .send()
    }

    /**
     * 上报下载结果
     */
    fun reportDownloadResult(type: String, errMsg: String?) {
        AppBrandLogger.d(
            "LaunchAppEventUtil",
            "reportDownloadResult",
            "resultType:${type}errMsg:${errMsg}"
        )

        val appInfo = getAppInfo()

        // Unlike reportLaunchResult, errMsg here is nullable and is passed to addParam as it is.
        EventBuilder("micro_app_call_app_download_result", appInfo)
            .addParam("result_type", type)
            .addParam("error_msg", errMsg)
            .send()
    }

    /**
     * The app info is read again on every call, so each event carries whichever app is current
     * when it is reported.
     */
    private fun getAppInfo(): AppInfoEntity {
        return AppbrandApplicationImpl.getInst().getAppInfo()
    }

}
