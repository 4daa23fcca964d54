/*
 * Persists one md5 string per base path, type and group in a small JSON file at
 * basePath/<type>/<groupId>/current.json. writeMd5 replaces that file with {"md5": ...}, creating
 * parent directories and clearing any directory that sits at that path. readMd5 parses the file
 * back and returns its md5 entry. Both build the path through getCurrentFile, so the same three
 * strings must be passed to read what was written. The methods are open, so a subclass can
 * override them.
 */
package com.bytedance.bdp

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import org.json.JSONObject
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter

open class Md5Cache {
    open fun readMd5(basePath: String, reqTypes: String, groupId: String): String? {
        if (PatchProxy.isSupport(arrayOf(basePath, reqTypes, groupId), this, changeQuickRedirect, false, 5736, arrayOf(String::class.java, String::class.java, String::class.java), String::class.java)) {
            return PatchProxy.accessDispatch(arrayOf(basePath, reqTypes, groupId), this, changeQuickRedirect, false, 5736, arrayOf(String::class.java, String::class.java, String::class.java), String::class.java) as String?
        }
        // This stays null, and readMd5 returns null, when the file is missing or its text does not
        // parse as a JSON object.
        var json: JSONObject? = null
        val currentFile = getCurrentFile(basePath, reqTypes, groupId)
        val stream =
            if (currentFile.exists()) FileInputStream(currentFile)
            else null

        stream?.let {
            try {
                val reader = BufferedReader(InputStreamReader(it))
                // use closes the reader, and with it the file stream, even when readText throws.
                val data = reader.use { it.readText() }
                json = JSONObject(data)
            } catch (e: Exception) {
                // an unreadable cache file counts as missing
            }
        }
        // A parsed object with no md5 key gives optString's default string rather than null, so
        // callers see null only for a missing or unparsable file.
        return json?.optString("md5")
    }

    /**
     * token fills the path segment that readMd5 calls reqTypes; for basePath "/c", token "t" and
     * groupId "g" the file is /c/t/g/current.json.
     */
    open fun writeMd5(basePath: String, token: String, groupId: String, md5: String) {
        if (PatchProxy.isSupport(arrayOf(basePath, token, groupId, md5), this, changeQuickRedirect, false, 5737, arrayOf(String::class.java, String::class.java, String::class.java, String::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(basePath, token, groupId, md5), this, changeQuickRedirect, false, 5737, arrayOf(String::class.java, String::class.java, String::class.java, String::class.java), Void.TYPE)
            return
        }
        val json = JSONObject()
        json.put("md5", md5)
        val currentFile = getCurrentFile(basePath, token, groupId)
        // A directory left at the file's path is removed with all its contents, so that a regular
        // file can be created there.
        if (currentFile.exists() && !currentFile.isFile) {
            currentFile.deleteRecursively()
        }
        if (!currentFile.exists()) {
            currentFile.parentFile?.mkdirs()
            currentFile.createNewFile()
        }
        try {
            // FileOutputStream truncates the file, so all earlier content, including any other
            // keys, is replaced by the single md5 entry.
            BufferedWriter(OutputStreamWriter(FileOutputStream(currentFile))).use { writer ->
                writer.write(json.toString())
            }
        } catch (e: Exception) {
            // write failures are ignored
        }
    }

    private fun getCurrentFile(basePath: String, reqTypes: String, groupId: String): File {
        if (PatchProxy.isSupport(arrayOf(basePath, reqTypes, groupId), this, changeQuickRedirect, false, 5735, arrayOf(String::class.java, String::class.java, String::class.java), File::class.java)) {
            return PatchProxy.accessDispatch(arrayOf(basePath, reqTypes, groupId), this, changeQuickRedirect, false, 5735, arrayOf(String::class.java, String::class.java, String::class.java), File::class.java) as File
        }
        // Each argument adds one path segment below basePath, and current.json is the fixed file
        // name.
        return File(basePath).resolve(reqTypes).resolve(groupId).resolve("current.json")
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
