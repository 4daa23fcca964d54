/*
 * Reads card templates for a group from files on disk; subclasses supply the group directory and
 * decide whether a group's config may be read. In loadTemplateAsync, fetchAndLoadGroupConfig reads
 * and parses <groupDir>/config.json into CardConfigs when shouldFetchGroupConfig allows. It hands
 * the result to a CardConfigPicker built with the card id. A chosen MiniAppLaunchInfo then leads
 * loadTemplateByCardConfig to read the card file, relative to the same directory, into a
 * ResourcePackage. The read and parse failures handled here are logged and turned into a null
 * result rather than thrown.
 */
package com.bytedance.bdp

import android.net.Uri
import com.bytedance.bdp.appbase.base.log.BdpLogger
import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject

abstract class TemplateProvider : TemplateSource {

    companion object {
        private const val TAG = "TemplateProvider"
    }

    private val groupConfigs = ConcurrentHashMap<String, CardConfigs>()

    /**
     * 公用方法，到文件系统里以卡片配置对应的path读取卡片templateData
     */
    open fun loadTemplateByCardConfig(
        groupId: String,
        cardConfig: MiniAppLaunchInfo,
        options: ExtrasHolder?
    ): ResourcePackage? {
        val cardId = cardConfig.id
        BdpLogger.d(TAG, "[$name] loadTemplateByCardCon" +
                "fig, groupId is $groupId and cardId is $cardId")
        var resourcePackage: ResourcePackage? = null
        val cardRelativePath = cardConfig.path
        val groupDir = getGroupDir(groupId, options)
        // Resolves the card path against the group directory, so group dir /a/g and path c/t.bin
        // give /a/g/c/t.bin; a null group dir ends the load with null.
        val templatePath = groupDir?.let {
            File(it, cardRelativePath).path
        }
        if (templatePath == null) {
            BdpLogger.w(TAG, "[$name] loadTemplateByCardConfig fail due to getTemplatePath null")
            return null
        }
        getInputStreamByPath(templatePath)?.let {
            try {
                // Reads the whole file into memory; closing the buffered stream also closes the
                // stream from getInputStreamByPath.
                BufferedInputStream(it).use {
                    ByteArrayOutputStream().use { outStream ->
                        it.copyTo(outStream)
                        return@use outStream.toByteArray()
                    }
                }
            } catch (e: Exception) {
                // A read error ends here as null, and the following takeIf also drops an empty
                // file, so a zero-byte template counts as missing.
                return@let null
            }.takeIf { data ->
                return@takeIf data?.isNotEmpty() == true
            }
        }?.let { templateData: ByteArray ->
            val schemed =  try { Uri.Builder()
                .scheme("file")
                .path(templatePath)
                .build()
            } catch (e: Exception){
                // A failed Uri build only leaves uri null; the package is still built with the
                // bytes.
                null
            }
            resourcePackage = ResourcePackage(
                data = templateData,
                groupId = groupId,
                cardId = cardId,
                info = options
            ).apply {
                uri = schemed
            }
        } ?: BdpLogger.w(TAG, "[$name] loadTemplateByCardConfig fail due to getTemplateData null")

        return resourcePackage
    }

