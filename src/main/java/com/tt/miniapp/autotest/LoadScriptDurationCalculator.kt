/*
 * Measures the gap between the first loadScriptBegin and the first loadScriptEnd event whose
 * value, taken as a string, passes ServiceScriptMatcher, or -1 if either is missing.
 */
package com.tt.miniapp.autotest

object LoadScriptDurationCalculator {

    operator fun invoke(map: Map<String, List<AutoTestEvent>>): Any {
        val loadScriptEnd = map["loadScriptEnd"]?.find { ServiceScriptMatcher("${it.getValue()}") }
        val loadScriptBegin = map["loadScriptBegin"]?.find { ServiceScriptMatcher("${it.getValue()}") }
        return if (loadScriptEnd != null && loadScriptBegin != null) {
            loadScriptEnd.getTimestamp() - loadScriptBegin.getTimestamp()
        } else {
            -1
        }
    }
}
