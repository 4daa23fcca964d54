package com.bytedance.bdp

import com.tt.miniapphost.appbase.listener.MiniAppPreloadListCheckListener
import com.tt.miniapphost.entity.PreloadAppEntity

/**
 * The one-card app kind (OneCardApp) as a BdpApp: its tech types are the card versions it supports,
 * and preloadApp preloads the cards' templates.
 */
abstract class OneCardBaseApi : BdpApp {
    override fun getTechTypes(): Array<String> = getSupportedVersions()

    override fun preloadApp(list: MutableList<PreloadAppEntity>?, extraData: MutableMap<String, String>?, listener: MiniAppPreloadListCheckListener?) {
        preload(list, extraData, listener)
    }

    abstract fun preload(appList: MutableList<out PreloadAppEntity>?, extraData: Map<String, String>?, listener: MiniAppPreloadListCheckListener?)

    abstract fun getSupportedVersions(): Array<String>
}
