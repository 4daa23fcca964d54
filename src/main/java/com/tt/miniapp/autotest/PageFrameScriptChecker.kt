/*
 * True only for the exact script name page-frame.js.
 */
package com.tt.miniapp.autotest

object PageFrameScriptChecker {

    operator fun invoke(script: String): Boolean {
        return script == "page-frame.js"
    }
}
