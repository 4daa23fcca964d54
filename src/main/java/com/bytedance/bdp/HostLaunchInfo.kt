/*
 * Supplies launch details to the mini-app runtime by reading shared singletons on each call: JS
 * API lists from JsBridgeEvents, the launch query and schema from the application instances, ext
 * config from the context's task, running time from the current activity's delegate, and a launch
 * mode derived from ProcessTask flags. Every override except getConfigProvider first asks
 * PatchProxy whether the call is redirected and, if so, returns the dispatched value instead. The
 * only state kept is one ConfigProvider built from the constructor's context, which answers
 * identity, version and host name.
 */
package com.bytedance.bdp

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.tt.miniapp.AppbrandApplicationImpl
import com.tt.miniapp.MiniappActivityDelegate
import com.tt.miniapp.jsbridge.JsBridgeEvents
import com.tt.miniapphost.AppbrandApplication
import com.tt.miniapphost.AppbrandContext
import com.tt.miniapphost.HostConfig
import org.json.JSONArray
import org.json.JSONObject

class HostLaunchInfo(context: BaseTask) : LaunchInfoService(context) {
    /**
     * changeQuickRedirect stays null unless assigned elsewhere; each method passes it to
     * PatchProxy.isSupport before running its own body.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun getBaseJsApis(): JSONArray {
        // When isSupport returns true, accessDispatch produces the result and the body below is
        // skipped; the same guard opens every method here except getConfigProvider.
        if (PatchProxy.isSupport(arrayOfNulls(0), this, changeQuickRedirect, false, 4778, arrayOf<Class<*>>(), JSONArray::class.java)) {
            return PatchProxy.accessDispatch(arrayOfNulls(0), this, changeQuickRedirect, false, 4778, arrayOf<Class<*>>(), JSONArray::class.java) as JSONArray
        }
        return JsBridgeEvents.getBaseJsApis()
    }

    override fun getCustomJsApis(): JSONArray {
        return if (PatchProxy.isSupport(arrayOfNulls(0), this, changeQuickRedirect, false, 4777, arrayOf<Class<*>>(), JSONArray::class.java)) {
            PatchProxy.accessDispatch(arrayOfNulls(0), this, changeQuickRedirect, false, 4777, arrayOf<Class<*>>(), JSONArray::class.java) as JSONArray
        } else JsBridgeEvents.getCustomJsApis()
    }

    override fun getLaunchQuery(): String? {
        return if (PatchProxy.isSupport(arrayOfNulls(0), this, changeQuickRedirect, false, 4781, arrayOf<Class<*>>(), String::class.java)) {
            PatchProxy.accessDispatch(arrayOfNulls(0), this, changeQuickRedirect, false, 4781, arrayOf<Class<*>>(), String::class.java) as String?
        } else {
            val appInfo = AppbrandApplication.getInst().appInfo
            // Returns an empty string, not null, when no app info is loaded yet.
            if (appInfo == null) "" else appInfo.bdpLaunchQuery
        }
    }

    override fun getExtConfigJson(): JSONObject? {
        return if (PatchProxy.isSupport(arrayOfNulls(0), this, changeQuickRedirect, false, 4774, arrayOf<Class<*>>(), JSONObject::class.java)) {
            // Reads the ext config from whatever task the context's createTask returns at the
            // moment of the call.
            PatchProxy.accessDispatch(arrayOfNulls(0), this, changeQuickRedirect, false, 4774, arrayOf<Class<*>>(), JSONObject::class.java) as JSONObject
        } else apiContext.createTask().extConfigInfoJson
    }

    override fun getRuntimeMillis(): Long {
        if (PatchProxy.isSupport(arrayOfNulls(0), this, changeQuickRedirect, false, 4780, arrayOf<Class<*>>(), Long::class.javaPrimitiveType)) {
            return PatchProxy.accessDispatch(arrayOfNulls(0), this, changeQuickRedirect, false, 4780, arrayOf<Class<*>>(), Long::class.javaPrimitiveType) as Long
        }
        // The safe call yields null when there is no current activity, which leads to 0 below.
        val delegate = AppbrandContext.getInst().currentActivity?.getActivityDelegate()
        // The delegate is cast to MiniappActivityDelegate, so any other delegate type throws
        // ClassCastException here.
        return if (delegate != null) (delegate as MiniappActivityDelegate).getRuntimeMillis() else 0
    }

    override fun getLaunchMode(): Int {
        if (PatchProxy.isSupport(arrayOfNulls(0), this, changeQuickRedirect, false, 4779, arrayOf<Class<*>>(), Int::class.javaPrimitiveType)) {
            return PatchProxy.accessDispatch(arrayOfNulls(0), this, changeQuickRedirect, false, 4779, arrayOf<Class<*>>(), Int::class.javaPrimitiveType) as Int
        }
        // Resulting codes: type 1 enabled gives 2; type 2 enabled and debug gives 2, enabled
        // without debug gives 3, disabled with debug gives 4; every other combination, including
        // other process types, stays 0.
        var code = 0
        val type = ProcessTask.getInstance().processType
        if (type == 1) {
            if (ProcessTask.getInstance().isEnabled) {
                code = codeAuto
            }
        } else if (type == 2) {
            if (ProcessTask.getInstance().isEnabled) {
                code = if (ProcessTask.getInstance().isDebug) {
                    codeAuto
                } else {
                    codeManual
                }
            } else if (ProcessTask.getInstance().isDebug) {
                code = codeOnly
            }
        }
        return code
    }

    override fun getDecodedSchema(): String? {
        if (PatchProxy.isSupport(arrayOfNulls(0), this, changeQuickRedirect, false, 4776, arrayOf<Class<*>>(), String::class.java)) {
            return PatchProxy.accessDispatch(arrayOfNulls(0), this, changeQuickRedirect, false, 4776, arrayOf<Class<*>>(), String::class.java) as String?
        }
        // getRawSchema comes from the base class; a null raw schema returns null without calling
        // SchemaUtil.
        val rawSchema = getRawSchema()
        return if (rawSchema != null) {
            SchemaUtil.decode(rawSchema)
        } else null
    }

    override fun getConfigProvider(): LocationInfo {
        // Returns the same provider instance on every call.
        return provider
    }

    override fun getSchema(): String? {
        return if (PatchProxy.isSupport(arrayOfNulls(0), this, changeQuickRedirect, false, 4775, arrayOf<Class<*>>(), String::class.java)) {
            PatchProxy.accessDispatch(arrayOfNulls(0), this, changeQuickRedirect, false, 4775, arrayOf<Class<*>>(), String::class.java) as String
        } else AppbrandApplicationImpl.getInst().schema
    }

    /**
     * Built once from the constructor's context.
     */
    private val provider: ConfigProvider = ConfigProvider(context)
    /**
     * Launch mode codes returned by getLaunchMode; 0 is its default when no case matches.
     */
    private val codeAuto = 2

