package com.bytedance.bdp.appbase.service.shortcut.dialog

import android.app.Activity
import android.app.Dialog
import android.support.v4.content.ContextCompat
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.bdp.pluginapp.R

/**
 * The runtime's shortcut prompt: a title, lines of text and a cancel and a confirm button. A tap
 * on a button tells the callback (onConfirm or cancel) and closes the dialog; every close ends in
 * onDismiss.
 */
class ShortcutDialog(
    title: DialogButton,
    options: DialogOptions,
    activity: Activity,
    confirm: DialogButton,
    cancel: DialogButton
) : Dialog(activity) {

    interface Callback {
        fun onConfirm()

        fun cancel()

        fun onDismiss()
    }

    var callback: Callback? = null

    init {
        setOwnerActivity(activity)
        setCancelable(options.cancelable)
        val padding = (activity.resources.displayMetrics.density * 16).toInt()
        val root = LinearLayout(activity)
        root.orientation = LinearLayout.VERTICAL
        root.setBackgroundColor(ContextCompat.getColor(activity, R.color.bdpapp_m_white))
        root.setPadding(padding, padding, padding, 0)
        root.addView(textView(activity, title.text, Gravity.CENTER))
        for (text in options.texts) {
            root.addView(textView(activity, text, options.gravity))
        }
        val buttons = LinearLayout(activity)
        buttons.addView(button(activity, cancel) { callback?.cancel() }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        buttons.addView(button(activity, confirm) { callback?.onConfirm() }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        root.addView(buttons)
        setContentView(root)
        setOnDismissListener { callback?.onDismiss() }
    }

    private fun textView(activity: Activity, text: DialogText, gravity: Int): TextView {
        val view = TextView(activity)
        view.text = text.text
        view.setTextColor(text.textColor)
        if (text.textSize > 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, text.textSize)
        }
        view.gravity = gravity
        val padding = (activity.resources.displayMetrics.density * 8).toInt()
        view.setPadding(0, padding, 0, padding)
        return view
    }

    private fun button(activity: Activity, button: DialogButton, onClick: () -> Unit): View {
        val view = textView(activity, button.text, Gravity.CENTER)
        view.setOnClickListener {
            onClick()
            dismiss()
        }
        return view
    }

    companion object {
        /** The dialog's title text: black, 17sp. */
        @JvmStatic
        fun createText(activity: Activity, text: String): DialogText {
            return DialogText.Builder()
                .text(text)
                .textColor(ContextCompat.getColor(activity, R.color.bdpapp_m_black_1))
                .textSize(activity.resources.getDimension(R.dimen.bdpapp_m_text_size_17))
                .build()
        }

        /** The desktop app guide's body: what adding the mini app to the desktop does. */
        @JvmStatic
        fun createTexts(activity: Activity): List<DialogText> {
            return listOf(
                DialogText.Builder()
                    .text(activity.getString(R.string.bdpapp_m_micro_apk_guide_content))
                    .textColor(ContextCompat.getColor(activity, R.color.bdpapp_m_black_3))
                    .textSize(activity.resources.getDimension(R.dimen.bdpapp_m_text_size_14))
                    .build()
            )
        }
    }
}
