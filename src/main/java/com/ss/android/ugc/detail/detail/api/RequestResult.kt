/*
 * Top-level Gson shape of the list response: the RequestData page plus a message string.
 */
package com.ss.android.ugc.detail.detail.api

import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * The non-null types are not enforced when Gson fills these fields, so data or message can still
 * be null if the JSON lacks them.
 */
class RequestResult(data: RequestData, message: String) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    @SerializedName("data")
    var data: RequestData = data
        set(value) {
            // Both setters follow the same pattern: when a patch is registered under 54085 or
            // 54086, the dispatch runs instead and the assignment below is skipped.
            if (PatchProxy.isSupport(arrayOf<Any>(value), this,
                            changeQuickRedirect, false, 54085,
                            arrayOf(RequestData::class.java), Void.TYPE)) {
                PatchProxy.accessDispatch(arrayOf<Any>(value), this,
                        changeQuickRedirect, false, 54085,
                        arrayOf(RequestData::class.java), Void.TYPE)
                return
            }
            field = value
        }

    @SerializedName("message")
    var message: String = message
        set(value) {
            if (PatchProxy.isSupport(arrayOf<Any>(value), this,
                            changeQuickRedirect, false, 54086,
                            arrayOf(String::class.java), Void.TYPE)) {
                PatchProxy.accessDispatch(arrayOf<Any>(value), this,
                        changeQuickRedirect, false, 54086,
                        arrayOf<Class<*>>(String::class.java), Void.TYPE)
                return
            }
            field = value
        }
}
