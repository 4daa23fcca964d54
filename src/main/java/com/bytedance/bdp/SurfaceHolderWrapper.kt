/*
 * Owns a SurfaceTexture and a Surface, releases both together once, and tracks that in active.
 */
package com.bytedance.bdp

import android.graphics.SurfaceTexture
import android.view.Surface
import com.meituan.robust.PatchProxy
import com.tt.miniapphost.AppBrandLogger

class SurfaceHolderWrapper(
    private val surfaceTexture: SurfaceTexture, private val surface: Surface
) {
    companion object {
        @JvmField
        var changeQuickRedirect:com.meituan.robust.ChangeQuickRedirect?=null
    }
    private val tag: String = "SurfaceHolder"
    private var active: Boolean = true

    fun getSurface(): Surface {
        return surface
    }

    val isValid: Boolean
        get() = if (PatchProxy.isSupport(arrayOfNulls(0), this, changeQuickRedirect, false, 4406, arrayOfNulls(0), java.lang.Boolean.TYPE)) {
            PatchProxy.accessDispatch(arrayOfNulls(0), this, changeQuickRedirect, false, 4406, arrayOfNulls(0), java.lang.Boolean.TYPE) as Boolean
        } else {
            // Uses the non-short-circuit and, so validity becomes false once release has
            // succeeded, even if the Surface still reports valid.
            surface.isValid and active
        }

    fun release(): Boolean {
        return if (PatchProxy.isSupport(arrayOfNulls(0), this, changeQuickRedirect, false, 4405, arrayOfNulls(0), java.lang.Boolean.TYPE)) {
            PatchProxy.accessDispatch(arrayOfNulls(0), this, changeQuickRedirect, false, 4405, arrayOfNulls(0), java.lang.Boolean.TYPE) as Boolean
        } else try {
            // Repeated calls after a successful release return true without releasing again.
            if (!active) {
                return true
            }
            surface.release()
            surfaceTexture.release()
            // active is cleared only after both releases return; if either throws, it stays true
            // and false is returned.
            active = false
            true
        } catch (e: Exception) {
            AppBrandLogger.e(tag, "release surface exception:", e)
            false
        }
    }
}
