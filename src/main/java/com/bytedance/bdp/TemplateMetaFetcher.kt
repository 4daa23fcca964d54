/*
 * Fetches package meta for a single card or a card group over HTTP and parses the JSON reply into
 * a MetaFetchInfo. fetchMetaInfo picks the branch from isCard, builds the URL from the base
 * address, ConfigOptions fields and shared parameters, issues a GET through NetRequestManager and
 * hands the body to the matching parser. Caught network errors, non-success responses, missing
 * streams and parse exceptions all end as null, which is logged once at the end.
 */
package com.bytedance.bdp

import android.content.Context
import android.net.Uri
import com.bytedance.bdp.appbase.base.log.BdpLogger
import com.bytedance.bdp.bdpbase.util.FileUtils2
import org.json.JSONObject
import java.io.IOException

open class TemplateMetaFetcher {

    companion object {
        private const val TAG = "MetaTemplateProvider"
    }

    /**
     * Selects the base address in getBaseUrl, where true gives the online host and false the boe
     * host; it is read on every URL build, so it can be changed between calls.
     */
    var online = true

    fun fetchMetaInfo(context: Context, id: String, isCard: Boolean?, options: ConfigOptions?): MetaFetchInfo? {
        // Only an explicit true selects the card path; null and false both take the group path.
        val metaFetchInfo = if (isCard == true) {
            val cardMetaUrl = buildCardMetaUrl(id, options)
            // Only IOException is caught here, so other exceptions from the request propagate to
            // the caller, unlike the group branch below.
            val response = try {
                NetRequestManager.instance.get(context, cardMetaUrl, null)
            } catch (e: IOException) {
                BdpLogger.e(TAG, e.message)
                null
            }
            if (response != null && response.isSuccess) {
                response.inputStream?.let { stream ->
                    try {
                        parseCardMetaInfo(FileUtils2.readString(stream), id)
                    } catch (e: Exception) {
                        null
                    }
                }
            } else {
                null
            }
        } else {
            // The tag and extra fields of ConfigOptions are sent as version and developer_id, and
            // each is omitted when null.
            val appVersion = options?.tag
            val developerId = options?.extra
            val builder = StringBuilder()
            builder.append(getBaseUrl(online))
            builder.append("/api/card/group_meta")
            val paramsOuter = JSONObject()
            paramsOuter.put("groupid", id)
            if (appVersion != null) {
                paramsOuter.put("version", appVersion)
            }
            if (developerId != null) {
                paramsOuter.put("developer_id", developerId)
            }
            addCommonParams(paramsOuter, options)
            // The JSON object only collects the parameters; they are copied as strings into an
            // ordered map and appended one by one as query parameters.
            val params = LinkedHashMap<String, String>()
            paramsOuter.keys().forEach {
                val value = paramsOuter.getString(it)
                params[it] = value
            }
            val uri = Uri.parse(builder.toString())
            val uriBuilder = uri.buildUpon()
            params.forEach { uriBuilder.appendQueryParameter(it.key, it.value) }
            val url = uriBuilder.toString()
            // runCatching captures any Throwable from the request and logs its message, and the
            // failure then reads as a null response.
            val groupMetaResponse = runCatching {
                NetRequestManager.instance.get(context, url, null)
            }.onFailure { BdpLogger.e(TAG, it.message) }

            if (groupMetaResponse.getOrNull()?.isSuccess == true) {
                groupMetaResponse.getOrNull()?.inputStream?.let { stream ->
                    try {
                        parseGroupMetaInfo(FileUtils2.readString(stream))
                    } catch (e: Exception) {
                        null
                    }
                }
            } else {
                null
            }
        }
        if (metaFetchInfo == null) {
            BdpLogger.w(TAG, "metaFetchInfo is null")
        }
        return metaFetchInfo
    }

