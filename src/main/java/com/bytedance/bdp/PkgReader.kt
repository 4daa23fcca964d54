package com.bytedance.bdp

import java.io.EOFException

/**
 * Reads a code package (.ttpkg) from a DataInputSource, front to back. The layout, all ints
 * little-endian: "TPKG", version, header length, then the header (PkgInfo's raw bytes: the extra
 * header [length, "JSON", json], the file count, and per file its name length, UTF-8 name, offset
 * from the package start and size), then the files' bytes at their offsets.
 */
class PkgReader(private val source: DataInputSource) {
    private var position = 0L
    private var pkgInfo: PkgInfo? = null
    private var nextFile = 0

    init {
        source.open()
    }

    fun checkMagic(): Boolean = readString(4) == "TPKG"

    fun getVersion(): Int = readInt()

    fun getTotalSize(): Long = source.contentLength()

    fun readPkgInfo(): PkgInfo {
        val raw = ByteArray(readInt())
        source.readFully(raw)
        position += raw.size
        val info = PkgInfo(raw)
        var at = 4 + ByteUtils.readInt(raw, 0)
        val count = ByteUtils.readInt(raw, at)
        at += 4
        repeat(count) {
            val nameLength = ByteUtils.readInt(raw, at)
            val name = ByteUtils.readString(raw, at + 4, nameLength)
            at += 4 + nameLength
            info.addFile(PackageFile(name, ByteUtils.readInt(raw, at).toLong(), ByteUtils.readInt(raw, at + 4)))
            at += 8
        }
        pkgInfo = info
        return info
    }

    /** The next file in header order with its bytes, each chunk reported to the listener; null after the last. */
    fun readNextFile(listener: PkgFileCallback): Pair<PackageFile, ByteArray>? {
        val files = pkgInfo?.fileList ?: return null
        if (nextFile >= files.size) {
            return null
        }
        val file = files[nextFile++]
        if (file.offset > position) {
            source.skip(file.offset - position)
            position = file.offset
        }
        listener.onFile(file)
        val data = ByteArray(file.size)
        var read = 0
        while (read < data.size) {
            val n = source.read(data, read, minOf(8192, data.size - read))
            if (n < 0) {
                throw EOFException("package ends inside ${file.name}")
            }
            listener.onFileChunk(file, data, read, n)
            read += n
        }
        position += data.size
        return Pair(file, data)
    }

    fun close() {
        source.close()
    }

    private fun readInt(): Int {
        position += 4
        return source.readInt()
    }

    private fun readString(length: Int): String {
        position += length
        return source.readString(length.toLong())
    }
}
