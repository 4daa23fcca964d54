/*
 * Pairs an HTTP request task with its callback, imported here under the name HttpResponse, which
 * may be null.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.service.protocol.request.entity.http.HttpRequestTask
import com.bytedance.bdp.appbase.service.protocol.request.entity.http.HttpRequestCallback as HttpResponse

internal class RequestTaskHolder(val task: HttpRequestTask, val response : HttpResponse?) {
}
