/*
 * True when a name contains page-frame.js but is not exactly that name.
 */
package com.tt.miniapp.autotest

object PageFrameVariantChecker {

    fun isPageFrameVariant(script: String): Boolean {
        return script != "page-frame.js" && script.contains("page-frame.js")
    }
}
