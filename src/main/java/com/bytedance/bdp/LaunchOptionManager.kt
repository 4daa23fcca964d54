/*
 * Keeps one cold-launch option per task, under a lock. An explicit option is stored as given.
 * Otherwise one is built from the task's scheme info, or a default is used when there is none.
 * Only the built and default cases reach onColdLaunch, a hook subclasses can override.
 * getLaunchOption hands back a new entity built from the stored fields.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiBase
import com.bytedance.bdp.appbase.base.log.BdpLogger

open class LaunchOptionManager(context: BaseTask): ApiBase<BaseTask>(context) {

    private var launchOption: ColdLaunchOptionEntity? = null

    @Synchronized
    open fun setLaunchOption(option: ColdLaunchOptionEntity?) {
        // Once an option is stored, every later call returns here, even one passing a different
        // option.
        if(launchOption != null) {
            return
        }

        if(null != option) {
            launchOption = option
            return
        }
        val schemeInfo = context.createTask().schemeInfo

        if(null != schemeInfo) {
            // 冷启动场景
            val path = schemeInfo.path ?: ""
            val query = LaunchSchemeUtil.getQueryJson(schemeInfo)
            // A missing scene becomes "0", while missing path and sub_scene become empty strings.
            val scene = schemeInfo.scene ?: "0"
            val subScene = schemeInfo.customFields?.get("sub_scene")?.toString() ?: ""
            val referrerInfo = LaunchSchemeUtil.getRefererInfoJson(schemeInfo)

            // A missing or non-string group_id becomes an empty string.
            val groupId = schemeInfo.bdpLog?.get("group_id") as? String ?: ""
            launchOption = ColdLaunchOptionEntity(path, query, scene, subScene, groupId = groupId, refererInfo = referrerInfo)
        }
        // 没有 schema 信息时使用默认启动参数
        if(null == launchOption)
            launchOption = ColdLaunchOptionEntity()

        launchOption?.let { onColdLaunch(it) }
    }

    open fun onColdLaunch(coldLaunchOption: ColdLaunchOptionEntity) {

    }

    @Synchronized
    open fun getLaunchOption(): ColdLaunchOptionEntity {
        val opt = launchOption
        if(null == opt) {
            // If logOrThrow returns, a default entity is handed back but not stored, so the next
            // call logs again.
            BdpLogger.logOrThrow("launch option is null")
            return ColdLaunchOptionEntity()
        }
        return ColdLaunchOptionEntity(opt.path, opt.query, opt.scene, opt.subScene, opt.shareTicket, opt.groupId, opt.refererInfo, opt.isSticky)
    }
}
