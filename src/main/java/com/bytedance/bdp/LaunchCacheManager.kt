package com.bytedance.bdp

import android.content.Context
import org.json.JSONObject
import java.io.File
import java.io.RandomAccessFile
import java.nio.channels.FileChannel
import java.nio.channels.FileLock

/**
 * Where a mini app's installed packages live: <files dir>/appbrand/pkg/<appId>/<versionCode>/code.
 */
class LaunchCacheManager {
    /** The directory of one app, holding a directory per installed version. */
    class AppDir(val dir: File, private val context: Context, private val appId: String) {
        /** The version's directory; a package of that version goes to the same place however it was requested. */
        fun getVersionDir(versionCode: Long, requestType: InitRequestType): VersionDir = VersionDir(File(dir, versionCode.toString()))

        /** The versions installed so far. */
        val entries: List<VersionDir>
            get() = dir.listFiles { file -> file.isDirectory && file.name.toLongOrNull() != null }?.map { VersionDir(it) } ?: emptyList()

        fun getContext(): Context = context

        fun getAppId(): String = appId

        /** Locks the app's cache against other processes; null when the lock can't be had. */
        fun acquireLock(): CacheLock? = try {
            dir.mkdirs()
            val channel = RandomAccessFile(File(dir, ".lock"), "rw").channel
            try {
                CacheLock(channel, channel.lock())
            } catch (e: Exception) {
                channel.close()
                throw e
            }
        } catch (e: Exception) {
            null
        }

        /** The app's cache record (launch_cache.json); empty when there is none yet. */
        fun readJson(): JSONObject {
            val file = File(dir, "launch_cache.json")
            return if (file.isFile) JSONObject(file.readText()) else JSONObject()
        }

        fun writeJson(json: JSONObject) {
            dir.mkdirs()
            File(dir, "launch_cache.json").writeText(json.toString())
        }
    }

    class CacheLock(private val channel: FileChannel, private val lock: FileLock) {
        fun release() {
            lock.release()
            channel.close()
        }
    }

    class VersionDir(val dir: File) {
        val version: Long
            get() = dir.name.toLong()

        /** The unpacked code of the version: the mini app's root for relative paths. */
        fun getCodeDir(): File = File(dir, "code")

        /** The package file (.ttpkg) of that md5 in this version. */
        fun getDir(md5: String): File = File(dir, "$md5.ttpkg")

        /** Where a download of that package is written before it is renamed into place. */
        fun tempFileFor(name: String): File {
            prepare()
            return File(dir, "$name.tmp")
        }

        fun prepare() {
            dir.mkdirs()
        }
    }

    companion object {
        @JvmStatic
        fun getAppDir(context: Context, appId: String): AppDir = AppDir(File(File(context.filesDir, "appbrand/pkg"), appId), context, appId)
    }
}
