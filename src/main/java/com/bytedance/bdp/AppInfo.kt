/*
 * Exposes a launched app's descriptive values by reading two mutable sources: the parsed launch
 * schema in schemeInfo and the package metadata in metaInfo. Every getter reads these fields
 * afresh, so assigning either one, directly or through updateDataFromMeta, changes later results,
 * while uniqueId is generated once per instance and then kept. Most getters fall back to an empty
 * string, zero, false or an empty JSON value when a source is missing. toJSON gathers many of
 * these getters into one JSON object. Subclasses supply isGame and extConfigInfoJson and may
 * override the rest.
 */
package com.bytedance.bdp

import android.text.TextUtils
import com.bytedance.bdp.bdpbase.manager.BdpManager
import com.bytedance.bdp.bdpbase.util.MicroSchemaEntity
import com.tt.miniapphost.AppBrandLogger
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

abstract class AppInfo {

    companion object {
        const val TAG = "AppInfo"
    }

    /**
     * Passes UniqueIdFactory to lazy as the initializer, so the id is built on the first read of
     * uniqueId and the same string is returned for the life of this instance.
     */
    private val uniqueIdHolder by lazy(UniqueIdFactory)
    var schemeInfo: MicroSchemaEntity? = null

    var metaInfo: AppPackageInfo? = null

    open val uniqueId: String
        get() {
            return uniqueIdHolder
        }

    abstract val isGame: Boolean

