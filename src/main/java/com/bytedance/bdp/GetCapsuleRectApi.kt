/*
 * Computes the on-screen rectangle of the mini-app's capsule buttons and returns it in dp as the
 * API's success result. buildResult reads the capsule sizes from dimension resources and widens
 * the capsule when the current view controller's state calls for it. It places the capsule at the
 * bottom of the title bar, right-aligned with a margin. It then converts each edge from px to dp
 * and passes left, top, right, bottom, width and height to RectApiHandler.RectBuilder.
 */
package com.bytedance.bdp

import android.graphics.Rect
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.tt.miniapp.R
import com.tt.miniapphost.AppBrandLogger
import com.tt.miniapphost.AppbrandApplication
import com.tt.miniapphost.AppbrandContext
import com.tt.miniapphost.util.ResourceUtils
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult

class GetCapsuleRectApi(sandboxAppApiRuntime: SandboxAppApiRuntime, apiInfoEntity: ApiInfoEntity) : RectApiHandler(sandboxAppApiRuntime, apiInfoEntity) {
    companion object{
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    override fun buildResult(apiInvokeInfo: ApiInvokeInfo): ApiResult {
        if (PatchProxy.isSupport(arrayOf<Any?>(apiInvokeInfo), this, changeQuickRedirect, false, 8056, arrayOf<Class<*>>(ApiInvokeInfo::class.java), ApiResult::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any?>(apiInvokeInfo), this, changeQuickRedirect, false, 8056, arrayOf<Class<*>>(ApiInvokeInfo::class.java), ApiResult::class.java) as ApiResult
        }
        // Without a NavigationBarService the call fails with a NullPointerException instead of
        // returning an error result; the service is not used further.
        if (getRuntime().getService(NavigationBarService::class.java) as NavigationBarService? == null) {
            throw NullPointerException()
        }
        val applicationContext = AppbrandContext.getInst().applicationContext
        val resources = applicationContext.resources
        val parentHeight = resources.getDimensionPixelSize(R.dimen.microapp_m_capsule_parent_height)
        val capsuleHeight = resources.getDimensionPixelSize(R.dimen.microapp_m_capsule_height)
        // The starting width is two button widths; for example 40 px buttons give 80 px, or 120 px
        // after the widening below.
        var capsuleWidth = resources.getDimensionPixelSize(R.dimen.microapp_m_capsule_button_width) * 2
        // Any failure while reading the current activity, host delegate or view controller is
        // logged, and the two-button width is kept.
        try {
            val hostDelegate = AppbrandContext.getInst().currentActivity.adHostDelegate
            if (hostDelegate != null && hostDelegate.getViewController() is BaseViewController) {
                val viewController = hostDelegate.getViewController() as BaseViewController?
                // A third capsule button makes the capsule half as wide again
                if (viewController != null && viewController.isCapsuleVisible() && viewController.isCapsuleAvailable()) {
                    // toInt truncates, so an odd width such as 81 px gives 121 px, not 122.
                    capsuleWidth = (capsuleWidth * 1.5).toInt()
                }
            }
        } catch (e: Exception) {
            AppBrandLogger.e("TitleBarServiceImpl", "get titlebar button state failed: ", e)
        }
        val marginRight = resources.getDimensionPixelSize(R.dimen.microapp_m_capsule_margin_right)
        // The capsule is centred vertically in its parent, the title bar at the top. For example,
        // with parent 48 px and capsule 32 px, top = H - 48 + 8, where H is the title bar's height
        // from ResourceUtils.getTitleBarHeight. Games pass their landscape flag, and other apps
        // always pass false.
        val top = (if (AppbrandApplication.getInst().appInfo.isGame) ResourceUtils.getTitleBarHeight(applicationContext, AppbrandApplication.getInst().appInfo.isLandScape) else ResourceUtils.getTitleBarHeight(applicationContext, false)) - parentHeight + (parentHeight - capsuleHeight) / 2
        // The right edge is the screen width less the margin; with a 1080 px screen and a 12 px
        // margin it is 1068 px, and the left edge lies capsuleWidth to its left.
        val screenWidth = ResourceUtils.getScreenWidth(applicationContext)
        val right = screenWidth - marginRight
        // Width and height are later taken from these converted edges, not from a direct
        // conversion of capsuleWidth and capsuleHeight.
        val leftDp = ResourceUtils.pxToDp(applicationContext, right - capsuleWidth)
        val topDp = ResourceUtils.pxToDp(applicationContext, top)
        val rightDp = ResourceUtils.pxToDp(applicationContext, right)
        val bottomDp = ResourceUtils.pxToDp(applicationContext, capsuleHeight + top)
        // The Rect only groups the four dp values, and its fields are read straight back when
        // building the result.
        val rect = Rect(leftDp, topDp, rightDp, bottomDp)
        return buildSuccessResult(RectApiHandler.RectBuilder.newBuilder().setLeft(rect.left).setTop(rect.top).setRight(rect.right).setBottom(rect.bottom).setWidth(rect.right - rect.left).setHeight(rect.bottom - rect.top).build())
    }
}
