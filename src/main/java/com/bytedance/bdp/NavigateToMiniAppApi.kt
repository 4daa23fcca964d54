/*
 * Opens another mini app. A schema is built from the requested app id and start page, plus the
 * scene and log from the optional schemaEntity. The call is reported with the group and card ids,
 * and the schema is passed to the BdpOpener service.
 */
package com.bytedance.bdp

import com.bytedance.bdp.bdpbase.manager.BdpManager
import com.bytedance.bdp.bdpbase.util.MicroSchemaEntity

class NavigateToMiniAppApi (context:BaseTask,private val schemaEntity: MicroSchemaEntity?,private val groupId:String,
    private val cardId:String)
    : BaseInvokeHandler(context) {


    override fun handle(navigateToMiniAppEntity: NavigateToMiniAppEntity, navigateMiniAppCallback: BaseInvokeHandler.Callback2) {

        val microSchemaEntity = MicroSchemaEntity.Builder()
            .appId(navigateToMiniAppEntity.appId)
            .path(navigateToMiniAppEntity.startPage).run {
                // The run blocks act on the builder; when schemaEntity is null, scene and log are
                // simply not set.
                schemaEntity?.run { scene(schemaEntity.scene) }
                schemaEntity?.run { bdpLog(schemaEntity.bdpLog) }
                build()
            }
        // A missing scene is reported as an empty string.
        OneCardEventReporter
            .reportNaviMiniAppCall(groupId,cardId,schemaEntity?.scene?:"")

        val bdpOpener = BdpManager.getInst().getService<BdpOpener>(BdpOpener::class.java)

        bdpOpener.open2(microSchemaEntity.toSchema(),null,null)
    }



}
