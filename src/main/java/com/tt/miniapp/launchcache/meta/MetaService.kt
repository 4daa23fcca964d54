package com.tt.miniapp.launchcache.meta

import com.bytedance.bdp.AbstractAppContextService
import com.bytedance.bdp.AppInfo
import com.bytedance.bdp.AppPackageInfo
import com.bytedance.bdp.BaseAppContext
import com.bytedance.bdp.HttpRequest
import com.tt.miniapp.manager.RequestManager
import com.tt.miniapphost.AppBrandLogger
import org.json.JSONException
import org.json.JSONObject

/**
 * The app context's meta service, registered under AbstractAppContextService. Before a launch it
 * asks the developer meta service (the server the card metas come from, TemplateMetaFetcher) for
 * the app's meta by its app id and version type, and hands what came on to the app's info
 * (AppInfo.updateDataFromMeta): its name, icon, version, version code and package configs.
 * GET /api/apps/meta?appid=&version_type= answers {"code":0,"data":{...}}; any other code means no
 * such app or version (stubs/com/example/server/MiniAppRoutes.java gives the format).
 */
class MetaService(context: BaseAppContext) : AbstractAppContextService(context) {

    /** Asks for the app's meta and hands it on; null when none came. Blocks: not on the main thread. */
    fun requestMeta(appInfo: AppInfo): AppPackageInfo? {
        val holder = RequestManager.getInst().request(HttpRequest("$BASE_URL/api/apps/meta", "GET", false)
                .put("appid", appInfo.appId ?: "")
                .put("version_type", appInfo.versionType))
        val meta = try {
            holder.data?.let { parseMeta(JSONObject(it)) }
        } catch (e: JSONException) {
            null
        }
        if (meta == null) {
            AppBrandLogger.e(TAG, "no meta", appInfo.appId, holder.code, holder.data ?: holder.message)
            return null
        }
        appInfo.updateDataFromMeta(meta)
        return meta
    }

    companion object {
        private const val TAG = "MetaService"
        private const val BASE_URL = "https://developer.miniapp.example"

        /** The answer's data as the meta AppInfo reads (null for a code other than 0). */
        @JvmStatic
        fun parseMeta(answer: JSONObject): AppPackageInfo? {
            if (answer.optInt("code", -1) != 0) {
                return null
            }
            val data = answer.getJSONObject("data")
            val packages = data.getJSONArray("packages")
            return AppPackageInfo().apply {
                packageName = data.optString("name")
                downloadUrl = data.optString("icon")
                size = data.optInt("type")
                appVersion = data.optString("version")
                packageVersionCode = data.getLong("version_code")
                packageConfigs = (0 until packages.length()).map { i ->
                    val p = packages.getJSONObject(i)
                    val urls = p.getJSONArray("urls")
                    AppPackageInfo.PackageConfig(p.getString("root"), p.getString("md5"),
                            (0 until urls.length()).map { urls.getString(it) }, p.optBoolean("independent"))
                }
            }
        }
    }
}
