/*
 * Holds per-app fallback URLs, meta-URL suffixes and a host list, all read lazily from a stored
 * JSON settings entry, and fetches one fallback URL for an app. hasFallbackUrl and getMetaHosts
 * fill the shared collections under a lock. requestFallbackUrl and getSuffixMetaUrl only read the
 * maps, so they see data only after one of the loading methods has run. A fixed crypto config is
 * also exposed.
 */
package com.bytedance.bdp

import android.content.Context
import android.os.SystemClock
import android.util.Log
import com.bytedance.bdp.appbase.meta.impl.meta.AppInfoRequestResult
import com.bytedance.bdp.bdpbase.util.CryptoConfig
import com.tt.miniapp.manager.RequestManager
import com.tt.miniapphost.AppBrandLogger
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object SpringCelebrationHelper {

    private const val TAG: String = "SpringCelebrationHelper"

    private val cryptoConfig: CryptoConfig = CryptoConfig().apply {
        key = "YOUR_AES_KEY"
        iv = "YOUR_AES_IV"
        cipherText =
            "T5Oq7XBakndiAZvOuxYmJ3hpF06TwgYrV9Xtkhn2khPxqMqc09ByJZ0lqFnbSqZyfBACvXKZH_2cblptbhNSOJJmrYpot4xN6XIAlL3oo34b_TVFoJ4cb-p1kXQTom_U-rYsvuI699TpQNPML62-DzXfO4yD28v0MOLIBoL93_8="
    }

    private val metaHosts = mutableListOf<String>()
    private val fallbackUrlMap = mutableMapOf<String, List<String>>()
    private val suffixMetaUrlMap = mutableMapOf<String, List<String>>()

    /**
     * Volatile so that the unlocked check in loadSettingsConfig sees a true value written under
     * the lock by another thread.
     */
    @Volatile
    private var settingsLoaded = false

    @Throws(JSONException::class)
    fun requestFallbackUrl(
        appId: String,
        requestType: InitRequestType
    ): List<AppInfoRequestResult.RequestMetaRecord> {
        val urlList = mutableListOf<AppInfoRequestResult.RequestMetaRecord>()
        // random() picks one URL per call, so with fallback_url ["a","b"] repeated calls may hit
        // either one. Lists stored here are never empty, because loading skips empty arrays.
        val fallbackUrl = fallbackUrlMap[appId]?.random()
        if (fallbackUrl != null) {
            val record = AppInfoRequestResult.RequestMetaRecord()
            record.requestUrl = fallbackUrl
            // Wall-clock and elapsed-realtime stamps are taken before and after the request, so
            // the duration can be read from the elapsed pair even if the wall clock changes.
            record.requestTime = System.currentTimeMillis()
            record.requestElapsedTime = SystemClock.elapsedRealtime()

            // Connect, read and write are each capped at 6000 ms, and request_tag carries the
            // InitRequestType name.
            val request = HttpRequest(fallbackUrl, "GET", true)
            request.setConnectTimeout(6000L)
            request.setReadTimeout(6000L)
            request.setWriteTimeout(6000L)

            val extra = JSONObject()
            extra.put("request_tag", requestType.name)
            request.setExtra(extra)

            val response = RequestManager.getInst().request(request)

            AppBrandLogger.i(
                TAG,
                "doRequestFallbackUrl: ",
                request.getUrl(),
                " & value = ",
                response.getData()
            )

            // The response's code, data, message and throwable are copied into the record as-is.
            // This method does not inspect the code itself.
            record.responseTime = System.currentTimeMillis()
            record.responseElapsedTime = SystemClock.elapsedRealtime()
            record.responseCode = response.getCode()
            record.responseData = response.getData()
            record.responseMessage = response.getMessage()
            record.errorStackTrace = Log.getStackTraceString(response.getThrowable())
            urlList.add(record)
            return urlList
        } else {
            return emptyList()
        }
    }

    private fun loadSettingsConfig(context: Context) {
        // Double-checked locking: the fast path skips the lock once loading is done, and the
        // second check inside stops two waiting threads from both appending to metaHosts.
        if (settingsLoaded) return
        synchronized(this) {
            if (!settingsLoaded) {
                AppBrandLogger.i(TAG, "loadSettingsConfig start")
                try {
                    val config = SettingsDao.getJsonObject(context, ConfigKey.BDP_SPRING_FESTIVAL_CONFIG)
                    // If either key is missing, nothing is stored and settingsLoaded stays false,
                    // so every later call reads the settings again.
                    if (config?.has("meta_host") == true && config.has("special_cfg")) {
                        // 加载域名配置
                        val metaHostArray = config.getJSONArray("meta_host")
                        for (i in 0 until metaHostArray.length()) {
                            metaHostArray.optString(i)?.let { metaHosts.add(it) }
                        }

                        // 加载特殊配置
                        val specialCfgArray = config.getJSONArray("special_cfg")
                        for (i in 0 until specialCfgArray.length()) {
                            val cfg = specialCfgArray.optJSONObject(i) ?: continue
                            val appId = cfg.optString("app_id")

                            // 加载降级URL配置
                            val fallbackUrl = cfg.optJSONArray("fallback_url")
                            // An entry is kept only when it has a non-empty app_id and a non-empty
                            // array. A later entry with the same app_id replaces the earlier list.
                            if (appId.isNotEmpty() && fallbackUrl?.length()?.let { it > 0 } == true) {
                                fallbackUrlMap[appId] = parseStringList(fallbackUrl)
                            }

                            // 加载元数据URL后缀
                            val metaUrl = cfg.optJSONArray("suffix_meta_url")
                            if (appId.isNotEmpty() && metaUrl?.length()?.let { it > 0 } == true) {
                                suffixMetaUrlMap[appId] = parseStringList(metaUrl)
                            }
                        }

                        // This is set only after every entry has been parsed, so a partly read
                        // config is never marked as done.
                        settingsLoaded = true
                        AppBrandLogger.i(TAG, "loadSettingsConfig success")
                    }
                } catch (e: Exception) {
                    AppBrandLogger.e(TAG, e)
                    // Clearing drops anything added before the exception. settingsLoaded remains
                    // false, so the next call retries from empty.
                    metaHosts.clear()
                    fallbackUrlMap.clear()
                    suffixMetaUrlMap.clear()
                }
            }
        }
    }

    private fun parseStringList(jsonArray: JSONArray): List<String> {
        return mutableListOf<String>().apply {
            for (i in 0 until jsonArray.length()) {
                // org.json's optString does not return null, so the let always adds an item and
                // the list has one entry per array element.
                jsonArray.optString(i)?.let { add(it) }
            }
        }
    }

    fun hasFallbackUrl(context: Context, appId: String?): Boolean {
        loadSettingsConfig(context)
        return fallbackUrlMap.containsKey(appId)
    }

    fun getMetaHosts(context: Context): MutableList<String> {
        loadSettingsConfig(context)
        // This returns the shared list itself, so a caller's changes alter what later callers see.
        return metaHosts
    }

    fun getSuffixMetaUrl(appId: String): String {
        // Unlike the loading getters, this does not trigger loading. With no entry for appId it
        // returns an empty string.
        return suffixMetaUrlMap[appId]?.random() ?: ""
    }

    fun getCryptoConfig() = cryptoConfig
}
