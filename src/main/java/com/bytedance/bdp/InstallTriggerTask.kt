package com.bytedance.bdp

import com.bytedance.bdp.pluginapp.R

/**
 * Runs when a shortcut could not be added while the app was in view: tells the user how to let
 * the app add desktop shortcuts.
 */
class InstallTriggerTask(private val chain: ProcessChain) : Runnable {
    override fun run() {
        val context = chain.context.applicationContext
        ToastHelper.showToast(context, context.getString(R.string.bdpapp_m_shortcut_permission_tip), 3000L, null)
    }
}