    /**
     * Expects code 0 with data.pkg_paths and data.pkg_md5; any other code returns null, while a
     * missing required key or malformed JSON throws, which the caller turns into null.
     */
    private fun parseGroupMetaInfo(data: String?): MetaFetchInfo? {
        var meta: MetaFetchInfo? = null
        data?.let {
            val dataJson = JSONObject(it)
            val errCode = dataJson.getInt("code")
            if (errCode == 0) {
                val metaObject = dataJson.getJSONObject("data")
                val paths = metaObject.getJSONArray("pkg_paths")
                val verifyUrl = metaObject.optString("verify_url")
                val innerDev = metaObject.optInt("inner_developer", 0) > 0
                val pathArray = ArrayList<String>()
                for (index in 0 until paths.length()) {
                    val path = paths.getString(index)
                    pathArray.add(path)
                }
                val md5 = metaObject.getString("pkg_md5")
                meta = MetaFetchInfo(pathArray, md5)
                // verify_url is stored in filePath and the inner-developer flag in complete, so
                // inner_developer 2 gives true while 0 or absent gives false.
                meta?.filePath = verifyUrl
                meta?.complete = innerDev
            }
        }
        return meta
    }

    /**
     * Has the same shape as the group parser, except that the paths, md5 and inner_developer come
     * from data.card_info keyed by id while verify_url stays at the data level; a reply without
     * the requested id throws.
     */
    private fun parseCardMetaInfo(data: String?, id: String): MetaFetchInfo? {
        var meta: MetaFetchInfo? = null
        data?.let {
            val dataJson = JSONObject(it)
            val errCode = dataJson.getInt("code")
            if (errCode == 0) {
                val metaObject = dataJson.getJSONObject("data")
                val cardInfo = metaObject.getJSONObject("card_info")
                val verifyUrl = metaObject.optString("verify_url")
                val metaInfo = cardInfo.getJSONObject(id)
                val innerDev = metaInfo.optInt("inner_developer", 0) > 0
                val paths = metaInfo.getJSONArray("pkg_paths")
                val pathArray = ArrayList<String>()
                for (index in 0 until paths.length()) {
                    val path = paths.getString(index)
                    pathArray.add(path)
                }
                val md5 = metaInfo.getString("pkg_md5")
                meta = MetaFetchInfo(pathArray, md5)
                meta?.filePath = verifyUrl
                meta?.complete = innerDev
            }
        }
        return meta
    }

    /**
     * Nests all parameters in one JSON object keyed by the card id and sends it as the single
     * card_info query parameter; for example, id c1 and tag 2 give card_info holding {"c1":{...}},
     * where the inner object has version 2 and the common fields, URL-encoded.
     */
    private fun buildCardMetaUrl(id: String, options: ConfigOptions?): String {
        val appVersion = options?.tag
        val developerId = options?.extra
        val builder = StringBuilder()
        builder.append(getBaseUrl(online))
        builder.append("/api/card/card_meta")
        val paramsOuter = JSONObject()
        if (appVersion != null) {
            paramsOuter.put("version", appVersion)
        }
        if (developerId != null) {
            paramsOuter.put("developer_id", developerId)
        }
        addCommonParams(paramsOuter, options)
        val paramsOuterJson = JSONObject()
            .apply {
                put(id, paramsOuter)
            }
        val paramsMap = mapOf(
            "card_info" to paramsOuterJson.toString()
        )
        val uri = Uri.parse(builder.toString())
        val uriBuilder = uri.buildUpon()
        paramsMap.forEach { uriBuilder.appendQueryParameter(it.key, it.value) }
        return uriBuilder.toString()
    }


    /**
     * Adds the fixed SDK version and os fields, then maps ConfigOptions.url to aid and
     * ConfigOptions.path to app_version, skipping either when null.
     */
    private fun addCommonParams(object4Info: JSONObject, configOptions: ConfigOptions?) {
        object4Info.put("onecard_sdk_version", "1.0.0")
        object4Info.put("os", "android")
        configOptions?.url?.run {
            object4Info.put("aid", this)
        }
        configOptions?.path?.run {
            object4Info.put("app_version", this)
        }
    }

    private fun getBaseUrl(online: Boolean): String {
        return if (online) {
            BdpLogger.i(TAG, "meta request address: online")
            "https://developer.miniapp.example"
        } else {
            BdpLogger.i(TAG, "meta request address: boe")
            "http://developer-boe.miniapp.example"
        }
    }
}
