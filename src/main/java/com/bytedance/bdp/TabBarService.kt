package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiBase

/**
 * The service for the home page's tab bar (the app context registers TabBarApiHandler for it): its
 * style, items, badges, red dots and visibility. Every method takes a nullable ServiceCallback, so
 * implementations must accept a null callback and still finish without replying.
 */
abstract class TabBarService(context: BaseTask) :
        ApiBase<BaseTask>(context) {
    abstract fun setTabBarStyle(color: String?, selectedColor: String?, backgroundColor: String?,
                                borderStyle: String?, apiCallbackReplyCallback: ServiceCallback?)

    abstract fun setTabBarRedDotVisibility(index: Int, visible: Boolean,
                                           apiCallbackReplyCallback: ServiceCallback?)

    abstract fun setTabBarBadge(show: Boolean, index: Int, text: String?,
                                apiCallbackReplyCallback: ServiceCallback?)

    abstract fun setTabBarVisibility(visible: Boolean, animation: Boolean,
                                     apiCallbackReplyCallback: ServiceCallback?)

    abstract fun setTabBarItem(index: Int, text: String?, iconPath: String?,
                               selectedIconPath: String?, apiCallbackReplyCallback: ServiceCallback?)
}