    /**
     * Builds a new object on each call. In Android's org.json, putting a null value removes the
     * key, so entries such as appId or appUrls are left out rather than set to null when their
     * source is missing. A JSONException skips the remaining puts, and the partly filled object is
     * still returned.
     */
    open fun toJSON(): JSONObject {
        return JSONObject().apply {
            try {
                put("appId", appId)
                put("appName", appName)
                put("appIcon", appIcon)
                put("privacyPolicyUrl", privacyPolicyUrl)
                put("type", type)
                put("appUrls", appUrls)
                put("bdpLog", bdpLog)
                put("version", version)//小程序version
                put("versionState", versionState)//小程序版本状态
                put("versionCode", versionCode)//版本CODE
                put("versionType", versionType)
                put("launchFrom", launchFrom)
                put("location", location)
                put("bizLocation", bizLocation)
                put("session", session)
                put("adArray", adArray)
                put("adParams", adParams)
                put("ttId", ttId)
                put("shareTicket", shareTicket)
                put("shareLevel", shareLevel)
                put("scene", scene)
                put("subScene", subScene)
                put("adSiteVersionFromMeta", adSiteVersionFromMeta)
                put("domains", domains)
                put("authPass", authPass)
                put("roomId", roomid)
                put("session", session)//会话信息
                put("md5", md5)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    open val appId: String?
        get() {
            return schemeInfo?.appId
        }

    open val appName: String
        get() {
            return metaInfo?.packageName ?: ""
        }

    open val appIcon: String
        get() {
            var localIcon: String? = metaInfo?.downloadUrl
            if (localIcon.isNullOrEmpty()) {
                //元数据没有图标时，取 schema 自定义字段中的 icon
                localIcon = schemeInfo?.customFields?.get("icon")?.toString()
            }
            // The result is never null: with neither source present it is an empty string.
            return localIcon ?: ""
        }
    open val privacyPolicyUrl: String?
        get() {
            return metaInfo?.version
        }

    val ttid: String?
        get() = null
    open val type: Int
        get() {
            // Metadata's size is preferred, and tech_type is parsed only when metaInfo or its size
            // is null. Example: with no metadata, tech_type "2" gives 2, and a missing tech_type
            // gives "0" and so 0. A value such as "x" makes toInt throw, and the catch returns 0.
            val techTypeStr: String = schemeInfo?.customFields?.get("tech_type")?.toString() ?: "0"
            return try {
                metaInfo?.size ?: (techTypeStr.toInt())
            } catch (e: java.lang.Exception) {
                0
            }
        }

    open val bdpLog: String
        get() {
            return schemeInfo?.customFields?.get("bdp_log")?.toString() ?: ""
        }

    open val versionState: Int
        get() {
            return metaInfo?.versionCode ?: 0
        }

    open val versionCode: Long
        get() {
            return metaInfo?.packageVersionCode ?: 0L
        }

    open val versionType: String
        get() {
            // Without a scheme or its version type, MicroSchemaEntity.VersionType.current is used,
            // and the enum constant's name is returned.
            return (schemeInfo?.versionType ?: MicroSchemaEntity.VersionType.current).name
        }

    open val encryptextra: String?
        get() {
            return metaInfo?.rootDir
        }

    open val ttSafeCode: String
        get() {
            return metaInfo?.entryPath ?: ""
        }

    open val ttBlackCode: String
        get() {
            return metaInfo?.pageName ?: ""
        }

    open val appUrls: JSONArray?
        get() {
            return metaInfo?.fileList
        }

    abstract val extConfigInfoJson: JSONObject?

    open val appExtJson: String?
        get() {
            return metaInfo?.appExtJson
        }

    open val domains: String
        get() {
            return metaInfo?.dependencyJson ?: ""
        }

    open val techType: String
        get() {
            // Follows the same fallback chain as type, so with no metadata and no tech_type this
            // is "0".
            return type.toString()
        }

    open val launchFrom: String
        get() {
            return schemeInfo?.customFields?.get("launch_from")?.toString() ?: ""
        }

    open val shareTicket: String
        get() {
            return schemeInfo?.customFields?.get("shareTicket")?.toString() ?: ""
        }

    open val scene: String
        get() {
            var fromScene = schemeInfo?.scene
            if (TextUtils.isEmpty(fromScene)) {
                //schema 没有场景值时，由 launchFrom 换算宿主场景值
                val launchFrom = launchFrom
                if (!TextUtils.isEmpty(launchFrom)) {
                    // The service is looked up only when the schema has no scene and launchFrom is
                    // non-empty. An empty resolution leaves fromScene as it was, so the getter
                    // returns "" rather than null.
                    val sceneService = BdpManager
                        .getInst()
                        .getService(LaunchSceneService::class.java)
                    val sceneConverted = sceneService.resolve(launchFrom)
                    if (!TextUtils.isEmpty(sceneConverted)) {
                        fromScene = sceneConverted
                    }
                }
            }
            return fromScene ?: ""
        }
    open val subScene: String
        get() {
            return schemeInfo?.customFields?.get("sub_scene")?.toString() ?: ""
        }
    open val launchType: String
        get() {
            return schemeInfo?.customFields?.get("launchType")?.toString() ?: ""
        }

    open fun getIsOpenLocation(): Int {
        return metaInfo?.openLocation ?: 0
    }

    open val isLandScape: Boolean
        get() {
            return metaInfo?.preload ?: false
        }

    open val bizLocation: String
        get() = ""
    open val getFromType: Int
        get() = 0

    open val version: String
        get() {
            return metaInfo?.appVersion ?: ""
        }

    //获取会话信息
    open val session: String
        get() {
            return metaInfo?.altUrl ?: ""
        }
    open val needUpdateSettings: Int
        get() {
            return metaInfo?.fileCount ?: 0
        }

    open val extJson: String?
        get() {
            return metaInfo?.extJson
        }

    open val gtoken: String?
        get() {
            return metaInfo?.hash
        }

    @Deprecated("")
    open val innertype: Int
        get() {
            return metaInfo?.loadType ?: 0
        }
    open val md5: String
        get() {
            return metaInfo?.tag ?: ""
        }
    open val adArray: JSONArray
        get() {
            return metaInfo?.subPackages ?: JSONArray()
        }

    open val adParams: JSONObject
        get() {
            var adParams: JSONObject? = null
            // Only a Map under the query's ad_params key is converted. Any other type, a missing
            // key or a conversion exception yields a fresh empty JSONObject, and the exception is
            // logged.
            val adParamsObj: Any? = schemeInfo?.query?.get("ad_params")
            try {
                if (adParamsObj is Map<*, *>) {
                    adParams = JSONObject(adParamsObj)
                }
            } catch (e: Exception) {
                AppBrandLogger.e(TAG, e)
            }
            return adParams ?: JSONObject()
        }
    open val adSiteVersionFromMeta: String?
        get() = metaInfo?.basePath

    open val leastVersionCode: Long
        get() {
            return metaInfo?.lastUpdate ?: 0
        }

    @Deprecated("")
    val isLynxApp: Boolean
        get() {
            // Also true when there is no metadata but the schema's tech_type is 9, because type
            // then falls back to it.
            return metaInfo?.size == 9 || type == 9
        }

    open val isInnerApp: Boolean
        get() {
            // False when metaInfo is null, since null never equals 1.
            return metaInfo?.loadType == 1
        }

    open val authPass: Int
        get() {
            return metaInfo?.downloadState ?: 0
        }
    open val isPreviewVersion: Boolean
        get() {
            return schemeInfo?.isPreviewVersion ?: false
        }
    open val isAudit: Boolean
        get() {
            return schemeInfo?.isAudit ?: false
        }
    open val isLocalTest: Boolean
        get() {
            return schemeInfo?.isLocalTest ?: false
        }
    open val roomid: String
        get() {
            return metaInfo?.signature ?: ""
        }
    open val shareLevel: Int
        get() {
            return metaInfo?.retryCount ?: 0
        }
    open val state: Int
        get() {
            return metaInfo?.cacheMode!!
        }

    open val loadingBg: String
        get() {
            return metaInfo?.localPath ?: ""
        }
    open val switchBitmap: Int
        get() {
            return metaInfo?.capabilities ?: 0
        }
    open val token: String?
        get() {
            return schemeInfo?.token
        }
    open val icon: String
        get() {
            // Reads only metadata's downloadUrl, without the schema fallback that appIcon applies.
            return metaInfo?.downloadUrl ?: ""
        }
    open val isNotRecordRecentUseApps: Boolean
        get() {
            return false
        }
    open val ttId: String
        get() = metaInfo?.moduleName ?: ""
    open val minJssdk: String?
        get() = metaInfo?.extra
    open val location: String
        get() = ""

    open val defaultUrl: String?
        get() = metaInfo?.fileList?.optString(0)

    open val timelineServerUrl: String?
        get() = metaInfo?.channel

    fun updateDataFromMeta(metaInfo: AppPackageInfo) {
        // Replaces only the metadata reference. Getters that read metaInfo reflect it on their
        // next call, while uniqueId keeps its earlier value.
        this.metaInfo = metaInfo
    }

}
