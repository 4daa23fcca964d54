package com.bytedance.bdp

import java.io.ByteArrayInputStream
import java.io.File
import java.io.InputStream
import java.io.RandomAccessFile

/**
 * The files of one sub-package while it loads and after: the header's file index, the files a
 * download has delivered so far (kept whole), and the package file on disk once it is there.
 * A read of a file not delivered yet waits for it.
 */
class HeaderInfo(val appInfo: AppInfo, private val pkgFile: File) {
    private val lock = Object()
    private val delivered = HashMap<String, ByteArray>()
    private var info: PkgInfo? = null
    private var released = false

    val pkgInfo: PkgInfo?
        get() = info

    fun setPkgInfo(pkgInfo: PkgInfo) {
        info = pkgInfo
    }

    /** A file starts arriving; its bytes are kept once whole (onFileData). */
    fun onFile(file: PackageFile) {
    }

    fun onFileBytes(file: PackageFile, bytes: ByteArray, len: Int, offset: Int) {
    }

    fun onFileData(file: PackageFile, data: ByteArray) {
        synchronized(lock) {
            delivered[file.name] = data
            lock.notifyAll()
        }
    }

    /** The file's bytes; null when the package has no such file, or it never arrives (released, or 30 s). */
    fun readFileBytes(path: String): ByteArray? {
        val file = info?.getFile(path) ?: return null
        synchronized(lock) {
            var waited = 0
            val start = System.nanoTime()
            while (!pkgFile.isFile) {
                delivered[path]?.let { return it }
                if (released || waited >= 30000) {
                    return null
                }
                lock.wait(500)
                waited = ((System.nanoTime() - start) / 1_000_000L).toInt()
            }
        }
        RandomAccessFile(pkgFile, "r").use {
            val data = ByteArray(file.size)
            it.seek(file.offset)
            it.readFully(data)
            return data
        }
    }

    fun openFileStream(path: String): InputStream? = readFileBytes(path)?.let { ByteArrayInputStream(it) }

    fun release() {
        synchronized(lock) {
            released = true
            delivered.clear()
            lock.notifyAll()
        }
    }
}
