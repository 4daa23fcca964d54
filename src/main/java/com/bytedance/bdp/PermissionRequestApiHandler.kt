/*
 * Runs before an API call to get the permissions it needs. invokePermission returns SUCCESS at
 * once and queues a task. The call continues through doNext only when a PermissionCompleteCallback
 * completes. If the API lists only names, those system permissions are requested directly. If it
 * lists app permission types, the types already granted are recorded first. Then
 * storePermissionState reports back through PermissionResultCallback. That callback requests the
 * matching system permissions and then revokes or resets only the types that were not granted
 * before.
 */
package com.bytedance.bdp

import android.text.TextUtils
import android.util.SparseBooleanArray
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiCallInfo
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiServiceResult

class PermissionRequestApiHandler(sandboxAppApiRuntime: ApiContext) : ApiPreHandler(sandboxAppApiRuntime) {
    /**
     * array holds the app permission types that were granted before this request. Types found in
     * it are never requested, revoked or reset here, so grants made earlier stay as they are.
     */
    class PermissionResultCallback constructor(
            private val names: Array<String>?,
            private val callback: PermissionCompleteCallback,
            private val array: SparseBooleanArray,
            private val permissionManager: PermissionManager,
            private val handler: BaseApiHandler2) : PermissionCallback {
        /**
         * The loop requests each non-null type whose value is not "ok" and that was not granted
         * before. notifyAuthDenied is called in every case, even when result is null.
         */
        override fun onCheckResult(result: LinkedHashMap<Int?, String>?) {
            if (result != null) {
                for(key in result.keys) {
                    if (key != null && !TextUtils.equals(result[key], "ok")) {
                        if (!array.get(key)) {
                            permissionManager.requestPermission(key)
                        }
                    }
                }
            }
            handler.notifyAuthDenied()
        }

        /**
         * Each app type is mapped through BdpPermission to its Android permissions. The extra
         * names are added to that list. Null keys are skipped.
         */
        override fun onRequestPermissions(appRequestPermissions: LinkedHashMap<Int?, String>?) {
            val androidPermissions = ArrayList<String?>()
            val appPermissions = ArrayList<Int>()
            if (appRequestPermissions != null) {
                appRequestPermissions.keys.forEach { key ->
                    if (key != null) {
                        val permission: BdpPermission = BdpPermission.makeFromAppPermissionType(key)
                        val sysPermissions = permission.sysPermissions
                        if (sysPermissions != null) {
                            androidPermissions.addAll(sysPermissions.toList())
                        }
                        appPermissions.add(key)
                    }
                }
            }
            if(names != null) {
                androidPermissions.addAll(names!!.toList())
            }

            // If nothing is collected, there is no system request. The call completes at once, and
            // then the types not granted before are revoked. Example: type 5 is not granted
            // before, has no sysPermissions, and names is null. Then onComplete runs and
            // revokePermission(5) follows.
            if (androidPermissions.size == 0) {
                this.callback.onComplete()
                for (key in appPermissions) {
                    if (!array.get(key)) {
                        permissionManager.revokePermission(key)
                    }
                }
                return
            } else {
                // The HashSet removes duplicates when two app types map to the same Android
                // permission.
                permissionManager.requestPermissions(HashSet(androidPermissions), object : SimpleCallback() {
                    override fun onGranted() {
                        callback.onComplete()
                        for (key in appPermissions) {
                            if (!array.get(key)) {
                                permissionManager.revokePermission(key)
                            }
                        }
                    }

                    // On denial, onComplete is not called, so the API call does not go on. Only
                    // the types not granted before are reset.
                    override fun onDenied(permission: String?) {
                        for (key in appPermissions) {
                            if (!array.get(key)) {
                                permissionManager.resetPermission(key)
                            }
                        }
                        handler.notifySystemAuthDenied()
                    }
                })
            }
        }

    }

    /**
     * Used on the names-only path. A grant continues the call, and a denial reports that system
     * authorization was denied.
     */
    class PermissionGrantCallback(private val callback: PermissionCompleteCallback, private val handler: BaseApiHandler2) : SimpleCallback() {

        override fun onGranted() {
            this.callback.onComplete();
        }

        override fun onDenied(permission: String?) {
            handler.notifySystemAuthDenied()
        }
    }

    interface PermissionCompleteCallback{
        fun onComplete()
    }


    /**
     * Returns null when the handler is not a BaseApiHandler2 or no permission info is declared.
     * Otherwise it returns SUCCESS before any permission is resolved.
     */
    override fun invokePermission(apiInvokeInfo: ApiCallInfo, apiHandler: ApiErrors2): ApiServiceResult? {
        if(apiHandler !is BaseApiHandler2) {
            return null
        }
        val queryResult = apiHandler.getApiInfo().permissionInfo

        if(queryResult.indexes == null && queryResult.names == null) {
            return null
        }

        val indexes = queryResult.indexes
        val names = queryResult.names

        // Permissions are requested off the calling thread; the invocation continues once they are resolved
        TaskExecutor.postTaskToQueue(Runnable {
            requestPermissions(apiHandler, indexes, names, object : PermissionCompleteCallback {
                override fun onComplete() {
                    doNext(apiInvokeInfo, apiHandler)
                }
            })
        })
        return ApiServiceResult.SUCCESS
    }

    /**
     * There are three cases. With names only, they are requested directly. With neither, the call
     * completes at once. With indexes, the stored-state check runs, and names are carried along
     * inside PermissionResultCallback.
     */
    private fun requestPermissions(handler: BaseApiHandler2, indexes: IntArray?, names: Array<String>?, callback: PermissionCompleteCallback) {
        if(indexes == null) {
            if(names != null) {
                val permissionManager = getApiRuntime().getService(PermissionManager::class.java)
                permissionManager.requestPermissions(HashSet(names.toList()), PermissionGrantCallback(callback, handler))
            } else {
                callback.onComplete()
            }
        } else {
            val permissionManager = getApiRuntime().getService(PermissionManager::class.java)

            // app permissions that were already granted before this request
            var array: SparseBooleanArray = SparseBooleanArray()

            var set = HashSet<BdpPermission>()
            // Each type is added to the set to be checked. It is also marked in array if
            // isGrantedByType already reports it as granted.
            for(type in indexes) {
                val d: BdpPermission = BdpPermission.makeFromAppPermissionType(type)
                set.add(d)
                if(permissionManager.isGrantedByType(type)) {
                    array.put(type, true)
                }
            }
            val cd2 = PermissionResultCallback(names, callback, array, permissionManager, handler)
            // An empty LinkedHashMap is passed in, and the outcome comes back through cd2.
            permissionManager.storePermissionState(handler.getCallerContext(), set, LinkedHashMap<Int, String>(), cd2, null)
        }
    }
}
