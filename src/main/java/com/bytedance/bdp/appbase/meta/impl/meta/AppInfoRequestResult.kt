package com.bytedance.bdp.appbase.meta.impl.meta

/**
 * The outcome of a meta request; RequestMetaRecord keeps one attempt: the URL, when it was sent
 * and answered (wall clock and elapsed realtime, ms), and the answer's code, data, message and the
 * failure's stack trace ("" when it succeeded).
 */
class AppInfoRequestResult {
    class RequestMetaRecord {
        var requestUrl: String? = null
        var requestTime: Long = 0
        var requestElapsedTime: Long = 0
        var responseTime: Long = 0
        var responseElapsedTime: Long = 0
        var responseCode: Int = 0
        var responseData: String? = null
        var responseMessage: String? = null
        var errorStackTrace: String? = null
    }
}
