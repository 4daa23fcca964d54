/*
 * Controls a page's title bar. bindPage reads the page's window settings from the app config,
 * falls back to the global window and then to defaults, and applies the navigation style, back and
 * home buttons, transparency, icon and colors. Clicks and show or hide events go to the Listener
 * set through setListener. When no listener is set, they are dropped.
 */
package com.bytedance.bdp

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.ViewGroup
import com.tt.miniapp.AppbrandApplicationImpl
import com.tt.miniapphost.AppBrandLogger
import com.tt.miniapphost.AppbrandContext
import com.tt.miniapphost.host.HostDependManager

class PkgTitleBar(context: Context, private val container: ViewGroup) :
    BaseViewController(context, container) {
    private val immersive: Boolean

    init {
        // the host setting is queried, but this title bar is never immersive
        HostDependManager.getInst().isImmersiveEnabled()
        immersive = false
    }

    private var listener: Listener? = null

    /**
     * Interactivity is read from the GestureViewManager singleton once, at construction.
     */
    init {
        val control = GestureViewManager.getInstance()
        this.setInteractive(control.isInteractive())
    }

    /**
     * Any value other than always or auto, including an empty string, maps to none.
     */
    private fun parseTransparentMode(tran: String): String {
        return when (tran) {
            "always" -> "always"
            "auto" -> "auto"
            else -> "none"
        }
    }

    fun bindPage(pagePath: String, isTabPage: Boolean) {
        AppBrandLogger.i("PkgTitleBar", "bindPage", pagePath, isTabPage)
        container.isClickable = true
        bindActivity(AppbrandContext.getInst().currentActivity)
        val inst = AppbrandApplicationImpl.getInst()
        val config = inst.appConfig
        // The page window's style wins over the global window's. If neither sets one, or there is
        // no config, the style is default.
        val titlePageStyle = if (config == null) {
            "default"
        } else {
            config.pages?.getPageWindow(pagePath)?.run {
                if (hasNavigationStyle) navigationStyle else null
            } ?: config.global?.window?.run {
                if (hasNavigationStyle) navigationStyle else null
            } ?: "default"
        }

        setNavigationStyle(titlePageStyle)

        // The double negation means this branch runs for custom navigation, where neither button
        // is shown.
        if (!isCustomNavigation().not()) {
            setBackButtonVisible(false)
            setHomeButtonVisible(false)
        } else if (!isTabPage) {
            setBackButtonVisible(true)
            setHomeButtonVisible(false)
        } else {
            // On a tab page the home button shows only when the Logger2 path check fails and the
            // page is not the start page. For example, a tab page equal to startPage gets no home
            // button.
            val config = inst.appConfig
            val initIndex = config != null &&
                    isCustomNavigation().not() &&
                    isTabPage &&
                    !Logger2.isPathInAppConfig(pagePath, config) &&
                    TextUtils.equals(config.startPage, pagePath).not()

            setBackButtonVisible(false)
            setHomeButtonVisible(initIndex)
        }

        // A transparent mode already set on the bar takes precedence. Otherwise the page window
        // and then the global window are checked, and the mode defaults to none.
        val transparentTitle = if (!TextUtils.isEmpty(getTransparentMode())) {
            getTransparentMode()
        } else {
            val config = inst.appConfig
            config?.pages?.getPageWindow(pagePath)?.run {
                if (hasTransparentTitle) parseTransparentMode(this.transparentTitle) else null
            } ?: config?.global?.window?.run {
                if (hasTransparentTitle) parseTransparentMode(this.transparentTitle) else null
            } ?: "none"
        }

        setTransparentMode(transparentTitle)
        setImmersive(immersive)

        setTitleBarVisible(true)

        // Custom navigation clears the icon. Otherwise a page icon is set with true, and the
        // global icon, or an empty string, is set with false.
        if (isCustomNavigation().not()) {
            val pageWindow = AppbrandApplicationImpl.getInst().appConfig?.pages?.getPageWindow(pagePath)
            if (pageWindow != null && pageWindow.hasIcon) {
                setIcon(pageWindow.icon, true)
            } else {
                val window = AppbrandApplicationImpl.getInst().appConfig?.global?.window
                val iconUrl = if (window != null && window.hasIcon) window.icon else ""
                setIcon(iconUrl, false)
            }
        } else {
            setIcon("", false)
        }

        setTitleColor(Color.BLACK)
        setBarBackgroundColor(Color.WHITE)
        val fullScreenMode =
            AppbrandApplicationImpl.getInst().appInfo?.toolbarStyle == 1

        // The corner radius is applied only when toolbarStyle equals 1 and the current activity is
        // not on a white background.
        if (fullScreenMode && !AppbrandContext.getInst().currentActivity.isWhiteBackground()) {
            GestureViewManager.applyCornerRadius(this)
        }
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    override fun dispatchHide() {
        listener?.onHide()
    }

    override fun dispatchShow() {
        listener?.onShow()
    }

    override fun onBackClick() {
        listener?.onBack()
    }

    override fun onHomeClick() {
        listener?.onHome()
    }

    /**
     * onShow and onHide do nothing by default. Implementers must supply onHome and onBack.
     */
    interface Listener {
        fun onShow() {}
        fun onHide() {}
        fun onHome()
        fun onBack()
    }
}
