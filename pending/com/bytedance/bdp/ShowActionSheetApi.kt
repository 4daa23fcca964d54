/*
 * Checks the item strings in the parsed parameters, copies them into an array, then posts a task
 * that hands them to the BaseAuthApi service from the registry and turns that service's callback
 * into the API reply. onHandle only checks and copies on the calling thread. The service call and
 * every reply after it run later, inside the posted Runnable and its callback, so onHandle returns
 * before anything is selected. Each method first asks PatchProxy whether the redirect in its
 * changeQuickRedirect field takes the call under that method's numeric id, and if so dispatches
 * there and skips its own body.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiCallInfo
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiErrorEntity
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiInfoEntity
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import org.json.JSONException

/**
 * Shows an action sheet built from the "itemList" parameter (1 to 6 entries)
 * and replies with the tapped index, an error text or a cancellation.
 */
class ShowActionSheetApi(apiRuntime: ApiContext, apiInfoEntity: ApiInfoEntity) : ActionSheetHandler(apiRuntime, apiInfoEntity) {
    companion object {

        /**
         * Redirect consulted by onHandle. Each anonymous object below declares its own field of
         * the same name, so each method's redirect is separate.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    @Throws(JSONException::class)
    public override fun onHandle(paramParser: ActionSheetHandler.ItemListParser, apiInvokeInfo: ApiCallInfo) {
        if (PatchProxy.isSupport(arrayOf<Any?>(paramParser, apiInvokeInfo), this, changeQuickRedirect, false, 3233, arrayOf<Class<*>>(ActionSheetHandler.ItemListParser::class.java, ApiCallInfo::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(paramParser, apiInvokeInfo), this, changeQuickRedirect, false, 3233, arrayOf<Class<*>>(ActionSheetHandler.ItemListParser::class.java, ApiCallInfo::class.java), Void.TYPE)
        } else {
            val itemArray = paramParser.itemList
            val itemList = ArrayList<String>()
            // Reads every entry with getString. A failing read propagates as the JSONException
            // declared on onHandle, before any check or reply.
            val size1 = itemArray.length()
            var i = 0
            while (i < size1) {
                itemList.add(itemArray.getString(i))
                i++
            }
            // An empty array replies with this error and returns before posting the task, so no
            // callback ever follows for this call.
            if (itemList.size == 0) {
                reply(ApiErrorEntity.Builder.create(getApiName(), String.format("itemList size is 0"), 0).build())
                return
            }
            // The limit is inclusive. Six entries pass, while seven reply with this error and
            // return without posting.
            if (itemList.size > 6) {
                reply(ApiErrorEntity.Builder.create(getApiName(), String.format("itemList should has at most 6 item"), 0).build())
                return
            }
            // Copies the list into a String array for requestPermissions, keeping the order. For
            // example, ["Copy", "Share"] becomes an array of size 2 with "Copy" at 0.
            val itemListStr = Array(itemList.size) { "" }
            run {
                var i = 0
                val length = itemListStr.size
                while (i < length) {
                    itemListStr[i] = itemList[i]
                    ++i
                }
            }
            // The service is looked up on the calling thread. The Runnable captures it together
            // with itemListStr.
            val b = getServiceRegistry().getService(BaseAuthApi::class.java)
            TaskFacade.postTask(object : Runnable {

                @JvmField
                var changeQuickRedirect: ChangeQuickRedirect? = null

                override fun run() {
                    if (PatchProxy.isSupport(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 3234, arrayOfNulls<Class<*>>(0), Void.TYPE)) {
                        PatchProxy.accessDispatch(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 3234, arrayOfNulls<Class<*>>(0), Void.TYPE)
                    } else {
                        // Each callback ends in a single reply. onSelected replies with the tap
                        // index, onSelectedText passes desc to replyError, and onCancel defers to
                        // onCancelled.
                        b.requestPermissions(itemListStr, object : BaseAuthApi.PermissionCallback {

                            @JvmField
                            var changeQuickRedirect: ChangeQuickRedirect? = null

                            override fun onSelected(index: Int) {
                                if (PatchProxy.isSupport(arrayOf<Any>(index), this, changeQuickRedirect, false, 3236, arrayOf<Class<*>>(Int::class.javaPrimitiveType!!), Void.TYPE)) {
                                    PatchProxy.accessDispatch(arrayOf<Any>(index), this, changeQuickRedirect, false, 3236, arrayOf<Class<*>>(Int::class.javaPrimitiveType!!), Void.TYPE)
                                } else {
                                    // For example, index 1 produces a result built with
                                    // setTapIndex(1).
                                    reply(ActionSheetHandler.ActionSheetResultBuilder.create().setTapIndex(index).build())
                                }
                            }

                            override fun onSelectedText(desc: String) {
                                if (PatchProxy.isSupport(arrayOf<Any>(desc), this, changeQuickRedirect, false, 3235, arrayOf<Class<*>>(String::class.java), Void.TYPE)) {
                                    PatchProxy.accessDispatch(arrayOf<Any>(desc), this, changeQuickRedirect, false, 3235, arrayOf<Class<*>>(String::class.java), Void.TYPE)
                                } else {
                                    replyError(desc)
                                }
                            }

                            override fun onCancel() {
                                if (PatchProxy.isSupport(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 3237, arrayOfNulls<Class<*>>(0), Void.TYPE)) {
                                    PatchProxy.accessDispatch(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 3237, arrayOfNulls<Class<*>>(0), Void.TYPE)
                                } else {
                                    onCancelled()
                                }
                            }
                        })
                    }
                }
            })
        }
    }
}
