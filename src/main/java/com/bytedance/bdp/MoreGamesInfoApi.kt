/*
 * Serves a more-games info request for a game center app: the request is checked in turn, then
 * data stored under the caller's appId and ticket is read, trimmed and returned through callback.
 * Checks stop at the first failure, with codes 21301 to 21303 or a plain message for an empty
 * ticket, and a failed read reports the message collected by readData.
 */
package com.bytedance.bdp

import android.text.TextUtils
import com.tt.miniapphost.AppBrandLogger
import com.tt.miniapphost.AppbrandApplication
import com.tt.miniapphost.util.JsonBuilder
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult
import org.json.JSONException
import org.json.JSONObject

class MoreGamesInfoApi(sandboxAppApiRuntime: SandboxAppApiRuntime, apiInfoEntity: ApiInfoEntity) :
    TicketRequestHandler(sandboxAppApiRuntime, apiInfoEntity) {
    override fun handle(paramParser: TicketRequestHandler.TicketParams, apiInvokeInfo: ApiInvokeInfo) {
        AppBrandLogger.d("_MG_GET.Info",
            "getMoreGamesInfo: {appId=" + paramParser.appId + ", ticket=" + paramParser.ticket + "}")
        val appInfo = AppbrandApplication.getInst().appInfo
        if (appInfo == null) {
            fail(ApiResult.Builder.create(apiName, "cannot get current appInfo",
                21301).build())
            return
        }
        if (!appInfo.isGameCenter) {
            fail(ApiResult.Builder.create(apiName, "current app is not gameCenter",
                21302).build())
            return
        }

        // The game center's bizLocation must equal the appId in the request, compared as text;
        // null on both sides passes.
        if (!TextUtils.equals(appInfo.bizLocation, paramParser.appId)) {
            fail(ApiResult.Builder.create(apiName, "incorrect appId", 21303).build())
            return
        }
        if (TextUtils.isEmpty(paramParser.ticket)) {
            failWithMessage("incorrect ticket")
            return
        }

        // Everything after the checks runs in the Runnable handed to TaskExecutor.removeTask, and
        // its outcome goes out through failWithMessage or callback.
        TaskExecutor.removeTask(Runnable {
                val context = apiRuntime.context
                val appId = appInfo.appId
                val fromId = paramParser.appId
                val ticket = paramParser.ticket
                AppBrandLogger.d("_MG_C.api", "callGetMoreGamesInfo: " + fromId + ",『" + ticket + "』")
                val sb = StringBuilder()
                // sb is filled by readData and becomes the failure message when no JSON comes
                // back.
                val infoJson: JSONObject? = AppDataStorage.readData(
                    fromId, ticket,
                    AppLaunchHelper.buildLogTag(context, appId), sb
                )
                if (infoJson == null) {
                    failWithMessage(sb.toString())
                } else {
                    val info = JsonBuilder(infoJson.toString()).build()
                    if (info.has("originInfo")) {
                        // originInfo is replaced by a smaller object with only appId, appName and
                        // icon; if decoding yields null it becomes an empty object.
                        val originInfoJSON = info.optString("originInfo")
                        val originInfo = AppLaunchHelper.decodeAppInfo(originInfoJSON)
                        val originInfoLite = JsonBuilder()
                        if (originInfo != null) {
                            originInfoLite.put("appId", originInfo.appId)
                                .put("appName", originInfo.appName)
                                .put("icon", originInfo.icon)
                        }
                        try {
                            info.put("originInfo", originInfoLite.build())
                        } catch (e: JSONException) {
                            AppBrandLogger.e("_MG_C.api", "callGetMoreGamesInfo put origin failed", e)
                        }
                    }
                    // targetInfoMap is never returned to the caller.
                    if (info.has("targetInfoMap")) {
                        info.remove("targetInfoMap")
                    }
                    callback(JsonDataWrapper(info))
                    AppBrandLogger.d("_MG_C.api", "callGetMoreGamesInfo: resp $info")
                }
            })
    }
}
