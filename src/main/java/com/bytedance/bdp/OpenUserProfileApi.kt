/*
 * Opens a user profile by handing the parsed id to the context's BaseAudioModule through playAudio
 * and translating its ProgressCallback events into API results. handleOpenUserProfile only starts
 * the request; the outcome comes later from onSuccess, onStart or onProgress. onProgress turns a
 * numeric errCode into a specific error result and attaches the code as JSON data for three known
 * codes. Each method first lets PatchProxy forward the call when a redirect is registered for it.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import org.json.JSONObject

class OpenUserProfileApi(sandboxAppApiRuntime: SandboxAppApiRuntime, apiInfoEntity: ApiInfoEntity) : AbstractOpenProfileApi(sandboxAppApiRuntime, apiInfoEntity) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun handleOpenUserProfile(paramParser: AbstractOpenProfileApi.ParamParser, apiInvokeInfo: ApiInvokeInfo) {
        if (PatchProxy.isSupport(arrayOf(paramParser, apiInvokeInfo), this, changeQuickRedirect, false, 8219,
                        arrayOf(AbstractOpenProfileApi.ParamParser::class.java, ApiInvokeInfo::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(paramParser, apiInvokeInfo), this, changeQuickRedirect, false, 8219,
                    arrayOf(AbstractOpenProfileApi.ParamParser::class.java, ApiInvokeInfo::class.java), Void.TYPE)
            return
        }
        getContext().getService(BaseAudioModule::class.java).playAudio(paramParser.id, object : BaseAudioModule.ProgressCallback {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null

            override fun onStart() {
                if (PatchProxy.isSupport(emptyArray(), this, changeQuickRedirect, false, 8221,
                                emptyArray<Class<*>>(), Void.TYPE)) {
                    PatchProxy.accessDispatch(emptyArray(), this, changeQuickRedirect, false, 8221,
                            emptyArray<Class<*>>(), Void.TYPE)
                    return
                }
                callback(buildFailResult())
            }

            override fun onProgress(msg: String, errCode: Int) {
                if (PatchProxy.isSupport(arrayOf(msg, Integer.valueOf(errCode)), this, changeQuickRedirect, false, 8222,
                                arrayOf(String::class.java, Integer.TYPE), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf(msg, Integer.valueOf(errCode)), this, changeQuickRedirect, false, 8222,
                            arrayOf(String::class.java, Integer.TYPE), Void.TYPE)
                    return
                }
                // The try covers both building the JSON and delivering the result, so any
                // Throwable from either is reported through buildErrorResult(th) instead of
                // escaping from onProgress.
                try {
                    val jsonObject = JSONObject()
                    // The code is stored as data of the form errCode: n, but only the three mapped
                    // cases attach it to their result.
                    jsonObject.put("errCode", errCode)
                    // For example, errCode 1006 yields error 21101 with message network is
                    // unavailable and errCode 1006 as data, while 1007 and 1008 map to 21100 and
                    // 20000 the same way. Any other code yields 21102 with no data and the
                    // player's text appended, so msg timeout gives openAwemeUserProfile:timeout.
                    when (errCode) {
                        1006 -> callback(ApiResult.ErrorCodes.ErrorBuilder.create(getApiName(), String.format("network is unavailable"), 21101).appendData(JsonDataWrapper(jsonObject)).build())
                        1007 -> callback(ApiResult.ErrorCodes.ErrorBuilder.create(getApiName(), String.format("currentActivity == null"), 21100).appendData(JsonDataWrapper(jsonObject)).build())
                        1008 -> callback(ApiResult.ErrorCodes.ErrorBuilder.create(getApiName(), String.format("gid is empty!"), 20000).appendData(JsonDataWrapper(jsonObject)).build())
                        else -> callback(ApiResult.ErrorCodes.ErrorBuilder.create(getApiName(), String.format("openAwemeUserProfile:%s", msg), 21102).build())
                    }
                } catch (th: Throwable) {
                    callback(buildErrorResult(th))
                }
            }

            override fun onSuccess() {
                if (PatchProxy.isSupport(emptyArray(), this, changeQuickRedirect, false, 8220,
                                emptyArray<Class<*>>(), Void.TYPE)) {
                    PatchProxy.accessDispatch(emptyArray(), this, changeQuickRedirect, false, 8220,
                            emptyArray<Class<*>>(), Void.TYPE)
                    return
                }
                callbackOk()
            }
        })
    }
}
