/*
 * Finishes a permission request built from app permission types; RequestPermissionApi passes this
 * callback to PermissionManager.storePermissionState. requestSysPermissions turns those types into
 * system permission strings, adds any extra names, and asks the PermissionManager for them.
 * onPermissionsChecked reacts to per-type outcomes instead. Both paths consult the granted array,
 * which is filled before the request with the types already granted. Only types missing from that
 * array are re-requested, revoked or reset. The API handler receives the final or failure result.
 */
package com.bytedance.bdp

import android.text.TextUtils
import android.util.SparseBooleanArray
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.util.ArrayList
import java.util.HashSet
import java.util.LinkedHashMap

class PermissionResultCallback(
    private val sysPermissions: Array<String>?,
    private val callback: RequestPermissionApi.Callback2,
    private val granted: SparseBooleanArray,
    private val permissionManager: PermissionManager,
    private val apiHandler: ApiHandlerBase
) : PermissionCallback {

    override fun onPermissionsChecked(linkedHashMap: LinkedHashMap<Int, String>?) {
        if (PatchProxy.isSupport(arrayOf<Any?>(linkedHashMap), this, changeQuickRedirect, false, 6678, arrayOf<Class<*>>(LinkedHashMap::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(linkedHashMap), this, changeQuickRedirect, false, 6678, arrayOf<Class<*>>(LinkedHashMap::class.java), Void.TYPE)
            return
        }
        if (linkedHashMap != null) {
            for (num in linkedHashMap.keys) {
                // A type goes to requestPermission only when its value is not "ok" and it was not
                // granted beforehand. For example, {3:"ok", 5:"fail"} with nothing pre-granted
                // requests only 5.
                if (num != null && !TextUtils.equals(linkedHashMap[num], "ok") && !this.granted.get(num)) {
                    this.permissionManager.requestPermission(num)
                }
            }
        }
        // This runs whether or not the map was null, so the handler always gets its current
        // result.
        this.apiHandler.handleResult(this.apiHandler.getResult())
    }

    override fun requestSysPermissions(linkedHashMap: LinkedHashMap<Int, String>?) {
        if (PatchProxy.isSupport(arrayOf<Any?>(linkedHashMap), this, changeQuickRedirect, false, 6677, arrayOf<Class<*>>(LinkedHashMap::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(linkedHashMap), this, changeQuickRedirect, false, 6677, arrayOf<Class<*>>(LinkedHashMap::class.java), Void.TYPE)
            return
        }
        val arrayList = ArrayList<String>()
        val arrayList2 = ArrayList<Int>()
        if (linkedHashMap != null) {
            for (num in linkedHashMap.keys) {
                if (num != null) {
                    val bdpPermission = BdpPermission.makeFromAppPermissionType(num)
                    // Types with no system permissions still reach arrayList2 below, so they still
                    // take part in the revoke and reset loops.
                    if (bdpPermission.getSysPermissions() != null) {
                        val sysPermissions2 = bdpPermission.getSysPermissions()
                        arrayList.addAll(sysPermissions2.toList())
                    }
                    arrayList2.add(num)
                }
            }
        }
        val strArr = this.sysPermissions
        if (strArr != null) {
            arrayList.addAll(strArr)
        }
        // With nothing to ask the system for, the request completes at once. Types not granted
        // beforehand are then revoked, the same as in the success branch below.
        if (arrayList.size == 0) {
            this.callback.onComplete()
            for (appPermission in arrayList2) {
                if (!this.granted.get(appPermission)) {
                    this.permissionManager.revokePermission(appPermission)
                }
            }
            return
        }
        // The HashSet drops system permission names that are shared by several types or repeated
        // in sysPermissions.
        this.permissionManager.requestPermissions(HashSet(arrayList), object : SimpleCallback() {
            // This field belongs to the anonymous callback and shadows the companion's field, so
            // the PatchProxy checks inside this object read this one.
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null

            override fun onFail(message: String?) {
                if (PatchProxy.isSupport(arrayOf<Any?>(message), this, changeQuickRedirect, false, 6680, arrayOf<Class<*>>(String::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(message), this, changeQuickRedirect, false, 6680, arrayOf<Class<*>>(String::class.java), Void.TYPE)
                    return
                }
                // On failure, types not granted beforehand are reset rather than revoked, and then
                // the AUTH_DENY result is reported.
                for (appPermission in arrayList2) {
                    if (!granted.get(appPermission)) {
                        permissionManager.resetPermission(appPermission)
                    }
                }
                apiHandler.handleResult(ApiResult.Builder.createFail(apiHandler.getApiName(), "system auth deny", ApiErrors2.AUTH_DENY).build())
            }

            override fun onSuccess() {
                if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 6679, arrayOf<Class<*>>(), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 6679, arrayOf<Class<*>>(), Void.TYPE)
                    return
                }
                callback.onComplete()
                for (appPermission in arrayList2) {
                    if (!granted.get(appPermission)) {
                        permissionManager.revokePermission(appPermission)
                    }
                }
            }
        })
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
