/*
 * Matches only the exact name page-frame.js and nothing longer.
 */
package com.tt.miniapp.autotest

object PageFrameScriptMatcher {

    operator fun invoke(script: String): Boolean {
        return script == "page-frame.js"
    }
}
