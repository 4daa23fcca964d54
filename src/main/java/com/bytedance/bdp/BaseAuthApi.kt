package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiBase
import com.bytedance.bdp.appbase.base.ApiContext
import com.meituan.robust.ChangeQuickRedirect

/**
 * Subclasses implement both requests and report the outcome through the matching callback
 * interface.
 */
abstract class BaseAuthApi(context: ApiContext) : ApiBase<ApiContext>(context) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    interface AuthCallback {
        fun onConfirm()
        fun onConfirmWithText(value: String?)
        fun onCancel()
    }
    /**
     * The outcome is given either as the selected text or as its index, or as onCancel.
     */
    interface PermissionCallback {
        fun onSelectedText(selectedText: String?)

        fun onSelected(indexValue: Int)
        fun onCancel()
    }
    /**
     * Unlike requestAuth, callback may be null here, so implementations have to handle having no
     * callback.
     */
    abstract fun requestPermissions(permissions: Array<String>, callback: PermissionCallback?)
    /** The title, the content (one of them may be left out) and the confirm text may be null: the dialog's own text then. */
    abstract fun requestAuth(authId: String?, appName: String?, concreteAuthName: String, icon: String, suffix: String?, abName: String, callback: AuthCallback)
}
