/*
 * A StatusResult that also carries a start time, an end time and a list of keys.
 */
package com.bytedance.bdp

class KeyRangeParam(enabled: Boolean, val startTime: Long, val endTime: Long, val keys: MutableList<String>) :
    StatusResult(enabled) {
}
