package com.bytedance.bdp

import android.content.Context
import com.bytedance.bdp.appbase.base.log.BdpLogger
import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.security.MessageDigest
import java.util.zip.ZipInputStream

/**
 * Template provider that downloads template packages as ZIP files, verifies them by MD5
 * and unpacks them below [basePath].
 */
class MetaTemplateStore (
    override val name: String,
    override val type: Int,
    private val appContext: Context,
    private val basePath: String,
) : TemplateProvider() {
    /**
     * Passed to the fetcher's setOnline at the start of every download call.
     */
    var useCache = true

    private val fetcher = TemplateMetaFetcher()
    private val versionStore = Md5Cache()
    private val pathResolver = FilePathBuilder()

    // fetchAndDownloadZipFile:
    // 1. Fetch the template meta info from the server
    // 2. Compare the cached md5 with the remote one; keep the cache if they match
    // 3. Otherwise download the ZIP, verify its md5 and unzip it
    // Secure templates are stored under "cards", all others under "groups"
    private fun downloadAndUnzip(templateId: String, options: ConfigOptions?): Boolean {
        // Secure maps to "cards" and everything else to "groups"; getGroupDir must use the same
        // mapping to find what this method wrote.
        val isSecureTemplate = options?.isSecure ?: false
        val type = if (isSecureTemplate) "cards" else "groups"
        this.fetcher.online = this.useCache

        // STEP 1: Fetch config metadata from server
        val metaInfo = fetcher.fetchMetaInfo(appContext, templateId, isSecureTemplate, options)
        // With no meta info, nothing on disk is touched and the cached md5 stays as it was.
        if (metaInfo == null) {
            return false
        }

        // Update options.name and options.enabled based on metadata
        if (options != null) {
            // Options are filled from the remote meta before the md5 check, so they are updated
            // even when the cache is kept.
            options.name = metaInfo.filePath
            options.isEnabled = metaInfo.complete
        }

        // STEP 2: Compare the cached md5 with the remote one
        val oldMd5 = versionStore.readMd5(basePath, type, templateId)
        // A missing cached md5 (null) differs from any non-null remote md5, so a first fetch
        // always downloads.
        val needDownload = oldMd5 != metaInfo.md5

        BdpLogger.i("MetaTemplateProvider", "fetchAndDownloadZipFile needDownload: $needDownload")
        if (!needDownload) {
            // Matching md5s count as success only if one was actually cached; both null gives
            // false.
            return oldMd5 != null
        }

        // The md5 is part of the path, so each version unpacks into its own directory.
        val unzipPath = pathResolver.buildPath(basePath, type, templateId, metaInfo.md5)
        if (unzipPath == null) return false

        val workspaceDir = File(unzipPath)
        // Clean workspace: remove existing dir and recreate
        if (workspaceDir.exists()) {
            // Wipes leftovers from an earlier unzip into the same version directory. The directory
            // is recreated before any download, so if every url fails an empty directory stays
            // behind.
            workspaceDir.deleteRecursively()
        }
        workspaceDir.mkdirs()

        // STEP 3: Download ZIP, trying each url until one passes the md5 check
        var zipBytes: ByteArray? = null

        // Urls are tried in order. The first one whose bytes match the remote md5 is used.
        for (pkgUrl in metaInfo.pkgUrls) {
            BdpLogger.d("MetaTemplateProvider", "download url: $pkgUrl")
            zipBytes = try {
                val response = NetRequestManager.instance.get(appContext, pkgUrl, null)
                if (response.isSuccess) {
                    val inputStream = response.inputStream
                    if (inputStream != null) {
                        BufferedInputStream(inputStream).use { input ->
                            ByteArrayOutputStream().use { output ->
                                input.copyTo(output)
                                // An empty download counts as a failure
                                output.toByteArray().takeIf { it.isNotEmpty() }
                            }
                        }
                    } else null
                } else null
            } catch (e: Exception) {
                // Any download error just moves on to the next url.
                null
            }
            if (zipBytes != null) {
                // STEP 4: Verify md5 consistency
                val urlMd5 = try {
                    if (zipBytes.isNotEmpty()) {
                        val digest = MessageDigest.getInstance("MD5").digest(zipBytes)
                        ZipUtil.bytesToHex(*digest)
                    } else null
                } catch (e: Exception) {
                    null
                }
                // Exact string comparison, so the hex case from bytesToHex must match the remote
                // md5.
                if (urlMd5 != metaInfo.md5) {
                    // Rejected bytes are dropped so the loop tries the next url.
                    zipBytes = null
                }
            }
            if (zipBytes != null) break
        }

        var unzipped = false
        if (zipBytes != null) {
            unzipped = try {
                val inputStream = zipBytes.inputStream()
                ZipInputStream(inputStream).use { zipInputStream ->
                    val filenameResolver = FileNameResolver()
                    ZipUtil.unzip(workspaceDir, zipInputStream, filenameResolver)
                }
                true
            } catch (e: Exception) {
                false
            }
            if (unzipped) {
                // The md5 is recorded only after a full unzip, so a failed attempt is retried on
                // the next call instead of being served from the cache.
                versionStore.writeMd5(basePath, type, templateId, metaInfo.md5)
            }
        }
        return unzipped
    }

    // Templates are not held in memory
    override fun getTemplateGroup(
        templateId: String,
        groupId: String,
        holder: ExtrasHolder?
    ): com.bytedance.bdp.ResourcePackage? {
        // Always null.
        return null
    }

    // Secure templates are loaded by groupId, all others by templateId
    override fun loadTemplateAsync(
        templateId: String,
        groupId: String,
        holder: ExtrasHolder?,
        callback: TemplateCallback?
    ) {

        val cfg = holder?.extras?.filterIsInstance<ConfigOptions>()?.firstOrNull()
        val isSecure = cfg?.isSecure ?: false
        // For secure templates the group id stands in as the template id.
        val actualId = if (isSecure) groupId else templateId
        // A null holder becomes a holder with default ConfigOptions.
        super.loadTemplateAsync(actualId, groupId, holder ?: ExtrasHolder(ConfigOptions()), callback)
    }

    override fun shouldFetchGroupConfig(
        groupId: String,
        holder: ExtrasHolder?
    ): Boolean {
        val configOptions = holder?.extras?.filterIsInstance<ConfigOptions>()?.firstOrNull()
        // The download runs before the tag check, so "current" still refreshes the files but
        // ignores the result.
        val result = downloadAndUnzip(groupId, configOptions)
        if (configOptions?.tag == "current") {
            BdpLogger.w("MetaTemplateProvider", "fetchAndDownloadZipFile current always use cache")
            return true
        }
        BdpLogger.i("MetaTemplateProvider", "fetchAndDownloadZipFile: $result")
        return result
    }

    // Resolves the disk directory of the template group from the cached md5
    override fun getGroupDir(groupId: String, holder: ExtrasHolder?): String? {
        val configOptions = holder?.extras?.filterIsInstance<ConfigOptions>()?.firstOrNull()
        val isSecureTemplate = configOptions?.isSecure ?: false
        val type = if (isSecureTemplate) "cards" else "groups"
        val oldMd5 = versionStore.readMd5(basePath, type, groupId)
        // With no cached md5, buildPath receives null.
        return pathResolver.buildPath(basePath, type, groupId, oldMd5)
    }
}
