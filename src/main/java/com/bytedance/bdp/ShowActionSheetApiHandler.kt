/*
 * Shows an action sheet. It first checks the item list, then opens a dialog on the current
 * activity through DialogService. The result arrives later through ItemsSelectCallback, as either
 * the tapped index or a cancel error. Errors found before the dialog opens go back at once through
 * callbackData.
 */
package com.bytedance.bdp

import android.app.Activity
import android.text.TextUtils
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult
import com.bytedance.bdp.bdpbase.manager.BdpManager
import com.bytedance.bdp.serviceapi.defaults.ui.listener.ItemsSelectCallback
import org.json.JSONArray

class ShowActionSheetApiHandler(sandboxAppApiRuntime: SandboxAppApiRuntime, apiInfoEntity: ApiInfoEntity) : ShowActionSheetHandler(sandboxAppApiRuntime, apiInfoEntity) {

    override fun handle(paramParser: ShowActionSheetHandler.ShowActionSheetParams, apiInvokeInfo: ApiInvokeInfo) {
        val param: JSONArray = paramParser.itemList
        val srcItemList: MutableList<String> = ArrayList<String>()
        val paramLength: Int = param.length()
        // Empty strings are dropped, and missing entries fall through optString. For example,
        // ["a", "", "b"] becomes two items.
        for (i in 0 until paramLength) {
            val s: String = param.optString(i)
            if (!TextUtils.isEmpty(s)) {
                srcItemList.add(s)
            }
        }
        // After filtering there must be between one and six items. Zero items gives code 20001,
        // and more than six gives 20002.
        if (srcItemList.size <= 0) {
            callbackData(ApiResult.ErrorCodes.ErrorBuilder.create(getApiName(), String.format("Action item list can't be empty, or no valid content."), 20001).build())
            return
        } else {
            if (srcItemList.size > 6) {
                callbackData(ApiResult.ErrorCodes.ErrorBuilder.create(getApiName(), String.format("Too much action items"), 20002).build())
                return
            } else {
                val items: Array<String> = (srcItemList.toTypedArray())
                val serviceBridge = getContext().getService(ServiceBridge::class.java)

                val invokeInfo = apiInvokeInfo.jsonParams().toString()

                val requestCallback = object : ItemsSelectCallback {
                    override fun onItemSelected(selected: Int) {
                        // A negative index counts as a user cancel and gives error code 21101. A
                        // zero or higher index is returned as tapIndex.
                        if (selected < 0) {
                            callbackData(ApiResult.ErrorCodes.ErrorBuilder.create(getApiName(), String.format("User canceled, nothing choose."), 21101).build())
                        } else {
                            callbackData(ShowActionSheetHandler.ShowActionSheetResult.create().setTapIndex(selected).toJsonResult())
                        }
                    }
                }

                val appContext = serviceBridge.context

                val activity: Activity? = appContext.currentActivity
                // Without a current activity, no dialog is shown and an error result is built
                // instead.
                val operateResult = if(activity != null) {
                    val dialogService = BdpManager.getInst().getService(DialogService::class.java)
                    dialogService.showItemsDialog(activity, invokeInfo, items, requestCallback)
                    BaseOperateResult.createOk()
                } else {
                    BaseOperateResult.createError("Activity is null, can't get current activity")
                }

                // Only the error case is sent from here. The success result comes from
                // requestCallback once an item is chosen.
                if (!operateResult.isOk) {
                    callbackData(buildResult(operateResult))
                }
            }
        }
    }
}
