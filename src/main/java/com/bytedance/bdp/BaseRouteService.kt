package com.bytedance.bdp

import android.net.Uri
import android.os.Bundle
import com.bytedance.bdp.appbase.base.ApiBase

/**
 * The running app's route to other mini apps and to schemas. This base opens none: navigateToMiniApp
 * and openSchema answer that they are not available; the app's route service (MiniAppRouteService)
 * does the jump.
 */
open class BaseRouteService(context: BaseAppContext) : ApiBase<BaseAppContext>(context) {
    val appContext: BaseAppContext get() = context

    open fun getLogTag(): String = javaClass.simpleName

    open fun navigateToMiniApp(navigateParam: NavigateParam, navigateMiniAppListener: FailTypeResultHandler<JumpResultCode>) {
        navigateMiniAppListener.dispatchResult(ErrorTypeOperateResult.Factory.internalError("navigate to mini app is not available"))
    }

    open fun openMiniApp(openMiniAppEntity: OpenMiniAppEntity) {
    }

    open fun openSchema(openSchemaEntity: OpenSchemaEntity, resultHandler: FailTypeResultHandler<HostSchemaError>?) {
        resultHandler?.dispatchResult(ErrorTypeOperateResult.Factory.internalError("open schema is not available"))
    }

    /** A mini app to open by its schema, and how: kill this process first, cold boot, the toolbar style. */
    class OpenMiniAppEntity(
        val schema: String,
        val isGame: Boolean,
        val isKillCurrentProcess: Boolean,
        val isForceColdBoot: Boolean,
        val toolbarStyle: Int
    )

    /** A schema to open in the host: its arguments, extra info, and whether it opens in the current task. */
    class OpenSchemaEntity(
        val schemaUri: Uri,
        val args: Bundle?,
        val extraInfo: String?,
        val isCurrentTask: Boolean
    )
}

/** A jump to another mini app: its appId, the page and query to open, and what it is handed. */
class NavigateParam(
    val appId: String,
    val startPage: String?,
    val query: String?,
    val extraData: org.json.JSONObject,
    val versionType: String?,
    val callFrom: String?,
    val location: String?
)
