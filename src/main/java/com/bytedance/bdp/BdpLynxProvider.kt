/*
 * Fills in LynxHost with mostly fixed answers: null Lynx and page configs, an empty behavior
 * registry, version "1.0", the application from AppContextService and the debug flag from
 * BdpManager. ResourceLoader fetches a URL through NetRequestManager on TaskFacade's queue and
 * posts the bytes or an error message back to the callback. NetworkRequester copies the method,
 * headers, URL and UTF-8 body into an HttpRequestConfig, sends it through NetRequestManager, and
 * lets ResponseCallback choose the callback method by isSuccess.
 */
package com.bytedance.bdp

import android.app.Application
import android.content.Context
import com.bytedance.bdp.bdpbase.manager.BdpManager
import java.nio.charset.Charset

abstract class BdpLynxProvider : LynxHost {
    override fun createProvider(context: Context): com.lynx.tasm.provider.e {
        return NetworkRequester(context)
    }

    override fun getBehaviorRegistry(): com.lynx.tasm.behavior.b {
        return EmptyBehaviors
    }

    override fun getLynxConfig(): com.lynx.tasm.c? {
        return null
    }

    override fun getResourceProvider(): com.lynx.tasm.provider.a {
        return ResourceLoader()
    }

    override fun getPageConfig(): ModuleProvider? {
        return null
    }

    override fun getApplication2(): Application {
        val app = BdpManager.getInst().getService(AppContextService::class.java)
            .application
        return app
    }

    /** The runtime's own version name, the one it registers its monitor under (MonitorInitializer). */
    override fun getLynxVersionName(): String {
        return "1.0"
    }

    override fun isDebuggable(): Boolean {
        return BdpManager.getInst().isDebugMode
    }

    class ResourceLoader : com.lynx.tasm.provider.a() {
        override fun a(url: String, callback: com.lynx.tasm.provider.a.a?) {
            val appService = BdpManager.getInst().getService(AppContextService::class.java)
            // A missing service is reported to the callback at once, on the calling thread, before
            // anything is queued.
            if (appService == null) {
                callback?.a("application is null, see BdpContextService")
                return
            }
            val application = appService.application
            val context = application.applicationContext
            // The fetch runs on the queue, and each result except "Context null" is handed back
            // through TaskFacade.postTask. "Context null" is delivered directly from the queue
            // task.
            TaskFacade.postTaskToQueue {
                if (context != null) {
                    var response: BdpResponse?
                    var errorMsg: String? = null
                    // A thrown error is turned into a null response with its message kept. If that
                    // message is null, the callback gets "Request fail" instead.
                    response = try {
                        NetRequestManager.instance.get(context, url, null)
                    } catch (e: Throwable) {
                        errorMsg = e.message
                        null
                    }
                    if (response == null) {
                        TaskFacade.postTask { callback?.a(errorMsg ?: "Request fail") }
                    } else {
                        // use closes the stream after reading it fully. A response with no stream
                        // yields null bytes and the "byteArray is null" message.
                        val bytes = response.inputStream?.use { it.readBytes() }
                        if (bytes != null) {
                            TaskFacade.postTask { callback?.a(bytes) }
                        } else {
                            TaskFacade.postTask { callback?.a("byteArray is null") }
                        }
                    }
                } else {
                    callback?.a("Context null")
                }
            }
        }
    }

    class NetworkRequester(private val context: Context) : com.lynx.tasm.provider.e {
        override fun a(requestParams: com.lynx.tasm.provider.c, callback: com.lynx.tasm.provider.b?) {
            val headerMap = requestParams.c()
            val url = requestParams.a()
            val method = requestParams.b()
            val body = requestParams.d()
            // A null body stays null rather than becoming an empty array. Otherwise it is encoded
            // as UTF-8 bytes.
            val encodedBody: ByteArray? = body?.toByteArray(Charset.forName("UTF-8"))
            val config = HttpRequestConfig().setMethod(method).setHeaders(headerMap).setUrl(url).setBody(encodedBody)
            NetRequestManager.instance.request(context, config, ResponseCallback(callback))
        }

        class ResponseCallback(private val callback: com.lynx.tasm.provider.b?) : HttpCallback {

            override fun onResponse(response: BdpResponse) {
                val headers = response.headers
                val contentType = headers["Content-Type"]
                // Each header's single value is wrapped in a one-element list, for example
                // "Content-Type" to "text/html" becomes "Content-Type" to ["text/html"].
                val headerMap = headers.mapValues { entry ->
                    listOf(entry.value)
                }
                val standardResponse = com.lynx.tasm.provider.d()
                standardResponse.a(response.statusCode)
                standardResponse.a(headerMap)
                // The response stream is passed on unread, so reading and closing it is left to
                // the receiver.
                standardResponse.a(response.inputStream)
                if (response.isSuccess()) {
                    callback?.a(standardResponse)
                } else {
                    callback?.b(standardResponse)
                }
            }

        }
    }

    /**
     * Returns a new empty list on every call.
     */
    object EmptyBehaviors : com.lynx.tasm.behavior.b {
        override fun a(): List<com.lynx.tasm.behavior.a> {
            return ArrayList()
        }
    }
}
