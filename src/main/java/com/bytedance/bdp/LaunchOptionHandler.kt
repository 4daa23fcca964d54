/*
 * Fills and guards a mini app's cold launch option. onColdLaunch copies launch data from the
 * running app's info and config, using only the query for games and splitting the start page into
 * path and query otherwise. While AdSiteManager reports blocked, options are neither stored nor
 * read back.
 */
package com.bytedance.bdp

import com.tt.miniapp.AppbrandApplicationImpl

class LaunchOptionHandler(context: BaseTask) : LaunchOptionManager(context) {

    override fun onColdLaunch(coldLaunchOption: ColdLaunchOptionEntity) {
        val appInfo = AppbrandApplicationImpl.getInst().appInfo
        val appConfig = AppbrandApplicationImpl.getInst().appConfig
        // Without app info or config the entity is left untouched.
        if (appInfo == null || appConfig == null) {
            return
        }

        if (appInfo.isGame) {
            coldLaunchOption.query = appInfo.query ?: ""
            coldLaunchOption.path = ""
        } else {
            val startPage = run {
                val startPage = appInfo.oriStartPage
                // The original start page is used only when it is non-empty and accepted by
                // Logger2.isUrlAllowed; otherwise the config start page is used.
                if (!startPage.isNullOrEmpty() && Logger2.isUrlAllowed(startPage)) {
                    startPage
                } else {
                    appConfig.startPage
                }
            }

            val pathAndQuery = run {
                // Example: pages/index?id=3 gives path pages/index and query id=3, and a page with
                // no ? gets an empty query.
                val pathAndQuery = startPage.split("\\?".toRegex())
                if (pathAndQuery.size > 1) {
                    Pair(pathAndQuery[0], pathAndQuery[1])
                } else {
                    Pair(pathAndQuery[0], "")
                }
            }

            coldLaunchOption.path = pathAndQuery.first
            coldLaunchOption.query = pathAndQuery.second
        }
        coldLaunchOption.scene = appInfo.scene
        coldLaunchOption.subScene = appInfo.subScene
        coldLaunchOption.shareTicket = appInfo.shareTicket
        coldLaunchOption.groupId = AppInfoDispatcher.getInstance().getGroupId(null)
        coldLaunchOption.refererInfo = LaunchInfoHelper.getRefererInfo(appInfo)
        coldLaunchOption.isSticky = true
    }

    override fun setLaunchOption(coldLaunchOption: ColdLaunchOptionEntity?) {
        if (AdSiteManager.getInstance().isBlocked) {
            return
        }
        super.setLaunchOption(coldLaunchOption)
    }

    override fun getLaunchOption(): ColdLaunchOptionEntity {
        // While blocked a fresh empty entity is returned, and the stored option stays in place for
        // later unblocked reads.
        return if (AdSiteManager.getInstance().isBlocked) {
            ColdLaunchOptionEntity()
        } else {
            super.getLaunchOption()
        }
    }
}
