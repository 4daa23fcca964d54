package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiBase

/**
 * The running app's route to other mini apps. This base opens none: navigateToMiniApp answers that
 * it is not available; the app's route service (MiniAppRouteService) does the jump.
 */
open class BaseRouteService(context: BaseAppContext) : ApiBase<BaseAppContext>(context) {
    open fun navigateToMiniApp(navigateParam: NavigateParam, navigateMiniAppListener: OperateResultHandler3<JumpResultCode>) {
        navigateMiniAppListener.dispatchResult(ApiError2.Factory.internalError("navigate to mini app is not available"))
    }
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
