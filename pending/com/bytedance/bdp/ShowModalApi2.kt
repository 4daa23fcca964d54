/*
 * Handles a modal dialog API call. handle() first normalizes showCancel from an Int, a Boolean or
 * another value, then rejects the call with error 20001 when both title and content are empty.
 * Otherwise it looks up the current Activity through the ServiceBridge context and asks the
 * DialogService to show the modal. The user's choice is reported later through the DialogCallback,
 * as confirm or cancel. A failure is reported at once only when there is no Activity.
 */
package com.bytedance.bdp

import android.app.Activity
import android.text.TextUtils
import com.bytedance.bdp.appbase.base.ApiBase
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult
import com.bytedance.bdp.bdpbase.manager.BdpManager
import com.bytedance.bdp.serviceapi.defaults.ui.listener.DialogCallback
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ShowModalApi2(sandboxAppApiRuntime: SandboxAppApiRuntime, apiInfoEntity: ApiInfoEntity) : ShowModalHandler(sandboxAppApiRuntime, apiInfoEntity) {
    public override fun handle(paramParser: ShowModalHandler.ModalParams, apiInvokeInfo: ApiInvokeInfo) {
        if (PatchProxy.isSupport(arrayOf<Any>(paramParser, apiInvokeInfo), this, changeQuickRedirect, false, 5978, arrayOf<Class<*>>(ShowModalHandler.ModalParams::class.java, ApiInvokeInfo::class.java), Void.TYPE
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf<Any>(paramParser, apiInvokeInfo), this, changeQuickRedirect, false, 5978, arrayOf<Class<*>>(ShowModalHandler.ModalParams::class.java, ApiInvokeInfo::class.java), Void.TYPE
            )
            return
        }
        val title: String? = paramParser.title
        val content: String? = paramParser.content
        // showCancel may come as 1/0 or as a boolean; any other value counts as true
        var showCancel: Boolean
        val booleanValue = paramParser.showCancel
        // Only the Int 1 gives true; 0, 2 or -1 all give false. A value of any other type, such as
        // the String "false" or null, falls through to true.
        if (booleanValue is Int) {
            showCancel = booleanValue == 1
        } else if (booleanValue is Boolean) {
            showCancel = booleanValue
        } else {
            showCancel = true
        }
        // TextUtils.isEmpty counts null and "" alike, so title "" with content null is rejected,
        // while a blank title with content "Hi" goes on to show the dialog.
        if (TextUtils.isEmpty(content) && TextUtils.isEmpty(title)) {
            // String.format with no arguments returns the message unchanged; the error is reported
            // and no dialog is built.
            report(ApiResult.ErrorCodes.ErrorBuilder.error(apiName, String.format("Title and content can't be both empty."), 20001).build()
            )
            return
        }
        // The ServiceBridge is looked up only after validation, so a call with empty text never
        // touches the service.
        val serviceBridge: ApiBase = getApiContext().getService2(ServiceBridge::class.java) as ServiceBridge
        // The raw invocation parameters are passed to showModal as a single string.
        val params = apiInvokeInfo.getParams().toString()
        val cancelText = paramParser.cancelText
        val cancelColor = paramParser.cancelColor
        val confirmText = paramParser.confirmText
        val confirmColor = paramParser.confirmColor
        val dialogCallback = object : DialogCallback {
            var changeQuickRedirect: ChangeQuickRedirect? = null
            override fun onConfirm() {
                if (PatchProxy.isSupport(emptyArray<Any>(), this, changeQuickRedirect, false, 5979, arrayOfNulls<Class<*>>(0), Void.TYPE
                    )
                ) {
                    PatchProxy.accessDispatch(
                        emptyArray<Any>(), this, changeQuickRedirect, false, 5979, arrayOfNulls<Class<*>>(0), Void.TYPE
                    )
                    return
                }
                // A confirm always reports confirm=true with cancel=false, so the two flags never
                // both come out true.
                report(ShowModalHandler.ModalOptionsBuilder.create().setConfirm(true).setCancel(false).build())
            }

            override fun onCancel() {
                if (PatchProxy.isSupport(emptyArray<Any>(), this, changeQuickRedirect, false, 5980, arrayOfNulls<Class<*>>(0), Void.TYPE
                    )
                ) {
                    PatchProxy.accessDispatch(
                        emptyArray<Any>(), this, changeQuickRedirect, false, 5980, arrayOfNulls<Class<*>>(0), Void.TYPE
                    )
                    return
                }
                // The mirror of onConfirm: cancel=true with confirm=false.
                report(ShowModalHandler.ModalOptionsBuilder.create().setConfirm(false).setCancel(true).build())
            }
        }
        // The context must be a BaseAppContext or this cast throws; the Activity may still be
        // null.
        val currentActivity: Activity? = (serviceBridge.getContext() as BaseAppContext).currentActivity
        val result = if (currentActivity != null) {
            // showModal only displays the dialog; its outcome arrives through dialogCallback, so
            // success here is just OperateResult.ok().
            BdpManager.getInst().getService(DialogService::class.java).showModal(
                currentActivity,
                params,
                title,
                content,
                showCancel,
                true,
                cancelText,
                cancelColor,
                confirmText,
                confirmColor,
                dialogCallback
            )
            OperateResult.Companion.ok()
        } else {
            OperateResult.Companion.fail("Activity is null, can't get current activity")
        }
        // Only the no-Activity failure is reported from here; on success the report comes later
        // from onConfirm or onCancel.
        if (!result.isOk()) {
            report(toApiResult(result))
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
