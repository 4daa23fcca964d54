/*
 * Answers a device-info request by having the host write device fields into a fresh JSONObject and
 * returning that object through the system-info result builder. A patch redirect, when one is
 * installed, takes over the whole call first. Otherwise a required service is looked up, the host
 * fills the object, and the callback is sent with whatever was written.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import org.json.JSONException
import org.json.JSONObject

class GetDeviceInfoApi(sandboxAppApiRuntime: SandboxAppApiRuntime, apiInfoEntity: ApiInfoEntity) : SystemInfoApiHandler(sandboxAppApiRuntime, apiInfoEntity) {
    public override fun invoke(apiInvokeInfo: ApiInvokeInfo) {
        // When a Robust patch is installed for this method, the call is handed to it and the body
        // below is skipped.
        if (PatchProxy.isSupport(arrayOf<Any>(apiInvokeInfo), this, changeQuickRedirect, false, 6246, arrayOf(ApiInvokeInfo::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(apiInvokeInfo), this, changeQuickRedirect, false, 6246, arrayOf(ApiInvokeInfo::class.java), Void.TYPE);
            return;
        }
        val resultBuilder = SystemInfoApiHandler.SystemInfoResultBuilder.create()
        // A missing service aborts with NullPointerException before any device data is collected,
        // so no callback is sent on that path.
        if ((getContext().getService(AbstractAsyncCommand::class.java) as ServiceCastHolder?) == null) {
            throw NullPointerException()
        }
        val jsonObject: JSONObject = JSONObject();
        try {
            // A JSONException part way through leaves the fields written before it in the object,
            // and that partial object is what gets returned.
            HostDependManager.getInstance().putDeviceInfo(jsonObject);
        } catch (e: JSONException) {
            // ignored, whatever was written so far is returned
        }
        callbackWithData(resultBuilder.setData(jsonObject).build());
    }

    companion object {
        @JvmField
        public var changeQuickRedirect: ChangeQuickRedirect? = null;
    }
}
