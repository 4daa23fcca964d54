/*
 * Shows a confirm/cancel modal offering to open another app, named by the launch parameters'
 * appName, and forwards the user's choice to the two callbacks given at construction. Because it
 * is a Runnable, callers can post it to the thread that shows dialogs. It keeps no state beyond
 * the strategy and the two callbacks.
 */
package com.bytedance.bdp

import com.bytedance.bdp.bdpbase.manager.BdpManager
import com.bytedance.bdp.serviceapi.defaults.ui.listener.DialogCallback
import com.tt.miniapp.R
import com.tt.miniapphost.util.UIUtils

class ShowLaunchDialogTask internal constructor(
    private val launchStrategy: LaunchAppStrategy,
    private val onConfirm: () -> Unit,
    private val onCancel: () -> Unit
) : Runnable {
    override fun run() {
        val dialogService = BdpManager.getInst().getService(DialogService::class.java)
        // The strategy's context must have a current activity when run executes, or the !! throws
        // NullPointerException.
        val activity = launchStrategy.appContext.currentActivity!!
        dialogService.showModal(
            activity,
            null,
            "",
            String.format(UIUtils.getString(R.string.microapp_m_launch_to_app), launchStrategy.param.appName),
            true,
            UIUtils.getString(R.string.microapp_m_map_dialog_cancel),
            "",
            UIUtils.getString(R.string.microapp_m_brand_permission_ok),
            "",
            object : DialogCallback {
                override fun onNegativeButtonClick() {
                    onCancel.invoke()
                }

                override fun onPositiveButtonClick() {
                    onConfirm.invoke()
                }
            }
        )
    }
}