    /**
     * load group config by group id
     * @param groupId group mark
     */
    open fun loadGroupConfig(
        groupId: String,
        options: ExtrasHolder?
    ): CardConfigs? {
        BdpLogger.d(TAG, "[$name] loadGroupConfig by group id $groupId")
        // The config file sits directly in the group directory, so a null group directory stops
        // the load here.
        val configFile = getConfigJsonPath(groupId, options)
        if (configFile == null) {
            BdpLogger.w(TAG, "[$name] config.json file is null")
            return null
        }
        var inputStream = getInputStreamByPath(configFile)
        if (inputStream == null) {
            BdpLogger.w(TAG, "[$name] inputStream is null")
            return null
        }
        inputStream.let {
            return@let try {
                BufferedReader(InputStreamReader(it)).use {
                    // Expects a top-level version string and an android object whose card_list
                    // array holds one object per card. A missing android object or card_list still
                    // yields CardConfigs, with an empty map.
                    val json = JSONObject(it.readText())
                    val cardGroupVersion = json.optString("version", "")
                    val androidJson = json.optJSONObject("android")
                    val cardList = androidJson?.optJSONArray("card_list")
                    val cardConfigMap = hashMapOf<String, MiniAppLaunchInfo>()
                    val len = cardList?.length() ?: 0
                    for (i in 0 until len) {
                        // Non-object entries are skipped; absent string fields default to an empty
                        // string and fetch_res to false.
                        val cardJson = cardList?.optJSONObject(i) ?: continue
                        val cardVersion = cardJson.optString("card_version", "")
                        val cardId = cardJson.optString("card_id", "")
                        val cardPath = cardJson.optString("card_template_path", "")
                        val cardDesc = cardJson.optString("desc")
                        val needFetchRes = cardJson.optBoolean("fetch_res", false)
                        val resPrefix = mutableListOf<String>()
                        cardJson.optJSONArray("res_http_prefix")?.let { resJson ->
                            for (j in 0 until resJson.length()) {
                                val resItem = resJson.optString(j)
                                resItem?.let { resPrefix.add(it) }
                            }
                        }
                        val extra = cardJson.optJSONObject("extra");
                        // Keyed by card_id, so a later entry with the same id replaces an earlier
                        // one.
                        cardConfigMap[cardId] = MiniAppLaunchInfo(cardVersion, cardId, cardPath, cardDesc,
                                needFetchRes, resPrefix, extra)
                    }
                    return@use CardConfigs(cardGroupVersion, cardConfigMap)
                }
            } catch (e: Exception) {
                // Unreadable input or malformed JSON makes the whole group config null instead of
                // a partly parsed one.
                return@let null
            }
        }?.let {
            BdpLogger.d(TAG, "[$name] loadGroupConfig is $it")
            return it
        } ?: BdpLogger.w(TAG, "[$name] parse groupConfig fail")
        return null
    }

    override fun loadTemplateAsync(
        groupId: String,
        cardId: String,
        options: ExtrasHolder?,
        callback: TemplateCallback?
    ) {
        val onCardConfigLoaded: (MiniAppLaunchInfo?) -> Unit = {
            if (it == null) {
                // A missing card config is reported as a null template, which in ProviderChain
                // moves the chain to the next source.
                callback?.onTemplateLoaded(null)
            } else {
                val template = loadTemplateByCardConfig(groupId, it, options)
                callback?.onTemplateLoaded(template)
            }
        }
        fetchAndLoadGroupConfig(groupId, options, CardConfigPicker(onCardConfigLoaded, cardId))
    }

    open fun getInputStreamByPath(path: String): InputStream? {
        val file = File(path)
        if (!file.exists()) {
            BdpLogger.w(TAG, "[$name] getInputStreamByPath: file $path is not exist")
            return null
        }
        // A path that exists but is not a regular file is not read; directories are kept, anything
        // else is deleted. Callers then see it the same way as a missing file.
        return file.takeIf {
            if (it.isFile) {
                return@takeIf true
            }
            BdpLogger.w(TAG, "[$name] file is not a file, skip it")
            if (!it.isDirectory) {
                it.delete()
            }
            return@takeIf false
        }?.let {
            return@let try {
                // The caller owns the returned stream; both callers here close it with use.
                FileInputStream(it)
            } catch (e: IOException) {
                BdpLogger.w(TAG, "[$name] getInputStreamByPath: create fis fail")
                null
            }
        }
    }

    override fun fetchAndLoadGroupConfig(
        groupId: String,
        extras: ExtrasHolder?,
        callback: ((CardConfigs?) -> Unit)?
    ) {
        BdpLogger.d(TAG, "[$name] fetchAndLoadGroupConfig , group id is $groupId")
        // When the subclass declines, no file is read and the callback gets null; either way the
        // callback runs before this method returns.
        val cardConfigs = if (shouldFetchGroupConfig(groupId, extras)) {
            loadGroupConfig(groupId, extras)
        } else {
            null
        }
        // A null callback, as prefetchGroups passes, still makes the config be read and parsed.
        callback?.invoke(cardConfigs)
    }

    /**
     * Gate for reading a group's config; false makes loadTemplateAsync report a null template for
     * every card in that group.
     */
    abstract fun shouldFetchGroupConfig(
        groupId: String,
        extras: ExtrasHolder?
    ): Boolean

    open fun getConfigJsonPath(
        groupId: String,
        extras: ExtrasHolder?
    ): String? {
        return getGroupDir(groupId, extras)?.let {
            // Null when the subclass gives no group directory; otherwise the path is
            // <groupDir>/config.json.
            File(it).resolve("config.json").path
        }
    }

    /**
     * Base directory for both config.json and card template paths; null makes both the config load
     * and the template load return null.
     */
    abstract fun getGroupDir(groupId: String, options: ExtrasHolder?): String?

}
