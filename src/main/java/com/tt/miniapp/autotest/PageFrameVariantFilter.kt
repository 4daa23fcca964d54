/*
 * Accepts names that contain page-frame.js, such as a-page-frame.js, but not page-frame.js itself.
 */
package com.tt.miniapp.autotest

object PageFrameVariantFilter {

    fun isPageFrameVariant(script: String): Boolean {
        return script != "page-frame.js" && script.contains("page-frame.js")
    }
}
