/*
 * Pairs a string payload and its type with StatusResult's enabled flag.
 */
package com.bytedance.bdp

class DataPayload(enabled: Boolean, val data: String, val dataType: String) : StatusResult(enabled)
