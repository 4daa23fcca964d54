package com.tt.miniapp.business.ime

import android.text.InputFilter
import android.text.InputType
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.bytedance.bdp.ApiEventListener
import com.bytedance.bdp.BaseSaveFileHandler
import com.bytedance.bdp.BaseTask

/**
 * The mini-app's keyboard service (registered under BaseSaveFileHandler): showKeyboard puts an
 * input on the current activity and opens the soft keyboard, updateKeyboard sets its text,
 * hideKeyboard closes it.
 */
class ImeService(private val task: BaseTask) : BaseSaveFileHandler(task) {
    private var input: EditText? = null

    override fun handleResult(listener: ApiEventListener) {
        val activity = task.currentActivity
        if (activity == null) {
            listener.onFailed("no current activity")
            return
        }
        activity.runOnUiThread {
            val edit = input
            (activity.getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(edit?.windowToken ?: activity.window.decorView.windowToken, 0)
            (edit?.parent as? ViewGroup)?.removeView(edit)
            input = null
            listener.onSuccess()
        }
    }

    override fun handleResultWithPath(path: String, listener: ApiEventListener) {
        val activity = task.currentActivity
        if (activity == null) {
            listener.onFailed("keyboard is not shown")
            return
        }
        activity.runOnUiThread {
            val edit = input
            if (edit == null) {
                listener.onFailed("keyboard is not shown")
                return@runOnUiThread
            }
            edit.setText(path)
            edit.setSelection(edit.text.length)
            listener.onSuccess()
        }
    }

    override fun handleFullResult(
        isNeedDecrypt: Boolean,
        savedFilePath: String,
        tmpPath: String,
        saveFileThreshold: Int,
        isNeedDeleteWhenSave: Boolean,
        listener: ApiEventListener
    ) {
        val activity = task.currentActivity
        if (activity == null) {
            listener.onFailed("no current activity")
            return
        }
        activity.runOnUiThread {
            val content = activity.findViewById<ViewGroup?>(android.R.id.content)
            if (content == null) {
                listener.onFailed("no content view")
                return@runOnUiThread
            }
            val edit = input ?: EditText(activity).also {
                content.addView(it, ViewGroup.LayoutParams(1, 1))
                input = it
            }
            // confirmHold, confirmType, defaultValue, maxLength, multiple
            edit.inputType = InputType.TYPE_CLASS_TEXT or
                    (if (isNeedDeleteWhenSave) InputType.TYPE_TEXT_FLAG_MULTI_LINE else 0)
            edit.imeOptions = when (savedFilePath) {
                "next" -> EditorInfo.IME_ACTION_NEXT
                "search" -> EditorInfo.IME_ACTION_SEARCH
                "go" -> EditorInfo.IME_ACTION_GO
                "send" -> EditorInfo.IME_ACTION_SEND
                else -> EditorInfo.IME_ACTION_DONE
            }
            edit.filters = if (saveFileThreshold > 0) arrayOf(InputFilter.LengthFilter(saveFileThreshold)) else arrayOf()
            edit.setText(tmpPath)
            edit.setSelection(edit.text.length)
            edit.requestFocus()
            (activity.getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT)
            listener.onSuccess()
        }
    }
}
