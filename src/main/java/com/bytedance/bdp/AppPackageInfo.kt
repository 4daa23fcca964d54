/*
 * Holds package metadata as mutable fields, nullable or zero by default, and builds a dependency
 * map from a JSON string when it is first requested. The map is parsed once, kept in a volatile
 * field and returned on later calls, so later changes to dependencyJson are not picked up.
 * PackageConfig is a value type for one sub-package entry, whose equality and hash use all four
 * constructor fields.
 */
package com.bytedance.bdp

import android.text.TextUtils
import android.util.ArrayMap
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

open class AppPackageInfo {

    var packageName: String? = null
    var appVersion: String? = null
    var version: String? = null
    var versionCode: Int = 0
    var channel: String? = null
    var moduleName: String? = null
    var entryPath: String? = null
    var pageName: String? = null
    var downloadUrl: String? = null
    var altUrl: String? = null
    var checksum: String? = null
    var hash: String? = null
    var size: Int = 0
    var priority: Int = 0
    var preload: Boolean = false
    var loadType: Int = 0
    var retryCount: Int = 0
    var capabilities: Int = 0
    var downloadState: Int = 0
    var timestamp: Long = 0
    var lastUpdate: Long = 0
    var localPath: String? = null
    var rootPath: String? = null
    var basePath: String? = null
    var rootDir: String? = null
    var fileList: JSONArray? = null
    var dependencyJson: String? = null
    var appExtJson: String? = null
    var extJson: String? = null
    var openLocation: Int = 0
    var packageVersionCode: Long = 0
    @Volatile
    private var dependencyMap: ArrayMap<String, List<String>>? = null
    var tag: String = ""
    var signature: String? = null
    var cacheMode: Int = 0
    var fileCount: Int = 0
    var extra: String? = null
    var subPackages: JSONArray? = null
    var packageConfigs: List<PackageConfig>? = null

    /**
     * Parses [dependencyJson] (an object of string arrays) on first use and caches the result.
     */
    open fun getDependencyMap(): ArrayMap<String, List<String>> {
        // Parsing runs only while the cache is null; once set, even to an empty map, the cached
        // map is returned without re-reading dependencyJson.
        if (dependencyMap == null) {
            val arrayMap = ArrayMap<String, List<String>>()
            // A null or empty string skips parsing, so an empty map is cached.
            if (!TextUtils.isEmpty(dependencyJson)) {
                try {
                    val depJson = JSONObject(dependencyJson!!)
                    val newKeys = depJson.keys()
                    while (newKeys.hasNext()) {
                        val key = newKeys.next()
                        // A key whose value is not an array throws, which ends the loop; keys
                        // added before it stay in the map.
                        val depArray = depJson.getJSONArray(key)
                        if (depArray != null) {
                            val subDeps = ArrayList<String>()
                            for (i in 0 until depArray.length()) {
                                // Non-string elements are converted to strings, so ["a", 1]
                                // becomes ["a", "1"].
                                subDeps.add(depArray.optString(i))
                            }
                            arrayMap[key] = subDeps
                        }
                    }
                } catch (e: JSONException) {
                    // keep the entries parsed before the error
                }

            }
            // A partial or empty map is cached as well, so a malformed string is never parsed
            // again.
            dependencyMap = arrayMap
        }
        return dependencyMap!!
    }

    open fun isCapable(): Boolean {
        // Tests the bit with value 4: capabilities 6 gives true, and 3 gives false.
        return capabilities and 4 != 0
    }


    class PackageConfig(val root: String, val md5: String, val path: List<String>, val isIndependent: Boolean) {

        /**
         * True only when root is exactly "__APP__"; it is computed once, at construction.
         */
        val mAppRoot: Boolean = TextUtils.equals(root, "__APP__")


        /**
         * Comparing isIndependent as strings gives the same result as plain boolean equality; path
         * uses list equality, so element order matters.
         */
        override fun equals(other: Any?): Boolean {
            return when {
                this === other -> true
                other is PackageConfig -> {
                    TextUtils.equals(root, other.root) &&
                            TextUtils.equals(md5, other.md5) &&
                            path == other.path &&
                            TextUtils.equals(isIndependent.toString(), other.isIndependent.toString())
                }
                else -> false
            }
        }

        /**
         * Uses the same four fields as equals, so equal configs get equal hashes.
         */
        override fun hashCode(): Int {
            var result = root.hashCode()
            result = 31 * result + md5.hashCode()
            result = 31 * result + path.hashCode()
            result = 31 * result + if (isIndependent) 1 else 0
            return result
        }


        override fun toString(): String {
            return "PackageConfig(root=$root, md5=$md5, path=$path, isIndependent=$isIndependent)"
        }
    }
}
