/*
 * Answers an API call that asks whether another Android package is installed and, on request, what
 * meta-data it declares. invoke parses the arguments with ParamParser and stops with an error
 * callback if parsing failed or the name is empty. It then looks the package up through
 * PackageManager and copies any meta-data Bundle into a JSONObject. CallbackParamBuilder wraps the
 * result into the JSON callback. invoke is final, so subclasses all inherit this flow unchanged.
 */
package com.bytedance.bdp

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult
import com.tt.miniapphost.AppBrandLogger
import org.json.JSONObject

abstract class GetPackageInfoBase(apiRuntime: AppApiRuntime, entity: ApiInfoEntity) : ApiHandlerBase(apiRuntime, entity) {

    final override fun invoke(apiInvokeInfo: ApiInvokeInfo) {
        val param = ParamParser(apiInvokeInfo)
        val result = param.error
        if (result != null) {
            callback(result)
            return
        }
        // ParamParser accepts an empty string as a valid String, so an empty name is caught here
        // and reported as a missing parameter.
        if (TextUtils.isEmpty(param.packageName)) {
            callback(ApiErrors.ErrorFactory.missingParam(apiName, "packageName"))
            return
        }
        val context: Context = runtime.appContext.context
        val packageName: String = param.packageName!!
        // Any lookup failure, not only NameNotFoundException, is logged and treated as not
        // installed; a null PackageManager also yields null.
        val applicationInfo: ApplicationInfo? = try {
            context.packageManager?.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
        } catch (e: PackageManager.NameNotFoundException) {
            AppBrandLogger.e("ToolUtils", "package not found", e)
            null
        } catch (e: Throwable) {
            AppBrandLogger.e("ToolUtils", "catch throwable", e)
            null
        }
        val appInfo = if (applicationInfo != null) {
            var metaDataInfo: JSONObject? = null
            val metaData: Bundle? = applicationInfo.metaData
            if (metaData != null) {
                metaDataInfo = JSONObject()
                // Each Bundle value is put into the JSON object under its meta-data key.
                for (key in metaData.keySet()) {
                    metaDataInfo.put(key, metaData.get(key))
                }
            }
            // An installed package with no meta-data still reports installed, with null meta-data.
            ExternalAppInfo(true, metaDataInfo)
        } else {
            ExternalAppInfo(false, null)
        }
        val builder = CallbackParamBuilder.create().setInstalled(appInfo.isInstalled)
        // Meta-data is attached only when withMetaData is true; otherwise metaDataInfo stays null
        // when build runs.
        if (param.withMetaData) {
            builder.setMetaDataInfo(appInfo.metaData)
        }
        callback(builder.build())
    }

    class CallbackParamBuilder private constructor() {
        private var metaDataInfo: JSONObject? = null
        private var installed: Boolean? = null

        fun setMetaDataInfo(metaData: JSONObject?): CallbackParamBuilder {
            this.metaDataInfo = metaData
            return this
        }

        fun setInstalled(installed: Boolean?): CallbackParamBuilder {
            this.installed = installed
            return this
        }

        fun build(): JsonDataWrapper {
            val wrapper = JsonDataWrapper()
            wrapper.put("installed", installed)
            wrapper.put("metaDataInfo", metaDataInfo)
            return wrapper
        }

        companion object {
            fun create(): CallbackParamBuilder {
                return CallbackParamBuilder()
            }
        }
    }


    /**
     * Reads packageName and withMetaData from the call. A missing or non-String packageName sets
     * error instead of throwing. withMetaData falls back to false when it is absent or not a
     * Boolean.
     */
    inner class ParamParser(apiInvokeInfo: ApiInvokeInfo) {
        val packageName: String?
        val withMetaData: Boolean
        var error: ApiResult? = null


        init {
            val apiName = apiInvokeInfo.apiName
            val obj = apiInvokeInfo.getParam("packageName", String::class.java)
            if (obj is String) {
                packageName = obj
            } else {
                packageName = null
                error = if (obj == null) {
                    ApiErrors.ErrorFactory.missingParam(apiName, "packageName")
                } else {
                    ApiErrors.ErrorFactory.wrongType(apiName, "packageName", "String")
                }
            }

            val obj2 = apiInvokeInfo.getParam("withMetaData", Boolean::class.java)
            withMetaData = if (obj2 is Boolean) {
                obj2
            } else {
                false
            }
        }
    }
}
