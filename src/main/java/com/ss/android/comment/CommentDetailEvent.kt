/*
 * Carries a comment id, an operation type and an arbitrary extras payload; only the extras setter
 * is guarded by PatchProxy, so the other two properties are assigned straight to their fields.
 */
package com.ss.android.comment

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class CommentDetailEvent(var commentId: Long, var optType: Int, extras: Any) {
    var extras = extras
        set(value) {
            if (PatchProxy.isSupport(arrayOf(value), this, changeQuickRedirect, false, 44080, arrayOf<Class<*>>(Any::class.java), Void.TYPE)) {
                PatchProxy.accessDispatch(arrayOf(value), this, changeQuickRedirect, false, 44080, arrayOf<Class<*>>(Any::class.java), Void.TYPE)
                return
            }
            field = value
        }

    /**
     * The redirect is held in the companion, so one assignment affects the extras setter of every
     * event instance.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
