/*
 * Loads a sub-package from a stream source. run starts the loader's decoder, or does nothing when
 * the loader has none. When decoding ends, the callback writes the source data to a temp file
 * keyed by the package md5 and renames it to the sub-package location while holding the
 * installer's lock. It then records the package's source type in the launch-cache JSON. Every
 * other decode callback, and onDecodeFinished itself after this work, goes to the loader's default
 * callback.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.log.BdpLogger
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import org.json.JSONObject

class SubPkgLoadTask internal constructor(private val mLoader: SubPkgLoader, val request: StreamLoadSource) : Runnable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    override fun run() {
        if (PatchProxy.isSupport(emptyArray<Any>(), this, changeQuickRedirect, false, 4210, arrayOf<Class<*>>(), Void.TYPE)) {
            PatchProxy.accessDispatch(emptyArray(), this, changeQuickRedirect, false, 4210, arrayOf<Class<*>>(), Void.TYPE)
            return
        }
        SubPkgLoader.getDecoder(mLoader)?.startDecode(request, DecodeFinishedCallback(this))
    }
    /**
     * Delegates every PkgDecodeCallback method to base, so only onDecodeFinished adds behaviour.
     * base defaults to a new DefaultDecodeCallback of the task's loader.
     */
    class DecodeFinishedCallback internal constructor(private val task: SubPkgLoadTask, private val base: PkgDecodeCallback = task.mLoader.DefaultDecodeCallback()) : PkgDecodeCallback by base {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
        override fun onDecodeFinished(decoder: TtPkgDecoder, info: PkgInfo) {
            if (PatchProxy.isSupport(arrayOf<Any>(decoder, info), this, changeQuickRedirect, false, 4211, arrayOf<Class<*>>(TtPkgDecoder::class.java, PkgInfo::class.java), Void.TYPE)) {
                PatchProxy.accessDispatch(arrayOf(decoder, info), this, changeQuickRedirect, false, 4211, arrayOf<Class<*>>(TtPkgDecoder::class.java, PkgInfo::class.java), Void.TYPE)
                return
            }
            BdpLogger.i("SubPkgLoader", "loadWithUrl, onDecodeFinished")
            val pkgData = task.request.source
            try {
                val file = SubPkgLoader.getInstallDirHolder(task.mLoader).tempFileFor(task.mLoader.packageConfig.md5)
                // The stream is closed in the finally block even if writeTo fails. An IOException
                // from this step or any later one is only printed, and base.onDecodeFinished still
                // runs afterwards.
                val fileOutputStream = FileOutputStream(file)
                try {
                    pkgData.writeTo(fileOutputStream)
                } finally {
                    fileOutputStream.close()
                }
                //更新lauchcache的source_type
                val lock = SubPkgLoader.getInstaller(task.mLoader).acquireLock()
                // When no lock is obtained, the rename and cache update are skipped by throwing,
                // and the temp file stays where it was written.
                if (lock == null) {
                    throw ErrorCodeException(ErrorCode.CacheErrorCode.GET_LAUNCHCACHE_FILE_LOCK_FAIL, "onDecodeFinished get lock failed")
                }
                try {
                    SubPkgLoader.getInstallDirHolder(task.mLoader).prepare()
                    // The cache is touched only if the rename succeeds. A failed rename leaves
                    // source_type unchanged.
                    if (file.renameTo(task.mLoader.subPkgDir)) {
                        val context = SubPkgLoader.getInstaller(task.mLoader).getContext()
                        val appId = SubPkgLoader.getInstaller(task.mLoader).getAppId()
                        val pkgFile: File? = task.mLoader.subPkgDir
                        val sourceType = SubPkgLoader.getSubType(task.mLoader).type
                        val launchCacheManager = LaunchCacheManager.getAppDir(context, appId)
                        val launchCache = launchCacheManager.readJson()
                        var jsonObject = launchCache.optJSONObject("source_type")
                        if (jsonObject == null) {
                            jsonObject = JSONObject()
                        }
                        jsonObject.put(pkgFile!!.name, sourceType.name)
                        val limit = 200
                        // This caps the map near 200 entries. When a new key takes the count to
                        // 201, the key first returned by keys() is dropped. Overwriting an
                        // existing file name does not grow the map.
                        if (jsonObject.length() > limit) {
                            jsonObject.remove(jsonObject.keys().next() as String)
                        }
                        launchCache.put("source_type", jsonObject)
                        launchCacheManager.writeJson(launchCache)
                    }
                } finally {
                    // The lock is released in the finally block, so it is freed even when the
                    // cache read or write throws.
                    lock.release()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
            base.onDecodeFinished(decoder, info)
        }
    }
}
