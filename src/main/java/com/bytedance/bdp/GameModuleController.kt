package com.bytedance.bdp

import com.tt.miniapp.AppbrandApplicationImpl
import com.tt.miniapphost.entity.AppInfoEntity
import org.json.JSONObject

/**
 * The game module's calls for the runtime. callMGNavTo is the game center's jump to one of its
 * games ("more_game"): the game opens with the param's page, query and version type ("current"
 * when none); its referer info is the game center's appId and the extra data, with the location.
 */
class GameModuleController private constructor() {

    class NavResult(val success: Boolean, val extraInfo: String)

    fun callMGNavTo(navigateParam: NavigateParam): NavResult {
        val centerId = AppbrandApplicationImpl.getInst().appInfo?.appId
        val target = AppInfoEntity()
        target.appId = navigateParam.appId
        target.type = AppInfoEntity.TYPE_GAME
        target.startPage = navigateParam.startPage
        target.query = navigateParam.query
        target.versionType = if (navigateParam.versionType.isNullOrEmpty()) "current" else navigateParam.versionType
        val extraData = JSONObject(navigateParam.extraData.toString()).put("location", navigateParam.location)
        target.refererInfo = JSONObject().put("appId", centerId).put("extraData", extraData).toString()
        AppLauncher.openApp(target, centerId)
        return NavResult(true, "ok")
    }

    companion object {
        private val INSTANCE = GameModuleController()

        @JvmStatic
        fun inst(): GameModuleController = INSTANCE
    }
}
