/*
 * Handles an API call that passes a list of tracking URLs and a params object to the AdManager2
 * service, then reports success or an unknown error. invoke parses the arguments through
 * ParamParser, copies the URL strings and looks up AdManager2 through the sandbox delegate. It
 * maps the boolean result of trackUrls to callbackOk or an error result. invoke is final and casts
 * this to SandboxApiDelegate, so concrete subclasses must implement that interface.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.tt.miniapphost.AppBrandLogger
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

abstract class AdTrackUrlsApiBase(runtime: SandboxAppApiRuntime, apiInfo: ApiInfoEntity) :
    BaseApiHandler(runtime, apiInfo) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    final override fun invoke(apiInvokeInfo: ApiInvokeInfo) {
        if (PatchProxy.isSupport(
                arrayOf(apiInvokeInfo),
                this,
                changeQuickRedirect,
                false,
                3350,
                arrayOf(ApiInvokeInfo::class.java),
                Void.TYPE
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf(apiInvokeInfo),
                this,
                changeQuickRedirect,
                false,
                3350,
                arrayOf(ApiInvokeInfo::class.java),
                Void.TYPE
            )
            return
        }
        val paramParser = ParamParser(apiInvokeInfo)
        if (paramParser.error != null) {
            this.callbackResult(paramParser.error!!)
            return
        }
        // Throws ClassCastException unless the concrete subclass also implements
        // SandboxApiDelegate.
        val sandboxDelegate = this as SandboxApiDelegate
        val arrayList = ArrayList<String>()
        // An entry that getString rejects is logged and skipped. A missing urls array leaves the
        // list empty, and it is still passed on.
        val jSONArray = paramParser.urls
        if (jSONArray != null) {
            var length = jSONArray.length()
            for (i in 0 until length) {
                try {
                    arrayList.add(jSONArray.getString(i))
                } catch (jSONException: JSONException) {
                    AppBrandLogger.e("AdTrackUrlsApiHandler", jSONException)
                }
            }
        }
        val adManager =
            sandboxDelegate.getApiContext().getService(
                AdManager2::class.java
            )
        // params is required; if it is absent, the call reports an unknown error after the URL
        // copy has run.
        val params = paramParser.params
        if (params == null) {
            sandboxDelegate.callbackResult(sandboxDelegate.buildUnknownErrorResult())
            return
        }
        // The boolean from trackUrls alone decides between the ok callback and the unknown error.
        if (adManager.trackUrls(arrayList, params)) {
            sandboxDelegate.callbackOk()
        } else {
            sandboxDelegate.callbackResult(sandboxDelegate.buildUnknownErrorResult())
        }
    }

    /**
     * Keeps urls and params only when getParam returns the expected JSON type; prepare() runs
     * before any getParam.
     */
    class ParamParser(apiInvokeInfo: ApiInvokeInfo) {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        // Never assigned by the parser, so it stays null.
        val error: ApiResult? = null
        val urls: JSONArray?
        val params: JSONObject?

        init {
            apiInvokeInfo.prepare()
            var optJSONArray = apiInvokeInfo.getParam("urls", JSONArray::class.java)
            var jSONObject: JSONObject? = null
            // A value of any other type, or none, leaves the field null.
            this.urls = if (optJSONArray is JSONArray) optJSONArray else null
            optJSONArray = apiInvokeInfo.getParam("params", JSONObject::class.java)
            if (optJSONArray is JSONObject) {
                jSONObject = optJSONArray
            }
            this.params = jSONObject
        }
    }
}