    private val codeManual = 3

    private val codeOnly = 4

    /**
     * Answers location-style queries from bundle version data and HostConfig, using the
     * application context of the task it was built with.
     */
    private class ConfigProvider(private val context: BaseTask) : LocationInfo() {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        /**
         * Returns the same value as getAppVersion: the current version reported by BundleUpdater.
         */
        override fun getAppIdentity(): String {
            return if (PatchProxy.isSupport(arrayOfNulls(0), this, changeQuickRedirect, false, 4784, arrayOf<Class<*>>(), String::class.java)) {
                PatchProxy.accessDispatch(arrayOfNulls(0), this, changeQuickRedirect, false, 4784, arrayOf<Class<*>>(), String::class.java) as String
            } else BundleUpdater.getInstance().getCurrentVersion(context.getApplicationContext())
        }

        override fun getAppVersion(): String {
            return if (PatchProxy.isSupport(arrayOfNulls(0), this, changeQuickRedirect, false, 4783, arrayOf<Class<*>>(), String::class.java)) {
                PatchProxy.accessDispatch(arrayOfNulls(0), this, changeQuickRedirect, false, 4783, arrayOf<Class<*>>(), String::class.java) as String
            } else BundleUpdater.getInstance().getCurrentVersion(context.getApplicationContext())
        }

        /**
         * The host name comes from HostConfig, not from the task context.
         */
        override fun getHostName(): String {
            return if (PatchProxy.isSupport(arrayOfNulls(0), this, changeQuickRedirect, false, 4782, arrayOf<Class<*>>(), String::class.java)) {
                PatchProxy.accessDispatch(arrayOfNulls(0), this, changeQuickRedirect, false, 4782, arrayOf<Class<*>>(), String::class.java) as String
            } else HostConfig.getHostName()
        }

    }


}
