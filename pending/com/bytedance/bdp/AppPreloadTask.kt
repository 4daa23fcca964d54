/*
 * Tracks one mini-app package preload and reports its lifecycle to a PreloadStateListener. The
 * task takes its appId from a parsed schema or from the entity's appid, and keeps a small integer
 * state that pause, cancel, resume and prepare move between running and paused. updateProgress
 * forwards progress only while not paused, while begin and complete notify the listener without
 * changing state. applyAppInfo merges launch tags from extraParams and the entity's scheme info
 * and, unless told otherwise, adopts the entity and clears pending. Every method body in the task
 * except isPaused first asks PatchProxy and, if it reports support, hands the call to
 * accessDispatch and skips its own logic.
 */
package com.bytedance.bdp

import com.bytedance.bdp.bdpbase.util.MicroSchemaEntity
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.tt.miniapphost.entity.AppInfoEntity
import com.tt.miniapphost.entity.PreLoadAppEntity

/**
 * state is 0 initially, 1 after resume or prepare, 2 after pause or cancel; isPaused treats 2 as
 * paused. Transitions are reported to listener.
 */
class AppPreloadTask(preLoadAppEntity: PreLoadAppEntity, val extraParams: Map<String , String>?, private val listener: PreloadStateListener) {
    /**
     * Fixed at construction, unlike downloadPriority, which callers may change later.
     */
    val downloadType: Int = preLoadAppEntity.downloadType
    private var state = 0

    /**
     * Nothing here sets this to true; applyAppInfo clears it when z is false.
     */
    var pending = false
    var appInfo: AppInfoEntity? = null
    var downloadTask: StreamPreloadPkgRequester? = null
    var downloadPriority: Int = preLoadAppEntity.downloadPriority
    /**
     * -1 means no download has started; only resume changes it, from -1 to 0.
     */
    private var downloadProgress = -1
    val appId: String

    /**
     * appId comes from the parsed schema when one is given, otherwise from the entity's appid.
     */
    val schemaEntity: MicroSchemaEntity = preLoadAppEntity.schema?.let { MicroSchemaEntity.parseFromSchema(it) } ?:
            MicroSchemaEntity.Builder().appId(preLoadAppEntity.appid).build()

