/*
 * Opens the more-games modal for a game API call and reports its result. handle posts a task that
 * fetches the game activity and triggers MoreGameManager's v1 entrance with the launch options and
 * an event reporter. That task then queues a second one, which calls back ok or error from the
 * returned tips and sends a click event.
 */
package com.bytedance.bdp

import android.support.v4.app.FragmentActivity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.tt.miniapp.game.more.MoreGameManager
import com.tt.miniapphost.AppBrandLogger

class ShowMoreGamesApi(sandboxAppApiRuntime:AppApiRuntime,apiInfoEntity:ApiInfoEntity) : GameParamsHandler(sandboxAppApiRuntime,apiInfoEntity) {

    override fun handle(input:GameParamsHandler.LaunchParams,apiInvokeInfo:ApiInvokeInfo){
        AppBrandLogger.d("_MG_ShowMoreGamesModal", "input: " + apiInvokeInfo.getParamsString())
        TaskExecutor.postTask(object : Runnable {
            override fun run() {
                val render = MoreGameManager.inst().getGameActivity()
                // A null or non-FragmentActivity ends the call with an error and sends no click
                // event.
                if (render !is FragmentActivity) {
                    reportError("no render founded")
                    return
                }
                val tips = MoreGameManager.inst().onV1EntranceTrigger(render, input.appLaunchOptions,
                        false, MoreGamesEventReporter(apiInvokeInfo.getApiRuntime(), getSandboxAppApiRuntime()))
                val executor =object : Runnable {
                    override fun run() {
                        // The same tips string decides success, becomes the error message and
                        // fills the msg param.
                        val success = AppLaunchHelper.isSuccessMessage(tips)
                        AppBrandLogger.d("_MG_ShowMoreGamesModal", "MG res: $tips")
                        if (success) {
                            callbackOk()
                        } else {
                            reportError(tips)
                        }
                        EventBuilder("mp_component_click").addParam("component_name", "in_mp_jump").addParam("component_style", "api")
                                .addParam("result_type", if (success) "success" else "fail").addParam("msg", tips).send()
                    }
                }
                TaskExecutor.postTaskToQueue(executor)

            }
        })
    }
}
