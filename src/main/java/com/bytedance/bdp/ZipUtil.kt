/*
 * Holds two helpers. One encodes bytes as lowercase hex. The other writes the entries of a
 * ZipInputStream under a target directory and can rename them through an EntryNameMapper.
 * Extraction reads entries in stream order and consumes each one fully before moving on.
 */
package com.bytedance.bdp

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

object ZipUtil {
    fun bytesToHex(vararg bytes: Byte): String {
        val hexDigits = charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f')
        val hexChars = CharArray(bytes.size * 2)
        var j = 0
        bytes.indices.forEach {
            // Negative bytes are shifted into 0..255, so byte -1 becomes 255 and encodes as ff,
            // and byte 10 encodes as 0a.
            val v: Number = if (bytes[it] < 0) bytes[it] + 256 else bytes[it]
            val hex: Int = try {
                Integer.parseInt("${v}")
            } catch (exception: NumberFormatException) {
                -1
            }
            // Each byte gives two characters, high nibble first, which is why hexChars is twice
            // the byte count.
            hexChars[j++] = hexDigits[hex ushr 4]
            hexChars[j++] = hexDigits[hex and 0x0f]
        }
        return String(hexChars)
    }


    fun unzip(saveDir: File, inputStream: ZipInputStream, nameMapper: EntryNameMapper?) {
        var zipEntry: ZipEntry? = null
        try {
            zipEntry = inputStream.nextEntry
        } catch (e: IOException) {
            throw e
        }
        while (zipEntry != null) {
            val fileName = if (nameMapper != null)
                // A mapper that returns null keeps the entry's original name.
                nameMapper.mapName(zipEntry.name) ?: zipEntry.name
            else
                zipEntry.name
            var file = File(saveDir, fileName)
            // skip entries that would land outside saveDir
            val rootPath = saveDir.canonicalPath
            val targetPath = file.canonicalPath
            // Adding the separator stops a sibling such as /data/outside from counting as inside
            // /data/out; an entry like ../x resolves outside and is skipped.
            if (targetPath != rootPath && !targetPath.startsWith(rootPath + File.separator)) {
                inputStream.closeEntry()
                zipEntry = inputStream.nextEntry
                continue
            }
            // Names that end in a slash are directory entries and are only created as directories.
            if (!fileName.endsWith("/")) {
                val parent = file.parentFile
                parent?.let {
                    if (!it.exists()) {
                        it.mkdirs()
                    }
                }

                if (!file.exists()) {
                    file.createNewFile()
                }
                with(FileOutputStream(file)) {
                    val bos = BufferedOutputStream(this)
                    try {
                        val cache = ByteArray(1024 * 8)
                        var read: Int
                        while (true) {
                            // Copies in 8 KiB chunks; read returns -1 at the end of the current
                            // entry, not the end of the whole archive.
                            read = inputStream.read(cache)
                            if (read == -1) {
                                break
                            } else {
                                bos.write(cache, 0, read)
                            }
                        }
                    } finally {
                        // The underlying file stream is closed even if closing the buffer throws.
                        try {
                            bos.close()
                        } finally {
                            this.close()
                        }
                    }
                }
            } else {
                file.mkdirs()
            }
            inputStream.closeEntry()
            zipEntry = inputStream.nextEntry
        }
    }
}
