/*
 * Entry point of a permission-request API. invoke reads permission indexes and names from the
 * handler's query result and queues a LoadTask; requestPermissions does the actual request.
 * Indexes go through PermissionManager.storePermissionState with a PermissionResultCallback. Names
 * given alone go straight to PermissionManager.requestPermissions with an AuthSuccessCallback.
 * Either way, the caller learns of success through Callback2.onComplete.
 */
package com.bytedance.bdp

import android.util.SparseBooleanArray
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ContextServiceResult
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.util.HashSet
import java.util.LinkedHashMap

class RequestPermissionApi(context: SandboxAppApiRuntime) : ApiModule(context) {

    interface Callback2 {
        fun onComplete()
    }

    override fun invoke(apiInvokeInfo: ApiInvokeInfo, apiHandler: ApiErrors): ContextServiceResult? {
        if (PatchProxy.isSupport(arrayOf<Any>(apiInvokeInfo, apiHandler), this, changeQuickRedirect, false, 6674, arrayOf<Class<*>>(ApiInvokeInfo::class.java, ApiErrors::class.java), ContextServiceResult::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any>(apiInvokeInfo, apiHandler), this, changeQuickRedirect, false, 6674, arrayOf<Class<*>>(ApiInvokeInfo::class.java, ApiErrors::class.java), ContextServiceResult::class.java) as ContextServiceResult?
        } else if (apiHandler !is ApiHandlerBase) {
            return null
        } else {
            val requestParams = apiHandler.getRequestParams()
            val queryResult = requestParams.getQueryResult()
            if (queryResult.getIndexes() != null || queryResult.getNames() != null) {
                TaskExecutor.postTaskToQueue(LoadTask(this, apiHandler, queryResult.getIndexes(), queryResult.getNames(), apiInvokeInfo))
                // SUCCESS only means the task was queued; the permission outcome reaches the
                // handler later through the callbacks.
                return ContextServiceResult.SUCCESS
            } else {
                return null
            }
        }
    }

    // Not private: called from LoadTask.
    fun requestPermissions(apiHandler: ApiHandlerBase, indexes: IntArray?, names: Array<String>?, callback: Callback2) {
        // With no indexes, the names alone are requested as system permissions, and if names is
        // null too, the callback completes at once without asking anything. With indexes, the
        // names travel along as extra system permissions.
        if (PatchProxy.isSupport(arrayOf<Any?>(apiHandler, indexes, names, callback), this, changeQuickRedirect, false, 6673, arrayOf<Class<*>>(ApiHandlerBase::class.java, IntArray::class.java, Array<String>::class.java, Callback2::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(apiHandler, indexes, names, callback), this, changeQuickRedirect, false, 6673, arrayOf<Class<*>>(ApiHandlerBase::class.java, IntArray::class.java, Array<String>::class.java, Callback2::class.java), Void.TYPE)
        } else if (indexes == null) {
            if (names != null) {
                val permissionManager = getRuntime().getService2(PermissionManager::class.java)
                // listOf(*names) copies the array into a list so the HashSet can drop duplicate
                // names.
                permissionManager.requestPermissions(HashSet(listOf(*names)), AuthSuccessCallback(callback, apiHandler))
                return
            }
            callback.onComplete()
        } else {
            val permissionManager2 = getRuntime().getService2(PermissionManager::class.java)
            val sparseBooleanArray = SparseBooleanArray()
            val hashSet: MutableSet<BdpPermission> = HashSet()
            for (appPermission in indexes) {
                val bdpPermission = BdpPermission.makeFromAppPermissionType(appPermission)
                hashSet.add(bdpPermission)
                // Remember which permissions were already granted before the request
                if (permissionManager2.isGrantedByType(appPermission)) {
                    sparseBooleanArray.put(appPermission, true)
                }
            }
            // The pre-granted array built above later decides which types PermissionResultCallback
            // revokes or resets.
            permissionManager2.storePermissionState(apiHandler.getAppId(), hashSet, LinkedHashMap<Int, String>(), PermissionResultCallback(names, callback, sparseBooleanArray, permissionManager2, apiHandler), null)
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