    /**
     * Kotlin runs initializers in textual order, so this block must stay below schemaEntity;
     * placed above it, schemaEntity would still be unset when read.
     */
    init {
        appId = schemaEntity.appId
    }

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }

    fun pause() {
        // When PatchProxy reports support, accessDispatch handles the call and the state check
        // below never runs, so onPause is not fired from here.
        if (PatchProxy.isSupport(emptyArray(), this, changeQuickRedirect, false, 1905, arrayOf<Class<*>>(), Void.TYPE)) {
            PatchProxy.accessDispatch(emptyArray(), this, changeQuickRedirect, false, 1905, arrayOf<Class<*>>(), Void.TYPE)
            return
        }
        // A repeated pause is a no-op, so onPause fires once per pause.
        if (state == 2) {
            return
        }
        state = 2
        listener.onPause(this)
    }

    fun cancel() {
        if (PatchProxy.isSupport(emptyArray(), this, changeQuickRedirect, false, 1906, arrayOf<Class<*>>(), Void.TYPE)) {
            PatchProxy.accessDispatch(emptyArray(), this, changeQuickRedirect, false, 1906, arrayOf<Class<*>>(), Void.TYPE)
            return
        }
        // The listener is called before state becomes 2, so isPaused() still returns false inside
        // onCancel; a task that is already paused or cancelled gets no onCancel.
        if (!isPaused() && state != 2) {
            listener.onCancel(this)
            state = 2
        }
    }

    fun updateProgress(i: Int) {
        if (PatchProxy.isSupport(arrayOf(Integer.valueOf(i)), this, changeQuickRedirect, false, 1907, arrayOf(Int::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(Integer.valueOf(i)), this, changeQuickRedirect, false, 1907, arrayOf(Int::class.java), Void.TYPE)
        } else if (!isPaused()) {
            // The value goes only to the listener and is not stored, so downloadProgress and
            // toString are unaffected.
            listener.onProgress(this, i)
        }
    }

    fun applyAppInfo(appInfo: AppInfoEntity, z: Boolean) {
        if (PatchProxy.isSupport(arrayOf<Any>(appInfo, (if (z) 1 else 0).toByte()), this, changeQuickRedirect, false, 1902, arrayOf<Class<*>>(AppInfoEntity::class.java, Boolean::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(appInfo, (if (z) 1 else 0).toByte()), this, changeQuickRedirect, false, 1902, arrayOf<Class<*>>(AppInfoEntity::class.java, Boolean::class.java), Void.TYPE)
        } else {
            // extraParams are applied first so that non-empty values from the scheme info override
            // them; a scheme scene of "0" does not override.
            extraParams?.let {
                // Missing keys read as null and overwrite existing values, e.g. extraParams
                // {"scene":"1001"} sets scene to "1001" but launchFrom and location to null.
                appInfo.scene = it["scene"]
                appInfo.launchFrom = it["launch_from"]
                appInfo.location = it["location"]
            }

            val schemeInfo = appInfo.getSchemeInfo()
            if (schemeInfo != null) {
                if (!schemeInfo.getLaunchFrom().isNullOrEmpty()) {
                    appInfo.launchFrom = schemeInfo.getLaunchFrom()
                }

                if (!schemeInfo.getLocation().isNullOrEmpty()) {
                    appInfo.location = schemeInfo.getLocation()
                }

                // Example: extraParams scene "1001" with scheme scene "0" keeps "1001"; scheme
                // scene "1011" replaces it.
                if (!schemeInfo.getScene().isNullOrEmpty() && "0" != schemeInfo.getScene()) {
                    appInfo.scene = schemeInfo.getScene()
                }
            }

            // With z true the tags are still written to the passed entity, but the task keeps its
            // current appInfo and pending flag.
            if (!z) {
                this.appInfo = appInfo
                pending = false
            }
        }
    }

    fun complete() {
        if (PatchProxy.isSupport(emptyArray(), this, changeQuickRedirect, false, 1908, arrayOf<Class<*>>(), Void.TYPE)) {
            PatchProxy.accessDispatch(emptyArray(), this, changeQuickRedirect, false, 1908, arrayOf<Class<*>>(), Void.TYPE)
        } else {
            // State is left as is, so a completed task can still be paused or cancelled and will
            // notify again.
            listener.onFinish(this)
        }
    }

    fun begin() {
        if (PatchProxy.isSupport(emptyArray(), this, changeQuickRedirect, false, 1909, arrayOf<Class<*>>(), Void.TYPE)) {
            PatchProxy.accessDispatch(emptyArray(), this, changeQuickRedirect, false, 1909, arrayOf<Class<*>>(), Void.TYPE)
        } else {
            listener.onStart(this)
        }
    }

    fun isPaused(): Boolean {
        return state == 2
    }

    fun resume() {
        if (PatchProxy.isSupport(emptyArray(), this, changeQuickRedirect, false, 1904, arrayOf<Class<*>>(), Void.TYPE)) {
            PatchProxy.accessDispatch(emptyArray(), this, changeQuickRedirect, false, 1904, arrayOf<Class<*>>(), Void.TYPE)
            return
        }
        // onResume fires only when leaving the paused state; from state 0 the task just becomes
        // running.
        if (isPaused()) {
            listener.onResume(this)
        }
        // Set from any prior state, including 0 and 1; downloadProgress only moves from -1 to 0,
        // so a later resume leaves it unchanged.
        state = 1
        if (downloadProgress == -1) {
            downloadProgress = 0
        }
    }

    fun prepare() {
        if (PatchProxy.isSupport(emptyArray(), this, changeQuickRedirect, false, 1903, arrayOf<Class<*>>(), Void.TYPE)) {
            PatchProxy.accessDispatch(emptyArray(), this, changeQuickRedirect, false, 1903, arrayOf<Class<*>>(), Void.TYPE)
            return
        }
        // Unlike resume, a task in state 0 or 1 reports onRestart, and downloadProgress is not
        // touched.
        if (isPaused()) {
            listener.onResume(this)
        } else {
            listener.onRestart(this)
        }
        state = 1
    }

    override fun toString(): String {
        if (PatchProxy.isSupport(emptyArray(), this, changeQuickRedirect, false, 1910, arrayOf<Class<*>>(), String::class.java)) {
            return PatchProxy.accessDispatch(emptyArray(), this, changeQuickRedirect, false, 1910, arrayOf<Class<*>>(), String::class.java) as String
        }
        // Diagnostic text only; it shows whether appInfo is set rather than its contents.
        return "mAppId: " + appId + " mAppInfo != null: " + (appInfo != null) + " mDownloadPriority: " + downloadPriority + " mState: " + state + " mDownloadProgress: " + downloadProgress
    }

    /**
     * Each callback receives the task itself, so a listener serving many tasks can tell them apart
     * by appId.
     */
    interface PreloadStateListener {

        fun onStart(preloadTask: AppPreloadTask)

        fun onProgress(preloadTask: AppPreloadTask, i: Int)

        fun onPause(preloadTask: AppPreloadTask)

        fun onResume(preloadTask: AppPreloadTask)

        fun onCancel(preloadTask: AppPreloadTask)

        fun onFinish(preloadTask: AppPreloadTask)

        fun onRestart(preloadTask: AppPreloadTask)
    }
}
