/*
 * Gives the timestamp gap between the last events stored under startKey and endKey, or -1 when
 * either key is missing; a present but empty list makes last() throw.
 */
package com.tt.miniapp.autotest

class KeyPairDurationCalculator(val startKey: String, val endKey: String) {

    fun calculateDuration(map: Map<String, List<AutoTestEvent>>): Any {
        val startEvent = map[startKey]?.last()
        val endEvent = map[endKey]?.last()
        return if (startEvent != null && endEvent != null) {
            endEvent.getTimestamp() - startEvent.getTimestamp()
        } else {
            -1
        }
    }
}
