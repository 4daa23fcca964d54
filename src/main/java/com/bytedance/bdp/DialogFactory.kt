package com.bytedance.bdp

import android.app.Dialog
import android.support.v4.content.ContextCompat
import android.view.Gravity
import com.bytedance.bdp.appbase.service.shortcut.dialog.DialogButton
import com.bytedance.bdp.appbase.service.shortcut.dialog.DialogOptions
import com.bytedance.bdp.appbase.service.shortcut.dialog.DialogPresenter
import com.bytedance.bdp.appbase.service.shortcut.dialog.DialogText
import com.bytedance.bdp.appbase.service.shortcut.dialog.ShortcutDialog
import com.bytedance.bdp.pluginapp.R
import com.bytedance.bdp.serviceapi.defaults.ui.listener.DialogCallback

/**
 * The dialog shown while a shortcut is being added: the user confirms once the system prompt is
 * done, or cancels.
 */
object DialogFactory {
    /** Null without a current activity. */
    @JvmStatic
    fun createDialog(context: BaseAppContext, callback: DialogCallback): Dialog? {
        val activity = context.currentActivity ?: return null
        val color = ContextCompat.getColor(activity, R.color.bdpapp_m_black_1)
        val size = activity.resources.getDimension(R.dimen.bdpapp_m_text_size_16)
        val dialog = ShortcutDialog(
            DialogButton(ShortcutDialog.createText(activity, activity.getString(R.string.bdpapp_m_shortcut_adding_title))),
            DialogOptions(listOf(DialogText.Builder().text(activity.getString(R.string.bdpapp_m_shortcut_permission_tip))
                .textColor(ContextCompat.getColor(activity, R.color.bdpapp_m_black_3)).textSize(size).build()), false, Gravity.CENTER),
            activity,
            DialogButton(DialogText.Builder().text(activity.getString(R.string.bdpapp_m_shortcut_added)).textColor(color).textSize(size).build()),
            DialogButton(DialogText.Builder().text(activity.getString(R.string.bdpapp_m_micro_apk_cancel)).textColor(color).textSize(size).build())
        )
        DialogPresenter.show(dialog, object : ShortcutDialog.Callback {
            override fun onConfirm() = callback.onConfirm()

            override fun cancel() = callback.onCancel()

            override fun onDismiss() {}
        })
        return dialog
    }
}
