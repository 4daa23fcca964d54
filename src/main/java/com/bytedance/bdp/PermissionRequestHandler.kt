/*
 * Implements PermissionManager with fixed answers. hasPermission, isGranted and isGrantedByType
 * all return false, while isGrantedFor returns true for any permission and target. The request,
 * store, reset and revoke methods have empty bodies.
 */
package com.bytedance.bdp

class PermissionRequestHandler(sbContext: BaseTask) : PermissionManager(sbContext) {
    override fun hasPermission(): Boolean {
        return false
    }

    override fun isGranted(permission: String?): Boolean {
        return false
    }

    override fun isGrantedByType(type: Int): Boolean {
        return false
    }

    override fun requestPermission(type: Int) {
    }

    override fun isGrantedFor(permission: String?, target: String?): Boolean {
        return true
    }

    override fun requestPermissions(needAuthSystemPermissions: MutableSet<String>, action: SimpleCallback) {
    }

    override fun storePermissionState(
        appId: String?,
        needAuthPermissions: MutableSet<BdpPermission>,
        grantPermissions: LinkedHashMap<Int, String>?,
        callback: PermissionCallback,
        paramMap: HashMap<String, String>?
    ) {
    }

    override fun resetPermission(type: Int) {
    }

    override fun revokePermission(type: Int){
    }
}
