/*
 * Accepts names ending in -service.js, such as sub-service.js, but not app-service.js itself.
 */
package com.tt.miniapp.autotest

object ServiceScriptMatcher {

    operator fun invoke(script: String): Boolean {
        return script.endsWith("-service.js") && script != "app-service.js"
    }
}
