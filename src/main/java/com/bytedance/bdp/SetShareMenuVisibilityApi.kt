/*
 * Records whether the share menu is hidden for the current game or page. handleApi checks that a
 * NavigationBarService exists and writes the hidden flag into currentPageHideShareMenuArrayMap on
 * AppbrandApplicationImpl. It then reports success. The same handler serves showing and hiding,
 * told apart only by the API name.
 */
package com.bytedance.bdp

import android.text.TextUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.tt.miniapp.AppbrandApplicationImpl
import com.tt.miniapphost.AppBrandLogger
import com.tt.miniapphost.AppbrandApplication
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo

class SetShareMenuVisibilityApi(apiRuntime: SandboxAppApiRuntime, apiInfoEntity: ApiInfoEntity) : ApiHandlerBase(apiRuntime, apiInfoEntity) {
    companion object{
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    override fun handleApi(apiInvokeInfo: ApiInvokeInfo) {
        if (PatchProxy.isSupport(arrayOf<Any?>(apiInvokeInfo), this, changeQuickRedirect, false, 8052, arrayOf<Class<*>>(ApiInvokeInfo::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(apiInvokeInfo), this, changeQuickRedirect, false, 8052, arrayOf<Class<*>>(ApiInvokeInfo::class.java), Void.TYPE)
            return
        }
        val navigationBarApi = getRuntime().getService(NavigationBarService::class.java)
        // Only the exact, case-sensitive name "showShareMenu" shows the menu; any other name, such
        // as "hideShareMenu", stores true.
        val isShow = TextUtils.equals(getApiName(), "showShareMenu")
        // A missing NavigationBarService throws before the map is touched.
        if (navigationBarApi as NavigationBarService? == null) {
            throw NullPointerException()
        }
        val inst = AppbrandApplicationImpl.getInst()
        val currentPageHideShareMenuArrayMap = inst.currentPageHideShareMenuArrayMap
        val appInfo = AppbrandApplication.getInst().appInfo
        // Games keep the flag per app id, other apps per current page
        if (appInfo.isGame) {
            // The stored value is the inverse of isShow, so true means hidden, and a repeated call
            // overwrites the previous entry.
            currentPageHideShareMenuArrayMap[appInfo.appId] = !isShow
        } else {
            val currentPageUrl = inst.currentPageUrl
            AppBrandLogger.d("TitleBarServiceImpl", "setShareMenuVisibility currentPage:", currentPageUrl)
            // When the current page URL is null or empty, nothing is stored, yet success is still
            // reported below.
            if (!TextUtils.isEmpty(currentPageUrl)) {
                currentPageHideShareMenuArrayMap[currentPageUrl] = !isShow
            }
        }
        callbackSuccess()
    }
}
