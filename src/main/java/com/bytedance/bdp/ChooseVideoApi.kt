/*
 * Implements video choosing. handle turns the requested source types into a list of permission
 * types and asks for them one at a time through requestPermissionGroups. Once they are processed,
 * it clamps maxDuration and asks AppListService to start the selection with a ChooseVideoCallback.
 * processVideoPath copies the picked file into the temp directory, reads its size, frame
 * dimensions and duration, and reports either the result or an over-duration error.
 * requestSystemPermissions snapshots which types were already granted and hands a
 * PermissionRequestCallback to PermissionManager, which either continues or fails the call;
 * maxDuration is the state shared between handle and processVideoPath.
 */
package com.bytedance.bdp

import android.media.MediaMetadataRetriever
import android.text.TextUtils
import android.util.SparseBooleanArray
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult
import com.bytedance.bdp.bdpbase.util.FileUtils2
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.io.File
import org.json.JSONException

class ChooseVideoApi(sandboxAppApiRuntime: SandboxAppApiRuntime, apiInfoEntity: ApiInfoEntity) : ChooseVideoHandler(sandboxAppApiRuntime, apiInfoEntity) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Finishes the call for a picked path, and an empty or nonexistent path counts as a
         * cancellation. The copy goes to the temp dir and supplies the reported size, while
         * metadata and the frame are read from the original path.
         */
        @JvmStatic
        fun processVideoPath(self: ChooseVideoApi, path: String) {
            if (TextUtils.isEmpty(path) || !File(path).exists()) {
                self.callbackCancel()
                return
            }

            val fileBase = self.getContext().getService(FileBase::class.java)

            // Copy the chosen video into the temp dir under a timestamped name
            val file = File(fileBase.getTempDir(), System.currentTimeMillis().toString() + self.getFileExtension(path))
            FileUtils2.copyFile(File(path), file, false)

            // The value read under key 9 is parsed as milliseconds below. frameAtTime may be null,
            // in which case width and height are left unset.
            val mediaMetadataRetriever = MediaMetadataRetriever()
            mediaMetadataRetriever.setDataSource(path)
            val time: String? = mediaMetadataRetriever.extractMetadata(9)
            val frameAtTime = mediaMetadataRetriever.frameAtTime

            // The reported temp path comes from the copy's canonical path, not from the source
            // path.
            val size = ChooseVideoHandler.ResultBuilder.create()
                .setTempFilePath(fileBase.getTempFilePath(file.canonicalPath))
                .setSize(file.length())

            frameAtTime?.run {
                size.setWidth(width)
                    .setHeight(height)
            }

            try {
                // A missing duration makes parseInt throw NumberFormatException, so it is skipped
                val duration = Integer.parseInt(time) / 1000

                // An over-limit video ends the call here with error 21101 instead of the built
                // result.
                if (duration > self.maxDuration) {
                    self.callbackData(
                        ApiResult.ErrorCodes.ErrorBuilder.newBuilder(
                            self.getApiName(),
                            String.format("over the maxDuration"),
                            21101
                        )
                            .build()
                    )
                    return
                }

                size.setDuration(duration)
            } catch (e: NumberFormatException) {
                // A non-numeric or missing duration only leaves the duration unset; the result is
                // still reported below.
                e.printStackTrace()
            }

            self.callbackOk(size.build())
        }

        /**
         * Static bridge that the per-step callback uses to re-enter the private
         * requestPermissionGroups with the next index.
         */
        @JvmStatic
        fun requestPermissionGroupsOn(self: ChooseVideoApi, handler: ApiHandlerBase, index: Int, permissions: IntArray, callback: () -> Unit) {
            self.requestPermissionGroups(handler, index, permissions, callback)
        }
    }

    /**
     * Limit in seconds that processVideoPath checks. It starts at 0, so while unset, any video of
     * a second or more is rejected; handle's continuation sets it to a value in 1..180.
     */
    var maxDuration: Int = 0

    // Requests the permissions one by one, running the callback after the last one
    private fun requestPermissionGroups(handler: ApiHandlerBase, index: Int, permissions: IntArray, callback: () -> Unit) {
        if (PatchProxy.isSupport(arrayOf<Any?>(handler, Integer.valueOf(index), permissions, callback), this, changeQuickRedirect, false, 7302, arrayOf<Class<*>>(ApiHandlerBase::class.java, Integer.TYPE, IntArray::class.java, Function0::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(handler, Integer.valueOf(index), permissions, callback), this, changeQuickRedirect, false, 7302, arrayOf<Class<*>>(ApiHandlerBase::class.java, Integer.TYPE, IntArray::class.java, Function0::class.java), Void.TYPE)
            return
        }
        // An index in 0..size-2 requests that one type, then recurses with index+1 from its
        // completion. Index size-1 requests the last type with the final callback. Anything else
        // runs the callback at once, including an empty array, where size-1 is -1. With [14, 17],
        // index 0 requests 14, then index 1 requests 17 and passes the callback.
        if (index >= 0 && index < permissions.size - 1) {
            requestSystemPermissions(handler, intArrayOf(permissions[index]), object : () -> Unit {
                @JvmField
                var changeQuickRedirect: ChangeQuickRedirect? = null

                override fun invoke() {
                    if (PatchProxy.isSupport(arrayOf<Any?>(), this, changeQuickRedirect, false, 7311, arrayOf<Class<*>>(), Any::class.java)) {
                        PatchProxy.accessDispatch(arrayOf<Any?>(), this, changeQuickRedirect, false, 7311, arrayOf<Class<*>>(), Any::class.java)
                        return
                    }
                    requestPermissionGroupsOn(this@ChooseVideoApi, handler, index + 1, permissions, callback)
                }
            })
        } else if (index == permissions.size - 1) {
            requestSystemPermissions(handler, intArrayOf(permissions.last()), callback)
        } else {
            callback.invoke()
        }
    }

        /**
         * Null permissions skip the manager and run action immediately. Otherwise each type
         * becomes a BdpPermission for the manager and, if already granted, is marked in
         * grantedMap. That snapshot lets the callback tell permissions granted before this request
         * from the others.
         */
        private fun requestSystemPermissions(
            f: ApiHandlerBase,
            permissions: IntArray?,
            action: () -> Unit
        ) {
            if (PatchProxy.isSupport(
                    arrayOf<Any?>(f, permissions, action),
                    this,
                    changeQuickRedirect,
                    false,
                    7303,
                    arrayOf<Class<*>>(
                        ApiHandlerBase::class.java,
                        IntArray::class.java,
                        Function0::class.java
                    ),
                    Void.TYPE
                )
            ) {
                PatchProxy.accessDispatch(
                    arrayOf<Any?>(f, permissions, action),
                    this,
                    changeQuickRedirect,
                    false,
                    7303,
                    arrayOf<Class<*>>(
                        ApiHandlerBase::class.java,
                        IntArray::class.java,
                        Function0::class.java
                    ),
                    Void.TYPE
                )
                return
            }
            if (permissions == null) {
                action.invoke()
                return
            }
            val permissionManager = getContext().getService(
                PermissionManager::class.java
            )
            val grantedMap = SparseBooleanArray()
            val uncheckPermissions = HashSet<BdpPermission>()
            for (i in permissions) {
                uncheckPermissions.add(BdpPermission.makeFromAppPermissionType(i))
                if (permissionManager.isGrantedByType(i)) {
                    grantedMap.put(i, true)
                }
            }
            // The PermissionRequestCallback carries action, the grantedMap snapshot and f, so that
            // its methods can continue or fail the call on f.
            permissionManager.storePermissionState(
                f.getApiName(),
                uncheckPermissions,
                LinkedHashMap<Int, String>(),
                PermissionRequestCallback(action, grantedMap, permissionManager, f),
                null
            )
        }


    /**
     * Continuation handed to PermissionManager: it runs action when nothing is refused, or reports
     * a failure on handler. Types absent from grantedMap read as false from the
     * SparseBooleanArray, so they count as not granted before the request.
     */
    class PermissionRequestCallback internal constructor(


        private val action: () -> Unit,
        private val grantedMap: SparseBooleanArray,
        private val permissionManager: PermissionManager,
        private val handler: ApiHandlerBase
    ) : PermissionCallback {
        companion object{
            @JvmField
            var changeQuickRedirect :ChangeQuickRedirect? = null
        }
        override fun checkAndRequest(map: LinkedHashMap<Int, String>?) {
            if (PatchProxy.isSupport(
                    arrayOf<Any?>(map),
                    this,
                    changeQuickRedirect,
                    false,
                    7307,
                    arrayOf<Class<*>>(LinkedHashMap::class.java),
                    Void.TYPE
                )
            ) {
                PatchProxy.accessDispatch(
                    arrayOf<Any?>(map),
                    this,
                    changeQuickRedirect,
                    false,
                    7307,
                    arrayOf<Class<*>>(LinkedHashMap::class.java),
                    Void.TYPE
                )
                return
            }
            // Collects the system permissions behind each non-null type key in map and remembers
            // those types. A null map leaves both lists empty.
            val missingPermissions: MutableList<String> = ArrayList<String>()
            val checkPermissions: MutableList<Int> = ArrayList<Int>()
            if (map != null) {
                for (type in map.keys) {
                    if (type != null) {
                        val p = BdpPermission.makeFromAppPermissionType(type)
                        if (p.sysPermissions != null) {
                            missingPermissions.addAll(p.sysPermissions.asList())
                        }
                        checkPermissions.add(type)
                    }
                }
            }
            // With nothing to ask the system for, action runs right away; then each listed type
            // that was not granted before this request is revoked.
            if (missingPermissions.size == 0) {
                action.invoke()
                for (type in checkPermissions) {
                    if (!grantedMap[type]) {
                        permissionManager.revokePermission(type)
                    }
                }
                return
            }
            // missingPermissions is deduplicated through a set, so two types that share a system
            // permission ask for it only once.
            permissionManager.requestPermissions(missingPermissions.toHashSet(),
                object : SimpleCallback() {
                    @JvmField
                    var changeQuickRedirect: ChangeQuickRedirect? = null

                    override fun onDenied(s: String?) {
                        if (PatchProxy.isSupport(
                                arrayOf<Any?>(s),
                                this,
                                changeQuickRedirect,
                                false,
                                7310,
                                arrayOf<Class<*>>(String::class.java),
                                Void.TYPE
                            )
                        ) {
                            PatchProxy.accessDispatch(
                                arrayOf<Any?>(s),
                                this,
                                changeQuickRedirect,
                                false,
                                7310,
                                arrayOf<Class<*>>(String::class.java),
                                Void.TYPE
                            )
                            return
                        }
                        // On denial, types not granted before are reset rather than revoked, and
                        // the call fails with AUTH_DENY.
                        for (type in checkPermissions) {
                            if (!grantedMap[type]) {
                                permissionManager.resetPermission(type)
                            }
                        }
                        handler.callbackData(ApiResult.Builder.createFail(handler.getApiName(), "system auth deny", ApiErrors2.AUTH_DENY).build())
                    }

                    override fun onGranted() {
                        if (PatchProxy.isSupport(
                                arrayOf<Any?>(),
                                this,
                                changeQuickRedirect,
                                false,
                                7309,
                                arrayOf<Class<*>>(),
                                Void.TYPE
                            )
                        ) {
                            PatchProxy.accessDispatch(
                                arrayOf<Any?>(),
                                this,
                                changeQuickRedirect,
                                false,
                                7309,
                                arrayOf<Class<*>>(),
                                Void.TYPE
                            )
                            return
                        }
                        // Same order as the no-request path: action runs first, then every type
                        // that grantedMap did not already mark is revoked.
                        action.invoke()
                        for (type in checkPermissions) {
                            if (!grantedMap[type]) {
                                permissionManager.revokePermission(type)
                            }
                        }
                    }
                })
        }

        /**
         * For each type whose value is not "ok" and that was not granted before, requestPermission
         * is called. The handler then always receives its error entity, so this method never runs
         * action.
         */
        override fun onRequestResult(map: LinkedHashMap<Int, String>?) {
            if (PatchProxy.isSupport(
                    arrayOf<Any?>(map),
                    this,
                    changeQuickRedirect,
                    false,
                    7308,
                    arrayOf<Class<*>>(LinkedHashMap::class.java),
                    Void.TYPE
                )
            ) {
                PatchProxy.accessDispatch(
                    arrayOf<Any?>(map),
                    this,
                    changeQuickRedirect,
                    false,
                    7308,
                    arrayOf<Class<*>>(LinkedHashMap::class.java),
                    Void.TYPE
                )
                return
            }
            if (map != null) {
                for (permission in map.keys) {
                    if (permission != null && !TextUtils.equals(map[permission], "ok") && !grantedMap[permission]) {
                        permissionManager.requestPermission(permission)
                    }
                }
            }
            handler.callbackData(handler.getErrorEntity())
        }


    }

    /**
     * Returns the text from the last dot onward, or an empty string. "/v/clip.mp4" gives ".mp4",
     * while "clip" (no dot) and ".mp4" (dot at index 0) give "". processVideoPath appends the
     * result to a timestamp to name the copy.
     */
    private fun getFileExtension(path: String): String {
        if (PatchProxy.isSupport(
                arrayOf<Any?>(path),
                this,
                changeQuickRedirect,
                false,
                7304,
                arrayOf<Class<*>>(String::class.java),
                String::class.java
            )
        ) {
            return PatchProxy.accessDispatch(
                arrayOf<Any?>(path),
                this,
                changeQuickRedirect,
                false,
                7304,
                arrayOf<Class<*>>(String::class.java),
                String::class.java
            ) as String
        }
        if (!TextUtils.isEmpty(path)) {
            val end = path.lastIndexOf(".")
            if (end > 0 && end < path.length) {
                return path.substring(end)
            }
        }
        return ""
    }

    @Throws(JSONException::class)
    public override fun handle(
        paramParser: ChooseVideoHandler.ChooseParams,
        apiInvokeInfo: ApiInvokeInfo
    ) {
        if (PatchProxy.isSupport(
                arrayOf<Any?>(paramParser, apiInvokeInfo),
                this,
                changeQuickRedirect,
                false,
                7305,
                arrayOf<Class<*>>(
                    ChooseVideoHandler.ChooseParams::class.java,
                    ApiInvokeInfo::class.java
                ),
                Void.TYPE
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf<Any?>(paramParser, apiInvokeInfo),
                this,
                changeQuickRedirect,
                false,
                7305,
                arrayOf<Class<*>>(
                    ChooseVideoHandler.ChooseParams::class.java,
                    ApiInvokeInfo::class.java
                ),
                Void.TYPE
            )
            return
        }
        // Source type bits: 1 is camera, 2 is album
        var sourceTypes = 0
        val grantedPermissions: MutableList<Int> = ArrayList<Int>(2)
        val sourceType = paramParser.sourceType
        // Unknown entries are ignored, and a repeated entry just sets the same bit again.
        if (sourceType != null && sourceType.length() > 0) {
            for (i in 0 until sourceType.length()) {
                val sourceTypeItem = sourceType.get(i)
                if (sourceTypeItem == "camera") {
                    sourceTypes = sourceTypes or 1
                } else if (sourceTypeItem == "album") {
                    sourceTypes = sourceTypes or 2
                }
            }
        }
        // No recognised source (null, empty or only unknown strings) means both bits, 3.
        if (sourceTypes == 0) {
            sourceTypes = 3
        }
        // Type 14 is queued for bit 1 and type 17 for bit 2, in that order: ["album"] gives [17]
        // and both sources give [14, 17].
        if ((sourceTypes and 1) > 0) {
            grantedPermissions.add(14)
        }
        if ((sourceTypes and 2) > 0) {
            grantedPermissions.add(17)
        }
        requestPermissionGroups(this, 0, grantedPermissions.toIntArray(), object : () -> Unit {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null

            override fun invoke() {
                if (PatchProxy.isSupport(arrayOf<Any?>(), this, changeQuickRedirect, false, 7306, arrayOf<Class<*>>(), Any::class.java)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(), this, changeQuickRedirect, false, 7306, arrayOf<Class<*>>(), Any::class.java)
                    return
                }
                val maxDurationParam = paramParser.maxDuration
                // A null parameter gives 60, then the limit is clamped: 300 becomes 180, 0 or -5
                // becomes 60, and 90 stays 90.
                maxDuration = if (maxDurationParam != null) {
                    maxDurationParam.toInt()
                } else {
                    60
                }
                if (maxDuration > 180) maxDuration = 180
                if (maxDuration <= 0) maxDuration = 60
                // The source bits and the clamped limit go to AppListService, with the
                // ChooseVideoCallback wrapping this API in an ApiHost.
                getContext().getService(AppListService::class.java)
                    .requestAppList(sourceTypes, maxDuration, ChooseVideoCallback(ApiHost(this@ChooseVideoApi)))
            }
        })
    }

}
